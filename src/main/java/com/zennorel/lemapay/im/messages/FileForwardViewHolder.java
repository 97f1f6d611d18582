/*
 * Adds the forwarded-from nickname to the file message row, on top of the file bubble binding from
 * its parent.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

/**
 * 文件消息的转发样式
 */
public class FileForwardViewHolder extends FileViewHolder {

    private TextView mTvForwardName;

    public FileForwardViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvForwardName = itemView.findViewById(R.id.tv_forward_name);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        // Without forward data the label is left untouched.
        if (message.hasForward()) {
            mTvForwardName.setText(message.forward.nickname);
        }
    }
}
