/*
 * Tells whether a string is exactly one emoji: a single supplementary code point, or one
 * recognised emoji tag.
 */
package com.zennorel.business.emoji

import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.business.emoji.span.EmojiSpannableString
import java.util.regex.Pattern

fun String.isEmojiString(): Boolean {
    val unicodeMatcher =
        Pattern.compile("[^\\u0000-\\uFFFF]").matcher(this)
    // A supplementary character anywhere decides the result; the tag pattern is never tried then.
    return if (unicodeMatcher.find()) {
        unicodeMatcher.group() == this
    } else {
        val patternMatcher =
            EmojiSpannableString.getEmojiPattern().matcher(this)
        patternMatcher.find() && EmojiIcon.findByTag(patternMatcher.group()) != null && patternMatcher.group().length == this.length
    }
}
