/*
 * Opens a file in an external viewer. The MIME type comes from MediaFileUtil, and FileProvider7
 * attaches the file's data and type to a VIEW intent. The activity is started from the UIUtil
 * context.
 */
package com.zennorel.core.ext

import android.content.ActivityNotFoundException
import android.content.Intent
import com.zennorel.core.util.MediaFileUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.zhy.base.fileprovider.FileProvider7
import java.io.File

/**
 * 调用系统打开文件
 */
fun File.openFile() {
    try {
        val mimeType = MediaFileUtil.getMimeType(absolutePath)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets startActivity work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        FileProvider7.setIntentDataAndType(UIUtil.getContext(), intent, mimeType, this, true)
        UIUtil.getContext().startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
        // A missing handler app gets its own message, and any other failure gets a generic one.
        ToastUtils.showShort(if (e is ActivityNotFoundException) R.string.file_application_not_find else R.string.open_file_fail)
    }
}

fun deleteFile(file: File) = FileUtils.delete(file)
