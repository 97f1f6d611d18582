/*
 * Runs on the UI thread once client info has loaded and switches the screen from the loading state
 * to the consent state. The progress bar and status text are hidden, and the client name, fixed
 * message and hint, divider, downloaded icon and confirm button are shown.
 */
package im.potato.potato_sdk;

import android.graphics.Bitmap;
import android.view.View;

import im.potato.potato_sdk.utils.Strings;

final class ClientInfoUiUpdater implements Runnable {
    private Bitmap bitmap;
    private ClientInfoLoader parent;

    ClientInfoUiUpdater(ClientInfoLoader parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.activity.statusView.setVisibility(View.INVISIBLE);
        parent.activity.clientNameView.setVisibility(View.VISIBLE);
        parent.activity.clientNameView.setText(parent.activity.clientInfo.clientName);
        parent.activity.messageView.setVisibility(View.VISIBLE);
        parent.activity.messageView.setText(Strings.authMessage);
        parent.activity.hintView.setVisibility(View.VISIBLE);
        parent.activity.hintView.setText(Strings.authHint);
        parent.activity.dividerView.setVisibility(View.VISIBLE);
        parent.activity.avatarView.setVisibility(View.VISIBLE);
        // The bitmap was fetched on the worker thread by ClientInfoLoader before this runnable was
        // posted.
        parent.activity.avatarView.setImageBitmap(bitmap);
        parent.activity.confirmButton.setVisibility(View.VISIBLE);
    }
}
