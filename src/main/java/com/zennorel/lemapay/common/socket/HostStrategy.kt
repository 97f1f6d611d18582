package com.zennorel.lemapay.common.socket

import com.zennorel.core.Config
import com.blankj.utilcode.util.SPUtils

/**
 * The hosts of the services. The host type (Config.TYPE_*) is chosen in DebugActivity and kept in
 * preferences; the services read the hosts once, so a change counts from the next start.
 * The system property "lemapay.host" (a base URL ending in "/") points every host at one server,
 * e.g. the stand-in on 127.0.0.1; "lemapay.encrypt_key" and "lemapay.log_key" set the keys.
 */
object HostStrategy {

    private const val SP_NAME = "lemapay_sp"
    private const val SP_KEY_HOST_TYPE = "sp_key_host_type"
    private const val SP_KEY_ENCRYPT = "sp_key_encrypt"

    private val hosts = mapOf(
        Config.TYPE_FIRST to "http://clientapi1.host.example/",
        Config.TYPE_NONE to "https://testclientapi.host.example/",
        Config.TYPE_SECOND to "https://clientapi.host.example/"
    )

    private val setHost: String?
        get() = System.getProperty("lemapay.host")

    private var encrypt: Boolean? = null

    val HOST: String
        get() = setHost ?: hosts.getValue(cachedType())

    val IM_HOST: String
        get() = setHost ?: "http://im-client.example/"

    val AUTH_HOST: String
        get() = HOST

    val THIRD_PAY_HOST: String
        get() = HOST

    val LOG_HOST: String
        get() = HOST

    val GOOGLE_HOST: String
        get() = setHost ?: "https://maps.googleapis.com/maps/api/"

    fun cachedType(): Int {
        return SPUtils.getInstance(SP_NAME).getInt(SP_KEY_HOST_TYPE, Config.TYPE_SECOND)
    }

    fun changeHost(type: Int) {
        SPUtils.getInstance(SP_NAME).put(SP_KEY_HOST_TYPE, type, true)
    }

    fun getEncryptKey(): String {
        return System.getProperty("lemapay.encrypt_key") ?: "LemaPayAesKey"
    }

    fun getLogAPIKey(): String {
        return System.getProperty("lemapay.log_key") ?: "LemaPayLogKey"
    }

    fun isEncrypt(): Boolean {
        return encrypt ?: SPUtils.getInstance(SP_NAME).getBoolean(SP_KEY_ENCRYPT, true)
    }

    fun setEncrypt(encrypt: Boolean) {
        this.encrypt = encrypt
    }
}
