/*
 * Finds a file already on the device for the captured message and ignores the mapped input. It
 * checks srcFilePath first, then the upload-file record found by the MD5 string of mediaFileName.
 * It emits that file, or completes empty when neither path exists on disk.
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

class LocalFileLookupMapper(private val message: MessageBean) : Function<MessageBean, Observable<File>> {
    override fun apply(it: MessageBean): Observable<File> {
        if (!TextUtils.isEmpty(message.srcFilePath)) {
            val file = File(message.srcFilePath)
            if (file.exists()) {
                return Observable.just(file)
            }
        }

        val fileBean = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao()
                .queryUploadFileOfMd5(EncryptUtils.encryptMD5ToString(message.mediaFileName))

        // A record whose path is gone from disk counts as a miss, so the caller sees an empty
        // stream rather than an error.
        return if (fileBean != null) {
            val file = File(fileBean.path)
            if (file.exists()) {
                Observable.just(file)
            } else {
                Observable.empty()
            }
        } else {
            Observable.empty()
        }
    }
}
