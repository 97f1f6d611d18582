/*
 * Turns any Throwable from a network call into an ApiException with a code and a displayable
 * message. handleException first logs the raw message to file, then tests types in a fixed order:
 * HTTP status, unknown host, parsing, connection, SSL, server, pay, update, device login, other,
 * and plain ApiException. Anything left over becomes UNKNOWN. The DeviceLoginException and
 * OtherException branches come before the ApiException branch, so those subtypes are returned as
 * they are; other ApiException subtypes reaching the later branch are rebuilt as plain
 * ApiException.
 */
package com.zennorel.core.error

import android.net.ParseException
import android.os.Bundle
import android.util.Log

import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

import javax.net.ssl.SSLPeerUnverifiedException

import org.json.JSONException

import retrofit2.HttpException

/**
 * 格式化异常,换成响应的描述以与http返回的code相对应
 */
class ExceptionEngine {
    companion object{

        private const val TAG = "OkHttp->ExceptionEngine"

        private const val UNAUTHORIZED = 401
        private const val FORBIDDEN = 403
        private const val NOT_FOUND = 404
        private const val REQUEST_TIMEOUT = 408
        private const val INTERNAL_SERVER_ERROR = 500
        private const val BAD_GATEWAY = 502
        private const val SERVICE_UNAVAILABLE = 503
        private const val GATEWAY_TIMEOUT = 504

        fun handleException(e: Throwable,extra: Bundle? = null): ApiException {

            // Every throwable's message is written to the log file first, whichever branch then
            // handles it.
            LogUtils.file("jsmith", "错误日志：" + e.message)

            val ex: ApiException
            if (e is HttpException) {
                //网络异常
                val httpExc = getStringResource(R.string.error_network)
                // The eight listed statuses, such as 404 or 503, all become HTTP_ERROR with the
                // generic network text. Any other status, for example 409, keeps its own number as
                // code and the HTTP reason phrase as message.
                ex = when (e.code()) {
                    UNAUTHORIZED -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    FORBIDDEN -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    NOT_FOUND -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    REQUEST_TIMEOUT -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    GATEWAY_TIMEOUT -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    INTERNAL_SERVER_ERROR -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    BAD_GATEWAY -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    SERVICE_UNAVAILABLE -> ApiException(ERRORCODE.HTTP_ERROR, httpExc)
                    else -> ApiException(e.code(), e.message())
                }
                Log.e(TAG, ex.toString())
            } else if (e is UnknownHostException || e is UnknownServiceException) {
                //网络错误
                val httpExc = getStringResource(R.string.error_network)
                // DNS and service lookup failures share HTTP_ERROR and the network text, and
                // unlike the other branches are not passed to Log.e.
                ex = ApiException(ERRORCODE.HTTP_ERROR, httpExc)
            } else if (e is JsonParseException || e is JSONException || e is ParseException) {
                //解析错误
                val parseError = getStringResource(R.string.error_parse)
                // Gson, org.json and android.net parse failures all collapse into PARSE_ERROR with
                // one shared message.
                ex = ApiException(ERRORCODE.PARSE_ERROR, parseError)
                Log.e(TAG, ex.toString())
            } else if (e is ConnectException || e is SocketTimeoutException) {
                //连接失败
                val httpExc = getStringResource(R.string.error_connect)
                // Refused connections and socket timeouts, like the SSL failures below, use
                // NETWORD_ERROR rather than HTTP_ERROR.
                ex = ApiException(ERRORCODE.NETWORD_ERROR, httpExc)
                Log.e(TAG, ex.toString())
            } else if (e is SSLPeerUnverifiedException) {
                //证书验证错误
                val sslErr = getStringResource(R.string.error_ssl_connect)
                ex = ApiException(ERRORCODE.NETWORD_ERROR, sslErr)
                Log.e(TAG, ex.toString())
            } else if (e is ServerException) {
                //服务器返回的错误信息
                ex = ApiException(e.code, e.msg)
                LogUtils.d("kwalker","ServerException==错误日志==$ex")
                // For NEED_LOGIN, the goLogin flag from the optional extra bundle is passed to the
                // application's setDebugMode; a missing bundle or key yields false.
                if (ex.code == ERRORCODE.NEED_LOGIN){
                    AwesomeQlyApplication.getInstance().setDebugMode(extra?.getBoolean("goLogin",false)?:false)
                }
                Log.e(TAG, ex.toString())
            } else if (e is PayException) {
                //支付错误
                ex = ApiException(e.code, e.msg)
                // The payment error's data is copied into param, so callers read it from the
                // returned ApiException.
                ex.param = e.data
                Log.e(TAG, ex.toString() + "==> PayException:" + e.toString())
            } else if (e is UpdateException) {
                // 更新
                ex = ApiException(e.code, e.msg)
                ex.param = e.data
            } else if (e is DeviceLoginException) {
                // 设备登录
                ex = e
            } else if (e is OtherException) {
                // DeviceLoginException and OtherException are returned as the same object, keeping
                // their subtype and extra fields such as data.
                ex = e
            } else if (e is ApiException) {
                //服务器返回的错误信息
                ex = ApiException(e.code, e.message, e.param)
            } else {
                //未知错误
                val exception = e.message.toString()
                // Any other throwable becomes UNKNOWN; a null message turns into the text null
                // through toString.
                ex = ApiException(ERRORCODE.UNKNOWN, exception)
            }
            return ex
        }
    }

}
