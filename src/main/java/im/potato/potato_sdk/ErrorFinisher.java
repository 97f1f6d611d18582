/*
 * Runs on the UI thread when client info failed to load and returns RESULT_FAIL with the error
 * text in the launching intent. Network failures get a fixed user-facing message instead of the
 * raw prefixed string.
 */
package im.potato.potato_sdk;

import im.potato.potato_sdk.utils.ErrorConstants;
import im.potato.potato_sdk.utils.IdentifierUtils;

final class ErrorFinisher implements Runnable {
    private ClientInfoLoader loader;

    ErrorFinisher(ClientInfoLoader parent) {
        this.loader = parent;
    }

    @Override
    public final void run() {
        if (loader.activity.clientInfo.message.startsWith(ErrorConstants.NETWORK_ERROR_PREFIX)) {
            loader.activity.clientInfo.message = "网络错误";
        }
        loader.intent.putExtra("error", loader.activity.clientInfo.message);
        // Holding the activity lock and checking active skips setResult and finish once the user
        // has backed out or the activity is destroyed.
        synchronized (loader.activity) {
            if (loader.activity.active) {
                loader.activity.setResult(IdentifierUtils.RESULT_FAIL, loader.intent);
                loader.activity.finish();
            }
        }
    }
}
