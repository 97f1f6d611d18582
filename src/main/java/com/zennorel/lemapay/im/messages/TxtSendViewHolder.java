/*
 * Text bubble for sent rows; it adds nothing to TxtViewHolder.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class TxtSendViewHolder extends TxtViewHolder {

    public TxtSendViewHolder(View itemView, boolean isSender) {
        super(itemView,isSender);
    }
}
