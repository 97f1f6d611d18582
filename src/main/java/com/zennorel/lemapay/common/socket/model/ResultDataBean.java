/*
 * Carries the data payload of a socket message: content text, a show flag, type, unread count,
 * message and bill ids, and an extra Gson object. Getters smooth over missing values. A missing
 * msg_id reads as an empty string, show is also offered as a boolean, and extra is handed out as
 * an org.json object.
 */
package com.zennorel.lemapay.common.socket.model;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：  返回的data内容
 */

public class ResultDataBean {
    private String content;
    /**
     * 收款显示 1是 0否
     */
    private int show;
    /**
     * 收款类型
     */
    private int type;
    /**
     * 收款消息未读数量
     */
    private int num;

    private String msg_id;

    /**
     * 是 请求唯一账单id
     */
    private String bill_id;

    private JsonObject extra;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getMsg_id() {
        // A null msg_id comes back as "", so callers can compare or concatenate without a null
        // check.
        return msg_id == null ? "" : msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShow() {
        return show;
    }

    public boolean isShow() {
        // Only the value 1 counts as shown; 0 or any other number reads false.
        return show == 1;
    }

    public void setShow(int is_show) {
        this.show = is_show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int nums) {
        this.num = nums;
    }

    public void setExtra(JsonObject extra) {
        this.extra = extra;
    }

    /**
     * Converts by reparsing the Gson object's text into org.json. A null extra or a parse failure
     * gives a new empty JSONObject, so callers never get null. Each call builds a fresh object, so
     * edits to the result do not reach the stored extra.
     */
    public JSONObject getExtraObject() {
        if (extra == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
