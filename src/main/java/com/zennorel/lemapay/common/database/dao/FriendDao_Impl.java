/*
 * Stores and reads FriendModel rows in the `friend` table through Room, with each row identified
 * by its account and uid pair. Every write method wraps one insertion, deletion or update adapter,
 * or the shared delete statement, in a transaction that commits only if the statement returns
 * without throwing. The two read methods bind their arguments at call time and return RxJava
 * Singles whose query runs only when subscribed. The database and all adapters are built once in
 * the constructor and reused by every call.
 */
package com.zennorel.lemapay.common.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.chat.model.FriendModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state besides the database and its statement helpers, so one instance can serve every
 * caller of the same database.
 */
public final class FriendDao_Impl implements FriendDao {
  /**
   * Database that every statement runs on and whose transactions wrap each write below.
   */
  private final RoomDatabase __db;

  /**
   * Runs INSERT OR REPLACE, so a row that clashes with an existing key or unique constraint
   * replaces the old row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriendModel;

  /**
   * Deletes the row whose account and uid both equal the model's, so the model's other fields play
   * no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFriendModel;

  /**
   * Runs UPDATE OR ABORT, so a constraint violation throws, and the enclosing transaction is then
   * rolled back.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFriendModel;

  /**
   * Statement behind deleteAll, compiled once and lent out through acquire and release on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendModel = new EntityInsertionAdapter<FriendModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions 1 to 13 that bind below must
        // follow.
        return "INSERT OR REPLACE INTO `friend`(`account`,`uid`,`nickname`,`remark_name`,`name`,`avatar`,`status`,`is_online`,`queue_id`,`last_seen`,`first_char`,`name_py`,`first_last_py`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendModel value) {
        // Nullable string fields are bound as SQL NULL through bindNull, and non-null values
        // through bindString.
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getRemark_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark_name());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        // status and is_online are primitive ints, so they are widened to long and bound with no
        // null check.
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getIs_online());
        if (value.getQueue_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQueue_id());
        }
        // last_seen is a primitive long and goes in as it is.
        stmt.bindLong(10, value.getLast_seen());
        if (value.getFirstChar() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFirstChar());
        }
        if (value.getNamePy() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNamePy());
        }
        if (value.getFirstLastNamePy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirstLastNamePy());
        }
      }
    };
    this.__deletionAdapterOfFriendModel = new EntityDeletionOrUpdateAdapter<FriendModel>(__db) {
      @Override
      public String createQuery() {
        // A model whose account or uid is null binds NULL here, and `= NULL` is never true in SQL,
        // so such a model deletes no row.
        return "DELETE FROM `friend` WHERE `account` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendModel value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
      }
    };
    this.__updateAdapterOfFriendModel = new EntityDeletionOrUpdateAdapter<FriendModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 carry the new values and 14 and 15 the WHERE key, both read from
        // the same model, so the row is found by the model's own account and uid and its key
        // columns are rewritten to the same values.
        return "UPDATE OR ABORT `friend` SET `account` = ?,`uid` = ?,`nickname` = ?,`remark_name` = ?,`name` = ?,`avatar` = ?,`status` = ?,`is_online` = ?,`queue_id` = ?,`last_seen` = ?,`first_char` = ?,`name_py` = ?,`first_last_py` = ? WHERE `account` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendModel value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getRemark_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark_name());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getIs_online());
        if (value.getQueue_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQueue_id());
        }
        stmt.bindLong(10, value.getLast_seen());
        if (value.getFirstChar() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFirstChar());
        }
        if (value.getNamePy() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNamePy());
        }
        if (value.getFirstLastNamePy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirstLastNamePy());
        }
        // Second binding of account and uid, this time for the WHERE clause.
        if (value.getAccount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAccount());
        }
        if (value.getUid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every friend row for one account, whatever its uid.
        final String _query = "Delete from friend where account = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FriendModel friendModel) {
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row, and a replaced row gets a new row id.
      long _result = __insertionAdapterOfFriendModel.insertAndReturnId(friendModel);
      // Marked successful only after the insert returns, so an exception skips this and
      // endTransaction in the finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(final List<? extends FriendModel> list) {
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure on any element leaves none of them
      // stored, and the returned ids follow the input order.
      List<Long> _result = __insertionAdapterOfFriendModel.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final FriendModel friendModel) {
    // handle returns how many rows the statement changed, so the result is 0 when no row matched
    // the model's key.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfFriendModel.handle(friendModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FriendModel friendModel) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 if no row has this model's account and uid.
      _total += __updateAdapterOfFriendModel.handle(friendModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<? extends FriendModel> list) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per model and adds up the changed rows; with three
      // models of which two match, the result is 2, and an exception on the third undoes the first
      // two.
      _total += __updateAdapterOfFriendModel.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String account) {
    // Acquired before the transaction and released in the finally block after it ends, so the
    // shared statement is handed back even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null account binds NULL, which matches no row, so nothing is deleted.
      if (account == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, account);
      }
      // The count of deleted rows is dropped, and the method reports nothing back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<FriendModel>> getAllList(final String account) {
    // Columns are looked up by name below, so their order in the table does not matter to the
    // mapping.
    final String _sql = "select * from friend where account = ?";
    // Arguments are bound now, when the method is called, not when the Single is subscribed; the
    // same statement is reused on every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    // fromCallable defers the query until subscription and runs it on the subscribing thread
    // unless the caller adds a scheduler; each new subscription queries again.
    return Single.fromCallable(new Callable<List<FriendModel>>() {
      @Override
      public List<FriendModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails with an exception when a column is absent, which makes the
          // Single emit an error.
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
          final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsOnline = _cursor.getColumnIndexOrThrow("is_online");
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("last_seen");
          final int _cursorIndexOfFirstChar = _cursor.getColumnIndexOrThrow("first_char");
          final int _cursorIndexOfNamePy = _cursor.getColumnIndexOrThrow("name_py");
          final int _cursorIndexOfFirstLastPy = _cursor.getColumnIndexOrThrow("first_last_py");
          // No matching rows give an empty list, not an error, unlike search.
          final List<FriendModel> _result = new ArrayList<FriendModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            // uid and nickname go through the constructor, and every other column is applied with
            // a setter.
            final FriendModel _item = new FriendModel(_tmpUid,_tmpNickname);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
            final String _tmpRemark_name;
            _tmpRemark_name = _cursor.getString(_cursorIndexOfRemarkName);
            _item.setRemark_name(_tmpRemark_name);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpIs_online;
            _tmpIs_online = _cursor.getInt(_cursorIndexOfIsOnline);
            _item.setIs_online(_tmpIs_online);
            final String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            _item.setQueue_id(_tmpQueue_id);
            final long _tmpLast_seen;
            // Read as long so the full 64-bit value stored by insert comes back unchanged.
            _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
            _item.setLast_seen(_tmpLast_seen);
            final String _tmpFirstChar;
            _tmpFirstChar = _cursor.getString(_cursorIndexOfFirstChar);
            _item.setFirstChar(_tmpFirstChar);
            final String _tmpNamePy;
            _tmpNamePy = _cursor.getString(_cursorIndexOfNamePy);
            _item.setNamePy(_tmpNamePy);
            final String _tmpFirstLastNamePy;
            _tmpFirstLastNamePy = _cursor.getString(_cursorIndexOfFirstLastPy);
            _item.setFirstLastNamePy(_tmpFirstLastNamePy);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in the finally block on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool only when the Callable is garbage-collected, so it
      // stays bound for any repeated subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<FriendModel> search(final String uid, final String account) {
    // LIMIT 1 keeps at most one row, even if several share this uid and account.
    final String _sql = "select * from friend where uid = ? and account = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Account goes to the second placeholder, matching the order in the SQL above.
    _argIndex = 2;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    return Single.fromCallable(new Callable<FriendModel>() {
      @Override
      public FriendModel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
          final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsOnline = _cursor.getColumnIndexOrThrow("is_online");
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("last_seen");
          final int _cursorIndexOfFirstChar = _cursor.getColumnIndexOrThrow("first_char");
          final int _cursorIndexOfNamePy = _cursor.getColumnIndexOrThrow("name_py");
          final int _cursorIndexOfFirstLastPy = _cursor.getColumnIndexOrThrow("first_last_py");
          final FriendModel _result;
          // moveToFirst is false when no row matched, which leaves the result null.
          if(_cursor.moveToFirst()) {
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _result = new FriendModel(_tmpUid,_tmpNickname);
            final String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _result.setAccount(_tmpAccount);
            final String _tmpRemark_name;
            _tmpRemark_name = _cursor.getString(_cursorIndexOfRemarkName);
            _result.setRemark_name(_tmpRemark_name);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _result.setAvatar(_tmpAvatar);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final int _tmpIs_online;
            _tmpIs_online = _cursor.getInt(_cursorIndexOfIsOnline);
            _result.setIs_online(_tmpIs_online);
            final String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            _result.setQueue_id(_tmpQueue_id);
            final long _tmpLast_seen;
            _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
            _result.setLast_seen(_tmpLast_seen);
            final String _tmpFirstChar;
            _tmpFirstChar = _cursor.getString(_cursorIndexOfFirstChar);
            _result.setFirstChar(_tmpFirstChar);
            final String _tmpNamePy;
            _tmpNamePy = _cursor.getString(_cursorIndexOfNamePy);
            _result.setNamePy(_tmpNamePy);
            final String _tmpFirstLastNamePy;
            _tmpFirstLastNamePy = _cursor.getString(_cursorIndexOfFirstLastPy);
            _result.setFirstLastNamePy(_tmpFirstLastNamePy);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing friend is reported as an
          // EmptyResultSetException error whose message carries the SQL.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same late release as in getAllList, tied to the Callable's lifetime.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
