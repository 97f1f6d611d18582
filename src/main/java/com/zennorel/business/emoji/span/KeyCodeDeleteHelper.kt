/*
 * Helps delete a DataBindingSpan as one unit: if the selection starts exactly at such a span's
 * end, the span's whole range is selected. Only the companion function is usable, since the
 * constructor is private.
 */
package com.zennorel.business.emoji.span

import android.text.Selection
import android.text.Spannable

/**
 * 判断删除回调
 */
class KeyCodeDeleteHelper private constructor() {

    companion object {
        fun deleteSpanAtSelection(text: Spannable): Boolean {
            val start = Selection.getSelectionStart(text)
            val end = Selection.getSelectionEnd(text)

            val spans = text.getSpans(start, end, DataBindingSpan::class.java)

            var underlyingSpan: DataBindingSpan<*>? = null
            for (span in spans) {
                if (text.getSpanEnd(span) == start) {
                    underlyingSpan = span
                    break
                }
            }
            if (null != underlyingSpan) {
                // The result says whether the selection was a bare cursor: a cursor at 7 after a
                // span over 3..7 selects 3..7 and returns true.
                val beginDelete = start == end
                Selection.setSelection(
                    text,
                    text.getSpanStart(underlyingSpan),
                    text.getSpanEnd(underlyingSpan)
                )

                return beginDelete
            }

            return false
        }
    }

}
