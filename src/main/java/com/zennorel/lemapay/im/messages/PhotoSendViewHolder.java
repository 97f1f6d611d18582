/*
 * Photo holder for sent messages that adds nothing to PhotoViewHolder.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class PhotoSendViewHolder extends PhotoViewHolder {

    public PhotoSendViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }

}
