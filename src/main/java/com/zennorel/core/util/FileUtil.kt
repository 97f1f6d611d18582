package com.zennorel.core.util

import android.content.Context
import android.os.Environment
import com.zennorel.core.Config
import java.io.File

object FileUtil {

    /**
     * Saved pictures go to Config.savedImageDir on external storage; the folder is made when
     * missing.
     */
    @JvmStatic
    fun getSaveDir(context: Context): File {
        val dir = File(Environment.getExternalStorageDirectory(), Config.savedImageDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
