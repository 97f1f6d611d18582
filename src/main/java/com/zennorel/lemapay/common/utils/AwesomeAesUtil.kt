/*
 * The AES of the request interceptor (LemaPayRetrofitClient); a server must do exactly this:
 * - csrf: request header, a lowercase hex MD5 (32 chars).
 * - k = lowercase hex MD5 of UTF-8 (HostStrategy.getEncryptKey() + csrf); getEncryptKey() is the system
 *   property "lemapay.encrypt_key", else "LemaPayAesKey";
 *   key = ASCII bytes of k[0,16), IV = ASCII bytes of k[16,32).
 * - AES/CBC/PKCS5Padding (AES-128); text as UTF-8; cipher text as standard Base64 with padding,
 *   no line breaks.
 * - Request: form field post_data = Base64(AES(JSON)), header "encrypt: 1". With encryption switched
 *   off (HostStrategy.isEncrypt() false) post_data is the plain JSON and the header is "encrypt: 0".
 * - Response: the whole body is Base64(AES(JSON envelope)) with the same key and IV ("encrypt: 0":
 *   plain JSON). A body that does not decrypt is read as it is.
 */
package com.zennorel.lemapay.common.utils

import android.util.Base64
import com.zennorel.lemapay.common.socket.HostStrategy
import okhttp3.Request
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AwesomeAesUtil {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    fun encryptPost(aesKey: String, aesIv: String, builder: Request.Builder, value: String): String {
        val encrypt = HostStrategy.isEncrypt()
        builder.header("encrypt", if (encrypt) "1" else "0")
        return if (encrypt) encrypt(aesKey, aesIv, value) else value
    }

    fun encrypt(aesKey: String, aesIv: String, value: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE, aesKey, aesIv).doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun decrypt(aesKey: String, aesIv: String, value: String): String {
        if (!HostStrategy.isEncrypt()) {
            return value
        }
        return try {
            val bytes = cipher(Cipher.DECRYPT_MODE, aesKey, aesIv).doFinal(Base64.decode(value, Base64.DEFAULT))
            String(bytes, Charsets.UTF_8)
        } catch (e: Exception) {
            value
        }
    }

    private fun cipher(mode: Int, aesKey: String, aesIv: String): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            mode,
            SecretKeySpec(aesKey.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(aesIv.toByteArray(Charsets.UTF_8))
        )
        return cipher
    }
}
