/*
 * Handles taps on the confirm button by clearing the screen to a spinner and opening the Potato
 * client's authorization screen for a result. REQUEST_FOR_AUTHORIZE is passed both as the
 * startActivityForResult code and as an extra, and onActivityResult matches on it. When
 * findPotatoAuthActivity returns null, nothing is launched and only the progress bar stays
 * visible.
 */
package im.potato.potato_sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import im.potato.potato_sdk.utils.IdentifierUtils;
import im.potato.potato_sdk.utils.SdkUtils;

import java.util.List;

final class RetryClickListener implements View.OnClickListener {
    private LoginActivity activity;

    RetryClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideViews();
        activity.progressBar.setVisibility(View.VISIBLE);
        // package and class name of the Potato client's authorization screen
        List<String> list = SdkUtils.findPotatoAuthActivity(activity);
        if (list != null) {
            Intent intent = new Intent();
            intent.setClassName(list.get(0), list.get(1));
            Bundle bundle = new Bundle();
            bundle.putBoolean("potatoSdk", true);
            bundle.putInt(IdentifierUtils.EXTRA_REQUEST_CODE, IdentifierUtils.REQUEST_FOR_AUTHORIZE);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, IdentifierUtils.REQUEST_FOR_AUTHORIZE);
        }
    }
}
