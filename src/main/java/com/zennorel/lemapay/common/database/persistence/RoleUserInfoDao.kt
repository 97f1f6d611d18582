/*
 * Caches role user info in user_role_info, where lookups need both uid and queue_id. Saves replace
 * clashing rows, and the lookup runs synchronously, returning null when no row matches.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean

@Dao
interface RoleUserInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserInfo(info: UserRoleInfoBean): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserInfos(infos: List<UserRoleInfoBean>): List<Long>

    /**
     * Both ids must be passed, since uid has no current-account default here.
     */
    @Query("select * from user_role_info where uid = :uid and queue_id = :queue_id")
    fun queryUserInfo(queue_id: String, uid: String): UserRoleInfoBean?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updataUserInfo(info: UserRoleInfoBean)


    @Delete
    fun delete(bean: UserRoleInfoBean): Int
}
