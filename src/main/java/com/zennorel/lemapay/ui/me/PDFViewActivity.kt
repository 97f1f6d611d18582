/*
 * Displays a PDF stored on the device, given its file path. The path arrives as the
 * "file_medea_path" extra on first launch, or from saved state after the activity is recreated.
 * onSaveInstanceState writes the path back under the same key, so recreation reopens the same
 * file. Rendering starts only after the runtime read-storage permission is granted; a denial shows
 * a toast and closes the screen.
 */
package com.zennorel.lemapay.ui.me

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.ToastUtils
import com.github.barteksc.pdfviewer.PDFView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import java.io.File

@LayoutRes(layout = R.layout.activity_pdf_viewer)
class PDFViewActivity : BaseUnMvpActivity() {
    /**
     * PDF显示
     */

    companion object {

        /**
         * Launches the viewer. The key here must match the one that onCreate and
         * onSaveInstanceState use.
         */
        fun start(context: Context, fileMedeaPath: String) {
            val intent = Intent(context, PDFViewActivity::class.java)
            intent.putExtra("file_medea_path", fileMedeaPath)
            context.startActivity(intent)
        }
    }

    private val pdfView: PDFView by bind<PDFView>(R.id.pdf_view)

    /**
     * Stays empty until onCreate fills it, and is kept if neither the intent nor the saved state
     * carries the key.
     */
    private var filePath = ""

    /**
     * Loads the whole file with vertical scrolling from page 0, no gap between pages and
     * annotations not drawn; the load and page-change callbacks do nothing.
     */
    private fun openPdf() {
        pdfView.fromFile(File(filePath))
                .enableSwipe(true)
                .enableDoubletap(true)
                .swipeHorizontal(false)
                .defaultPage(0)
                .onLoad { }
                .onPageChange { page, pageCount -> }
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null bundle means the activity is being recreated, so the saved path takes
        // priority over the launching intent.
        filePath = if (savedInstanceState == null) {
            intent?.getStringExtra("file_medea_path") ?: filePath
        } else {
            savedInstanceState.getString("file_medea_path") ?: filePath
        }
        // Open the PDF once storage can be read; otherwise tell the user and close
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(Action<List<String>> { openPdf() })
                .onDenied(Action<List<String>> {
                    ToastUtils.showShort(getStringResource(R.string.need_permission, this@PDFViewActivity))
                    finish()
                })
                .start()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so that the savedInstanceState branch in onCreate can read it back.
        outState.putString("file_medea_path", filePath)
    }
}
