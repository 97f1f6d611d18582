/*
 * Shows the details of one bill and lets the user pay, pay on another's behalf, refund, comment,
 * cancel or open a PDF attachment. onCreate reads the bill id, the tmp id and the openRecord flag,
 * wires the buttons and calls reloadBill, which asks the presenter for the bill. The presenter
 * answers through showBillDetail, which stores the model in billDetailStructureModel, sets the
 * withdrawable and acceptable flags that drive the options menu, and refreshes the views. Button
 * handlers read that stored model, so they expect showBillDetail to have run first. EventBus
 * events for payment, refund and comment trigger a fresh reload until onFinishRelease unregisters
 * the screen.
 */
package com.zennorel.lemapay.ui.me

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.formatNumber
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.APIERROR
import com.zennorel.lemapay.service.download.DownloadListener
import com.zennorel.lemapay.service.download.DownloadUtil
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.activity.CouponDetailActivity
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.weight.BIllListDialog
import com.zennorel.lemapay.ui.member.MemberCardDetailActivity
import com.zennorel.lemapay.ui.merchant.MerchantCommentActivity
import com.zennorel.lemapay.ui.pay.PayAnotherConfirmActivity
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.ui.pay.RefundConfirmActivity
import com.zennorel.lemapay.ui.pay.model.CommentSuccessEvent
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent
import com.zennorel.lemapay.ui.wealth.adapter.BillDetailListAdapter
import com.zennorel.lemapay.ui.wealth.contract.BillDetailContract
import com.zennorel.lemapay.ui.wealth.contract.impl.BillDetailPresenterImpl
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.model.BillDetailStructureModel
import com.zennorel.lemapay.ui.wealth.model.BillPayModel
import com.zennorel.lemapay.ui.wealth.model.RelateBill
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BillDetailActivity : BaseMvpActivity<BillDetailContract.View, BillDetailContract.Presenter>()
        , BillDetailContract.View {
    /**
     * Bill key sent to the presenter by reloadBill. A saved instance state takes priority over the
     * intent extra.
     */
    private var billId = ""
    /**
     * Sent with every reload and passed to the pay-another screen. If neither the saved state nor
     * the intent has a value, it comes from AccountUtils.getTcpId().
     */
    private var tmpId = ""
    /**
     * Copied from the model on each load. The comment, cancel, verify and reject-reason calls use
     * it.
     */
    private var orderId = ""
    /**
     * True only when the bill is unfinished and has type 3. It makes the menu dialog call
     * cancelBill instead of verifyBill.
     */
    private var withdrawable = false
    /**
     * True for an unfinished type 2 bill whose pay_type is not "5". When statusFinish is true,
     * neither flag is recomputed.
     */
    private var acceptable = false
    private var openRecord = false
    /**
     * Assigned only in showBillDetail. Reading it earlier, for example from a button click, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billDetailStructureModel: BillDetailStructureModel

    override var mPresenter: BillDetailContract.Presenter = BillDetailPresenterImpl()

    /**
     * Lets the related-bills dialog open on its own only on the first load, because showBillDetail
     * runs again after every reload.
     */
    private var relateDialogPending = true

    /**
     * Each success callback shows a toast, posts LeWalletMoneyChargeEvent so wallet listeners
     * refresh, and closes the screen.
     */
    override fun showApplyStatus(model: ResultBean<ApplyStatusModel>) {
        ToastUtils.showShort(getStringResource(R.string.cancle_success, this))
        LeWalletMoneyChargeEvent.post()
        finish()
    }

    /**
     * Called with every presenter result. For example, an unfinished bill of type 3 gives
     * withdrawable = true and acceptable = false, so the menu gains a Cancel item.
     */
    override fun showBillDetail(model: BillDetailStructureModel) {
        billDetailStructureModel = model
        val typePredicate = model.statusFinish
        if (!typePredicate) {
            withdrawable = model.type == 3
            acceptable = model.type == 2 && model.pay_type != "5"
            // Makes the framework call onPrepareOptionsMenu again so the menu matches the new
            // flags.
            invalidateOptionsMenu()
        }
        // With no pay model, all four pay-related views are hidden. The refund button can still be
        // shown again further down.
        if (model.billPayModel == null) {
            tvPayTip.setGone()
            btnPayOther.setGone()
            btnPay.setGone()
            btnRefund.setGone()
        } else {
            val billPayModel = model.billPayModel
            if (billPayModel != null) {
                // Prepay bills use the tip and the pay-other button, with the tip hidden when the
                // pay status is 1 or 2. Other bills use only btnPay. In both cases the button is
                // visible only when isPrePayStatus() is true.
                if (billPayModel.isPrePayType()) {
                    if (billPayModel.status == 1 || billPayModel.status == 2) {
                        tvPayTip.setGone()

                    } else {
                        tvPayTip.show()
                    }
                    btnPayOther.setVisible(billPayModel.isPrePayStatus())
                } else {
                    btnPay.setVisible(billPayModel.isPrePayStatus())
                }
            }

        }

        if ("1" == model.is_refund) {
            btnRefund.show()
        }

        orderId = model.orderId
        toName.text = model.toName
        if ("1" == model.shop_comment) {
            btnGoToComment.show()
            // The listener is set again on each load. It reads the orderId field when clicked, not
            // when it was set.
            btnGoToComment.setOnClickListener {
                MerchantCommentActivity.start(this, model.toName, orderId)
            }
        } else {
            btnGoToComment.setGone()
        }

        ivAvatar.setAvatar(model.logo, model.toName, null)
        //update money
        moneyText.text = if (model.type == 28)
            "-" + model.total_amount.toDoubleOrZero().formatNumber()
        else model.total_amount.toDoubleOrZero().formatNumber()
        //update status
        tvStatus.text = model.statusStr

        //update detail
        mBillDetailAdapter.replaceData(model.hashMap)

        // The PDF row appears only when the model has a non-empty annex path.
        pdfContent.setVisible(model.annex.isNotEmpty())
        // The listed types, and statuses 0 and 2, get the highlight colour. Every other bill gets
        // the grey colour.
        tvStatus.setTextColor(
                com.zennorel.core.ext.getColor(
                        if (model.type == 17 || model.type == 9
                                || model.status == 0 || model.status == 2 || model.type == 6
                                || model.type == -16 || model.type == 27 || model.type == 99
                                || model.type == 28
                                || model.type == -28
                        ) R.color.color_211_115_0
                        else R.color.color_999999))

        // If relateBillList is null no dialog opens, but the pending flag is still cleared, so no
        // later reload opens it.
        if (openRecord && relateDialogPending) {//主动打开交易记录时先显示交易记录dialog
            billDetailStructureModel.relateBillList?.let { showRecordDialog(it) }
            relateDialogPending = false
        }

    }

    override fun showSubmitStatus(model: ResultBean<ApplyStatusModel>) {
        ToastUtils.showShort(getStringResource(R.string.toast_apply_success, this))
        LeWalletMoneyChargeEvent.post()
        finish()
    }

    /**
     * A login-conflict code keeps the screen open. Any other error code closes it after the toast.
     */
    override fun showTips(tip: String, code: Int) {
        ToastUtils.showShort(tip)
        if (code != APIERROR.loginConflictCode) {
            finish()
        }
    }

    override fun showCancelStatus(model: ResultBean<ApplyStatusModel>) {
        ToastUtils.showShort(getStringResource(R.string.cancle_success, this))
        LeWalletMoneyChargeEvent.post()
        finish()
    }

    override fun getLayoutResource(): Int = R.layout.activity_bill_detail

    override fun showToast(tip: String) {
        ToastUtils.showShort(tip)
    }


    /**
     * These views are resolved lazily through bind, so they are first touched after setContentView
     * in onCreate.
     */
    private val mRecyclerView : RecyclerView by bind(R.id.recycler_view)
    private val ivAvatar : ChatAvatarImageView by bind(R.id.iv_avatar)
    private val toName : TextView by bind(R.id.to_name)
    private val moneyText : TextView by bind(R.id.money_text)
    private val tvStatus : TextView by bind(R.id.tv_status)
    private val tvPayTip : View by bind(R.id.tv_pay_tip)
    private val pdfContent : View by bind(R.id.pdf_content)
    private val tvPdf : View by bind(R.id.tv_pdf)
    private val btnPay : Button by bind(R.id.btn_pay)
    private val btnRefund : Button by bind(R.id.btn_refund)
    private val btnPayOther : Button by bind(R.id.btn_pay_other)
    private val btnGoToComment : RoundedButton by bind(R.id.go_to_comment)
    /**
     * Rows are told apart by comparing the title with localized strings. The related-bills row
     * expects relateBillList to be non-null. A member card id of "-1" only shows a toast, and any
     * other non-empty id opens the card.
     */
    private val mBillDetailAdapter : BillDetailListAdapter by lazy{BillDetailListAdapter ({
        if (it.title == getStringResource(R.string.bill_detail_relate_tip, this)) {
            showRecordDialog(it.relateBillList!!)
        } else if (it.title == getStringResource(R.string.view_shop_vip_card, this)
                && !TextUtils.isEmpty(it.id)) {//查看店铺会员卡
            if ("-1" == it.id) {
                ToastUtils.showShort(getStringResource(R.string.this_vip_already_refund, context))
            } else {
                MemberCardDetailActivity.start(this, it.id)
            }

        }
    })}

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBusCompat.registerSubscriber(this)

        // getString returns null for a missing key, so the intent extra is used when the bundle
        // lacks the value.
        billId = savedInstanceState?.getString("bill_id") ?: intent.getStringExtra("bill_id")
        tmpId = savedInstanceState?.getString("tmp_id") ?: intent.getStringExtra("tmp_id")
                ?: AccountUtils.getTcpId()
        // When a saved bundle exists, getBoolean returns false for a missing key, so the intent
        // extra is read only when there is no bundle.
        openRecord = savedInstanceState?.getBoolean("openRecord") ?: intent.getBooleanExtra("openRecord", false)
        intent.getBooleanExtra("entrance_type", false)
        mRecyclerView.setLinearLayoutWithDivider(this)
        mRecyclerView.setAdapter(mBillDetailAdapter)

        /**
         * 转无代付
         */
        btnPayOther.setOnClickListener {
            if (AuthorityUtil.getInstance().hasPayAuthority()) {
                // Needs pay authority and a non-null billPayModel on the loaded model.
                PayAnotherConfirmActivity.startFromBill(this@BillDetailActivity, billDetailStructureModel.billPayModel!!, tmpId)
            }
        }
        btnPay.setOnClickListener {
            // With pay authority there are three outcomes. isOpt only shows a toast, orderPreType
            // asks first through showAlertPreDialog, and any other bill goes straight to
            // PayConfirmActivity.
            if (AuthorityUtil.getInstance().hasPayAuthority()) {
                val payModel = billDetailStructureModel.billPayModel
                if (payModel != null) {
                    if (payModel.isOpt) {
                        ToastUtils.showShort(getStringResource(R.string.order_relatiion_other, this@BillDetailActivity))
                    } else if (payModel.orderPreType) {
                        showAlertPreDialog(payModel)
                    } else {
                        PayConfirmActivity.startBillPay(this@BillDetailActivity, payModel)
                    }
                }
            }
        }
        //退款
        btnRefund.setOnClickListener {
            // Passes the total amount and order id of the last loaded model.
            RefundConfirmActivity.start(this@BillDetailActivity,
                    billDetailStructureModel.total_amount,
                    billDetailStructureModel.orderId)
        }

        //查看PDF
        RxView.clicks(tvPdf).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // throttleFirst drops taps within 500 ms of the last one. The downloading flag also
            // blocks new downloads until the current one fails or finishes.
            if (downloading) return@subscribe
            downloading = true
            DownloadUtil().also {
                // Both onFailure and onFinish clear the flag. On success the saved file path opens
                // in PDFViewActivity.
                it.save(billDetailStructureModel.annex, object : DownloadListener {
                    override fun onStart() {

                    }

                    override fun onProgress(progress: Int) {

                    }

                    override fun onFailure(error: String) {
                        downloading = false
                        ToastUtils.showShort(error)
                    }

                    override fun onFinish(path: String) {
                        downloading = false
                        PDFViewActivity.start(this@BillDetailActivity, path)
                    }
                })
            }

        }

        // This first load fills the screen through showBillDetail.
        reloadBill()
    }

    /**
     * Shared between the PDF click handler and its download callbacks.
     */
    private var downloading = false
    /**
     * Confirming runs only with a network connection. It cancels the bill when withdrawable and
     * otherwise calls verifyBill, both with the current orderId.
     */
    private fun showMenuDialog() {
        alertDialog {
            setTitle(R.string.dialog_cancel_recharge_tip)
            negativeButton()
            positiveButton {
                runIfNetworkConnected {
                    if (withdrawable) {
                        mPresenter.cancelBill(orderId)
                    } else {
                        mPresenter.verifyBill(orderId)
                    }
                }
            }
            show()
        }
    }

    /**
     * The positive button pays now. The negative button only closes the dialog and leaves the bill
     * for another payer.
     */
    private fun showAlertPreDialog(payModel: BillPayModel) {
        alertDialog {
            setTitle(R.string.bill_pre_pay_title)
            positiveButton(R.string.bill_pre_pay_me) { PayConfirmActivity.startBillPay(this@BillDetailActivity, payModel) }
            negativeButton(R.string.bill_wait_other_pay)
            show()
        }

    }

    /**
     * Type "20" entries open the coupon detail. Any other entry opens a new BillDetailActivity for
     * that bill, using the loaded model's tmp_pid.
     */
    private fun showRecordDialog(list: List<RelateBill>) {
        BIllListDialog(this, list) {
            if ("20" == it.type) {//优惠券红包
                CouponDetailActivity.start(this@BillDetailActivity, it.bill_id)
            } else {
                BillDetailActivity.start(this@BillDetailActivity, it.bill_id, tmp_id = billDetailStructureModel.tmp_pid)
            }
        }.show()
    }

    /**
     * Results come back through showBillDetail, or through showTips on error.
     */
    private fun reloadBill() {
        mPresenter.submitBill(billId, tmpId)
    }

    /**
     * When either flag is set, the menu is rebuilt as a single Cancel item that is always shown as
     * an action. Returning true makes the menu display.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if ((withdrawable || acceptable) && menu != null) {
            menu.clear()
            MenuItemCompat.setShowAsAction(
                    menu.add(R.string.cancel),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS
            )
            return true
        } else {
            return super.onPrepareOptionsMenu(menu)
        }
    }

    /**
     * Any menu item goes through this path. The withdraw or accept authority check decides whether
     * the confirm dialog opens.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (withdrawable) {
            if (AuthorityUtil.getInstance().hasPayWithdraw()) {
                showMenuDialog()
            }
        } else if (acceptable) {
            if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
                showMenuDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 4 refreshes the wallet and closes the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            LeWalletMoneyChargeEvent.post()
            finish()
            return
        }
    }

    /**
     * Keeps the two ids so a recreated screen reloads the same bill.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bill_id", billId)
        outState.putString("tmp_id", tmpId)
    }

    companion object {
        /**
         * Puts all four values into the intent as extras. onCreate reads them back when there is
         * no saved state.
         */
        fun start(context: Context, bill_id: String, entranceType: Boolean = false, tmp_id: String = "", openRecord: Boolean = false) {
            val intent = Intent(context, BillDetailActivity::class.java)
            intent.putExtra("bill_id", bill_id)
            intent.putExtra("entrance_type", entranceType)
            intent.putExtra("tmp_id", tmp_id)
            intent.putExtra("openRecord", openRecord)
            context.startActivity(intent)
        }
    }

    /**
     * 交易完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Only payment events of type 2 reload the bill. Events that arrive while the screen is
        // finishing are ignored.
        if (isFinishing) return
        if (event.type == 2) {
            reloadBill()
        }
    }

    /**
     * 退款完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundSuccessEvent(event: RefundSuccessEvent) {
        // A refund reloads the bill so the refund button and status update.
        if (isFinishing) return
        reloadBill()
    }

    /**
     * 评价成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentSuccessEvent(event: CommentSuccessEvent) {
        // Reloads the bill so the comment button reflects the new shop_comment value.
        reloadBill()
    }

    /**
     * Matches the registerSubscriber call in onCreate, so events stop reaching this screen.
     */
    override fun onFinishRelease() {
        super.onFinishRelease()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Builds the reject-reason dialog. activity, layout and editText must be assigned before
     * invoke, because they are lateinit. Confirming needs a network connection. An empty trimmed
     * reason only shows a toast, and a non-empty one is sent with the orderId to loadBillDetail.
     */
    class ShowReasonDialogAction: Function1<KAlertDialogBuilder, Unit> {

        internal lateinit var activity: BillDetailActivity
        internal lateinit var layout: View
        internal lateinit var editText: EditText

        override fun invoke(dialog: KAlertDialogBuilder) {
            dialog.setTitle(R.string.apply_freeze_title)
            dialog.setCustomView(layout)
            dialog.negativeButton()
            dialog.positiveButton {
                activity.runIfNetworkConnected {
                    val rejectReason = editText.text.toString().trim()
                    if (rejectReason.isEmpty()) {
                        ToastUtils.showShort(getStringResource(R.string.please_input_reject_reason, activity))
                    } else {
                        activity.mPresenter.loadBillDetail(activity.orderId, rejectReason)
                    }
                }
            }
            dialog.show()
        }

    }

    /**
     * Opens the soft keyboard on editText, which must be assigned before invoke.
     */
    class ShowKeyboardAction: Function0<Unit> {

        lateinit var editText : EditText

        override fun invoke() {
            KeyboardUtils.showSoftInput(editText)
        }

    }
}
