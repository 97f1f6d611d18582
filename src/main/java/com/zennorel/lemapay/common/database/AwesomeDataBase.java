/*
 * Declares the app's Room database over fifteen entity classes and hands out one shared instance
 * through getInstance; the abstract getters return the DAOs, whose implementations Room supplies.
 * The first getInstance call builds the database under a class lock. Before building, it deletes
 * an older database file once, tracked by a shared-preferences flag, and then opens the new file
 * through SafeHelperFactory so it is stored encrypted. Later calls return the cached instance
 * without locking.
 */
package com.zennorel.lemapay.common.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zennorel.lemapay.common.UploadFileBean;
import com.zennorel.lemapay.common.database.dao.AccountDao;
import com.zennorel.lemapay.common.database.dao.FriendDao;
import com.zennorel.lemapay.common.database.dao.GroupDetailDao;
import com.zennorel.lemapay.common.database.dao.MessageDao;
import com.zennorel.lemapay.common.database.dao.SessionModelDao;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.database.model.Purview;
import com.zennorel.lemapay.common.database.persistence.DialogNotifyDao;
import com.zennorel.lemapay.common.database.persistence.HistorySearchDao;
import com.zennorel.lemapay.common.database.persistence.PurviewDao;
import com.zennorel.lemapay.common.database.persistence.QueueRecordDao;
import com.zennorel.lemapay.common.database.persistence.RecentMessage;
import com.zennorel.lemapay.common.database.persistence.RecentMessageDao;
import com.zennorel.lemapay.common.database.persistence.RechargeHisDao;
import com.zennorel.lemapay.common.database.persistence.RoleUserInfoDao;
import com.zennorel.lemapay.common.database.persistence.SwitchAccountDao;
import com.zennorel.lemapay.common.database.persistence.UploadFileDao;
import com.zennorel.lemapay.common.database.persistence.UserInfoDao;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.ui.chat.model.FriendModel;
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel;
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel;
import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel;
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel;
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;
import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean;
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel;
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.commonsware.cwac.saferoom.SafeHelperFactory;

import java.io.File;

/**
 * Schema version 1 with exportSchema off, so no schema file is written. Changing an entity
 * requires raising the version, and with no migrations that wipes the stored data.
 */
@Database(entities = {
        Account.class, RecentMessage.class, UserInfoBean.class, UploadFileBean.class, com.zennorel.lemapay.common.database.model.SessionModel.class,
        GroupChatDetailModel.class, FriendModel.class, Purview.class,
        MessageBean.class, UserInfoModel.class, SwitchAccountModel.class, UserRoleInfoBean.class,
        SearchHistoryModel.class, QueueRecordModel.class,DialogNotifyModel.class}, version = 1,exportSchema = false)
public abstract class AwesomeDataBase extends RoomDatabase {
    public         abstract MessageDao getMessageDao();
    public         abstract FriendDao  getFriendDao();

    public abstract RecentMessageDao recentMessageDao();

    public abstract AccountDao getAccountDao();

    public abstract UserInfoDao userInfoDao();

    public abstract UploadFileDao uploadFileDao();

    public abstract GroupDetailDao groupDetailDao();

    public abstract SessionModelDao sessionModelDao();

    public abstract PurviewDao getPurviewDao();

    public abstract RechargeHisDao getRechargeHisDao();

    public abstract SwitchAccountDao getSwitchAccountDao();

    public abstract QueueRecordDao getQueueRecordDao();
    public abstract DialogNotifyDao getDialogNotifyDao();

    public abstract RoleUserInfoDao userRoleInfoDao();

    public abstract HistorySearchDao getHistorySearchDao();


    // volatile so that a thread reading a non-null INSTANCE outside the lock also sees the fully
    // built database, not a partly constructed one.
    private static volatile AwesomeDataBase INSTANCE;

    // Differs from the AwesomeLemaPay.db name deleted below, so the encrypted database never opens
    // that file.
    private static final String DB_NAME = "AwesomeLemaPaySafe.db";

    public static AwesomeDataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AwesomeDataBase.class) {
                // Second null check inside the lock. If two threads both pass the outer check, the
                // first builds INSTANCE; the second enters afterwards, finds it set and skips
                // building.
                if (INSTANCE == null) {

                    //升级为加密数据库时，删除旧数据库
                    if (!SPUtils.getInstance().getBoolean("delete_old_db", false)){
                        // The flag is stored before the delete runs and the delete's result is not
                        // checked. So deletion is attempted on a single first call, whether or not
                        // it succeeds.
                        SPUtils.getInstance().put("delete_old_db", true);
                        FileUtils.delete(new File("/data/data/" + context.getPackageName() + "/databases/AwesomeLemaPay.db"));
                    }

                    // The application context keeps the singleton from holding an Activity.
                    // allowMainThreadQueries lets DAO calls run on the UI thread, and
                    // addMigrations() with no arguments registers none.
                    Builder<AwesomeDataBase> builder = Room.databaseBuilder(context.getApplicationContext(), AwesomeDataBase.class, DB_NAME)
                            .openHelperFactory(new SafeHelperFactory("Awesome".toCharArray()))
                            .allowMainThreadQueries()
                            .addMigrations();
                            // With no migrations registered, any version change makes Room drop
                            // and recreate every table instead of failing on open.
                            builder.fallbackToDestructiveMigration();
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }



}
