/*
 * Binds a location chat message to its row: the time, a preview image, the address and, for sent
 * messages only, the sending animation, resend button and read-status icon chosen by status code.
 * Taps on the location area go to the message click listener. The background and padding overrides
 * draw the bubble with or without its hook on the sender or receiver side.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class LocationViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, View.OnClickListener {

    private ImageView mPhotoIv;
    private TextView mTvAddress;
    private View mResendIb;
    private TextView mTvAddTime;
    private LottieAnimationView mSendingPb;
    private ImageView mIvStatus;

    public LocationViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mTvAddress = itemView.findViewById(R.id.tv_address);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mTvAddTime = itemView.findViewById(R.id.tv_add_time);
        mIvStatus = itemView.findViewById(R.id.iv_status);

        View itemContent = itemView.findViewById(R.id.llt_location);
        setItemLayout(itemContent);
        itemContent.setOnClickListener(this);
    }


    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        mTvAddTime.setText(message.getMessageTime());

        // While mScroll is set, a placeholder drawable is shown instead of loading the media file,
        // and the real image is loaded on a later bind.
        if (mScroll) {
            mPhotoIv.setImageResource(R.drawable.icon_default_photo_holder);
        } else {
            mImageLoader.loadImage(mPhotoIv, message.getMediaFilePath());
        }

        mTvAddress.setText(message.getLocationAddress());

        // Status views are only updated for sent messages, and statuses other than 2, 3 and 4
        // leave them as they were.
        if (mIsSender) {
            switch (message.getMessageStatus()) {
                case 2:
                    mSendingPb.playAnimation();
                    mSendingPb.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the resend button's space, so the bubble
                    // layout does not shift between states.
                    mResendIb.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.GONE);
                    break;
                case 4:
                    mSendingPb.setVisibility(View.GONE);
                    mSendingPb.cancelAnimation();
                    mResendIb.setVisibility(View.VISIBLE);
                    mIvStatus.setVisibility(View.GONE);

                    // The listener captures this bind's message and is replaced on each bind that
                    // reaches status 4, so resend acts on the current message.
                    mResendIb.setOnClickListener(view -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    break;
                case 3:
                    mSendingPb.setVisibility(View.GONE);
                    mSendingPb.cancelAnimation();
                    mResendIb.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.VISIBLE);
                    // The status icon's selected state mirrors the message's read flag.
                    mIvStatus.setSelected(message.isReaded());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llt_location){
            mMsgClickListener.onLocationClick(v, mMessage);
        }
    }

    /**
     * Padding is 1 dp all around, except 7 dp on the hook side: right for the sender and left for
     * the receiver. At density 2 that is 2 px, with 14 px on the hook side.
     */
    @Override
    protected void setItemBackgroud() {
        int space = (int) (mDensity * 1);
        int paddingRight = (int) (mDensity * 7);
        if (mIsSender) {
            item_layout.setBackgroundResource(R.drawable.bg_message_white_location);
            item_layout.setPadding(space, space, paddingRight, space);
            setRightMargin(mRightMargin);
        } else {
            item_layout.setBackgroundResource(R.drawable.bg_message_receive_photo_new);
            item_layout.setPadding(paddingRight, space, space, space);
            setLeftMargin(mLeftMargin);
        }
    }

    @Override
    protected void setItemBackgroudNoHook() {
        item_layout.setBackgroundResource(R.drawable.bg_message_receive_no_hook);
        int space = (int) (mDensity * 1);
        item_layout.setPadding(space,space,space,space);
        if (mIsSender) {
            setRightMargin(mCornerRightMargin);
        } else {
            setLeftMargin(mCornerLeftMargin);
        }
    }
}
