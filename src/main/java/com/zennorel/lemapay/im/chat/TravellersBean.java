/*
 * Carries one record's values as public fields and moves them between Android components through a
 * Parcel. writeToParcel writes every field in declaration order, and the Parcel constructor reads
 * them back in exactly that order. The two sequences must change together: adding, removing or
 * reordering a field in only one of them shifts every later read onto the wrong value. The boolean
 * travels as a single byte. The only constructor reads from a Parcel, so code outside the package
 * and its subclasses gets instances through CREATOR.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class TravellersBean implements Parcelable {
    /**
     * CREATOR is the static field the Parcel framework looks up by name to rebuild instances.
     * newArray only allocates an array of the requested length, filled with nulls.
     */
    public static final Creator<TravellersBean> CREATOR = new Creator<TravellersBean>() {
        @Override
        public TravellersBean createFromParcel(Parcel in) {
            return new TravellersBean(in);
        }

        @Override
        public TravellersBean[] newArray(int size) {
            return new TravellersBean[size];
        }
    };
    public int traveller_id;
    public String certificate_type;
    public String certificate_num;
    public String first_name;
    public String last_name;
    public String due_time;
    public String nationality;
    public String sex;
    public String mobile;
    public String born;
    public String show_sex;
    public String show_certificate_type;
    public int age_type;
    public String show_age_type;
    public int id;
    public String order_id;
    public int serv_id;
    public int status;
    public String price;
    public String tax;
    public String build_tax;
    public String service_charge;
    public String currency;
    public String rechange_service_charge;
    public String rechange_price;
    public int create_time;
    public String create_user;
    public int update_time;
    public String update_user;
    public int delete_time;
    public String delete_user;
    public String show_status;
    public boolean isShow;


    /**
     * Each read must use the same type as the matching write (readInt for writeInt, readString for
     * writeString). A string written as null comes back as null here, so any string field can be
     * null after unparcelling.
     */
    protected TravellersBean(Parcel in) {
        traveller_id = in.readInt();
        certificate_type = in.readString();
        certificate_num = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        due_time = in.readString();
        nationality = in.readString();
        sex = in.readString();
        mobile = in.readString();
        born = in.readString();
        show_sex = in.readString();
        show_certificate_type = in.readString();
        age_type = in.readInt();
        show_age_type = in.readString();
        id = in.readInt();
        order_id = in.readString();
        serv_id = in.readInt();
        status = in.readInt();
        price = in.readString();
        tax = in.readString();
        build_tax = in.readString();
        service_charge = in.readString();
        currency = in.readString();
        rechange_service_charge = in.readString();
        rechange_price = in.readString();
        create_time = in.readInt();
        create_user = in.readString();
        update_time = in.readInt();
        update_user = in.readString();
        delete_time = in.readInt();
        delete_user = in.readString();
        show_status = in.readString();
        // Any non-zero byte becomes true. writeToParcel writes 1 for true and 0 for false, so a
        // round trip keeps the value.
        isShow = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format shared with the Parcel constructor. Keep field types and
        // positions identical on both sides.
        dest.writeInt(traveller_id);
        dest.writeString(certificate_type);
        dest.writeString(certificate_num);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(due_time);
        dest.writeString(nationality);
        dest.writeString(sex);
        dest.writeString(mobile);
        dest.writeString(born);
        dest.writeString(show_sex);
        dest.writeString(show_certificate_type);
        dest.writeInt(age_type);
        dest.writeString(show_age_type);
        dest.writeInt(id);
        dest.writeString(order_id);
        dest.writeInt(serv_id);
        dest.writeInt(status);
        dest.writeString(price);
        dest.writeString(tax);
        dest.writeString(build_tax);
        dest.writeString(service_charge);
        dest.writeString(currency);
        dest.writeString(rechange_service_charge);
        dest.writeString(rechange_price);
        dest.writeInt(create_time);
        dest.writeString(create_user);
        dest.writeInt(update_time);
        dest.writeString(update_user);
        dest.writeInt(delete_time);
        dest.writeString(delete_user);
        dest.writeString(show_status);
        dest.writeByte((byte) (isShow ? 1 : 0));
    }

}
