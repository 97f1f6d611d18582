/*
 * Holds one user's profile as a mutable data class, covering display fields, contact handles with
 * their area codes, organisation details, card application counts and a nullable BindBean list,
 * with status and select_member kept as Int.
 */
package com.zennorel.lemapay.ui.splash.model

/**
 * Equality, hashCode and copy use every constructor field, so changing any var alters equality.
 */
data class UserInfoModel(
    var avatar: String,
    var color: String,
    var first_name: String,
    var name: String,
    var nickname: String,
    var parentname: String,
    var lema_code: String,
    var phone_area_code: String,
    var phone: String,
    var hidden_phone: String,
    var potato_area_code: String,
    var potato: String,
    var email: String,
    var telegram_area_code: String,
    var telegram: String,
    var my_card_apply_count: String,
    var my_sub_card_apply_count: String,
    var org_avatar: String,
    var org_color: String,
    var org_first_name: String,
    var status: Int,
    var level: String,
    var tcp_uid: String,
    var level_icon: String,
    var short_name: String,
    var member_name: String,
    var user_type_str: String,
    var code: String,
    var username_is_edited: String,
    var type: String,
    var is_super: String,
    var select_member: Int,
    var is_parent: String,
    var parent_text: String?,
    var binding: List<BindBean>?,
) {

    fun isSwitchAccount(): Boolean {
        // True only for exactly 1; 0, 2 or any other value gives false.
        return select_member == 1
    }

}
