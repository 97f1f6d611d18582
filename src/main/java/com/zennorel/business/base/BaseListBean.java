package com.zennorel.business.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items, the page number, whether more pages follow and the total count.
 * The server sends the total as a number or as a string; it is kept as text and read as a number.
 */
public class BaseListBean<T> {

    public List<T> list;
    public int currentPage;
    public boolean have_next;
    public Integer other_total;
    @SerializedName("total")
    private String totalText;

    public int getTotal() {
        if (totalText == null || totalText.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(totalText);
    }

    public void setTotal(String total) {
        this.totalText = total;
    }
}
