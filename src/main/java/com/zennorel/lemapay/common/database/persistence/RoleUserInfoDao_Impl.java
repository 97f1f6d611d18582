/*
 * Saves, updates, deletes and looks up `UserRoleInfoBean` rows in the `user_role_info` table. Each
 * row is identified by the pair (`uid`, `queue_id`). Every write method runs its adapter inside
 * its own transaction and commits only when the adapter call returns normally. `queryUserInfo`
 * runs synchronously on the caller's thread and returns the matching row, or null.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoleUserInfoDao_Impl implements RoleUserInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserRoleInfoBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserRoleInfoBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserRoleInfoBean;

  public RoleUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRoleInfoBean = new EntityInsertionAdapter<UserRoleInfoBean>(__db) {
      @Override
      public String createQuery() {
        // A row that collides with an existing key replaces the old row instead of raising a
        // constraint error.
        return "INSERT OR REPLACE INTO `user_role_info`(`uid`,`queue_id`,`role`,`status`,`addtime`,`endtime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRoleInfoBean value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.queue_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.queue_id);
        }
        // `role`, `status`, `addtime` and `endtime` are primitives, so they are always bound as
        // numbers and never as NULL.
        stmt.bindLong(3, value.role);
        stmt.bindLong(4, value.status);
        stmt.bindLong(5, value.addtime);
        stmt.bindLong(6, value.endtime);
      }
    };
    this.__deletionAdapterOfUserRoleInfoBean = new EntityDeletionOrUpdateAdapter<UserRoleInfoBean>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both key columns. A null in either one makes `= ?` match nothing, so
        // no row is deleted.
        return "DELETE FROM `user_role_info` WHERE `uid` = ? AND `queue_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRoleInfoBean value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.queue_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.queue_id);
        }
      }
    };
    this.__updateAdapterOfUserRoleInfoBean = new EntityDeletionOrUpdateAdapter<UserRoleInfoBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1–6 hold the new values, and 7–8 find the existing row by its key. OR
        // REPLACE lets a changed key overwrite another row that already holds that key.
        return "UPDATE OR REPLACE `user_role_info` SET `uid` = ?,`queue_id` = ?,`role` = ?,`status` = ?,`addtime` = ?,`endtime` = ? WHERE `uid` = ? AND `queue_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRoleInfoBean value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.queue_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.queue_id);
        }
        stmt.bindLong(3, value.role);
        stmt.bindLong(4, value.status);
        stmt.bindLong(5, value.addtime);
        stmt.bindLong(6, value.endtime);
        // The key is bound a second time for the WHERE clause. An update that changes `uid` or
        // `queue_id` in memory therefore looks for the row under the new key, not the old one.
        if (value.uid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uid);
        }
        if (value.queue_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.queue_id);
        }
      }
    };
  }

  @Override
  public long saveUserInfo(final UserRoleInfoBean user) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfUserRoleInfoBean.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> saveUserInfos(final List<? extends UserRoleInfoBean> users) {
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any row rolls back the whole batch. The
      // ids come back in the same order as `users`.
      List<Long> _result = __insertionAdapterOfUserRoleInfoBean.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final UserRoleInfoBean user) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows removed, 0 when no row has that key.
      _total +=__deletionAdapterOfUserRoleInfoBean.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updataUserInfo(final UserRoleInfoBean user) {
    __db.beginTransaction();
    try {
      // The number of affected rows is discarded. An update that matches no row fails silently.
      __updateAdapterOfUserRoleInfoBean.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserRoleInfoBean queryUserInfo(String queue_id, String uid) {
    final String _sql = "select * from user_role_info where uid = ? and queue_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfEndtime = _cursor.getColumnIndexOrThrow("endtime");
      final UserRoleInfoBean _result;
      // Only the first row is read, since the key pair selects at most one. When no row matches,
      // the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new UserRoleInfoBean();
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _result.role = _cursor.getInt(_cursorIndexOfRole);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.addtime = _cursor.getInt(_cursorIndexOfAddtime);
        _result.endtime = _cursor.getInt(_cursorIndexOfEndtime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Release follows the cursor close so the query object returns to the pool only after
      // reading has finished.
      _statement.release();
    }
  }
}
