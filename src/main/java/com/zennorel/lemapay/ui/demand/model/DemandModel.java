/*
 * Holds one demand record: queue id, title, order status code, latest reply and its time, merchant
 * name and avatar, unread count, start time, a draft text and a styled input-name sequence. It has
 * no accessors, and its only constructor reads a parcel, so instances come through CREATOR.
 * writeToParcel and that constructor handle the fields in one fixed order.
 */
package com.zennorel.lemapay.ui.demand.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DemandModel implements Parcelable {
    private String queue_id;//需求号
    private String title;//需求标题
    private String order_status;//0预订中    1未付款    2已付款 10核销中   12 部分核销 20已完成 30已取消   40已逾期
    private String reply_content;//最新回复内容
    private long replytime;//最新回复时间
    private String nickname;//商家名称
    private String avatar;//商家头像
    private int unread_count;//未读数量
    private String order_start_time;//订单开始时间
    /**
     * This field is public and is not written to the parcel, so a copy made through CREATOR always
     * has it null.
     */
    public CharSequence reply_content_spannable;
    private String draftText;
    private CharSequence inputNames;

    protected DemandModel(Parcel in) {
        queue_id = in.readString();
        title = in.readString();
        order_status = in.readString();
        reply_content = in.readString();
        replytime = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        unread_count = in.readInt();
        order_start_time = in.readString();
        draftText = in.readString();
        // inputNames may carry styling spans, so it goes through TextUtils' CharSequence parcel
        // helpers rather than readString. It must stay the last read because it matches the last
        // write.
        inputNames = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public static final Creator<DemandModel> CREATOR = new Creator<DemandModel>() {
        @Override
        public DemandModel createFromParcel(Parcel in) {
            return new DemandModel(in);
        }

        @Override
        public DemandModel[] newArray(int size) {
            return new DemandModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queue_id);
        dest.writeString(title);
        dest.writeString(order_status);
        dest.writeString(reply_content);
        dest.writeLong(replytime);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(unread_count);
        dest.writeString(order_start_time);
        dest.writeString(draftText);
        TextUtils.writeToParcel(inputNames, dest, 0);
    }
}
