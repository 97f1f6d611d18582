/*
 * Pairs full-size and thumbnail image metadata. Both start as empty ImageInfoBean objects, so they
 * read non-null until reassigned.
 */
package com.zennorel.lemapay.im.chat;

public class ImageBean {

    /**
     * src : {"name":"gallery_auth_icon.png","width":192,"height":192,"url":"/images/service/
     * 15116027397937908569.png","realname":"15116027397937908569.png","size":1710}
     * thumb : {"name":"gallery_auth_icon.png","width":80,"height":80,"url":"/images/service/
     * thumb_15116027397937908569.png","realname":"thumb_15116027397937908569.png","size":495}
     */

    public ImageInfoBean src = new ImageInfoBean();
    public ImageInfoBean thumb = new ImageInfoBean();


}
