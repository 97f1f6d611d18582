/*
 * Pairs title and content strings; isShow starts false and is never set here.
 */
package com.zennorel.lemapay.ui.leservice.model;

public class RecordBean {
    public boolean isShow=false;
    public String title,content;

    public RecordBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
