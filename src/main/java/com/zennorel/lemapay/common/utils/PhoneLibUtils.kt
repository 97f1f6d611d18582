/*
 * Checks a phone string with libphonenumber against a fixed list of region codes and answers true
 * as soon as any one region parses it into a possible number, or into a valid one for the stricter
 * check. Each call builds a fresh PhoneNumberUtil from the application context. A parse exception
 * for one region is swallowed so that the next region is still tried, and false comes back only
 * after every region has failed.
 */
package com.zennorel.lemapay.common.utils

import com.zennorel.lemapay.LemaPayApplication

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

object PhoneLibUtils {
    /**
     * The order sets which region is tried first, but the result is true if any one of them
     * matches.
     */
    private val countryCodeSet = arrayOf("CN", "KH", "HK", "MO", "TW", "SG")

    fun isPossibleNumber(phone: String): Boolean {
        var isPossible = false
        val util = PhoneNumberUtil.createInstance(LemaPayApplication.getInstance().applicationContext)
        for (code in countryCodeSet) {
            try {
                val number = util.parse(phone, code)
                if (util.isPossibleNumber(number)) {
                    isPossible = true
                    break
                }
            } catch (e: Exception) {

            }
        }
        return isPossible
    }

    fun isValidNumber(phone: String): Boolean {
        var isValid = false
        val util = PhoneNumberUtil.createInstance(LemaPayApplication.getInstance().applicationContext)
        for (code in countryCodeSet) {
            try {
                val number = util.parse(phone, code)
                if (util.isValidNumber(number)) {
                    isValid = true
                    break
                }
            } catch (e: Exception) {
            }
        }
        return isValid
    }
}
