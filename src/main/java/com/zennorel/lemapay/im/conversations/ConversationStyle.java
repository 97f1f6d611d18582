/*
 * Style subclass for conversation views that adds nothing beyond the base context and resource
 * helpers.
 */
package com.zennorel.lemapay.im.conversations;

import android.content.Context;
import android.util.AttributeSet;

import com.zennorel.lemapay.im.commons.Style;

public class ConversationStyle extends Style {

    protected ConversationStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
