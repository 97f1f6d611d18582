/*
 * A floating account badge that sits on the left or right screen edge of an activity's content
 * root, shows the current account's name and avatar, and can be dragged. A move past 8 px
 * collapses the visible strip and enlarges the badge. On release the view is clamped vertically,
 * slides to the nearer side, shrinks back and regrows its strip. The final x, y and side are saved
 * in SPUtils, and updateLocation reads them back on the next construction. The companion methods
 * find, add, show, hide and refresh the instance stored under R.id.change_account_view in each
 * activity.
 */
package com.zennorel.lemapay.ui.home.weight.floatviewe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zennorel.business.base.ActivityStack
import com.zennorel.business.base.SwipeBackActivity
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.doOnGlobalLayout
import com.zennorel.core.ext.onAnimationEnd
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.blankj.utilcode.util.SPUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds two content strips: llContent is shown when the badge sits on the left and llContent2 when
 * it sits on the right, and only one is visible at a time.
 */
class ChangeAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Raw screen coordinates at ACTION_DOWN, used for the 8 px drag threshold and the touch-slop
     * test on release.
     */
    private var downX = 0f

    /**
     * Raw coordinates of the previous event; each ACTION_MOVE adds the delta from these to x and y
     * so the view follows the finger.
     */
    private var lastX = 0f
    private var downY = 0f

    private var lastY = 0f
    /**
     * Set true when a move first passes 8 px on either axis, and reset on each ACTION_DOWN.
     */
    var isDrag = false
    /**
     * Created as a DecelerateInterpolator by whichever animation starts first, then shared by both
     * animator sets.
     */
    private var interpolator: TimeInterpolator? = null//执行动画的插值器

    private val animatorDuration = 300L//动画时长 ms

    /**
     * Gaps kept from the left and right screen edges when the view snaps to a side.
     */
    private val mSlideLeftMargin = 5.toPixelSize()
    private val mSlideRightMargin = 5.toPixelSize()

    /**
     * Also picks the visible strip. It is updated live during a drag and persisted under
     * KEY_CHANGE_LOCATION.
     */
    var aroundIsLeft = true    //true 靠左   false 靠右

    /**
     * Replaced by the measured height on the first size change; used as the collapsed width when
     * the view is placed against the right edge.
     */
    var viewHeight = 35.toPixelSize()//默认35

    private var zoomRate = 1.3f

    /**
     * True when the last release landed further than mSlop from the down point, so a true value
     * means the gesture moved.
     */
    var mClick = false

    private var mSlop: Int = 0
    /**
     * The strip being collapsed by the reduce animator, chosen when that animator is built.
     */
    var view: View? = null


    var reduceAnimatorSet: AnimatorSet? = null

    var suctionSideAnimatorSet: AnimatorSet? = null


    /**
     * Width of the visible strip, captured when a drag starts; the reduce animator shrinks from it
     * and the enlarge animator grows back to it.
     */
    var contentWidth = 0

    /**
     * Whole view width, first taken from onSizeChanged and re-read when a drag finds a new
     * contentWidth; the right-side offset animator ends at screen width minus this.
     */
    var firstWidth = 0//记录最原始长度

    val KEY_CHANGE_LOCATION = "key_change_location" //记录位置
    val KEY_CHANGE_ACCOUNT_X = "key_change_account_x" //记录 X Y
    val KEY_CHANGE_ACCOUNT_Y = "key_change_account_y"

    var dispose: Disposable? = null

    /**
     * True from release until the suction set ends; onTouchEvent swallows every event during that
     * time.
     */
    private var isUnderwayExecuteAnimator = false//正在执行动画

    /**
     * Lets the collapse start only once per gesture; reset on ACTION_DOWN.
     */
    private var isExecuteAnimatorTag = false
    /**
     * Grows the current side's strip from 0 to contentWidth by rewriting its layout params on each
     * frame. Its listeners are removed at the end, so a new animator is built for each use.
     */
    private fun buildEnlargeAnimator(): ValueAnimator {
        //展开
        var animator = ObjectAnimator.ofInt(0, contentWidth).apply {
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                val targetView = if (aroundIsLeft) llContent else llContent2
                val layoutParams = targetView.layoutParams
                layoutParams.width = value //设置宽度
                targetView.layoutParams = layoutParams
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeAllUpdateListeners()
                    removeAllListeners()
                }
            })
        }
        return animator
    }

    /**
     * For the right side, moves x from where the collapsed view meets the right margin to where
     * the full view does, so the strip seems to grow leftward. E.g. screen 1080, viewHeight 100,
     * firstWidth 300, margin 15: x goes from 965 to 765.
     */
    private fun buildEnlargeOffsetAnimator(): ValueAnimator {//位移动画

        Log.d("EnlargeOffset", "${this.width}")
        Log.d(
            "EnlargeOffset",
            "执行偏移动画 UIUtil.getScreenWidth() - firstWidth - mSlideRightMargin:" + (UIUtil.getScreenWidth() - firstWidth - mSlideRightMargin)
        )
        Log.d(
            "EnlargeOffset",
            "执行偏移动画 UIUtil.getScreenWidth() - viewHeight - mSlideRightMargin:" + (UIUtil.getScreenWidth() - viewHeight - mSlideRightMargin)
        )

        var animator =
            ObjectAnimator.ofInt(UIUtil.getScreenWidth() - viewHeight - mSlideRightMargin,
                UIUtil.getScreenWidth() - firstWidth - mSlideRightMargin).apply {
                addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    x = value.toFloat()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeAllUpdateListeners()
                        removeAllListeners()
                    }
                })
            }
        return animator
    }


    /**
     * Reverse of the enlarge animator: shrinks the current side's strip from contentWidth to 0 and
     * keeps that strip in view.
     */
    private fun buildReduceAnimator(): ValueAnimator {
// 收缩
        view = if (aroundIsLeft) {
            llContent
        } else {
            llContent2
        }

        return ObjectAnimator.ofInt(contentWidth, 0).apply {
            addUpdateListener { valueAnimator ->
                val valueAccount = valueAnimator.animatedValue as Int
                view?.apply {
                    val layoutParams = this.layoutParams
                    layoutParams.width = valueAccount //设置宽度
                    this.layoutParams = layoutParams
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeAllUpdateListeners()
                    removeAllListeners()
                }
            })
        }


    }

    /**
     * Zeros the width of the other side's strip and shows only the current side's strip, so the
     * grow step that follows starts from 0. It then slides x from startX to endX.
     */
    private fun buildSuctionSideAnimator(startX: Int, endX: Int): ValueAnimator {//吸边动画

        val llView = if (aroundIsLeft) {
            llContent2
        } else {
            llContent
        }

        val layoutParams = llView.layoutParams
        layoutParams.width = 0 //设置宽度
        llView.layoutParams = layoutParams
        llContent.setVisible(aroundIsLeft)
        llContent2.setVisible(!aroundIsLeft)

        var animator = ObjectAnimator.ofInt(startX, endX)
        animator?.apply {


            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int

                x = value.toFloat()

            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeAllUpdateListeners()
                    removeAllListeners()
                    animator = null
                }
            })
        }

        return animator
    }


    /**
     * Collapse played when a drag begins. On the left, the strip shrinks first and then the view
     * scales from 1 to zoomRate. On the right, the strip is zeroed at once and x is moved so the
     * collapsed view stays against the right margin; only the scale then runs.
     */
    private fun startReduceAnimator() {//收缩
        var reduceAnimator = buildReduceAnimator()

        reduceAnimatorSet = AnimatorSet()
        if (interpolator == null) {
            interpolator = DecelerateInterpolator()
        }
        // A duration set on an AnimatorSet applies to every child, so each step runs for 300 ms.
        reduceAnimatorSet?.interpolator = interpolator
        reduceAnimatorSet?.duration = animatorDuration
        var scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1f, zoomRate)
        var scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1f, zoomRate)
        if (aroundIsLeft) {
            reduceAnimatorSet?.play(scaleAnimatorX)?.after(reduceAnimator)?.with(scaleAnimatorY)
        } else {//位置在右边时 先收起右侧内容并重设 x
            val llView = llContent2
            val layoutParams = llView.layoutParams
            layoutParams.width = 0 //设置宽度
            llView.layoutParams = layoutParams
            x = (UIUtil.getScreenWidth() - viewHeight - mSlideRightMargin).toFloat()

            reduceAnimatorSet?.playTogether(scaleAnimatorX, scaleAnimatorY)
        }
        reduceAnimatorSet?.start()

    }

    /**
     * Release sequence: slide to the edge, then scale from zoomRate back to 1, then regrow the
     * strip. On the right, the offset animator runs with the regrowth so the view's right edge
     * stays in place.
     */
    private fun startSuctionSideAnimator(startX: Int, endX: Int) {//吸边动画

        val suctionAnimator: ValueAnimator = buildSuctionSideAnimator(startX, endX) //吸边动画
        val enlargeAnimator: ValueAnimator = buildEnlargeAnimator()

        suctionSideAnimatorSet = AnimatorSet()

        if (interpolator == null) {
            interpolator = DecelerateInterpolator()
        }
        suctionSideAnimatorSet?.interpolator = interpolator
        suctionSideAnimatorSet?.duration = animatorDuration
        var scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", zoomRate, 1f)
        var scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", zoomRate, 1f)
        var animatorSet: AnimatorSet.Builder? = null
        if (aroundIsLeft) {
            animatorSet = suctionSideAnimatorSet?.play(scaleAnimatorX)?.after(suctionAnimator)
                ?.before(enlargeAnimator)
        } else {
            val enlargeOffsetAnimator = buildEnlargeOffsetAnimator()
            animatorSet =
                suctionSideAnimatorSet?.play(scaleAnimatorX)?.after(suctionAnimator)?.before(
                    enlargeAnimator
                )
                    ?.before(enlargeOffsetAnimator)

        }
        // Scale Y joins the scale X step, so both axes shrink together after the slide.
        animatorSet?.with(scaleAnimatorY)
        suctionSideAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            // Clears the busy flag so touches are handled again, and saves the resting x and y
            // that updateLocation reads back. Both strips get WRAP_CONTENT widths, so later title
            // changes resize them.
            override fun onAnimationEnd(animator: Animator) {

                isUnderwayExecuteAnimator = false

                SPUtils.getInstance().put(KEY_CHANGE_ACCOUNT_X, this@ChangeAccountView.x)
                SPUtils.getInstance().put(KEY_CHANGE_ACCOUNT_Y, this@ChangeAccountView.y)

                val params = llContent.layoutParams as LinearLayout.LayoutParams
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                llContent.layoutParams = params
                llContent2.layoutParams = params
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }
        })
        suctionSideAnimatorSet?.start()
    }

    /**
     * Disposes the account-loading subscription if it is still live; show calls this before
     * removing an old instance.
     */
    private fun destroy() {
        dispose?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }


    private val llContent: LinearLayout
    private val llContent2: LinearLayout
    val tvTitle: TextView
    val tvTitle2: TextView
    private val ivMeIcon: ChatAvatarImageView

    /**
     * Views are bound right after inflating widget_float_view, because updateData and
     * updateLocation both use them.
     */
    init {
        inflate(getContext(), R.layout.widget_float_view, this)
        val configuration = ViewConfiguration.get(getContext())
        mSlop = configuration.scaledTouchSlop
        llContent = findViewById(R.id.ll_content)
        llContent2 = findViewById(R.id.ll_content2)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle2 = findViewById(R.id.tv_title2)
        ivMeIcon = findViewById(R.id.iv_me_icon)
        updateData()
        updateLocation()
    }

    /**
     * Restores the saved side, x and y. With no saved values the view sits on the left at
     * mSlideLeftMargin, 130.toPixelSize() above the screen bottom. The other strip is zeroed and
     * hidden.
     */
    private fun updateLocation() {
        aroundIsLeft = SPUtils.getInstance().getBoolean(KEY_CHANGE_LOCATION, true)
        val llView = if (aroundIsLeft) {
            llContent2

        } else {
            llContent
        }
        val layoutParams = llView.layoutParams
        layoutParams.width = 0
        llView.layoutParams = layoutParams
        llContent.setVisible(aroundIsLeft)
        llContent2.setVisible(!aroundIsLeft)
        x = SPUtils.getInstance().getFloat(KEY_CHANGE_ACCOUNT_X, mSlideLeftMargin.toFloat())
        y = SPUtils.getInstance().getFloat(
            KEY_CHANGE_ACCOUNT_Y,
            (UIUtil.getScreenHeight().toFloat() - 130.toPixelSize())
        )
    }

    /**
     * With no model, it searches getAllSwitchList() on the io scheduler for the entry whose uid
     * matches the current account's tcp_uid, and applies it on the main thread. With no account or
     * no match, only completion is emitted and the UI is left as it was. A given model is applied
     * at once.
     */
    private fun updateData(model: SwitchAccountModel? = null) {
        if (model == null) {
            dispose = Observable.create<SwitchAccountModel> {
                val list = SwitchAccountUtils.getAllSwitchList()
                val account = LemaPayApplication.getInstance().getAccount()
                if (account == null) {
                    it.onComplete()
                    return@create
                }
                for (switchModel in list) {
                    if (account.tcp_uid == switchModel.uid) {
                        it.onNext(switchModel)
                        break
                    }
                }
                it.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                updateUI(it)
            }
        } else {
            updateUI(model)
        }
    }

    /**
     * Sets both titles, so either strip is ready when the side changes. Once llContent2 has laid
     * out with the new text, a right-side view is moved so it ends mSlideRightMargin from the
     * right screen edge.
     */
    private fun updateUI(model: SwitchAccountModel) {

        tvTitle.text = model.lema_name

        tvTitle2.text = model.lema_name
        ivMeIcon.setAvatar(model.avatar, model.lema_name, model.color)

        llContent2.doOnGlobalLayout {
            Log.d(
                "EnlargeOffset",
                "onGlobalLayoutUpdateData:" + this.width
            )
            if (!aroundIsLeft) {
                x = (UIUtil.getScreenWidth() - this.width - mSlideRightMargin).toFloat()
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Takes width and height only once, at the first measured size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (firstWidth == 0) {
            firstWidth = w
            viewHeight = this.height
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (isUnderwayExecuteAnimator) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                isExecuteAnimatorTag = false
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                return super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Left when the view's centre is left of the screen centre. E.g. screen 1080,
                // width 200, x 400: 800 + 200 = 1000 < 1080, so left.
                val isLeft = this.x.toInt() * 2 + width < UIUtil.getScreenWidth()

                if (aroundIsLeft != isLeft) {
                    aroundIsLeft = isLeft
                    SPUtils.getInstance().put(KEY_CHANGE_LOCATION, aroundIsLeft)
                }

                if (Math.abs(event.rawX - downX) > 8 || Math.abs(event.rawY - downY) > 8) {
                    if (!isExecuteAnimatorTag) {
                        isDrag = true
                        isExecuteAnimatorTag = true
                        // The visible strip's width becomes contentWidth; if it changed, the whole
                        // view width is re-read into firstWidth so the right-side offset animation
                        // ends in the right place.
                        var view: View = if (llContent.isVisible()) {
                            llContent
                        } else {
                            llContent2
                        }
                        view.let {
                            var contentWidth = it.width
                            if (contentWidth != this.contentWidth) {
                                this.contentWidth = contentWidth
                                this.firstWidth = this@ChangeAccountView.width
                            }
                        }

                        Log.d("kelan contentWidth", "$contentWidth")
                        startReduceAnimator()
                    }
                }
                var translationX = event.rawX - lastX
                var translationY = event.rawY - lastY
                var newX = this.x + translationX
                var newY = this.y + translationY
                this.x = newX
                this.y = newY
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // Keeps the top on screen and the bottom at least 80.toPixelSize() above the
                // screen bottom.
                if (this.y < 0) {
                    this.y = 0f
                }

                if (this.y + this.height + 80.toPixelSize() > UIUtil.getScreenHeight()) {
                    this.y =
                        (UIUtil.getScreenHeight().toFloat() - this.height - 80.toPixelSize())
                }

                var rawX = event.rawX
                var rawY = event.rawY
                mClick = Math.abs(rawX - downX) > mSlop || Math.abs(rawY - downY) > mSlop

                val startX: Int = this.x.toInt()
                // Same centre test as on move. E.g. screen 1080, width 200, startX 500: 1000 + 200
                // = 1200 > 1080, so endX = 1080 - 200 - mSlideRightMargin; otherwise endX is
                // mSlideLeftMargin.
                val endX: Int = if (startX * 2 + this.width > UIUtil.getScreenWidth()) {
                    UIUtil.getScreenWidth() - this.width - mSlideRightMargin
                } else {
                    mSlideLeftMargin
                }
                // A tap that neither passed the slop nor started the collapse gets no animation.
                if (mClick || isExecuteAnimatorTag) {

                    isUnderwayExecuteAnimator = true
                    startSuctionSideAnimator(startX, endX)

                }
            }
        }
        // A moved gesture consumes the release without passing it to FrameLayout, so the click
        // listener set in show does not fire; a tap goes through the normal handling.
        if (!mClick) {
            return super.onTouchEvent(event)
        }
        return mClick
    }

    /**
     * Flies the given view toward this view's x and y at half alpha and 10% scale over 500 ms,
     * then makes it invisible.
     */
    fun startAddAnmint(view: View) {
        val startX = view.x
        val startY = view.y
        val moveX = this.x - startX
        val moveY = this.y - startY

        val animator = view.animate().alpha(0.5f).translationY(moveY).translationX(moveX)
            .scaleX(0.1f).scaleY(0.1f)
            .setDuration(500)
        animator.onAnimationEnd {
            view.setInvisible()
        }
        animator.start()
    }

    companion object {

        /**
         * For each page in ActivityStack, calls onSwitchRefresh on ISwitchAccouontView pages when
         * stateChange is true. It then hides the badge if hasMoreAccount() is false, and otherwise
         * shows it and updates it with model, reloading when model is null. Each page is cast to
         * AppCompatActivity, so a page of any other type throws.
         */
        fun safeguardState(model: SwitchAccountModel? = null, stateChange: Boolean = true) {
            val stack = ActivityStack.newInstance()

            stack.allPage.forEach {
                if (stateChange && it is ISwitchAccouontView) {
                    it.onSwitchRefresh()
                }
                var view = get(it as AppCompatActivity)
                if (!SwitchAccountUtils.hasMoreAccount()) { //是否大于1个账户
                    view?.setInvisible()
                    return@forEach
                }
                view?.show()
                view?.updateData(model)
            }
        }

        /**
         * Replaces any badge already in the activity's content root with a new WRAP_CONTENT one,
         * disposing the old one's load first. Clicks are forwarded to onClick.
         */
        fun show(activity: AppCompatActivity, onClick: (Unit) -> Unit) {
            val root = activity.findViewById<ViewGroup>(android.R.id.content)
            val old = root.findViewById<ChangeAccountView>(R.id.change_account_view)
            if (old != null) {
                old.destroy()
                root.removeView(old)
            }
            val alipayView = ChangeAccountView(activity).apply {
                id = R.id.change_account_view
            }

            alipayView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            root.addView(alipayView)

            alipayView.setOnClickListener {
                onClick(Unit)
            }
            // Checks visibility off the main thread. When getAccountNum() returns -1, the result
            // is getMoreAccountSize() > 1; otherwise it is hasMoreAccount(). A false result hides
            // the view.
            Observable.fromCallable {
                if (SwitchAccountUtils.getAccountNum() == -1) {
                    SwitchAccountUtils.getMoreAccountSize() > 1
                } else {
                    SwitchAccountUtils.hasMoreAccount()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!it) {
                    alipayView.setInvisible()
                }
            }

            // On swipe-back screens the badge is passed to the swipe-back layout's
            // setInterceptView.
            if (activity is SwipeBackActivity) {
                activity.swipeBackLayout.setInterceptView(alipayView)
            }
        }

        /**
         * Returns null when the activity is null or holds no badge.
         */
        fun get(activity: AppCompatActivity?): ChangeAccountView? {
            return activity?.findViewById<ViewGroup>(android.R.id.content)
                ?.findViewById(R.id.change_account_view)
        }

        fun hideCurrent() {
            val stack = ActivityStack.newInstance()

            // The nullable cast means no current activity simply does nothing.
            val current = stack.currentActivity as AppCompatActivity?
            var view = get(current)
            view?.setInvisible()
        }

        fun visibleCurrent() {
            if (!SwitchAccountUtils.hasMoreAccount()) { //是否大于1个账户
                return
            }

            val stack = ActivityStack.newInstance()

            // Needs a current activity; the non-null cast throws if there is none.
            val current = stack.currentActivity as AppCompatActivity
            var view = get(current)
            view?.show()
        }

        /**
         * Reloads the current activity's badge when model is null, or applies model directly; like
         * visibleCurrent, it needs a current activity.
         */
        fun updateCurrentData(model: SwitchAccountModel? = null) {
            val stack = ActivityStack.newInstance()
            val current = stack.currentActivity as AppCompatActivity
            var view = get(current)
            view?.updateData(model)
        }

        private fun updateLocation(floatView: ChangeAccountView) {
        }
    }
}
