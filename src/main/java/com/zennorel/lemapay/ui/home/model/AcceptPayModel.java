/*
 * Carries the data of a receive-payment request: a state, currency code, amount, remark, bill id,
 * name, code and a socket state. It flattens these into an Android Parcel so the object can travel
 * in an Intent or Bundle. Because a Parcel stores values by position, the parcel constructor and
 * writeToParcel must handle the fields in the same order and with the same types. The two nested
 * types follow the same pattern for a phone, nickname and uid triple.
 */
package com.zennorel.lemapay.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AcceptPayModel implements Parcelable {
    public int state;
    public String currency_code;
    public String amount;
    public String remark;
    public String bill_id;
    public String name;  //二维码名称
    public String code;
    public int socket_state;


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: one int, six strings,
     * then one int. Reordering either side silently shifts values into the wrong fields; for
     * example, amount would receive the currency code.
     */
    protected AcceptPayModel(Parcel in) {
        state = in.readInt();
        currency_code = in.readString();
        amount = in.readString();
        remark = in.readString();
        bill_id = in.readString();
        name = in.readString();
        code = in.readString();
        socket_state = in.readInt();
    }

    /**
     * The Parcelable framework uses this to rebuild instances. newArray only allocates an array of
     * the given size whose elements are all null.
     */
    public static final Creator<AcceptPayModel> CREATOR = new Creator<AcceptPayModel>() {
        @Override
        public AcceptPayModel createFromParcel(Parcel in) {
            return new AcceptPayModel(in);
        }

        @Override
        public AcceptPayModel[] newArray(int size) {
            return new AcceptPayModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string null and both ints 0. writeString accepts null, and the parcel
     * constructor reads it back as null.
     */
    public AcceptPayModel() {

    }

    /**
     * Writes the int, six strings and int sequence that the parcel constructor expects. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(currency_code);
        dest.writeString(amount);
        dest.writeString(remark);
        dest.writeString(bill_id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(socket_state);
    }

    /**
     * Holds a phone, nickname and uid, parcelled in that order. The fields are private and have no
     * accessors, so they are reached only through the parcel round trip.
     */
    public static class SenderInfoBean implements Parcelable {
        private String phone;
        private String nickname;
        private String uid;

        protected SenderInfoBean(Parcel in) {
            phone = in.readString();
            nickname = in.readString();
            uid = in.readString();
        }

        public static final Creator<SenderInfoBean> CREATOR = new Creator<SenderInfoBean>() {
            @Override
            public SenderInfoBean createFromParcel(Parcel in) {
                return new SenderInfoBean(in);
            }

            @Override
            public SenderInfoBean[] newArray(int size) {
                return new SenderInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phone);
            dest.writeString(nickname);
            dest.writeString(uid);
        }
    }


    /**
     * Has the same three-field layout as SenderInfoBean under its own type. Its read and write
     * order must also stay phone, nickname, uid.
     */
    public static class RecverInfoBean implements Parcelable {
        private String phone;
        private String nickname;
        private String uid;

        protected RecverInfoBean(Parcel in) {
            phone = in.readString();
            nickname = in.readString();
            uid = in.readString();
        }

        public static final Creator<RecverInfoBean> CREATOR = new Creator<RecverInfoBean>() {
            @Override
            public RecverInfoBean createFromParcel(Parcel in) {
                return new RecverInfoBean(in);
            }

            @Override
            public RecverInfoBean[] newArray(int size) {
                return new RecverInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phone);
            dest.writeString(nickname);
            dest.writeString(uid);
        }
    }
}
