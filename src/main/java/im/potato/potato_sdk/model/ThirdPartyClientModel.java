/*
 * Parses a third-party client response. BaseModel reads the envelope and the data object, and then
 * the client id, name, type, icon, redirect URI and description are copied from data when success
 * is true. optString leaves an empty string for each missing key. Any exception marks the model
 * failed with code -1 and the shared parse-error message.
 */
package im.potato.potato_sdk.model;

import im.potato.potato_sdk.log.Logger;
import im.potato.potato_sdk.utils.Strings;

public final class ThirdPartyClientModel extends BaseModel {
    public String clientId;
    public String clientName;
    private String clientType;
    public String clientIcon;
    public String redirectUri;
    private String description;

    @Override
    public final BaseModel parseJson(String json) {
        super.parseJson(json);

        try {
            // Guards getData, which is null unless the base parse succeeded.
            if (super.success) {
                clientId     = super.getData().optString("client_id");
                clientName   = super.getData().optString("client_name");
                clientType   = super.getData().optString("client_type");
                clientIcon   = super.getData().optString("client_icon");
                redirectUri  = super.getData().optString("redirect_uri");
                description  = super.getData().optString("description");
            }
        } catch (Exception e) {
            super.success = false;
            super.code = -1;
            super.message = Strings.PARSE_ERROR;
            Logger.error("解析 ThirdPartyClient 错误" + json + " -" + e.getMessage());
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public final String toString() {
        return "ThirdPartyClient{" +
                "clientId='" + clientId + '\'' +
                ", clientName='" + clientName + '\'' +
                ", clientType='" + clientType + '\'' +
                ", clientIcon='" + clientIcon + '\'' +
                ", redirectUuri='" + redirectUri + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
