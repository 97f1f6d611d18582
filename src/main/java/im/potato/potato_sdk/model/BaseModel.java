/*
 * Holds the common response envelope. parseJson stores data only on success, and subclasses call
 * it first before reading their own fields through getData.
 */
package im.potato.potato_sdk.model;

import im.potato.potato_sdk.log.Logger;
import im.potato.potato_sdk.utils.Strings;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    private JSONObject data;
    public boolean success;
    public int code;
    public String message = "";

    public BaseModel parseJson(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            // The opt getters give false, 0 and an empty string when a key is missing, so a reply
            // without success counts as failed.
            success = jObject.optBoolean("success");
            code = jObject.optInt("code");
            message = jObject.optString("message");
            if (success) {
                data = jObject.getJSONObject("data");
            }
        } catch (JSONException e) {
            success = false;
            code = -1;
            message = Strings.PARSE_ERROR;
            Logger.error("BaseModel parseJson:" + e.getMessage());
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Null unless the last parse succeeded with a data object.
     */
    protected final JSONObject getData() {
        return data;
    }
}
