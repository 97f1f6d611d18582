/*
 * Room entity for the recharge_his table that stores user records, with helpers that reach the
 * table through the shared database's RechargeHisDao. The companion functions clear, search or
 * list the table, and the queries return RxJava Singles. save inserts this row and then trims the
 * table.
 */
package com.zennorel.lemapay.ui.wealth.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.persistence.RechargeHisDao
import io.reactivex.Single

/**
 * The composite key keeps one row per code for each signed-in user, and userId defaults to the
 * current account's id.
 */
@Entity(
    tableName = "recharge_his",
    primaryKeys = arrayOf("code", "user_id")
)
data class UserInfoModel(
    @NonNull @ColumnInfo(name = "uid") val uid: String,
    @NonNull @ColumnInfo(name = "code") val code: String,
    @NonNull @ColumnInfo(name = "nick_name") val nickname: String,
    @ColumnInfo(name = "avatar") val avatar: String = "",
    @ColumnInfo(name = "color") val color: String = "",
    @ColumnInfo(name = "first_name") val first_name: String = "",
    @NonNull @ColumnInfo(name = "user_id") val userId: String = AccountUtils.getUserId(),
    @ColumnInfo(name = "time") var time: Long = System.currentTimeMillis()
) {

    companion object {
        fun delAll() {
            AwesomeDataBase.getInstance(UIUtil.getContext()).getRechargeHisDao().deleteAll()
        }

        fun getQueryList(key: String): Single<List<UserInfoModel>> {
            return AwesomeDataBase.getInstance(UIUtil.getContext()).getRechargeHisDao().getQueryList(key)
        }

        fun getRecentList(): Single<List<UserInfoModel>> {
            return AwesomeDataBase.getInstance(UIUtil.getContext()).getRechargeHisDao().getRecentList()
        }
    }

    /**
     * Returns the value from insert, and the trim runs after the new row is in, so that row counts
     * toward the limit.
     */
    fun save():Long{
        val rechargeHisDao: RechargeHisDao = AwesomeDataBase.getInstance(UIUtil.getContext()).getRechargeHisDao()
        val id = rechargeHisDao.insert(this)
        // keep the history table within its size limit after each insert
        rechargeHisDao.deleteMaxData()
        return id
    }
}
