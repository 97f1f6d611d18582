/*
 * Base text bubble shared by the send, receive, forward and reply holders. onBind lays the bubble
 * out in a row or a column depending on whether the text is single-line, then sets text, time and
 * the edited label. On sent rows it also switches the sending animation, resend button and read
 * icon by message status. Subclasses call super.onBind first and then overwrite mMsgTv or adjust
 * mLltText, so this binding must run before theirs.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.business.view.CommentTextView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class TxtViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder {
    protected CommentTextView mMsgTv;
    protected LinearLayout mLltText;
    private ImageButton mResendIb;
    private LottieAnimationView mSendingPb;
    private TextView mTvAddTime;
    //消息已读
    private ImageView mIvStatus;
    //是否编辑过
    private TextView mTvEdited;
    protected View llt_text_root;

    public TxtViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);

        mMsgTv = (CommentTextView) itemView.findViewById(R.id.aurora_tv_msgitem_message);
        mLltText = (LinearLayout) itemView.findViewById(R.id.llt_text);
        mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb =  itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mTvAddTime =  itemView.findViewById(R.id.tv_add_time);
        mIvStatus =  itemView.findViewById(R.id.iv_status);
        mTvEdited =  itemView.findViewById(R.id.tv_edited);
        llt_text_root = itemView.findViewById(R.id.llt_text_root);

        // Layouts without a text root register the text container as the item layout instead.
        setItemLayout(llt_text_root==null?mLltText:llt_text_root);
    }

    @Override
    public void applyStyle(MessageListStyle messageListStyle){
        super.applyStyle(messageListStyle);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);

        if( message.isSingleLine())
            mLltText.setOrientation(LinearLayout.HORIZONTAL);
        else{
            mLltText.setOrientation(LinearLayout.VERTICAL);
        }
        // The layout is re-measured after the orientation changes so a reused row does not keep
        // its old arrangement.
        mLltText.requestLayout();
        mMsgTv.setText(message.getSpannableText());
        mTvAddTime.setText(message.getMessageTime());

        if(message.edit()){
            if(mTvEdited.getVisibility()!=View.VISIBLE){
                mTvEdited.setVisibility(View.VISIBLE);
            }
        }else{
            if(mTvEdited.getVisibility()!=View.GONE){
                mTvEdited.setVisibility(View.GONE);
            }
        }

        // Status 2 starts the animation and hides resend. Status 3 stops the animation, hides both
        // and shows the read icon, then returns early so the icon stays visible. Status 4 shows
        // resend. Any other status returns without touching these views.
        if (mIsSender) {
            switch (message.getMessageStatus()) {
                case 2:
                    showView(mSendingPb);
                    hideView(mResendIb);
                    mSendingPb.playAnimation();
                    break;
                case 3:
                    mSendingPb.cancelAnimation();
                    hideView(mSendingPb);
                    hideView(mResendIb);
                    showView(mIvStatus);
                    mIvStatus.setSelected(message.isReaded());
                    return;
                case 4:
                    hideView(mSendingPb);
                    showView(mResendIb);
                    mSendingPb.cancelAnimation();
                    // The listener is set again on each bind and captures this bound message, so a
                    // tap resends the row's current message.
                    mResendIb.setOnClickListener(v -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    break;
                default:
                    return;
            }
            // Reached only after status 2 or 4, which both hide the read icon.
            hideView(mIvStatus);
        }
    }
}
