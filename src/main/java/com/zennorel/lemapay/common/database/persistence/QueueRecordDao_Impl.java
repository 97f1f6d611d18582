/*
 * Keeps per-user click records of queues in queue_record. insert writes one record, replacing any
 * row whose key conflicts. deleteAll empties the table for every user. getAllList returns one
 * user's records, newest click first, as a Single. The insertion adapter and the delete statement
 * are built once in the constructor and reused by every call; the list query runs only when its
 * Single is subscribed.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.chat.model.QueueRecordModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * The Room implementation of QueueRecordDao (table queue_record), in the form of the other *_Impl.
 */
@SuppressWarnings("unchecked")
public final class QueueRecordDao_Impl implements QueueRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQueueRecordModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QueueRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueRecordModel = new EntityInsertionAdapter<QueueRecordModel>(__db) {
      @Override
      public String createQuery() {
        // The column order queue_id, uid, click_time matches bind indexes 1 to 3 in bind below.
        return "INSERT OR REPLACE INTO `queue_record`(`queue_id`,`uid`,`click_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueueRecordModel value) {
        // A null id or uid is bound as SQL NULL, not as a string.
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
        // click_time is a primitive long, so it has no null case.
        stmt.bindLong(3, value.getClick_time());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from queue_record";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QueueRecordModel model) {
    __db.beginTransaction();
    try {
      // The write and its commit share one transaction; an exception skips
      // setTransactionSuccessful, so endTransaction rolls the insert back.
      long _result = __insertionAdapterOfQueueRecordModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and given back in finally, after
    // endTransaction, so the next deleteAll can reuse it even if this one throws.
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
  public Single<List<QueueRecordModel>> getAllList(String uid) {
    final String _sql = "select * from queue_record where uid = ?  order by click_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL "uid = NULL" matches no row, so a null uid yields an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Every subscription runs the query again, on the subscriber's thread, with the same bound
    // statement.
    return Single.fromCallable(new Callable<List<QueueRecordModel>>() {
      @Override
      public List<QueueRecordModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfClickTime = _cursor.getColumnIndexOrThrow("click_time");
          final List<QueueRecordModel> _result = new ArrayList<QueueRecordModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QueueRecordModel _item;
            final String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final long _tmpClick_time;
            _tmpClick_time = _cursor.getLong(_cursorIndexOfClickTime);
            _item = new QueueRecordModel(_tmpQueue_id,_tmpUid,_tmpClick_time);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement goes back to Room's pool only when this callable is
        // garbage-collected, which keeps it usable for later subscriptions.
        _statement.release();
      }
    });
  }
}
