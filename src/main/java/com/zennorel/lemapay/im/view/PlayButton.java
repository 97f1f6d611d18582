package com.zennorel.lemapay.im.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Play/pause button of a voice message: selected while playing. Until the voice is prepared it
 * stays disabled.
 */
public class PlayButton extends AppCompatImageView {

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrepaed(boolean prepared) {
        setEnabled(prepared);
    }

    public void play() {
        setPlayNoAnim();
    }

    public void pause() {
        setPauseNoAnim();
    }

    public void setPlayNoAnim() {
        setSelected(true);
    }

    public void setPauseNoAnim() {
        setSelected(false);
    }
}
