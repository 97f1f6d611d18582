package com.zennorel.lemapay.service.download

/**
 * Callbacks for one download: start, progress, then success or failure.
 */
interface DownloadListener {

    fun onProgress(progress: Int)

    fun onSuccess(path: String)

    fun onFailure(message: String)

    fun onStart()

}
