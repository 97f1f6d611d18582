// Stands in for VoicePlay (spoken "payment received" amounts from recorded clips): speaks the amount with the
// platform's text-to-speech.
package com.yzy.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class VoicePlay {

    private static VoicePlay sInstance;

    private final Context mContext;
    private final TextToSpeech mTts;
    private final List<String> mPending = new ArrayList<>();
    private boolean mReady;

    private VoicePlay(Context context) {
        mContext = context.getApplicationContext();
        mTts = new TextToSpeech(mContext, status -> {
            synchronized (this) {
                mReady = status == TextToSpeech.SUCCESS;
                for (String text : mPending) {
                    speak(text);
                }
                mPending.clear();
            }
        });
    }

    /** One speaker for the application (a new application, as each Robolectric test has, gets its own). */
    public static synchronized VoicePlay getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new VoicePlay(context);
        }
        return sInstance;
    }

    /** Speaks the amount received; queued until the speech engine is ready. */
    public synchronized void play(String money) {
        if (mReady) {
            speak(money);
        } else {
            mPending.add(money);
        }
    }

    private void speak(String money) {
        mTts.speak(money, TextToSpeech.QUEUE_ADD, null, "voice_play_" + money);
    }
}
