/*
 * Process-wide singleton that remembers the one flight-select holder and message holding the
 * current pick. Registering a new holder first clears the checkboxes and select flags of the
 * previous one, so only one message has a selected flight at a time.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.ImageView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.FlightsBean;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.MessageContentBean;

import java.util.List;

public class FlightController {

    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance.
     */
    private static FlightController mInstance = new FlightController();
    private FlightSelectHolder mLastViewHolder;
    private MessageBean mLastMessageBean;

    private FlightController() {
    }

    public static FlightController getInstance() {
        return mInstance;
    }

    /**
     * Clears the UI first by unselecting every iv_select under the stored holder's ticket list. It
     * then clears the data by setting select to false on each flight of the stored message, so a
     * rebind does not restore the old pick.
     */
    public void resetLastViewHolder() {
        if (mLastViewHolder != null) {
            for (int i = 0, size = mLastViewHolder.mLltAirTicket.getChildCount(); i < size; i++) {
                View childView = mLastViewHolder.mLltAirTicket.getChildAt(i);
                ImageView ivSelect = childView.findViewById(R.id.iv_select);
                ivSelect.setSelected(false);
            }
            mLastViewHolder = null;
        }
        if (mLastMessageBean != null) {
            MessageContentBean content = mLastMessageBean.content;
            if (content != null) {
                List<FlightsBean> flights = content.flight_tickets;
                if (flights != null && !flights.isEmpty()) {
                    for (FlightsBean flightsBean : flights) {
                        flightsBean.select = false;
                    }
                }
                mLastMessageBean = null;
            }
        }
    }

    /**
     * The old holder is reset before the new one is stored. If the same holder is registered
     * again, its own checkboxes and flights are cleared first.
     */
    public void setLastViewHolder(FlightSelectHolder holder) {
        resetLastViewHolder();
        mLastViewHolder = holder;
        mLastMessageBean = holder.mMessage;
    }
}
