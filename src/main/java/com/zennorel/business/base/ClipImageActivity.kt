/*
 * Crops a picture to its largest centred square and returns it as a JPEG file. launch starts the
 * screen for a result with the source uri; onCreate shows the picture filling the space above an
 * OK button, and clip decodes, cuts, writes the file and finishes.
 */
package com.zennorel.business.base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Shows a picture and, on confirm, clips its centre square into a file in the cache; the file's
 * uri comes back as the result's data. Going back returns no data.
 */
class ClipImageActivity : AppCompatActivity() {

    /**
     * Read on first use in onCreate; starting the activity without the uri extra throws there.
     */
    private val source: Uri by lazy { intent.getParcelableExtra<Uri>(EXTRA_URI)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this).apply {
            setImageURI(source)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val confirm = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { clip() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the image take all the height the button leaves.
            addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(confirm)
        })
    }

    private fun clip() {
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
        // When the resolver gives no stream or the data does not decode, the screen finishes
        // without setResult, so the caller sees RESULT_CANCELED.
        if (bitmap == null) {
            finish()
            return
        }
        // For a 400x300 picture, size is 300 and the square starts at x 50, y 0.
        val size = Math.min(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2, (bitmap.height - size) / 2, size, size)
        // The millisecond timestamp gives each clip its own name in the app's cache directory.
        val file = File(cacheDir, "clip_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }

    companion object {
        private const val EXTRA_URI = "uri"

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int, uri: Uri) {
            val intent = Intent(activity, ClipImageActivity::class.java).putExtra(EXTRA_URI, uri)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
