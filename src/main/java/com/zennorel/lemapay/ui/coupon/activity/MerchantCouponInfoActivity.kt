/*
 * Shows a merchant's coupon summary screen: on creation it registers for coupon events, sets up
 * the title and agreement link, and asks the presenter for the coupon info. The presenter answers
 * through getMerchantCouponInfoSuccess, which stores the model and fills the header and counters.
 * The seven/thirty-day toggle state lives in the checkDay field, and checkDay() redraws the
 * toggles and the two period counts from couponModel, so a toggle click and a fresh load both end
 * in the same view update. Creating or stopping a coupon elsewhere posts an event that triggers a
 * reload, and taps route to the create, manage and sticker screens.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantCouponInfoPresenterImpl
import com.zennorel.lemapay.ui.coupon.event.CouponCreateSuccessEvent
import com.zennorel.lemapay.ui.coupon.event.CouponStopEvent
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponModel
import com.zennorel.lemapay.ui.h5.WebViewActivity
import kotlinx.android.synthetic.main.activity_merchant_coupon_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_merchant_coupon_info)
@Presenter(className = MerchantCouponInfoPresenterImpl::class)
class MerchantCouponInfoActivity :    BaseMvpActivity<MerchantCouponContract.MerchantCouponInfoView, MerchantCouponContract.MerchantCouponInfoPresenter>(), MerchantCouponContract.MerchantCouponInfoView {

    // 0: seven-day statistics, 1: thirty-day statistics
    private var checkDay: Int = 0
    /**
     * Null until the first load succeeds; checkDay() skips the counts while it is null.
     */
    private var couponModel: MerchantCouponModel? = null
    /**
     * Syncs the two toggle buttons with the checkDay field first, then fills the counts from the
     * matching period. The toggles are set before the null check, so on the call from initUI,
     * before any data has arrived, only the buttons change and the counts stay as laid out.
     */
    private fun checkDay(){
        if (checkDay == 0){
            btn_7.isChecked = true
            btn_30.isChecked = false

            val model = couponModel ?: return
            tv_take_num.text = model.seven.coupon_num
            tv_destroy_num.text = model.seven.re_coupon_num
        }else{
            btn_7.isChecked = false
            btn_30.isChecked = true

            val model = couponModel ?: return
            tv_take_num.text = model.thirty.coupon_num
            tv_destroy_num.text = model.thirty.re_coupon_num
        }
    }

    private fun initData(){
        mPresenter.loadCouponInfo()
    }

    private fun initUI(){
        tv_title.text = R.string.coupon_merchant_detail.getStringResource()
        checkDay()

        // Passes the link text and a handler that opens the agreement page in WebViewActivity with
        // its own title.
        tv_proxy.setClickableText(R.string.coupon_merchant_proxy_info.getStringResource(),
                R.string.coupon_merchant_proxy.getStringResource()) {
            WebViewActivity.start(this@MerchantCouponInfoActivity, LemaPayApplication.getInstance().getAgreementUrl(8), R.string.coupon_merchant_proxy_title.getStringResource(this@MerchantCouponInfoActivity))
        }
    }

    /**
     * Dispatches taps by view id. The four status entries pass the index 0 to 3 that
     * MerchantCouponManageActivity uses as its starting page, and the two period buttons store the
     * period and redraw.
     */
    fun onClick(view: View){
        when(view.id){
            R.id.btn_7 -> {
                checkDay = 0
                checkDay()
            }
            R.id.btn_30 -> {
                checkDay = 1
                checkDay()
            }
            R.id.btn_create -> {
                // Opens the coupon type chooser only when the authority check passes; otherwise
                // the tap does nothing here.
                if (AuthorityUtil.getInstance().hasCouponAuthority(true)){
                    MerchantCouponChooseTypeActivity.start(this@MerchantCouponInfoActivity)
                }
            }
            R.id.tv_check_all -> {
                MerchantCouponManageActivity.start(this, 0)
            }
            R.id.tv_spreading -> {
                MerchantCouponManageActivity.start(this, 1)
            }
            R.id.tv_not_start -> {
                MerchantCouponManageActivity.start(this, 2)
            }
            R.id.tv_finished -> {
                MerchantCouponManageActivity.start(this, 3)
            }
            R.id.btn_img -> {
                MerchantRedPackStickerActivity.start(this)
            }
            R.id.iv_back ->{
                finish()
            }
        }
    }

    /**
     * Both subscribers run on the main thread and reload the whole summary, so the counts reflect
     * a coupon just created or stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponCreateSuccess(event: CouponCreateSuccessEvent){
        mPresenter.loadCouponInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponCreateSuccess(event: CouponStopEvent){
        mPresenter.loadCouponInfo()
    }
    /**
     * Shows the counts for the period that checkDay holds.
     */
    override fun getMerchantCouponInfoSuccess(model: MerchantCouponModel) {
        // Stored before checkDay() runs so it has data to show, and kept so later toggle clicks
        // can switch periods without reloading.
        couponModel = model
        model.avatar.loadImage(iv_avatar_bg)
        iv_avatar.setAvatar(model.avatar, model.first_name, model.color)
        tv_merchant_name.text = model.shop_name
        checkDay()
        tv_spreading_num.text = model.start_num
        tv_not_start_num.text = model.not_num
        tv_finished.text = model.end_num
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load so no create or stop event posted after this point is
        // missed; onDestroy undoes this.
        EventBus.getDefault().register(this)
        fullScreen()
        // initUI runs before initData so the toggles are set before any response arrives.
        initUI()
        initData()
    }

    companion object {
        fun start(context: Context){
            val intent = Intent(context, MerchantCouponInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Unregistering keeps the bus from holding this activity and calling it after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
