/*
 * Adds nothing to the voice message row and only passes both constructor arguments on.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class VoiceSendViewHolder extends VoiceViewHolder {

    public VoiceSendViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }
}
