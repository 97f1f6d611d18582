/*
 * Location message holder that also fills the forwarder's nickname when the message carries
 * forward data. With no forward, that view is not set.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class LocationForwardViewHolder extends LocationViewHolder{
    private TextView mTvForwardName;

    public LocationForwardViewHolder(View itemView, boolean isSender) {
        super(itemView,isSender);
        mTvForwardName = itemView.findViewById(R.id.tv_forward_name);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        if(message.hasForward()){
            mTvForwardName.setText(message.forward.nickname);
        }
    }
}
