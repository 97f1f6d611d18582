/*
 * Fallback bubble for message types with no dedicated holder. It shows a generic "unknown" text,
 * the time and, on sent rows, a read icon. Tapping the text reports the bound message to the click
 * listener.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class UnknownViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, View.OnClickListener {
    private TextView mTvAddTime;
    private ImageView mIvStatus;
    private TextView mTvMsg;
    protected View llt_text_root;

    public UnknownViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvAddTime =  itemView.findViewById(R.id.tv_add_time);
        mIvStatus =  itemView.findViewById(R.id.iv_status);
        mTvMsg =  itemView.findViewById(R.id.aurora_tv_msgitem_message);
        llt_text_root = itemView.findViewById(R.id.llt_text_root);
        itemView.findViewById(R.id.aurora_tv_msgitem_message).setOnClickListener(this);
        setItemLayout(llt_text_root);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        mTvAddTime.setText(message.getMessageTime());
        if(mTvMsg!=null) {
            // Types 6 and 13 get the unknown-order text; every other type gets the unknown-message
            // text.
            mTvMsg.setText(message.isType(6) || message.isType(13) ? R.string.unknown_order_type : R.string.unknown_message_type);
        }
        if (mIsSender) {
            // Only statuses 2 and 3 change the icon: 2 hides it and 3 shows it with its read
            // state. Other statuses leave whatever visibility an earlier bind set.
            switch (message.getMessageStatus()) {
                case 2:
                    mIvStatus.setVisibility(View.GONE);
                    break;
                case 3:
                    mIvStatus.setVisibility(View.VISIBLE);
                    mIvStatus.setSelected(message.isReaded());
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.aurora_tv_msgitem_message) {

            // Reports mMessage, the message from the latest bind, only when a listener is
            // attached.
            if(mMsgClickListener!=null)
                mMsgClickListener.onUnknownMessageClick(mMessage);
        }

    }
}
