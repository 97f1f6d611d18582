/*
 * Streams an OkHttp response body into a file through a 2 KB buffer and creates any missing parent
 * directories first. It reports success as a Boolean: any exception yields false, and both streams
 * are closed in finally.
 */
package com.zennorel.lemapay.ext

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

/**
 * 保存文件到本地
 */
fun ResponseBody.saveToFile(file: File): Boolean {
    val buffer = ByteArray(2048)
    var inputStream: InputStream? = null
    var outputStream: FileOutputStream? = null
    try {
        inputStream = this.byteStream()
        val directoryFile = file.parentFile
        // Returns false only when the directory is absent and mkdirs cannot create it.
        if (!directoryFile.exists() && !directoryFile.mkdirs()) return false
        outputStream = FileOutputStream(file)
        while (true) {
            val read = inputStream!!.read(buffer)
            // read returns -1 at the end of the stream, and each read is written using its actual
            // length, so a short final chunk is copied exactly.
            if (read == -1) {
                break
            }
            outputStream.write(buffer, 0, read)
        }
        outputStream.flush()
        return true
    } catch (e: Exception) {
        return false
    } finally {
        try {
            inputStream?.close()
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
