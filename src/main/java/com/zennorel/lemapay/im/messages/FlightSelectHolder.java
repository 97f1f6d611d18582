/*
 * Shows a list of flight tickets inside one chat message and lets the user pick at most one.
 * onBind reuses, inflates or removes child rows so the ticket list has exactly one row per flight.
 * Each row's checkbox carries its FlightsBean as a tag, and taps on the row or the checkbox both
 * end in onAirSelectChange. A pick registers this holder with the FlightController singleton,
 * which clears any pick in another message. The holder then clears the other flags here and
 * notifies the confirm listener, and a second tap on the picked checkbox unpicks it and sends the
 * cancel callback.
 */
package com.zennorel.lemapay.im.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.FlightsBean;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.MessageContentBean;
import com.zennorel.lemapay.im.utils.OrderHelper;

import java.util.ArrayList;
import java.util.List;

public class FlightSelectHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, View.OnClickListener {

    private TextView mTvTips;
    public LinearLayout mLltAirTicket;
    private LayoutInflater inflater;

    /**
     * Holds only the checkboxes bound during the current onBind. The list is cleared there, so
     * stale rows from a previous message are not unselected by a new pick.
     */
    private List<ImageView> mCheckBox = new ArrayList<>();
    private ViewGroup.MarginLayoutParams mLayoutParams;


    public FlightSelectHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mLltAirTicket = itemView.findViewById(R.id.llt_air_ticket);
        mTvTips = itemView.findViewById(R.id.tv_tips);
        inflater = LayoutInflater.from(itemView.getContext());
        // Scrolling of the row's scroll layout is turned off whenever that layout exists.
        if(mScrollLayout != null){
            mScrollLayout.scrollable(false);
        }
    }

    /**
     * The tag lets the click handler get back to the flight, and the checkbox state is restored
     * from flight.select so a rebind shows the stored pick.
     */
    private void bindFlightData(View view, FlightsBean flight) {
        OrderHelper.bindFlightData(view, flight);
        ImageView checkBox = view.findViewById(R.id.iv_select);
        checkBox.setTag(flight);
        checkBox.setSelected(flight.select);
        checkBox.setOnClickListener(this);
        view.setOnClickListener(this);
        mCheckBox.add(checkBox);
    }

    /**
     * One shared params object is built lazily and reused for every added row. The dp margins are
     * scaled by mDensity: at density 3 the top margin is 15 px and the left, right and bottom
     * margins are 30 px each.
     */
    private ViewGroup.MarginLayoutParams getLayoutParams() {
        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.topMargin = (int) (5 * mDensity);
            mLayoutParams.leftMargin = (int) (10 * mDensity);
            mLayoutParams.rightMargin = (int) (10 * mDensity);
            mLayoutParams.bottomMargin = (int) (10 * mDensity);
        }
        return mLayoutParams;
    }

    /**
     * The outcome is decided from the checkbox's state before the tap, and the state is flipped at
     * the end. A selected box becomes unselected and fires the cancel callback. An unselected box
     * becomes the only selected one in this message and fires the select callback with the bound
     * message.
     */
    private void onAirSelectChange(View view) {
        FlightsBean flight = (FlightsBean) view.getTag();
        if (view.isSelected()) {
            flight.select = false;
            if (mAirTicketConfirmListener != null) {
                mAirTicketConfirmListener.onAirTicketCancelSelect();
            }
        } else {
            // Registers this holder so a later selection in another message clears this one. Its
            // reset also clears this message's flights, so the pick is marked after it.
            FlightController.getInstance().setLastViewHolder(this);
            flight.select = true;
            //把其它增加过tag属性的listView项设置为非选中状态
            for (View checkBox : mCheckBox) {
                if (!checkBox.getTag().equals(flight)) {
                    FlightsBean oldFlight = (FlightsBean) checkBox.getTag();
                    oldFlight.select = false;
                    checkBox.setSelected(false);
                }
            }
            if (mAirTicketConfirmListener != null) {
                mAirTicketConfirmListener.onAirTicketSelect(mMessage);
            }
        }
        // Runs after both branches, turning selected into unselected and back. For a new pick, the
        // controller reset may already have cleared this box, but it was unselected before the
        // tap, so it still ends up selected.
        view.setSelected(!view.isSelected());
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        // Cleared before any early return, so a row with no content has no checkboxes left to
        // touch.
        mCheckBox.clear();
        MessageContentBean content = message.content;
        // With no content, the tips and all rows are cleared so a recycled row shows nothing from
        // its previous message.
        if(content == null){
            mTvTips.setText("");
            mLltAirTicket.removeAllViews();
            return;
        }
        mTvTips.setText(content.tips);
        List<FlightsBean> flights = message.content.flight_tickets;
        if (flights == null || flights.isEmpty()) {
            mLltAirTicket.removeAllViews();
        } else {
            // Existing child rows are rebound where possible and only the difference is inflated
            // or removed. For example, with 5 rows and 3 flights, rows 0 to 2 are rebound and rows
            // 4 and 3 are removed.
            int childSize = mLltAirTicket.getChildCount();
            int flightSize = flights.size();
            if (childSize == flightSize) {
                for (int i = 0; i < flights.size(); i++) {
                    FlightsBean flight = flights.get(i);
                    View view = mLltAirTicket.getChildAt(i);
                    bindFlightData(view, flight);
                }
            } else if (childSize == 0) {
                for (int i = 0; i < flights.size(); i++) {
                    FlightsBean flight = flights.get(i);
                    // Inflating with a null parent drops the layout's own root params, so
                    // getLayoutParams supplies the width and margins when the row is added.
                    View view = inflater.inflate(R.layout.item_flight_list_select, null);
                    bindFlightData(view, flight);
                    mLltAirTicket.addView(view, getLayoutParams());
                }
            } else if (childSize < flightSize) {
                for (int i = 0; i < childSize; i++) {
                    FlightsBean flight = flights.get(i);
                    View view = mLltAirTicket.getChildAt(i);
                    bindFlightData(view, flight);
                }


                for (int i = childSize; i < flightSize; i++) {
                    FlightsBean flight = flights.get(i);

                    View view = inflater.inflate(R.layout.item_flight_list_select, null);
                    bindFlightData(view, flight);
                    mLltAirTicket.addView(view, getLayoutParams());
                }
            } else {
                for (int i = 0; i < flightSize; i++) {
                    FlightsBean flight = flights.get(i);
                    View view = mLltAirTicket.getChildAt(i);
                    bindFlightData(view, flight);
                }

                // Removal runs from the last index downward, so each removeViewAt leaves the lower
                // indices still in place.
                for (int i = childSize - 1; i >= flightSize; i--) {
                    mLltAirTicket.removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the row is passed on to the checkbox inside it, so both taps take the same
        // selection path and the checkbox is always the view that is toggled.
        switch (v.getId()) {
            case R.id.rlt_air_ticket:
                ImageView ivSelect = v.findViewById(R.id.iv_select);
                onAirSelectChange(ivSelect);
                break;
            case R.id.iv_select:
                onAirSelectChange(v);
                break;
        }
    }
}
