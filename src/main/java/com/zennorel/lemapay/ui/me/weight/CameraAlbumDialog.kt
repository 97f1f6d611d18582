/*
 * Holds the Int callback that both click listeners call, with 0 for camera and 1 for album.
 */
package com.zennorel.lemapay.ui.me.weight

import android.app.Dialog

class CameraAlbumDialog protected constructor() : Dialog(null) {


    private var callback: ((Int) -> Unit)? = null

    fun getCallback(): ((Int) -> Unit)? {
        return callback
    }



}
