/*
 * Checks the captured message's srcFilePath, then the upload-file record found by the MD5 of
 * mediaFileName, and emits the message itself rather than a File; it completes empty when neither
 * exists.
 */
package com.zennorel.lemapay.service

import android.text.TextUtils
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.im.chat.MessageBean
import com.blankj.utilcode.util.EncryptUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class LocalVoiceLookupMapper(private val message: MessageBean) : Function<MessageBean, Observable<MessageBean>> {
    override fun apply(it: MessageBean): Observable<MessageBean> {
        return if (!TextUtils.isEmpty(message.srcFilePath) && (File(message.srcFilePath)).exists()) {
            Observable.just(message)
        } else {
            val fileBean = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao()
                    .queryUploadFileOfMd5(EncryptUtils.encryptMD5ToString(message.mediaFileName))
            if (fileBean != null && File(fileBean.path).exists()) {
                // Once the found path is copied into srcFilePath, the next lookup for this message
                // passes the first check without a database query.
                message.srcFilePath = fileBean.path
                Observable.just(message)
            } else {
                Observable.empty()
            }
        }
    }
}
