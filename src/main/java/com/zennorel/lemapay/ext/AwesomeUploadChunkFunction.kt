/*
 * Writes each upload response to the file log together with the current chunk value, returning the
 * response unchanged.
 */
package com.zennorel.lemapay.ext

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.UploadFileBean
import com.blankj.utilcode.util.LogUtils
import io.reactivex.functions.Function

internal class AwesomeUploadChunkFunction : Function<ResultBean<UploadFileBean>,ResultBean<UploadFileBean>>{

    /**
     * Only read for that log line; it stays 0 unless the caller sets it.
     */
    var chunk:Long = 0
    override fun apply(t: ResultBean<UploadFileBean>): ResultBean<UploadFileBean> {
        LogUtils.file("upload==","chunk:${chunk}====response:${t.data.toString()}")
        return t
    }

}
