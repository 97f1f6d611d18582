/*
 * Stores and reads rows of the session_model table through Room, each pairing a queue_id with a
 * uid and an is_mute value. Updates, deletes and single lookups find a row by queue_id and uid
 * together, while deleteAll and the list queries select by uid alone. Writes run synchronously
 * inside a database transaction that rolls back on failure. search and getAllList return a Single
 * that queries once per subscription, and getMuteAllList returns a Flowable that runs the query
 * again whenever Room reports a change to session_model.
 */
package com.zennorel.lemapay.common.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.common.database.model.SessionModel;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SessionModelDao_Impl implements SessionModelDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a row that conflicts on a unique or key constraint is overwritten, new
   * is_mute included, instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSessionModel;

  /**
   * Matches on queue_id and uid only; is_mute plays no part in the delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSessionModel;

  /**
   * Rewrites queue_id, uid and is_mute of the row found by the model's own queue_id and uid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSessionModel;

  /**
   * One compiled statement reused by deleteAll; acquire and release must stay paired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SessionModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionModel = new EntityInsertionAdapter<SessionModel>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes: queue_id 1, uid 2, is_mute 3.
        return "INSERT OR REPLACE INTO `session_model`(`queue_id`,`uid`,`is_mute`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionModel value) {
        if (value.getQueue_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueue_id());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        // is_mute is bound as an integer with no null branch.
        stmt.bindLong(3, value.getIs_mute());
      }
    };
    this.__deletionAdapterOfSessionModel = new EntityDeletionOrUpdateAdapter<SessionModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `session_model` WHERE `queue_id` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionModel value) {
        if (value.getQueue_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueue_id());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
      }
    };
    this.__updateAdapterOfSessionModel = new EntityDeletionOrUpdateAdapter<SessionModel>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: three SET values, then the two WHERE keys.
        return "UPDATE OR ABORT `session_model` SET `queue_id` = ?,`uid` = ?,`is_mute` = ? WHERE `queue_id` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionModel value) {
        if (value.getQueue_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueue_id());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        stmt.bindLong(3, value.getIs_mute());
        // The WHERE keys come from the same model, so a model whose queue_id and uid pair is not
        // stored changes nothing and the count is 0.
        if (value.getQueue_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQueue_id());
        }
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one uid, across all queue_ids.
        String query = "Delete from session_model where uid = ?";
        return query;
      }
    };
  }

  @Override
  public long insert(final SessionModel model) {
    __db.beginTransaction();
    try {
      // Returns the rowid written; on failure the transaction rolls back and the exception
      // propagates.
      long _result = __insertionAdapterOfSessionModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<java.lang.Long> insertList(final List<? extends SessionModel> list) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so any failure undoes every insert; ids come back in
      // list order.
      List<java.lang.Long> _result = __insertionAdapterOfSessionModel.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SessionModel model) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfSessionModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<? extends SessionModel> list) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Sums the changed rows over all models; three models of which one matches a stored row give
      // 1.
      _total +=__updateAdapterOfSessionModel.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SessionModel model) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfSessionModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String uid) {
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null uid is bound as NULL, which never equals any value in SQL, so nothing is deleted.
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<SessionModel> search(final String queue_id, final String uid) {
    final String _sql = "select * from session_model where uid = ? and queue_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // uid fills placeholder 1 although it is the second parameter, because the SQL tests uid
    // first.
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    // Deferred: the query runs on subscription, once per subscriber, with the arguments bound
    // above.
    return Single.fromCallable(new Callable<SessionModel>() {
      @Override
      public SessionModel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
          final SessionModel _result;
          if(_cursor.moveToFirst()) {
            final java.lang.String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            final int _tmpIs_mute;
            _tmpIs_mute = _cursor.getInt(_cursorIndexOfIsMute);
            // SessionModel is constructed from queue_id and is_mute; uid is filled in afterwards
            // through its setter.
            _result = new SessionModel(_tmpQueue_id,_tmpIs_mute);
            final java.lang.String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
          } else {
            _result = null;
          }
          // With no matching row the Single fails with EmptyResultSetException rather than
          // emitting null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<SessionModel>> getAllList(final String uid) {
    final String _sql = "select * from session_model where uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    return Single.fromCallable(new Callable<List<SessionModel>>() {
      @Override
      public List<SessionModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
          // Sized to the row count; a uid with no rows gives an empty list.
          final List<SessionModel> _result = new ArrayList<SessionModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionModel _item;
            final java.lang.String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            final int _tmpIs_mute;
            _tmpIs_mute = _cursor.getInt(_cursorIndexOfIsMute);
            _item = new SessionModel(_tmpQueue_id,_tmpIs_mute);
            final java.lang.String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<SessionModel>> getMuteAllList(final String uid) {
    // Any positive is_mute counts as muted; rows with 0, a negative value or NULL are left out, so
    // stored values 0, 1 and 2 return only the rows holding 1 and 2.
    final String _sql = "select * from session_model where uid = ? and is_mute >0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // createFlowable emits the list on subscription and again after each change Room records to
    // session_model, reusing the same bound statement every time.
    return RxRoom.createFlowable(__db, new String[]{"session_model"}, new Callable<List<SessionModel>>() {
      @Override
      public List<SessionModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
          final List<SessionModel> _result = new ArrayList<SessionModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionModel _item;
            final java.lang.String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            final int _tmpIs_mute;
            _tmpIs_mute = _cursor.getInt(_cursorIndexOfIsMute);
            _item = new SessionModel(_tmpQueue_id,_tmpIs_mute);
            final java.lang.String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query only when this callable is garbage-collected, so every re-run
        // of the Flowable can still use it.
        _statement.release();
      }
    });
  }
}
