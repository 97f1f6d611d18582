/*
 * Holds Room Migration objects that move the database schema forward one version at a time, from 1
 * up to 13. When they are registered, Room runs the consecutive steps from the installed version
 * up to the current one, so each step must leave the schema the way the next step and the entity
 * classes expect. Every step runs raw SQL through execSQL on the database that Room passes in.
 * Columns added to existing tables as NOT NULL carry a DEFAULT, which SQLite needs in order to
 * fill rows that already exist.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object MigrationUtils {
    /**
     * This is the largest step: it creates purview, recharge_his and message_new, and adds columns
     * to account, message, recent_message and user_info. Existing account rows get is_super 0 and
     * user_type 0 from the defaults.
     */
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `purview` (`account` TEXT NOT NULL,`authority` INTEGER NOT NULL DEFAULT 0,`manager_name` TEXT,`manager_code` TEXT,PRIMARY KEY(`account`))")
            database.execSQL("CREATE UNIQUE INDEX  index_purview_account ON `purview` (account)")
            database.execSQL("ALTER TABLE account ADD COLUMN is_super INTEGER NOT NULL DEFAULT 0 ")
            database.execSQL("ALTER TABLE account ADD COLUMN color TEXT")
            database.execSQL("ALTER TABLE message ADD COLUMN operation_type INTEGER NOT NULL DEFAULT 0 ")
            database.execSQL("ALTER TABLE account ADD COLUMN first_name TEXT")
            database.execSQL("ALTER TABLE account ADD COLUMN org_color TEXT")
            database.execSQL("ALTER TABLE account ADD COLUMN org_first_name TEXT")
            database.execSQL("ALTER TABLE account ADD COLUMN org_avatar TEXT")
            database.execSQL("ALTER TABLE recent_message  ADD COLUMN reply_name TEXT")
            database.execSQL("ALTER TABLE recent_message  ADD COLUMN sub_type INTEGER NOT NULL DEFAULT 0")
            // recharge_his is keyed by code and user_id together, so a code can appear once per
            // user.
            database.execSQL("CREATE TABLE IF NOT EXISTS `recharge_his` (`uid` TEXT NOT NULL,`code` TEXT NOT NULL ," +
                    "`nick_name` TEXT NOT NULL,`user_id` TEXT NOT NULL,`time` INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY(`code`,`user_id`))")
            database.execSQL("ALTER TABLE account ADD COLUMN user_type INTEGER NOT NULL DEFAULT 0 ")
            database.execSQL("ALTER TABLE user_info  ADD COLUMN kf_json TEXT")
            database.execSQL("ALTER TABLE user_info ADD COLUMN is_kf INTEGER NOT NULL DEFAULT 0 ")

            // message_new uses a composite key of msg_id and uid; message_status defaults to 1,
            // while the other integer-like columns default to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `message_new` (`msg_id` TEXT NOT NULL,`uid` TEXT NOT NULL,`from_uid` TEXT , `addtime` INTEGER NOT NULL DEFAULT 0, `msg_type` INTEGER NOT NULL DEFAULT 0,`uuid` TEXT " +
                ",`queue_id` TEXT ,`nickname` TEXT,`type` INTEGRE NOT NULL DEFAULT 0,`unread_count` INTEGRE NOT NULL DEFAULT 0" +
                ",`is_edit` INTEGRE NOT NULL DEFAULT 0,`edittime` INTEGRE NOT NULL DEFAULT 0,`queue_type` INTEGRE NOT NULL DEFAULT 0" +
                ",`is_reply` INTEGRE NOT NULL DEFAULT 0,`is_forward` INTEGRE NOT NULL DEFAULT 0,`been_readed` INTEGRE NOT NULL DEFAULT 0,`status` INTEGRE NOT NULL DEFAULT 0" +
                ",`content_json` TEXT,`reply_json` TEXT,`forward_json` TEXT" +
                ",`reply_msg_type` INTEGRE NOT NULL DEFAULT 0 ,`forward_msg_type` INTEGRE NOT NULL DEFAULT 0" +
                ",`seq_id` INTEGRE NOT NULL DEFAULT 0" +
                ", message_status INTEGER NOT NULL DEFAULT 1" +
                ",`via_json` TEXT,`operation_type` INTEGRE NOT NULL DEFAULT 0" +
                ", " +
                " PRIMARY KEY(`msg_id`,`uid`))")
        }
    }

    /**
     * Adds close_mini_pay to account, creates queue_record keyed by queue_id and uid, and adds
     * is_history to recent_message; the new integer columns default to 0.
     */
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE account ADD COLUMN close_mini_pay INTEGER NOT NULL DEFAULT 0 ")
            database.execSQL("CREATE TABLE IF NOT EXISTS `queue_record` (`uid` TEXT NOT NULL,`queue_id` TEXT NOT NULL ," +
                    "`click_time` INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY(`queue_id`,`uid`))")
            database.execSQL("CREATE UNIQUE INDEX  index_queue_record_queue_id_uid ON `queue_record` (queue_id,uid)")
            database.execSQL("ALTER TABLE recent_message  ADD COLUMN is_history INTEGER NOT NULL DEFAULT 0")
        }
    }


    /**
     * The column is nullable, so existing recent_message rows get null for service_json.
     */
    val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE recent_message  ADD COLUMN service_json TEXT")

        }
    }

    /**
     * switch_account is created without first_name, and the ALTER TABLE right after adds it, so it
     * becomes the last column.
     */
    val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `switch_account` (`uid` TEXT NOT NULL,`code` TEXT," +
                "`flow_status` TEXT,`groups` TEXT,`is_super` INTEGER NOT NULL DEFAULT 0,`lema_name` TEXT,`login_in` INTEGER NOT NULL DEFAULT 0," +
                "`origin` TEXT,`status` INTEGER NOT NULL DEFAULT 0,`type` INTEGER NOT NULL DEFAULT 0,`avatar` TEXT,`color` TEXT," +
                "PRIMARY KEY(`uid`))")
            database.execSQL("CREATE UNIQUE INDEX  index_switch_account_uid ON `switch_account` (uid)")
            database.execSQL("ALTER TABLE switch_account  ADD COLUMN first_name TEXT")
        }
    }

    /**
     * user_role_info is keyed by uid and queue_id; role, status and both time columns start at 0.
     */
    val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE user_info  ADD COLUMN lekf_json TEXT")
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_role_info` (`uid` TEXT NOT NULL,`queue_id` TEXT NOT NULL,`role` INTEGER NOT NULL DEFAULT 0" +
                " , `status` INTEGER NOT NULL DEFAULT 0, `addtime` INTEGER NOT NULL DEFAULT 0,`endtime` INTEGER NOT NULL DEFAULT 0 , " +
                "PRIMARY KEY(`uid`,`queue_id`))")
        }
    }

    /**
     * Alters message_new, which MIGRATION_1_2 created; existing rows get version 0.
     */
    val MIGRATION_6_7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE message_new  ADD COLUMN version INTEGER NOT NULL DEFAULT 0 ")
        }
    }

    /**
     * The three new recharge_his columns are NOT NULL, so existing rows receive the empty-string
     * default.
     */
    val MIGRATION_7_8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE recharge_his  ADD COLUMN avatar TEXT NOT NULL DEFAULT '' ")
            database.execSQL("ALTER TABLE recharge_his  ADD COLUMN color TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE recharge_his  ADD COLUMN first_name TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * search_history is the table HistorySearchDao filters by module and user_id; id alone is the
     * primary key.
     */
    val MIGRATION_8_9: Migration = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER NOT NULL DEFAULT 0," +
                "`module` INTEGER NOT NULL DEFAULT 0,`searchTime` INTEGER NOT NULL DEFAULT 0" +
                ",`user_id` TEXT NOT NULL,`searchHistoryText` TEXT NOT NULL,PRIMARY KEY(`id`))")
        }
    }

    /**
     * Adds a nullable websocket column to account, so existing rows hold null.
     */
    val MIGRATION_9_10: Migration = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE account  ADD COLUMN websocket TEXT")
        }
    }

    /**
     * dialog_notify is keyed by id plus userId, which is the key DialogNotifyDao's REPLACE insert
     * relies on. lastShowTime and showTime are NOT NULL with no default, which works here because
     * the table starts empty.
     */
    val MIGRATION_10_11: Migration = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `dialog_notify` (`id` Text NOT NULL ," +
                "`content` TEXT ,`image_url` TEXT, `userId` TEXT NOT NULL , `show` TEXT NOT NULL, " +
                "`title` TEXT ,`type` TEXT NOT NULL, `url` TEXT , `url_type` TEXT  NOT NULL, " +
                "`lastShowTime` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`,`userId`))")
        }
    }

    /**
     * recent_message rows gain a nullable avatar_word.
     */
    val MIGRATION_11_12: Migration = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE recent_message  ADD COLUMN avatar_word TEXT")
        }
    }


    /**
     * Extends purview from MIGRATION_1_2; existing rows get authority_ban 0.
     */
    val MIGRATION_12_13: Migration = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE purview  ADD COLUMN authority_ban INTEGER NOT NULL  default 0")
        }
    }

}
