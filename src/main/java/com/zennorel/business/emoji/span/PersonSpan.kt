/*
 * Colors text with a fixed foreground color and marks it as a DataBindingSpan for
 * KeyCodeDeleteHelper.
 */
package com.zennorel.business.emoji.span

import android.graphics.Color
import android.text.style.ForegroundColorSpan

open class PersonSpan(spanned: String) : ForegroundColorSpan(Color.parseColor("#1786F9")), DataBindingSpan<String>
