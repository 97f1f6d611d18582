package com.zennorel.lemapay.service.download

/**
 * Callbacks for one download: start, progress, then finish or failure.
 */
interface DownloadListener {

    fun onProgress(progress: Int)

    fun onFinish(path: String)

    fun onFailure(message: String)

    fun onStart()

}
