/*
 * Groups the home page's ad and banner objects; neither field type declares any members.
 */
package com.zennorel.lemapay.ui.home.model;

//首页主页数据
public class HomeIndexBean {

    public AdTotalBean ad_bean;
    public BannerBean banner;
}
