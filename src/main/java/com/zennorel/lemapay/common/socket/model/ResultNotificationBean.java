/*
 * Holds the popup content of a socket message, where an optional tpl object supplies localized
 * title and content keyed by language code. The title and content getters first try the tpl entry
 * for the app's current language. "zh-cn" and "km" pick their own entries, and any other language
 * uses "en". When that gives an empty string they fall back to the plain title or content field,
 * and getBody falls back in turn to the resolved content.
 */
package com.zennorel.lemapay.common.socket.model;

import com.zennorel.core.util.AppLanguageUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * @Description：  弹窗的数据内容
 */

public class ResultNotificationBean {
    private String title;
    private String icon;
    private String content;
    private String body;

    private JsonObject tpl;

    private String getTplTitle() {
        String result = "";
        if (tpl != null) {
            String currLanguage = AppLanguageUtils.getAppLanguage();
            // Failures in the lookup are caught, such as a language entry that is not a JSON
            // object, and the title is left as "".
            try {
                if (currLanguage.equals("zh-cn")) {
                    result = tplText(tpl.getAsJsonObject("zh-cn"), "title");
                } else if (currLanguage.equals("km")) {
                    result = tplText(tpl.getAsJsonObject("km"), "title");
                } else {
                    result = tplText(tpl.getAsJsonObject("en"), "title");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same language choice as getTplTitle. Returns "" when tpl, the language entry or its content is missing.
     */
    private String getTplContent() {
        String result = "";
        if (tpl != null) {
            String currLanguage = AppLanguageUtils.getAppLanguage();
            if (currLanguage.equals("zh-cn")) {
                result = tplText(tpl.getAsJsonObject("zh-cn"), "content");
            } else if (currLanguage.equals("km")) {
                result = tplText(tpl.getAsJsonObject("km"), "content");
            } else {
                result = tplText(tpl.getAsJsonObject("en"), "content");
            }
        }
        return result;
    }

    /**
     * Returns "" for a missing entry, a missing key, or a value that is an object, array or JSON
     * null; numbers and booleans come back as their string form.
     */
    private static String tplText(JsonObject entry, String key) {
        if (entry == null) {
            return "";
        }
        JsonElement element = entry.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }


    public String getBody() {
        // A null body falls back to the resolved content, which is the tpl text, then the plain
        // content, then "".
        return body == null ? getContent() : body;
    }

    public String getContent() {
        String result = getTplContent();
        // Example: with app language "km" and tpl.km.content "A", the result is "A"; with no tpl
        // text and a null content field, it is "".
        return result.isEmpty() ? (content == null ? "" : content) : result;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        String result = getTplTitle();
        // Unlike getContent, an empty tpl result returns the raw title field, so this may return
        // null.
        return result.isEmpty() ? title : result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JsonObject getTpl() {
        return tpl;
    }

    public void setTpl(JsonObject tpl) {
        this.tpl = tpl;
    }
}
