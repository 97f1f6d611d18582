/*
 * Subclass of FileViewHolder that adds no behaviour; its constructor only forwards the view and
 * sender flag.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class FileSendViewHolder extends FileViewHolder {

    public FileSendViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }
}
