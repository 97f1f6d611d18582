/*
 * Subclass of FileViewHolder that adds no behaviour; its constructor only forwards the view and
 * sender flag.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class FileReceiveViewHolder extends FileViewHolder {

    public FileReceiveViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }

}
