/*
 * Represents one group chat as seen by one account. Room stores it in the group_detail table,
 * keyed by the pair (queue_id, account), and the same object travels between components as a
 * Parcelable IChoice so pickers can show it. The member list exists in two forms: user_list_byte
 * is the persisted BLOB, while user_list and bill_info are skipped by Room and carried only
 * through the Parcel. Equality and hashing use the same pair as the primary key, whereas ordering
 * uses addtime.
 */
package com.zennorel.lemapay.ui.chat.model;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.lemapay.common.AccountUtils;
import com.zennorel.lemapay.ui.chat.view.IChoice;
import com.zennorel.lemapay.ui.leservice.model.BillInfoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The unique index repeats the composite primary key, so two rows with the same queue_id and
 * account cannot coexist in the table.
 */
@Entity(
        tableName = "group_detail",
        primaryKeys = {"queue_id", "account"},
        indices = @Index(value = {"queue_id", "account"}, unique = true)
)
public class GroupChatDetailModel implements IChoice, Comparable<GroupChatDetailModel> {


    // Orders by the difference of the two addtime values, narrowed to int. For example, addtime
    // 100 against 40 gives 60, so this model sorts after the other. Equal times give 0 even when
    // the keys differ.
    @Override
    public int compareTo(@NonNull GroupChatDetailModel o) {
        long l = this.addtime - o.addtime;
        return (int) l;
    }




    // First half of the primary key; it is also returned as the IChoice queue id and choice id.
    @ColumnInfo(name = "queue_id")
    @NonNull
    private String queue_id;

    // Second half of the key. The public constructor fills it from
    // AccountUtils.Companion.getUserId(), so the same group can be stored once per account.
    @ColumnInfo(name = "account")
    @NonNull
    private String account;

    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "avatar")
    private String avatar;
    @ColumnInfo(name = "total")
    private int total;
    @ColumnInfo(name = "online")
    private int online;
    @ColumnInfo(name = "color")
    private String color;

    // Persisted form of the member list, stored as a BLOB. Nothing in this class converts between
    // it and user_list, so the two are set separately.
    @ColumnInfo(name = "user_list_byte", typeAffinity = ColumnInfo.BLOB)
    private byte[] user_list_byte;

    // Not a Room column, so it stays null on rows loaded from the database unless set afterwards.
    // It is still written to and read from the Parcel.
    @Ignore
    private List<FriendModel> user_list;

    @Ignore
    private BillInfoBean bill_info;


    @ColumnInfo(name = "addtime")
    private long addtime;

    public String getColor() {
        return color;
    }

    public BillInfoBean getBill_info() {
        return bill_info;
    }

    public void setBill_info(BillInfoBean bill_info) {
        this.bill_info = bill_info;
    }

    public byte[] getUser_list_byte() {
        return user_list_byte;
    }

    public void setUser_list_byte(byte[] user_list_byte) {
        this.user_list_byte = user_list_byte;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTotal() {
        return total;
    }

    public int getOnline() {
        return online;
    }

    public List<FriendModel> getUser_list() {
        return user_list;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setUser_list(List<FriendModel> user_list) {
        this.user_list = user_list;
    }


    // Only public constructor. The account comes from AccountUtils at construction time rather
    // than from the caller.
    public GroupChatDetailModel(@NonNull String queue_id) {
        this.account = AccountUtils.Companion.getUserId();
        this.queue_id = queue_id;
    }


    public void setQueue_id(@NonNull String queue_id) {
        this.queue_id = queue_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setAccount(@NonNull String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "GroupChatDetailModel{" +
                "queue_id='" + queue_id + '\'' +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", total=" + total +
                ", online=" + online +
                ", color='" + color + '\'' +
                ", addtime='" + addtime + '\'' +
                ", user_list=" + user_list +
                '}';
    }

    @NonNull
    public String getQueue_id() {
        return queue_id;
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    @NotNull
    @Override
    public String getQueueId() {
        return queue_id;
    }

    // Every group reports the fixed queue type 3, the same value ChoiceBean returns.
    @Override
    public int getQueueType() {
        return 3;
    }

    // The group count shown to pickers is the stored total, not the size of user_list.
    @Override
    public int getGroupCount() {
        return total;
    }

    @NotNull
    @Override
    public String getRealName() {
        return title;
    }

    @NotNull
    @Override
    public String getChoiceId() {
        return queue_id;
    }

    @NotNull
    @Override
    public String getChoiceName() {
        return title;
    }

    @Override
    public String getChoiceColor() {
        return color;
    }

    @NotNull
    @Override
    public String getChoiceAvatar() {
        return avatar;
    }


    // Mirrors the primary key: two models are equal when both queue_id and account match, whatever
    // their title or addtime. hashCode combines the same two fields so the two methods agree.
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GroupChatDetailModel)) return false;
        return queue_id.equals(((GroupChatDetailModel) obj).queue_id) && account.equals(((GroupChatDetailModel) obj).account);
    }

    @Override
    public int hashCode() {
        return queue_id.hashCode() * 31 + account.hashCode();
    }

    // Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
    // one side only shifts every later read.
    protected GroupChatDetailModel(Parcel in) {
        account = in.readString();
        queue_id = in.readString();
        title = in.readString();
        avatar = in.readString();
        total = in.readInt();
        online = in.readInt();
        color = in.readString();
        user_list_byte = in.createByteArray();
        addtime = in.readLong();
        // FriendModel.CREATOR rebuilds each element of the list written by writeTypedList.
        user_list = in.createTypedArrayList(FriendModel.CREATOR);
        bill_info = in.readParcelable(BillInfoBean.class.getClassLoader());
    }

    public static final Creator<GroupChatDetailModel> CREATOR = new Creator<GroupChatDetailModel>() {
        @Override
        public GroupChatDetailModel createFromParcel(Parcel in) {
            return new GroupChatDetailModel(in);
        }

        @Override
        public GroupChatDetailModel[] newArray(int size) {
            return new GroupChatDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes account, queue_id, title, avatar, total, online, color, bytes, addtime, user_list and
    // bill_info, in that order, which the Parcel constructor must mirror.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(queue_id);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeInt(total);
        dest.writeInt(online);
        dest.writeString(color);
        dest.writeByteArray(user_list_byte);
        dest.writeLong(addtime);
        dest.writeTypedList(user_list);
        dest.writeParcelable(bill_info, flags);
    }

}
