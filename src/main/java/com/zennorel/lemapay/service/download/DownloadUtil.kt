/*
 * Downloads a url to a file in the download directory and reports progress to a DownloadListener.
 * The file name is the MD5 of the url plus the result of stripDots on it, so the same url always
 * maps to the same file and a repeat download overwrites it. onStart is called synchronously
 * before the request starts. The body is copied in 8 KB chunks on an io thread, and progress, the
 * failure message and the finished path reach the listener on the main thread.
 */
package com.zennorel.lemapay.service.download

import com.blankj.utilcode.util.EncryptUtils
import com.zennorel.core.ext.stripDots
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.util.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Downloads a url into the download folder (named by the MD5 of the url, keeping its extension)
 * and reports start, percent progress, then finish with the local path or failure, on the main thread.
 */
class DownloadUtil {

    fun save(url: String, listener: DownloadListener) {
        val file = File(FileUtils.getDownloadDir(UIUtil.getContext()), EncryptUtils.encryptMD5ToString(url) + "." + url.stripDots())
        listener.onStart()
        ApiManager.leServices.downloadFile(url)
            .flatMap { body ->
                Observable.create<Int> { emitter ->
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { out ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                out.write(buffer, 0, read)
                                done += read
                                // Percent is emitted only when the server sent a length; for
                                // example, 4096 of 16384 bytes gives 25. Without a length the
                                // listener gets no progress, only the finish.
                                if (total > 0) emitter.onNext((done * 100 / total).toInt())
                            }
                        }
                    }
                    emitter.onComplete()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onProgress(it) }, { listener.onFailure(it.message ?: "") }, { listener.onFinish(file.absolutePath) })
    }
}
