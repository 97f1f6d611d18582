/*
 * Caches user info in user_info, keyed by uid. Saves replace clashing rows, and every call runs
 * synchronously on the caller's thread.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean

@Dao
interface UserInfoDao {

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserInfo(info: UserInfoBean): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserInfos(info: List<UserInfoBean>): List<Long>

    /**
     * Returns null when no row has this uid.
     */
    @Query("select * from user_info where uid = :uid")
    fun queryUserInfo(uid: String): UserInfoBean?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updataUserInfo(info: UserInfoBean)


    @Delete
    fun delete(bean: UserInfoBean): Int
}
