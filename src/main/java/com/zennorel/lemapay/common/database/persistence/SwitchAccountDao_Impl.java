/*
 * Persists `SwitchAccountModel` records in the `switch_account` table, one row per `uid`. It
 * offers insert-or-replace, deletion by model or by a bare uid, clearing the whole table, and a
 * synchronous read of every row. Each write uses either a cached adapter or a shared statement
 * inside its own transaction, and releases shared statements in finally. Rows are read back by
 * building each model from its uid and then filling the other twelve columns through setters.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SwitchAccountDao_Impl implements SwitchAccountDao {
  private final RoomDatabase __db;

  // Reusable statement that writes all thirteen columns of a `SwitchAccountModel`.
  private final EntityInsertionAdapter __insertionAdapterOfSwitchAccountModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSwitchAccountModel;

  // Shared statement that deletes by a raw uid string. It is acquired and released around each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForPid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SwitchAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSwitchAccountModel = new EntityInsertionAdapter<SwitchAccountModel>(__db) {
      @Override
      public String createQuery() {
        // Inserting a uid that already exists overwrites that account's stored row, assuming `uid`
        // is the table's unique key.
        return "INSERT OR REPLACE INTO `switch_account`(`uid`,`code`,`flow_status`,`groups`,`is_super`,`lema_name`,`login_in`,`origin`,`status`,`type`,`avatar`,`color`,`first_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SwitchAccountModel value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getFlow_status() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFlow_status());
        }
        if (value.getGroups() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroups());
        }
        // `is_super`, `login_in`, `status` and `type` come from primitive getters and are always
        // bound as numbers. Only the string columns can be NULL.
        stmt.bindLong(5, value.getIs_super());
        if (value.getLema_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLema_name());
        }
        stmt.bindLong(7, value.getLogin_in());
        if (value.getOrigin() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrigin());
        }
        stmt.bindLong(9, value.getStatus());
        stmt.bindLong(10, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAvatar());
        }
        if (value.getColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getColor());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirst_name());
        }
      }
    };
    this.__deletionAdapterOfSwitchAccountModel = new EntityDeletionOrUpdateAdapter<SwitchAccountModel>(__db) {
      @Override
      public String createQuery() {
        // Only the model's uid is used. Its other fields have no effect on which row is deleted.
        return "DELETE FROM `switch_account` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SwitchAccountModel value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteForPid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as `delete` but takes the uid string directly, so the caller does
        // not need to build a model.
        String _query = "Delete from switch_account  where uid= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every stored account is removed, whatever its uid.
        String _query = "Delete from switch_account";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SwitchAccountModel splashModel) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfSwitchAccountModel.insertAndReturnId(splashModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SwitchAccountModel model) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows removed, 0 when the uid is absent or null.
      _total +=__deletionAdapterOfSwitchAccountModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteForPid(String did) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForPid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (did == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, did);
      }
      // The count of deleted rows is returned: 0 or 1 per uid, or 0 for a null did because `uid =
      // NULL` matches nothing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForPid.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so callers cannot tell whether the table held any
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SwitchAccountModel> getAllList() {
    final String _sql = "select * from switch_account";
    // This query takes no arguments, so the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfFlowStatus = _cursor.getColumnIndexOrThrow("flow_status");
      final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
      final int _cursorIndexOfIsSuper = _cursor.getColumnIndexOrThrow("is_super");
      final int _cursorIndexOfLemaName = _cursor.getColumnIndexOrThrow("lema_name");
      final int _cursorIndexOfLoginIn = _cursor.getColumnIndexOrThrow("login_in");
      final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      // The list is sized to the full row count, because the query has no LIMIT.
      final List<SwitchAccountModel> _result = new ArrayList<SwitchAccountModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SwitchAccountModel _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        // Only uid passes through the constructor; the other twelve columns are set afterwards. A
        // new column needs a matching setter call here as well as a binding in the insert adapter.
        _item = new SwitchAccountModel(_tmpUid);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpFlow_status;
        _tmpFlow_status = _cursor.getString(_cursorIndexOfFlowStatus);
        _item.setFlow_status(_tmpFlow_status);
        final String _tmpGroups;
        _tmpGroups = _cursor.getString(_cursorIndexOfGroups);
        _item.setGroups(_tmpGroups);
        final int _tmpIs_super;
        // Numeric columns are read with `getInt`. A NULL stored in one of them comes back as 0.
        _tmpIs_super = _cursor.getInt(_cursorIndexOfIsSuper);
        _item.setIs_super(_tmpIs_super);
        final String _tmpLema_name;
        _tmpLema_name = _cursor.getString(_cursorIndexOfLemaName);
        _item.setLema_name(_tmpLema_name);
        final int _tmpLogin_in;
        _tmpLogin_in = _cursor.getInt(_cursorIndexOfLoginIn);
        _item.setLogin_in(_tmpLogin_in);
        final String _tmpOrigin;
        _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        _item.setOrigin(_tmpOrigin);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpFirst_name;
        _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirst_name(_tmpFirst_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query in finally frees both even when a column lookup
      // throws.
      _statement.release();
    }
  }
}
