/*
 * Extends the voice message row with a forward label: after the parent binds, a forwarded
 * message's nickname is written into that label.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class VoiceForwardViewHolder extends VoiceViewHolder {

    private TextView mTvForward;

    public VoiceForwardViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvForward = itemView.findViewById(R.id.tv_forward_name);
    }

    @Override
    public void onBind(final MessageBean message) {
        super.onBind(message);
        // Non-forwarded messages leave the label text unchanged.
        if (message.hasForward()) {
            mTvForward.setText(message.forward.nickname);
        }
    }
}
