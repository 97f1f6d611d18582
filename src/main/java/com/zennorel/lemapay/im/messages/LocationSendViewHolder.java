/*
 * Subclass of LocationViewHolder that adds no behaviour; the constructor only forwards its
 * arguments.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

public class LocationSendViewHolder extends LocationViewHolder {

    public LocationSendViewHolder(View view, boolean isSender) {
        super(view, isSender);
    }
}
