/*
 * Extensions for EditText input: money formatting with thousands grouping, text and cursor
 * helpers, listener shortcuts and suppressing the soft keyboard. addMoneyFilter pairs
 * MoneyValueFilter with addThousandSeparatorWatcher. That watcher strips commas, regroups the text
 * through formatMoney and moves the cursor to the end. It detaches itself while editing, so its
 * own setText calls do not re-trigger it.
 */
package com.zennorel.core.ext

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.zennorel.core.commonext.KTextWatcher
import com.blankj.utilcode.util.KeyboardUtils
import com.zennorel.core.util.MoneyValueFilter
import java.lang.reflect.Method
import java.util.StringTokenizer

fun String.toEditable(): Editable {
    return Editable.Factory.getInstance().newEditable(this)
}

/**
 * Groups the integer part with commas every three digits and leaves any digits after the point
 * untouched. For example, "1234567.89" with decimal 11 gives "1,234,567.89".
 */
fun formatMoney(value: String, decimal: Int): String {
    var format = value
    var newd = "."
    val t = StringTokenizer(format, ".")
    val count = t.countTokens()
    val minus: String
    // More than one token means a point followed by digits. A lone trailing point, as in "1234.",
    // yields one token and stays inside format.
    if (count > 1) {
        format = t.nextToken()
        minus = t.nextToken()
    } else {
        minus = ""
    }
    if (format.contains(".")) {
        // decimal caps how many integer digits are kept, plus one slot for a trailing point;
        // "123456" with decimal 4 becomes "1234".
        if (format.length > decimal + 1) {
            format = format.substring(0, decimal + 1)
        }
    } else if (format.length > decimal) {
        format = format.substring(0, decimal)
    }
    var i = format.length - 1
    // For example, "1234." becomes "1,234.", so the user can go on typing decimals.
    if (format[format.length - 1] == '.') {
        // keep a trailing point out of the grouping
        i--
    } else {
        newd = ""
    }
    var b = 0
    while (i >= 0) {
        // Building right to left, a comma goes in before every fourth digit counted from the
        // right.
        if (b == 3) {
            newd = ",$newd"
            b = 0
        }
        newd = format[i].toString() + newd
        b++
        i--
    }
    return if (minus.isNotEmpty()) "$newd.$minus" else newd
}

fun EditText.clearText() {
    this.setText("")
}

fun EditText.addMoneyFilter(decimal: Int) {
    // The new filter is appended to the existing filters rather than replacing them, so earlier
    // filters still apply.
    this.filters = arrayOf<InputFilter>(*this.filters, MoneyValueFilter(decimal))
    addThousandSeparatorWatcher()
}

fun EditText.setTextWithCursor(text: CharSequence, selectEnd: Boolean = true) {
    this.setText(text)
    if (selectEnd) {
        this.setSelection(this.text.length)
    }
}

fun EditText.addAfterTextChangedListener(body: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            body(s)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.hideSoftInput() {
    try {
        val cls = EditText::class.java
        var setSoftInputShownOnFocus: Method
        // If the first lookup or call throws, the second is skipped and the catch blocks only log.
        // TYPE_NULL below is set either way.
        setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
        setSoftInputShownOnFocus.isAccessible = true
        setSoftInputShownOnFocus.invoke(this, false)
        setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", Boolean::class.javaPrimitiveType)
        setSoftInputShownOnFocus.isAccessible = true
        setSoftInputShownOnFocus.invoke(this, false)
    } catch (e: SecurityException) {
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    this.inputType = InputType.TYPE_NULL
}

/**
 * decimals defaults to 11 and reaches formatMoney as the cap on integer digits.
 */
fun EditText.addThousandSeparatorWatcher(decimals: Int = 11) {
    val watcher = KTextWatcher()
    watcher.setAfterTextChangedListener {
        try {
            // The watcher is removed before its own edits and re-added afterwards, on failure too;
            // otherwise each setText would re-enter this callback.
            removeTextChangedListener(watcher)
            val inputAmount = text.toString()
            if (inputAmount != "") {
                if (inputAmount.startsWith(".")) {
                    // The result "0." then passes through formatMoney unchanged.
                    setText("0.")
                }
                val s1 =
                    text.toString().replace(",".toRegex(), "")
                if (inputAmount != "") {
                    setText(formatMoney(s1, decimals))
                }
                // After any reformat of non-empty text, the cursor moves to the end.
                setSelection(text.toString().length)
            }
            addTextChangedListener(watcher)
        } catch (e: Exception) {
            e.printStackTrace()
            addTextChangedListener(watcher)
        }
    }
    addTextChangedListener(watcher)
}

/**
 * Unlike addAfterTextChangedListener, this reports the text as a String from onTextChanged.
 */
fun EditText.addOnTextChangedListener(body: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            body(s.toString())
        }
    })
}

fun showSoftKeyboard(view: View) = KeyboardUtils.showSoftInput(view)

/**
 * JvmName avoids a clash with the extension's identical static signature.
 */
@JvmName("clearTextOf")
fun clearText(editText: EditText) = editText.clearText()
