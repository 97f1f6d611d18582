/*
 * Keeps only those upload responses whose data carries a non-empty url, and drops all others from
 * the stream.
 */
package com.zennorel.lemapay.ext

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.UploadFileBean
import io.reactivex.functions.Predicate

internal class AwesomeUploadFilter : Predicate<ResultBean<UploadFileBean>> {
    override fun test(t: ResultBean<UploadFileBean>): Boolean {
        return t.data.url.isNotEmpty()
    }

}
