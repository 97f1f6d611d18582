package com.zennorel.business.emoji.span

import android.text.SpannableStringBuilder

/**
 * Base of the message texts whose emoji tags and mentions are replaced by spans.
 */
abstract class BaseSpannableString(source: CharSequence) : SpannableStringBuilder(source)
