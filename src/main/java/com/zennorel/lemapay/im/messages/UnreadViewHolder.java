/*
 * A row with no bound content: onBind neither calls super.onBind nor touches any view, so the
 * inflated layout shows unchanged.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

import com.zennorel.lemapay.im.chat.MessageBean;

public class UnreadViewHolder extends BaseMessageViewHolder {

    public UnreadViewHolder(View itemView, boolean isSender) {
        super(itemView,isSender);

    }


    @Override
    public void onBind(MessageBean message) {

    }
}
