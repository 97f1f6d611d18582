/*
 * Received-side forwarded text bubble. It runs the receive-side width and weight rules from its
 * parent first, then sets the forwarder's name and replaces the bubble text with the forwarded
 * text when forward data is present.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class TxtForwardViewReceiveHolder extends TxtReceiveViewHolder {
    private TextView mTvForwardName;


    public TxtForwardViewReceiveHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvForwardName =  itemView.findViewById(R.id.tv_forward_name);
    }


    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        if(message.forward!=null){
            if(message.forward.getUser()!=null)
                mTvForwardName.setText(message.forward.getUser().getDisplayName());
            mMsgTv.setText(message.forward.getSpannableText());
        }
    }
}
