/*
 * Stores one user's role within one queue in user_role_info, keyed by uid and queue_id together;
 * the user field is ignored by Room and not stored.
 */
package com.zennorel.lemapay.ui.leservice.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(primaryKeys = {"uid", "queue_id"},tableName = "user_role_info")
public class UserRoleInfoBean {

    @NonNull
    @ColumnInfo(name = "uid")
    public String uid;

    @NonNull
    @ColumnInfo(name = "queue_id")
    public String queue_id;

    @ColumnInfo(name = "role")
    public int role;

    @ColumnInfo(name = "addtime")
    public int addtime;

    @ColumnInfo(name = "endtime")
    public int endtime;

    @ColumnInfo(name = "status")
    public int status;

    @Ignore
    public UserInfoBean user;

    // Returns an empty string when user is null; otherwise it passes the caller's role as toRole
    // and this row's role as currentRole to UserInfoBean.
    public String getDiaplayAvatar(int currentRole) {
        return null == user ? "" : user.getRoleDisplayAvatar(currentRole, role);
    }

    public String getDiaplayName(int currentRole) {
        return null == user ? "" : user.getRoleDisplayName( currentRole ,role);
    }
}
