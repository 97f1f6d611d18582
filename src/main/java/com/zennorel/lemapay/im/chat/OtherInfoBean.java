/*
 * Holds one titled block of extra order information and passes it through Parcels; OrderBean keeps
 * a list of these as other_info. The two-argument constructor fills only title and content and
 * leaves the other three fields null.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 其他信息
 */
public class OtherInfoBean implements Parcelable {

    private String title;  // 其他信息标题
    private String retreat_policy; // 退款政策
    private String baggage_allowance; // 行李额
    private String environment_hint;
    private String content; // 其他信息的内容

    /**
     * Reads the five strings in the order writeToParcel writes them, so the two must stay aligned.
     */
    protected OtherInfoBean(Parcel in) {
        title = in.readString();
        retreat_policy = in.readString();
        baggage_allowance = in.readString();
        environment_hint = in.readString();
        content = in.readString();
    }

    public OtherInfoBean(){

    }

    public OtherInfoBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * OrderBean's Parcel constructor uses this CREATOR through createTypedArrayList to rebuild
     * other_info.
     */
    public static final Creator<OtherInfoBean> CREATOR = new Creator<OtherInfoBean>() {
        @Override
        public OtherInfoBean createFromParcel(Parcel in) {
            return new OtherInfoBean(in);
        }

        @Override
        public OtherInfoBean[] newArray(int size) {
            return new OtherInfoBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getRetreat_policy() {
        return retreat_policy;
    }

    public String getBaggage_allowance() {
        return baggage_allowance;
    }

    public String getEnvironment_hint() {
        return environment_hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnvironment_hint(String environment_hint) {
        this.environment_hint = environment_hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRetreat_policy(String retreat_policy) {
        this.retreat_policy = retreat_policy;
    }

    public void setBaggage_allowance(String baggage_allowance) {
        this.baggage_allowance = baggage_allowance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the Parcel constructor; null strings are written as null and
        // read back as null.
        dest.writeString(title);
        dest.writeString(retreat_policy);
        dest.writeString(baggage_allowance);
        dest.writeString(environment_hint);
        dest.writeString(content);
    }
}
