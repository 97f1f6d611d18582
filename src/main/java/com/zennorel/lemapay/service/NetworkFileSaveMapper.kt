/*
 * Writes a downloaded body into the download directory under the message's fileName, records it as
 * an upload-file entry, and emits the saved File. It mutates the captured message: content.path
 * gets the saved location and messageStatus becomes 9.
 */
package com.zennorel.lemapay.service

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

class NetworkFileSaveMapper(private val message: MessageBean) : Function<ResponseBody, Observable<File>> {
    override fun apply(it: ResponseBody): Observable<File> {
        val downloadDir = FileUtils.getDownloadDir(UIUtil.getContext())
        val path = File(downloadDir, message.fileName)
        // Both sides are canonical, so a fileName "a.pdf" resolves inside downloadDir and passes,
        // while "../a.pdf" resolves to the parent and returns an IOException before anything is
        // written.
        val basePath = File(downloadDir.toString()).canonicalPath
        if (!path.canonicalPath.startsWith(basePath + File.separator)) {
            return Observable.error(IOException("Invalid file name: ${message.fileName}"))
        }
        val ret = it.saveToFile(path)
        if (!ret) {
            return Observable.error(IOException("Failed to save file: ${message.fileName}"))
        }
        if (ret) {
            message.content.path = path.absolutePath
        }
        val fileBean = UploadFileBean()

        fileBean.path = path.absolutePath
        fileBean.md5_name = EncryptUtils.encryptMD5ToString(message.mediaFileName)

        fileBean.url = message.mediaFilePath
        fileBean.size = path.length()
        fileBean.filename = message.mediaFileName
        fileBean.realname = message.fileName

        // The md5_name stored here uses the same MD5 of mediaFileName that the lookup mappers
        // query with.
        AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao().saveUploadFile(fileBean)
        message.messageStatus = 9

        return Observable.just(path)
    }
}
