/*
 * Reports choice 1 to the callback of its CameraAlbumDialog, then dismisses that dialog.
 */
package com.zennorel.lemapay.ui.me.weight

import android.view.View

internal class AlbumClickListener : View.OnClickListener {

    /**
     * Must be assigned before any click, or the access throws.
     */
    lateinit var dialog: CameraAlbumDialog

    override fun onClick(view: View?) {
        dialog.getCallback()?.invoke(1)
        dialog.dismiss()
    }

}
