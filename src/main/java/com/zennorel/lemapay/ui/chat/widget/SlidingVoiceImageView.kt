/*
 * A plain image view that only declares the callback set its owner implements to follow voice
 * recording gestures and keyboard taps on a conversation row; the view adds nothing to its
 * superclass.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.zennorel.lemapay.common.database.persistence.RecentMessage

/**
 * The voice/keyboard button of a recent-conversation row; the list reacts to its recording
 * gestures through OnRecordStatusLietener.
 */
class SlidingVoiceImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Each start callback gets the row's RecentMessage, which may be null, with the views
     * involved; only onStatusChanged carries a bare flag.
     */
    interface OnRecordStatusLietener {
        fun onClickStart(mBean: RecentMessage?, anchorView: View?, itemView: View?)
        fun onLongClickStart(mBean: RecentMessage?, anchorView: View?, itemView: View?)
        fun onClickKeyboardStart(mBean: RecentMessage?, parentView: View?)
        fun onCancelStart(mBean: RecentMessage?)
        fun onSuccessfulStart(mBean: RecentMessage?)
        fun onStatusChanged(letGo: Boolean)
    }
}
