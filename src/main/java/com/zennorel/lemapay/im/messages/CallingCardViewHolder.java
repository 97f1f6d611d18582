/*
 * Shows a shared contact-card message: the card owner's nickname and avatar, the message time and,
 * for outgoing rows, a send-status area with a progress spinner, a resend button and a read
 * marker. The base class binds the shared row parts first, then this class fills the card and
 * status views. A tap on the card goes to the click listener with the bound message.
 */
package com.zennorel.lemapay.im.messages;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.MessageContentBean;
import com.zennorel.lemapay.im.commons.models.IMessage;
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView;

public class CallingCardViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder {

    private ProgressBar mSendingPb;

    private ImageButton mResendIb;

    private TextView mTvAddTime;

    private ImageView mIvStatus;

    private TextView mTvCardname;

    private ChatAvatarImageView mIvAvatar;

    private View mRltCallingCard;

    public CallingCardViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mTvAddTime = itemView.findViewById(R.id.tv_add_time);
        mIvStatus = itemView.findViewById(R.id.iv_status);
        mIvAvatar = itemView.findViewById(R.id.iv_pic);
        mTvCardname = itemView.findViewById(R.id.tv_card_name);
        mRltCallingCard = itemView.findViewById(R.id.rlt_calling_card);
    }

    /**
     * Progress drawables come from the style only for sender rows, and each is applied only when
     * the style supplies one, so otherwise the layout's default stays.
     */
    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
        if (mIsSender) {
            if (style.getSendingProgressDrawable() != null)
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            if (style.getSendingIndeterminateDrawable() != null)
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The card view must exist in the layout; the listener reads mMessage on tap, so it
        // reports the card currently bound.
        mRltCallingCard.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onCallingCardClick(v, mMessage);
            }
        });
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        mTvAddTime.setText(message.getMessageTime());

        MessageContentBean content = message.content;
        // Card views are filled only when both content and user_card are present; otherwise they
        // keep their earlier text and image.
        if (content != null) {
            MessageContentBean.UserCardBean cardBean = content.user_card;
            if (cardBean != null) {
                mTvCardname.setText(cardBean.getNickname());
                mIvAvatar.setAvatar(cardBean.getAvatar(), cardBean.getDisplayName(), cardBean.getColor());
            }
        }

        if (mIsSender) { //发送者
            // Statuses other than sending, sent and failed leave the three status views as they
            // were.
            switch (message.getMessageStatus()) {
                case IMessage.STATUS_SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "sending message");
                    break;
                case IMessage.STATUS_SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.VISIBLE);
                    // The read flag is carried by the status icon's selected state.
                    mIvStatus.setSelected(message.isReaded());
                    Log.i("TxtViewHolder", "send message succeed");
                    break;
                case IMessage.STATUS_SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    // Set again on every failed bind, so the callback receives this message and
                    // not one bound earlier.
                    mResendIb.setOnClickListener(v -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    mIvStatus.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
