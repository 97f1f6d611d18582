/*
 * Stores notification dialog records in the Room-managed SQLite table `dialog_notify` and reads
 * them back either for one user or for a time window. The constructor builds three reusable
 * statements: an insert-or-replace of all eleven columns, a delete matched on id plus userId, and
 * a delete of every row for one userId. Each write method runs its statement inside a transaction
 * on the shared RoomDatabase, committing only when the statement returns. The two read methods
 * bind their arguments into a pooled RoomSQLiteQuery, walk the cursor, and build one
 * DialogNotifyModel per row through its eleven-argument constructor, always closing the cursor and
 * releasing the query in a finally block.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.home.model.DialogNotifyModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DialogNotifyDao_Impl implements DialogNotifyDao {
  /**
   * The database that every statement and query in this class runs against; its beginTransaction
   * and endTransaction calls bracket each write below.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole DialogNotifyModel. Because the SQL says INSERT OR REPLACE, a row that clashes
   * with an existing key or unique constraint replaces the stored row instead of failing the
   * insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDialogNotifyModel;

  /**
   * Removes one row matched on both id and userId, so a row with the same id stored under a
   * different userId is left in place.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDialogNotifyModel;

  /**
   * Statement used by clear. It is acquired and released around each use, so one compiled
   * statement can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public DialogNotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDialogNotifyModel = new EntityInsertionAdapter<DialogNotifyModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices 1 to 11 that bind uses; adding or
        // moving a column means renumbering every bind call that follows.
        return "INSERT OR REPLACE INTO `dialog_notify`(`id`,`content`,`image_url`,`show`,`title`,`type`,`url`,`url_type`,`lastShowTime`,`showTime`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DialogNotifyModel value) {
        // Each string field takes a null branch so that a null value is stored as SQL NULL instead
        // of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getImage_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage_url());
        }
        if (value.getShow() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShow());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getUrl_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl_type());
        }
        // lastShowTime and showTime are bound straight as integers at indices 9 and 10, with no
        // null branch, unlike the string columns around them.
        stmt.bindLong(9, value.getLastShowTime());
        stmt.bindLong(10, value.getShowTime());
        if (value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserId());
        }
      }
    };
    this.__deletionAdapterOfDialogNotifyModel = new EntityDeletionOrUpdateAdapter<DialogNotifyModel>(__db) {
      @Override
      public String createQuery() {
        // Both placeholders must match. If id or userId is null, the bound NULL makes the `= ?`
        // test not true in SQL, so no row is deleted.
        return "DELETE FROM `dialog_notify` WHERE `id` = ? AND `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DialogNotifyModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every dialog_notify row for the given userId. A null argument matches no row,
        // for the same SQL NULL reason as the id and userId delete.
        final String _query = "Delete from dialog_notify where userId=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DialogNotifyModel model) {
    // setTransactionSuccessful is only reached if the insert returns. If insertAndReturnId throws,
    // endTransaction in finally ends the transaction without the success mark and the write is
    // rolled back.
    __db.beginTransaction();
    try {
      // The returned value is the rowid that SQLite reports for the written row, passed straight
      // back to the caller.
      long _result = __insertionAdapterOfDialogNotifyModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DialogNotifyModel model) {
    __db.beginTransaction();
    try {
      // handle runs the id plus userId delete. Its count of affected rows is discarded here, so a
      // caller cannot tell whether any row matched.
      __deletionAdapterOfDialogNotifyModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear(final String userId) {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      // The number of removed rows is ignored. Deleting for a user who has no rows still commits
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<DialogNotifyModel> getNotifyList(final String userId) {
    // Returns all rows for one user in whatever order SQLite yields them, since the query has no
    // ORDER BY. A null userId matches nothing and gives an empty list.
    final String _sql = "select * from dialog_notify where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a named column is absent from the result, for example after the table schema changes.
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfColumnContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfColumnImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfColumnShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfColumnTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfColumnType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfColumnUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfColumnUrlType = _cursor.getColumnIndexOrThrow("url_type");
      final int _cursorIndexOfColumnLastShowTime = _cursor.getColumnIndexOrThrow("lastShowTime");
      final int _cursorIndexOfColumnShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfColumnUserId = _cursor.getColumnIndexOrThrow("userId");
      // The list is presized to the cursor's row count. A query that matches nothing returns an
      // empty list, never null.
      final List<DialogNotifyModel> _result = new ArrayList<DialogNotifyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DialogNotifyModel _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfColumnId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfColumnId);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfColumnContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfColumnContent);
        }
        final String _tmpImage_url;
        if (_cursor.isNull(_cursorIndexOfColumnImageUrl)) {
          _tmpImage_url = null;
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfColumnImageUrl);
        }
        final String _tmpShow;
        if (_cursor.isNull(_cursorIndexOfColumnShow)) {
          _tmpShow = null;
        } else {
          _tmpShow = _cursor.getString(_cursorIndexOfColumnShow);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfColumnTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfColumnTitle);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfColumnType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfColumnType);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfColumnUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfColumnUrl);
        }
        final String _tmpUrl_type;
        if (_cursor.isNull(_cursorIndexOfColumnUrlType)) {
          _tmpUrl_type = null;
        } else {
          _tmpUrl_type = _cursor.getString(_cursorIndexOfColumnUrlType);
        }
        final long _tmpLastShowTime;
        // The two numeric columns get no isNull check, unlike the string columns; they are read
        // directly with getLong and getInt.
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfColumnLastShowTime);
        final int _tmpShowTime;
        // showTime is read with getInt, so the model receives an int here even though insert binds
        // the same column through bindLong.
        _tmpShowTime = _cursor.getInt(_cursorIndexOfColumnShowTime);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfColumnUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfColumnUserId);
        }
        // The argument order must follow the model constructor's parameter order, which is the
        // same order the insert adapter binds.
        _item = new DialogNotifyModel(_tmpId,_tmpContent,_tmpImage_url,_tmpShow,_tmpTitle,_tmpType,_tmpUrl,_tmpUrl_type,_tmpLastShowTime,_tmpShowTime,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled RoomSQLiteQuery
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DialogNotifyModel> getTodayNotifyList(final long today, final long tmr) {
    // The window is half-open: a row qualifies when today <= lastShowTime < tmr. With today = 1000
    // and tmr = 2000, the values 1000 and 1999 are included and 2000 is not. There is no userId
    // filter, so rows of every user are returned, and tmr <= today yields an empty list.
    final String _sql = "select * from dialog_notify where lastShowTime >=? and lastShowTime <?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Index 1 takes the inclusive lower bound and index 2 the exclusive upper bound, matching the
    // two placeholders from left to right.
    _statement.bindLong(_argIndex, today);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tmr);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfColumnContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfColumnImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfColumnShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfColumnTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfColumnType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfColumnUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfColumnUrlType = _cursor.getColumnIndexOrThrow("url_type");
      final int _cursorIndexOfColumnLastShowTime = _cursor.getColumnIndexOrThrow("lastShowTime");
      final int _cursorIndexOfColumnShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfColumnUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<DialogNotifyModel> _result = new ArrayList<DialogNotifyModel>(_cursor.getCount());
      // The per-row mapping repeats getNotifyList column for column. A change to one copy must be
      // made to the other as well.
      while(_cursor.moveToNext()) {
        final DialogNotifyModel _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfColumnId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfColumnId);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfColumnContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfColumnContent);
        }
        final String _tmpImage_url;
        if (_cursor.isNull(_cursorIndexOfColumnImageUrl)) {
          _tmpImage_url = null;
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfColumnImageUrl);
        }
        final String _tmpShow;
        if (_cursor.isNull(_cursorIndexOfColumnShow)) {
          _tmpShow = null;
        } else {
          _tmpShow = _cursor.getString(_cursorIndexOfColumnShow);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfColumnTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfColumnTitle);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfColumnType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfColumnType);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfColumnUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfColumnUrl);
        }
        final String _tmpUrl_type;
        if (_cursor.isNull(_cursorIndexOfColumnUrlType)) {
          _tmpUrl_type = null;
        } else {
          _tmpUrl_type = _cursor.getString(_cursorIndexOfColumnUrlType);
        }
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfColumnLastShowTime);
        final int _tmpShowTime;
        _tmpShowTime = _cursor.getInt(_cursorIndexOfColumnShowTime);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfColumnUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfColumnUserId);
        }
        _item = new DialogNotifyModel(_tmpId,_tmpContent,_tmpImage_url,_tmpShow,_tmpTitle,_tmpType,_tmpUrl,_tmpUrl_type,_tmpLastShowTime,_tmpShowTime,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
