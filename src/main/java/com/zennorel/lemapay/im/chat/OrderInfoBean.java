/*
 * Carries the detail record of one order as public fields, mostly strings plus int codes and
 * numeric timestamps, and moves it across Android Parcels. The Parcel constructor and
 * writeToParcel list the same fields in the same order, and CREATOR builds instances through that
 * constructor, so the two lists form one layout that must change together. Two helpers classify
 * the order from its string fields, and OrderBean.isDistrusted reads status from here.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderInfoBean implements Parcelable {
    public String order_id;
    public int serv_id;
    public String name;
    public String tips_title;
    public String tips_txt;
    public String serv_type;
    public String show_status;
    public String amount;
    public String pre_money;
    public String pre_currency;
    public String payable_money;
    public String currency;
    public String contact_name;
    public String mobile;
    public String order_sn;
    public String type;
    public String member_id;
    public String pid;
    public String shop_id;
    public String code;
    public String source;
    public String contact_phone;
    public String area_code;
    public String service_charge;
    public String refuse_txt;
    public String update_user;
    public String delete_user;
    /**
     * Compared with the OrderBean STATUS_ constants and with 11 in OrderBean.isDistrusted.
     */
    public int status;
    public int pay_status;
    public int is_reservation;
    public int order_cate_type;
    public int queue_id;
    /**
     * update_time and delete_time are ints while create_time and expire_time are longs. Each
     * travels through the Parcel at its own width, so changing a type means changing the matching
     * read and write calls together.
     */
    public int update_time;
    public int delete_time;
    public long create_time;
    public long expire_time;


    public String shop_name;
    public String show_source;
    public String show_confirm_time;
    public String ordering_man;
    public String code_name;
    public String show_create_user;
    public String be_rechange_serv_id;
    public String rechange_serv_id;
    public String refund_serv_id;
    public String order_user;
    public String show_is_reservation;
    public String show_order_cate_type;
    public String create_user;

    public int can_pay;
    public int have_history_list;//是否有历史记录
    public int show_invoice;//是否有发票

    public String refund_traveller_id;
    public String rechange_traveller_id;
    public String change_log_id;

    /**
     * A float, unlike the string amount fields, so it is parceled with readFloat and writeFloat.
     */
    public float or_amount;

    /**
     * A null list round-trips as null: writeStringList writes null, and createStringArrayList
     * reads it back as null rather than as an empty list.
     */
    public List<String> operate_users;


    public String refund_money;
    public String rechange_money;
    /**
     * Parceled as one byte, 1 for true and 0 for false, and read back as true for any nonzero
     * byte.
     */
    public boolean changed_pay_item;

    public String customer_remark;//用户备注
    public String our_remark;//平台备注
    public String title;//订单标题

    public String show_real_payable_money;
    public String unpay_money;
    public String money;
    public String pay_money;
    public String real_payable_money;
    public String order_operate_type;

    /**
     * Compares against the string "3" with the literal first, so a null order_operate_type yields
     * false instead of throwing.
     */
    public boolean isPrepaymentFreeze() {
        return "3".equals(order_operate_type);
    }

    /**
     * Matches the same text as OrderBean.ORDER_TYPE_PREPAYMENT, held here as a separate literal; a
     * null serv_type returns false.
     */
    public boolean isPrepaymentType() {
        return "prepayment".equals(serv_type);
    }

    public OrderInfoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; for example, status is read third because
     * it is written third, right after serv_id. Inserting a field on only one side would shift
     * every following read.
     */
    protected OrderInfoBean(Parcel in) {
        order_id = in.readString();
        serv_id = in.readInt();
        status = in.readInt();
        name = in.readString();
        tips_title = in.readString();
        tips_txt = in.readString();
        serv_type = in.readString();
        show_status = in.readString();
        amount = in.readString();
        pre_money = in.readString();
        pre_currency = in.readString();
        payable_money = in.readString();
        currency = in.readString();
        contact_name = in.readString();
        mobile = in.readString();
        expire_time = in.readLong();
        order_sn = in.readString();
        queue_id = in.readInt();
        type = in.readString();
        member_id = in.readString();
        pid = in.readString();
        shop_id = in.readString();
        code = in.readString();
        source = in.readString();
        contact_phone = in.readString();
        area_code = in.readString();
        service_charge = in.readString();
        refuse_txt = in.readString();
        create_time = in.readLong();
        create_user = in.readString();
        update_time = in.readInt();
        update_user = in.readString();
        delete_time = in.readInt();
        delete_user = in.readString();
        shop_name = in.readString();
        show_source = in.readString();
        show_confirm_time = in.readString();
        ordering_man = in.readString();
        code_name = in.readString();
        show_create_user = in.readString();
        be_rechange_serv_id = in.readString();
        rechange_serv_id = in.readString();
        refund_serv_id = in.readString();
        order_user = in.readString();
        show_is_reservation = in.readString();
        is_reservation = in.readInt();
        show_order_cate_type = in.readString();
        order_cate_type = in.readInt();
        can_pay = in.readInt();
        refund_traveller_id = in.readString();
        rechange_traveller_id = in.readString();
        change_log_id = in.readString();
        or_amount = in.readFloat();
        have_history_list = in.readInt();
        show_invoice = in.readInt();
        operate_users = in.createStringArrayList();
        refund_money = in.readString();
        rechange_money = in.readString();
        changed_pay_item = in.readByte() != 0;
        customer_remark = in.readString();
        our_remark = in.readString();
        title = in.readString();
        show_real_payable_money = in.readString();
        unpay_money = in.readString();
        pay_status = in.readInt();
        money = in.readString();
        pay_money = in.readString();
        real_payable_money = in.readString();
        order_operate_type = in.readString();
    }

    /**
     * Parcel.readParcelable, as called from OrderBean's Parcel constructor, locates this CREATOR
     * to rebuild the object.
     */
    public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel in) {
            return new OrderInfoBean(in);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            // Allocates an array of size null slots for Parcel array reads.
            return new OrderInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the Parcel layout, so any new field must go at the same position
        // here and in the Parcel constructor.
        dest.writeString(order_id);
        dest.writeInt(serv_id);
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeString(tips_title);
        dest.writeString(tips_txt);
        dest.writeString(serv_type);
        dest.writeString(show_status);
        dest.writeString(amount);
        dest.writeString(pre_money);
        dest.writeString(pre_currency);
        dest.writeString(payable_money);
        dest.writeString(currency);
        dest.writeString(contact_name);
        dest.writeString(mobile);
        dest.writeLong(expire_time);
        dest.writeString(order_sn);
        dest.writeInt(queue_id);
        dest.writeString(type);
        dest.writeString(member_id);
        dest.writeString(pid);
        dest.writeString(shop_id);
        dest.writeString(code);
        dest.writeString(source);
        dest.writeString(contact_phone);
        dest.writeString(area_code);
        dest.writeString(service_charge);
        dest.writeString(refuse_txt);
        dest.writeLong(create_time);
        dest.writeString(create_user);
        dest.writeInt(update_time);
        dest.writeString(update_user);
        dest.writeInt(delete_time);
        dest.writeString(delete_user);
        dest.writeString(shop_name);
        dest.writeString(show_source);
        dest.writeString(show_confirm_time);
        dest.writeString(ordering_man);
        dest.writeString(code_name);
        dest.writeString(show_create_user);
        dest.writeString(be_rechange_serv_id);
        dest.writeString(rechange_serv_id);
        dest.writeString(refund_serv_id);
        dest.writeString(order_user);
        dest.writeString(show_is_reservation);
        dest.writeInt(is_reservation);
        dest.writeString(show_order_cate_type);
        dest.writeInt(order_cate_type);
        dest.writeInt(can_pay);
        dest.writeString(refund_traveller_id);
        dest.writeString(rechange_traveller_id);
        dest.writeString(change_log_id);
        dest.writeFloat(or_amount);
        dest.writeInt(have_history_list);
        dest.writeInt(show_invoice);
        dest.writeStringList(operate_users);
        dest.writeString(refund_money);
        dest.writeString(rechange_money);
        // Parcel has no boolean write used here, so the flag is mapped to 1 or 0.
        dest.writeByte((byte) (changed_pay_item ? 1 : 0));
        dest.writeString(customer_remark);
        dest.writeString(our_remark);
        dest.writeString(title);
        dest.writeString(show_real_payable_money);
        dest.writeString(unpay_money);
        dest.writeInt(pay_status);
        dest.writeString(money);
        dest.writeString(pay_money);
        dest.writeString(real_payable_money);
        dest.writeString(order_operate_type);
    }

}
