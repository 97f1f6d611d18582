/*
 * One role group entry, as found in PackingRegRoleModel.group_labels.
 */
package com.zennorel.lemapay.ui.splash.model

data class RegisterRoleModel(
    val uid: String,
    val lema_name: String,
    val code: String,
    val groups: String,
    val status:Int
)
