/*
 * A TextWatcher that forwards each callback to an optional lambda and does nothing while that
 * lambda is unset. Only the after-change listener has a setter here, so the other two stay null.
 */
package com.zennorel.core.commonext

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class KTextWatcher : TextWatcher {


    private var beforeTextChangedListener: ((CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null
    private var onTextChangedListener: ((CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null
    private var afterTextChangedListener: ((Editable?) -> Unit)? = null


    fun setAfterTextChangedListener(listener: (Editable?) -> Unit) {
        afterTextChangedListener = listener
    }

    /**
     * Usable only in this class's scope; true when the TextView holds at least one character.
     */
    fun TextView.hasText() = text.isNotEmpty()

    override fun afterTextChanged(s: Editable?) {
        afterTextChangedListener?.invoke(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChangedListener?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChangedListener?.invoke(s, start, before, count)
    }
}
