/*
 * Wraps a login or registration result with its token, uid and role groups, and derives the
 * first-login flag, the need to choose a role, and a RolesModel list.
 */
package com.zennorel.lemapay.ui.splash.model

import com.zennorel.lemapay.common.database.model.RolesModel

data class PackingRegRoleModel(
    val state: Int,
    val thirdly_status: String,
    val thirdly_msg: String,
    val group_labels: List<RegisterRoleModel>?,
    val token: String,
    val uid: String,
    private val is_need_reset_pwd: String,
    val select_member:Int,
    val username:String
) {
    /**
     * Only "1" counts as a first login, as for Account.
     */
    fun isFirstLogin(): Boolean {
        return is_need_reset_pwd == "1"
    }

    fun is_need_reset_pwd(): String {
        return is_need_reset_pwd
    }

    /**
     *  是否必须选择角色
     */
    fun mustSelectRole():Boolean{
        // A role must be chosen only when select_member is 1 and there are at least two groups, so
        // one group or null gives false.
        if(1 == select_member){
            if(group_labels != null && group_labels.size > 1){
                return true
            }
        }
        return false
    }

    fun toRoleModelList(): ArrayList<RolesModel> {
        val roles = arrayListOf<RolesModel>()
        if (group_labels != null && group_labels.isNotEmpty()) {
            group_labels.forEach {
                // Every entry takes the outer token and uid, plus the fixed values 2 and 0.
                roles.add(RolesModel(it.uid, it.groups, it.lema_name, it.code, token, uid, 2, it.status,0))
            }
        }
        return roles
    }
}
