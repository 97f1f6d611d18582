/*
 * Reads and writes user records in the user_info table through Room, with every method sharing the
 * RoomDatabase given to the constructor. The constructor builds three adapters: an INSERT OR
 * REPLACE used to save one bean or a list, a DELETE keyed on uid, and a full-row UPDATE OR REPLACE
 * keyed on uid. Each write method wraps its adapter call in its own transaction so it commits only
 * when the call returns normally. queryUserInfo maps the first row matching a uid back to a new
 * bean, or returns null when nothing matches. The bind methods and queryUserInfo must agree on the
 * column-to-field mapping, including the crossed status and type columns.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDao_Impl implements UserInfoDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<UserInfoBean> __insertionAdapterOfUserInfoBean;

    private final EntityDeletionOrUpdateAdapter<UserInfoBean> __deletionAdapterOfUserInfoBean;

    private final EntityDeletionOrUpdateAdapter<UserInfoBean> __updateAdapterOfUserInfoBean;

    public UserInfoDao_Impl(final RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfUserInfoBean = new EntityInsertionAdapter<UserInfoBean>(db) {
            @Override
            public String createQuery() {
                // There are 18 columns and 18 placeholders, and bind fills positions 1 to 18 in
                // this order, so adding a column means changing this list, the placeholder count,
                // both bind methods and queryUserInfo together.
                return "INSERT OR REPLACE INTO `user_info`(`uid`,`avatar`,`nickname`,`username`,`name`,`phone_area_code`,`phone`,`country`,`queue_id`,`status`,`type`,`is_online`,`last_seen`,`color`,`remark_name`,`is_kf`,`kf_json`,`lekf_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoBean value) {
                // Each nullable String is bound as SQL NULL when it is null; otherwise its text is
                // bound at the position matching its column in the list above.
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uid);
                }
                if (value.avatar == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.avatar);
                }
                if (value.nickname == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.nickname);
                }
                if (value.username == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.username);
                }
                // The name column is filled from getName rather than a field, so whatever that
                // getter returns is what gets stored.
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.phone_area_code == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.phone_area_code);
                }
                if (value.phone == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.phone);
                }
                if (value.country == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.country);
                }
                // Numeric fields are bound without a null check, so these columns always get a
                // number and hold 0 for fields that were never set.
                stmt.bindLong(9, value.queue_id);
                // Position 10 is the status column and position 11 the type column in the insert
                // list, so this pairing has to stay in step with the crossed reads in
                // queryUserInfo if either side is edited.
                stmt.bindLong(10, value.type);
                stmt.bindLong(11, value.status);
                stmt.bindLong(12, value.is_online);
                stmt.bindLong(13, value.last_seen);
                if (value.color == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.color);
                }
                if (value.remark_name == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.remark_name);
                }
                stmt.bindLong(16, value.is_kf);
                if (value.kf_json == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.kf_json);
                }
                if (value.lekf_json == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.lekf_json);
                }
            }
        };
        // Only uid is bound, so a delete removes whatever row has the bean's uid, whatever the
        // bean's other fields hold; a null uid matches no row.
        this.__deletionAdapterOfUserInfoBean = new EntityDeletionOrUpdateAdapter<UserInfoBean>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user_info` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoBean value) {
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uid);
                }
            }
        };
        this.__updateAdapterOfUserInfoBean = new EntityDeletionOrUpdateAdapter<UserInfoBean>(db) {
            @Override
            public String createQuery() {
                // Every column, uid included, is set from the bean, and the row is chosen by the
                // uid in position 19; OR REPLACE means new values that clash with another row on a
                // unique key cause SQLite to delete that other row.
                return "UPDATE OR REPLACE `user_info` SET `uid` = ?,`avatar` = ?,`nickname` = ?,`username` = ?,`name` = ?,`phone_area_code` = ?,`phone` = ?,`country` = ?,`queue_id` = ?,`status` = ?,`type` = ?,`is_online` = ?,`last_seen` = ?,`color` = ?,`remark_name` = ?,`is_kf` = ?,`kf_json` = ?,`lekf_json` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoBean value) {
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uid);
                }
                if (value.avatar == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.avatar);
                }
                if (value.nickname == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.nickname);
                }
                if (value.username == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.username);
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.phone_area_code == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.phone_area_code);
                }
                if (value.phone == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.phone);
                }
                if (value.country == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.country);
                }
                // Same crossed mapping as the insert: type goes to status at position 10 and
                // status goes to type at position 11.
                stmt.bindLong(9, value.queue_id);
                stmt.bindLong(10, value.type);
                stmt.bindLong(11, value.status);
                stmt.bindLong(12, value.is_online);
                stmt.bindLong(13, value.last_seen);
                if (value.color == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.color);
                }
                if (value.remark_name == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.remark_name);
                }
                stmt.bindLong(16, value.is_kf);
                if (value.kf_json == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.kf_json);
                }
                if (value.lekf_json == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.lekf_json);
                }
                // uid is bound a second time at position 19 for the WHERE clause; since position 1
                // sets the same value, the row keeps its uid.
                if (value.uid == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.uid);
                }
            }
        };
    }

    @Override
    public long saveUserInfo(UserInfoBean userInfoBean) {
        db.beginTransaction();
        try {
            // insertAndReturnId gives back the rowid SQLite assigned to the inserted row, or -1 if
            // the insert failed.
            long _result = __insertionAdapterOfUserInfoBean.insertAndReturnId(userInfoBean);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<Long> saveUserInfos(List<? extends UserInfoBean> userInfos) {
        db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so either every row is committed or,
            // on an exception, none is; the returned list holds one rowid per bean, in input
            // order.
            List<Long> _result = __insertionAdapterOfUserInfoBean.insertAndReturnIdsList((List<UserInfoBean>) userInfos);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(UserInfoBean bean) {
        // _total starts at 0 and adds the row count from handle, so the result is 0 when no row
        // has the bean's uid.
        int _total = 0;
        db.beginTransaction();
        try {
            _total += __deletionAdapterOfUserInfoBean.handle(bean);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public UserInfoBean queryUserInfo(String uid) {
        final String sql = "select * from user_info where uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null uid binds NULL, and uid = NULL is never true in SQL, so the method then returns
        // null.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are looked up by name once before reading; getColumnIndexOrThrow
            // throws if select * no longer returns one of these columns.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPhoneAreaCode = _cursor.getColumnIndexOrThrow("phone_area_code");
            final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
            final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfIsOnline = _cursor.getColumnIndexOrThrow("is_online");
            final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("last_seen");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
            final int _cursorIndexOfIsKf = _cursor.getColumnIndexOrThrow("is_kf");
            final int _cursorIndexOfKfJson = _cursor.getColumnIndexOrThrow("kf_json");
            final int _cursorIndexOfLekfJson = _cursor.getColumnIndexOrThrow("lekf_json");
            final UserInfoBean _result;
            // Only the first matching row is read; any further rows with the same uid are ignored,
            // and the query sets no order to decide which comes first.
            if (_cursor.moveToFirst()) {
                _result = new UserInfoBean();
                _result.uid = _cursor.getString(_cursorIndexOfUid);
                _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
                _result.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.username = _cursor.getString(_cursorIndexOfUsername);
                // name is set through setName, mirroring the getName call the bind methods use
                // when writing.
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.phone_area_code = _cursor.getString(_cursorIndexOfPhoneAreaCode);
                _result.phone = _cursor.getString(_cursorIndexOfPhone);
                _result.country = _cursor.getString(_cursorIndexOfCountry);
                _result.queue_id = _cursor.getInt(_cursorIndexOfQueueId);
                // The bind methods store type in the status column and status in the type column
                _result.type = _cursor.getInt(_cursorIndexOfStatus);
                _result.status = _cursor.getInt(_cursorIndexOfType);
                _result.is_online = _cursor.getInt(_cursorIndexOfIsOnline);
                _result.last_seen = _cursor.getLong(_cursorIndexOfLastSeen);
                _result.color = _cursor.getString(_cursorIndexOfColor);
                _result.remark_name = _cursor.getString(_cursorIndexOfRemarkName);
                _result.is_kf = _cursor.getInt(_cursorIndexOfIsKf);
                _result.kf_json = _cursor.getString(_cursorIndexOfKfJson);
                _result.lekf_json = _cursor.getString(_cursorIndexOfLekfJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement in finally frees both whether
            // the method returns or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updataUserInfo(UserInfoBean userInfoBean) {
        db.beginTransaction();
        try {
            // The row count from handle is discarded, so updating a bean whose uid matches no row
            // changes nothing and raises no error.
            __updateAdapterOfUserInfoBean.handle(userInfoBean);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
