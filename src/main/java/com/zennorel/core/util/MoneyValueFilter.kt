package com.zennorel.core.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets at most [decimal] digits follow the decimal point; a second point is refused.
 */
class MoneyValueFilter(private val decimal: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        val point = result.indexOf('.')
        if (point >= 0 && (result.lastIndexOf('.') != point || result.length - point - 1 > decimal)) {
            return ""
        }
        return null
    }
}
