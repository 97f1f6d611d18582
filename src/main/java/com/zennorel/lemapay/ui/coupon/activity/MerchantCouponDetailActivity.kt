/*
 * Shows one coupon's details by id and lets the merchant change its path or stop it. The id
 * arrives as an intent extra, the presenter loads the detail, and getCouponDetailSuccess fills the
 * views and caches the model that the button handlers read. A completed stop and an update event
 * from elsewhere both trigger the same reload, so the screen redraws from a fresh model rather
 * than patching single views.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantCouponDetailPresenterImpl
import com.zennorel.lemapay.ui.coupon.event.CouponStopEvent
import com.zennorel.lemapay.ui.coupon.event.CouponUpdateEvent
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDetailModel
import kotlinx.android.synthetic.main.activity_merchant_coupon_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_merchant_coupon_detail)
@Presenter(className = MerchantCouponDetailPresenterImpl::class)
class MerchantCouponDetailActivity :
    BaseMvpActivity<MerchantCouponContract.MerchantCouponDetailView, MerchantCouponContract.MerchantCouponDetailPresenter>(),
    MerchantCouponContract.MerchantCouponDetailView {

    private var mDetailModel: MerchantCouponDetailModel? = null
    private var couponId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Read once at creation; every later reload and the stop event use this same id.
        couponId = this@MerchantCouponDetailActivity.intent.getStringExtra(EXTRA_COUPON_ID)
        mPresenter.loadCouponDetailById(couponId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs after a stop: it reloads to show the new status and posts CouponStopEvent with the id
     * so other subscribed screens can react.
     */
    override fun stopCouponFinish() {
        mPresenter.loadCouponDetailById(couponId)
        EventBus.getDefault().post(CouponStopEvent(couponId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponUpdate(event: CouponUpdateEvent) {
        mPresenter.loadCouponDetailById(couponId)
    }

    override fun getCouponDetailSuccess(model: MerchantCouponDetailModel) {
        // Cached so onClick can use bill_id and way_type. It stays null until the first load
        // returns, and until then both buttons do nothing.
        mDetailModel = model
        title = model.title
        // Statuses "0", "1" and "-1" each get a colour. Any other status leaves tv_state's current
        // colour unchanged.
        when (model.status) {
            "0" -> tv_state.setTextColor(getColor(R.color.color_d18516))
            "1" -> tv_state.setTextColor(getColor(R.color.color_ef5a5a))
            "-1" -> tv_state.setTextColor(getColor(R.color.color_00b386))
        }
        tv_state.text = model.status_text
        // Coupon type "2" reads as discount, "3" as cash, and anything else, "1" included, as
        // reduce.
        tv_coupon_info_title.text = when (model.coupon_type) {
            "2" -> getStringResource(R.string.coupon_discount)
            "3" -> getStringResource(R.string.coupon_cash)
            else -> getStringResource(R.string.coupon_reduce)
        }
        // info_list is read by position: entries 0 and 1 fill the activity time range, entry 2 the
        // total and entry 3 tv_every. A list with fewer than four entries throws
        // IndexOutOfBoundsException here.
        tv_time.text = getFormattedString(R.string.coupon_activity_time,
            this, model.info_list[0].info, model.info_list[1].info)
        tv_total.text = model.info_list[2].info
        tv_every.text = model.info_list[3].info
        // Status "-1" hides both action buttons, and every other status shows them again. That
        // matters when a reload changes the status on the same screen.
        if (model.status == "-1") {
            btn_modify_path.setGone()
            btn_stop.setGone()
        } else {
            btn_modify_path.show()
            btn_stop.show()
        }
        tv_way.text = model.way_type_text.info
        tv_coupon_info.text = model.amount_text
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_modify_path -> {
                mDetailModel?.let { MerchantSettingPathActivity.startWithCoupon(this, it.bill_id, it.way_type) }
            }
            R.id.btn_stop -> {
                // The stop confirmation is offered only when this authority check passes.
                if(AuthorityUtil.getInstance().hasCouponAuthority(true)) {
                    mDetailModel?.let { detail ->
                        alertDialog {
                            setMessage(R.string.coupon_stop_tip)
                            negativeButton(R.string.cancel)
                            positiveButton(R.string.confirm) {
                                // Stops by the model's bill_id rather than by couponId.
                                mPresenter.stopCouponById(detail.bill_id)
                            }
                        }.show()
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Key under which start stores the coupon id that onCreate reads back.
         */
        const val EXTRA_COUPON_ID = "extra_coupon_id"

        fun start(context: Context, couponId: String) {
            val intent = Intent(context, MerchantCouponDetailActivity::class.java)
            intent.putExtra(EXTRA_COUPON_ID, couponId)
            context.startActivity(intent)
        }
    }

}
