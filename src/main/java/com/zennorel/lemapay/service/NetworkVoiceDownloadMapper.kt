/*
 * Ignores the response body it receives and starts a new download of the captured message's
 * mediaFilePath through ApiManager.leServices; it completes empty when that path is null or empty.
 */
package com.zennorel.lemapay.service

import android.text.TextUtils
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class NetworkVoiceDownloadMapper(private val message: MessageBean): Function<ResponseBody, Observable<ResponseBody>> {
    override fun apply(it: ResponseBody): Observable<ResponseBody> {
        return if (!TextUtils.isEmpty(message.mediaFilePath)) {
            ApiManager.leServices.downloadFile(message.mediaFilePath)
        } else {
            Observable.empty()
        }
    }
}
