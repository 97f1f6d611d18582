/*
 * Shows a merchant's red-pack sticker: onCreate asks the presenter for the data, and
 * getRedPackUrlInfoFinish paints it into two identical sets of views, each with an avatar, the
 * shop name and a scan-code bitmap. The save handler captures the ll_save layout as an image.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.saveBitmap
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantRedPackPresenterImpl
import com.zennorel.lemapay.ui.coupon.model.MerchantRedPackModel
import kotlinx.android.synthetic.main.activity_merchant_red_pack_sticker.*

@LayoutRes(layout = R.layout.activity_merchant_red_pack_sticker)
@Presenter(className = MerchantRedPackPresenterImpl::class)
class MerchantRedPackStickerActivity : BaseMvpActivity<MerchantCouponContract.MerchantRedPackView,MerchantCouponContract.MerchantRedPackPresenter>(),MerchantCouponContract.MerchantRedPackView {

    // Each avatar uses the default drawable as a placeholder and is cropped to a circle, and the
    // same bitmap object is set on both scan-code views.
    override fun getRedPackUrlInfoFinish(redPack: MerchantRedPackModel) {
        redPack.avatar.loadImage(iv_avatar, R.drawable.ic_avatar_default, circleCrop = true)
        redPack.avatar.loadImage(iv_avatar2, R.drawable.ic_avatar_default, circleCrop = true)
        tv_merchant_name.text = redPack.shop_name
        iv_scan_code.setImageBitmap(redPack.bitmap)

        tv_merchant_name2.text = redPack.shop_name
        iv_scan_code2.setImageBitmap(redPack.bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.loadRedPackUrlInfo()
    }

    // Only the content inside ll_save goes into the saved image.
    fun onSaveRedPack(view: View){
        ll_save.saveBitmap(this)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MerchantRedPackStickerActivity::class.java)
            context.startActivity(intent)
        }
    }
}
