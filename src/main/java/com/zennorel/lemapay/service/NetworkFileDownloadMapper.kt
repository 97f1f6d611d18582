/*
 * Starts a download of the captured message's mediaFilePath through ApiManager.leServices and
 * ignores the mapped input; without a path it completes empty, so nothing is emitted downstream.
 */
package com.zennorel.lemapay.service

import android.text.TextUtils
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class NetworkFileDownloadMapper(private val message: MessageBean) : Function<MessageBean, Observable<ResponseBody>> {
    override fun apply(it: MessageBean): Observable<ResponseBody> {
        return if (!TextUtils.isEmpty(message.mediaFilePath)) {
            ApiManager.leServices.downloadFile(message.mediaFilePath)
        } else {
            Observable.empty()
        }
    }
}
