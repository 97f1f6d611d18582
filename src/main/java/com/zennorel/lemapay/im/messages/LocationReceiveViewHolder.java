/*
 * Subclass of LocationViewHolder that adds no behaviour; the constructor only forwards its
 * arguments.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class LocationReceiveViewHolder extends LocationViewHolder {

    public LocationReceiveViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }

}
