/*
 * Plain holder for video metadata; size is a long, the other numbers are ints.
 */
package com.zennorel.lemapay.im.chat;

public class VideoInfoBean {

    public int duration;
    public int height;
    public String name;
    public String realname;
    public long size;
    public String url;
    public int width;
}
