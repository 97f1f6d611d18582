/*
 * Stores per-account authority records in the `purview` table, where deletion and lookup are keyed
 * by account. The writes are an insert-or-replace, a delete of one account, and a delete of every
 * row, and each runs in a transaction on the shared RoomDatabase. The reads build each Purview
 * with its no-argument constructor and fill it field by field through setters. getAllList returns
 * every row, while getPurview returns the first row for an account or null when there is none.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.common.database.model.Purview;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PurviewDao_Impl implements PurviewDao {
  private final RoomDatabase __db;

  /**
   * Writes all five columns. OR REPLACE overwrites a row that clashes with an existing key or
   * unique constraint instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPurview;

  /**
   * Removes rows by account alone. A null account binds NULL, which matches no row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPurview;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurviewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurview = new EntityInsertionAdapter<Purview>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes placeholder indices 1 to 5 in bind; authority and authority_ban
        // sit at indices 2 and 3.
        return "INSERT OR REPLACE INTO `purview`(`account`,`authority`,`authority_ban`,`manager_name`,`manager_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purview value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        // authority and authority_ban are bound as integers with no null branch, while the three
        // string fields may be stored as NULL.
        stmt.bindLong(2, value.getAuthority());
        stmt.bindLong(3, value.getAuthority_ban());
        if (value.getManager_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getManager_name());
        }
        if (value.getManager_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getManager_code());
        }
      }
    };
    this.__deletionAdapterOfPurview = new EntityDeletionOrUpdateAdapter<Purview>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `purview` WHERE `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purview value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row for every account.
        final String _query = "Delete from purview";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Purview purview) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPurview.insertAndReturnId(purview);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed. _total starts at 0 and adds the count from handle, so it
   * is 0 when no account matched.
   */
  @Override
  public int delete(final Purview purview) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfPurview.handle(purview);
      // The count is returned only after the success mark. If handle throws, endTransaction rolls
      // the delete back and nothing is returned.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is freed even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Purview> getAllList() {
    final String _sql = "select * from purview";
    // The 0 is the bind-argument count, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfColumnAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfColumnAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfColumnAuthorityBan = _cursor.getColumnIndexOrThrow("authority_ban");
      final int _cursorIndexOfColumnManagerName = _cursor.getColumnIndexOrThrow("manager_name");
      final int _cursorIndexOfColumnManagerCode = _cursor.getColumnIndexOrThrow("manager_code");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<Purview> _result = new ArrayList<Purview>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Purview _item;
        // Each field is read and then set on the fresh Purview before it is added to the list.
        // authority and authority_ban are read with getInt and have no isNull check.
        _item = new Purview();
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfColumnAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfColumnAccount);
        }
        _item.setAccount(_tmpAccount);
        final int _tmpAuthority;
        _tmpAuthority = _cursor.getInt(_cursorIndexOfColumnAuthority);
        _item.setAuthority(_tmpAuthority);
        final int _tmpAuthority_ban;
        _tmpAuthority_ban = _cursor.getInt(_cursorIndexOfColumnAuthorityBan);
        _item.setAuthority_ban(_tmpAuthority_ban);
        final String _tmpManager_name;
        if (_cursor.isNull(_cursorIndexOfColumnManagerName)) {
          _tmpManager_name = null;
        } else {
          _tmpManager_name = _cursor.getString(_cursorIndexOfColumnManagerName);
        }
        _item.setManager_name(_tmpManager_name);
        final String _tmpManager_code;
        if (_cursor.isNull(_cursorIndexOfColumnManagerCode)) {
          _tmpManager_code = null;
        } else {
          _tmpManager_code = _cursor.getString(_cursorIndexOfColumnManagerCode);
        }
        _item.setManager_code(_tmpManager_code);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Purview getPurview(final String account) {
    // LIMIT 1 plus moveToFirst means at most one row is used, even if several rows share the
    // account. A null account matches nothing.
    final String _sql = "select * from purview  where account = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfColumnAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfColumnAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfColumnAuthorityBan = _cursor.getColumnIndexOrThrow("authority_ban");
      final int _cursorIndexOfColumnManagerName = _cursor.getColumnIndexOrThrow("manager_name");
      final int _cursorIndexOfColumnManagerCode = _cursor.getColumnIndexOrThrow("manager_code");
      final Purview _result;
      // moveToFirst is false when no row matched, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new Purview();
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfColumnAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfColumnAccount);
        }
        _result.setAccount(_tmpAccount);
        final int _tmpAuthority;
        _tmpAuthority = _cursor.getInt(_cursorIndexOfColumnAuthority);
        _result.setAuthority(_tmpAuthority);
        final int _tmpAuthority_ban;
        _tmpAuthority_ban = _cursor.getInt(_cursorIndexOfColumnAuthorityBan);
        _result.setAuthority_ban(_tmpAuthority_ban);
        final String _tmpManager_name;
        if (_cursor.isNull(_cursorIndexOfColumnManagerName)) {
          _tmpManager_name = null;
        } else {
          _tmpManager_name = _cursor.getString(_cursorIndexOfColumnManagerName);
        }
        _result.setManager_name(_tmpManager_name);
        final String _tmpManager_code;
        if (_cursor.isNull(_cursorIndexOfColumnManagerCode)) {
          _tmpManager_code = null;
        } else {
          _tmpManager_code = _cursor.getString(_cursorIndexOfColumnManagerCode);
        }
        _result.setManager_code(_tmpManager_code);
      } else {
        // When no row is found the method returns null rather than an empty Purview, so callers
        // must check for null before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when the
      // lookup finds nothing.
      _cursor.close();
      _statement.release();
    }
  }
}
