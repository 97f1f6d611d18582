/*
 * Saves a downloaded voice body into the record directory under a name that getAmrFileName derives
 * from mediaFilePath, then emits the captured message. On success it sets srcFilePath, sets
 * messageStatus to 9, updates the message in the database, and stores an upload-file record keyed
 * by the MD5 of mediaFileName.
 */
package com.zennorel.lemapay.service

import com.zennorel.core.ext.getAmrFileName
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.ext.saveToFile
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.util.FileUtils
import com.blankj.utilcode.util.EncryptUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

class NetworkVoiceSaveMapper(private val message: MessageBean):Function<ResponseBody, Observable<MessageBean>> {
    override fun apply(it: ResponseBody): Observable<MessageBean> {
        val fileName = message.mediaFilePath.getAmrFileName()
        val path = File(FileUtils.getRecordDir(UIUtil.getContext()), fileName)
        val ret = it.saveToFile(path)
        if (ret) {
            message.srcFilePath = path.absolutePath
        } else {
            // A failed write ends here as an IOException, before the message is changed or
            // anything is written to the database.
            return Observable.error(IOException("Could not write voice file"))
        }
        val fileBean = UploadFileBean()

        fileBean.path = path.absolutePath
        fileBean.md5_name = EncryptUtils.encryptMD5ToString(message.mediaFileName)

        fileBean.url = message.mediaFilePath
        fileBean.size = path.length()
        // Here both filename and realname hold the derived name, while the generic file save uses
        // mediaFileName and fileName.
        fileBean.filename = fileName
        fileBean.realname = fileName

        message.messageStatus = 9

        AwesomeDataBase.getInstance(UIUtil.getContext()).apply {
            messageDao.updateMessage(message)
            uploadFileDao().saveUploadFile(fileBean)
        }

        return Observable.just(message)
    }
}
