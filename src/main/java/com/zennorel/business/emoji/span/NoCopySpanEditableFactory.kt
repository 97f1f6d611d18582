/*
 * Editable factory that wraps incoming text in a SpannableStringBuilder and attaches every given
 * NoCopySpan over the whole text with SPAN_POINT_POINT, the same flag as SPAN_EXCLUSIVE_INCLUSIVE.
 */
package com.zennorel.business.emoji.span

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class NoCopySpanEditableFactory(vararg private val spans: NoCopySpan) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        val b = SpannableStringBuilder.valueOf(source)

        for (span in spans) {
            b.setSpan(span, 0, source.length, Spanned.SPAN_POINT_POINT)
        }

        return b
    }

}
