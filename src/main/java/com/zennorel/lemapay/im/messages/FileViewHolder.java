/*
 * Binds a file chat message to its row: an edited marker, an optional caption, the time, the file
 * name and a formatted size, then shows or hides the progress animation, resend button,
 * download-fail icon and read-status icon according to the message status code. One click listener
 * serves three views. Taps on the file area or the download-fail icon go to the message click
 * listener as a file click. Taps on the resend button go to the status-view listener. Field
 * lookups happen once in the constructor, so every bind only changes state on views that already
 * exist.
 */
package com.zennorel.lemapay.im.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class FileViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, View.OnClickListener {

    private ImageView mIvDownloadFail;
    private TextView mTvFileName;
    private TextView mTvFileSize;
    private ImageButton mResendIb;
    private View mSendingPb;
    private TextView mTvAddTime;
    private ImageView mIvStatus;
    private ImageView mIvMsgitemPhoto;
    private View mTvEdited;
    private TextView mTvText;
    private LottieAnimationView mSendingLottie;

    /**
     * Each view is looked up once here and reused on every bind. The file area is also passed to
     * setItemLayout, so the base class's background and margin handling acts on it.
     */
    public FileViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mIvDownloadFail = itemView.findViewById(R.id.iv_download_fail);
        mTvFileName = itemView.findViewById(R.id.tv_file_name);
        mTvFileSize = itemView.findViewById(R.id.tv_file_size);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mTvAddTime = itemView.findViewById(R.id.tv_add_time);
        mIvStatus = itemView.findViewById(R.id.iv_status);
        mIvMsgitemPhoto = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mTvEdited = itemView.findViewById(R.id.tv_edited);
        mTvText =  itemView.findViewById(R.id.aurora_tv_msgitem_message);

        // The download-fail icon, the resend button and the file area all register this holder, so
        // onClick must tell them apart by view id.
        mIvDownloadFail.setOnClickListener(this);
        mResendIb.setOnClickListener(this);

        mSendingLottie = itemView.findViewById(R.id.aurora_lottie_msgitem_sending);

        View itemContent = itemView.findViewById(R.id.rlt_file);
        itemContent.setOnClickListener(this);
        setItemLayout(itemContent);
    }

    /**
     * Uses decimal units with steps of 1000, not 1024, and always prints two decimals. For
     * example, 999 becomes "999.00B", 1536 becomes 1.536 KB and prints "1.54KB", and 1000000
     * becomes "1.00MB". String.format uses the default locale, so the decimal separator can differ
     * by device.
     */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) {
            // A negative size produces a fixed text instead of a number, so callers always get a
            // displayable string.
            return "shouldn't be less than zero!";
        } else if (byteNum < 1000L) {
            return String.format("%.2fB", (double) byteNum);
        } else if (byteNum < 1000000L) {
            return String.format("%.2fKB", (double) byteNum / 1000);
        } else if (byteNum < 1000000000L) {
            return String.format("%.2fMB", (double) byteNum / 1000000);
        } else {
            return String.format("%.2fGB", (double) byteNum / 1000000000);
        }
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        // Visibility is only set when it differs from the target, so a recycled row ends up
        // matching this message whatever it showed before.
        if (message.edit()) {
            if (mTvEdited.getVisibility() != View.VISIBLE) {
                mTvEdited.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvEdited.getVisibility() != View.GONE) {
                mTvEdited.setVisibility(View.GONE);
            }
        }
        // The caption uses the spannable form of the text but shows only when the plain text is
        // non-empty. Otherwise the view is hidden, so a recycled caption does not stay on screen.
        if (!TextUtils.isEmpty(message.getText())) {
            mTvText.setText(message.getSpannableText());
            if (mTvText.getVisibility() != View.VISIBLE) {
                mTvText.setVisibility(View.VISIBLE);
            }
        }else {
            if (mTvText.getVisibility() != View.GONE) {
                mTvText.setVisibility(View.GONE);
            }
        }
        mTvAddTime.setText(message.getMessageTime());
        // An empty or null file name falls back to the literal "File".
        mTvFileName.setText((!TextUtils.isEmpty(message.getFileName())) ? message.getFileName() : "File");
        mTvFileSize.setText(byte2FitMemorySize(message.getFileSize()));
        // Statuses not listed below change none of the status views, so they keep the state of the
        // last bind.
        switch (message.getMessageStatus()) {
            // Statuses 2 and 7 start the Lottie animation, show the progress view, use the cancel
            // icon and hide the fail, resend and status views.
            case 2:
            case 7: {
                showView(mSendingLottie);
                mSendingLottie.playAnimation();
                mSendingPb.setVisibility(View.VISIBLE);
                mIvDownloadFail.setVisibility(View.GONE);
                mResendIb.setVisibility(View.GONE);
                mIvMsgitemPhoto.setImageResource(R.drawable.ic_chat_file_cancel);
                // iv_status can be absent from the inflated layout, in which case findViewById
                // gave null, so every branch guards it.
                if (mIvStatus != null && mIvStatus.getVisibility() != View.GONE) {
                    mIvStatus.setVisibility(View.GONE);
                }
                break;
            }
            // Statuses 3 and 9 stop the animation, hide progress and resend, and show the status
            // icon. Its selected state mirrors the read flag.
            case 3:
            case 9: {
                hideView(mSendingLottie);
                mSendingLottie.cancelAnimation();
                mIvDownloadFail.setVisibility(View.GONE);
                mSendingPb.setVisibility(View.GONE);
                mResendIb.setVisibility(View.GONE);
                mIvMsgitemPhoto.setImageResource(R.drawable.ic_chat_file_exist);
                if (mIvStatus != null) {
                    if (mIvStatus.getVisibility() != View.VISIBLE) {
                        mIvStatus.setVisibility(View.VISIBLE);
                    }
                    mIvStatus.setSelected(message.isReaded());
                }
                break;
            }
            // Status 4 stops the animation and shows only the resend button among the status
            // views.
            case 4: {
                hideView(mSendingLottie);
                mSendingLottie.cancelAnimation();
                mSendingPb.setVisibility(View.GONE);
                mIvDownloadFail.setVisibility(View.GONE);
                mResendIb.setVisibility(View.VISIBLE);
                if (mIvStatus != null && mIvStatus.getVisibility() != View.GONE) {
                    mIvStatus.setVisibility(View.GONE);
                }
                mIvMsgitemPhoto.setImageResource(R.drawable.ic_chat_file_exist);
                break;
            }
            // Status 8 switches to the download icon and shows the status icon. The download-fail
            // icon appears only when mIsSender is true.
            case 8: {
                hideView(mSendingLottie);
                mSendingLottie.cancelAnimation();
                mSendingPb.setVisibility(View.GONE);
                mResendIb.setVisibility(View.GONE);
                mIvMsgitemPhoto.setImageResource(R.drawable.ic_chat_file_download);
                if (mIsSender) {
                    mIvDownloadFail.setVisibility(View.VISIBLE);
                } else {
                    mIvDownloadFail.setVisibility(View.GONE);
                }
                if (mIvStatus != null && mIvStatus.getVisibility() != View.VISIBLE) {
                    mIvStatus.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Status 10 only stops the animation and sets the download icon. The progress, resend,
            // fail and status views are left as an earlier bind set them.
            case 10: {
                hideView(mSendingLottie);
                mSendingLottie.cancelAnimation();
                mIvMsgitemPhoto.setImageResource(R.drawable.ic_chat_file_download);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The file area and the download-fail icon lead to the same file-click callback with the
        // currently bound message.
        if (v.getId() == R.id.rlt_file || v.getId() == R.id.iv_download_fail) {
            mMsgClickListener.onFileClick(v, mMessage);
        } else if (v.getId() == R.id.aurora_ib_msgitem_resend) {
            if (mMsgStatusViewClickListener != null) {
                mMsgStatusViewClickListener.onStatusViewClick(mMessage);
            }
        }
    }
}
