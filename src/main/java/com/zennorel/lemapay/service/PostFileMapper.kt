/*
 * After a file message is posted, records its upload in the local database, keyed by the MD5 of
 * source, with the returned media URL, file path, size and name. It then passes the result on
 * unchanged so the chain continues.
 */
package com.zennorel.lemapay.service

import com.zennorel.business.base.ResultBean
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.im.chat.MessageBean
import com.blankj.utilcode.util.EncryptUtils
import io.reactivex.functions.Function
import java.io.File

class PostFileMapper(private val message: MessageBean, private val source: String)
    : Function<ResultBean<MessageBean>, ResultBean<MessageBean>> {

    override fun apply(it: ResultBean<MessageBean>): ResultBean<MessageBean> {
        val bean = it.data
        // 发送成功，缓存附件信息的md5和远程url映射到数据库里
        val uploadFile = UploadFileBean()
        uploadFile.path = message.srcFilePath
        uploadFile.md5_name = EncryptUtils.encryptMD5ToString(source)
        uploadFile.url = bean.mediaFilePath
        // File.length returns 0 if srcFilePath no longer exists, so the saved size is then 0.
        uploadFile.size = File(message.srcFilePath).length()
        uploadFile.filename = (message.fileName)
        uploadFile.realname = (message.fileName)
        AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao().saveUploadFile(uploadFile)
        return it
    }
}
