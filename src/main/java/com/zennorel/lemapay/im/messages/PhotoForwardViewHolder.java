/*
 * Shows a photo message as PhotoViewHolder does and adds the nickname of the forwarding user, set
 * only when the message has forward data.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class PhotoForwardViewHolder extends PhotoViewHolder{

    private TextView mTvForwardName;

    public PhotoForwardViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvForwardName = itemView.findViewById(R.id.tv_forward_name);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        // Without forward data the name view keeps whatever text an earlier bind set.
        if (message.hasForward()) {
            mTvForwardName.setText(message.forward.nickname);
        }
    }
}
