/*
 * Shows the result after a coupon is created and tells the type chooser whether to stay open. Each
 * way out posts a CouponCreateSuccessEvent before closing. Continue posts true, while finish and
 * back post false, which makes a subscribed MerchantCouponChooseTypeActivity call finish.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.event.CouponCreateSuccessEvent
import org.greenrobot.eventbus.EventBus

@LayoutRes(layout = R.layout.activity_merchant_coupon_create_success)
class MerchantCouponCreateSuccessActivity : BaseUnMvpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    fun onContinue(view: View) {
        // True keeps the chooser open, so the user lands back on it to create another coupon.
        EventBus.getDefault().post(CouponCreateSuccessEvent(true))
        finish()
    }

    fun onFinish(view: View) {
        EventBus.getDefault().post(CouponCreateSuccessEvent(false))
        finish()
    }

    override fun onBackPressed() {
        // Back counts as finishing, so the chooser closes too instead of reappearing.
        EventBus.getDefault().post(CouponCreateSuccessEvent(false))
        super.onBackPressed()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MerchantCouponCreateSuccessActivity::class.java
                )
            )
        }
    }
}
