/*
 * Shows an invite QR code for a grade type, which comes from saved state or the launching intent,
 * and lets the user save or share it. onCreate asks the presenter for the code. The presenter
 * calls back showGradeCode, which stores the model, shows its bitmap and rebuilds the menu so the
 * share item appears. The save button animates a copy of the QR code and then saves the white
 * panel.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.doOnGlobalLayout
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.onAnimationEnd
import com.zennorel.core.ext.saveBitmap
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.shareText
import com.zennorel.lemapay.ui.me.contract.InviteRegisterContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteRegisterImpl
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_invite_off_line_code)
class InviteOffLineCodeActivity : BaseMvpActivity<InviteRegisterContract.View, InviteRegisterContract.Presenter>(),
    InviteRegisterContract.View {

    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qrcode) }
    private val llWhiteBg by lazy { findViewById<View>(R.id.ll_white_bg) }
    private val tvSavePhoto by lazy { findViewById<View>(R.id.tv_save_photo) }
    private val tvTimeTip by lazy { findViewById<TextView>(R.id.tv_time_tip) }

    /**
     * Used as the grade type when neither saved state nor the intent supplies one.
     */
    private var gradeType: Int = GradeLevelModel.USER_GRADE_OUT_TYPE
    private var gradeCode: GradeCodeModel? = null

    override var mPresenter: InviteRegisterContract.Presenter = InviteRegisterImpl()

    override fun showGradeLevels(list: List<GradeLevelModel>) {
    }

    override fun showGradeCode(model: GradeCodeModel) {
        gradeCode = model
        ivQrCode.setImageBitmap(model.bitmap)
        // Clears any drawing cache of the panel that was built before the new QR bitmap was set.
        llWhiteBg.destroyDrawingCache()
        // Makes the system call onCreateOptionsMenu again; gradeCode is now non-null, so the share
        // item becomes visible.
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        colorFilterNavigationIcon(R.color.white)
        toolbar_title?.setTextColor(Color.WHITE)
        // Saved state wins over the intent. Bundle.getInt returns 0 rather than null for a missing
        // key, so once a bundle exists the intent is never read.
        gradeType =
                savedInstanceState?.getInt(IS_RED_VIP) ?: intent?.getIntExtra(IS_RED_VIP, gradeType) ?: gradeType
        // Only the inner grade type shows the expiry tip.
        if (gradeType == GradeLevelModel.USER_GRADE_INNER_TYPE) {
            showTimeLeft()
            tvTimeTip.show()
        }
        // throttleFirst lets through only the first click in each one-second window, so rapid taps
        // start one animation and one save.
        RxView.clicks(tvSavePhoto).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose({ saveBitmap() }, { it.printStackTrace() })
        requestInviteCode()
    }

    private fun requestInviteCode() {
        mPresenter.registerInvite(false, gradeType)
    }

    /** Shrinks a copy of the QR code toward the save button, then saves the white panel as an image. */
    private fun saveBitmap() {
        mLoadDataLayout?.let { layout ->
            val drawable = ivQrCode.drawable
            // The drawable is the bitmap set in showGradeCode; before that there is nothing to save.
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return@let
            val imageView = ImageView(this)
            // The temporary overlay gets the panel's size so it starts over the visible code.
            val layoutParams = FrameLayout.LayoutParams(llWhiteBg.width, llWhiteBg.height)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            imageView.setImageBitmap(bitmap)
            layout.addView(imageView, layoutParams)
            // Animation waits for layout so the overlay has real dimensions to scale around.
            imageView.doOnGlobalLayout {
                val animatorSet = imageView.animate().scaleX(0.3f).scaleY(0.3f).setDuration(300)
                animatorSet.onAnimationEnd {
                    val intArray = IntArray(2)
                    tvSavePhoto.getLocationOnScreen(intArray)
                    // For example, a layout height of 1800, a status bar of 60 and a button top at
                    // 1500 give 900 - (60 - 1500) = 2340 pixels.
                    val translateY = (layout.height / 2 - (UIUtil.getStatusBarHeight() - intArray[1] /*tvSavePhoto位置*/)).toFloat()
                    val animator = imageView.animate()
                        .alpha(0.5f)
                        .translationY(translateY)
                        .scaleX(0.1f)
                        .scaleY(0.1f)
                        .setDuration(500)
                    animator.onAnimationEnd {
                        // The overlay is removed before the panel is saved, and the save runs only
                        // after both animation stages finish.
                        layout.removeView(imageView)
                        llWhiteBg.saveBitmap(this@InviteOffLineCodeActivity)
                    }
                    animator.start()
                }
                animatorSet.start()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menu?.add(R.string.lb_user_share)?.apply {
            setIcon(R.drawable.ic_mine_share)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            // The share item is hidden until the first code arrives.
            isVisible = (gradeCode != null)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends content and url joined by '#', with the model's subject; nothing is shared before
        // a code loads.
        gradeCode?.let { code ->
            "${code.content}#${code.url}".shareText(this, code.subject)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showTimeLeft() {
        // The tip time is now plus 30 minutes (30 * 60 * 1000 ms). For example, 14:10 shows 14:40.
        // It is computed once and never refreshed.
        val time = System.currentTimeMillis() + 30 * 60 * 1000
        tvTimeTip.text = R.string.invite_register_time_left.getFormattedString(this, DateTimeUtil.getHMTime(time))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the grade type across recreation so onCreate reads it back under the same key.
        outState.putInt(IS_RED_VIP, gradeType)
    }

    companion object {
        private const val IS_RED_VIP = "is_red_vip"
        /**
         * Passes the grade type as an intent extra that onCreate reads when there is no saved
         * state.
         */
        fun start(context: Context, gradeType: Int) {
            val intent = Intent(context, InviteOffLineCodeActivity::class.java)
            intent.putExtra(IS_RED_VIP, gradeType)
            context.startActivity(intent)
        }
    }
}
