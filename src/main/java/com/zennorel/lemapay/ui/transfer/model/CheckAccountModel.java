/*
 * Carries the result of an account lookup: an existence flag and, in user_info, the found user's
 * profile. Only the nested UserInfoBean is Parcelable, so the profile can be handed between
 * screens without the outer object. Its parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.zennorel.lemapay.ui.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckAccountModel {

    private int is_exists;


    private UserInfoBean user_info;

    public int getIs_exists() {
        return is_exists;
    }

    public void setIs_exists(int is_exists) {
        this.is_exists = is_exists;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Public fields, set directly. select_member is the only int and travels last in the parcel,
     * after all the strings.
     */
    public static class UserInfoBean implements Parcelable {

        public String uid;
        public String account;
        public String phone_area_code;
        public String phone;
        public String name;
        public String nickname;
        public String avatar;
        public String display_account;
        public String type;
        public String im_uid;
        public int select_member;//是否是选择线下员工  1 是 0否
        public String color;
        public String first_name;

        /**
         * No-arg constructor; the public fields are then assigned directly and stay null or 0
         * otherwise.
         */
        public UserInfoBean() {
        }

        /**
         * Reads the strings in write order, then select_member last. This is not declaration
         * order, where select_member comes before color and first_name.
         */
        protected UserInfoBean(Parcel in) {
            uid = in.readString();
            account = in.readString();
            phone_area_code = in.readString();
            phone = in.readString();
            name = in.readString();
            nickname = in.readString();
            avatar = in.readString();
            display_account = in.readString();
            type = in.readString();
            im_uid = in.readString();
            color = in.readString();
            first_name = in.readString();
            select_member = in.readInt();
        }

        /**
         * Parcelable requires this CREATOR; it rebuilds beans through the protected Parcel
         * constructor.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must mirror the Parcel constructor exactly; adding a field means adding it at the same
         * position in both methods.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(uid);
            parcel.writeString(account);
            parcel.writeString(phone_area_code);
            parcel.writeString(phone);
            parcel.writeString(name);
            parcel.writeString(nickname);
            parcel.writeString(avatar);
            parcel.writeString(display_account);
            parcel.writeString(type);
            parcel.writeString(im_uid);
            parcel.writeString(color);
            parcel.writeString(first_name);
            parcel.writeInt(select_member);
        }
    }
}
