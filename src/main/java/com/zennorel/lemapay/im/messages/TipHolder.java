/*
 * Renders a tip row: the tip text, an avatar for some message types, and a modify button for
 * others. The constructor finds the three views and makes this holder their click listener. onBind
 * sets the tip text first and then may replace it with a tinted version. onClick reads the message
 * kept from the last bind, so every click acts on whatever message the row currently shows.
 */
package com.zennorel.lemapay.im.messages;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class TipHolder extends BaseMessageViewHolder  implements  View.OnClickListener {
    private TextView mTvTip;
    private ImageView mIvAvatar;
    private TextView mTvModify;

    public TipHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvTip =  itemView.findViewById(R.id.tv_tip);
        mIvAvatar = itemView.findViewById(R.id.iv_avatar);
        mTvModify =  itemView.findViewById(R.id.tv_modify);

        mIvAvatar.setOnClickListener(this);
        // Some layouts have no modify button, so this view can be null; binding uses
        // showView/hideView for it rather than calling it directly.
        if(mTvModify!=null)
            mTvModify.setOnClickListener(this);
        mTvTip.setOnClickListener(this);

    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        // With null content, the tip text, avatar visibility and modify button keep whatever an
        // earlier bind left on this recycled row.
        if(message.content!=null)
            mTvTip.setText( message.content.spannable_tips);
        if(message.content!=null){
            // The avatar is shown only for type 40002 with a queue set. Any other type with
            // content hides it.
            if(message.content.type==40002&&message.content.queue!=null){
                mIvAvatar.setVisibility(View.VISIBLE);



                if(mImageLoader!=null){
                    mImageLoader.loadAvatarImage(mIvAvatar, message.content.queue.getAvatar());
                }}else{
                mIvAvatar.setVisibility(View.GONE);
            }
        }

        if(message.content!=null){
            // Only this branch shows the modify button; every other branch hides it so a
            // recycled row keeps no old button.
            if(message.content.type==41002&&message.content.data!=null&& message.content.data.get("show_edit").getAsInt()==1){
                showView(mTvModify);
            }else if(message.content.type==40014){
                hideView(mTvModify);
                // The extra string is appended after the tips and coloured from the tips' length
                // to the end. For example, tips of 10 chars plus 6 appended chars tint the range
                // 10–16, which leaves the tip text in its normal colour.
                SpannableString s=new SpannableString(message.content.spannable_tips+ UIUtil.getString(R.string.click_jump_to_card));
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#1f86fb")),message.content.spannable_tips.length(),s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTip.setText(s);
            }else{
                hideView(mTvModify);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            if (mMsgClickListener != null) {
                // Passes the queue's avatar, which onBind loaded only for type 40002 rows that
                // have a queue.
                mMsgClickListener.onImageClick(v,mMessage.content.queue.getAvatar());
            }
        }else if (v.getId() == R.id.tv_modify) {
            if (mMsgClickListener != null) {
                mMsgClickListener.onDemandModifyClick(mMessage);
            }
        }else if (v.getId() == R.id.tv_tip) {
            // A tip click becomes a reply click only for type 40014 with data, the same type
            // onBind extends with the tinted jump text.
            if (mMessage.content.type ==40014&&mMessage.content.data!=null) {
                mMsgClickListener.onReplyClick(v, mMessage);
            }
        }
    }
}
