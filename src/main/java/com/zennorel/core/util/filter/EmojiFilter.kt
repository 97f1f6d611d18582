package com.zennorel.core.util.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji from typed or pasted text: surrogate pairs and the symbol blocks emoji live in.
 */
class EmojiFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder()
        var changed = false
        for (i in start until end) {
            val c = source[i]
            if (Character.isSurrogate(c) || c.toInt() in 0x2600..0x27BF || c.toInt() in 0x2B00..0x2BFF || c.toInt() == 0xFE0F) {
                changed = true
            } else {
                result.append(c)
            }
        }
        return if (changed) result else null
    }
}
