package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.progress.CircleProgressBar
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.cleanAmountInput
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.socket.model.event.SocketDataModel
import com.zennorel.lemapay.ui.coupon.adapter.CouponPagerAdapter
import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.merchant.MerchantCommentActivity
import com.zennorel.lemapay.ui.pay.contract.PaySuccessContract
import com.zennorel.lemapay.ui.pay.contract.impl.PaySuccessImpl
import com.zennorel.lemapay.ui.pay.model.PayResultModel
import com.tmall.ultraviewpager.UltraViewPager

/**
 * 支付成功, 支持账单id去重
 */
open class PayScanSuccessActivity : BaseMvpActivity<PaySuccessContract.View, PaySuccessContract.Presenter>(), PaySuccessContract.View {

    /**
     * Only coupon claiming goes through the presenter. Everything else on this screen comes from
     * the PayResultModel extra.
     */
    override var mPresenter: PaySuccessContract.Presenter = PaySuccessImpl()
    private var model: PayResultModel? = null
    /**
     * Read-only outside this class. It is forwarded to BillDetailActivity when the bill link is
     * tapped, and stays "" when the screen is opened from the socket.
     */
    var pid = ""
        private set
    private var scanType = 0

    protected val mLayoutPaySuccess: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.layout_pay_success)
    }
    private val mTvPayType: TextView by lazy {
        findViewById<TextView>(R.id.tv_pay_type)
    }
    private val mTvDiscountAmount: TextView by lazy {
        findViewById<TextView>(R.id.tv_discount_amount)
    }
    private val mTvPaySuccessCount: TextView by lazy {
        findViewById<TextView>(R.id.tv_pay_success_count)
    }
    private val mTvPayFailCount: TextView by lazy {
        findViewById<TextView>(R.id.tv_pay_fail_count)
    }

    private val mFltDisCout: FrameLayout by lazy {
        findViewById<FrameLayout>(
            R.id.llt_discount
        )
    }
    private val mTvAmount: TextView by lazy {
        findViewById<TextView>(
            R.id.tv_amount
        )
    }
    private val mRbGoToComment: RoundedButton by lazy { findViewById<RoundedButton>(R.id.go_to_comment) }
    private val mLltComment: View by lazy { findViewById<View>(R.id.ll_comment) }
    private val mRlTips: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.rl_tips)
    }
    private val mTvTips: TextView by lazy {
        findViewById<TextView>(
            R.id.tv_tips
        )
    }
    private val mLltUnCoupon: View by lazy {
        findViewById<View>(R.id.llt_un_coupon)
    }

    private val mRltLebei: View by lazy {
        findViewById<View>(R.id.rlt_lebei)
    }

    private val mTvLebeiAmount: TextView by lazy {
        findViewById<TextView>(R.id.tv_lebei_amount)
    }

    private val mProgressBarCoupon: CircleProgressBar by lazy {
        findViewById<CircleProgressBar>(R.id.progress_bar_coupon)
    }
    private val mViewPager: UltraViewPager by lazy {
        findViewById<UltraViewPager>(R.id.ul_view_pager)
    }

    private val mTvTip: TextView by lazy {
        findViewById<TextView>(R.id.tv_tip)
    }

    /**
     * Builds the screen from the PayResultModel extra. A missing model or an empty group list
     * closes the screen instead.
     */
    private fun initData() {
        model = intent.getParcelableExtra<PayResultModel>(EXTRA_PAY_RESULT)
        val pr = model
        if (pr != null && pr.group.isNotEmpty()) {
            // One "amount currency" line per group, with no trailing newline. Groups 10 USD and 5
            // KHR give "10 USD\n5 KHR" and sum 15.0.
            val currencyCodeBD = StringBuffer()
            val siz = pr.group.size
            var sum = 0.0
            for ((index, bean) in pr.group.withIndex()) {
                currencyCodeBD.append(bean.amount)
                currencyCodeBD.append(" ")
                currencyCodeBD.append(bean.currency_code)
                // Unparsable amounts count as zero, so they only keep the Lebei row hidden.
                sum += bean.amount.toDoubleOrZero()
                if (index != siz - 1) {
                    currencyCodeBD.append("\n")
                }
            }
            mTvAmount.text = "${pr.amount} ${pr.currency_code}"
            // The Lebei breakdown is shown only for pay_type 2 with a positive group total.
            if (pr.pay_type == 2 && sum > 0) {
                mRltLebei.show()
                mTvLebeiAmount.text = currencyCodeBD
            }
            val discountAmounts = StringBuffer()
            // 仅单个分组时显示优惠明细
            if (pr.group.size < 2) {
                if (!TextUtils.isEmpty(pr.card_amount)) {
                    if (pr.card_amount.toDoubleOrZero() > 0.0) {
                        discountAmounts.append("${getString(R.string.member_card_deduction)}").append(" ").append("${pr.card_amount} ${pr.currency_code}")
                    }
                }

                // A parse failure in either group amount hides the whole discount block rather
                // than showing partial lines.
                try {
                    val groupPeople = pr.group.firstOrNull()
                    if (groupPeople != null) {
                        if (!TextUtils.isEmpty(groupPeople.discount_amount)) {
                            if (groupPeople.discount_amount.toFloat() > 0) {
                                // Newlines go only between entries, so the first line never starts
                                // blank.
                                if (discountAmounts.isNotEmpty()) {
                                    discountAmounts.append("\n")
                                }
                                discountAmounts.append("${getString(R.string.coupon_lm_subsidy)}").append(" ").append("${groupPeople.discount_amount} ${groupPeople.discount_currency_code}")
                            }
                        }
                        if (!TextUtils.isEmpty(groupPeople.coupon_amount)) {
                            // coupon_amount is cleaned before parsing; discount_amount is parsed
                            // as is.
                            if (groupPeople.coupon_amount.cleanAmountInput().toDouble() > 0) {
                                if (discountAmounts.isNotEmpty()) {
                                    discountAmounts.append("\n")
                                }
                                discountAmounts.append("${getString(R.string.coupon_merchant_offers)}").append(" ").append("${groupPeople.coupon_amount} ${groupPeople.currency_code}")
                            }
                        }
                        if (discountAmounts.isNotEmpty()) {
                            mTvDiscountAmount.text = discountAmounts.toString()
                            mFltDisCout.show()
                        } else {
                            mFltDisCout.setGone()
                        }
                    }
                } catch (e: Exception) {
                    mFltDisCout.setGone()
                }
            } else {
                mFltDisCout.setGone()
            }
            // 支付方式
            if (!TextUtils.isEmpty(pr.pay_type_label)) {
                mTvPayType.text = pr.pay_type_label
            }
            // Without a bill id there is no bill to open, so the tip stays hidden.
            if (!TextUtils.isEmpty(pr.bill_id)) {
                mRlTips.show()
                mTvTips.setClickableText(getStringResource(R.string.pay_scan_tips, this), getStringResource(R.string.pay_scan_look, this)) {
                    // 查看账单
                    BillDetailActivity.start(this, pr.bill_id, false, pid, true)
                }
            }
            // 失败提示
            if (pr.fail_orders_count > 0) {
                // Both counts appear together and only when at least one order failed. With no
                // failures neither is shown.
                mTvPaySuccessCount.text = getFormattedString(R.string.pay_success_count, this, pr.suc_orders_count)
                mTvPayFailCount.text = getFormattedString(R.string.pay_fail_count, this, pr.fail_orders_count)
                mTvPaySuccessCount.show()
                mTvPayFailCount.show()
            }
            // 卡券
            initCouponViewPager(pr.un_coupon)
            if ("1" == pr.shop_comment) {
                mLltComment.show()
                mRbGoToComment.setOnClickListener {
                    MerchantCommentActivity.start(this, pr.to_name, pr.order_id)
                }
            }
        } else {
            // finish() does not return from this method, so the scanType tip below still runs.
            finish()
        }
        // 类型为1时显示提示
        if (scanType == 1) {
            mTvTip.show()
        }
    }

    private fun initView() {
        title = ""
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val paySuccess = findViewById<TextView>(R.id.tv_hint)
        paySuccess.text = getStringResource(R.string.pay_success, this)
        setSwipeBackEnable(false)
    }

    /**
     * The same method serves the first display, coupon reloads and coupon removal. A null or empty
     * list hides the coupon area.
     */
    private fun initCouponViewPager(un_coupon: List<CouponBean>?) {
        if (!un_coupon.isNullOrEmpty()) {
            mLltUnCoupon.show()
            // Tapping a coupon asks the presenter to claim it with that coupon's bill id and the
            // fixed type 4.
            val adapter = CouponPagerAdapter(un_coupon) {
                val billId = it.bill_id
                mPresenter.requestPaySuccess(billId, 4)
            }
            mViewPager.adapter = adapter
            //内置indicaor初始化
            mViewPager.initIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusResId(R.drawable.ic_banner_sel).setNormalResId(R.drawable
                    .ic_banner_nor).setMargin(0, 0, 0, 8.toPixelSize()).setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).build()
            // The pager wraps around in both directions.
            mViewPager.setInfiniteLoop(true)
            mViewPager.show()
        } else {
            mLltUnCoupon.setGone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extra wins, and saved state covers recreation. The socket path sends no
        // TMP_ID, so pid ends up "".
        pid = intent.getStringExtra("TMP_ID") ?: savedInstanceState?.getString("TMP_ID") ?: ""
        // An intent type of 0 counts as absent and falls back to saved state. Only a non-zero
        // extra overrides it.
        scanType = if (intent.getIntExtra("type", 0) == 0) savedInstanceState?.getInt("type", 0) ?: 0 else intent.getIntExtra("type", 0)
        initView()
        initData()
    }

    open fun closeActivity() {
        finish()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_success
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    /**
     * Every menu item, including the complete action, closes the screen. Subclasses change this
     * through closeActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        closeActivity()
        return super.onOptionsItemSelected(item)
    }

    /**
     * The keys must match the ones onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TMP_ID", pid)
        outState.putInt("type", scanType)
    }

    /**
     * Drops every coupon with this bill id from the model's own list, then rebuilds the pager.
     * When the last one is removed the coupon area is hidden.
     */
    override fun showTip(billId: String) {
        val the = model ?: return
        val couponResults = the.un_coupon
        val iterator = couponResults.iterator()
        while (iterator.hasNext()) {
            val coupon = iterator.next()
            if (coupon.bill_id == billId) {
                iterator.remove()
            }
        }
        initCouponViewPager(the.un_coupon)
    }

    override fun showPaySuccess() {
        mProgressBarCoupon.setGone()
        mViewPager.setGone()
    }

    override fun showCoupon(bean: BeforePayCouponBean) {
        initCouponViewPager(bean.un_coupon)
        mProgressBarCoupon.setGone()
        mViewPager.show()
    }

    companion object {
        private const val EXTRA_PAY_RESULT = "extra_pay_result"

        /**
         * Shared by both launchers for the life of the process and never cleared. A bill id that
         * has opened this screen once can never open it again.
         */
        private val mBillList by lazy { mutableListOf<String>() }

        /**
         * A blank bill id skips the duplicate check and is not recorded, so such results always
         * open.
         */
        fun startFromSocket(context: Context, data: SocketDataModel) {
            if (!TextUtils.isEmpty(data.bill_id)) {
                if (mBillList.contains(data.bill_id)) {
                    return
                }
            }
            if (!data.bill_id.isNullOrEmpty()) {
                mBillList.add(data.bill_id)
            }
            val intent = Intent(context, PayScanSuccessActivity::class.java)
            val result = PayResultModel()
            result.currency_code = data.currency_code
            result.discount_amount = data.discount_amount
            result.pay_type = data.pay_type
            result.group = data.group
            result.pay_type_label = data.pay_type_label
            result.bill_id = data.bill_id
            result.un_coupon = data.un_coupon
            result.shop_id = data.shop_id
            result.shop_comment = data.shop_comment
            result.order_id = data.order_id
            result.to_name = data.recver_info.name
            result.amount = data.amount
            result.card_amount = data.card_amount
            intent.putExtra(EXTRA_PAY_RESULT, result)
            // Starting an activity from a non-Activity context such as a service needs NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Unlike startFromSocket, this sets no NEW_TASK flag, so the context should be an
         * Activity.
         */
        fun startWithResult(context: Context, data: PayResultModel, tmp_id: String, type: Int) {
            if (!TextUtils.isEmpty(data.bill_id)) {
                if (mBillList.contains(data.bill_id)) {
                    return
                }
            }
            if (!data.bill_id.isNullOrEmpty()) {
                mBillList.add(data.bill_id)
            }
            val intent = Intent(context, PayScanSuccessActivity::class.java)
            intent.putExtra(EXTRA_PAY_RESULT, data)
            intent.putExtra("TMP_ID", tmp_id)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
