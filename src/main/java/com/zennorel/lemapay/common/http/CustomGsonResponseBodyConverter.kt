/*
 * Converts a Retrofit response body into T after checking a shared status envelope. The body is
 * buffered once as a string and parsed as HttpStatus. Any new token is stored first. Listed codes
 * then throw their own exceptions, a failed status throws ApiException, and only a successful
 * status is read by the adapter.
 */
package com.zennorel.lemapay.common.http

import com.zennorel.core.error.ApiException
import com.zennorel.core.error.DeviceLoginException
import com.zennorel.core.error.OtherException
import com.zennorel.core.error.PayException
import com.zennorel.core.error.UpdateException
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.http.HttpStatus
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.APIERROR
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import okhttp3.ResponseBody
import okhttp3.internal.Util
import org.json.JSONObject
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

class CustomGsonResponseBodyConverter<T>(
    private val encryptKey: String,
    private val aesIv: String,
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {


    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {

        // string() consumes the stream, so every later parse in this method reuses this buffered
        // text.
        val response = value.string()

        // A null result from Gson becomes ApiException 1001 with the localized parse-error string.
        val httpStatus = gson.fromJson(response, HttpStatus::class.java) ?: throw ApiException(1001,
            R.string.error_parse.getStringResource())

        // This runs before any code check, so even an error response can replace the stored token.
        if (!httpStatus.token.isNullOrEmpty()) {
            saveToken(httpStatus.token!!, LemaPayRetrofitClient.getCurrentToken())
        }
        // The listed codes are checked before isSuccess, so such responses never reach the
        // adapter.
        if (httpStatus.code == -20117 || httpStatus.code == -20118) {
            val exception = GsonUtil.fromJson(response, DeviceLoginException::class.java)
            //关闭读取流
            value.close()
            throw exception
        } else if (httpStatus.code == -20201 || httpStatus.code == -20206) {
            val jsonObject = JSONObject(response)
            val code = jsonObject.optInt("code")
            val msg = jsonObject.optString("msg")
            // If "data" is missing or is not an object, a plain ApiException with the same code
            // and msg is thrown instead.
            val data = jsonObject.optJSONObject("data")?.toString() ?: throw ApiException(code, msg)
            throw OtherException(
                code,
                msg,
                data
            )
        } else if (httpStatus.code == -10115 || httpStatus.code == -10105) {
            val exception = GsonUtil.fromJson(response, PayException::class.java)
            //关闭读取流
            value.close()
            throw exception
        } else if (httpStatus.code == APIERROR.generalErrorCode) {
            val exception = GsonUtil.fromJson(response, UpdateException::class.java)
            value.close()
            throw exception
        } else {
            return if (httpStatus.isSuccess) {

                val contentType = value.contentType()
                // Falls back to UTF-8 when there is no Content-Type header or the header names no
                // charset.
                val charset: Charset = if (contentType == null) Util.UTF_8 else contentType.charset(Util.UTF_8)!!

                val inputStream: InputStream = ByteArrayInputStream(response.toByteArray(charset))
                val reader: Reader = InputStreamReader(inputStream, charset)
                val jsonReader: JsonReader = gson.newJsonReader(reader)

                try {
                    // The body is closed in finally, so it is released even if the adapter throws.
                    adapter.read(jsonReader)
                } finally {
                    //关闭读取流
                    value.close()
                }
            } else {
                //关闭读取流
                value.close()
                val exception = ApiException(httpStatus.code, httpStatus.message)
                val jsonObject = JSONObject(response)
                // optString gives an empty string when "data" is absent.
                exception.param = jsonObject.optString("data")
                throw exception
            }
        }
    }

    /**
     * 客户端存储服务端更换的新token
     */
    fun saveToken(newToken: String, oldToken: String) {
        // The trimmed comparison skips tokens that differ only by surrounding whitespace. A
        // changed token is passed to both the Retrofit client and the application instance.
        if (newToken.trim() != oldToken.trim()) {
            LogUtils.file("服务端返回了新token啦")
            LemaPayRetrofitClient.addToken(newToken)
            LemaPayApplication.getInstance().updateToken(newToken)
        }
    }
}
