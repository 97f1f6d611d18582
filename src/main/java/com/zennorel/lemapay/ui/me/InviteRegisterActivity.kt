/*
 * Shows an invitation QR code for a grade type, fetched through the presenter and redrawn whenever
 * the presenter calls back with a code model. The grade type arrives as the "is_red_vip" extra
 * from start. Saved state takes precedence over the intent, and onSaveInstanceState writes the
 * value back. Once a code model arrives, the options menu is rebuilt so the share item appears.
 * The save button plays a shrink-and-fly animation and then saves the white background view as an
 * image. For the inner grade type a time tip is shown and refreshed on account switch.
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
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.doOnGlobalLayout
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.onAnimationEnd
import com.zennorel.core.ext.saveBitmap as saveViewBitmap
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.shareText
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.contract.InviteRegisterContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteRegisterImpl
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class InviteRegisterActivity:LemaPayBaseMvpActivity<InviteRegisterContract.View,InviteRegisterContract.Presenter>(),InviteRegisterContract.View {


    companion object {
        /**
         * isRedVip becomes the grade type; onCreate reads it back under the same "is_red_vip" key.
         */
        fun start(ctx:Context,isRedVip: Int){
            val intent = Intent(ctx,InviteRegisterActivity::class.java)
            intent.putExtra("is_red_vip",isRedVip)
            ctx.startActivity(intent)
        }
    }

    private val ivQrCode:ImageView by bind (R.id.iv_qrcode)
    private val llWhiteBg:View by bind (R.id.ll_white_bg)
    private val tvSavePhoto:View by bind (R.id.tv_save_photo)
    private val tvTimeTip:TextView by bind (R.id.tv_time_tip)

    override var mPresenter: InviteRegisterContract.Presenter = InviteRegisterImpl()

    /**
     * Fallback grade type when the intent lacks the extra.
     */
    private var gradeType = GradeLevelModel.USER_GRADE_OUT_TYPE
    /**
     * Stays null until the presenter delivers a code; menu visibility and sharing both depend on
     * it.
     */
    private var gradeCodeModel:GradeCodeModel? = null
    override fun getLayoutResource(): Int {
        return R.layout.activity_invite_register
    }

    override fun showGradeLevels(list: List<GradeLevelModel>) {
    }

    override fun showGradeCode(model: GradeCodeModel) {
        gradeCodeModel = model
        ivQrCode.setImageBitmap(model.bitmap)
        // Drops llWhiteBg's drawing cache after the new QR image is set. Invalidating the menu
        // then reruns onCreateOptionsMenu, which makes the share item visible now that
        // gradeCodeModel is non-null.
        llWhiteBg.destroyDrawingCache()
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState:Bundle?){
        dealStatusBar = false
        super.onCreate(savedInstanceState)

        // A restored value wins over the intent; getIntExtra falls back to the current gradeType.
        val isRedVip = savedInstanceState?.getInt("is_red_vip") ?: intent?.getIntExtra("is_red_vip",gradeType)
        gradeType = isRedVip ?: gradeType

        colorFilterNavigationIcon(R.color.white)
        toolbar_title?.setTextColor(Color.WHITE)

        if(gradeType == GradeLevelModel.USER_GRADE_INNER_TYPE){
            refreshTimeTip()
            tvTimeTip.show()
        }

        // throttleFirst ignores taps within one second of an accepted one, so rapid taps do not
        // stack overlay animations.
        RxView.clicks(tvSavePhoto)
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribeWithDispose({saveBitmap()},{it.printStackTrace()})

        requestInviteData()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menu?.add(R.string.lb_user_share)?.apply {
            setIcon(R.drawable.ic_mine_share)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            // Hidden until a code model exists, so sharing is never offered before there is
            // anything to share.
            isVisible = gradeCodeModel != null
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item triggers sharing; the share entry is the only item this menu adds.
        shareGradeCode()
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("is_red_vip",gradeType)
    }
    override fun onStart() {
        super.onStart()
        ChangeAccountView.show(this){
            AccountListFragment.show(supportFragmentManager,
                32,
                getStringResource(R.string.dialog_choose_account_title),
                function = {})
        }
    }
    /**
     * After an account switch, the tip time is recomputed and the code is requested again.
     */
    override fun onSwitchRefresh() {
        refreshTimeTip()
        requestInviteData()
    }

    private fun requestInviteData(){
        mPresenter.registerInvite(false,gradeType)
    }

    private fun saveBitmap(){
        // Does nothing when there is no load layout to host the overlay.
        val rootView = mLoadDataLayout ?: return
        // The cast throws if the QR drawable is not a BitmapDrawable.
        val bitmap = (ivQrCode.drawable as BitmapDrawable).bitmap
        val imageView = ImageView(this)
        // The overlay copy takes the white background's size.
        val lp = FrameLayout.LayoutParams(llWhiteBg.width,llWhiteBg.height)
        lp.gravity = Gravity.CENTER_VERTICAL
        imageView.setImageBitmap(bitmap)
        rootView.addView(imageView,lp)
        // Waits for layout so the scale animation runs on a measured view.
        imageView.doOnGlobalLayout {
            val scaleAnimator = imageView
                .animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .setDuration(300L)
            scaleAnimator.onAnimationEnd {
                    //定位到保存图片的UI
                    val location = IntArray(2)
                    tvSavePhoto.getLocationOnScreen(location)
                    // Example: a root height of 2000, a screen height of 2200 and a button top at
                    // 1900 give 1000 - 300 = 700 pixels of downward movement.
                    val translationY = (rootView.height / 2 - (UIUtil.getScreenHeight() - location[1])).toFloat()
                    val moveAnimator = imageView
                        .animate()
                        .alpha(0.5f)
                        .translationY(translationY)
                        .scaleX(0.1f)
                        .scaleY(0.1f)
                        .setDuration(500L)
                    moveAnimator.onAnimationEnd {
                            rootView.removeView(imageView)
                            // The overlay is removed before llWhiteBg is saved.
                            llWhiteBg.saveViewBitmap(this)
                        }
                    moveAnimator.start()
                }
            scaleAnimator.start()
        }
    }

    private fun shareGradeCode() {
        val model = gradeCodeModel ?: return
        "${model.content}#${model.url}".shareText(this, model.subject)
    }


    private fun refreshTimeTip(){
        // The time is 30 minutes (1,800,000 ms) from now.
        val countTime = System.currentTimeMillis() + (30 * 60 * 1000)
        tvTimeTip.text = getFormattedString(R.string.invite_register_time_left,this,DateTimeUtil.getHMTime(countTime))
    }
}
