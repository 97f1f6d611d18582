/*
 * Binds one voice message row: its time, length in seconds, waveform, play button and send or read
 * status, and plays its audio through the media player held by the base holder. The
 * ViewHolderController singleton links rows: it remembers the last played adapter position and
 * message, and it holds the waveform and button views of the row that is playing.
 * playVoice(MessageBean) decides whether a tap pauses, resumes or reloads the audio, and onBind
 * restores the playing or paused look when a recycled row shows the current message again.
 * Dragging the waveform pauses playback and blocks horizontal scrolling until it is released.
 */
package com.zennorel.lemapay.im.messages;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.view.HorizontalScrollLayout;
import com.zennorel.lemapay.im.view.PlayButton;
import com.zennorel.lemapay.im.view.waveform.OnWaveformListener;
import com.zennorel.lemapay.im.view.waveform.WaveformBar;
import com.zennorel.lemapay.ui.chat.event.WaveformScrollEnableEvent;

import java.io.IOException;

public class VoiceViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, ViewHolderController.ReplayVoiceListener, OnWaveformListener {

    private PlayButton mVoiceIv;
    private TextView mLengthTv;
    private ImageButton mResendIb;
    private View mSendingPb;
    private ImageView mUnreadStatusIv;
    /**
     * True while this row's audio is loaded in the player and can be resumed without loading it
     * again; pausing or binding the current message sets it, and playback completion clears it.
     */
    private boolean mSetData = false;
    private ViewHolderController mController;
    private View mLltVoice;
    public WaveformBar mWaveformBar;
    private TextView mTvAddTime;
    public ImageView mIvStatus;
    private LottieAnimationView mSendingLottie;

    public VoiceViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mLltVoice = itemView.findViewById(R.id.aurora_fl_msgitem_voice_container);
        mVoiceIv = itemView.findViewById(R.id.iv_play);
        mLengthTv = itemView.findViewById(R.id.aurora_tv_voice_length);
        mUnreadStatusIv = itemView.findViewById(R.id.aurora_iv_msgitem_read_status);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mWaveformBar = itemView.findViewById(R.id.wave_bar);
        mTvAddTime = itemView.findViewById(R.id.tv_add_time);
        mIvStatus = itemView.findViewById(R.id.iv_status);

        mController = ViewHolderController.getInstance();
        // Registers this holder with the shared controller for replay callbacks.
        mController.setReplayVoiceListener(this);
        mWaveformBar.setOnWaveformListener(this);

        if (isSender) {
            mSendingLottie = itemView.findViewById(R.id.aurora_lottie_msgitem_sending);
        }
        mLltVoice.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                // A forwarded message hands its forward payload to the listener, so the inner
                // voice message is played rather than the wrapper.
                if (!mMessage.hasForward()) {
                    mMsgClickListener.onVoiceClick(this, mMessage);
                } else {
                    mMsgClickListener.onVoiceClick(this, mMessage.forward);
                }
            }
        });

        mLltVoice.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null) {
                mMsgLongClickListener.onMessageLongClick(v, mMessage, mPosition);
            }
            return true;
        });
        // While the waveform has focus, horizontal scrolling is blocked, playback is paused and a
        // disabling scroll event is posted; losing focus reverses all three and calls start() on
        // the player.
        mWaveformBar.setFocusListener((focus) -> {
            mScrollLayout.scrollable(!focus);
            if (focus) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } else {
                mMediaPlayer.start();
            }
            WaveformScrollEnableEvent.post(!focus);
        });
        // mScrollLayout is checked here but not in the focus listener above.
        if (mScrollLayout != null) {
            mScrollLayout.setRecordView(mWaveformBar);
        }
        setItemLayout(mLltVoice);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        mTvAddTime.setText(message.getMessageTime());
        long duration = message.getDuration();
        String durationStr = duration + mContext.getString(R.string.aurora_symbol_second);
        if (mWaveformBar != null) {
            mWaveformBar.setWaveformData(message.getWaveformData());
            // Clears progress first, so a recycled row does not keep the previous message's
            // progress.
            mWaveformBar.notifyProgress(-1);
            mWaveformBar.setWindowDuration(duration);
        }
        // Messages are matched by id: if the controller's current message is this one, the
        // waveform and button are attached to the controller again and the playing or paused state
        // is restored without animation.
        if (mController.getMessage() != null && mController.getMessage().getMsgId().equals(message.getMsgId())) {
            mSetData = true;
            mController.addView(mWaveformBar);
            mController.addView(mVoiceIv);
            mWaveformBar.setMediaPlayer(mMediaPlayer);
            if (mMediaPlayer.isPlaying()) {
                mVoiceIv.setPrepaed(true);
                mWaveformBar.play();
                mVoiceIv.setPlayNoAnim();
            } else {
                mVoiceIv.setPrepaed(true);
                mWaveformBar.notifyProgress(0);
                mVoiceIv.setPauseNoAnim();
            }
        } else {
            // Any other message is shown idle, with a stopped waveform and a paused button.
            mVoiceIv.setPrepaed(true);
            mVoiceIv.setPauseNoAnim();
            mWaveformBar.stop();
        }
        mLengthTv.setText(durationStr);
        if (mIsSender) {
            if (mIvStatus != null) {
                mIvStatus.setSelected(message.isReaded());
            }
        }
        // The status code picks which of the sending animation, progress view, resend button and
        // read icon are visible; codes 4 and 6 also wire the resend button to report this message
        // to the status click listener.
        switch (message.getMessageStatus()) {
            case 2:
                showView(mSendingLottie);
                mSendingLottie.playAnimation();
                showView(mSendingPb);
                hideView(mResendIb);
                hideView(mIvStatus);
                break;
            case 3:
                hideView(mSendingLottie);
                mSendingLottie.cancelAnimation();
                hideView(mSendingPb);
                hideView(mResendIb);
                showView(mIvStatus);
                break;
            case 4:
                hideView(mSendingLottie);
                mSendingLottie.cancelAnimation();
                hideView(mSendingPb);
                hideView(mIvStatus);
                showView(mResendIb);
                mResendIb.setOnClickListener(v -> {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                });
                break;
            case 5:
                hideView(mResendIb);
                break;
            case 6:
                showView(mResendIb);
                mResendIb.setOnClickListener(v -> {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                });
                break;
            case 7:
                if (mSendingLottie != null) {
                    hideView(mSendingLottie);
                    mSendingLottie.cancelAnimation();
                }
                showView(mSendingPb);
                break;
            case 8:
            case 9:
                if (mSendingLottie != null) {
                    hideView(mSendingLottie);
                    mSendingLottie.cancelAnimation();
                }
                hideView(mSendingPb);
                break;
            case 10:
                if (mSendingLottie != null) {
                    hideView(mSendingLottie);
                    mSendingLottie.cancelAnimation();
                }
                // Status 10 marks the play button as not prepared.
                mVoiceIv.setPrepaed(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongClick() {

    }

    @Override
    public void onPause() {
        pauseVoice();
    }

    @Override
    public void onPlay() {
        if (mMsgClickListener != null) {
            if (!mMessage.hasForward()) {
                mMsgClickListener.onVoiceClick(this, mMessage);
            } else {
                mMsgClickListener.onVoiceClick(this, mMessage.forward);
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // The waveform's progress value goes straight to seekTo, so it is read as milliseconds
        // into the audio.
        mMediaPlayer.seekTo(progress);
    }

    private void pauseVoice() {
        mMediaPlayer.pause();
        // Marks the audio as still loaded, so the next tap on the same position resumes instead of
        // reloading.
        mSetData = true;
        mWaveformBar.pause();
        setPlayButtonPausing(true);
    }

    public void playVoice(int layoutPosition, MessageBean message) {
        //初始化播放器
        try {
            // Reset, load the file path, then prepare synchronously; once prepared, this row
            // becomes the controller's current message and its views are attached before playback
            // starts.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(message.getSrcFilePath());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                // 将这条数据的ID存下来，并标示为正在播放状态
                mController.setLastPlayPosition(getAdapterPosition(), mIsSender);
                mController.setMessage(mMessage);
                mController.addView(mWaveformBar);
                mController.addView(mVoiceIv);
                mWaveformBar.setMediaPlayer(mMediaPlayer);
                mediaPlayer.start();
                mWaveformBar.play();
                setPlayButtonPlaying(true);
            });
            // On completion the player is reset and mSetData is cleared, so the next tap loads the
            // file again; the controller's onCompletion refreshes the row that played before.
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                Log.w("VoiceViewHolder", "onCompletion.");
                mMediaPlayer.reset();
                mSetData = false;
                // 之前播放的那条数据也要刷新状态
                ViewHolderController.getInstance().onCompletion();
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("VoiceException", "IOException = " + e.getLocalizedMessage());
            Toast.makeText(itemView.getContext(), R.string.play_voice_fail, Toast.LENGTH_SHORT).show();
            ViewHolderController.getInstance().onCompletion();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VoiceException", "Exception = " + e.getLocalizedMessage());
            Toast.makeText(itemView.getContext(), R.string.play_voice_fail, Toast.LENGTH_SHORT).show();
            ViewHolderController.getInstance().onCompletion();
        }
    }

    /**
     * Tapping the row at the last played position works as a toggle: pause if the waveform is
     * playing, resume if the audio is still loaded, otherwise reload. For example, three taps on
     * one row load and play, then pause, then resume. A tap on a different row first asks the
     * controller to stop the other row's animation, and a null message ends there.
     */
    public void playVoice(MessageBean message) {
        //两次播放的序号相同
        if (mController.getLastPlayPosition() == getAdapterPosition()) {
            //如果录音正在播放
            if (mWaveformBar.isPlaying()) {
                pauseVoice();
                return;
            } else if (mSetData) {
                //录音未播放，但存在音频
                mWaveformBar.setMediaPlayer(mMediaPlayer);
                mMediaPlayer.start();
                mWaveformBar.play();
                setPlayButtonPlaying(true);
                return;
            }
        } else {
            mController.notifyAnimStop(getAdapterPosition(), false);
            if (message == null) return;
        }
        playVoice(getAdapterPosition(), message);
    }

    /**
     * 重新播放
     */
    @Override
    public void replayVoice() {
        // Pauses this row, stops the animation at mPosition, then reloads the controller's current
        // message at its last played position.
        pauseVoice();
        mController.notifyAnimStop(mPosition, false);
        playVoice(mController.getLastPlayPosition(), mController.getMessage());
    }

    @Override
    public void applyStyle(MessageListStyle style) {

    }

    /**
     * Every call shown passes true, so the animated play() is used.
     */
    private void setPlayButtonPlaying(boolean playing) {
        if (playing)
            mVoiceIv.play();
        else
            mVoiceIv.setPlayNoAnim();
    }

    /**
     * Every call shown passes true, so the animated pause() is used.
     */
    private void setPlayButtonPausing(boolean pausing) {
        if (pausing)
            mVoiceIv.pause();
        else
            mVoiceIv.setPauseNoAnim();
    }
}
