/*
 * Stores recharge-history rows for each user in the `recharge_his` table and reads them back.
 * Writes go through a cached insert adapter and two shared delete statements; each opens its own
 * transaction and commits only if the statement succeeds. The two readers return RxJava `Single`s
 * that run the query only when subscribed. Every query filters on `user_id`, so each user's
 * history stays separate. `deleteMaxData` trims one user's rows down to the newest 29 by `time`,
 * and `getRecentList` and `getQueryList` return at most the newest 5.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.wealth.model.UserInfoModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RechargeHisDao_Impl implements RechargeHisDao {
  // Database that every statement, transaction and cursor in this class runs against.
  private final RoomDatabase __db;

  // Reusable insert statement that maps a `UserInfoModel` onto the eight columns of
  // `recharge_his`.
  private final EntityInsertionAdapter __insertionAdapterOfUserInfoModel;

  // Shared compiled statement for the trim query. It has to be acquired before each use and
  // released afterward.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMaxData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RechargeHisDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds getters to placeholders by position, so the getter order here must match the column
    // list in the SQL. Null strings become SQL NULL, and `time` is always bound as a long.
    this.__insertionAdapterOfUserInfoModel = new EntityInsertionAdapter<UserInfoModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides on a unique key of the table overwrite the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `recharge_his`(`uid`,`code`,`nick_name`,`avatar`,`color`,`first_name`,`user_id`,`time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfoModel value) {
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
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColor());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirst_name());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        stmt.bindLong(8, value.getTime());
      }
    };
    // Runs only when the user has more than 29 rows. It then deletes that user's rows whose `code`
    // appears past the 29 newest by `time`. For example, with 32 rows the LIMIT is 32 and the
    // OFFSET is 29, which selects the codes of the 3 oldest rows.
    this.__preparedStmtOfDeleteMaxData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All four placeholders take the same user id. A null id makes each concatenation NULL, so
        // the count is 0 and nothing is deleted.
        String _query = "delete from recharge_his where  (select count(code) from recharge_his where user_id=''||?||'') > 29 and code in (select code from recharge_his where user_id=''||?||'' order by time desc limit (select count(code) from recharge_his where user_id=''||?||'') offset 29) and user_id=''||?||''";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null userId the right side becomes NULL, so `user_id = NULL` matches no row and
        // nothing is deleted.
        String _query = "Delete from recharge_his  where user_id= ''||?||''";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserInfoModel splashModel) {
    // The write commits only if `setTransactionSuccessful` runs before `endTransaction`. An
    // exception skips that call, and the insert is rolled back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfUserInfoModel.insertAndReturnId(splashModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMaxData(String userId) {
    // The shared statement is released in the finally block so later callers can reuse it, even if
    // binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaxData.acquire();
    __db.beginTransaction();
    try {
      // The same user id is bound to placeholders 1 through 4 because the trim query names the
      // user four times.
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 4;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction` so the statement is handed back only once the
      // transaction has closed.
      __preparedStmtOfDeleteMaxData.release(_stmt);
    }
  }

  @Override
  public void deleteAll(String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<UserInfoModel>> getRecentList(String userId) {
    // Returns at most the 5 rows with the largest `time` for the user, newest first.
    final String _sql = "select * from recharge_his where user_id= ''||?||'' order by time desc limit 5";
    // Arguments are bound now, when the method is called, and not when the Single is subscribed.
    // Every subscription therefore reuses the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Nothing touches the database until subscription, which then runs on whatever scheduler the
    // caller picks. Each subscription queries again.
    return Single.fromCallable(new Callable<List<UserInfoModel>>() {
      @Override
      public List<UserInfoModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfNicakname = _cursor.getColumnIndexOrThrow("nick_name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          // The cursor's row count (5 at most) sizes the list in advance.
          final List<UserInfoModel> _result = new ArrayList<UserInfoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserInfoModel _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNicakname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            // The constructor takes the eight column values in table order. Adding a column means
            // changing this call, the insert binding, and the SQL together.
            _item = new UserInfoModel(_tmpUid,_tmpCode,_tmpNickname,_tmpAvatar,_tmpColor,_tmpFirstName,_tmpUserId,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even if reading a column throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage-collected, because a
      // released statement could not be reused by a later subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<UserInfoModel>> getQueryList(String key, String userId) {
    // Substring match on `code` within one user's rows, newest 5 first. A null key makes the
    // pattern NULL, so no row matches. A `%` or `_` inside key acts as a wildcard.
    final String _sql = "select * from recharge_his where user_id= ''||?||'' and code LIKE '%' || ? || '%' order by time desc limit 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding order follows the SQL, not the method signature: userId goes to placeholder 1 and
    // key to placeholder 2.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return Single.fromCallable(new Callable<List<UserInfoModel>>() {
      @Override
      public List<UserInfoModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfNicakname = _cursor.getColumnIndexOrThrow("nick_name");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final List<UserInfoModel> _result = new ArrayList<UserInfoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserInfoModel _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNicakname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _item = new UserInfoModel(_tmpUid,_tmpCode,_tmpNickname,_tmpAvatar,_tmpColor,_tmpFirstName,_tmpUserId,_tmpTime);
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
