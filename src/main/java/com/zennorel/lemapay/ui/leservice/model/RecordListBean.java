/*
 * Holds one addtime group of RecordBean items and CostRecordBean pay items; both checks treat a
 * null list the same as an empty one.
 */
package com.zennorel.lemapay.ui.leservice.model;

import java.util.List;

public class RecordListBean {

    public String addtime;
    public boolean isSwitch = false;
    public List<RecordBean> list;
    public List<CostRecordBean> pay_item_list;

    public boolean isNotEmptyList() {
        return list != null && list.size() > 0;
    }

    public boolean isNotEmptyPayList() {
        return pay_item_list != null && pay_item_list.size() > 0;
    }


}
