/*
 * Keeps search history entries in the `search_history` table, scoped by an integer module and a
 * user_id string. insert goes through an INSERT OR REPLACE adapter. Two shared delete statements
 * remove either one search text or a whole module for a user, and each runs inside its own
 * transaction on the shared RoomDatabase. getAllList reads one module's entries for one user,
 * newest searchTime first, and maps each row into a SearchHistoryModel through its five-argument
 * constructor.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistorySearchDao_Impl implements HistorySearchDao {
  private final RoomDatabase __db;

  /**
   * Writes a full SearchHistoryModel. A row that clashes with an existing key or unique constraint
   * replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSearchHistoryModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteText;

  private final SharedSQLiteStatement __preparedStmtOfDeleteModule;

  public HistorySearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryModel = new EntityInsertionAdapter<SearchHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in id when the model's id is 0. Any nonzero id is written as
        // given.
        return "INSERT OR REPLACE INTO `search_history`(`id`,`module`,`searchHistoryText`,`user_id`,`searchTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryModel value) {
        // id, module and searchTime are bound as integers with no null branch. Only the two string
        // fields can be stored as NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getModule());
        if (value.getSearchHistoryText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSearchHistoryText());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser_id());
        }
        stmt.bindLong(5, value.getSearchTime());
      }
    };
    this.__preparedStmtOfDeleteText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three conditions must match. A null name or user_id binds NULL, which equals nothing
        // in SQL, so no row is deleted.
        final String _query = "Delete from search_history where searchHistoryText=? and module = ? and user_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteModule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every entry of one module for one user, leaving the user's other modules and
        // other users' rows untouched.
        final String _query = "Delete from search_history where module = ? and user_id =?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SearchHistoryModel role) {
    __db.beginTransaction();
    try {
      // Commits only when the insert returns, and returns the rowid that SQLite reports for the
      // written row.
      long _result = __insertionAdapterOfSearchHistoryModel.insertAndReturnId(role);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteText(final String name, final int module, final String user_id) {
    // The statement is acquired before the transaction and released in finally, so the shared
    // statement is freed even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteText.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, module);
      _argIndex = 3;
      if (user_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, user_id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteText.release(_stmt);
    }
  }

  @Override
  public void deleteModule(final int module, final String user_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModule.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, module);
      _argIndex = 2;
      if (user_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, user_id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModule.release(_stmt);
    }
  }

  @Override
  public List<SearchHistoryModel> getAllList(final int module, final String user_id) {
    // The results are newest first by searchTime. Rows with equal searchTime come back in no fixed
    // order, and with no LIMIT the whole stored history for that module and user is returned.
    final String _sql = "select * from search_history where module = ? and user_id =?  order by searchTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, module);
    _argIndex = 2;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfColumnModule = _cursor.getColumnIndexOrThrow("module");
      final int _cursorIndexOfColumnSearchHistoryText = _cursor.getColumnIndexOrThrow("searchHistoryText");
      final int _cursorIndexOfColumnUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfColumnSearchTime = _cursor.getColumnIndexOrThrow("searchTime");
      // Presized to the row count. No match gives an empty list, not null.
      final List<SearchHistoryModel> _result = new ArrayList<SearchHistoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchHistoryModel _item;
        final int _tmpId;
        // id and module are read with getInt and searchTime with getLong, with no isNull check for
        // these three.
        _tmpId = _cursor.getInt(_cursorIndexOfColumnId);
        final int _tmpModule;
        _tmpModule = _cursor.getInt(_cursorIndexOfColumnModule);
        final String _tmpSearchHistoryText;
        if (_cursor.isNull(_cursorIndexOfColumnSearchHistoryText)) {
          _tmpSearchHistoryText = null;
        } else {
          _tmpSearchHistoryText = _cursor.getString(_cursorIndexOfColumnSearchHistoryText);
        }
        final String _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfColumnUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getString(_cursorIndexOfColumnUserId);
        }
        final long _tmpSearchTime;
        _tmpSearchTime = _cursor.getLong(_cursorIndexOfColumnSearchTime);
        _item = new SearchHistoryModel(_tmpId,_tmpModule,_tmpSearchHistoryText,_tmpUser_id,_tmpSearchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
