/*
 * Describes one banner record with ids, type, redirect, status, timestamps and sort order. Only
 * image_url is exposed through a getter.
 */
package com.zennorel.lemapay.ui.home.model;

public class BannerListBean {

    private int id;
    private String banner_sn;
    private int setting_id;
    private int type;
    private String redirect;
    private String operation_city_id;
    private int status;
    private String image_url;
    private int create_time;
    private int update_time;
    private int sort;
    private String name;
    private String show_create_time;
    private String show_update_time;


    public String getImage_url() {
        return image_url;
    }
}
