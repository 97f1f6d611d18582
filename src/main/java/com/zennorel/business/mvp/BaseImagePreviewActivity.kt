/*
 * Base screen for a full-screen image and video preview. The subclass supplies imageList, and the
 * start page and video position come from intent extras. onCreate clears the status bar, then
 * calls initView, initData and initListener in that order. Dragging an image fades the black
 * backdrop and reports dismiss or cancel. Changing page notifies onPageChanged and releases video
 * playback. Stopping the activity resets the current video view, and destroying it closes the
 * adapter's page.
 */
package com.zennorel.business.mvp

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImgsBean
import cc.shinichi.library.view.HackyViewPager
import cc.shinichi.library.view.ImagePreviewAdapter
import cc.shinichi.library.view.helper.VideoPlayHelper
import com.zennorel.lemapay.R

/**
 *
 *    desc   :大图预览
 */
abstract class BaseImagePreviewActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> :
    BaseMvpActivity<V, T>() {

    abstract val imageList: List<ImgsBean>

    /**
     * Created at first use in initView, and reads imageList then. A subclass's imageList must
     * therefore be ready before onCreate runs.
     */
    protected val mImagePreviewAdapter: ImagePreviewAdapter by lazy {
        ImagePreviewAdapter(this, imageList, position, initVideoPos)
    }

    /**
     * Falls back to 0 when the extra is missing.
     */
    val position by lazy {
        intent.getIntExtra("extra_img_position", 0)
    }

    val initVideoPos by lazy {
        intent.getIntExtra("extra_video_curr_pos", 0)
    }
    protected val mViewPager: HackyViewPager by lazy {
        findViewById(R.id.view_pager)
    }

    private val mRootView: View by lazy {
        findViewById(R.id.root_view)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150)
    }

    override fun needSwipeBack(): Boolean {
        return false
    }

    /**
     * 初始化View
     */
    open fun initView() {
        mViewPager.adapter = mImagePreviewAdapter
        mImagePreviewAdapter.setOnDragListener(object : ImagePreviewAdapter.OnDragListener {
            override fun onDrag(f: Float) {
                mRootView.setBackgroundColor(getAlphaColor(f))
                // Each drag event calls exactly one hook: a value of 1 or more counts as dismiss,
                // and anything lower counts as cancel.
                if (f >= 1) {
                    onDragDismiss()
                } else {
                    onDragCancel()
                }
            }
        })
    }

    /**
     * 初始化监听
     */
    open fun initListener() {
        val preview = ImagePreview.getInstance()
        // This sets the option on the shared ImagePreview instance, not only on this screen.
        preview.setEnableClickClose(true)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                onPageChanged(position)
                // Playback from the page being left is released on every page change.
                VideoPlayHelper.getInstance().release()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    open fun initData() {
        // initListener has not run yet, so setting currentItem here fires no page callback. That
        // is why onPageChanged is called directly for the first page.
        mViewPager.currentItem = position
        onPageChanged(position)
    }

    open fun onDragDismiss() {}
    open fun onDragCancel() {}
    open fun onPageChanged(position: Int) {}

    /**
     * Clamps percent to 0..1, scales it to 0..255, pads the hex to two digits and puts it in front
     * of black. For example, 0.5 gives 127, "7f" and #7f000000, while 0.02 gives 5, "05" and
     * #05000000.
     */
    fun getAlphaColor(percent: Float): Int {
        val fraction: Float = Math.min(1f, Math.max(0f, percent))
        val alpha = Integer.toHexString((fraction * 255).toInt())
        val strAlpha = alpha.lowercase()
        return Color.parseColor(
            "#" + (if (strAlpha.length < 2) "0" else "") + strAlpha + "000000"
        )
    }

    /**
     * Calling finish here keeps the fade transition on back.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Lollipop onward, content is laid out under a transparent status bar. KitKat falls
        // back to a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView =
                window.decorView
            val statusBarVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = statusBarVisibility
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        mImagePreviewAdapter.closePage()
    }


    /**
     * Turned off here because onCreate sets the status bar window flags itself.
     */
    override var dealStatusBar = false

    override fun onStop() {
        super.onStop()
        // Resets the shared player's current view whenever the screen is no longer visible.
        VideoPlayHelper.getInstance().resetCurrentView()
    }

    companion object
}
