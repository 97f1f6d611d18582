/*
 * Binds a product card message: name, address and picture from content.product, plus the sender's
 * delivery state. A tap anywhere on the product layout calls
 * mAirTicketConfirmListener.onProductClick with the bound message.
 */
package com.zennorel.lemapay.im.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class ProductHolder extends BaseMessageViewHolder implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvAddress;
    private ImageView mIvPic;
    private View mResendIb;
    private LottieAnimationView mSendingPb;
    private ImageView mIvStatus;
    private TextView mTvAddTime;   //发送时间

    public ProductHolder(View view, boolean isSender) {
        super(view, isSender);
        mTvName = view.findViewById(R.id.tv_name);
        mTvAddress = view.findViewById(R.id.tv_address);
        mIvPic = view.findViewById(R.id.aurora_iv_msgitem_photo);
        // These sending-state views are looked up for every holder but are touched in onBind only
        // when mIsSender is true.
        mResendIb = view.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = view.findViewById(R.id.aurora_pb_msgitem_sending);
        mTvAddTime = view.findViewById(R.id.tv_add_time);
        mIvStatus = view.findViewById(R.id.iv_status);
        view.findViewById(R.id.llt_product).setOnClickListener(this);
    }

    @Override
    public void onBind(final MessageBean message) {
        super.onBind(message);
        // Without content or a product, the texts and picture keep values from a previous bind of
        // this recycled view; an empty pic URL likewise loads nothing.
        if (message.content != null && message.content.product != null) {
            mTvName.setText(message.content.product.name);
            mTvAddress.setText(message.content.product.address);
            if (!TextUtils.isEmpty(message.content.product.pic)) {
                mImageLoader.loadImage(mIvPic, message.content.product.pic);
            }
        }
        if (mIsSender) {
            // Status 2 plays the progress animation, 3 shows the status icon selected once read,
            // and 4 shows resend wired to mMsgStatusViewClickListener; other statuses change
            // nothing. Resend uses INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            switch (message.getMessageStatus()) {
                case 2:
                    mSendingPb.playAnimation();
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.GONE);
                    break;
                case 3:
                    mSendingPb.setVisibility(View.GONE);
                    mSendingPb.cancelAnimation();
                    mResendIb.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.VISIBLE);
                    mIvStatus.setSelected(message.isReaded());
                    break;
                case 4:
                    mSendingPb.setVisibility(View.GONE);
                    mSendingPb.cancelAnimation();
                    mResendIb.setVisibility(View.VISIBLE);
                    mIvStatus.setVisibility(View.GONE);
                    mResendIb.setOnClickListener(v -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llt_product){
            if (mAirTicketConfirmListener != null) {
                mAirTicketConfirmListener.onProductClick(mMessage);
            }
        }
    }


}
