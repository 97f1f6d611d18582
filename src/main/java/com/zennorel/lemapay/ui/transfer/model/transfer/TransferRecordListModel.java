/*
 * Pairs a list of transfer records with one monthly summary held in the nested CountMonthsBean;
 * both are plain fields written and read through setters and getters.
 */
package com.zennorel.lemapay.ui.transfer.model.transfer;

import java.util.List;

public class TransferRecordListModel {

    private CountMonthsBean count_months;
    /**
     * Null until setList is called; the getter returns the same list reference, so a caller that
     * changes it changes this model.
     */
    private List<TransferRecordItemModel> list;

    public CountMonthsBean getCount_months() {
        return count_months;
    }

    public List<TransferRecordItemModel> getList() {
        return list;
    }

    public void setCount_months(CountMonthsBean count_months) {
        this.count_months = count_months;
    }

    public void setList(List<TransferRecordItemModel> list) {
        this.list = list;
    }

    /**
     * Monthly summary whose income, month and out values are all kept as unparsed strings.
     */
    public static class CountMonthsBean {

        private String income;
        private String month;
        private String out;

        public String getIncome() {
            return income;
        }

        public String getMonth() {
            return month;
        }

        public String getOut() {
            return out;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setOut(String out) {
            this.out = out;
        }
    }

}
