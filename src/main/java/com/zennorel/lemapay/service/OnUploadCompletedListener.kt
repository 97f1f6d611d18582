package com.zennorel.lemapay.service

import com.zennorel.lemapay.im.chat.MessageBean

/**
 * 上传完成的回调接口
 */
interface OnUploadCompletedListener {
    /**
     * 上传成功
     *
     * @param url 上传成功的url地址
     */
    fun onUploadSuccess(url: String, bean: MessageBean)

    /**
     * 上传失败
     *
     * @param e 失败原因
     */
    fun onUploadFailed(e: Exception, bean: MessageBean)
}
