/*
 * Loads one coupon by the bill id from the launching intent and fills a detail screen with it.
 * onCreate clears dealStatusBar before super.onCreate, then initUI asks the presenter for the
 * coupon and sets up the list of notes. The presenter replies through getCouponDetailSuccess,
 * which sets the texts, the avatar and the notes. It then picks a layout from the status string:
 * grey status text for invalid, red for not yet usable, a pay button for ready, and green text
 * plus a row that links to the bill for used.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.adapter.CouponDetailNoteAdapter
import com.zennorel.lemapay.ui.coupon.contract.MembershipCardCenterContract
import com.zennorel.lemapay.ui.coupon.contract.impl.CouponDetailImpl
import com.zennorel.lemapay.ui.coupon.model.CouponDetailModel
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.pay.PayBusinessActivity

@LayoutRes(layout = R.layout.activity_coupon_detail)
@Presenter(className = CouponDetailImpl::class)
class CouponDetailActivity : BaseMvpActivity<MembershipCardCenterContract.CouponDetailView, MembershipCardCenterContract.CouponDetailPresenter>(), MembershipCardCenterContract.CouponDetailView {
    override var mPresenter: MembershipCardCenterContract.CouponDetailPresenter = CouponDetailImpl()

    private val imAvatar: ChatAvatarImageView by bind(R.id.im_avatar)
    private val tvShopName: TextView by bind(R.id.tv_shop_name)
    private val tvDiscountAmount: TextView by bind(R.id.tv_discount)
    private val tvUseSituation: TextView by bind(R.id.tv_use_situation)
    private val rbGotoUse: RoundedButton by bind(R.id.rb_goto_use)
    private val tvStatus: TextView by bind(R.id.tv_status)
    private val tvUseNotice: TextView by bind(R.id.tv_use_notice)
    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    /**
     * Created lazily and first built when initUI attaches it to the list.
     */
    private val mAdapter: CouponDetailNoteAdapter by lazy { CouponDetailNoteAdapter() }

    companion object {
        /**
         * Status codes are strings compared with CouponDetailModel.status. A status matching none
         * of them leaves tvStatus, rbGotoUse and the used-record row as the layout defines them.
         */
        const val BILL_ID = "bill_id"
        const val TYPE_INVALID = "-1"
        const val TYPE_UNREADY = "0"
        const val TYPE_READY = "1"
        const val TYPE_USED = "2"

        /**
         * Passes the bill id that initUI later hands to the presenter.
         */
        fun start(context: Context, billId: String) {
            val intent = Intent(context, CouponDetailActivity::class.java)
            intent.putExtra(BILL_ID, billId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the base class already sees the value while it is
        // creating the activity.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initUI()
    }

    private fun initUI() {
        setStatusThemeColor()
        // The request is made before the adapter is attached. Its result comes back through
        // getCouponDetailSuccess, and a missing extra passes null.
        mPresenter.loadCouponDetail(intent.getStringExtra(BILL_ID))
        mRecyclerView.setLinearLayoutWithDivider(this, false)
        mRecyclerView.adapter = mAdapter
    }

    override fun getCouponDetailSuccess(couponDetail: CouponDetailModel) {
        tvShopName.text = couponDetail.shop_name
        tvDiscountAmount.text = couponDetail.title
        tvUseSituation.text = couponDetail.sub_title
        tvUseNotice.text = couponDetail.notice_text
        imAvatar.setAvatar(couponDetail.avatar, couponDetail.first_name, couponDetail.color)
        // Replaces the shown notes with this coupon's info_list.
        mAdapter.replaceData(couponDetail.info_list)
        when (couponDetail.status) {
            TYPE_INVALID -> {
                tvStatus.show()
                tvStatus.text = couponDetail.status_text
                tvStatus.setTextColor(com.zennorel.core.ext.getColor(R.color.text_third_title_color))
            }
            TYPE_UNREADY -> {
                tvStatus.show()
                tvStatus.text = couponDetail.status_text
                tvStatus.setTextColor(com.zennorel.core.ext.getColor(R.color.color_ef5a5a))
            }
            TYPE_READY -> {
                rbGotoUse.text = couponDetail.status_text
                rbGotoUse.show()
                rbGotoUse.setOnClickListener {
                    // Payment opens only when this authority check passes, with true as its
                    // argument.
                    if (AuthorityUtil.getInstance().hasPayAuthority(true)) {
                        PayBusinessActivity.start(this)
                    }
                }
            }
            TYPE_USED -> {
                // Bound locally, so this row is looked up only for a used coupon.
                val llUsedRecord: LinearLayout by bind(R.id.ll_used_record)
                tvStatus.show()
                llUsedRecord.show()
                tvStatus.text = couponDetail.status_text
                tvStatus.setTextColor(com.zennorel.core.ext.getColor(R.color.color_00b386))
                llUsedRecord.setOnClickListener {
                    // Opens the bill that used the coupon, using its order_id.
                    BillDetailActivity.start(this, couponDetail.order_id)
                }
            }
        }
    }
}
