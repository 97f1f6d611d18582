/*
 * Received text bubble that, for queue types 3 and 1, widens the bubble to fit the sender's
 * nickname and lets single-line text stretch across the row.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.LinearLayout;

import com.zennorel.lemapay.im.chat.MessageBean;

public class TxtReceiveViewHolder extends TxtViewHolder {

    private int TEXT_MIN_WIDTH;

    private int admin_width;
    public final static int ADMIN_WIDTH=35;
    public final static int TEXT_MIN_WIDTH_VALUE=130;

    public TxtReceiveViewHolder( View itemView,  boolean isSender) {
        super(itemView, isSender);
        // ADMIN_WIDTH is converted from dp to pixels once per holder and added to each bound
        // nickname width.
        admin_width = PhotoViewHolder.dp2px(itemView.getContext().getResources(), ADMIN_WIDTH);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind( message);
        if(mQueueType==3||mQueueType==1) {

            if (mLltText != null) {
                // The minimum width is the nickname width plus the fixed allowance; a 90 px
                // nickname with a 105 px allowance gives 195 px.
                mLltText.setMinimumWidth(message.nicknameWidth+admin_width);
            }
            if (mMsgTv != null) {
                ((LinearLayout.LayoutParams) mMsgTv.getLayoutParams()).weight = message.isSingleLine() ? 1 : 0;
            }
        }

    }

}
