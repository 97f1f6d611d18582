/*
 * Bundles an amount, a currency code and a socket state string with a nested ElsePayerInfoBean
 * that holds a phone, a nickname and a uid. Both classes are Parcelable. The outer writeToParcel
 * writes the nested bean first through writeParcelable, and the outer Parcel constructor reads it
 * back first through readParcelable, so the two sequences must stay in step.
 */
package com.zennorel.lemapay.ui.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayAnotherResultModel implements Parcelable {

    public static final Creator<PayAnotherResultModel> CREATOR = new Creator<PayAnotherResultModel>() {
        @Override
        public PayAnotherResultModel createFromParcel(Parcel in) {
            return new PayAnotherResultModel(in);
        }

        @Override
        public PayAnotherResultModel[] newArray(int size) {
            return new PayAnotherResultModel[size];
        }
    };

    /**
     * May be null: writeParcelable records a null marker, and readParcelable returns null for it.
     */
    private ElsePayerInfoBean else_payer_info;
    private String amount;
    private String currency_code;
    private String socket_state;

    public PayAnotherResultModel() {
    }

    protected PayAnotherResultModel(Parcel in) {
        // The class loader of ElsePayerInfoBean lets readParcelable find the nested class's
        // CREATOR from the class name stored in the parcel.
        else_payer_info = in.readParcelable(ElsePayerInfoBean.class.getClassLoader());
        amount = in.readString();
        currency_code = in.readString();
        // The three strings are read in the order writeToParcel writes them after the nested bean.
        // A new field must be inserted at the same spot in both places.
        socket_state = in.readString();
    }

    public ElsePayerInfoBean getElse_payer_info() {
        return else_payer_info;
    }

    public void setElse_payer_info(ElsePayerInfoBean else_payer_info) {
        this.else_payer_info = else_payer_info;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getSocket_state() {
        return socket_state;
    }

    public void setSocket_state(String socket_state) {
        this.socket_state = socket_state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the bean's own fields, which the
        // readParcelable call in the Parcel constructor relies on.
        dest.writeParcelable(else_payer_info, flags);
        dest.writeString(amount);
        dest.writeString(currency_code);
        dest.writeString(socket_state);
    }

    /**
     * Holds a phone, a nickname and a uid as strings. The public no-argument constructor lets it
     * be filled through setters, while CREATOR rebuilds it from a Parcel.
     */
    public static class ElsePayerInfoBean implements Parcelable {

        public static final Creator<ElsePayerInfoBean> CREATOR = new Creator<ElsePayerInfoBean>() {
            @Override
            public ElsePayerInfoBean createFromParcel(Parcel in) {
                return new ElsePayerInfoBean(in);
            }

            @Override
            public ElsePayerInfoBean[] newArray(int size) {
                return new ElsePayerInfoBean[size];
            }
        };

        private String phone;
        private String nickname;
        private String uid;

        public ElsePayerInfoBean() {
        }

        protected ElsePayerInfoBean(Parcel in) {
            // The read order of phone, nickname and uid mirrors writeToParcel below.
            phone = in.readString();
            nickname = in.readString();
            uid = in.readString();
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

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
