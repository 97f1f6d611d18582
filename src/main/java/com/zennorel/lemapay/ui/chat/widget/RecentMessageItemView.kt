/*
 * Shows one recent-conversation row from a RecentMessage. Every constructor calls init, which
 * inflates the row layout into this FrameLayout and caches its child views in lateinit fields, so
 * setQueueInfo can only run after construction. setQueueInfo copies the model into those views:
 * title, preview, time, avatar, mute icon, unread badge, sent tick, online dot and the pinned,
 * recharge, password and typing indicators.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.zennorel.business.view.RedDotTextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.formatChatTime
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage

class RecentMessageItemView : FrameLayout {
    private lateinit var tvTitle: TextView
    private lateinit var tvInfo: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivOidance: ImageView
    private lateinit var ivRead: ImageView
    private lateinit var mRedDotTextView: RedDotTextView
    private lateinit var ivAvatar: ChatAvatarImageView
    private lateinit var tvOnline: View
    private lateinit var ivTop: View
    private lateinit var ivPsw: View
    private lateinit var ivRecharge: View
    private lateinit var inputLoading: LottieAnimationView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Because a root is passed, the layout is attached to this view and the returned view is this
     * frame, so findViewById searches the inflated children.
     */
    fun init() {
        val layout = LayoutInflater.from(context).inflate(R.layout.item_recent_message_view, this)
        tvTitle = layout.findViewById(R.id.tv_title)
        tvInfo = layout.findViewById(R.id.tv_info)
        tvTime = layout.findViewById(R.id.tv_time)
        ivOidance = layout.findViewById(R.id.iv_avoidance)
        ivRead = layout.findViewById(R.id.iv_read)
        mRedDotTextView = layout.findViewById(R.id.tv_unread_count)
        ivAvatar = layout.findViewById(R.id.iv_avatar)
        tvOnline = layout.findViewById(R.id.tv_online)
        ivTop = layout.findViewById(R.id.iv_top)
        ivRecharge = layout.findViewById(R.id.iv_recharge)
        ivPsw = layout.findViewById(R.id.iv_psw)
        inputLoading = layout.findViewById(R.id.loading)
    }

    fun setQueueInfo(
        model: RecentMessage,
        showKeyVoiceIcon: Boolean = false,
        showKeyboard: Boolean = false,
        listener: SlidingVoiceImageView.OnRecordStatusLietener? = null
    ) {
        tvTitle.text = model.nameChar
        // The emptiness test is on recent_content, while the text shown is recentContentChar; an
        // empty content sets an empty preview rather than keeping one from an earlier call.
        if (model.recent_content.isNotEmpty()) {
            tvInfo.text = model.recentContentChar
        } else {
            tvInfo.text = ""
        }
        tvInfo.isHorizontalFadingEdgeEnabled = true
        tvTime.text = formatChatTime(model.addtime)
        // TextUtils.isEmpty treats both null and "" as empty, so showName is the fallback label
        // whenever avatar_word is missing.
        ivAvatar.setAvatar(
            model.avatar,
            if (!TextUtils.isEmpty(model.avatar_word)) model.avatar_word else model.showName,
            model.color
        )
        if (model.isMute) {
            ivOidance.show()
        } else {
            ivOidance.setGone()
        }
        // A muted conversation gets the read-style badge even when it has unread messages.
        val read = model.isMute || model.read_status > 0
        // A conversation with read_status above 0 but no positive unread_count still shows 1, e.g.
        // read_status 1 and unread_count 0 give updateCount(1, true); read_status 0 and
        // unread_count 5 give updateCount(5, false) unless muted.
        val unReadMsgCount = if (model.read_status > 0 && model.unread_count <= 0) {
            1
        } else model.unread_count
        mRedDotTextView.updateCount(unReadMsgCount, read)
        // The white-outline background is applied only for the unread style.
        if (!read) {
            mRedDotTextView.setBackgroundResource(R.drawable.msg_count_bg_white_line)
        }
        // The tick appears only for messages sent by this user, and its selected state carries
        // isRead.
        ivRead.setVisible(model.isMeSend)
        ivRead.isSelected = model.isRead
        tvOnline.setVisible(model.isFriendOnLine)
        ivTop.setVisible(model.pin > 0)
        ivRecharge.setVisible(model.isRechargeGroup)
        ivPsw.setVisible(model.isPswGroup)
        inputLoading.setVisible(!TextUtils.isEmpty(model.inputNames))
        // The animation is started on every bind, whether or not the loading view is visible.
        inputLoading.playAnimation()
    }


}
