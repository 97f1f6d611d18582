package com.zennorel.lemapay.common

import com.blankj.utilcode.util.RegexUtils

object WebUtils {

    fun isEmail(input: CharSequence?): Boolean {
        return RegexUtils.isEmail(input)
    }

    /**
     * A login password has 6 to 30 characters, as the password settings ask.
     */
    fun isPasswordRegex(password: String?): Boolean {
        return password != null && password.length in 6..30
    }
}
