/*
 * Shows two drag-reorderable lists, payment accounts and currencies, loaded for tempPid, and saves
 * their order when the user leaves. onCreate attaches the adapters, headers and ItemTouchHelper
 * drag support, then asks the presenter for the sequence. onPaymentSequenceSuccess fills both
 * lists and snapshots their comma-joined keys and codes. Back press, toolbar navigation and
 * swipe-finish all go through saveIfChanged, which either finishes at once or sends the new order;
 * onSequenceSet then toasts and finishes. The two hidden flags, set by the switches, turn a list's
 * built string into an empty one.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.inflateView
import com.zennorel.core.ext.showLongToast
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.setting.adapter.PaymentAccountAdapter
import com.zennorel.lemapay.ui.setting.adapter.PaymentCurrencyAdapter
import com.zennorel.lemapay.ui.setting.contract.PaymentSequenceContract
import com.zennorel.lemapay.ui.setting.contract.impl.PaymentSequencePresenterImpl
import com.zennorel.lemapay.ui.setting.model.PaymentAccount
import com.zennorel.lemapay.ui.setting.model.PaymentSequenceModel
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.kyleduo.switchbutton.SwitchButton

/**
 * 支付渠道顺序页面（支持拖拽排序）
 */
class PaymentSequenceActivity : BaseMvpActivity<PaymentSequenceContract.View, PaymentSequenceContract.Presenter>(),
    PaymentSequenceContract.View, OnItemDragListener {

    /**
     * Asked for the sequence in onCreate and for saving in saveIfChanged; its results come back
     * through onPaymentSequenceSuccess and onSequenceSet.
     */
    override var mPresenter: PaymentSequenceContract.Presenter = PaymentSequencePresenterImpl()

    /**
     * When true, buildAccountIds returns an empty string instead of the list order; only
     * sw_switch1 changes it.
     */
    private var accountListHidden = false
    private var currencyListHidden = false

    private val mAccountRecyclerView by bind<RecyclerView>(R.id.listviewAccount)
    private val mCurrencyRecyclerView by bind<RecyclerView>(R.id.listviewCurrency)
    private val mTvLebeiStatus by bind<TextView>(R.id.tv_lb_status)
    private val mAccountAdapter by lazy { PaymentAccountAdapter(mutableListOf()) }
    private val mCurrencyAdapter by lazy { PaymentCurrencyAdapter(mutableListOf()) }
    /**
     * Comma-joined account keys captured after loading; saveIfChanged compares against this, and
     * it stays empty until a load succeeds.
     */
    private var mAccountIds: String = ""
    private var mCurrencyCodes: String = ""
    /**
     * Sent with both presenter calls; filled in setupIntent from saved state first, then the
     * "temp_pid" extra, else empty.
     */
    private var tempPid: String = ""

    companion object {
        /**
         * tempPid defaults to AccountUtils.getTcpId() and travels as the "temp_pid" extra read in
         * setupIntent.
         */
        fun start(context: Context, tempPid: String = AccountUtils.getTcpId()) {
            val intent = Intent(context, PaymentSequenceActivity::class.java)
            intent.putExtra("temp_pid", tempPid)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_payment_sequence
    }

    override fun onPaymentSequenceSuccess(paymentSequenceModel: PaymentSequenceModel) {
        //去除开启乐呗未成功的通道
        LogUtils.d("dev_user","paymentSequenceModel.pay_ids="+paymentSequenceModel.pay_ids)

        // Entries with status 0 are left out of the list and only described in mTvLebeiStatus. For
        // example, statuses 1, 0, 2 put the first and third entries in the adapter. With several
        // status-0 entries each overwrites the text, so only the last shows. An empty pay_ids
        // leaves the adapter's previous data in place.
        if(paymentSequenceModel.pay_ids.isNotEmpty()) {
            var list = mutableListOf<PaymentAccount>()
            for (i in paymentSequenceModel.pay_ids) {
                if (i.status != 0) {
                    list.add(i)
                } else {
                    mTvLebeiStatus.show()
                    // The text becomes the entry's text, a space, then the formatted not-open
                    // message sized at 14dp, since the span is created with dip set to true.
                    val ssb = SpannableStringBuilder()
                    ssb.append(i.text).append(" ")
                    val ss = SpannableString(getFormattedString(R.string.lb_lebei_status_not_open, this, i.text))
                    val span = AbsoluteSizeSpan(14, true)
                    ss.setSpan(span, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.append(ss)
                    mTvLebeiStatus.text = ssb
                }
            }
            mAccountAdapter.setNewData(list)
        }

        if(paymentSequenceModel.pay_codes.isNotEmpty()) {
            // A fresh mutable copy is handed to the adapter, so dragging reorders that list rather
            // than the model's.
            mCurrencyAdapter.setNewData(paymentSequenceModel.pay_codes.toMutableList())
        }
        // 记录拖拽前的顺序快照
        mAccountIds = buildAccountIds()
        mCurrencyCodes = buildCurrencyCodes()
    }

    override fun onSequenceSet(data: Boolean) {
        showLongToast(R.string.success_modify)
        finish()
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        val savedTempPid = savedInstanceState?.getString("temp_pid")
        // Saved state is preferred so a recreated activity keeps the id it was started with.
        tempPid = savedTempPid ?: intent.getStringExtra("temp_pid") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("temp_pid", tempPid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAccountRecyclerView.layoutManager = LinearLayoutManager(this)
        mAccountRecyclerView.adapter = mAccountAdapter
        mAccountAdapter.addHeaderView(R.layout.head_payment_sequence.inflateView(this))

        mCurrencyRecyclerView.layoutManager = LinearLayoutManager(this)
        mCurrencyRecyclerView.adapter = mCurrencyAdapter
        // Each list inflates its own header view, because one view cannot be added to two parents.
        mCurrencyAdapter.addHeaderView(R.layout.head_payment_sequence.inflateView(this))

        // 通道列表拖拽
        val accountCallback = ItemDragAndSwipeCallback(mAccountAdapter)
        val accountTouchHelper = ItemTouchHelper(accountCallback)
        accountTouchHelper.attachToRecyclerView(mAccountRecyclerView)
        mAccountAdapter.enableDragItem(accountTouchHelper)
        mAccountAdapter.setOnItemDragListener(this)
        mAccountRecyclerView.setLinearLayoutWithDivider(this, true)

        // 币种列表拖拽
        mCurrencyRecyclerView.setLinearLayoutWithDivider(this, true)
        val currencyCallback = ItemDragAndSwipeCallback(mCurrencyAdapter)
        val currencyTouchHelper = ItemTouchHelper(currencyCallback)
        currencyTouchHelper.attachToRecyclerView(mCurrencyRecyclerView)
        mCurrencyAdapter.enableDragItem(currencyTouchHelper)
        mCurrencyAdapter.setOnItemDragListener(this)

        // The load is requested after both adapters are attached, so the result has lists to fill.
        mPresenter.getPaymentSequence(tempPid)
        initListener()
    }

    private fun initListener() {
        (findViewById<SwitchButton>(R.id.sw_switch1)).setInvisible()
        (findViewById<SwitchButton>(R.id.sw_switch2)).setInvisible()

        // 开关1：通道设置展开/收起
        (findViewById<SwitchButton>(R.id.sw_switch1)).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mAccountRecyclerView.show()
                accountListHidden = false
            } else {
                mAccountRecyclerView.setGone()
                accountListHidden = true
            }
        }
        // 开关2：支付币种设置展开/收起
        (findViewById<SwitchButton>(R.id.sw_switch2)).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mCurrencyRecyclerView.show()
                currencyListHidden = false
            } else {
                mCurrencyRecyclerView.setGone()
                currencyListHidden = true
            }
        }

        // Toolbar 返回键
        toolbar?.setNavigationOnClickListener { saveIfChanged() }
    }

    /**
     * 构建通道 IDs（隐藏时返回空串）
     */
    private fun buildAccountIds(): String {
        val sb = StringBuilder()
        // Keys a, b, c give "a,b,c"; an empty list or a hidden one gives "".
        if (!accountListHidden) {
            var isFirst = true
            for (gd in mAccountAdapter.data) {
                sb.append(if (isFirst) gd.key else ",${gd.key}")
                isFirst = false
            }
        }
        return sb.toString()
    }

    /**
     * 构建币种代码（隐藏时返回空串）
     */
    private fun buildCurrencyCodes(): String {
        val sb = StringBuilder()
        if (!currencyListHidden) {
            var isFirst = true
            for (gd in mCurrencyAdapter.data) {
                // Built the same way as the account string, from each currency's code.
                sb.append(if (isFirst) gd.code else ",${gd.code}")
                isFirst = false
            }
        }
        return sb.toString()
    }

    /**
     * 仅在顺序发生变化时才调用接口
     */
    private fun saveIfChanged() {
        val currentAccountIds = buildAccountIds()
        val currentCurrencyCodes = buildCurrencyCodes()
        // 和拖拽前的快照对比，没变化就直接返回
        if (mAccountIds == currentAccountIds && mCurrencyCodes == currentCurrencyCodes) {
            finish()
            return
        }
        // The activity stays open here until onSequenceSet reports success and finishes it.
        mPresenter.setPaymentSequence(currentAccountIds, currentCurrencyCodes, tempPid)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so back closes the screen only through saveIfChanged.
        saveIfChanged()
    }

    override fun onSwipeFinish() {
        super.onSwipeFinish()
        saveIfChanged()
    }

    // ========== OnItemDragListener ==========

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // Gives 70 ms of vibration as feedback when a drag starts; this needs the VIBRATE
        // permission.
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(70)
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
        // 拖拽移动中不做任何操作
    }

    /**
     * Nothing is sent on drop; the order is saved only when the screen is left.
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // 拖拽结束时也不调用接口，等返回或滑动返回时统一保存
    }
}
