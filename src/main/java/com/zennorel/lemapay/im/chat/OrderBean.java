/*
 * Models an order attached to a chat message and carries it across Android Parcels. The
 * no-argument constructor serves code that fills the public fields directly. CREATOR and the
 * protected Parcel constructor rebuild an instance by reading fields in exactly the order
 * writeToParcel wrote them. The type and status constants name string and integer codes, and the
 * helper methods answer simple questions about the loaded data.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.im.chat.line.TimeLineData;
import com.zennorel.lemapay.ui.leservice.model.LeOrderDetailBean;
import com.zennorel.lemapay.ui.leservice.model.ReadyDataBean;

import java.util.Arrays;
import java.util.List;

/**
 * 订单实体类
 */
public class OrderBean implements Parcelable {

    /* 消息对应的经纪类型 */

    public static final String ORDER_TYPE_FLIGHT = "flight"; // 机票
    public static final String ORDER_TYPE_PLANE = "plane";  // 专机
    public static final String ORDER_TYPE_AIR_TAKE = "air_take";
    public static final String ORDER_TYPE_AIR_SEND = "air_send"; // 接送机
    public static final String ORDER_TYPE_CAR = "car";    // 用车
    public static final String ORDER_TYPE_YACHT = "yacht";   // 游艇
    public static final String ORDER_TYPE_PURCHASE = "purchase";   // 代购
    public static final String ORDER_TYPE_CLUB = "club";
    public static final String ORDER_TYPE_CASH = "cash";   // 现金
    public static final String ORDER_TYPE_ENTERTAIN = "entertain";   // 娱乐
    public static final String ORDER_TYPE_HOTEL = "hotel";   // 酒店
    public static final String ORDER_TYPE_ACCOMPANY = "accompany";   // 陪同
    public static final String ORDER_TYPE_RESTAURANT = "restaurant";   // 餐厅
    public static final String ORDER_TYPE_OTHER = "other";   // 其他
    public static final String ORDER_TYPE_REPAIR = "repair";   // 维修
    public static final String ORDER_TYPE_CERTIFICATES = "certificates";  // 证件
    public static final String ORDER_TYPE_SECURITY = "security"; // 保安
    public static final String ORDER_TYPE_PREPAYMENT = "prepayment"; // 预付款
    public static final String ORDER_TYPE_POLICE_CAR = "police_car"; // 警车

    /* 订单的状态 */
    public static final int STATUS_READY = 1;
    public static final int STATUS_TO_BE_CONFIRMED = 2;// 待确认
    public static final int STATUS_REFUSE = 3;// 已拒绝
    public static final int STATUS_CANCEL = 4;// 已取消
    public static final int STATUS_CONFIRMED = 5;// 已确认
    public static final int STATUS_TO_BE_PAID = 6;// 待付款
    public static final int STATUS_PAY_SUCCESS = 7;// 支付成功
    public static final int STATUS_PAY_FAIL = 8;// 支付失败
    public static final int STATUS_REFUND = 9;// 已退款
    public static final int STATUS_FINISH = 10; // 已完成

    /**
     * Holds all nineteen ORDER_TYPE constants in this list's own order, not declaration order.
     * Arrays.asList makes it fixed-size, so add or remove throws, while set still replaces
     * entries.
     */
    public static List<String> ORDER_LIST = Arrays.asList(ORDER_TYPE_FLIGHT, ORDER_TYPE_AIR_TAKE, ORDER_TYPE_AIR_SEND,
            ORDER_TYPE_CAR, ORDER_TYPE_PURCHASE, ORDER_TYPE_CLUB, ORDER_TYPE_CASH, ORDER_TYPE_CERTIFICATES,
            ORDER_TYPE_ENTERTAIN, ORDER_TYPE_HOTEL, ORDER_TYPE_ACCOMPANY, ORDER_TYPE_SECURITY, ORDER_TYPE_RESTAURANT,
            ORDER_TYPE_POLICE_CAR, ORDER_TYPE_YACHT, ORDER_TYPE_PLANE, ORDER_TYPE_REPAIR, ORDER_TYPE_OTHER,
            ORDER_TYPE_PREPAYMENT
    );

    public OrderInfoBean order_info;  //订单详情
    public List<AmountListBean> amount_txt;
    public List<CostListBean> amount_details;
    public List<TravellersBean> travellers;
    public List<ServicesBean> services;
    public ReadyDataBean ready_data;
    public List<PayItemBean> pay_item;
    public List<LeOrderDetailBean> mLtContent; // 行程内容
    public List<OtherInfoBean> other_info; // 其他信息
    public TimeLineData mTimeLine; // 行程进度
    /**
     * Transient and not written to the Parcel, so it is false on every recreated copy.
     */
    public transient boolean select;

    public OrderBean() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them, and changing one side alone
     * shifts every later read. Lists and parcelables written as null come back as null.
     */
    protected OrderBean(Parcel in) {
        order_info = in.readParcelable(OrderInfoBean.class.getClassLoader());
        amount_txt = in.createTypedArrayList(AmountListBean.CREATOR);
        amount_details = in.createTypedArrayList(CostListBean.CREATOR);
        travellers = in.createTypedArrayList(TravellersBean.CREATOR);
        services = in.createTypedArrayList(ServicesBean.CREATOR);
        ready_data = in.readParcelable(ReadyDataBean.class.getClassLoader());
        pay_item = in.createTypedArrayList(PayItemBean.CREATOR);
        mLtContent = in.createTypedArrayList(LeOrderDetailBean.CREATOR);
        other_info = in.createTypedArrayList(OtherInfoBean.CREATOR);
        mTimeLine = in.readParcelable(TimeLineData.class.getClassLoader());
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    // 状态 11 表示失信
    public boolean isDistrusted() {
        // order_info is dereferenced directly, so it must be set before this call. Only status 11
        // counts; for example, status 10 (STATUS_FINISH) gives false.
        return order_info.status == 11;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are flagged, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout and must stay in step with the Parcel
        // constructor; select is not written.
        dest.writeParcelable(order_info, flags);
        dest.writeTypedList(amount_txt);
        dest.writeTypedList(amount_details);
        dest.writeTypedList(travellers);
        dest.writeTypedList(services);
        dest.writeParcelable(ready_data, flags);
        dest.writeTypedList(pay_item);
        dest.writeTypedList(mLtContent);
        dest.writeTypedList(other_info);
        dest.writeParcelable(mTimeLine, flags);
    }

    public boolean isNotEmptyServices() {
        // Treats both null and an empty list as having no services.
        return services != null && services.size() > 0;
    }

    public boolean isNotEmptyServicesData() {
        // Inspects only the last entry of services. With [A with data, B with empty data] the
        // result is false even though A has data. The checks short-circuit, so a null or empty
        // list never reaches get.
        return services != null && services.size() > 0
                && services.get(services.size() - 1).data != null
                && services.get(services.size() - 1).data.size() > 0;

    }

}
