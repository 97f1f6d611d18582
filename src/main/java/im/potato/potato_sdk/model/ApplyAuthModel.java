/*
 * Parses an apply-auth response. BaseModel first reads the success, code and message envelope and
 * the data object. The session id, client id and expiry are then read from data only when success
 * is true. Any exception while reading marks the model failed with code -1.
 */
package im.potato.potato_sdk.model;

import im.potato.potato_sdk.log.Logger;
import im.potato.potato_sdk.utils.Strings;

public final class ApplyAuthModel extends BaseModel {
    public String sessionId;
    private String clientId;
    private long expire;

    @Override
    public final BaseModel parseJson(String json) {
        super.parseJson(json);

        try {
            // Checked so that getData is read only after the base parse stored a data object;
            // otherwise the three fields keep their defaults.
            if (super.success) {
                sessionId  = super.getData().optString("session_id");
                clientId   = super.getData().optString("client_id");
                expire     = super.getData().optLong("expire");
            }
        } catch (Exception e) {
            super.success = false;
            super.code = -1;
            super.message = Strings.PARSE_ERROR;
            Logger.error("解析ApplyAuth 错误:" + json + "-" + e.getMessage());
            e.printStackTrace();
        }

        return this;
    }


    @Override
    public final String toString() {
        // Prints sessionId under the label id.
        return "ApplyAuth{" +
                "id='" + sessionId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", expire=" + expire +
                ", success=" + success +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
