// Stands in for FilePicker's DialogUtil: a dialog explaining why a permission is needed, with a way to the app's
// settings to grant it.
package com.ess.filepicker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DialogUtil {

    public static void showPermissionDialog(final Context context, String permission) {
        new AlertDialog.Builder(context)
                .setMessage(permission)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }
}
