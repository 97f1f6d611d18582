/*
 * One TextWatcher forwards all three callbacks to the optional OnXTextChangeListener.
 * updateClearIcon runs after each text change, on each focus change and from setDisableClear,
 * putting the clear drawable into the end slot or taking it out. onTouchEvent treats a lift over
 * that slot as a tap on the icon.
 */
package com.zennorel.business.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * EditText with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties the field. setDisableClear(true) keeps the icon away.
 */
class XEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnXTextChangeListener {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(s: Editable?)
    }

    /**
     * setCompoundDrawablesRelative draws a drawable at its own bounds, so the bounds are set once
     * to its intrinsic size.
     */
    private val clearDrawable: Drawable? = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
    private var disableClear = false
    private var xTextChangeListener: OnXTextChangeListener? = null

    /**
     * The text without surrounding whitespace.
     */
    val trimmedString: String
        get() = text.toString().trim()

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                xTextChangeListener?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                xTextChangeListener?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                // The icon is updated before the listener hears of the change.
                updateClearIcon()
                xTextChangeListener?.afterTextChanged(s)
            }
        })
        // Setting another focus listener on this view replaces this one, and the icon then no
        // longer follows focus.
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
    }

    fun setOnXTextChangeListener(listener: OnXTextChangeListener?) {
        xTextChangeListener = listener
    }

    fun setDisableClear(disable: Boolean) {
        disableClear = disable
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val show = !disableClear && hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawablesRelative
        // Only the end slot changes; the start, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) clearDrawable else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        // The identity check keeps any other end drawable from acting as a clear button. With a
        // width of 600, end padding of 20 and a 48 px icon, a lift at x 532 or more clears the
        // text.
        if (icon != null && icon == clearDrawable && event.action == MotionEvent.ACTION_UP
                && event.x >= width - paddingEnd - icon.bounds.width()) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
