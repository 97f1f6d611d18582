package im.potato.potato_sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Parses a token response on its own, without BaseModel. The envelope fields are read with opt
 * defaults, and the token fields are taken from the data object only when success is true. Any
 * exception, including a missing data object, leaves success false, code -1 and a fixed
 * parse-error message. parseJson returns this for chaining.
 */
public class AuthToken implements Serializable {
    public String accessToken;
    public String expiresIn;
    public String tokenType;
    public String scope;

    public boolean success;
    public int code;
    public String message = "";

    public AuthToken parseJson(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            success = jObject.optBoolean("success");
            code = jObject.optInt("code");
            message = jObject.optString("message");
            if (success) {
                // getJSONObject throws when data is absent or not an object, so a successful
                // envelope without data falls to the catch.
                JSONObject dataObj = jObject.getJSONObject("data");
                accessToken = dataObj.optString("access_token");
                expiresIn = dataObj.optString("expires_in");
                tokenType = dataObj.optString("token_type");
                scope = dataObj.optString("scope");
            }
        } catch (Exception e) {
            success = false;
            code = -1;
            message = "解析AuthToken错误";
        }

        return this;
    }

    @Override
    public String toString() {
        return "AuthToken{" +
                "accessToken='" + accessToken + '\'' +
                ", expiresIn='" + expiresIn + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", scope='" + scope + '\'' +
                ", success=" + success +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
