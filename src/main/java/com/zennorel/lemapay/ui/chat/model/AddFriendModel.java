/*
 * Carries a friend request's user data between Android components as a Parcel. writeToParcel and
 * the protected constructor handle the eight fields in the same order, seven as strings and status
 * as an int. Reordering only one side would shift every later field. Fields are set only through
 * the Parcel path, since no setters are declared.
 */
package com.zennorel.lemapay.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddFriendModel implements Parcelable {

    private String uid;
    private String friend_uid;
    private String nickname;
    private String avatar;
    private int status;
    private String is_online;
    private String queue_id;
    private String last_seen;

    /**
     * Lets the platform rebuild single instances and typed arrays on the receiving side.
     */
    public static final Creator<AddFriendModel> CREATOR = new Creator<AddFriendModel>() {
        @Override
        public AddFriendModel createFromParcel(Parcel in) {
            return new AddFriendModel(in);
        }

        @Override
        public AddFriendModel[] newArray(int size) {
            return new AddFriendModel[size];
        }
    };

    public AddFriendModel() {
    }

    protected AddFriendModel(Parcel in) {
        uid = in.readString();
        friend_uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        status = in.readInt();
        is_online = in.readString();
        queue_id = in.readString();
        last_seen = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(friend_uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        // status is the only int in the layout; its read must use readInt at the same position.
        dest.writeInt(status);
        dest.writeString(is_online);
        dest.writeString(queue_id);
        dest.writeString(last_seen);
    }
}
