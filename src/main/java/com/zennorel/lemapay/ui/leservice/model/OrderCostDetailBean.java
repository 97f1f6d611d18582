/*
 * Parcelable pair of a TotalBean summary and a list of OrderBean entries. writeToParcel stores the
 * nested TotalBean with writeParcelable, which records its class name, and the list with
 * writeTypedList. The Parcel constructor reads both back in the same order.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.im.chat.OrderBean;

import java.util.List;

public class OrderCostDetailBean implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<OrderCostDetailBean> CREATOR = new Creator<OrderCostDetailBean>() {
        @Override
        public OrderCostDetailBean createFromParcel(Parcel in) {
            return new OrderCostDetailBean(in);
        }

        @Override
        public OrderCostDetailBean[] newArray(int size) {
            return new OrderCostDetailBean[size];
        }
    };
    /**
     * Either field may be null. writeParcelable and writeTypedList both accept null, and the
     * matching reads give null back.
     */
    private TotalBean total;
    private List<OrderBean> list;

    public OrderCostDetailBean() {
    }

    protected OrderCostDetailBean(Parcel in) {
        // TotalBean's class loader lets readParcelable resolve the nested class from the name
        // stored with it.
        total = in.readParcelable(TotalBean.class.getClassLoader());
        // OrderBean.CREATOR builds each entry of a new list.
        list = in.createTypedArrayList(OrderBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters hand out and replace the stored references with no copying.
     */
    public List<OrderBean> getList() {
        return list;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setList(List<OrderBean> list) {
        this.list = list;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is passed on to the nested TotalBean write.
        parcel.writeParcelable(total, i);
        parcel.writeTypedList(list);
    }

    /**
     * Nested Parcelable with the payable total held both as a double and as a display string, plus
     * status and can_pay ints.
     */
    public static class TotalBean implements Parcelable {
        public static final Creator<TotalBean> CREATOR = new Creator<TotalBean>() {
            @Override
            public TotalBean createFromParcel(Parcel in) {
                return new TotalBean(in);
            }

            @Override
            public TotalBean[] newArray(int size) {
                return new TotalBean[size];
            }
        };
        /**
         * real_payable_money and show_real_payable_money are set separately, so nothing here keeps
         * the display string in step with the number.
         */
        private double real_payable_money;
        private String show_real_payable_money;
        private int status;
        private int can_pay;

        public TotalBean() {
        }

        /**
         * Reads a double, a string and two ints, the order writeToParcel uses. Pairing readDouble
         * with anything but writeDouble would misread the later ints.
         */
        protected TotalBean(Parcel in) {
            real_payable_money = in.readDouble();
            show_real_payable_money = in.readString();
            status = in.readInt();
            can_pay = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each accessor only copies its value in or out, with no checks.
         */
        public int getCan_pay() {
            return can_pay;
        }

        public double getReal_payable_money() {
            return real_payable_money;
        }

        public String getShow_real_payable_money() {
            return show_real_payable_money;
        }

        public int getStatus() {
            return status;
        }

        public void setCan_pay(int can_pay) {
            this.can_pay = can_pay;
        }

        public void setReal_payable_money(double real_payable_money) {
            this.real_payable_money = real_payable_money;
        }

        public void setShow_real_payable_money(String show_real_payable_money) {
            this.show_real_payable_money = show_real_payable_money;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeDouble keeps the full double value, so no precision is lost across the Parcel.
            parcel.writeDouble(real_payable_money);
            parcel.writeString(show_real_payable_money);
            parcel.writeInt(status);
            parcel.writeInt(can_pay);
        }
    }
}
