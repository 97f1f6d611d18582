/*
 * Carries the inputs of a currency exchange payment between Android components as a Parcelable.
 * These are two CurrencyModel objects and six strings: amounts, an account code, two rates and a
 * pid. Amounts and rates stay strings, so no arithmetic or rounding happens here. The Parcel
 * constructor and writeToParcel must move the eight fields in the same order.
 */
package com.zennorel.lemapay.ui.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.ui.home.model.CurrencyModel;

public class ExchangePayModel implements Parcelable {
    private CurrencyModel fromCurrencyModel;//被兑换的币种
    private CurrencyModel toCurrencyModel;//兑换币种

    private String amount;//要输入的金额
    private String toAmount;//应付金额
    private String accountCode;//兑换账户编号
    private String rate100;//基准汇率
    private String c_rate;//最终的实际汇率
    private String pid;

    public ExchangePayModel(CurrencyModel fromCurrencyModel, CurrencyModel toCurrencyModel, String amount,
                            String toAmount, String accountCode, String rate100, String c_rate, String pid) {
        this.fromCurrencyModel = fromCurrencyModel;
        this.toCurrencyModel = toCurrencyModel;
        this.amount = amount;
        this.toAmount = toAmount;
        this.accountCode = accountCode;
        this.rate100 = rate100;
        this.c_rate = c_rate;
        this.pid = pid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the two currencies, then
     * amount, toAmount, accountCode, rate100, c_rate and pid. Swapping any pair on one side makes
     * the values land in the wrong fields.
     */
    protected ExchangePayModel(Parcel in) {
        // CurrencyModel's class loader lets the nested Parcelable be rebuilt, and a null written
        // by writeParcelable comes back as null.
        fromCurrencyModel = in.readParcelable(CurrencyModel.class.getClassLoader());
        toCurrencyModel = in.readParcelable(CurrencyModel.class.getClassLoader());
        amount = in.readString();
        toAmount = in.readString();
        accountCode = in.readString();
        rate100 = in.readString();
        c_rate = in.readString();
        pid = in.readString();
    }

    /**
     * Android rebuilds this type through a public static field that must be named CREATOR;
     * newArray sizes arrays for bulk reads.
     */
    public static final Creator<ExchangePayModel> CREATOR = new Creator<ExchangePayModel>() {
        @Override
        public ExchangePayModel createFromParcel(Parcel in) {
            return new ExchangePayModel(in);
        }

        @Override
        public ExchangePayModel[] newArray(int size) {
            return new ExchangePayModel[size];
        }
    };

    public String getAccountCode() {
        return accountCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getC_rate() {
        return c_rate;
    }

    public CurrencyModel getFromCurrencyModel() {
        return fromCurrencyModel;
    }

    public String getPid() {
        return pid;
    }

    public String getRate100() {
        return rate100;
    }

    public String getToAmount() {
        return toAmount;
    }

    public CurrencyModel getToCurrencyModel() {
        return toCurrencyModel;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setC_rate(String c_rate) {
        this.c_rate = c_rate;
    }

    public void setFromCurrencyModel(CurrencyModel fromCurrencyModel) {
        this.fromCurrencyModel = fromCurrencyModel;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRate100(String rate100) {
        this.rate100 = rate100;
    }

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

    public void setToCurrencyModel(CurrencyModel toCurrencyModel) {
        this.toCurrencyModel = toCurrencyModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so each CurrencyModel writes itself under the same conditions.
        dest.writeParcelable(fromCurrencyModel, flags);
        dest.writeParcelable(toCurrencyModel, flags);
        dest.writeString(amount);
        dest.writeString(toAmount);
        dest.writeString(accountCode);
        dest.writeString(rate100);
        dest.writeString(c_rate);
        dest.writeString(pid);
    }
}
