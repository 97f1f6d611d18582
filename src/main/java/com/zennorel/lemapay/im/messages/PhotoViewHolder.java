/*
 * Binds an image chat message. It sizes the image view within fixed dp bounds from the message's
 * photo dimensions, loads the image, and toggles the caption, edited, via-bot and GIF markers.
 * Sender layouts also carry a sending animation, a resend button and a read-status icon, all
 * driven by the message status. Taps go to mMsgClickListener for photo, via and upload cancel, and
 * to mMsgStatusViewClickListener for resend. The two background overrides set the bubble drawable,
 * padding and margin.
 */
package com.zennorel.lemapay.im.messages;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.ImageBean;
import com.zennorel.lemapay.im.chat.MessageBean;

public class PhotoViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, View.OnClickListener {
    private TextView mTvMsg; //说明
    private ImageView mPhotoIv;
    private TextView mTvAddTime;   //发送时间
    private ImageButton mResendIb;
    private LottieAnimationView mSendingPb;
    private ImageView mIvStatus;
    private View mLayoutSending;
    /**
     * Size bounds in pixels are fixed once in the constructor from 225, 300 and 125 dp;
     * MIN_PHOTO_WIDTH serves as the minimum for both width and height.
     */
    private int MAX_PHOTO_WIDTH;
    private int MAX_PHOTO_HEIGHT;
    private int MIN_PHOTO_WIDTH;
    private View mTvVia;
    private View mTvEdit;//编辑过
    private View mTvGif;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mTvEdit = itemView.findViewById(R.id.tv_edited);
        mTvMsg = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_message);
        mPhotoIv = (ImageView) itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mTvAddTime = (TextView) itemView.findViewById(R.id.tv_add_time);
        mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        mTvVia = itemView.findViewById(R.id.tv_via);
        mTvGif = itemView.findViewById(R.id.tv_gif);
        // Sending, resend and progress views are looked up only for senders and stay null
        // otherwise, which is why the status block in onBind is guarded by mIsSender.
        if (mIsSender) {
            mSendingPb = (LottieAnimationView) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mLayoutSending = itemView.findViewById(R.id.aurora_layout_msgitem_sending);
            mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mLayoutSending.setOnClickListener(this);
        }
        MAX_PHOTO_WIDTH = dp2px(itemView.getContext().getResources(), 225);
        MAX_PHOTO_HEIGHT = dp2px(itemView.getContext().getResources(), 300);
        MIN_PHOTO_WIDTH = dp2px(itemView.getContext().getResources(), 125);
        setItemLayout(itemView.findViewById(R.id.aurora_flt_msgitem_photo));
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 125 dp gives
     * 343.75 + 0.5 = 344.25, so 344.
     */
    public static int dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void applyStyle(MessageListStyle messageListStyle) {
        super.applyStyle(messageListStyle);
    }

    @Override
    public void initListener() {
        super.initListener();
        mPhotoIv.setOnClickListener((view) -> {
            if (mMsgClickListener != null) {
                // getAdapterPosition() is read at tap time, not at bind time.
                mMsgClickListener.onPhotoClick(view, mMessage, getAdapterPosition());
            }
        });
        if (mTvVia != null) {
            mTvVia.setOnClickListener(view -> {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onViaClick(view);
                }
            });
        }
    }

    @Override
    public void onBind(final MessageBean message) {
        super.onBind(message);

        if (mTvVia != null) {
            // The via label shows only when via_bot exists with a non-empty name; visibility is
            // changed only when it differs.
            if (message.via_bot != null && !TextUtils.isEmpty(message.via_bot.name)) {
                if (mTvVia.getVisibility() != View.VISIBLE) {
                    mTvVia.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTvVia.getVisibility() != View.GONE) {
                    mTvVia.setVisibility(View.GONE);
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = mPhotoIv.getLayoutParams();
        mTvAddTime.setText(message.getMessageTime());
        int photoWidth = message.getPhotoWidth();
        int photoHeight = message.getPhotoHeight();
        // Width 0 means the size is unknown: full max width and wrap-content height. At density 2
        // (bounds 450, 600, 250 px), a 900x1600 photo gets width 450 and height 1600*450/900 =
        // 800, capped to 600. A 100x400 photo is raised to width 250 and keeps height 400, because
        // small photos are only lifted to the minimum, not scaled.
        if (photoWidth != 0) {//按图片的宽高设置 不要压缩或拉伸 最大225x300  最小125 x 125
            if (photoWidth >= MAX_PHOTO_WIDTH) {
                layoutParams.width = MAX_PHOTO_WIDTH;
                int height = photoHeight * MAX_PHOTO_WIDTH / photoWidth;//等比例压缩
                if (height >= MAX_PHOTO_HEIGHT) {
                    layoutParams.height = MAX_PHOTO_HEIGHT;
                } else {
                    layoutParams.height = height;
                }
            } else {
                if (photoWidth < MIN_PHOTO_WIDTH) {
                    photoWidth = MIN_PHOTO_WIDTH;
                }
                if (photoHeight < MIN_PHOTO_WIDTH) {
                    photoHeight = MIN_PHOTO_WIDTH;
                }
                layoutParams.width = photoWidth;
                if (photoHeight >= MAX_PHOTO_HEIGHT) {
                    layoutParams.height = MAX_PHOTO_HEIGHT;
                } else {
                    layoutParams.height = photoHeight;
                }
            }
        } else {
            layoutParams.width = MAX_PHOTO_WIDTH;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mPhotoIv.setLayoutParams(layoutParams);

        if (mTvMsg != null) {
            if (!TextUtils.isEmpty(message.getText())) {
                mTvMsg.setText(message.getSpannableText());
                showView(mTvMsg);
            } else {
                hideView(mTvMsg);
            }
        }

        if (mTvEdit != null){
            if (message.edit()){
                showView(mTvEdit);
            }else {
                hideView(mTvEdit);
            }
        }

        // With an empty URL nothing is loaded, so the view keeps whatever image it showed before.
        String photoUrl = message.getPhotoUrl(false);
        if (!TextUtils.isEmpty(photoUrl)){
            mImageLoader.loadImage(mPhotoIv, photoUrl);
        }

        //显示gif mark
        ImageBean image = message.content.image;
        if(image != null) {
            String realname = image.src.realname;
            if(!TextUtils.isEmpty(realname) && realname.endsWith("gif")){
                showView(mTvGif);
            }else {
                hideView(mTvGif);
            }
        }
        if (mIsSender) {
            // Status 2 plays the sending animation, 3 shows the status icon selected once read,
            // and 4 shows resend wired to mMsgStatusViewClickListener; any other status leaves
            // these views as they were.
            switch (message.getMessageStatus()) {
                case 3://消息发送成功
                    hideView(mSendingPb);
                    mSendingPb.cancelAnimation();
                    hideView(mLayoutSending);
                    hideView(mResendIb);
                    showView(mIvStatus);
                    mIvStatus.setSelected(message.isReaded());
                    Log.i("PhotoViewHolder", "send image succeed");
                    break;
                case 4://消息发送失败
                    hideView(mSendingPb);
                    mSendingPb.cancelAnimation();
                    showView(mResendIb);
                    hideView(mLayoutSending);
                    hideView(mIvStatus);
                    mResendIb.setOnClickListener(v -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    Log.i("PhotoViewHolder", "send image failed");
                    break;
                case 2: //消息装载完毕
                    showView(mSendingPb);
                    mSendingPb.playAnimation();
                    showView(mLayoutSending);
                    hideView(mResendIb);
                    hideView(mIvStatus);
                    break;
            }
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The sending layout gets this listener only for senders, in the constructor; tapping it
        // asks the listener to cancel the upload.
        if (id == R.id.aurora_layout_msgitem_sending) {
            if (mMsgClickListener != null) {
                mMsgClickListener.onUploadCancel(mMessage);
            }
        }
    }
    @Override
    protected void setItemBackgroud() {

        // Padding is 1x mDensity on three sides and 7x on one side, truncated to int: right for
        // sent messages and left for received ones.
        int paddingReceiver = (int) (mDensity * 1);
        int paddingSend = (int) (mDensity * 7);
        if (mIsSender) {
            item_layout.setBackgroundResource(R.drawable.bg_message_send_photo_new);
            item_layout.setPadding(paddingReceiver, paddingReceiver, paddingSend, paddingReceiver);
            setRightMargin(mRightMargin);
        } else {
            item_layout.setBackgroundResource(R.drawable.bg_message_receive_photo_new);
            item_layout.setPadding(paddingSend, paddingReceiver, paddingReceiver, paddingReceiver);
            setLeftMargin(mLeftMargin);
        }
    }

    @Override
    protected void setItemBackgroudNoHook() {
        // Without the hook, padding is a uniform 1x mDensity and the corner margins replace the
        // normal ones.
        if (mIsSender) {
            item_layout.setBackgroundResource(R.drawable.bg_message_send_no_hook);
            setRightMargin(mCornerRightMargin);
        } else {
            item_layout.setBackgroundResource(R.drawable.bg_message_receive_no_hook);

            setLeftMargin(mCornerLeftMargin);
        }
        int padding = (int) (mDensity * 1);
        item_layout.setPadding(padding, padding, padding, padding);
    }


}
