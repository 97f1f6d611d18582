/*
 * Hashes a string with MD5 and returns the digest as lowercase hex. For null or empty input it
 * returns "" without hashing.
 */
package com.norraren.sdk;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * MD5 32位加密
     * @param str 字符串
     * @return MD5 32位
     */
    public static String md5(String str) {
        // TextUtils.isEmpty covers both null and "", so neither reaches getBytes().
        if(TextUtils.isEmpty(str)){
            return "";
        }

        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            byte[] digest = md.digest();
            // 对byte进行hex运算，32位
            String result = "";

            for (byte bit : digest) {
                // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255,
                // which prints as "ff".
                int value = bit&0xFF;
                String temp = Integer.toHexString(value);

                // Single-digit values get a leading zero, for example 10 gives "a" and then "0a".
                // Each byte therefore adds exactly two characters, and 16 bytes give 32.
                if(temp.length()==1){
                    temp = "0"+temp;
                }

                result += temp;
            }

            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }
}
