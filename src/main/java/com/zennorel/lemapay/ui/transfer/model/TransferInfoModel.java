/*
 * Gathers the details of one transfer (type, currency, amount, remark, and the counterparty's
 * account and profile) into a Parcelable so they can be passed between screens. Fields are public
 * and set directly. The parcel constructor reads in exactly the order writeToParcel writes, and
 * that order differs from declaration order.
 */
package com.zennorel.lemapay.ui.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferInfoModel implements Parcelable {
    /**
     * Defaults to 3 for objects made with the no-arg constructor; the Parcel constructor
     * overwrites it with the parcelled value.
     */
    public int transfer_type = 3;//转账类型 1-银行卡 2-点缀点账户 3-LEMAPay 0-无 4-账户转账 5-两步转账
    public String currency_code;//币种
    public String transfer_amount;//转账金额（减去手续费以外的金额）
    public String remark;//备注
    public boolean from_im;//是否自IM
    public String account; // LEMAPay 账号  (bankcard transferMethod )
    public String display_account; // LEMAPay 账号  (bankcard transferMethod )
    public String transfer_user_id; // 底层用户ID
    public String transfer_im_user_id;// IMID
    public String transfer_user_avatar; //转账用户头像
    public String transfer_user_nickname;//转账用户昵称
    public String transfer_user_name;//转账用户名称
    public String type;
    public String transfer_remark_name; // 备注名称(转账交易才有)
    public int select_member;//是否是选择线下员工  1 是 0否
    public String color;
    public String first_name;

    public TransferInfoModel() {
    }

    /**
     * Read order: transfer_type, the strings up to transfer_remark_name, from_im, select_member,
     * color, first_name. transfer_user_name comes before nickname and id here, unlike their
     * declaration order.
     */
    protected TransferInfoModel(Parcel in) {
        transfer_type = in.readInt();
        currency_code = in.readString();
        transfer_amount = in.readString();
        remark = in.readString();
        account = in.readString();
        display_account = in.readString();
        transfer_user_name = in.readString();
        transfer_user_nickname = in.readString();
        transfer_user_id = in.readString();
        transfer_im_user_id = in.readString();
        transfer_user_avatar = in.readString();
        type = in.readString();
        transfer_remark_name = in.readString();
        // from_im travels as one byte; any non-zero byte reads back as true.
        from_im = in.readByte() != 0;
        select_member = in.readInt();
        color = in.readString();
        first_name = in.readString();
    }

    /**
     * Parcelable requires this CREATOR; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<TransferInfoModel> CREATOR = new Creator<TransferInfoModel>() {
        @Override
        public TransferInfoModel createFromParcel(Parcel in) {
            return new TransferInfoModel(in);
        }

        @Override
        public TransferInfoModel[] newArray(int size) {
            return new TransferInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the Parcel constructor field for field; a mismatch silently shifts every
        // later value.
        parcel.writeInt(transfer_type);
        parcel.writeString(currency_code);
        parcel.writeString(transfer_amount);
        parcel.writeString(remark);
        parcel.writeString(account);
        parcel.writeString(display_account);
        parcel.writeString(transfer_user_name);
        parcel.writeString(transfer_user_nickname);
        parcel.writeString(transfer_user_id);
        parcel.writeString(transfer_im_user_id);
        parcel.writeString(transfer_user_avatar);
        parcel.writeString(type);
        parcel.writeString(transfer_remark_name);
        // Writes 1 for true and 0 for false, the form the Parcel constructor reads back.
        parcel.writeByte((byte) (from_im ? 1 : 0));
        parcel.writeInt(select_member);
        parcel.writeString(color);
        parcel.writeString(first_name);
    }
}
