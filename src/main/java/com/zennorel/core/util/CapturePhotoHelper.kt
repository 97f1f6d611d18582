package com.zennorel.core.util

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.zhy.base.fileprovider.FileProvider7
import java.io.File

/**
 * Starts the camera writing a new picture into [photoDir]; the result comes back to the activity
 * or fragment that owns this helper, and the picture is read from [getSaveFile].
 */
class CapturePhotoHelper private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
    private val photoDir: File
) {
    private var photoFile: File? = null

    constructor(activity: Activity, photoDir: File) : this(activity, null, photoDir)

    constructor(fragment: Fragment, photoDir: File) : this(null, fragment, photoDir)

    /**
     * Does nothing when no camera app can take the request.
     */
    fun capture(requestCode: Int) {
        val context = activity ?: fragment!!.requireContext()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(context.packageManager) == null) {
            return
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs()
        }
        val file = File(photoDir, "${System.currentTimeMillis()}.jpg")
        photoFile = file
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, file))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            fragment!!.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The file of the last capture, null before any.
     */
    fun getSaveFile(): File? = photoFile
}
