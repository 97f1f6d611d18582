/*
 * Plain holder pairing a bot_id with a name, built either empty or from both values.
 */
package com.zennorel.lemapay.im.chat;

public class ViaBean {
    public String bot_id;
    public String name;

    public ViaBean() {
    }

    public ViaBean(String bot_id, String name) {
        this.bot_id = bot_id;
        this.name = name;
    }
}
