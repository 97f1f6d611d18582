package com.zennorel.lemapay.im.chat;

/**
 * In the sample, url is a path starting with "/" and realname is its last segment.
 */
public class ImageInfoBean {
    /**
     * name : gallery_auth_icon.png
     * width : 192
     * height : 192
     * url : /images/service/15116027397937908569.png
     * realname : 15116027397937908569.png
     * size : 1710
     */

    public String name;
    public int width;
    public int height;
    public String url;
    public String realname;
    public int size;
}
