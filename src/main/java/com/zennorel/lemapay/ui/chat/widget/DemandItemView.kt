/*
 * Renders one demand entry in the chat list. The constructors inflate a fixed layout into this
 * FrameLayout and cache its child views. setQueueInfo then copies a RecentMessage onto those
 * views, choosing visibility, badge count, order status text and time label from the model's
 * fields. The cached views are lateinit, so init must run before setQueueInfo, and every
 * constructor does this.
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
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage

/**
 * @Description: 需求项
 */
class DemandItemView : FrameLayout {

    private lateinit var tvTitle: TextView
    private lateinit var tvInfo: TextView
    private lateinit var ivTop: ImageView
    private lateinit var tvTime: TextView
    private lateinit var tvReplytime: TextView
    private lateinit var ivOidance: ImageView
    private lateinit var ivRead: ImageView
    private lateinit var mRedDotTextView: RedDotTextView
    private lateinit var ivAvatar: ChatAvatarImageView
    private lateinit var statusText: TextView
    private lateinit var inputLoading: LottieAnimationView
    private lateinit var mImagTime: View
    private lateinit var tvNickname: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet,
                defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Inflates item_demand_view with this view as parent, so the layout is attached here and the
     * returned view is this FrameLayout; the lookups below search that subtree.
     */
    fun init() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_demand_view, this)
        tvTitle = view.findViewById(R.id.tv_title)
        tvInfo = view.findViewById(R.id.tv_info)
        ivTop = view.findViewById(R.id.iv_top)
        tvTime = view.findViewById(R.id.tv_time)
        tvReplytime = view.findViewById(R.id.tv_replytime)
        ivOidance = view.findViewById(R.id.iv_avoidance)
        ivRead = view.findViewById(R.id.iv_read)
        mRedDotTextView = view.findViewById(R.id.tv_unread_count)
        ivAvatar = view.findViewById(R.id.iv_avatar)

        statusText = view.findViewById(R.id.tv_order_status)
        inputLoading = view.findViewById(R.id.loading)
        mImagTime = view.findViewById(R.id.lintime)
        tvNickname = view.findViewById(R.id.tv_nickname)
    }

    /**
     * Each call sets every visibility it touches both ways, so a recycled view keeps no state from
     * an earlier model.
     */
    fun setQueueInfo(model: RecentMessage, showKeyVoiceIcon: Boolean = false,
                     showKeyboard: Boolean = false,
                     listener: SlidingVoiceImageView.OnRecordStatusLietener? = null) {
        // The read marker shows only on messages the current user sent; its selected state carries
        // whether they were read.
        ivRead.setVisible(model.isMeSend)
        ivRead.isSelected = model.isRead
        tvTitle.text = model.nameChar

        // Empty recent content hides the preview line instead of leaving a blank row.
        val recent_content = model.recent_content
        if (recent_content.isNotEmpty()) {
            tvInfo.text = model.recentContentChar
            tvInfo.show()
        } else {
            tvInfo.setGone()
        }
        if (model.isMute)
            ivOidance.show()
        else
            ivOidance.setGone()
        // Both time labels start with the formatted addtime; tvTime may be replaced below by
        // orderStartTime.
        tvTime.text = model.addtime.formatChatTime()
        tvReplytime.text = model.addtime.formatChatTime()
        ivAvatar.setAvatar(model.avatar, model.showName, model.color)
        tvNickname.text = model.demandServiceShow
        ivTop.setVisible(model.pin > 0)
        // A positive read_status forces the muted badge and lifts a zero or negative unread_count
        // to 1: read_status 1 with unread_count 0 gives 1, while unread_count 4 stays 4.
        val isMute = model.isMute || model.read_status > 0
        val undreadCount = if (model.read_status > 0 && model.unread_count <= 0) 1 else model.unread_count
        mRedDotTextView.updateCount(undreadCount, isMute)

        // Maps orderStatus to a label: 0 is waiting, 1 and 2 are both processing, 3 is completed,
        // and any other value, negatives included, falls to cancel.
        val statusTextId = when (model.orderStatus) {
            0 -> {
                R.string.demand_str_wait
            }
            1,
            2 -> {
                R.string.demand_str_processing
            }
            3 -> {
                R.string.demand_str_completed
            }
            else -> {
                R.string.demand_str_cancel
            }
        }
        statusText.text = statusTextId.getStringResource(context)
        inputLoading.playAnimation()
        // TextUtils.isEmpty treats null as empty, so the typing animation is visible only while
        // inputNames has text.
        inputLoading.setVisible(!TextUtils.isEmpty(model.inputNames))
        tvInfo.text = model.recentContentChar
        // A non-empty orderStartTime takes over tvTime and shows the time container; otherwise the
        // container is hidden and tvTime keeps the addtime text.
        if (model.orderStartTime.isNotEmpty()) {
            tvTime.text = model.orderStartTime
            mImagTime.show()
        } else {
            mImagTime.setGone()
        }
    }

}
