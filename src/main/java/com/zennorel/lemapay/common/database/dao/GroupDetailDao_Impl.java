/*
 * Stores and reads group detail rows in the group_detail table through Room. Updates, deletes and
 * single lookups find a row by queue_id and account together, while deleteAll and getAllList
 * select by account alone. The constructor builds one insertion adapter, one update adapter, one
 * deletion adapter and one shared delete-by-account statement. Each write method wraps its adapter
 * call in a database transaction, so a failure rolls back before the exception reaches the caller.
 * The two read methods bind their arguments at once but run the query only when the returned
 * Single is subscribed, building each GroupChatDetailModel from its queue_id and filling the other
 * columns through setters.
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

import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class GroupDetailDao_Impl implements GroupDetailDao {
  /**
   * The database that all adapters and queries run against; its transaction calls bracket every
   * write method below.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that collides on a unique or key constraint is replaced
   * rather than raising an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupChatDetailModel;

  /**
   * Matches on queue_id and account only; the other fields of the passed model play no part in the
   * delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupChatDetailModel;

  /**
   * Rewrites every column of the row found by the model's own queue_id and account.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroupChatDetailModel;

  /**
   * One compiled statement reused across deleteAll calls; each acquire must be paired with a
   * release so it can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupChatDetailModel = new EntityInsertionAdapter<GroupChatDetailModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the 1-based indexes used in bind, from account at 1 to
        // addtime at 9.
        return "INSERT OR REPLACE INTO `group_detail`(`account`,`queue_id`,`title`,`avatar`,`total`,`online`,`color`,`user_list_byte`,`addtime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatDetailModel value) {
        // An absent string is stored as SQL NULL through bindNull; only non-null values reach
        // bindString.
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getQueue_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQueue_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        // total and online are bound as integers with no null branch, so this adapter never writes
        // NULL into those columns.
        stmt.bindLong(5, value.getTotal());
        stmt.bindLong(6, value.getOnline());
        if (value.getColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColor());
        }
        if (value.getUser_list_byte() == null) {
          stmt.bindNull(8);
        } else {
          // The byte array is stored as a BLOB, byte for byte.
          stmt.bindBlob(8, value.getUser_list_byte());
        }
        stmt.bindLong(9, value.getAddtime());
      }
    };
    this.__deletionAdapterOfGroupChatDetailModel = new EntityDeletionOrUpdateAdapter<GroupChatDetailModel>(__db) {
      @Override
      public String createQuery() {
        // The placeholders are queue_id then account, the reverse of the insert's column order, so
        // bind puts queue_id at index 1 here.
        return "DELETE FROM `group_detail` WHERE `queue_id` = ? AND `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatDetailModel value) {
        if (value.getQueue_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueue_id());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
      }
    };
    this.__updateAdapterOfGroupChatDetailModel = new EntityDeletionOrUpdateAdapter<GroupChatDetailModel>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: nine SET values followed by the two WHERE keys. OR ABORT makes a
        // constraint violation throw and undo this statement.
        return "UPDATE OR ABORT `group_detail` SET `account` = ?,`queue_id` = ?,`title` = ?,`avatar` = ?,`total` = ?,`online` = ?,`color` = ?,`user_list_byte` = ?,`addtime` = ? WHERE `queue_id` = ? AND `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatDetailModel value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getQueue_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQueue_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        stmt.bindLong(5, value.getTotal());
        stmt.bindLong(6, value.getOnline());
        if (value.getColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColor());
        }
        if (value.getUser_list_byte() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getUser_list_byte());
        }
        stmt.bindLong(9, value.getAddtime());
        // The WHERE keys come from the same model as the SET values, so the row is located by the
        // model's current queue_id and account; if no stored row has that pair, nothing changes
        // and the count is 0.
        if (value.getQueue_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getQueue_id());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAccount());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one account, whatever its queue_id.
        String query = "Delete from group_detail where account = ?";
        return query;
      }
    };
  }

  @Override
  public long insert(final GroupChatDetailModel model) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite rowid of the row just written, including one that
      // replaced an older row.
      long _result = __insertionAdapterOfGroupChatDetailModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<java.lang.Long> insertList(final List<? extends GroupChatDetailModel> list) {
    __db.beginTransaction();
    try {
      // All inserts share one transaction, so a failure on any item undoes the whole list; ids
      // come back in list order, so three models give three ids.
      List<java.lang.Long> _result = __insertionAdapterOfGroupChatDetailModel.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final GroupChatDetailModel model) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows the UPDATE changed for this model.
      _total +=__updateAdapterOfGroupChatDetailModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<? extends GroupChatDetailModel> list) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per model and sums the changed rows; three models of
      // which two each match one stored row give 2.
      _total +=__updateAdapterOfGroupChatDetailModel.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final GroupChatDetailModel model) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns the number of rows deleted, 0 when no row has that queue_id and account.
      _total +=__deletionAdapterOfGroupChatDetailModel.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String account) {
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the statement goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null account is bound as NULL, and account = NULL is never true in SQL, so
      // deleteAll(null) deletes nothing.
      if (account == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, account);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<GroupChatDetailModel> search(final String queue_id, final String account) {
    // LIMIT 1 keeps only the first match, so duplicate rows for the pair still yield one result.
    final String _sql = "select * from group_detail where account = ? and queue_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholders follow the SQL text, account at 1 and queue_id at 2, the reverse of the
    // method's parameter order.
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    // The query runs only when the Single is subscribed, and again on each new subscription,
    // reusing the arguments bound above.
    return Single.fromCallable(new Callable<GroupChatDetailModel>() {
      @Override
      public GroupChatDetailModel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws if the result lacks a listed column, and the Single
          // delivers that as an error.
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
          final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("online");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfUserListByte = _cursor.getColumnIndexOrThrow("user_list_byte");
          final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
          final GroupChatDetailModel _result;
          if(_cursor.moveToFirst()) {
            final java.lang.String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            // The model is built from queue_id first; the remaining columns are then copied in
            // through setters.
            _result = new GroupChatDetailModel(_tmpQueue_id);
            final java.lang.String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _result.setAccount(_tmpAccount);
            final java.lang.String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final java.lang.String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _result.setAvatar(_tmpAvatar);
            final int _tmpTotal;
            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            _result.setTotal(_tmpTotal);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            _result.setOnline(_tmpOnline);
            final java.lang.String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final byte[] _tmpUser_list_byte;
            _tmpUser_list_byte = _cursor.getBlob(_cursorIndexOfUserListByte);
            _result.setUser_list_byte(_tmpUser_list_byte);
            final long _tmpAddtime;
            _tmpAddtime = _cursor.getLong(_cursorIndexOfAddtime);
            _result.setAddtime(_tmpAddtime);
          } else {
            _result = null;
          }
          // No matching row, including the case of a null argument, ends the Single with
          // EmptyResultSetException, since a Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query to Room's pool only when the callable is garbage-collected, so
        // it stays usable for repeated subscriptions until then.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<GroupChatDetailModel>> getAllList(final String account) {
    // No LIMIT and no ORDER BY: every row for the account comes back, in no guaranteed order.
    final String _sql = "select * from group_detail where account = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    return Single.fromCallable(new Callable<List<GroupChatDetailModel>>() {
      @Override
      public List<GroupChatDetailModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
          final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
          final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("online");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfUserListByte = _cursor.getColumnIndexOrThrow("user_list_byte");
          final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
          // Sized to the cursor's row count up front; an account with no rows yields an empty
          // list, not an error.
          final List<GroupChatDetailModel> _result = new ArrayList<GroupChatDetailModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupChatDetailModel _item;
            final java.lang.String _tmpQueue_id;
            _tmpQueue_id = _cursor.getString(_cursorIndexOfQueueId);
            _item = new GroupChatDetailModel(_tmpQueue_id);
            final java.lang.String _tmpAccount;
            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            _item.setAccount(_tmpAccount);
            final java.lang.String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final java.lang.String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpTotal;
            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            _item.setOnline(_tmpOnline);
            final java.lang.String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final byte[] _tmpUser_list_byte;
            _tmpUser_list_byte = _cursor.getBlob(_cursorIndexOfUserListByte);
            _item.setUser_list_byte(_tmpUser_list_byte);
            final long _tmpAddtime;
            _tmpAddtime = _cursor.getLong(_cursorIndexOfAddtime);
            _item.setAddtime(_tmpAddtime);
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
}
