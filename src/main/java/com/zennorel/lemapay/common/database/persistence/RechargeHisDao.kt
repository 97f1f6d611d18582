/*
 * Keeps per-user recharge history in recharge_his. Reads return at most the 5 newest rows by time,
 * optionally filtered by a substring of code, and a trim call drops older rows beyond a cap.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel
import io.reactivex.Single

@Dao
interface RechargeHisDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: UserInfoModel): Long

    //获取用户最新5条记录
    @Query("select * from recharge_his where user_id= ''||:userId||'' order by time desc limit 5")
    fun getRecentList(userId: String = AccountUtils.getUserId()): Single<List<UserInfoModel>>

    @Query(
        "select * from recharge_his where user_id= ''||:userId||'' "
                + "and code LIKE '%' || :key || '%' order by time desc limit 5"
    )
    fun getQueryList(key: String, userId: String = AccountUtils.getUserId()): Single<List<UserInfoModel>>

    /**
     * Trims the user's history to the 29 newest rows by time. Once the count exceeds 29, the
     * offset-29 subquery lists the older codes, so with 35 rows the 6 oldest are deleted. With 29
     * rows or fewer, nothing is deleted.
     */
    @Query("delete from recharge_his where  (select count(code) from recharge_his where user_id=''||:userId||'') > 29 and code in (select code from recharge_his where user_id=''||:userId||'' order by time desc limit (select count(code) from recharge_his where user_id=''||:userId||'') offset 29) and user_id=''||:userId||''")
    fun deleteMaxData(userId: String = AccountUtils.getUserId())

    @Query("Delete from recharge_his  where user_id= ''||:userId||''")
    fun deleteAll(userId: String = AccountUtils.getUserId())
}
