/*
 * Runs on the UI thread after AuthorizeRunnable has obtained a token. It returns the token to the
 * caller with RESULT_OK as a serializable extra under EXTRA_AUTH_TOKEN.
 */
package im.potato.potato_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import im.potato.potato_sdk.model.AuthToken;
import im.potato.potato_sdk.utils.IdentifierUtils;

final class TokenResultRunnable implements Runnable {
    private AuthorizeRunnable authorizer;
    private AuthToken token;

    TokenResultRunnable(AuthorizeRunnable authorizer, AuthToken token) {
        this.authorizer = authorizer;
        this.token = token;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IdentifierUtils.EXTRA_AUTH_TOKEN, token);
        intent.putExtras(bundle);
        // Same guard as ErrorFinisher: the result is set and the activity finished only while
        // active is still true.
        synchronized (authorizer.activity) {
            if (authorizer.activity.active) {
                authorizer.activity.setResult(Activity.RESULT_OK, intent);
                authorizer.activity.finish();
            }
        }
    }
}
