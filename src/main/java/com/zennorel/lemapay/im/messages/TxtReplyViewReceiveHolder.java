/*
 * Received-side reply bubble. It builds on the receive text holder, so the nickname-based width
 * rules run first. It then fills the quoted name, thumbnail and summary from message.reply and
 * sets the text weight. Clicking the text root reports a reply click for the current message.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;

public class TxtReplyViewReceiveHolder extends TxtReceiveViewHolder {
    private TextView mTvReplyName;
    private TextView mTvReplyValue;
    private ImageView mIvPhoto;

    public TxtReplyViewReceiveHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvReplyName =  itemView.findViewById(R.id.tv_reply_name);
        mTvReplyValue =  itemView.findViewById(R.id.tv_reply_value);
        mIvPhoto =  itemView.findViewById(R.id.iv_photo);
        llt_text_root.setOnClickListener(view -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReplyClick(view,mMessage);
            }
        });
    }


    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        if(message.reply!=null){

            // The quoted name is set only when the reply has a user; otherwise the previous row's
            // name remains.
            UserInfoBean userInfoBean=( message.reply.getUser());
            if(userInfoBean!=null){
                mTvReplyName.setText(userInfoBean.getDisplayName());
            }
            if(message.reply.isType(2)){
                if(mIvPhoto.getVisibility()!=View.VISIBLE)
                    mIvPhoto.setVisibility(View.VISIBLE);
                mImageLoader.loadAvatarImage(mIvPhoto,message.reply.getMediaFilePath());

            }else{
                if(mIvPhoto.getVisibility()!=View.GONE)
                    mIvPhoto.setVisibility(View.GONE);
            }

            // Replies of any type other than 8 show their text alone. Type 8 appends the user
            // card's name directly with no separator, but only when content and card exist.
            if(!message.reply.isType(8)){

                mTvReplyValue.setText(message.reply. getSpannableText());
            }  else if(message.reply.content!=null&&message.reply.content.user_card!=null){

                mTvReplyValue.setText(message.reply. getSpannableText()+message.reply.content.user_card.getDisplayName() );
            }

        }
        // Runs for every message, not just queue types 3 and 1. This overrides the weight the
        // parent set conditionally: 1 for single-line text and 0 otherwise.
        if (mMsgTv != null) {
            ((LinearLayout.LayoutParams) mMsgTv.getLayoutParams()).weight = message.isSingleLine() ? 1 : 0;
        }
    }
}
