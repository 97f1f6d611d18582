/*
 * Holds one payment's order, shop, amount, discount, frozen and coupon values as public fields,
 * plus a list of PayListBean entries. It travels between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor handle the same fields in the same order. getOrderInfo
 * and getOrderSize derive display values from order_info, remark and order_id.
 */
package com.zennorel.lemapay.ui.pay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennorel.lemapay.ui.leservice.model.PayListBean;

import java.util.List;

public class PayInfoModel implements Parcelable {

    public String currency_code;
    public String order_id;
    public String shop_id;
    public String shop_name;
    public String amount;
    public String order_info;
    public String pay_uid;
    public String payer_uid;
    public String auto_frozen_time;
    public String remark;
    public String discount_amount;
    public double discount;
    public String notice_order_id;
    public String lowest_pay_money;

    public PayInfoModel() {
    }

    public String pay_id;
    /**
     * The default of 1 for pay_type and of true for the two booleans applies to instances built
     * with the no-argument constructor; the Parcel constructor overwrites them.
     */
    public int pay_type = 1;
    public int pay_mode;
    public String pay_amount;
    public String currency_name;
    public String unfrozen_amount;
    public int unfrozen_num;
    public int frozen_num;
    public String bill_id;
    public boolean switch_account = true;
    public String uid;
    public String code_name;
    public String show_cash_out_type;
    public String serv_type;
    public boolean show_order_info = true;

    public String frozen_bill_id;

    /**
     * Parceled with writeTypedList, which writes a count of -1 for null, so createTypedArrayList
     * gives back null rather than an empty list.
     */
    public List<PayListBean> pay_list;

    /**
     * 优惠券金额使用情况
     */
    public String coupon_bill_id;
    public String coupon_amount;
    public String card_amount;


    public static final Creator<PayInfoModel> CREATOR = new Creator<PayInfoModel>() {
        @Override
        public PayInfoModel createFromParcel(Parcel in) {
            return new PayInfoModel(in);
        }

        @Override
        public PayInfoModel[] newArray(int size) {
            return new PayInfoModel[size];
        }
    };

    protected PayInfoModel(Parcel in) {
        // Reads every field in declaration order, matching writeToParcel line by line. A field
        // added to one method must be added at the same position in the other, or every later
        // value is misread.
        currency_code = in.readString();
        order_id = in.readString();
        shop_id = in.readString();
        shop_name = in.readString();
        amount = in.readString();
        order_info = in.readString();
        pay_uid = in.readString();
        payer_uid = in.readString();
        auto_frozen_time = in.readString();
        remark = in.readString();
        discount_amount = in.readString();
        discount = in.readDouble();
        notice_order_id = in.readString();
        lowest_pay_money = in.readString();
        pay_id = in.readString();
        pay_type = in.readInt();
        pay_mode = in.readInt();
        pay_amount = in.readString();
        currency_name = in.readString();
        unfrozen_amount = in.readString();
        unfrozen_num = in.readInt();
        frozen_num = in.readInt();
        bill_id = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        switch_account = in.readByte() != 0;
        uid = in.readString();
        code_name = in.readString();
        show_cash_out_type = in.readString();
        serv_type = in.readString();
        show_order_info = in.readByte() != 0;
        frozen_bill_id = in.readString();
        pay_list = in.createTypedArrayList(PayListBean.CREATOR);
        coupon_bill_id = in.readString();
        coupon_amount = in.readString();
        card_amount = in.readString();
    }

    /**
     * Prefers order_info and falls back to remark when order_info is null or empty; remark may
     * itself be null.
     */
    public String getOrderInfo() {
        if (!TextUtils.isEmpty(order_info))
            return order_info;
        return remark;
    }

    /**
     * Counts comma-separated ids: "a,b,c" gives 3, and null or empty gives 0. Because split drops
     * trailing empty strings, "a,b," gives 2, and ",a" also gives 2.
     */
    public int getOrderSize() {
        if (TextUtils.isEmpty(order_id)) return 0;
        return order_id.split(",").length;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency_code);
        dest.writeString(order_id);
        dest.writeString(shop_id);
        dest.writeString(shop_name);
        dest.writeString(amount);
        dest.writeString(order_info);
        dest.writeString(pay_uid);
        dest.writeString(payer_uid);
        dest.writeString(auto_frozen_time);
        dest.writeString(remark);
        dest.writeString(discount_amount);
        dest.writeDouble(discount);
        dest.writeString(notice_order_id);
        dest.writeString(lowest_pay_money);
        dest.writeString(pay_id);
        dest.writeInt(pay_type);
        dest.writeInt(pay_mode);
        dest.writeString(pay_amount);
        dest.writeString(currency_name);
        dest.writeString(unfrozen_amount);
        dest.writeInt(unfrozen_num);
        dest.writeInt(frozen_num);
        dest.writeString(bill_id);
        dest.writeByte((byte) (switch_account ? 1 : 0));
        dest.writeString(uid);
        dest.writeString(code_name);
        dest.writeString(show_cash_out_type);
        dest.writeString(serv_type);
        dest.writeByte((byte) (show_order_info ? 1 : 0));
        dest.writeString(frozen_bill_id);
        dest.writeTypedList(pay_list);
        dest.writeString(coupon_bill_id);
        dest.writeString(coupon_amount);
        dest.writeString(card_amount);
    }
}
