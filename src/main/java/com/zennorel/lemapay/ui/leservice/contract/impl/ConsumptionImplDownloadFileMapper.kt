/*
 * RxJava mapper that writes a downloaded response body to the file path given at construction and
 * emits whether the write succeeded.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.ext.saveToFile
import io.reactivex.functions.Function
import java.io.File
import okhttp3.ResponseBody

class ConsumptionImplDownloadFileMapper constructor(private val filePath:String) : Function<ResponseBody, Boolean> {
    fun writeBodyToFile(body: ResponseBody): Boolean =body.saveToFile(File(filePath))

    override fun apply(t: ResponseBody): Boolean = writeBodyToFile(t)
}
