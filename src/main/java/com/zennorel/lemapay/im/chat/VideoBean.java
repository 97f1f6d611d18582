/*
 * Groups video details with thumbnail image details; both start as non-null empty objects.
 */
package com.zennorel.lemapay.im.chat;

public class VideoBean {

    public VideoInfoBean video = new VideoInfoBean();
    public ImageInfoBean thumb = new ImageInfoBean();
}
