package im.potato.potato_sdk;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's cancel: the sign-in screen closes without a token.
 */
final class LoginTipClickListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginTipClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        synchronized (activity) {
            activity.active = false;
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
