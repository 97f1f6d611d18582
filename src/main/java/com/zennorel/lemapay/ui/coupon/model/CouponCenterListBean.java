/*
 * Adds the coupon centre's header fields (state, shop name, notice and title) to a paged coupon
 * list.
 */
package com.zennorel.lemapay.ui.coupon.model;

import com.zennorel.business.base.BaseListBean;

/**
 * 卡券中心
 */

public class CouponCenterListBean extends BaseListBean<CouponBean>{

    public int state;//卡券状态(1:可用卡券,2:已过期卡券,3:不可用卡券)
    public String shop_name;//商户名称
    public String notice_text;//卡券可用文本提示
    public String title;//卡券状态文本提示

    /**
     * Copies only the paging data into a plain BaseListBean and drops the header fields. The list
     * reference is shared, not copied, and the total is passed to setTotal as a string.
     */
    public BaseListBean<CouponBean> toListBean(){
        BaseListBean<CouponBean> bean = new BaseListBean<>();
        bean.list = list;
        bean.setTotal("" + getTotal());
        bean.currentPage = currentPage;
        bean.have_next = have_next;
        return bean;
    }
}
