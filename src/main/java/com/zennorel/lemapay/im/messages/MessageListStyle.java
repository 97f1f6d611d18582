package com.zennorel.lemapay.im.messages;

import android.graphics.drawable.Drawable;

/**
 * Looks shared by the message rows; a drawable left null keeps the one of the layout.
 */
public class MessageListStyle {

    private Drawable mSendingProgressDrawable;
    private Drawable mSendingIndeterminateDrawable;

    public Drawable getSendingProgressDrawable() {
        return mSendingProgressDrawable;
    }

    public void setSendingProgressDrawable(Drawable drawable) {
        mSendingProgressDrawable = drawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return mSendingIndeterminateDrawable;
    }

    public void setSendingIndeterminateDrawable(Drawable drawable) {
        mSendingIndeterminateDrawable = drawable;
    }
}
