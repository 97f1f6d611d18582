/*
 * Binds a video message into a chat list row. The constructor looks up the row's views once.
 * onBind then fills them from a MessageBean: the forward bar, a mm:ss duration, a size-clamped
 * thumbnail loaded through the image loader and, for outgoing rows, the views that match the send
 * status. The sending animation, upload-cancel area and resend button are looked up only for
 * sender rows, and only sender code paths touch them. Clicks on the thumbnail, the sending area
 * and the resend button go to listeners inherited from the base class, and the two background
 * methods pick a hooked or plain bubble, padding and side margin by direction.
 */
package com.zennorel.lemapay.im.messages;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.VideoBean;

public class VideoViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder
        , View.OnClickListener {

    private ImageView mPhotoIv;
    private LottieAnimationView mSendingPb;
    private View mLayoutSending;
    private ImageButton mResendIb;
    /**
     * Size limits in pixels, computed once per holder from dp values; onBind also uses
     * MIN_PHOTO_WIDTH as the minimum height.
     */
    private int MAX_PHOTO_WIDTH;
    private int MAX_PHOTO_HEIGHT;
    private int MIN_PHOTO_WIDTH;
    private View mIvPlay;
    private TextView mTvDuration;
    private View mLltForward;
    private TextView mTvAddTime;
    private ImageView mIvStatus;
    private View mTvEdit;

    public VideoViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mIsSender = isSender;
        mTvEdit = itemView.findViewById(R.id.tv_edited);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mTvAddTime = itemView.findViewById(R.id.tv_add_time);
        mIvStatus = itemView.findViewById(R.id.iv_status);
        mIvPlay = itemView.findViewById(R.id.iv_play);
        mLltForward = itemView.findViewById(R.id.llt_forward);
        mTvDuration = itemView.findViewById(R.id.tv_duration);
        if (mIsSender) {
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mLayoutSending = itemView.findViewById(R.id.aurora_layout_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mLayoutSending.setOnClickListener(this);
        }
        MAX_PHOTO_WIDTH = PhotoViewHolder.dp2px(itemView.getContext().getResources(), 225);
        MAX_PHOTO_HEIGHT = PhotoViewHolder.dp2px(itemView.getContext().getResources(), 300);
        MIN_PHOTO_WIDTH = PhotoViewHolder.dp2px(itemView.getContext().getResources(), 125);
        setItemLayout(itemView.findViewById(R.id.aurora_flt_msgitem_photo));
    }

    /**
     * Formats the video's duration as zero-padded minutes and seconds, reading the forwarded
     * message's content when there is one. Minutes are never folded into hours, so 125 gives
     * "02:05" and 3725 gives "62:05". Returns an empty string when there is no video bean, which
     * makes onBind hide the duration view.
     */
    private String getVideoInfo(MessageBean message) {
        MessageBean realMessage;
        if (message.hasForward()) {
            realMessage = message.forward;
        } else {
            realMessage = message;
        }
        VideoBean videoBean = realMessage.content.video;
        if (videoBean != null) {

            int duration = videoBean.video.duration;

            int sec = duration % 60;
            int min = duration / 60;
            String secStr = sec >= 10 ? (sec + "") : ("0" + sec);
            String minStr = min >= 10 ? (min + "") : ("0" + min);
            return minStr + ":" + secStr;
        }
        return "";
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Reports the adapter position read at click time, not the one from bind time.
        mPhotoIv.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onPhotoClick(v, mMessage, getAdapterPosition());
            }
        });
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        final ViewGroup.LayoutParams layoutParams = mPhotoIv.getLayoutParams();
        if (message.hasForward()) {
            showView(mLltForward);
            TextView tv_forward_name = mLltForward.findViewById(R.id.tv_forward_name);
            tv_forward_name.setText(message.forward.getDisplayName());
        } else {
            hideView(mLltForward);
        }
        String videoInfo = getVideoInfo(message);
        if (!TextUtils.isEmpty(videoInfo)) {
            showView(mTvDuration);
            mTvDuration.setText(videoInfo);
        } else {
            hideView(mTvDuration);
        }
        mTvAddTime.setText(message.getMessageTime());
        int maxLimit = MAX_PHOTO_HEIGHT;      //最大高度
        int minLimit = MIN_PHOTO_WIDTH;    //最短边

        // Sizes the thumbnail from the source dimensions. A source at or above the max width is
        // scaled to that width with its aspect ratio kept, and its height is then capped. If the
        // limits come out as 225, 300 and 125 px, a 450x800 source gives 225x400, which is capped
        // to 225x300.
        int width = message.getPhotoWidth();
        int height = message.getPhotoHeight();
        if (width != 0) {
            if (width >= MAX_PHOTO_WIDTH) {
                int newHeight;
                width = MAX_PHOTO_WIDTH;
                newHeight = MAX_PHOTO_WIDTH * height / message.getPhotoWidth();
                layoutParams.width = width;
                if (newHeight >= maxLimit) {
                    layoutParams.height = maxLimit;
                } else {
                    layoutParams.height = newHeight;
                }

            } else if (width < minLimit) {

                // Narrow sources are raised to the minimum on each side without keeping the ratio,
                // so 100x100 becomes 125x125 and 100x400 becomes 125x300 after the height cap.
                if (width < MIN_PHOTO_WIDTH) {
                    width = MIN_PHOTO_WIDTH;
                }
                if (height < MIN_PHOTO_WIDTH) {
                    height = MIN_PHOTO_WIDTH;
                }
                layoutParams.width = width;
                if (height >= maxLimit) {
                    layoutParams.height = maxLimit;
                } else {
                    layoutParams.height = height;
                }

            } else {
                // Mid-range widths are kept as they are, and only the height is floored at the
                // minimum and capped at the maximum, so 200x100 becomes 200x125.
                if (height < MIN_PHOTO_WIDTH) {
                    height = MIN_PHOTO_WIDTH;
                }
                layoutParams.width = width;
                layoutParams.height = height;
                if (height >= maxLimit) {
                    layoutParams.height = maxLimit;
                } else {
                    layoutParams.height = height;
                }
            }
        } else {
            // A zero width means no known size, so the thumbnail takes the max width and its
            // height wraps its content.
            layoutParams.width = MAX_PHOTO_WIDTH;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The params object is edited in place, but setting it back is what requests a new layout.
        mPhotoIv.setLayoutParams(layoutParams);
        // The edited label may be missing from the layout, hence the null check.
        if (null != mTvEdit) {
            if (message.edit()) {
                showView(mTvEdit);
            } else {
                hideView(mTvEdit);
            }
        }


        String url = message.getPhotoUrl(true);
        if (!TextUtils.isEmpty(url)) {
            mImageLoader.loadImage(mPhotoIv, url);
        }


        // Status views exist only for sender rows, so this block has to stay inside the sender
        // check. Status 2 plays the sending animation and hides the play icon, while every other
        // status stops the animation and shows the play icon.
        if (mIsSender) {
            switch (message.getMessageStatus()) {
                case 2:
                    showView(mSendingPb);
                    mSendingPb.playAnimation();
                    showView(mLayoutSending);
                    hideView(mResendIb);
                    hideView(mIvStatus);
                    hideView(mIvPlay);
                    break;
                case 3:
                    Log.i("PhotoViewHolder", "send image succeed");
                    hideView(mSendingPb);
                    mSendingPb.cancelAnimation();
                    hideView(mLayoutSending);
                    hideView(mResendIb);
                    showView(mIvStatus);
                    showView(mIvPlay);
                    mIvStatus.setSelected(message.isReaded());
                    break;
                case 4:
                    Log.i("PhotoViewHolder", "send image failed");
                    hideView(mSendingPb);
                    mSendingPb.cancelAnimation();
                    showView(mResendIb);
                    hideView(mLayoutSending);
                    hideView(mIvStatus);
                    showView(mIvPlay);
                    // The listener is replaced on every bind, so a click reports the message most
                    // recently bound to this row.
                    mResendIb.setOnClickListener(v -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    break;
                default:
                    hideView(mSendingPb);
                    mSendingPb.cancelAnimation();
                    hideView(mLayoutSending);
                    hideView(mResendIb);
                    showView(mIvStatus);
                    showView(mIvPlay);
                    mIvStatus.setSelected(message.isReaded());
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The sending area has this listener only on sender rows, and a click on it asks the
        // listener to cancel the upload of the holder's current message.
        if (v.getId() == R.id.aurora_layout_msgitem_sending) {
            if (mMsgClickListener != null) {
                mMsgClickListener.onUploadCancel(mMessage);
            }
        }
    }

    @Override
    protected void setItemBackgroud() {
        // Padding is 1 dp on three sides and 7 dp on the right for sender rows or the left for
        // receiver rows. With mDensity 2 that is 2 and 14 px, truncated by the int cast.
        int basePadding = (int) (1 * mDensity);
        int specialPaddingRight = (int) (7 * mDensity);
        if (mIsSender) {
            item_layout.setBackgroundResource(R.drawable.bg_message_send_photo_new);
            item_layout.setPadding(basePadding, basePadding, specialPaddingRight, basePadding);
            setRightMargin(mRightMargin);
        } else {
            item_layout.setBackgroundResource(R.drawable.bg_message_receive_photo_new);
            item_layout.setPadding(specialPaddingRight, basePadding, basePadding, basePadding);
            setLeftMargin(mLeftMargin);
        }
    }


    @Override
    protected void setItemBackgroudNoHook() {
        // Bubbles without the hook use the corner margins and an even 1 dp padding on every side.
        if (mIsSender) {
            item_layout.setBackgroundResource(R.drawable.bg_message_send_no_hook);
            setRightMargin(mCornerRightMargin);
        } else {
            item_layout.setBackgroundResource(R.drawable.bg_message_receive_no_hook);
            setLeftMargin(mCornerLeftMargin);
        }
        int margin = (int) (1 * mDensity);
        item_layout.setPadding(margin, margin, margin, margin);
    }
}
