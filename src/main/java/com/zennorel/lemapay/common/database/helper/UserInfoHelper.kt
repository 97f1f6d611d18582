/*
 * Reads and saves user and role-user records through two Room DAOs taken from AwesomeDataBase. The
 * nested kf_info and lekf_info objects are stored as the JSON strings kf_json and lekf_json: saves
 * fill those strings with GsonUtil before calling the DAO, and queries parse them back afterwards.
 * Role-user reads attach the user record found by the role row's uid, and role saves write the
 * nested user records before the role rows.
 */
package com.zennorel.lemapay.common.database.helper

import android.text.TextUtils
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.persistence.RoleUserInfoDao
import com.zennorel.lemapay.common.database.persistence.UserInfoDao
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean

class UserInfoHelper {
    companion object {
        /**
         * One instance is created eagerly, while the DAOs below are fetched lazily on first
         * access, so the database is not touched until a method is called.
         */
        val INSTANCE: UserInfoHelper = UserInfoHelper()
    }

    val dao: UserInfoDao by lazy {
        AwesomeDataBase.getInstance(UIUtil.getContext()).userInfoDao()
    }
    val roledao: RoleUserInfoDao by lazy {
        AwesomeDataBase.getInstance(UIUtil.getContext()).userRoleInfoDao()
    }

    /**
     * 获取用户角色信息
     * @param queue_id String
     * @param uid String
     * @return UserRoleInfoBean?
     */
    fun queryRoleUserInfo(queue_id: String, uid: String): UserRoleInfoBean? {
        val userRoleInfo = roledao.queryUserInfo(queue_id, uid)
        if (userRoleInfo != null) {
            // user stays null when the user table has no row for this uid.
            userRoleInfo.user = queryUserInfo(userRoleInfo.uid)
        }
        return userRoleInfo
    }

    /**
     * 获取用户信息
     * @param uid String
     * @return UserInfoBean?
     */
    fun queryUserInfo(uid: String): UserInfoBean? {
        val bean = dao.queryUserInfo(uid)

        if (null != bean) {
            // A null or empty kf_json leaves kf_info unchanged, and the same holds for lekf_json
            // below.
            if (!TextUtils.isEmpty(bean.kf_json)) {
                bean.kf_info = GsonUtil.fromJson(bean.kf_json, UserInfoBean.KfInfo::class.java)
            }
            if (!TextUtils.isEmpty(bean.lekf_json)) {
                bean.lekf_info = GsonUtil.fromJson(bean.lekf_json, UserInfoBean.KfInfo::class.java)
            }
        }
        return bean
    }

    /**
     * 保存用户角色信息
     * @param info UserRoleInfoBean
     */
    fun saveRoleUser(info: UserRoleInfoBean) {
        // The user row is saved before the role row that refers to it.
        if (info.user != null) {
            saveUserInfo(info.user)
        }
        roledao.saveUserInfo(info)
    }

    /**
     * 保存用户角色信息集合
     * @param roles List<UserRoleInfoBean>
     */
    fun saveRoleUsers(roles: List<UserRoleInfoBean>) {
        // Roles without a user are skipped, so for example three roles with one null user give two
        // user rows; an empty list is still passed on to saveUserInfos.
        val list = mutableListOf<UserInfoBean>()
        for (b in roles) {
            if (b.user != null) {
                list.add(b.user!!)
            }
        }
        saveUserInfos(list)
        roledao.saveUserInfos(roles)
    }

    /**
     * 保存用户信息
     * @param info UserInfoBean
     */
    fun saveUserInfo(info: UserInfoBean) {
        // kf_json is rewritten only for kefu users; for the rest it keeps whatever value the bean
        // already holds.
        if (info.isKefu()) {
            info.kf_json = GsonUtil.toJson(info.kf_info)
        }

        // A null lekf_info leaves lekf_json as it was rather than clearing it.
        info.lekf_info?.let {
            info.lekf_json = GsonUtil.toJson(it)
        }
        dao.saveUserInfo(info)
    }

    /**
     * 保存用户信息集合
     * @param infos List<UserInfoBean>
     */
    fun saveUserInfos(infos: List<UserInfoBean>) {
        for (b in infos) {
            if (b.isKefu()) {
                b.kf_json = GsonUtil.toJson(b.kf_info)
            }
            b.lekf_info?.let {
                b.lekf_json = GsonUtil.toJson(it)
            }
        }
        dao.saveUserInfos(infos)
    }

    fun updataUserRemark(uid: String, remark: String) {
        // Nothing is written when no row exists for the uid; otherwise the row is saved straight
        // back through the DAO, so its stored JSON fields are kept as read.
        val info = dao.queryUserInfo(uid)
        if(info !=null){
            info.remark_name = remark
            dao.saveUserInfo(info)
        }
    }
}
