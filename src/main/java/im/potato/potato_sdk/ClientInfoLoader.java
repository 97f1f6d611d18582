/*
 * Fetches the third-party client's details on the SdkUtils worker thread and routes the outcome to
 * the UI thread. The model is stored in activity.clientInfo, which later runnables read. On
 * success the client icon is also downloaded here, so the UI updater only applies ready data. On
 * failure, ErrorFinisher reports back through the launching intent kept in this object.
 */
package im.potato.potato_sdk;

import android.content.Intent;
import android.graphics.Bitmap;

import im.potato.potato_sdk.net.HttpRequest;
import im.potato.potato_sdk.log.Logger;
import im.potato.potato_sdk.model.ThirdPartyClientModel;
import im.potato.potato_sdk.utils.ErrorConstants;
import im.potato.potato_sdk.utils.SdkUtils;

final class ClientInfoLoader implements Runnable {
    private String clientId;
    final LoginActivity activity;
    final Intent intent;

    ClientInfoLoader(LoginActivity activity, String clientId, Intent intent) {
        this.activity = activity;
        this.clientId = clientId;
        this.intent = intent;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        String clientId = this.clientId;

        // For client id "abc" the request path is "inner/get_client_info/abc".
        String response = new HttpRequest("GET", "inner/get_client_info/" + clientId).execute(); // network request
        ThirdPartyClientModel info = new ThirdPartyClientModel();
        // A network failure comes back as a plain string with the error prefix rather than JSON.
        // It is turned into a failed model with code -1 and the raw text as message, and
        // ErrorFinisher later swaps that text for a readable one.
        if (response.startsWith(ErrorConstants.NETWORK_ERROR_PREFIX)) {
            info.success = false;
            info.code = -1;
            info.message = response;
        } else {
            info = (ThirdPartyClientModel) info.parseJson(response);
        }
        Logger.debug("thirdPartyClient:" + info.toString());
        activity.clientInfo = info;

        if (activity.clientInfo.success) {
            new HttpRequest();
            Bitmap bitmap = HttpRequest.downloadBitmap(activity.clientInfo.clientIcon);

            ClientInfoUiUpdater uiUpdater = new ClientInfoUiUpdater(this, bitmap);
            activity.pendingTask = uiUpdater;
            SdkUtils.runOnUiThread(uiUpdater);
        } else {
            ErrorFinisher errorFinisher = new ErrorFinisher(this);
            SdkUtils.runOnUiThread(errorFinisher);
        }
    }
}
