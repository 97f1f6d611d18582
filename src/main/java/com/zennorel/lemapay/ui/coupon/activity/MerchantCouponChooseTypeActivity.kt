/*
 * Lets a merchant pick which kind of coupon to create. On creation the presenter is asked for the
 * coupon description. Its success callback fills a list with one row per coupon type, and tapping
 * a row opens the create screen with a numeric type and the whole description. The screen stays
 * registered on the event bus from create to destroy, so a create-success event can close it.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantCouponDescPresenterImpl
import com.zennorel.lemapay.ui.coupon.event.CouponCreateSuccessEvent
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDesc
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_merchant_coupon_choose_type.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_merchant_coupon_choose_type)
@Presenter(className = MerchantCouponDescPresenterImpl::class)
class MerchantCouponChooseTypeActivity :
    BaseMvpActivity<MerchantCouponContract.MerchantCouponDescView, MerchantCouponContract.MerchantCouponDescPresenter>(),
    MerchantCouponContract.MerchantCouponDescView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the load starts and kept until onDestroy, so a
        // CouponCreateSuccessEvent posted while the create screens are on top still reaches
        // onCouponCreateSuccess.
        EventBus.getDefault().register(this)
        mPresenter.loadCouponDesc()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getMerchantCouponDescSuccess(desc: MerchantCouponDesc) {
        // The layout manager and adapter are rebuilt on every successful load, so a second
        // callback replaces the list rather than adding to it.
        rv_coupon_type.layoutManager = LinearLayoutManager(this)
        rv_coupon_type.adapter = object : BaseQuickAdapter<MerchantCouponDesc.CouponType, BaseViewHolder>(
            R.layout.adapter_coupon_choose_type, desc.coupon_type_list
        ), BaseQuickAdapter.OnItemClickListener {
            // The anonymous adapter is its own item click listener; without this assignment the
            // rows still render but taps do nothing.
            init {
                onItemClickListener = this
            }
            override fun convert(helper: BaseViewHolder?, item: MerchantCouponDesc.CouponType) {
                helper?.let {
                    it.getView<TextView>(R.id.tv_title).text = item.title
                    it.getView<TextView>(R.id.tv_sub_title).text = item.sub_title
                    // Icon by type id: "1" gives the reduce icon, "2" the discount icon, and any
                    // other id, "3" or an unknown one, the cash icon.
                    val drawable = when (item.id) {
                        "1" -> R.drawable.ic_reduce_create
                        "2" -> R.drawable.ic_discount_create
                        else -> R.drawable.ic_cash_create
                    }
                    it.getView<ImageView>(R.id.iv_coupon).setImageResource(drawable)
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>?, view: View?, position: Int) {
                // Maps the string id to the type number passed on, for example "2" to 2. An id
                // outside "1" to "3" still shows a row, but tapping it opens nothing.
                when ((data[position]).id) {
                    "1" -> MerchantCouponCreateActivity.launch(this@MerchantCouponChooseTypeActivity,
                        1, desc)
                    "2" -> MerchantCouponCreateActivity.launch(this@MerchantCouponChooseTypeActivity,
                        2, desc)
                    "3" -> MerchantCouponCreateActivity.launch(this@MerchantCouponChooseTypeActivity,
                        3, desc)
                }
            }
        }
    }

    // Close the type chooser unless the user wants to create another coupon.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponCreateSuccess(event: CouponCreateSuccessEvent) {
        if (!event.continueCreate) finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MerchantCouponChooseTypeActivity::class.java))
        }
    }
}
