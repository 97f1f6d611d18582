/*
 * Builds Retrofit instances whose OkHttp client rewrites each request that is neither GET nor
 * multipart into one form field, "post_data". That field is either AES-encrypted or MD5-signed,
 * and the response body is then decrypted with that request's AES key. The interceptor reads
 * shared state that other methods set: `param`, from `init`, which must run before `initRetrofit`
 * or its `!!` reads throw; the token, user id and tcp id set by `addToken` and `removeToken` and
 * mirrored in SPUtils; and device fields cached by `setDeivceId`.
 */
package com.zennorel.lemapay.common.http

import android.os.Build
import android.text.TextUtils
import com.norraren.sdk.Md5Util
import com.zennorel.core.http.RetrofitParam
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.core.util.DeviceUniqueUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.socket.HostStrategy
import com.zennorel.lemapay.common.utils.AwesomeAesUtil
import com.zennorel.lemapay.log.SortASCIIUtil
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.moczul.ok2curl.CurlInterceptor
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object LemaPayRetrofitClient {
    private var TAG = "RetrofitClient"

    private var param: RetrofitParam? = null

    /**
     * SPUtils keys for the three session values. `addToken` writes them, `removeToken` deletes
     * them, and the interceptor reads them back when the in-memory copy is empty.
     */
    private var TOKEN = "token"

    private var USERID = "userid"

    private var TCPID = "tcp_id"

    /**
     * Filled lazily by the interceptor or eagerly by `setDeivceId`; empty means not yet known.
     */
    private var device_id = ""

    private var device_version = ""

    private var device_name = ""

    /**
     * Replaces any previous session state, so token, userId and tcpId start as whatever
     * `RetrofitParam` gives them until `addToken` or the interceptor's SPUtils fallback sets them.
     */
    fun init(isDebug: Boolean, secreKey: String, version: String) {
        param = RetrofitParam(isDebug, secreKey, version)
    }

    private fun disableSslVerify(sClient: OkHttpClient) {
        var sslContext: SSLContext? = null
        try {
            sslContext = SSLContext.getInstance("SSL")
            sslContext!!.init(null, arrayOf(object : X509TrustManager {
                @Throws(CertificateException::class)
                override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
                }

                @Throws(CertificateException::class)
                override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
                }

                override fun getAcceptedIssuers(): Array<X509Certificate>? {
                    return null
                }
            }), SecureRandom())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val verifier = object : HostnameVerifier {
            override fun verify(s: String?, sslSession: SSLSession?): Boolean {
                return true
            }
        }

        // 利用反射替换
        try {
            val clazz: Class<*> = Class.forName("okhttp3.OkHttpClient")
            var field = clazz.getDeclaredField("hostnameVerifier")
            field!!.isAccessible = true
            field!!.set(sClient, verifier)
            field = clazz.getDeclaredField("sslSocketFactory")
            field!!.isAccessible = true
            field!!.set(sClient, sslContext!!.getSocketFactory())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 返回 Retrofit
     *
     * @param server
     */
    fun initRetrofit(server: String): Retrofit {
        val interceptor: Interceptor = object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Time, device fields, token and a fresh `Random` feed one MD5 to make the
                // per-request csrf value, which is also sent as a header.
                val savedAt = System.currentTimeMillis()
                val csrf =
                    Md5Util.md5("" + savedAt + device_id + device_name + param?.token + Random())
                // The AES key and IV are the first 16 and the next 16 characters of MD5(encrypt
                // key + csrf), so each request uses a different pair. The response must be
                // decrypted with the same pair.
                var addKey = Md5Util.md5(HostStrategy.getEncryptKey() + csrf)
                val aesKey = addKey.substring(0, 16)
                val aesIv = addKey.substring(16, 32)
                val request = chain.request()
                val builder = request.newBuilder()


                // GET and multipart requests pass through untouched, and their responses are not
                // decrypted.
                if ("GET" == request.method() || request.body() is MultipartBody) {
                    return chain.proceed(builder.build())
                } else {
                    val fb = FormBody.Builder()
                    val jsonObject = JSONObject()

                    // The token is reloaded from storage only when an account exists. userId and
                    // tcpId are reloaded whenever they are empty.
                    if (param!!.token!!.isEmpty() && (LemaPayApplication.getInstance()
                            .getAccount() != null)
                    ) {
                        val tokenSp = SPUtils.getInstance().getString(TOKEN)
                        if (tokenSp.isNotEmpty()) {
                            param!!.token = tokenSp
                        }
                    }
                    if (param!!.userId!!.isEmpty()) {
                        val userId = SPUtils.getInstance().getString(USERID)
                        if (userId.isNotEmpty()) {
                            param!!.userId = userId
                        }
                    }
                    if (param!!.tcpId!!.isEmpty()) {
                        val tcp_id = SPUtils.getInstance().getString(TCPID)
                        if (tcp_id.isNotEmpty()) {
                            param!!.tcpId = tcp_id
                        }
                    }

                    var isGetBody = false
                    // Fields already in the form are kept. token and pid are filled in only when
                    // absent or empty, so a caller can override them per request.
                    if (request.body() is FormBody) {
                        val oldBody = request.body() as FormBody
                        for (i in 0 until oldBody.size()) {
                            jsonObject.put(oldBody.name(i), oldBody.value(i))
                        }
                        if (!jsonObject.has("token") || jsonObject.optString("token")
                                .isEmpty()
                        ) {
                            jsonObject.put("token", param!!.token)
                        }
                        if (!jsonObject.has("pid") || jsonObject.optString("pid").isEmpty()) {
                            jsonObject.put("pid", param!!.tcpId)
                        }
                        // `android_sign` is only a marker. It is removed from the payload and
                        // switches this request from AES encryption to MD5 signing.
                        if (jsonObject.has("android_sign")) {
                            jsonObject.remove("android_sign")
                            isGetBody = true
                        }
                        builder.get()
                    } else {
                        jsonObject.put("token", param!!.token)
                        jsonObject.put("pid", param!!.tcpId)
                    }
                    jsonObject.put("boundId", "com.zennorel.lemaPackage")
                    jsonObject.put("x-app-id", "1")
                    jsonObject.put(
                        "device_version",
                        if (TextUtils.isEmpty(device_version)) DeviceUtils.getSDKVersionCode().toString() else device_version

                    )
                    jsonObject.put("version", param!!.version)
                    // Seconds, not milliseconds; for example 1700000000123 ms becomes 1700000000.
                    jsonObject.put("t", System.currentTimeMillis() / 1000)
                    if (TextUtils.isEmpty(device_name)) {
                        // Reads the name `setDeivceId` persisted, so a cold start without that
                        // call still sends it.
                        device_name = SPUtils.getInstance().getString("device_name")
                    }
                    jsonObject.put("device_name", device_name)
                    if (TextUtils.isEmpty(device_id)) {
                        // Computed once, then cached in the field for later requests.
                        device_id = DeviceUniqueUtil.getDeviceId(
                            LemaPayApplication.getInstance().applicationContext
                        )
                    }
                    jsonObject.put("deviceid", device_id)
                    val postData = if (isGetBody) {
                        val data = jsonObject.toString()
                        // The signature is the MD5 of the ASCII-sorted query built from the JSON,
                        // with "&key=" and the log API key appended, upper-cased and added as
                        // "sign". The JSON, with "sign" included, is sent in the clear.
                        val postData = (SortASCIIUtil.sortedQueryFromJson(data) + "&key="
                                + HostStrategy.getLogAPIKey())
                        val md5Post = EncryptUtils.encryptMD5ToString(postData)
                            .uppercase(
                                Locale.getDefault()
                            )
                        jsonObject.put("sign", md5Post)
                        jsonObject.toString()
                    } else {
                        // The encrypted form of the whole JSON becomes `post_data`; `builder` is
                        // passed in as well.
                        AwesomeAesUtil.encryptPost(
                            aesKey,
                            aesIv,
                            builder,
                            jsonObject.toString()
                        )
                    }
                    fb.add("post_data", postData)
                    builder.post(fb.build()).header("Connection", "true").header("csrf", csrf)
                        .header("os", "Android")
                        .header(
                            "lang",
                            AppLanguageUtils.getAppLanguage()
                        )
                }

                val response = chain.proceed(builder.build())
                // A missing body becomes an empty string before decryption. The body is decrypted
                // in both the signed and the encrypted case, and the result is returned as
                // text/plain.
                val value = response.body()?.string() ?: ""
                val decrypt = AwesomeAesUtil.decrypt(aesKey, aesIv, value)
                val body: ResponseBody =
                    ResponseBody.create(MediaType.parse("text/plain"), decrypt)
                return response.newBuilder().body(body).build()
            }
        }

        val okHttpClient = OkHttpClient.Builder()

        val certificatePinner: CertificatePinner = CertificatePinner.Builder()
            .add("api.service.example", "sha256/E64087D94ojuW6jQDbPVLGFg8FUcXgzb2mEo45hjAWA=")
            .add("api.service.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("test-api.service.example", "sha256/QANWnRE0Cyb291oIeMAl++SoiPZe+q9CCSnu+D+zm1o=")
            .add("test-api.service.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
            .build()

        // 15 s to connect and 20 s per read or write; failed connections are retried.
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS)
        okHttpClient.readTimeout(20, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(20, TimeUnit.SECONDS)
        okHttpClient.retryOnConnectionFailure(true)
        okHttpClient.certificatePinner(certificatePinner)
        okHttpClient.build()
        // Added before the encrypting interceptor, so it sees the caller's original request and
        // the already decrypted response.
        okHttpClient.addInterceptor(EnhancedCacheInterceptor())

        okHttpClient.addInterceptor(interceptor)

        if (param!!.isDebug) {
            /**--------------curl-----------------*/
            val curlInterceptor = CurlInterceptor { curlCMD ->
                LogUtils.file(
                    "OkHttp2Curl",
                    convertSpecialShellChars(curlCMD)
                )
            }
            // Debug interceptors are added after the encrypting one, so they see the rewritten
            // form body and the raw response. Stetho sits at network level.
            okHttpClient.addInterceptor(curlInterceptor)
            /**--------------stetho-----------------*/
            okHttpClient.addNetworkInterceptor(StethoInterceptor())
            /**--------------log-----------------*/
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpClient.addInterceptor(logging)
        }


        // Empty key and IV are passed because decryption already happens in the interceptor with
        // per-request keys.
        var gsonFactory = createGsonConverter("", "")

        return Retrofit.Builder()
            .baseUrl(server)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // 添加Gson转换器
            .addConverterFactory(gsonFactory)
            .client(okHttpClient.build())
            .build()
    }


    /**
     * Escapes `?` and `&` so the logged curl command can be pasted into a shell; for example
     * `a?b&c` becomes `a\?b\&c`.
     */
    internal fun convertSpecialShellChars(curlCMD: String): String {
        var curlCMD = curlCMD
        curlCMD = curlCMD.replace("?", "\\?")
        curlCMD = curlCMD.replace("&", "\\&")
        return curlCMD
    }

    private fun createGsonConverter(
        aesKey: String,
        aesIv: String
    ): CustomGsonConverterFactory {
        val exclusionStrategy = object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return false
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                // Reflection `Field` and `Method` objects are excluded in both directions. All
                // other fields and classes are kept.
                return clazz == Field::class.java || clazz == Method::class.java
            }
        }

        val gson = GsonBuilder()
            .addSerializationExclusionStrategy(exclusionStrategy)
            .addDeserializationExclusionStrategy(exclusionStrategy)
            .create()

        return CustomGsonConverterFactory.create(gson, aesKey, aesIv)
    }


    /**
     * Clears the memory and storage copies together, so the interceptor's fallback cannot restore
     * the old session. It is a no-op on `param` before `init`.
     */
    fun removeToken() {
        LogUtils.file("OkHttp2Curl", "$TAG -> removeToken()")
        param?.token = ""
        param?.userId = ""
        param?.tcpId = ""
        SPUtils.getInstance().remove(TOKEN)
        SPUtils.getInstance().remove(USERID)
        SPUtils.getInstance().remove(TCPID)
    }

    /**
     * Null or empty arguments leave the current value unchanged. With `saveSp` false, values live
     * only in `param`, so a later `init` or restart loses them, or reverts to the stored ones.
     */
    fun addToken(token: String?, userId: String? = "", tcp_id: String? = "", saveSp: Boolean = true) {
        LogUtils.file("OkHttp2Curl", "$TAG -> addToken()")
        if (token != null && token.isNotEmpty()) {
            if (saveSp) {
                SPUtils.getInstance().put(TOKEN, token)
            }
            param?.token = token
        }
        if (userId != null && userId.isNotEmpty()) {
            if (saveSp) {
                SPUtils.getInstance().put(USERID, userId)
            }
            param?.userId = userId
        }
        if (tcp_id != null && tcp_id.isNotEmpty()) {
            if (saveSp) {
                SPUtils.getInstance().put(TCPID, tcp_id)
            }
            param?.tcpId = tcp_id
        }
    }

    /**
     * Throws if `init` has not run or the token is null.
     */
    fun getCurrentToken(): String {
        return param?.token!!
    }

    /**
     * Throws, rather than returning true, when `param` or its token is null.
     */
    fun isEmptyToken(): Boolean {
        return param?.token?.isEmpty()!!
    }

    fun isDebug(): Boolean {
        // False before `init`.
        return param?.isDebug == true
    }

    /**
     * Also derives the version ("SDK code") and the name ("MANUFACTURER MODEL") and persists the
     * name for the interceptor's fallback.
     */
    fun setDeivceId(device_id: String) {
        this.device_id = device_id
        device_version = DeviceUtils.getSDKVersionCode().toString()
        device_name = "${Build.MANUFACTURER} ${Build.MODEL}"
        SPUtils.getInstance().put("device_name", device_name)
    }


}
