/*
 * Reads and writes the stored account through a RoomDatabase. An insertion adapter writes one
 * Account as a row of the account table, a shared DELETE statement empties the table, and a cursor
 * query maps the first row back onto a new Account. insert and deleteAll each run inside their own
 * transaction, which commits only when the statement completes; getAccount runs a plain query and
 * always closes its cursor. The constructor builds both reusable statements. The insert column
 * list, the bind indexes and the column names read in getAccount must all agree with each other
 * and with the table.
 */
package com.zennorel.lemapay.common.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.common.database.model.Account;

public final class AccountDao_Impl implements AccountDao {
  /**
   * Database that every operation runs through; its transactions wrap insert and deleteAll.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for each insert; it binds an Account to the thirty placeholders of the
   * statement from createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAccount;

  /**
   * Pooled DELETE statement: acquire hands out the compiled statement and release gives it back,
   * so repeated deleteAll calls reuse one compilation.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key collides with an existing row remove that row and
        // write the new one instead of failing. The column order here fixes the bind indexes
        // below: user_id is 1 and close_mini_pay is 30.
        return "INSERT OR REPLACE INTO `account`(`user_id`,`avatar`,`vip_level`,`token`,`username`,`nickname`,`lema_code`,`email`,`phone`,`hidden_phone`,`phone_area_code`,`user_code`,`device_id`,`type`,`user_type`,`socket_address`,`socket_port`,`is_super`,`tcp_uid`,`h5_url`,`im_socket_address`,`im_socket_port`,`im_websocket`,`websocket`,`color`,`first_name`,`org_color`,`org_first_name`,`org_avatar`,`close_mini_pay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAvatar());
        }
        if (value.getVipLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVipLevel());
        }
        if (value.getToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToken());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickName());
        }
        if (value.getLema_code() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLema_code());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        // Getter and column names diverge here: getMobile fills phone at 9, getCipherPhone fills
        // hidden_phone at 10, and getCountry_code fills phone_area_code at 11. The column names
        // read in getAccount must match these.
        if (value.getMobile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMobile());
        }
        if (value.getCipherPhone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCipherPhone());
        }
        if (value.getCountry_code() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry_code());
        }
        if (value.getUser_code() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUser_code());
        }
        if (value.getDeviceID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceID());
        }
        // Bound without a null check; getAccount reads type and user_type back with getInt.
        stmt.bindLong(14, value.getType());
        stmt.bindLong(15, value.getUser_type());
        if (value.getSocketAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSocketAddress());
        }
        stmt.bindLong(17, value.getSocketPort());
        stmt.bindLong(18, value.getIs_super());
        if (value.getTcp_uid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTcp_uid());
        }
        if (value.getH5Url() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getH5Url());
        }
        if (value.getIm_socket_address() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIm_socket_address());
        }
        stmt.bindLong(22, value.getIm_socket_port());
        if (value.getIm_websocket() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getIm_websocket());
        }
        // From index 24 on, values come from public fields instead of getters, and getAccount
        // assigns them back the same way.
        if (value.websocket == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.websocket);
        }
        if (value.color == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.color);
        }
        if (value.first_name == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.first_name);
        }
        if (value.org_color == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.org_color);
        }
        if (value.org_first_name == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.org_first_name);
        }
        if (value.org_avatar == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.org_avatar);
        }
        stmt.bindLong(30, value.close_mini_pay);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of account is removed.
        final String _query = "Delete from account";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Account account) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAccount.insertAndReturnId(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction starts and released in finally after endTransaction, so the
    // pooled statement is returned even when the delete throws.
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
  public Account getAccount() {
    // LIMIT 1 with no ORDER BY: if the table holds several rows, this query does not fix which one
    // comes back.
    final String _sql = "select * from account LIMIT 1";
    // Zero bind arguments; the pooled query object is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved before moveToFirst, so a missing column throws
      // IllegalArgumentException even when the table is empty.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfVipLevel = _cursor.getColumnIndexOrThrow("vip_level");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfLemaCode = _cursor.getColumnIndexOrThrow("lema_code");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfCipherPhone = _cursor.getColumnIndexOrThrow("hidden_phone");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("phone_area_code");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("user_code");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("device_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
      final int _cursorIndexOfSocketAddress = _cursor.getColumnIndexOrThrow("socket_address");
      final int _cursorIndexOfSocketPort = _cursor.getColumnIndexOrThrow("socket_port");
      final int _cursorIndexOfIsSuper = _cursor.getColumnIndexOrThrow("is_super");
      final int _cursorIndexOfTcpUid = _cursor.getColumnIndexOrThrow("tcp_uid");
      final int _cursorIndexOfH5Url = _cursor.getColumnIndexOrThrow("h5_url");
      final int _cursorIndexOfImSocketAddress = _cursor.getColumnIndexOrThrow("im_socket_address");
      final int _cursorIndexOfImSocketPort = _cursor.getColumnIndexOrThrow("im_socket_port");
      final int _cursorIndexOfImWebsocket = _cursor.getColumnIndexOrThrow("im_websocket");
      final int _cursorIndexOfWebsocket = _cursor.getColumnIndexOrThrow("websocket");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfOrgColor = _cursor.getColumnIndexOrThrow("org_color");
      final int _cursorIndexOfOrgFirstName = _cursor.getColumnIndexOrThrow("org_first_name");
      final int _cursorIndexOfOrgAvatar = _cursor.getColumnIndexOrThrow("org_avatar");
      final int _cursorIndexOfCloseMiniPay = _cursor.getColumnIndexOrThrow("close_mini_pay");
      final Account _result;
      // On an empty table moveToFirst returns false and the method returns null, so callers must
      // check for null before using the account.
      if(_cursor.moveToFirst()) {
        _result = new Account();
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setVipLevel(_cursor.getString(_cursorIndexOfVipLevel));
        _result.setToken(_cursor.getString(_cursorIndexOfToken));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _result.setLema_code(_cursor.getString(_cursorIndexOfLemaCode));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setMobile(_cursor.getString(_cursorIndexOfMobile));
        _result.setCipherPhone(_cursor.getString(_cursorIndexOfCipherPhone));
        _result.setCountry_code(_cursor.getString(_cursorIndexOfCountryCode));
        _result.setUser_code(_cursor.getString(_cursorIndexOfUserCode));
        _result.setDeviceID(_cursor.getString(_cursorIndexOfDeviceID));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setUser_type(_cursor.getInt(_cursorIndexOfUserType));
        _result.setSocketAddress(_cursor.getString(_cursorIndexOfSocketAddress));
        _result.setSocketPort(_cursor.getInt(_cursorIndexOfSocketPort));
        _result.setIs_super(_cursor.getInt(_cursorIndexOfIsSuper));
        _result.setTcp_uid(_cursor.getString(_cursorIndexOfTcpUid));
        _result.setH5Url(_cursor.getString(_cursorIndexOfH5Url));
        _result.setIm_socket_address(_cursor.getString(_cursorIndexOfImSocketAddress));
        _result.setIm_socket_port(_cursor.getInt(_cursorIndexOfImSocketPort));
        _result.setIm_websocket(_cursor.getString(_cursorIndexOfImWebsocket));
        _result.websocket = _cursor.getString(_cursorIndexOfWebsocket);
        _result.color = _cursor.getString(_cursorIndexOfColor);
        _result.first_name = _cursor.getString(_cursorIndexOfFirstName);
        _result.org_color = _cursor.getString(_cursorIndexOfOrgColor);
        _result.org_first_name = _cursor.getString(_cursorIndexOfOrgFirstName);
        _result.org_avatar = _cursor.getString(_cursorIndexOfOrgAvatar);
        _result.close_mini_pay = _cursor.getInt(_cursorIndexOfCloseMiniPay);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the statement, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
