/*
 * Models a chat user both as a Room row in user_info and as a Parcelable. Room stores the
 * annotated columns, while kf_info and lekf_info are ignored objects kept beside the kf_json and
 * lekf_json text columns. The Parcel constructor and writeToParcel move the same fixed subset of
 * fields in the same order. The display helpers choose among remark_name, nickname and the service
 * info by role. Equality and hashing use uid alone.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zennorel.lemapay.common.AccountUtils;

@Entity(tableName = "user_info")
public class UserInfoBean implements Parcelable {

    /**
     * Primary key and the only field used by equals and hashCode; both call methods on a uid
     * directly, so it must not be null.
     */
    @PrimaryKey
    @ColumnInfo(name = "uid")
    @NonNull
    public String uid;
    //头像
    @ColumnInfo(name = "avatar")
    public String avatar;
    //昵称
    @ColumnInfo(name = "nickname")
    public String nickname;
    @ColumnInfo(name = "username")
    public String username;
    @ColumnInfo(name = "phone_area_code")
    public String phone_area_code;
    //手机号
    @ColumnInfo(name = "phone")
    public String phone;
    @ColumnInfo(name = "country")
    public String country;
    @ColumnInfo(name = "queue_id")
    public int queue_id;
    @ColumnInfo(name = "status")
    public int type;
    @ColumnInfo(name = "type")
    //好友关系，1好友
    public int status;
    //是否为客服 0非客服，1客服
    @ColumnInfo(name = "is_kf")
    public int is_kf;
    //是否在线
    @ColumnInfo(name = "is_online")
    public int is_online;
    @ColumnInfo(name = "last_seen")
    public long last_seen;
    //昵称颜色
    @ColumnInfo(name = "color")
    public String color;
    //昵称宽度
    @Ignore
    public int nickname_width;

    @ColumnInfo(name = "remark_name")
    //备注
    public String remark_name;
    @ColumnInfo(name = "name")
    private String name;

    /**
     * Neither stored by Room nor written to the Parcel, so after a Parcel round trip kf_info and
     * lekf_info are null and the role helpers fall back to their defaults.
     */
    @Ignore
    public KfInfo kf_info;
    //响应的 json 字符串
    @ColumnInfo(name = "kf_json")
    public String kf_json;


    @Ignore
    public KfInfo lekf_info;
    //响应的 json 字符串
    @ColumnInfo(name = "lekf_json")
    public String lekf_json;

    public static class KfInfo {
        public String nickname;
        public String avatar;
        public int group_id;
        //备注
        public String remark_name;
        //原nickname
        public String real_nickname;
        //原avatar
        public String real_avatar;

    }

    public UserInfoBean() {
    }

    @Ignore
    public UserInfoBean(@NonNull String uid, String avatar, String nickname, int is_online, long last_seen, String remark_name, String name) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.is_online = is_online;
        this.last_seen = last_seen;
        this.remark_name = remark_name;
        this.name = name;
    }

    /**
     * Reads the same seventeen fields writeToParcel writes, in the same order; nickname_width
     * travels in the Parcel even though Room ignores it.
     */
    protected UserInfoBean(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        username = in.readString();
        phone_area_code = in.readString();
        phone = in.readString();
        country = in.readString();
        queue_id = in.readInt();
        type = in.readInt();
        status = in.readInt();
        is_kf = in.readInt();
        is_online = in.readInt();
        last_seen = in.readLong();
        color = in.readString();
        nickname_width = in.readInt();
        remark_name = in.readString();
        name = in.readString();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Prefers remark_name when it is non-null and non-empty, otherwise returns nickname, which may
     * itself be null; getShowName applies the same rule.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(remark_name)) {
            return remark_name;
        }

        return nickname;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public boolean isKefu() {
        return is_kf == 1;
    }

    @Override
    public String toString() {
        return "ImInfoBean{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }

    public boolean isOnline() {
        return is_online == 1;
    }

    public boolean isFriendIsBlack() {
        return status == -2;
    }

    @Override
    public int hashCode() {
        // Equals 32 times the uid hash, so a uid hash of 10 gives 320; it stays consistent with
        // equals because only uid feeds in.
        return uid.hashCode() * 31 + uid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserInfoBean)) {
            return false;
        }
        // Only uid is compared, so two beans with the same uid but different nicknames are equal;
        // a null argument fails the instanceof check and returns false.
        return ((UserInfoBean) obj).uid.equals(uid);
    }

    public String getShowName() {
        if (!TextUtils.isEmpty(remark_name)) {
            return remark_name;
        }
        return nickname;
    }

    // roles 3 and 4 show the service account's info instead of the user's own
    public String getRoleDisplayName(int toRole, int currentRole) {
        // For currentRole 3 or 4, toRole 3 reads kf_info and any other toRole reads lekf_info,
        // returning the fixed text "name" when that object is null. Other currentRole values use
        // getDisplayName. For example, currentRole 4 with toRole 5 and a null lekf_info returns
        // "name".
        if (currentRole == 3 || currentRole == 4) {
            if (toRole == 3) {
                return null == kf_info ? "name" : kf_info.nickname;
            } else {
                return null == lekf_info ? "name" : lekf_info.nickname;
            }
        }
        return getDisplayName();

    }

    public String getRoleDisplayAvatar(int toRole, int currentRole) {
        // Uses the same role branching as getRoleDisplayName, but a missing info object gives an
        // empty string, and roles other than 3 or 4 return avatar.
        if (currentRole == 3 || currentRole == 4) {
            if (toRole == 3) {
                return null == kf_info ? "" : kf_info.avatar;
            } else {
                return null == lekf_info ? "" : lekf_info.avatar;
            }
        }
        return getAvatar();
    }

    public int getNicknameWidth() {
        return nickname_width;
    }

    public void setNicknameWidth(int nickname_width) {
        this.nickname_width = nickname_width;
    }

    /**
     * 好友
     */
    public boolean isFriend() {
        // Requires status 1 and that AccountUtils.isOwner returns false for uid, so a uid it
        // reports as the owner is never a friend.
        return status == 1 && !AccountUtils.Companion.isOwner(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order; kf_json, lekf_json and the
        // two info objects are not written.
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(username);
        dest.writeString(phone_area_code);
        dest.writeString(phone);
        dest.writeString(country);
        dest.writeInt(queue_id);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(is_kf);
        dest.writeInt(is_online);
        dest.writeLong(last_seen);
        dest.writeString(color);
        dest.writeInt(nickname_width);
        dest.writeString(remark_name);
        dest.writeString(name);
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
