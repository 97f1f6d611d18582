/*
 * Sent-side text bubble for a forwarded message. It binds as an ordinary text row, then shows the
 * forwarder's name and swaps the bubble text for the forwarded content when forward data exists.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class TxtForwardViewHolder extends TxtViewHolder implements View.OnClickListener {
    private TextView mTvForwardName;


    public TxtForwardViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvForwardName =  itemView.findViewById(R.id.tv_forward_name);
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        if(message.forward!=null){
            if(message.forward.getUser()!=null)
                mTvForwardName.setText(message.forward.getUser().getDisplayName());
            // Overwrites the text super.onBind set, so the forwarded text is what stays visible.
            mMsgTv.setText(message.forward.getSpannableText());
        }
    }
}
