/*
 * Shows a flight-check message by disabling the row's scroll layout if present and filling the
 * row's views from the message's flight_check data through OrderHelper.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.utils.OrderHelper;

public class FlightCheckHolder extends BaseMessageViewHolder {

    public FlightCheckHolder(View view, boolean isSender) {
        super(view, isSender);
        if(mScrollLayout != null){
            mScrollLayout.scrollable(false);
        }
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        OrderHelper.bindFlightData(itemView, message.content.flight_check);
    }
}
