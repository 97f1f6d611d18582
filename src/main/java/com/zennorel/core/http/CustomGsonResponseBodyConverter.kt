/*
 * Turns a Retrofit response body into T in two passes over the same text. The body is read once as
 * a string and parsed into HttpStatus to decide whether the call succeeded. Only then is the text
 * re-wrapped as a stream for the Gson TypeAdapter. Before decoding, status codes become
 * exceptions: -10115 and -10105 give PayException, -5 gives OtherException, and any other
 * unsuccessful status gives ApiException. The body is closed before each throw and after decoding.
 */
package com.zennorel.core.http

import com.zennorel.core.error.ApiException
import com.zennorel.core.error.OtherException
import com.zennorel.core.error.PayException
import com.zennorel.core.util.GsonUtil
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import okhttp3.internal.Util.UTF_8
import org.json.JSONObject
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 自定义类su okhttp3.ResponseBody T是传入的泛型
 *
 */
class CustomGsonResponseBodyConverter<T>
(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {


        ///  response的返回格式:{"code":"","msg":"","data":""}

        var response: String = value.string()
        //据实体类的响应参数创建 必须对应否则会报异常
        var resultHTTPResponse: HttpStatus = gson.fromJson(response, HttpStatus::class.java)

        val code = resultHTTPResponse.code
        if (code == -10115 || code == -10105) {
            // The whole response text, not just its code, is mapped into the PayException that is
            // thrown.
            val payException = GsonUtil.fromJson(response, PayException::class.java)
            value.close()
            throw payException
        }
        if (resultHTTPResponse.code == -5) {

            var otherException: OtherException
            // For -5, data must be a JSON object; if code, msg or data is missing or of another
            // type, the JSONObject getters throw JSONException instead.
            JSONObject(response).run {
                otherException = OtherException(
                    getInt("code"),
                    getString("msg"),
                    getJSONObject("data").toString()
                )
            }

            value.close()
            throw otherException
        }

        if (!resultHTTPResponse.isSuccess) {
            value.close()
            throw ApiException(resultHTTPResponse.code, resultHTTPResponse.message)
        }

        val contentType = value.contentType()
        // Uses the response's declared charset, falling back to UTF-8 when there is no content
        // type or it names no charset.
        val charset = contentType?.charset(UTF_8) ?: UTF_8
        val inputStream: InputStream =
            ByteArrayInputStream(response.toByteArray(charset))
        val reader = gson.newJsonReader(InputStreamReader(inputStream, charset))
        try {
            return adapter.read(reader)
        } finally {
            value.close()
        }

    }
}
