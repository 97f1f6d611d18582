/*
 * Holds one contact both as a Room row in table friend and as a chat choice item. Rows are keyed
 * by the signed-in account plus the contact's uid, so the same contact is stored once per account.
 * Fields marked @Ignore live only in memory and in the Parcel form, not in the table. equals and
 * hashCode rest on uid alone, sorting uses the first pinyin letter, and the display name falls
 * back from remark to nickname to name.
 */
package com.zennorel.lemapay.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.lemapay.common.AccountUtils;
import com.zennorel.lemapay.ui.chat.view.IChoice;
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * 联系人
 */
@Entity(tableName = "friend",
        primaryKeys = {"account", "uid"},
        indices = {
                @Index(value = {"account", "uid"}, unique = true)
        })
public class FriendModel implements IChoice, Comparable<FriendModel>, Serializable {
    // Rebuilds instances through the Parcel constructor, which reads fields in the same order
    // writeToParcel writes them.
    public static final Creator<FriendModel> CREATOR = new Creator<FriendModel>() {
        @Override
        public FriendModel createFromParcel(Parcel in) {
            return new FriendModel(in);
        }

        @Override
        public FriendModel[] newArray(int size) {
            return new FriendModel[size];
        }
    };
    // Memory only: Room does not store it and writeToParcel does not write it, so it is back to 0
    // after either round trip.
    @Ignore
    private int action_status;
    // First half of the composite key. Both public constructors fill it with the current user's
    // id, so each signed-in account keeps its own contact rows.
    @NonNull
    @ColumnInfo(name = "account")
    private String account;
    // Second half of the key. equals, hashCode and getChoiceId all depend on it, so it must not be
    // null.
    @NonNull
    @ColumnInfo(name = "uid")
    private String uid;
    @ColumnInfo(name = "nickname")
    private String nickname;
    @ColumnInfo(name = "remark_name")
    private String remark_name;
    @ColumnInfo(name = "avatar")
    private String avatar;
    // Compared against IFriendStatus values by isFriend, isReview and isDeleteFriend.
    @ColumnInfo(name = "status")
    private int status;// 1是好友  0审核中  -1没有交友
    @ColumnInfo(name = "is_online")
    private int is_online;
    @ColumnInfo(name = "queue_id")//聊天房间id
    private String queue_id;
    @ColumnInfo(name = "last_seen")
    private long last_seen;
    // 检索拼音
    @ColumnInfo(name = "first_char")
    private String firstChar;
    // Pinyin forms used for search; this class only stores them through setters and never derives
    // them.
    @ColumnInfo(name = "name_py")
    private String namePy;
    @ColumnInfo(name = "first_last_py")
    private String firstLastNamePy;
    //是否是聊天室主持人 1是
    @Ignore
    private int is_master;
    //未读消息数量
    @Ignore
    private int unread_count;
    @Ignore
    private int role;
    //是否显示 1是
    @Ignore
    private int is_show;
    //聊天室颜色
    @Ignore
    private String color;
    // Last fallback in getShowName, used when both remark_name and nickname are empty.
    @ColumnInfo(name = "name")
    private String name;
    // Highlighted form of the name. When it is non-empty, getNameChar shows it instead of
    // getShowName.
    @Ignore
    private SpannableString nameSpannable;

    // Read order must match writeToParcel field for field, including the second is_show read at
    // the end, which overwrites the first.
    protected FriendModel(Parcel in) {
        account = in.readString();
        uid = in.readString();
        nickname = in.readString();
        remark_name = in.readString();
        avatar = in.readString();
        status = in.readInt();
        is_online = in.readInt();
        queue_id = in.readString();
        last_seen = in.readLong();
        firstChar = in.readString();
        namePy = in.readString();
        firstLastNamePy = in.readString();
        is_master = in.readInt();
        unread_count = in.readInt();
        role = in.readInt();
        is_show = in.readInt();
        color = in.readString();
        name = in.readString();
        is_show = in.readInt();
    }

    // Built from a server user record. The pinyin fields, last_seen and role are not set here, so
    // firstChar stays null and compareTo treats this item as equal to all others until
    // setFirstChar is called.
    @Ignore
    public FriendModel(UserInfoBean bean) {
        account = AccountUtils.Companion.getUserId();
        uid = bean.uid;
        nickname = bean.nickname;
        remark_name = bean.remark_name;
        avatar = bean.avatar;
        status = bean.status;
        is_online = bean.is_online;
        queue_id = String.valueOf(bean.queue_id);
        color = bean.color;
        name = bean.getName();
    }

    // Minimal form with only id and nickname; getShowName returns the nickname unless a remark is
    // set later.
    public FriendModel(@NonNull String uid, String nickname) {
        account = AccountUtils.Companion.getUserId();
        this.uid = uid;
        this.nickname = nickname;
    }

    // Orders by string comparison of firstChar, so "A" sorts before "B". If either side's
    // firstChar is null it returns 0, which leaves such items in their existing order under a
    // stable sort.
    @Override
    public int compareTo(FriendModel o) {
        if (firstChar != null && o.firstChar != null) {
            return this.firstChar.compareTo(o.firstChar);
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FriendModel)) {
            return false;
        }
        FriendModel f = (FriendModel) obj;
        return f.uid.equals(this.uid);
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    public int getAction_status() {
        return action_status;
    }

    public String getAvatar() {
        return avatar;
    }

    @NotNull
    @Override
    public String getChoiceAvatar() {
        return avatar;
    }

    @Nullable
    @Override
    public String getChoiceColor() {
        return color;
    }

    @NotNull
    @Override
    public String getChoiceId() {
        return uid;
    }

    @NotNull
    @Override
    public String getChoiceName() {
        return getShowName();
    }

    public String getColor() {
        return color;
    }

    public String getFirstChar() {
        return firstChar;
    }

    // Replaces a null or empty firstChar with "#" and stores it, so later getFirstChar calls also
    // return "#".
    public String getFirstCharName() {
        if (TextUtils.isEmpty(firstChar)) firstChar = "#";
        return firstChar;
    }

    public String getFirstLastNamePy() {
        return firstLastNamePy;
    }

    // Contacts carry no group size, so this always returns 0.
    @Override
    public int getGroupCount() {
        return 0;
    }

    public int getIs_master() {
        return is_master;
    }

    public int getIs_online() {
        return is_online;
    }

    public int getIs_show() {
        return is_show;
    }

    public long getLast_seen() {
        return last_seen;
    }

    public String getName() {
        return name;
    }

    // Prefers the highlighted spannable when one is set and non-empty, otherwise the plain display
    // name.
    public CharSequence getNameChar() {
        return TextUtils.isEmpty(nameSpannable) ? getShowName() : nameSpannable;
    }

    public String getNamePy() {
        return namePy;
    }

    public SpannableString getNameSpannable() {
        return nameSpannable;
    }

    public String getNickname() {
        return nickname;
    }

    @NotNull
    @Override
    public String getQueueId() {
        return queue_id;
    }

    // Reports queue type 2 for every contact.
    @Override
    public int getQueueType() {
        return 2;
    }

    public String getQueue_id() {
        return queue_id;
    }

    // Uses the nickname as the real name and ignores any remark name.
    @NotNull
    @Override
    public String getRealName() {
        return nickname;
    }

    @Nullable
    public String getRemark_name() {
        return remark_name;
    }

    public int getRole() {
        return role;
    }

    // Returns the first non-empty of remark_name, nickname and name. For example, an empty remark
    // and nickname "Li" give "Li". The result is null when all three are empty and name is null.
    public String getShowName() {
        if (!TextUtils.isEmpty(remark_name)) return remark_name;
        if (!TextUtils.isEmpty(nickname)) return nickname;
        return name;
    }

    public int getStatus() {
        return status;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public int getUnread_count() {
        return unread_count;
    }

    // Equals 32 times uid.hashCode(), so objects with equal uids, which equals treats as equal,
    // get equal hashes.
    @Override
    public int hashCode() {
        return uid.hashCode() * 31 + uid.hashCode();
    }

    // True only for status 3, FRIEND_DELETE_YOU.
    public boolean isDeleteFriend() {
        return status == IFriendStatus.FRIEND_DELETE_YOU;
    }

    // 是好友且不是自己
    public boolean isFriend() {
        //双重判断
        return status == IFriendStatus.FRIEND_TRUE && !AccountUtils.Companion.isOwner(uid);
    }

    // The master, online and show flags count only the exact value 1; any other number reads as
    // false.
    public boolean isMaster() {
        return is_master == 1;
    }

    public boolean isOnline() {
        return is_online == 1;
    }

    // 好友申请中
    public boolean isReview() {
        return status == IFriendStatus.FRIEND_WAIT;
    }

    public boolean isShow() {
        return is_show == 1;
    }

    public void setAccount(@NonNull String account) {
        this.account = account;
    }

    public void setAction_status(int action_status) {
        this.action_status = action_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public void setFirstLastNamePy(String firstLastNamePy) {
        this.firstLastNamePy = firstLastNamePy;
    }

    public void setIs_master(int is_master) {
        this.is_master = is_master;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setLast_seen(long last_seen) {
        this.last_seen = last_seen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public void setNameSpannable(SpannableString nameSpannable) {
        this.nameSpannable = nameSpannable;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQueue_id(String queue_id) {
        this.queue_id = queue_id;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    // The write order defines the Parcel layout that the protected constructor reads.
    // action_status and nameSpannable are not written, and is_show is written twice.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(remark_name);
        dest.writeString(avatar);
        dest.writeInt(status);
        dest.writeInt(is_online);
        dest.writeString(queue_id);
        dest.writeLong(last_seen);
        dest.writeString(firstChar);
        dest.writeString(namePy);
        dest.writeString(firstLastNamePy);
        dest.writeInt(is_master);
        dest.writeInt(unread_count);
        dest.writeInt(role);
        dest.writeInt(is_show);
        dest.writeString(color);
        dest.writeString(name);
        dest.writeInt(is_show);
    }

    // Codes stored in status. FRIEND_BLACK (2) and FRIEND_IS_BLACK (-2) are distinct values, and
    // none of the is-methods here test them or FRIEND_FALSE.
    public interface IFriendStatus {
        int FRIEND_FALSE = -1;        // 不是好友
        int FRIEND_IS_BLACK = -2;        // 拉黑
        int FRIEND_WAIT = 0;        // 好友审核中
        int FRIEND_TRUE = 1;        // 好友
        int FRIEND_BLACK = 2;
        int FRIEND_DELETE_YOU = 3;        // 删除你为好友
    }
}
