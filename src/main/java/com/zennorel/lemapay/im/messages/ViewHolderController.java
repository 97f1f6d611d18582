/*
 * Keeps, in one process-wide instance, the state of the voice message being played: the message,
 * its row position and sender side, and the views that animate it. Rows register their views with
 * addView, and stopViews resets every registered view and forgets it. notifyAnimStop resets the
 * views only when a different row starts playing, while onCompletion and release also clear the
 * message and position.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;

import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.view.PlayButton;
import com.zennorel.lemapay.im.view.waveform.WaveformBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice message that is playing: its row position, the message and the views that animate
 * it (waveform, play button), so another row starting or the end of the voice stops them.
 */
public class ViewHolderController {

    public interface ReplayVoiceListener {
        void replayVoice();
    }

    private static ViewHolderController sInstance;
    /**
     * Holds each view once; the list is emptied every time the views are stopped.
     */
    private final List<View> mViews = new ArrayList<>();
    private MessageBean mMessage;
    /**
     * -1 means nothing is playing; onCompletion sets it back to -1.
     */
    private int mLastPlayPosition = -1;
    private boolean mIsSender;
    private ReplayVoiceListener mReplayVoiceListener;

    public static synchronized ViewHolderController getInstance() {
        if (sInstance == null) {
            sInstance = new ViewHolderController();
        }
        return sInstance;
    }

    public void setReplayVoiceListener(ReplayVoiceListener listener) {
        mReplayVoiceListener = listener;
    }

    public MessageBean getMessage() {
        return mMessage;
    }

    public void setMessage(MessageBean message) {
        mMessage = message;
    }

    public int getLastPlayPosition() {
        return mLastPlayPosition;
    }

    public void setLastPlayPosition(int position, boolean isSender) {
        mLastPlayPosition = position;
        mIsSender = isSender;
    }

    /**
     * Null and repeated views are skipped, so each one is stopped only once.
     */
    public void addView(View view) {
        if (view != null && !mViews.contains(view)) {
            mViews.add(view);
        }
    }

    /**
     * Waveforms stop and play buttons switch to paused without animation; views of any other type
     * are only forgotten.
     */
    private void stopViews() {
        for (View view : mViews) {
            if (view instanceof WaveformBar) {
                ((WaveformBar) view).stop();
            } else if (view instanceof PlayButton) {
                ((PlayButton) view).setPauseNoAnim();
            }
        }
        mViews.clear();
    }

    /**
     * Another row starts playing: the animations of the row that played before stop.
     */
    public void notifyAnimStop(int position, boolean isSender) {
        // Position and sender side must both match the stored pair for the animations to keep
        // running.
        if (position != mLastPlayPosition || isSender != mIsSender) {
            stopViews();
        }
    }

    public void onCompletion() {
        stopViews();
        mMessage = null;
        mLastPlayPosition = -1;
    }

    /**
     * Also drops the replay listener, so it must be set again before its next use.
     */
    public void release() {
        onCompletion();
        mReplayVoiceListener = null;
    }
}
