/*
 * Lets a merchant choose one or more spread ways for a coupon, either while creating a new coupon
 * (a params map and a coupon description passed in) or when editing an existing one (a coupon id
 * and its current comma-separated way ids). onCreate reads the extras, then renders the way list
 * from the passed description or asks the presenter to load it, which calls back
 * merchantCouponTypeSuccess. Each tap toggles an item and rebuilds the selection. The button is
 * enabled only when that selection is non-empty and differs from wayType. onSpread then sends an
 * update or an add, and the success callbacks navigate or post an event before finishing.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.coupon.adapter.MerchantSpreadWayAdapter
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantSettingPathPresenterImpl
import com.zennorel.lemapay.ui.coupon.event.CouponUpdateEvent
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDesc
import kotlinx.android.synthetic.main.activity_merchant_setting_path.*
import org.greenrobot.eventbus.EventBus

@LayoutRes(layout = R.layout.activity_merchant_setting_path)
@Presenter(className = MerchantSettingPathPresenterImpl::class)
class MerchantSettingPathActivity :
    BaseMvpActivity<MerchantCouponContract.MerchantSettingPathView, MerchantCouponContract.MerchantSettingPathPresenter>(),
    MerchantCouponContract.MerchantSettingPathView {

  companion object {
    const val EXTRA_PARAMS = "extra_params"
    const val EXTRA_WAY_TYPE = "extra_way_type"
    const val EXTRA_COUPON_ID = "extra_coupon_id"

    /**
     * Edit-mode entry; wayType must hold comma-separated integer ids because onCreate sorts them
     * numerically.
     */
    fun startWithCoupon(context: Context, couponId: String, wayType: String) {
      val intent = Intent(context, MerchantSettingPathActivity::class.java)
      intent.putExtra(EXTRA_COUPON_ID, couponId)
      intent.putExtra(EXTRA_WAY_TYPE, wayType)
      context.startActivity(intent)
    }

    /**
     * Create-mode entry; item taps write the chosen ways into params under "way_type" before
     * addCoupon sends it.
     */
    fun startWithParams(context: Context, params: HashMap<String, String>, couponDesc: MerchantCouponDesc) {
      val intent = Intent(context, MerchantSettingPathActivity::class.java)
      intent.putExtra(EXTRA_PARAMS, params)
      intent.putExtra("extra_merchant_coupon_desc", couponDesc)
      context.startActivity(intent)
    }
  }

  private var params: HashMap<String, String>? = null

  private var couponDesc: MerchantCouponDesc? = null

  private var couponId = ""

  private var wayType = ""

  /**
   * Edit-mode selection; stays empty until a tap yields a non-empty set different from wayType.
   */
  private var newWayType = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (intent.hasExtra(EXTRA_PARAMS)) {
      @Suppress("UNCHECKED_CAST")
      params = intent.getSerializableExtra(EXTRA_PARAMS) as HashMap<String, String>
    }
    if (intent.hasExtra(EXTRA_COUPON_ID)) {
      couponId = intent.getStringExtra(EXTRA_COUPON_ID)
      // Starts disabled so an unchanged selection cannot be submitted.
      btn_setting.text = getStringResource(R.string.coupon_confirm_modify)
      btn_setting.isEnabled = false
    }
    if (intent.hasExtra(EXTRA_WAY_TYPE)) {
      wayType = intent.getStringExtra(EXTRA_WAY_TYPE)
      // normalize the selected way ids into ascending numeric order
      wayType = wayType.split(",")
          .sortedBy {
            it.toInt()
          }
          .joinToString(separator = ",")
    }
    if (intent.hasExtra("extra_merchant_coupon_desc")) {
      // A Parcelable in the saved instance state takes precedence over the intent extra.
      couponDesc = savedInstanceState?.getParcelable("extra_merchant_coupon_desc") ?: intent.getParcelableExtra(
          "extra_merchant_coupon_desc"
      )
    }
    // With a description at hand the list renders at once; otherwise the presenter loads it and
    // calls merchantCouponTypeSuccess.
    couponDesc?.let {
      merchantCouponTypeSuccess(it)
    } ?: mPresenter.loadCouponType()
  }

  override fun merchantCouponTypeSuccess(model: MerchantCouponDesc) {
    // In edit mode the check flags are reset from wayType; in create mode the model's own flags
    // are kept.
    if (couponId.isNotEmpty()) {
      val sub = wayType.split(",")
      model.way_type_list.forEach {
        if (sub.contains(it.id)) {
          it.check = 1
        } else {
          it.check = 0
        }
      }
    }
    rv_spread_way.layoutManager = LinearLayoutManager(this)
    rv_spread_way.adapter = MerchantSpreadWayAdapter(model.way_type_list)
        .apply {
          setOnItemClickListener { _, _, position ->
            val status = if (data[position].check == 1) 0 else 1
            data[position].check = status
            val builder = StringBuilder()
            data.forEach {
              if (it.check == 1) {
                builder.append(it.id)
                builder.append(",")
              }
            }
            if (builder.isNotEmpty()) {
              builder.deleteCharAt(builder.length - 1)
              if (wayType != builder.toString()) {
                if (couponId.isNotEmpty()) {
                  newWayType = builder.toString()
                } else if (null != params) {
                  params!!["way_type"] = builder.toString()
                }
                btn_setting.isEnabled = true
              } else {
                btn_setting.isEnabled = false
              }
            } else {
              // An empty selection only disables the button; the last newWayType or params value
              // is left as it was.
              btn_setting.isEnabled = false
            }
            notifyDataSetChanged()
          }
        }
  }

  fun onSpread(view: View) {
    if (AuthorityUtil.getInstance().hasCouponAuthority(true)) {
      // Edits with a known current type go to update; otherwise add runs only when params exists,
      // and nothing runs without coupon authority.
      if (couponId.isNotEmpty() && wayType.isNotEmpty()) {
        mPresenter.updateSpreadWay(couponId, newWayType)
      } else {
        params?.let {
          mPresenter.addCoupon(params!!)
        }
      }
    }
  }

  override fun addCouponSuccess() {
    MerchantCouponCreateSuccessActivity.start(this)
    finish()
  }

  override fun updateSpreadWaySuccess() {
    // Sends the coupon id and the new selection on the default EventBus before closing.
    EventBus.getDefault()
        .post(CouponUpdateEvent(couponId, newWayType))
    finish()
  }
}
