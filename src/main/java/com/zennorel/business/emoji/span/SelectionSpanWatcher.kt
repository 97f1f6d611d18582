package com.zennorel.business.emoji.span

import android.text.NoCopySpan
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * Keeps the cursor out of spans of the given type: a selection edge that lands inside one moves
 * to the nearer end of the span, so a mention is only ever selected or deleted whole.
 */
class SelectionSpanWatcher<T : Any>(private val kClass: KClass<T>) : SpanWatcher, NoCopySpan {

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what !== Selection.SELECTION_START && what !== Selection.SELECTION_END) return
        val span = text.getSpans(nstart, nend, kClass.java).firstOrNull { text.getSpanStart(it) < nstart && nstart < text.getSpanEnd(it) }
                ?: return
        val spanStart = text.getSpanStart(span)
        val spanEnd = text.getSpanEnd(span)
        val index = if (abs(nstart - spanEnd) > abs(nstart - spanStart)) spanStart else spanEnd
        if (what === Selection.SELECTION_START) {
            Selection.setSelection(text, index, Selection.getSelectionEnd(text))
        } else {
            Selection.setSelection(text, Selection.getSelectionStart(text), index)
        }
    }

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
    }
}
