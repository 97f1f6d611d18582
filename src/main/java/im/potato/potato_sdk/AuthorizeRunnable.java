/*
 * Finishes the sign-in on the SdkUtils worker thread once the Potato client has returned a user
 * id. It first trades the client id for a session id, then trades that session id plus the user id
 * for an access token. LoginActivity.onActivityResult posts it; the runnable reads clientInfo and
 * userId from the activity and writes pendingTask. A successful token goes to TokenResultRunnable
 * on the UI thread, and each failure point sets RESULT_FAIL with an "error" extra and finishes the
 * activity directly.
 */
package im.potato.potato_sdk;

import android.content.Intent;

import im.potato.potato_sdk.net.HttpParam;
import im.potato.potato_sdk.net.HttpRequest;
import im.potato.potato_sdk.net.RequestParam;
import im.potato.potato_sdk.model.ApplyAuthModel;
import im.potato.potato_sdk.model.AuthToken;
import im.potato.potato_sdk.model.ThirdPartyClientModel;
import im.potato.potato_sdk.utils.IdentifierUtils;
import im.potato.potato_sdk.utils.SdkUtils;
import im.potato.potato_sdk.utils.Strings;

final class AuthorizeRunnable implements Runnable {
    /**
     * Kept package-visible because TokenResultRunnable reaches the activity back through this
     * field to deliver the result.
     */
    final LoginActivity activity;

    AuthorizeRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // clientInfo stays null until ClientInfoLoader stores a response, so a null here is
        // reported with the generic failure text.
        if (activity.clientInfo == null) {
            Intent intent = new Intent();
            intent.putExtra("error", Strings.authFailed);
            activity.setResult(IdentifierUtils.RESULT_FAIL, intent);
            activity.finish();
            return;
        }
        if (activity.clientInfo.success) {
            ThirdPartyClientModel clientInfo = activity.clientInfo;

            // The authorize call yields the session id that the token call needs, so the two
            // requests must run in this order.
            HttpRequest authRequest = new HttpRequest("post", "inner/authorize");
            authRequest.addHeader(new RequestParam("content-type", "application/x-www-form-urlencoded"));
            authRequest.addParam(new HttpParam("response_type", "token"));
            authRequest.addParam(new HttpParam("client_id", clientInfo.clientId));
            authRequest.addParam(new HttpParam("redirect_uri", clientInfo.redirectUri));
            authRequest.addParam(new HttpParam("state", "1"));
            String authResponse = authRequest.execute();
            ApplyAuthModel authModel = new ApplyAuthModel();
            authModel = (ApplyAuthModel) authModel.parseJson(authResponse);
            if (authModel.success) {
                // The int user id becomes the open_id string: 42 gives "42", and a result with no
                // USER_ID extra gives "0" because onActivityResult reads it with a default of 0.
                String openId = activity.userId + "";

                HttpRequest tokenRequest = new HttpRequest("post", "inner/token");
                tokenRequest.addHeader(new RequestParam("content-type", "application/x-www-form-urlencoded"));
                tokenRequest.addParam(new HttpParam("session_id", authModel.sessionId));
                tokenRequest.addParam(new HttpParam("open_id", openId));
                String tokenResponse = tokenRequest.execute();
                AuthToken authToken = new AuthToken();
                authToken = authToken.parseJson(tokenResponse);
                if (authToken.success) {
                    TokenResultRunnable tokenResultRunnable = new TokenResultRunnable(this, authToken);
                    // Recorded as pendingTask so that onDestroy hands it to
                    // SdkUtils.worker.remove; the result itself is delivered on the UI thread.
                    activity.pendingTask = tokenResultRunnable;
                    SdkUtils.runOnUiThread(tokenResultRunnable);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("error", authToken.message);
                    activity.setResult(IdentifierUtils.RESULT_FAIL, intent);
                    activity.finish();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("error", authModel.message);
                activity.setResult(IdentifierUtils.RESULT_FAIL, intent);
                activity.finish();
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("error", activity.clientInfo.message);
        activity.setResult(IdentifierUtils.RESULT_FAIL, intent);
        activity.finish();
    }
}
