/*
 * Reads the client id from the app's manifest meta-data and starts the sign-in activity for a
 * result. The intent tells it whether the client's authorization screen can be found and whether
 * an id was found. If the package or its meta-data is missing, the id stays null, and that null id
 * is still put in the extra.
 */
package im.potato.potato_sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import im.potato.potato_sdk.LoginActivity;

/**
 * Opens the sign-in screen for the app's Potato client id (manifest meta-data im.potato.sdk.CLIENT_ID); the answer
 * comes to onActivityResult with REQUEST_FOR_AUTHORIZE, the token under EXTRA_AUTH_TOKEN.
 */
public final class Login {
    public static final String META_CLIENT_ID = "im.potato.sdk.CLIENT_ID";

    public static void login(Activity activity) {
        String clientId = null;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(META_CLIENT_ID);
                // toString also covers meta-data values the manifest stores as numbers; for
                // example a numeric value 12345 becomes "12345".
                clientId = value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("noinstall", SdkUtils.findPotatoAuthActivity(activity) == null);
        intent.putExtra("isPotatoClientID", !TextUtils.isEmpty(clientId));
        intent.putExtra(IdentifierUtils.EXTRA_CLIENT_ID, clientId);
        activity.startActivityForResult(intent, IdentifierUtils.REQUEST_FOR_AUTHORIZE);
    }
}
