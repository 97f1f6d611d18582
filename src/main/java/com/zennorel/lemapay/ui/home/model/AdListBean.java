/*
 * Holds one home-page ad entry as plain public fields, with a nested list of image entries that
 * each give a title and a URL.
 */
package com.zennorel.lemapay.ui.home.model;

import java.util.List;

//首页广告列表
public class AdListBean {
    public String cate_type;
    public String cat_color;
    public int ad_id;
    public String address;
    public String good_id;
    public String name;
    public String show_cate_type;
    public List<ImagesBean> images;

    public static class ImagesBean {
        public String title;
        public String url;
    }
}
