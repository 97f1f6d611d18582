/*
 * Produces a device identifier that stays stable by storing it in two places. One is SPUtils
 * preferences under "sp_devices_id". The other is a hidden .DEVICES file under cache/devices, on
 * external storage when it is mounted and in the app's files directory otherwise. getDeviceId
 * tries preferences first, then the file, then the Android ID, and last a timestamp-based value. A
 * value found in the file is copied back into preferences. A newly generated value is written to
 * both stores, so later calls return it from preferences.
 */
package com.zennorel.core.util

import android.content.Context
import android.os.Environment
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import kotlin.text.Charsets

object DeviceUniqueUtil {
    private fun saveDeviceId(deviceId: String, context: Context) {
        val aimFile = this.getDeviceFile(context)
        try {
            // When getDeviceFile returns null nothing is written; write errors are printed and
            // swallowed, so the id then lives only in preferences.
            val writer = aimFile?.let { OutputStreamWriter(FileOutputStream(it), Charsets.UTF_8) }
            writer?.write(deviceId)
            writer?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getDeviceFile(context: Context): File? {
        var aimFile: File? = null
        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState() == "mounted") {
                val deviceDir =
                    File(Environment.getExternalStorageDirectory(), "cache/devices")
                if (!deviceDir.exists()) {
                    // The mkdirs result is ignored; if the directory cannot be created, opening
                    // .DEVICES later throws, and that is caught by the reader or writer.
                    deviceDir.mkdirs()
                }

                aimFile = File(deviceDir, ".DEVICES")
            } else {
                val fileDir = File(context.filesDir, "cache/devices")
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }

                aimFile = File(fileDir, ".DEVICES")
            }
        } catch (e: Exception) {
        }

        return aimFile
    }

    private fun readDeviceIdFromFile(context: Context): String? {
        val file = this.getDeviceFile(context)
        var result: String? = null
        try {
            var readerBuf: BufferedReader? = null
            if (file != null) {
                val fileInput = FileInputStream(file)
                val streamReader: InputStreamReader = InputStreamReader(fileInput, Charsets.UTF_8)
                readerBuf = streamReader as? BufferedReader ?: BufferedReader(streamReader, 8 * 1024)
            }
            if (readerBuf != null) {
                result = readerBuf.use { it.readText() }
            }

        } catch (e: Exception) {
            // A missing or unreadable file lands here as null, which getDeviceId treats the same
            // as an empty id.
            return null
        }

        LogUtils.d("devuser", "readDeviceID=$result")
        return result
    }

    fun getDeviceId(context: Context): String {
        var deviceID: String? = null
        val tempDeviceId = SPUtils.getInstance().getString("sp_devices_id")
        if (tempDeviceId == null || tempDeviceId.isEmpty()) {
            val sdCardId = readDeviceIdFromFile(context)
            if (sdCardId != null && sdCardId.isNotEmpty()) {
                SPUtils.getInstance().put("sp_devices_id", sdCardId)
                LogUtils.d("DeviceId", "sdCardId=$sdCardId")
                return sdCardId
            } else {
                deviceID = DeviceUtils.getAndroidID()
                LogUtils.d("DeviceId", "DeviceUtils.getAndroidID=$deviceID")
                if (deviceID == null || deviceID.isEmpty()) {
                    // The fallback is the prefix plus epoch milliseconds, so a clock value of
                    // 123456 gives "devuser123456".
                    deviceID = "devuser" + System.currentTimeMillis()
                    LogUtils.d("DeviceId", "temp devuser=$deviceID")
                }
            }
        } else {
            LogUtils.d("DeviceId", "sp=$tempDeviceId")
            return tempDeviceId
        }

        // Reached only for a newly generated id, from the Android ID or the timestamp fallback.
        SPUtils.getInstance().put("sp_devices_id", deviceID)
        saveDeviceId(deviceID, context)
        return deviceID
    }

}
