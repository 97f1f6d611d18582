/*
 * Sent-side text bubble that quotes a replied-to message above its own text. onBind first runs the
 * plain text binding, then fills the quote's name, thumbnail and summary from message.reply, and
 * finally sizes the bubble. A click anywhere on the text root reports a reply click for the bound
 * message.
 */
package com.zennorel.lemapay.im.messages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.ServicesBean;
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;

import java.util.List;

public class TxtReplyViewHolder extends TxtViewHolder  implements MsgListAdapter.DefaultMessageViewHolder {
    private TextView mTvReplyName;
    private TextView mTvReplyValue;
    private ImageView mIvPhoto;
    private int admin_width;

    public TxtReplyViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvReplyName =  itemView.findViewById(R.id.tv_reply_name);
        mTvReplyValue =  itemView.findViewById(R.id.tv_reply_value);
        mIvPhoto =  itemView.findViewById(R.id.iv_photo);
        // This is the same 35 dp allowance the receive-side holders use, converted to pixels.
        admin_width = PhotoViewHolder.dp2px(itemView.getContext().getResources(), 35);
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
            mTvReplyName.setText(message.reply.getDisplayName());

            // Replies of type 2 show a thumbnail loaded from the media path, and all other replies
            // hide it. The visibility checks skip calls that would change nothing.
            if(message.reply.isType(2)){
                if(mIvPhoto.getVisibility()!=View.VISIBLE)
                    mIvPhoto.setVisibility(View.VISIBLE);
                mImageLoader.loadAvatarImage(mIvPhoto,message.reply.getMediaFilePath());

            }else{
                if(mIvPhoto.getVisibility()!=View.GONE)
                    mIvPhoto.setVisibility(View.GONE);
            }

            // Replies of type 8 show the reply text, a space, and the user card's name, with no
            // icon.
            if(message.reply.isType(8)){

                mTvReplyValue.setText(message.reply. getSpannableText()+" "+message.reply.content.user_card.getDisplayName() );
                mTvReplyValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }else  if(message.reply.isType(6)){
                 // For type 6 the summary comes from the first service only. Flight orders show
                 // "start - end" and other orders show the title, followed by the order number and
                 // a card icon on the left. If the list is null or empty, neither the text nor the
                 // icon is set here.
                 List<ServicesBean> list = message.reply.content.order.services;
                 if(list!=null&&!list.isEmpty()){
                     String content="";
                     if("flight".equals(message.reply.content.order.order_info.serv_type)){
                         content=list.get(0).inter_txt.txt.addr_start+" - "+ list.get(0).inter_txt.txt.addr_end;
                     }else{
                         content= list.get(0).inter_txt.txt.title;
                     }
                     mTvReplyValue.setText(content+" "+message.reply.content.order.order_info.order_sn);
                     Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_card_reply_item);
                     mTvReplyValue.setCompoundDrawablesWithIntrinsicBounds(  drawable,null,null,null);
                 }
            }else{

                mTvReplyValue.setText(message.reply. getSpannableText());
                mTvReplyValue.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }

            UserInfoBean userInfoBean=message.reply.getUser();
            if(userInfoBean!=null)
            {
                // Single-line bubbles take the widest of the reply user's nickname width, this
                // message's text width and the reply's text width. Received rows also keep at
                // least the author's nickname width plus admin_width. For example, widths 80, 120
                // and 150 give 150, but a 90 px nickname plus 105 px raises it to 195.
                LinearLayout.LayoutParams     layoutParams = (LinearLayout.LayoutParams) mMsgTv.getLayoutParams();
                if (message.isSingleLine()) {
                    int width=userInfoBean.nickname_width;
                    if(message.content.text_width>=userInfoBean.nickname_width)
                        width=message.content.text_width;

                    if(message.reply.content.text_width>width)
                        width=message.reply.content.text_width;
                    if( !mIsSender){
                        int minWidth=message.getUser().getNicknameWidth()+admin_width;
                        if(width < minWidth){
                            width=minWidth;
                        }}

                    layoutParams.weight =1;
                    mLltText.setMinimumWidth(width);
                } else {
                    // In multi-line mode only the weight is reset, so the minimum width set by an
                    // earlier bind stays on the reused row.
                    layoutParams.weight =0;
                }
            }
        }

    }
}
