/*
 * Parcelable pair of an owner's nickname and uid. Both fields are public, and the no-argument
 * constructor leaves both null.
 */
package com.zennorel.lemapay.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OwnerBean implements Parcelable {
    public String nickname;
    public String uid;

    public OwnerBean(){

    }

    /**
     * Reads nickname then uid, the same order writeToParcel writes them.
     */
    protected OwnerBean(Parcel in) {
        nickname = in.readString();
        uid = in.readString();
    }

    public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
        @Override
        public OwnerBean createFromParcel(Parcel in) {
            return new OwnerBean(in);
        }

        @Override
        public OwnerBean[] newArray(int size) {
            return new OwnerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(uid);
    }
}
