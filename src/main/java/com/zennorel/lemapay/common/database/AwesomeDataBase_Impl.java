/*
 * Builds and opens the app's local SQLite store through Room. createOpenHelper gives Room a
 * delegate that creates fifteen tables on a new file and drops them on a destructive reset. After
 * migrations run, the delegate compares each live table's columns, key positions and indexes
 * against expected values. The fifteen table names are repeated in table creation, dropping,
 * invalidation tracking and clearAllTables, so adding or renaming a table means editing each list.
 * Each DAO is built on first request, cached in a volatile field under double-checked locking on
 * this instance, and receives this database object.
 */
package com.zennorel.lemapay.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zennorel.lemapay.common.database.dao.AccountDao;
import com.zennorel.lemapay.common.database.dao.AccountDao_Impl;
import com.zennorel.lemapay.common.database.dao.FriendDao;
import com.zennorel.lemapay.common.database.dao.FriendDao_Impl;
import com.zennorel.lemapay.common.database.dao.GroupDetailDao;
import com.zennorel.lemapay.common.database.dao.GroupDetailDao_Impl;
import com.zennorel.lemapay.common.database.dao.MessageDao;
import com.zennorel.lemapay.common.database.dao.MessageDao_Impl;
import com.zennorel.lemapay.common.database.dao.SessionModelDao;
import com.zennorel.lemapay.common.database.dao.SessionModelDao_Impl;
import com.zennorel.lemapay.common.database.persistence.DialogNotifyDao;
import com.zennorel.lemapay.common.database.persistence.DialogNotifyDao_Impl;
import com.zennorel.lemapay.common.database.persistence.HistorySearchDao;
import com.zennorel.lemapay.common.database.persistence.HistorySearchDao_Impl;
import com.zennorel.lemapay.common.database.persistence.PurviewDao;
import com.zennorel.lemapay.common.database.persistence.PurviewDao_Impl;
import com.zennorel.lemapay.common.database.persistence.QueueRecordDao;
import com.zennorel.lemapay.common.database.persistence.QueueRecordDao_Impl;
import com.zennorel.lemapay.common.database.persistence.RecentMessageDao;
import com.zennorel.lemapay.common.database.persistence.RecentMessageDao_Impl;
import com.zennorel.lemapay.common.database.persistence.RechargeHisDao;
import com.zennorel.lemapay.common.database.persistence.RechargeHisDao_Impl;
import com.zennorel.lemapay.common.database.persistence.RoleUserInfoDao;
import com.zennorel.lemapay.common.database.persistence.RoleUserInfoDao_Impl;
import com.zennorel.lemapay.common.database.persistence.SwitchAccountDao;
import com.zennorel.lemapay.common.database.persistence.SwitchAccountDao_Impl;
import com.zennorel.lemapay.common.database.persistence.UploadFileDao;
import com.zennorel.lemapay.common.database.persistence.UploadFileDao_Impl;
import com.zennorel.lemapay.common.database.persistence.UserInfoDao;
import com.zennorel.lemapay.common.database.persistence.UserInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database behind the AwesomeDataBase getters. It holds one cached instance per DAO type.
 * Each field stays null until its getter is first called, and no code here sets it back to null.
 * Once built, a DAO lives as long as this database object, and clearAllTables leaves it in place.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AwesomeDataBase_Impl extends AwesomeDataBase {
    // volatile makes a DAO assigned inside the synchronized block visible to threads that read the
    // field on the unlocked fast path in getAccountDao. Without it, a reader could see a reference
    // to an object that is not fully constructed yet.
    private volatile AccountDao _accountDao;

    // Follows the same visibility rule as _accountDao and is written only inside
    // getDialogNotifyDao while the lock on this database is held.
    private volatile DialogNotifyDao _dialogNotifyDao;

    private volatile FriendDao _friendDao;

    private volatile HistorySearchDao _historySearchDao;

    private volatile MessageDao _messageDao;

    private volatile PurviewDao _purviewDao;

    private volatile QueueRecordDao _queueRecordDao;

    private volatile RechargeHisDao _rechargeHisDao;

    private volatile SwitchAccountDao _switchAccountDao;

    // The fields from here on back getters named without the "get" prefix, such as
    // groupDetailDao(). The pairing of each field with its getter is by type, not by name.
    private volatile GroupDetailDao _groupDetailDao;

    private volatile RecentMessageDao _recentMessageDao;

    private volatile SessionModelDao _sessionModelDao;

    private volatile UploadFileDao _uploadFileDao;

    private volatile UserInfoDao _userInfoDao;

    // The field name uses the word order role-user, but its getter is userRoleInfoDao(). Search by
    // the RoleUserInfoDao type when tracing uses.
    private volatile RoleUserInfoDao _roleUserInfoDao;

    // Room calls this while it initializes the database. The returned helper opens the file named
    // in configuration and sends creation, opening, upgrade checks and validation through the
    // RoomOpenHelper callback built here. No SQL here runs until a connection is opened through
    // the helper.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets the schema version to 1. RoomOpenHelper checks the third argument
        // against the row stored in room_master_table to decide whether the file's schema matches.
        // It also accepts the fourth argument as an alternative stored value, and any other stored
        // value makes the open fail.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs only when the file has no schema yet, or again after dropAllTables. Each unique
            // index is created right after its table, because CREATE INDEX needs the table to
            // exist. The index statements carry no IF NOT EXISTS, so this method assumes none of
            // those indexes exist yet.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The account table is keyed on user_id alone. INTEGER NOT NULL columns such as
                // socket_port and close_mini_pay must always receive a value, while the TEXT
                // columns may hold null. Any column change here must be mirrored in
                // _columnsAccount in validateMigration, or the check after a migration throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`user_id` TEXT NOT NULL, `avatar` TEXT, `vip_level` TEXT, `token` TEXT, `username` TEXT, `nickname` TEXT, `lema_code` TEXT, `email` TEXT, `phone` TEXT, `hidden_phone` TEXT, `phone_area_code` TEXT, `user_code` TEXT, `device_id` TEXT, `type` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `socket_address` TEXT, `socket_port` INTEGER NOT NULL, `is_super` INTEGER NOT NULL, `tcp_uid` TEXT, `h5_url` TEXT, `im_socket_address` TEXT, `im_socket_port` INTEGER NOT NULL, `im_websocket` TEXT, `websocket` TEXT, `color` TEXT, `first_name` TEXT, `org_color` TEXT, `org_first_name` TEXT, `org_avatar` TEXT, `close_mini_pay` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_account_user_id` ON `account` (`user_id`)");
                // recent_message uses the composite key (queue_id, uid), so the same queue_id may
                // appear once per uid. The two BLOB columns store raw bytes that SQLite does not
                // interpret.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_message` (`queue_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `friend_uid` TEXT, `friend_online` INTEGER NOT NULL, `at_mine` INTEGER NOT NULL, `avatar` TEXT, `color` TEXT, `nickname` TEXT, `recent_content` TEXT, `addtime` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `queue_type` INTEGER NOT NULL, `sub_type` INTEGER NOT NULL, `is_history` INTEGER NOT NULL, `is_mute` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `msg_id` TEXT, `from_uid` TEXT, `remark_name` TEXT, `draft_text` TEXT, `reply_name` TEXT, `at_msg_id` TEXT, `at_msg_ids_byte` BLOB, `service_byte` BLOB, `service_json` TEXT, `pin` INTEGER NOT NULL, `read_status` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, `enable_time` INTEGER NOT NULL, `send_message_status` INTEGER NOT NULL, `message_status` INTEGER NOT NULL, `member_count` INTEGER NOT NULL, `last_seq_id` INTEGER NOT NULL, `last_read_seq_id` INTEGER NOT NULL, `avatar_word` TEXT, PRIMARY KEY(`queue_id`, `uid`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_recent_message_queue_id_uid` ON `recent_message` (`queue_id`, `uid`)");
                // user_info has no secondary index. Its queue_id is declared INTEGER NOT NULL
                // here, while other tables declare queue_id as TEXT. The validation map repeats
                // INTEGER for this column, so the two places must change together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`uid` TEXT NOT NULL, `avatar` TEXT, `nickname` TEXT, `username` TEXT, `name` TEXT, `phone_area_code` TEXT, `phone` TEXT, `country` TEXT, `queue_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `is_online` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `color` TEXT, `remark_name` TEXT, `is_kf` INTEGER NOT NULL, `kf_json` TEXT, `lekf_json` TEXT, PRIMARY KEY(`uid`))");
                // upload_file is keyed on md5_name, has no index, and its only non-null values
                // besides the key are in size.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_file` (`md5_name` TEXT NOT NULL, `filename` TEXT, `realname` TEXT, `size` INTEGER NOT NULL, `url` TEXT, `path` TEXT, PRIMARY KEY(`md5_name`))");
                // session_model keeps one is_mute flag per (queue_id, uid) pair. Its unique index
                // below covers the same two columns in the same order as the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `session_model` (`queue_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `is_mute` INTEGER NOT NULL, PRIMARY KEY(`queue_id`, `uid`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_session_model_queue_id_uid` ON `session_model` (`queue_id`, `uid`)");
                // Columns are declared with account first, but PRIMARY KEY lists queue_id first.
                // validateMigration encodes this as queue_id at key position 1 and account at
                // position 2, following the key order rather than the column order.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_detail` (`account` TEXT NOT NULL, `queue_id` TEXT NOT NULL, `title` TEXT, `avatar` TEXT, `total` INTEGER NOT NULL, `online` INTEGER NOT NULL, `color` TEXT, `user_list_byte` BLOB, `addtime` INTEGER NOT NULL, PRIMARY KEY(`queue_id`, `account`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_group_detail_queue_id_account` ON `group_detail` (`queue_id`, `account`)");
                // friend rows are unique per (account, uid). The three name columns after
                // first_char are nullable TEXT, and only status, is_online and last_seen are
                // required integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`account` TEXT NOT NULL, `uid` TEXT NOT NULL, `nickname` TEXT, `remark_name` TEXT, `name` TEXT, `avatar` TEXT, `status` INTEGER NOT NULL, `is_online` INTEGER NOT NULL, `queue_id` TEXT, `last_seen` INTEGER NOT NULL, `first_char` TEXT, `name_py` TEXT, `first_last_py` TEXT, PRIMARY KEY(`account`, `uid`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_friend_account_uid` ON `friend` (`account`, `uid`)");
                // purview holds at most one row per account, enforced both by the primary key and
                // by index_purview_account.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `purview` (`account` TEXT NOT NULL, `authority` INTEGER NOT NULL, `authority_ban` INTEGER NOT NULL, `manager_name` TEXT, `manager_code` TEXT, PRIMARY KEY(`account`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_purview_account` ON `purview` (`account`)");
                // message_new is keyed on (msg_id, uid) and gets no index, so the validation for
                // it expects an empty index set. Of its 27 columns, the JSON payload columns are
                // nullable TEXT, and every integer column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message_new` (`msg_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `from_uid` TEXT, `addtime` INTEGER NOT NULL, `msg_type` INTEGER NOT NULL, `uuid` TEXT, `queue_id` TEXT, `nickname` TEXT, `type` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `is_edit` INTEGER NOT NULL, `edittime` INTEGER NOT NULL, `queue_type` INTEGER NOT NULL, `is_reply` INTEGER NOT NULL, `is_forward` INTEGER NOT NULL, `been_readed` INTEGER NOT NULL, `status` INTEGER NOT NULL, `seq_id` INTEGER NOT NULL, `content_json` TEXT, `reply_json` TEXT, `forward_json` TEXT, `reply_msg_type` INTEGER NOT NULL, `forward_msg_type` INTEGER NOT NULL, `message_status` INTEGER NOT NULL, `via_json` TEXT, `operation_type` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`msg_id`, `uid`))");
                // Every column of recharge_his is NOT NULL. The key is (code, user_id), so uid is
                // not part of it: two rows with the same code and user_id cannot coexist even if
                // their uid values differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recharge_his` (`uid` TEXT NOT NULL, `code` TEXT NOT NULL, `nick_name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `color` TEXT NOT NULL, `first_name` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`code`, `user_id`))");
                // switch_account is keyed on uid, which is also covered by
                // index_switch_account_uid. login_in, is_super, status and type are the required
                // integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `switch_account` (`uid` TEXT NOT NULL, `code` TEXT, `flow_status` TEXT, `groups` TEXT, `is_super` INTEGER NOT NULL, `lema_name` TEXT, `login_in` INTEGER NOT NULL, `origin` TEXT, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar` TEXT, `color` TEXT, `first_name` TEXT, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_switch_account_uid` ON `switch_account` (`uid`)");
                // user_role_info is keyed on (uid, queue_id) with uid first, which is the reverse
                // of the (queue_id, uid) order used by recent_message, session_model and
                // queue_record.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_role_info` (`uid` TEXT NOT NULL, `queue_id` TEXT NOT NULL, `role` INTEGER NOT NULL, `status` INTEGER NOT NULL, `addtime` INTEGER NOT NULL, `endtime` INTEGER NOT NULL, PRIMARY KEY(`uid`, `queue_id`))");
                // search_history is the only table whose key is an INTEGER PRIMARY KEY, so SQLite
                // assigns id when none is supplied. Under SQLite's AUTOINCREMENT rule, ids of
                // deleted rows are not handed out again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module` INTEGER NOT NULL, `searchHistoryText` TEXT NOT NULL, `user_id` TEXT NOT NULL, `searchTime` INTEGER NOT NULL)");
                // queue_record stores one click_time per (queue_id, uid). The unique index repeats
                // the key's column order.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `queue_record` (`queue_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `click_time` INTEGER NOT NULL, PRIMARY KEY(`queue_id`, `uid`))");
                _db.execSQL("CREATE UNIQUE INDEX `index_queue_record_queue_id_uid` ON `queue_record` (`queue_id`, `uid`)");
                // dialog_notify is keyed on (id, userId). Its camelCase column names, such as
                // lastShowTime and userId, must match the validation map exactly, because column
                // lookup there is by exact name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dialog_notify` (`id` TEXT NOT NULL, `content` TEXT, `image_url` TEXT, `show` TEXT NOT NULL, `title` TEXT, `type` TEXT NOT NULL, `url` TEXT, `url_type` TEXT NOT NULL, `lastShowTime` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`id`, `userId`))");
                // Creates Room's bookkeeping table. It is absent from dropAllTables and
                // clearAllTables, so the stored identity row survives both a drop of the app
                // tables and a wipe of their rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE at a fixed id keeps a single identity row, so running table
                // creation again overwrites it rather than adding a second row. The stored string
                // must equal the first string passed to RoomOpenHelper below, or the next open
                // rejects the file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"da38180af162aeb9b0687a3c26df66fb\")");
            }

            // RoomOpenHelper calls this when it resets the schema destructively, then calls
            // createAllTables. IF EXISTS lets the drop succeed for a table that was never created,
            // and room_master_table is left for createAllTables to overwrite.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `account`");
                _db.execSQL("DROP TABLE IF EXISTS `recent_message`");
                _db.execSQL("DROP TABLE IF EXISTS `user_info`");
                _db.execSQL("DROP TABLE IF EXISTS `upload_file`");
                _db.execSQL("DROP TABLE IF EXISTS `session_model`");
                _db.execSQL("DROP TABLE IF EXISTS `group_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `friend`");
                _db.execSQL("DROP TABLE IF EXISTS `purview`");
                _db.execSQL("DROP TABLE IF EXISTS `message_new`");
                _db.execSQL("DROP TABLE IF EXISTS `recharge_his`");
                _db.execSQL("DROP TABLE IF EXISTS `switch_account`");
                _db.execSQL("DROP TABLE IF EXISTS `user_role_info`");
                _db.execSQL("DROP TABLE IF EXISTS `search_history`");
                _db.execSQL("DROP TABLE IF EXISTS `queue_record`");
                _db.execSQL("DROP TABLE IF EXISTS `dialog_notify`");
            }

            // Runs once after createAllTables on a new file and forwards to each callback
            // registered on the Room builder, in list order. The null check covers a database
            // built with no callbacks.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open. mDatabase is assigned and the invalidation tracker is set up on
            // this connection before any user callback runs, so callbacks see a database that is
            // already assigned and tracked.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // RoomOpenHelper calls this after migrations run. For each table it builds the
            // expected TableInfo from listed columns, foreign keys and indexes, reads the live
            // table with TableInfo.read, and throws IllegalStateException on a mismatch. Tables
            // are checked in sequence, and the first mismatch stops the method, so tables after it
            // are not compared in that run.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The map capacity equals the column count, 30 here. In each Column, the third
                // argument marks NOT NULL and the fourth is the column's 1-based position in the
                // primary key, with 0 for columns outside the key. user_id is the sole key column,
                // so it gets 1.
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(30);
                _columnsAccount.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
                _columnsAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsAccount.put("vip_level", new TableInfo.Column("vip_level", "TEXT", false, 0));
                _columnsAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsAccount.put("username", new TableInfo.Column("username", "TEXT", false, 0));
                _columnsAccount.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsAccount.put("lema_code", new TableInfo.Column("lema_code", "TEXT", false, 0));
                _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsAccount.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
                _columnsAccount.put("hidden_phone", new TableInfo.Column("hidden_phone", "TEXT", false, 0));
                _columnsAccount.put("phone_area_code", new TableInfo.Column("phone_area_code", "TEXT", false, 0));
                _columnsAccount.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
                _columnsAccount.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0));
                _columnsAccount.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsAccount.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0));
                _columnsAccount.put("socket_address", new TableInfo.Column("socket_address", "TEXT", false, 0));
                _columnsAccount.put("socket_port", new TableInfo.Column("socket_port", "INTEGER", true, 0));
                _columnsAccount.put("is_super", new TableInfo.Column("is_super", "INTEGER", true, 0));
                _columnsAccount.put("tcp_uid", new TableInfo.Column("tcp_uid", "TEXT", false, 0));
                _columnsAccount.put("h5_url", new TableInfo.Column("h5_url", "TEXT", false, 0));
                _columnsAccount.put("im_socket_address", new TableInfo.Column("im_socket_address", "TEXT", false, 0));
                _columnsAccount.put("im_socket_port", new TableInfo.Column("im_socket_port", "INTEGER", true, 0));
                _columnsAccount.put("im_websocket", new TableInfo.Column("im_websocket", "TEXT", false, 0));
                _columnsAccount.put("websocket", new TableInfo.Column("websocket", "TEXT", false, 0));
                _columnsAccount.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                _columnsAccount.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
                _columnsAccount.put("org_color", new TableInfo.Column("org_color", "TEXT", false, 0));
                _columnsAccount.put("org_first_name", new TableInfo.Column("org_first_name", "TEXT", false, 0));
                _columnsAccount.put("org_avatar", new TableInfo.Column("org_avatar", "TEXT", false, 0));
                _columnsAccount.put("close_mini_pay", new TableInfo.Column("close_mini_pay", "INTEGER", true, 0));
                // No table declares foreign keys, so every foreign-key set is empty. The index set
                // must list the same index names, uniqueness and column order that createAllTables
                // created for this table.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(1);
                _indicesAccount.add(new TableInfo.Index("index_account_user_id", true, Arrays.asList("user_id")));
                final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                // TableInfo.read inspects the live table, and equality with the expected TableInfo
                // decides the outcome. A difference in column definitions, key positions or
                // indexes fails the check.
                final TableInfo _existingAccount = TableInfo.read(_db, "account");
                // The message names the table and prints the expected shape before the found one.
                // Comparing the two dumps shows which column or index has drifted.
                if (!_infoAccount.equals(_existingAccount)) {
                    throw new IllegalStateException("Migration didn't properly handle account(com.zennorel.lemapay.common.database.model.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                // recent_message has 35 columns. queue_id is key position 1 and uid is position 2,
                // matching PRIMARY KEY(queue_id, uid).
                final HashMap<String, TableInfo.Column> _columnsRecentMessage = new HashMap<String, TableInfo.Column>(35);
                _columnsRecentMessage.put("queue_id", new TableInfo.Column("queue_id", "TEXT", true, 1));
                _columnsRecentMessage.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
                _columnsRecentMessage.put("friend_uid", new TableInfo.Column("friend_uid", "TEXT", false, 0));
                _columnsRecentMessage.put("friend_online", new TableInfo.Column("friend_online", "INTEGER", true, 0));
                _columnsRecentMessage.put("at_mine", new TableInfo.Column("at_mine", "INTEGER", true, 0));
                _columnsRecentMessage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsRecentMessage.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                _columnsRecentMessage.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsRecentMessage.put("recent_content", new TableInfo.Column("recent_content", "TEXT", false, 0));
                _columnsRecentMessage.put("addtime", new TableInfo.Column("addtime", "INTEGER", true, 0));
                _columnsRecentMessage.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0));
                _columnsRecentMessage.put("queue_type", new TableInfo.Column("queue_type", "INTEGER", true, 0));
                _columnsRecentMessage.put("sub_type", new TableInfo.Column("sub_type", "INTEGER", true, 0));
                _columnsRecentMessage.put("is_history", new TableInfo.Column("is_history", "INTEGER", true, 0));
                _columnsRecentMessage.put("is_mute", new TableInfo.Column("is_mute", "INTEGER", true, 0));
                _columnsRecentMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0));
                _columnsRecentMessage.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0));
                _columnsRecentMessage.put("from_uid", new TableInfo.Column("from_uid", "TEXT", false, 0));
                _columnsRecentMessage.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0));
                _columnsRecentMessage.put("draft_text", new TableInfo.Column("draft_text", "TEXT", false, 0));
                _columnsRecentMessage.put("reply_name", new TableInfo.Column("reply_name", "TEXT", false, 0));
                _columnsRecentMessage.put("at_msg_id", new TableInfo.Column("at_msg_id", "TEXT", false, 0));
                // The two BLOB columns are validated as nullable with type BLOB. Storing them as
                // TEXT in a migration would fail this check.
                _columnsRecentMessage.put("at_msg_ids_byte", new TableInfo.Column("at_msg_ids_byte", "BLOB", false, 0));
                _columnsRecentMessage.put("service_byte", new TableInfo.Column("service_byte", "BLOB", false, 0));
                _columnsRecentMessage.put("service_json", new TableInfo.Column("service_json", "TEXT", false, 0));
                _columnsRecentMessage.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0));
                _columnsRecentMessage.put("read_status", new TableInfo.Column("read_status", "INTEGER", true, 0));
                _columnsRecentMessage.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0));
                _columnsRecentMessage.put("enable_time", new TableInfo.Column("enable_time", "INTEGER", true, 0));
                _columnsRecentMessage.put("send_message_status", new TableInfo.Column("send_message_status", "INTEGER", true, 0));
                _columnsRecentMessage.put("message_status", new TableInfo.Column("message_status", "INTEGER", true, 0));
                _columnsRecentMessage.put("member_count", new TableInfo.Column("member_count", "INTEGER", true, 0));
                _columnsRecentMessage.put("last_seq_id", new TableInfo.Column("last_seq_id", "INTEGER", true, 0));
                _columnsRecentMessage.put("last_read_seq_id", new TableInfo.Column("last_read_seq_id", "INTEGER", true, 0));
                _columnsRecentMessage.put("avatar_word", new TableInfo.Column("avatar_word", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentMessage = new HashSet<TableInfo.Index>(1);
                // The index column list must keep the order queue_id then uid. An index on (uid,
                // queue_id) would count as different.
                _indicesRecentMessage.add(new TableInfo.Index("index_recent_message_queue_id_uid", true, Arrays.asList("queue_id", "uid")));
                final TableInfo _infoRecentMessage = new TableInfo("recent_message", _columnsRecentMessage, _foreignKeysRecentMessage, _indicesRecentMessage);
                final TableInfo _existingRecentMessage = TableInfo.read(_db, "recent_message");
                if (!_infoRecentMessage.equals(_existingRecentMessage)) {
                    throw new IllegalStateException("Migration didn't properly handle recent_message(com.zennorel.lemapay.common.database.persistence.RecentMessage).\n"
                            + " Expected:\n" + _infoRecentMessage + "\n"
                            + " Found:\n" + _existingRecentMessage);
                }
                // user_info has 18 columns. The index set is created with capacity 0 and left
                // empty, because no index is created for this table.
                final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(18);
                _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
                _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsUserInfo.put("username", new TableInfo.Column("username", "TEXT", false, 0));
                _columnsUserInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsUserInfo.put("phone_area_code", new TableInfo.Column("phone_area_code", "TEXT", false, 0));
                _columnsUserInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
                _columnsUserInfo.put("country", new TableInfo.Column("country", "TEXT", false, 0));
                // Expected as INTEGER NOT NULL to match the DDL for user_info. Changing only one
                // of the two places makes validation fail after the next migration.
                _columnsUserInfo.put("queue_id", new TableInfo.Column("queue_id", "INTEGER", true, 0));
                _columnsUserInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsUserInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsUserInfo.put("is_online", new TableInfo.Column("is_online", "INTEGER", true, 0));
                _columnsUserInfo.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
                _columnsUserInfo.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                _columnsUserInfo.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0));
                _columnsUserInfo.put("is_kf", new TableInfo.Column("is_kf", "INTEGER", true, 0));
                _columnsUserInfo.put("kf_json", new TableInfo.Column("kf_json", "TEXT", false, 0));
                _columnsUserInfo.put("lekf_json", new TableInfo.Column("lekf_json", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
                final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
                if (!_infoUserInfo.equals(_existingUserInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle user_info(com.zennorel.lemapay.ui.leservice.model.UserInfoBean).\n"
                            + " Expected:\n" + _infoUserInfo + "\n"
                            + " Found:\n" + _existingUserInfo);
                }
                // upload_file has six columns, with md5_name as the only key column and size as
                // the only required integer.
                final HashMap<String, TableInfo.Column> _columnsUploadFile = new HashMap<String, TableInfo.Column>(6);
                _columnsUploadFile.put("md5_name", new TableInfo.Column("md5_name", "TEXT", true, 1));
                _columnsUploadFile.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
                _columnsUploadFile.put("realname", new TableInfo.Column("realname", "TEXT", false, 0));
                _columnsUploadFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                _columnsUploadFile.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsUploadFile.put("path", new TableInfo.Column("path", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUploadFile = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUploadFile = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUploadFile = new TableInfo("upload_file", _columnsUploadFile, _foreignKeysUploadFile, _indicesUploadFile);
                final TableInfo _existingUploadFile = TableInfo.read(_db, "upload_file");
                if (!_infoUploadFile.equals(_existingUploadFile)) {
                    throw new IllegalStateException("Migration didn't properly handle upload_file(com.zennorel.lemapay.common.UploadFileBean).\n"
                            + " Expected:\n" + _infoUploadFile + "\n"
                            + " Found:\n" + _existingUploadFile);
                }
                // session_model has three columns. The key positions, queue_id 1 and uid 2, must
                // agree with the unique index's column order.
                final HashMap<String, TableInfo.Column> _columnsSessionModel = new HashMap<String, TableInfo.Column>(3);
                _columnsSessionModel.put("queue_id", new TableInfo.Column("queue_id", "TEXT", true, 1));
                _columnsSessionModel.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
                _columnsSessionModel.put("is_mute", new TableInfo.Column("is_mute", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSessionModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSessionModel = new HashSet<TableInfo.Index>(1);
                _indicesSessionModel.add(new TableInfo.Index("index_session_model_queue_id_uid", true, Arrays.asList("queue_id", "uid")));
                final TableInfo _infoSessionModel = new TableInfo("session_model", _columnsSessionModel, _foreignKeysSessionModel, _indicesSessionModel);
                final TableInfo _existingSessionModel = TableInfo.read(_db, "session_model");
                if (!_infoSessionModel.equals(_existingSessionModel)) {
                    throw new IllegalStateException("Migration didn't properly handle session_model(com.zennorel.lemapay.common.database.model.SessionModel).\n"
                            + " Expected:\n" + _infoSessionModel + "\n"
                            + " Found:\n" + _existingSessionModel);
                }
                // account is put first but carries key position 2, and queue_id carries position
                // 1. Key positions come from PRIMARY KEY(queue_id, account), and the insertion
                // order of the HashMap plays no part in the comparison.
                final HashMap<String, TableInfo.Column> _columnsGroupDetail = new HashMap<String, TableInfo.Column>(9);
                _columnsGroupDetail.put("account", new TableInfo.Column("account", "TEXT", true, 2));
                _columnsGroupDetail.put("queue_id", new TableInfo.Column("queue_id", "TEXT", true, 1));
                _columnsGroupDetail.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsGroupDetail.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsGroupDetail.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
                _columnsGroupDetail.put("online", new TableInfo.Column("online", "INTEGER", true, 0));
                _columnsGroupDetail.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                _columnsGroupDetail.put("user_list_byte", new TableInfo.Column("user_list_byte", "BLOB", false, 0));
                _columnsGroupDetail.put("addtime", new TableInfo.Column("addtime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupDetail = new HashSet<TableInfo.Index>(1);
                // The index lists queue_id before account, exactly as CREATE UNIQUE INDEX for
                // group_detail does.
                _indicesGroupDetail.add(new TableInfo.Index("index_group_detail_queue_id_account", true, Arrays.asList("queue_id", "account")));
                final TableInfo _infoGroupDetail = new TableInfo("group_detail", _columnsGroupDetail, _foreignKeysGroupDetail, _indicesGroupDetail);
                final TableInfo _existingGroupDetail = TableInfo.read(_db, "group_detail");
                if (!_infoGroupDetail.equals(_existingGroupDetail)) {
                    throw new IllegalStateException("Migration didn't properly handle group_detail(com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel).\n"
                            + " Expected:\n" + _infoGroupDetail + "\n"
                            + " Found:\n" + _existingGroupDetail);
                }
                // friend has 13 columns. account is key position 1 and uid is position 2,
                // following PRIMARY KEY(account, uid).
                final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(13);
                _columnsFriend.put("account", new TableInfo.Column("account", "TEXT", true, 1));
                _columnsFriend.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
                _columnsFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsFriend.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0));
                _columnsFriend.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsFriend.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsFriend.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsFriend.put("is_online", new TableInfo.Column("is_online", "INTEGER", true, 0));
                _columnsFriend.put("queue_id", new TableInfo.Column("queue_id", "TEXT", false, 0));
                _columnsFriend.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
                _columnsFriend.put("first_char", new TableInfo.Column("first_char", "TEXT", false, 0));
                _columnsFriend.put("name_py", new TableInfo.Column("name_py", "TEXT", false, 0));
                _columnsFriend.put("first_last_py", new TableInfo.Column("first_last_py", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(1);
                // Unlike group_detail, this index lists account first, matching both the friend
                // key order and its CREATE statement.
                _indicesFriend.add(new TableInfo.Index("index_friend_account_uid", true, Arrays.asList("account", "uid")));
                final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
                final TableInfo _existingFriend = TableInfo.read(_db, "friend");
                if (!_infoFriend.equals(_existingFriend)) {
                    throw new IllegalStateException("Migration didn't properly handle friend(com.zennorel.lemapay.ui.chat.model.FriendModel).\n"
                            + " Expected:\n" + _infoFriend + "\n"
                            + " Found:\n" + _existingFriend);
                }
                // purview has five columns, with account as its single key column.
                final HashMap<String, TableInfo.Column> _columnsPurview = new HashMap<String, TableInfo.Column>(5);
                _columnsPurview.put("account", new TableInfo.Column("account", "TEXT", true, 1));
                _columnsPurview.put("authority", new TableInfo.Column("authority", "INTEGER", true, 0));
                _columnsPurview.put("authority_ban", new TableInfo.Column("authority_ban", "INTEGER", true, 0));
                _columnsPurview.put("manager_name", new TableInfo.Column("manager_name", "TEXT", false, 0));
                _columnsPurview.put("manager_code", new TableInfo.Column("manager_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurview = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPurview = new HashSet<TableInfo.Index>(1);
                _indicesPurview.add(new TableInfo.Index("index_purview_account", true, Arrays.asList("account")));
                final TableInfo _infoPurview = new TableInfo("purview", _columnsPurview, _foreignKeysPurview, _indicesPurview);
                final TableInfo _existingPurview = TableInfo.read(_db, "purview");
                if (!_infoPurview.equals(_existingPurview)) {
                    throw new IllegalStateException("Migration didn't properly handle purview(com.zennorel.lemapay.common.database.model.Purview).\n"
                            + " Expected:\n" + _infoPurview + "\n"
                            + " Found:\n" + _existingPurview);
                }
                // message_new has 27 columns. msg_id is key position 1 and uid is position 2, and
                // the index set is left empty.
                final HashMap<String, TableInfo.Column> _columnsMessageNew = new HashMap<String, TableInfo.Column>(27);
                _columnsMessageNew.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1));
                _columnsMessageNew.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
                _columnsMessageNew.put("from_uid", new TableInfo.Column("from_uid", "TEXT", false, 0));
                _columnsMessageNew.put("addtime", new TableInfo.Column("addtime", "INTEGER", true, 0));
                _columnsMessageNew.put("msg_type", new TableInfo.Column("msg_type", "INTEGER", true, 0));
                _columnsMessageNew.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
                _columnsMessageNew.put("queue_id", new TableInfo.Column("queue_id", "TEXT", false, 0));
                _columnsMessageNew.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
                _columnsMessageNew.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsMessageNew.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0));
                _columnsMessageNew.put("is_edit", new TableInfo.Column("is_edit", "INTEGER", true, 0));
                _columnsMessageNew.put("edittime", new TableInfo.Column("edittime", "INTEGER", true, 0));
                _columnsMessageNew.put("queue_type", new TableInfo.Column("queue_type", "INTEGER", true, 0));
                _columnsMessageNew.put("is_reply", new TableInfo.Column("is_reply", "INTEGER", true, 0));
                _columnsMessageNew.put("is_forward", new TableInfo.Column("is_forward", "INTEGER", true, 0));
                _columnsMessageNew.put("been_readed", new TableInfo.Column("been_readed", "INTEGER", true, 0));
                _columnsMessageNew.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsMessageNew.put("seq_id", new TableInfo.Column("seq_id", "INTEGER", true, 0));
                _columnsMessageNew.put("content_json", new TableInfo.Column("content_json", "TEXT", false, 0));
                _columnsMessageNew.put("reply_json", new TableInfo.Column("reply_json", "TEXT", false, 0));
                _columnsMessageNew.put("forward_json", new TableInfo.Column("forward_json", "TEXT", false, 0));
                _columnsMessageNew.put("reply_msg_type", new TableInfo.Column("reply_msg_type", "INTEGER", true, 0));
                _columnsMessageNew.put("forward_msg_type", new TableInfo.Column("forward_msg_type", "INTEGER", true, 0));
                _columnsMessageNew.put("message_status", new TableInfo.Column("message_status", "INTEGER", true, 0));
                _columnsMessageNew.put("via_json", new TableInfo.Column("via_json", "TEXT", false, 0));
                _columnsMessageNew.put("operation_type", new TableInfo.Column("operation_type", "INTEGER", true, 0));
                _columnsMessageNew.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageNew = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageNew = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessageNew = new TableInfo("message_new", _columnsMessageNew, _foreignKeysMessageNew, _indicesMessageNew);
                final TableInfo _existingMessageNew = TableInfo.read(_db, "message_new");
                if (!_infoMessageNew.equals(_existingMessageNew)) {
                    throw new IllegalStateException("Migration didn't properly handle message_new(com.zennorel.lemapay.im.chat.MessageBean).\n"
                            + " Expected:\n" + _infoMessageNew + "\n"
                            + " Found:\n" + _existingMessageNew);
                }
                // uid is NOT NULL but has key position 0 because it is outside the key. code is
                // position 1 and user_id is position 2. Every column here is marked NOT NULL,
                // mirroring the DDL in which all eight columns carry NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsRechargeHis = new HashMap<String, TableInfo.Column>(8);
                _columnsRechargeHis.put("uid", new TableInfo.Column("uid", "TEXT", true, 0));
                _columnsRechargeHis.put("code", new TableInfo.Column("code", "TEXT", true, 1));
                _columnsRechargeHis.put("nick_name", new TableInfo.Column("nick_name", "TEXT", true, 0));
                _columnsRechargeHis.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
                _columnsRechargeHis.put("color", new TableInfo.Column("color", "TEXT", true, 0));
                _columnsRechargeHis.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0));
                _columnsRechargeHis.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2));
                _columnsRechargeHis.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRechargeHis = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRechargeHis = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRechargeHis = new TableInfo("recharge_his", _columnsRechargeHis, _foreignKeysRechargeHis, _indicesRechargeHis);
                final TableInfo _existingRechargeHis = TableInfo.read(_db, "recharge_his");
                if (!_infoRechargeHis.equals(_existingRechargeHis)) {
                    throw new IllegalStateException("Migration didn't properly handle recharge_his(com.zennorel.lemapay.ui.wealth.model.UserInfoModel).\n"
                            + " Expected:\n" + _infoRechargeHis + "\n"
                            + " Found:\n" + _existingRechargeHis);
                }
                // switch_account has 13 columns, with uid as its single key column and a unique
                // index on uid.
                final HashMap<String, TableInfo.Column> _columnsSwitchAccount = new HashMap<String, TableInfo.Column>(13);
                _columnsSwitchAccount.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
                _columnsSwitchAccount.put("code", new TableInfo.Column("code", "TEXT", false, 0));
                _columnsSwitchAccount.put("flow_status", new TableInfo.Column("flow_status", "TEXT", false, 0));
                _columnsSwitchAccount.put("groups", new TableInfo.Column("groups", "TEXT", false, 0));
                _columnsSwitchAccount.put("is_super", new TableInfo.Column("is_super", "INTEGER", true, 0));
                _columnsSwitchAccount.put("lema_name", new TableInfo.Column("lema_name", "TEXT", false, 0));
                _columnsSwitchAccount.put("login_in", new TableInfo.Column("login_in", "INTEGER", true, 0));
                _columnsSwitchAccount.put("origin", new TableInfo.Column("origin", "TEXT", false, 0));
                _columnsSwitchAccount.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsSwitchAccount.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsSwitchAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsSwitchAccount.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                _columnsSwitchAccount.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSwitchAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSwitchAccount = new HashSet<TableInfo.Index>(1);
                _indicesSwitchAccount.add(new TableInfo.Index("index_switch_account_uid", true, Arrays.asList("uid")));
                final TableInfo _infoSwitchAccount = new TableInfo("switch_account", _columnsSwitchAccount, _foreignKeysSwitchAccount, _indicesSwitchAccount);
                final TableInfo _existingSwitchAccount = TableInfo.read(_db, "switch_account");
                if (!_infoSwitchAccount.equals(_existingSwitchAccount)) {
                    throw new IllegalStateException("Migration didn't properly handle switch_account(com.zennorel.lemapay.ui.splash.model.SwitchAccountModel).\n"
                            + " Expected:\n" + _infoSwitchAccount + "\n"
                            + " Found:\n" + _existingSwitchAccount);
                }
                // uid is key position 1 and queue_id is position 2, following PRIMARY KEY(uid,
                // queue_id) for this table.
                final HashMap<String, TableInfo.Column> _columnsUserRoleInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsUserRoleInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
                _columnsUserRoleInfo.put("queue_id", new TableInfo.Column("queue_id", "TEXT", true, 2));
                _columnsUserRoleInfo.put("role", new TableInfo.Column("role", "INTEGER", true, 0));
                _columnsUserRoleInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsUserRoleInfo.put("addtime", new TableInfo.Column("addtime", "INTEGER", true, 0));
                _columnsUserRoleInfo.put("endtime", new TableInfo.Column("endtime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserRoleInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserRoleInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserRoleInfo = new TableInfo("user_role_info", _columnsUserRoleInfo, _foreignKeysUserRoleInfo, _indicesUserRoleInfo);
                final TableInfo _existingUserRoleInfo = TableInfo.read(_db, "user_role_info");
                if (!_infoUserRoleInfo.equals(_existingUserRoleInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle user_role_info(com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean).\n"
                            + " Expected:\n" + _infoUserRoleInfo + "\n"
                            + " Found:\n" + _existingUserRoleInfo);
                }
                // id is expected as a NOT NULL INTEGER at key position 1. searchHistoryText and
                // user_id are required TEXT columns.
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(5);
                _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSearchHistory.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
                _columnsSearchHistory.put("searchHistoryText", new TableInfo.Column("searchHistoryText", "TEXT", true, 0));
                _columnsSearchHistory.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
                _columnsSearchHistory.put("searchTime", new TableInfo.Column("searchTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
                if (!_infoSearchHistory.equals(_existingSearchHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle search_history(com.zennorel.lemapay.ui.demand.model.SearchHistoryModel).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
                // queue_record has three columns, and both key columns appear in its unique index
                // in key order.
                final HashMap<String, TableInfo.Column> _columnsQueueRecord = new HashMap<String, TableInfo.Column>(3);
                _columnsQueueRecord.put("queue_id", new TableInfo.Column("queue_id", "TEXT", true, 1));
                _columnsQueueRecord.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
                _columnsQueueRecord.put("click_time", new TableInfo.Column("click_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQueueRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesQueueRecord = new HashSet<TableInfo.Index>(1);
                _indicesQueueRecord.add(new TableInfo.Index("index_queue_record_queue_id_uid", true, Arrays.asList("queue_id", "uid")));
                final TableInfo _infoQueueRecord = new TableInfo("queue_record", _columnsQueueRecord, _foreignKeysQueueRecord, _indicesQueueRecord);
                final TableInfo _existingQueueRecord = TableInfo.read(_db, "queue_record");
                if (!_infoQueueRecord.equals(_existingQueueRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle queue_record(com.zennorel.lemapay.ui.chat.model.QueueRecordModel).\n"
                            + " Expected:\n" + _infoQueueRecord + "\n"
                            + " Found:\n" + _existingQueueRecord);
                }
                // userId is listed last but holds key position 2 after id at position 1, following
                // PRIMARY KEY(id, userId).
                final HashMap<String, TableInfo.Column> _columnsDialogNotify = new HashMap<String, TableInfo.Column>(11);
                _columnsDialogNotify.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsDialogNotify.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsDialogNotify.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
                // show, type and url_type are NOT NULL TEXT here, while content, image_url, title
                // and url stay nullable. This matches the dialog_notify DDL column for column.
                _columnsDialogNotify.put("show", new TableInfo.Column("show", "TEXT", true, 0));
                _columnsDialogNotify.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsDialogNotify.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsDialogNotify.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsDialogNotify.put("url_type", new TableInfo.Column("url_type", "TEXT", true, 0));
                _columnsDialogNotify.put("lastShowTime", new TableInfo.Column("lastShowTime", "INTEGER", true, 0));
                _columnsDialogNotify.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0));
                _columnsDialogNotify.put("userId", new TableInfo.Column("userId", "TEXT", true, 2));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDialogNotify = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDialogNotify = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDialogNotify = new TableInfo("dialog_notify", _columnsDialogNotify, _foreignKeysDialogNotify, _indicesDialogNotify);
                final TableInfo _existingDialogNotify = TableInfo.read(_db, "dialog_notify");
                if (!_infoDialogNotify.equals(_existingDialogNotify)) {
                    throw new IllegalStateException("Migration didn't properly handle dialog_notify(com.zennorel.lemapay.ui.home.model.DialogNotifyModel).\n"
                            + " Expected:\n" + _infoDialogNotify + "\n"
                            + " Found:\n" + _existingDialogNotify);
                }
            }
        }, "da38180af162aeb9b0687a3c26df66fb", "345ac0e0ddb3f934a848ff4f34f57116");
        // Builds the open-helper configuration from the context and file name in the Room
        // configuration, plus the callback built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the Room configuration chooses the SQLite binding that is used. The
        // callback above runs when a connection is opened through the returned helper.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Lists every table that observers may watch. Changes to a table missing from this list are
    // not reported to observers, so the list must stay in step with the tables created in
    // createAllTables.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "account","recent_message","user_info","upload_file","session_model","group_detail","friend","purview","message_new","recharge_his","switch_account","user_role_info","search_history","queue_record","dialog_notify");
    }

    // Empties all fifteen app tables but keeps their definitions and room_master_table, then
    // checkpoints and vacuums to shrink the file.
    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread unless the Room builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase rather than _db directly, so the
            // invalidation tracker can report the deletions when the transaction ends. If any
            // DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back all
            // of the deletes.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `account`");
            _db.execSQL("DELETE FROM `recent_message`");
            _db.execSQL("DELETE FROM `user_info`");
            _db.execSQL("DELETE FROM `upload_file`");
            _db.execSQL("DELETE FROM `session_model`");
            _db.execSQL("DELETE FROM `group_detail`");
            _db.execSQL("DELETE FROM `friend`");
            _db.execSQL("DELETE FROM `purview`");
            _db.execSQL("DELETE FROM `message_new`");
            _db.execSQL("DELETE FROM `recharge_his`");
            _db.execSQL("DELETE FROM `switch_account`");
            _db.execSQL("DELETE FROM `user_role_info`");
            _db.execSQL("DELETE FROM `search_history`");
            _db.execSQL("DELETE FROM `queue_record`");
            _db.execSQL("DELETE FROM `dialog_notify`");
            // Reached only after all fifteen DELETE statements succeed, and marks the batch for
            // commit.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. If clearAllTables was called
            // inside an outer transaction, the connection is still in one here, and the vacuum is
            // skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Uses double-checked lazy creation. The unlocked read returns a cached DAO cheaply. On null,
    // the lock on this database object is taken and the field is checked again, so threads racing
    // on first use build only one AccountDao_Impl. Every getter here locks the same object, so
    // first-time creation of different DAOs is serialized.
    @Override
    public AccountDao getAccountDao() {
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                // The second check inside the lock matters because a thread that waited while
                // another thread built the DAO finds it here and skips construction.
                if(_accountDao == null) {
                    _accountDao = new AccountDao_Impl(this);
                }
                return _accountDao;
            }
        }
    }

    // Same pattern as getAccountDao. The DialogNotifyDao_Impl is constructed with this database,
    // so it works on this instance's connection.
    @Override
    public DialogNotifyDao getDialogNotifyDao() {
        if (_dialogNotifyDao != null) {
            return _dialogNotifyDao;
        } else {
            synchronized(this) {
                if(_dialogNotifyDao == null) {
                    _dialogNotifyDao = new DialogNotifyDao_Impl(this);
                }
                return _dialogNotifyDao;
            }
        }
    }

    // Same pattern as getAccountDao. A FriendDao_Impl is built at most once per database object.
    @Override
    public FriendDao getFriendDao() {
        if (_friendDao != null) {
            return _friendDao;
        } else {
            synchronized(this) {
                if(_friendDao == null) {
                    _friendDao = new FriendDao_Impl(this);
                }
                return _friendDao;
            }
        }
    }

    // Same pattern as getAccountDao. The HistorySearchDao is cached after its first construction
    // and returned directly afterwards.
    @Override
    public HistorySearchDao getHistorySearchDao() {
        if (_historySearchDao != null) {
            return _historySearchDao;
        } else {
            synchronized(this) {
                if(_historySearchDao == null) {
                    _historySearchDao = new HistorySearchDao_Impl(this);
                }
                return _historySearchDao;
            }
        }
    }

    // Same pattern as getAccountDao. MessageDao_Impl is constructed with this database.
    @Override
    public MessageDao getMessageDao() {
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized(this) {
                if(_messageDao == null) {
                    _messageDao = new MessageDao_Impl(this);
                }
                return _messageDao;
            }
        }
    }

    // Same pattern as getAccountDao. The lock is on this instance, so it can also hold back other
    // code that synchronizes on the database object.
    @Override
    public PurviewDao getPurviewDao() {
        if (_purviewDao != null) {
            return _purviewDao;
        } else {
            synchronized(this) {
                if(_purviewDao == null) {
                    _purviewDao = new PurviewDao_Impl(this);
                }
                return _purviewDao;
            }
        }
    }

    // Same pattern as getAccountDao. QueueRecordDao_Impl is built at most once.
    @Override
    public QueueRecordDao getQueueRecordDao() {
        if (_queueRecordDao != null) {
            return _queueRecordDao;
        } else {
            synchronized(this) {
                if(_queueRecordDao == null) {
                    _queueRecordDao = new QueueRecordDao_Impl(this);
                }
                return _queueRecordDao;
            }
        }
    }

    // Same pattern as getAccountDao, caching RechargeHisDao_Impl in _rechargeHisDao.
    @Override
    public RechargeHisDao getRechargeHisDao() {
        if (_rechargeHisDao != null) {
            return _rechargeHisDao;
        } else {
            synchronized(this) {
                if(_rechargeHisDao == null) {
                    _rechargeHisDao = new RechargeHisDao_Impl(this);
                }
                return _rechargeHisDao;
            }
        }
    }

    // Same pattern as getAccountDao. The cached SwitchAccountDao is never cleared, so it survives
    // clearAllTables.
    @Override
    public SwitchAccountDao getSwitchAccountDao() {
        if (_switchAccountDao != null) {
            return _switchAccountDao;
        } else {
            synchronized(this) {
                if(_switchAccountDao == null) {
                    _switchAccountDao = new SwitchAccountDao_Impl(this);
                }
                return _switchAccountDao;
            }
        }
    }

    // Overrides the base method named groupDetailDao rather than a get-prefixed name, using the
    // same double-checked creation.
    @Override
    public GroupDetailDao groupDetailDao() {
        if (_groupDetailDao != null) {
            return _groupDetailDao;
        } else {
            synchronized(this) {
                if(_groupDetailDao == null) {
                    _groupDetailDao = new GroupDetailDao_Impl(this);
                }
                return _groupDetailDao;
            }
        }
    }

    // Same pattern as getAccountDao. RecentMessageDao_Impl is constructed with this database on
    // the first call.
    @Override
    public RecentMessageDao recentMessageDao() {
        if (_recentMessageDao != null) {
            return _recentMessageDao;
        } else {
            synchronized(this) {
                if(_recentMessageDao == null) {
                    _recentMessageDao = new RecentMessageDao_Impl(this);
                }
                return _recentMessageDao;
            }
        }
    }

    // Same pattern as getAccountDao, caching SessionModelDao_Impl in _sessionModelDao.
    @Override
    public SessionModelDao sessionModelDao() {
        if (_sessionModelDao != null) {
            return _sessionModelDao;
        } else {
            synchronized(this) {
                if(_sessionModelDao == null) {
                    _sessionModelDao = new SessionModelDao_Impl(this);
                }
                return _sessionModelDao;
            }
        }
    }

    // Same pattern as getAccountDao. UploadFileDao_Impl is built on the first call and returned
    // directly afterwards.
    @Override
    public UploadFileDao uploadFileDao() {
        if (_uploadFileDao != null) {
            return _uploadFileDao;
        } else {
            synchronized(this) {
                if(_uploadFileDao == null) {
                    _uploadFileDao = new UploadFileDao_Impl(this);
                }
                return _uploadFileDao;
            }
        }
    }

    // Same pattern as getAccountDao. The first caller pays the construction cost, and later
    // callers take the unlocked path.
    @Override
    public UserInfoDao userInfoDao() {
        if (_userInfoDao != null) {
            return _userInfoDao;
        } else {
            synchronized(this) {
                if(_userInfoDao == null) {
                    _userInfoDao = new UserInfoDao_Impl(this);
                }
                return _userInfoDao;
            }
        }
    }

    // Returns the RoleUserInfoDao cached in _roleUserInfoDao. This getter's name uses the word
    // order user-role, while its type and field use role-user.
    @Override
    public RoleUserInfoDao userRoleInfoDao() {
        if (_roleUserInfoDao != null) {
            return _roleUserInfoDao;
        } else {
            synchronized(this) {
                if(_roleUserInfoDao == null) {
                    _roleUserInfoDao = new RoleUserInfoDao_Impl(this);
                }
                return _roleUserInfoDao;
            }
        }
    }
}
