/*
 * Binds emoji items where a tap reports the emoji and a long press opens a floating popup above
 * the item, added through WindowManager, with a repeat counter. While the press lasts, mRunnable
 * raises the count at a quickening pace. Sliding sideways switches between the single emoji and,
 * for emojis that have a partner, the two-emoji pair. Release removes the popup and reports either
 * the emoji with its count or the pair. The dragging, count, singleSelected, lastPosition and
 * popup-geometry fields link the long-click listener, the touch listener and the runnable, so only
 * the item that started the press reacts to its release.
 */
package com.zennorel.business.emoji.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.shinichi.library.tool.utility.ui.PhoneUtil
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLeftMargin
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.math.min

/**
 * block gets taps. On release, longClick gets the pair and batter gets the emoji with its count.
 * scrollEnable is passed false when a long press starts and true on release, so the list does not
 * scroll while the finger moves across the popup.
 */
class EmojiAdapter(
    val block: (EmojiIcon) -> Unit,
    val longClick: (EmojiIcon, EmojiIcon) -> Unit,
    val batter: (EmojiIcon, Int) -> Unit,
    val scrollEnable: (Boolean) -> Unit
) :
    BaseQuickAdapter<EmojiIcon, BaseViewHolder>(R.layout.item_emoji_adapter_layout) {

    /**
     * True while the single emoji, not the pair, is the active choice; only then does the counter
     * grow.
     */
    private var singleSelected = true
    /**
     * Repeat count shown in the popup; a long press resets it to 1.
     */
    private var count = 1
    /**
     * Set by a long press and cleared on release or cancel; it keeps a second long press from
     * adding the popup view again while it is attached.
     */
    private var dragging = false
    /**
     * Screen x of the popup's middle; the finger's side of it picks single or pair.
     */
    private var popupCenterX = 0
    /**
     * Screen x of the pressed item's left edge; event.x is relative to the item, so event.x +
     * viewX gives the finger's screen x.
     */
    private var viewX = 0
    /**
     * Adapter position of the item that started the press; touch events from other positions are
     * ignored.
     */
    private var lastPosition = 0

    /**
     * Handler() binds to the looper of the thread that constructs the adapter.
     */
    private val handler = Handler()

    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var popupView: LinearLayout? = null
    private var singleEmojiView: ImageView? = null
    private var countView: TextView? = null
    private var doubleLeftView: ImageView? = null
    private var doubleRightView: ImageView? = null
    private var doubleLayout: LinearLayout? = null
    private var singleLayout: LinearLayout? = null
    private var parseLayout: FrameLayout? = null
    private var angleView: ImageView? = null

    /**
     * Reposts itself until the press ends or count reaches 99. The first run comes 500 ms after
     * the long press and sets count to 2. When count is 6 the next step waits 400 ms, and past 25
     * the steps are 10 ms apart. When the pair is selected, count stays the same but the runnable
     * keeps polling.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            if (!dragging) return
            if (singleSelected) {
                count++
            }
            countView?.text = count.toString()
            if(count == 99) return
            // The counter speeds up the longer the press is held
            val delay = when {
                count <= 5 -> 500L
                count <= 10 -> 400L
                count <= 15 -> 300L
                count <= 20 -> 200L
                count <= 25 -> 100L
                else -> 10L
            }
            handler.postDelayed(this, delay)
        }
    }

    /**
     * Uses a positive layout-params size as an EXACTLY spec. MATCH_PARENT and WRAP_CONTENT are
     * negative, so they become UNSPECIFIED and the view reports its natural size. This lets the
     * popup be sized before it is attached to a window.
     */
    private fun measureHeight(view: View): Int {
        var widthSpec: Int? = null
        var heightSpec: Int? = null
        val lp = view.layoutParams
        if (lp.width > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
        } else {
            widthSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        } else {
            heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, heightSpec)
        return view.measuredHeight
    }

    private fun showPopup(view: View, emoji: EmojiIcon?) {
        // The popup view and its children are created once and reused, so popupView must be
        // removed on release before the next showPopup adds it again.
        if (windowManager == null) {
            windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            popupView = LayoutInflater.from(view.context)
                .inflate(R.layout.item_emoji_adapter_pop, null, false) as LinearLayout
            singleEmojiView = popupView?.findViewById(R.id.iv_emoji_single)
            countView = popupView?.findViewById(R.id.tv_count)
            doubleLeftView = popupView?.findViewById(R.id.iv_emoji_douable_left)
            doubleRightView = popupView?.findViewById(R.id.iv_emoji_douable_right)
            doubleLayout = popupView?.findViewById(R.id.layout_douable)
            singleLayout = popupView?.findViewById(R.id.layout_single)
            parseLayout = popupView?.findViewById(R.id.layout_parse)
            angleView = popupView?.findViewById(R.id.iv_angle)
        }
        layoutParams = WindowManager.LayoutParams()
        layoutParams?.format = PixelFormat.TRANSLUCENT
        layoutParams?.gravity = Gravity.LEFT or Gravity.TOP
        singleEmojiView?.setImageDrawable(emoji?.drawable)
        countView?.text = count.toString()
        val singleEmoji = findPairedIcons(emoji !!)
        if(singleEmoji != null) {
            doubleLayout?.show()
            doubleLeftView?.setImageDrawable(singleEmoji[0].drawable)
            doubleRightView?.setImageDrawable(singleEmoji[1].drawable)
        } else {
            doubleLayout?.setGone()
            singleLayout?.setBackgroundColor(Color.TRANSPARENT)
        }
        // The second call overwrites the first, so location holds the item's screen coordinates.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        view.getLocationOnScreen(location)
        val width = measureWidth(parseLayout as View)
        val centerX = width/2
        // Centers the popup on a point 24.toPixelSize() right of the item's left edge.
        var x = location[0] - centerX + 24.toPixelSize()
        // Keeps the popup between 0 and PhoneUtil.getScreenWidth(context) minus its width. If it
        // is wider than that, x ends up 0.
        x = kotlin.math.max(0, min(PhoneUtil.getScreenWidth(view.context) - width, x))
        layoutParams?.x = x
        // Places the popup above the item with its bottom 24dp + 7dp above the item's top.
        layoutParams?.y = location[1] - 24.toPixelSize() - measureHeight(parseLayout as View) - 7.toPixelSize()
        val angleWidth = measureWidth(angleView as View)
        // The margin is relative to the popup's left edge, so the arrow still points at the item
        // after clamping has shifted the popup.
        angleView?.setLeftMargin(location[0] - layoutParams !!.x - 16.toPixelSize() + 24.toPixelSize() - angleWidth/2)
        popupCenterX = layoutParams !!.x + centerX

        viewX = location[0]
        singleSelected = true
        // Without clamping, popupCenterX is viewX + 24dp, so the single emoji starts selected. The
        // pair starts selected only when clamping has pushed the popup far enough left.
        if(singleEmoji != null) {
            if(viewX >= popupCenterX) {
                singleSelected = false
                doubleLayout?.setBackgroundResource(R.drawable.shape_emoji_pop_item)
                singleLayout?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                singleSelected = true
                singleLayout?.setBackgroundResource(R.drawable.shape_emoji_pop_item)
                doubleLayout?.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        // NOT_TOUCHABLE lets touches pass through the popup to the item below, so the item's touch
        // listener keeps receiving MOVE and UP.
        layoutParams?.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        windowManager?.addView(popupView, layoutParams)
    }

    // Returns the emoji together with its paired emoji, or null when it has no pair
    private fun findPairedIcons(emoji: EmojiIcon): Array<EmojiIcon>? {
        // Reads the three digits after the six-character prefix of names like "Emoji_047.png";
        // toInt throws if they are not digits.
        val indexStr = emoji.file.substring(6, 9)
        val index = indexStr.toInt()
        if(index in 43..60) {
            // In 43..60, odd numbers pair with the next number and even numbers with the previous
            // one. Example: 47 gives 48, which is padded to "048" and searched for as
            // "Emoji_048.png".
            val target = if(index%2 != 0) index+1 else index - 1
            var str = target.toString()
            if(str.length == 2) {
                str = "0$str"
            }
            val target2 = "Emoji_$str.png"
            // A linear scan of the current data; if the partner is not in the list, null is
            // returned.
            for(temp in mData) {
                if(temp.file == target2) {
                    return arrayOf(emoji, temp)
                }
            }
        }

        if(index in 126..127) {
            // 126 and 127 pair with each other; these three-digit targets need no padding.
            val target = if(index%2 != 0) index-1 else index + 1
            var str = target.toString()
            if(str.length == 2) {
                str = "0$str"
            }
            val target2 = "Emoji_$str.png"
            for(temp in mData) {
                if(temp.file == target2) {
                    return arrayOf(emoji, temp)
                }
            }
        }

        return null
    }

    private fun measureWidth(view: View): Int {
        var widthSpec: Int? = null
        var heightSpec: Int? = null
        val lp = view.layoutParams
        if (lp.width > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
        } else {
            widthSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        } else {
            heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, heightSpec)
        return view.measuredWidth
    }

    override fun convert(holder: BaseViewHolder?, item: EmojiIcon) {
        holder?.run {
            val ivEmoji = holder.itemView.findViewById<ImageView>(R.id.ivEmoji)
            // Loads the drawable once and caches it on the item for later binds.
            if (item?.drawable == null && item != null) {
                item.drawable = EmojiIcon.loadDrawable(mContext, item.file)
            }
            ivEmoji.setImageDrawable(item?.drawable)
            val gesture = holder.itemView.findViewById<View>(R.id.rlEmoji)

            gesture.setOnClickListener {
                block.invoke(item)
            }
            // Returns true to consume the long press, so the click listener does not also fire on
            // release.
            gesture.setOnLongClickListener {
                if(!dragging) {
                    lastPosition = position
                    count = 1
                    dragging = true
                    scrollEnable(false)
                    showPopup(it, item)
                    handler.postDelayed(mRunnable, 500)
                }
                true
            }
            gesture.setOnTouchListener { v, event ->
                when(event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // position here is the holder's current position; it must match the one
                        // recorded at long press.
                        if(lastPosition != position || !dragging) return@setOnTouchListener false
                        // The selection switches only when the pair row is visible, that is, when
                        // the emoji has a partner.
                        if(doubleLayout?.isVisible()!!) {
                            // The right half of the popup selects the pair. The early returns skip
                            // redoing backgrounds when the side has not changed.
                            if(event.x + viewX > popupCenterX) {
                                if(!singleSelected) return@setOnTouchListener false
                                singleSelected = false
                                doubleLayout?.setBackgroundResource(R.drawable.shape_emoji_pop_item)
                                singleLayout?.setBackgroundColor(Color.TRANSPARENT)?: return@setOnTouchListener false
                            } else {
                                if(singleSelected) return@setOnTouchListener false
                                singleSelected = true
                                singleLayout?.setBackgroundResource(R.drawable.shape_emoji_pop_item)
                                doubleLayout?.setBackgroundColor(Color.TRANSPARENT)?: return@setOnTouchListener false
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        // A plain tap never set dragging, so its UP falls through to the normal
                        // click.
                        if(!dragging) return@setOnTouchListener false
                        if(lastPosition != position) return@setOnTouchListener false
                        // Scroll, dragging, popup and runnable are all reset before the result is
                        // delivered, so a callback that starts another press sees a clean state.
                        scrollEnable(true)
                        dragging = false
                        popupView?.let {
                            windowManager?.removeView(it)
                        }
                        handler.removeCallbacks(mRunnable)
                        if(singleSelected) {
                            batter(item!!, count)
                        } else {
                            // Falls back to batter with the count if no partner is found.
                            val array = findPairedIcons(item!!)
                            if(array != null) {
                                longClick(array[0], array[1])
                            } else {
                                batter(item, count)
                            }
                        }
                    }
                }
                // Returns false so the view's own click and long-click detection still receives
                // the events.
                false
            }
        }
    }
}
