/*
 * Shows a QR code for receiving payment for the current account, with an optional preset amount,
 * currency and remark. The presenter builds the code from the fields amount, currencyCode, remark
 * and type, then calls showReceiveCode with the bitmap and a model whose user_type and is_level
 * decide which menu items and merchant shortcuts appear. The preset amount arrives from the amount
 * screen through onActivityResult, survives recreation through onSaveInstanceState and initData,
 * and is cleared by the mTvSetAmount toggle. The EventBus registration in onCreate is paired with
 * the unregister in onDestroy.
 */
package com.zennorel.lemapay.ui.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zennorel.business.view.popup.EasyPopup
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.formatMoney
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.inflateView
import com.zennorel.core.ext.keepScreenOnMaxBrightness
import com.zennorel.core.ext.saveBitmap
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.chat.ChatSettingActivity
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponInfoActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.TraderReceiptRecordingActivity
import com.zennorel.lemapay.ui.me.TraderServiceActivity
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.member.activity.MerchantCreateMembershipCardActivity
import com.zennorel.lemapay.ui.member.activity.MerchantMembershipCardManageActivity
import com.zennorel.lemapay.ui.member.model.CreateVipCardSuccessEvent
import com.zennorel.lemapay.ui.transfer.contract.ReceiverCodeContract
import com.zennorel.lemapay.ui.transfer.contract.impl.ReceiverCodePresenterImpl
import com.zennorel.lemapay.ui.transfer.model.ReceiveCodeModel
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReceiverCodeActivity: LemaPayBaseMvpActivity<ReceiverCodeContract.View, ReceiverCodeContract.Presenter>(), ReceiverCodeContract.View {

    override var mPresenter: ReceiverCodeContract.Presenter = ReceiverCodePresenterImpl()
    /**
     * Each view without the Save suffix is shown on screen, and its Save twin sits inside
     * mLltSaveBitmap, so both must be updated together for the saved image to match the screen.
     */
    private val ivQrcode: ImageView by bind(R.id.iv_qrcode)
    private val ivQrcodeSave: ImageView by bind(R.id.iv_qrcode_save)
    private val mTvAmount: TextView by bind(R.id.tv_amount)
    private val mTvAmountSave: TextView by bind(R.id.tv_amount_save)
    private val mTvRemark: TextView by bind(R.id.tv_remark)
    private val mTvRemarkSave: TextView by bind(R.id.tv_remark_save)
    private val mTvSetAmount: TextView by bind(R.id.tv_set_amount)
    private val mIvAvatar: ChatAvatarImageView by bind(R.id.iv_avatar)
    private val mIvAvatarSave: ChatAvatarImageView by bind(R.id.iv_avatar_save)
    private val mLltSaveBitmap: View by bind(R.id.llt_save_bitmap)
    private val mTvUsername: TextView by bind(R.id.tv_username)
    private val mFlyMerchant: View by bind(R.id.fly_merchant)
    private val mFltMerchantTitle: View by bind(R.id.flt_merchant_title)

    /**
     * Passed to every generateReceiveCode call and to the amount screen; it starts at 0, becomes 1
     * after the subsidy dialog is confirmed, and initData compares it with 2 to pick which avatar
     * fields to use.
     */
    private var type = 0
    private var mMenuRecord: MenuItem? = null
    private var mMenuSubsidy: MenuItem? = null
    /**
     * An empty amount means no preset amount, and initData checks it to decide whether to restore
     * the amount display.
     */
    private var amount: String = ""
    private var currencyCode: String = ""
    private var remark: String = ""
    /**
     * Holds "1" when the membership shortcut should open the management screen; any other value
     * opens the creation screen.
     */
    private var mVipCardService = ""


    /**
     * Every code request that uses the current state goes through here, so a change to amount,
     * currency, remark or type must come before this call.
     */
    private fun loadReceiveCode() {
        mPresenter.generateReceiveCode("600001", amount, currencyCode, remark, type)
    }

    /**
     * The on-screen and saved views get the same spanned text, made of formatMoney on amount, a
     * space and currencyCode; the remark views are shown only when remark is non-empty.
     */
    private fun updateAmountDisplay() {

        mTvAmount.text = ("${amount.formatMoney()} $currencyCode").applyAmountSpans()
        mTvAmount.show()
        mTvAmountSave.text = ("${amount.formatMoney()} $currencyCode").applyAmountSpans()
        mTvAmountSave.show()
        if (!TextUtils.isEmpty(remark)) {
            mTvRemark.text = remark
            mTvRemark.show()
            mTvRemarkSave.text = remark
            mTvRemarkSave.show()
        }
        // isSelected doubles as the "amount is set" flag that the click listener in initView
        // reads.
        mTvSetAmount.isSelected = true
        mTvSetAmount.text = R.string.receiver_label_clear_amount.getStringResource(this)
    }


    private fun initView() {
        this.toolbar?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white))
        val typedValue = TypedValue()
        // Resolves colorPrimaryDark from the current theme, with references followed, to get the
        // resource id used for the toolbar background.
        this.theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
        this.toolbar?.setBackgroundColor(resources.getColor(typedValue.resourceId))
        this.toolbar_title?.setTextColor(R.color.white.getColor())
        mTvSetAmount.setOnClickListener {

            // When no amount is set, this opens the amount screen, whose result comes back through
            // onActivityResult; otherwise the branch below clears the amount.
            if (!mTvSetAmount.isSelected) {
                TransferAmountActivity.start(this, type)
            }
            else {
                mTvAmount.text = ""
                mTvAmount.setGone()
                mTvAmountSave.setGone()
                mTvRemarkSave.setGone()
                mTvRemark.text = ""
                mTvRemark.setGone()
                // Sends "0" and empty strings directly, then resets the fields, so later reloads
                // such as retry also send no preset amount.
                mPresenter.generateReceiveCode("600001", "0", "", "", type)
                mTvSetAmount.text = R.string.receiver_label_set_amount.getStringResource(this)
                mTvSetAmount.isSelected = false
                amount = ""
                currencyCode = ""
                remark = ""
            }
        }
        // Saves the mLltSaveBitmap container, which holds the Save twins, not the on-screen views.
        var mListener = View.OnClickListener {
            mLltSaveBitmap.saveBitmap(this)
        }
        findViewById<View>(R.id.iv_save_photo).setOnClickListener(mListener)
        keepScreenOnMaxBrightness()
    }

    override fun showReceiveCode(bitmap: Bitmap, data: ReceiveCodeModel) {
        mIvAvatar.show()
        ivQrcode.setImageBitmap(bitmap)
        ivQrcodeSave.setImageBitmap(bitmap)
        // The record item is hidden only when user_type equals "10005" and is visible for any
        // other value, empty included; if the menu has not been created yet, these ?. calls do
        // nothing.
        mMenuRecord?.isVisible = data.user_type.isEmpty() || data.user_type != "10005"

        if ("1" == data.is_level) {
            mMenuSubsidy?.isVisible = true
        } else {
            mMenuSubsidy?.isVisible = false
        }

        // Merchant accounts get the merchant panels, a different title and the membership flag,
        // and each shortcut is throttled to one click per 500 ms so a double tap opens one screen.
        if (data.user_type.isNotEmpty() && data.user_type == "10005") {
            mFlyMerchant.show()
            mFltMerchantTitle.show()
            title = R.string.gathering_gathering_lable.getStringResource(this)
            mVipCardService = data.vip_card_service

            RxView.clicks(findViewById<View>(R.id.flt_merchant_service)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                    {
                        TraderServiceActivity.start(this)
                    }, {})

            RxView.clicks(findViewById<View>(R.id.flt_merchant_record)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                    {
                        TraderReceiptRecordingActivity.start(this)
                    }, {})

            RxView.clicks(findViewById<View>(R.id.flt_merchant_notify)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                    {
                        ChatSettingActivity.start(this)
                    }, {})


            RxView.clicks(findViewById<View>(R.id.flt_coupon)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                    {
                        MerchantCouponInfoActivity.start(this)
                    }, {})

            RxView.clicks(findViewById<View>(R.id.flt_membership)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                    {
                        // The flag is read when the click happens, so a card-creation event
                        // received after loading changes the screen that opens.
                        if (mVipCardService == "1"){
                            MerchantMembershipCardManageActivity.start(this)
                        }else{
                            MerchantCreateMembershipCardActivity.start(this)
                        }
                    }, {})
        } else {
            mFlyMerchant.setGone()
            mFltMerchantTitle.setGone()
            title = R.string.me_get_money.getStringResource(this)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_receiver_code
    }

    /**
     * Restores the saved amount state if there is any, fills the avatar and name, and then always
     * requests a new code; onSwitchRefresh passes null, which skips the restore and keeps the
     * current amount fields.
     */
    fun initData(savedInstanceState: Bundle?) {
        if (null != savedInstanceState){
            amount = savedInstanceState.getString("amount") ?: ""
            currencyCode = savedInstanceState.getString("currency_code") ?: ""
            remark = savedInstanceState.getString("remark") ?: ""
            if (amount.isNotEmpty()){
                updateAmountDisplay()
            }
        }
        // With several accounts, the avatar and name come from the account matched to tcpUid, and
        // if no match is returned they are left unchanged.
        if (SwitchAccountUtils.hasMoreAccount()) {
            var currAccount = UserManager.instance.tcpUid
            var changeAccount = SwitchAccountUtils.getChangeAccount(currAccount)
            changeAccount?.let {
                mIvAvatar.setAvatar(it.avatar, it.first_name, it.color)
                mIvAvatarSave.setAvatar(it.avatar, it.first_name, it.color)
                mTvUsername.text = it.lema_name
            }
        } else {
            UserManager.instance.currentAccount?.apply {
                // Only type 2 uses the personal avatar fields; every other type uses the org_
                // fields, and nickName is used for the name in both cases.
                if (type == 2) {
                    mIvAvatar.setAvatar(avatar, first_name, color)
                    mIvAvatarSave.setAvatar(avatar, first_name, color)
                } else {
                    mIvAvatar.setAvatar(org_avatar, org_first_name, org_color)
                    mIvAvatarSave.setAvatar(org_avatar, org_first_name, org_color)
                }
                mTvUsername.text = nickName
            }
        }
        loadReceiveCode()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 33222 with data is handled, and resultCode is not checked; a missing
        // currency leaves currencyCode empty.
        if (requestCode == 33222 && null != data) {
            val bundle = data.extras

            if (null != bundle) {
                val currencyType = bundle.getParcelable<CurrencyModel>("currency_type")
                amount = bundle.getString("amount") ?: ""
                currencyCode = currencyType?.code ?: ""
                remark = bundle.getString("remark") ?: ""
                updateAmountDisplay()
                loadReceiveCode()
            }
        }
    }

    /**
     * dealStatusBar is assigned before super.onCreate runs, and initView sets up the toolbar and
     * listeners before initData loads the code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_receipt_record, menu)
        mMenuRecord = menu.findItem(R.id.record)
        mMenuSubsidy = menu.findItem(R.id.subsidy)
        mMenuSubsidy?.setActionView(R.layout.menu_pay_more)
        // The subsidy item opens a popup, and confirming its dialog switches type to 1 and
        // regenerates the code.
        mMenuSubsidy?.actionView?.setOnClickListener {

            val customView = R.layout.popup_merchant_subsidy.inflateView(this)
            val easyPopup = EasyPopup(this)
                    .setContentView(customView)
                    .setFocusAndOutsideEnable(true)
                    .createPopup()

            customView.findViewById<View>(R.id.tv_subsidy).setOnClickListener {
                easyPopup.dismiss()
                alertDialog {
                    setTitle(R.string.receater_receive_code)
                    setMessage(R.string.receive_code_not_use_subsidy)
                    negativeButton(R.string.cancel) { dialog ->
                        dialog.dismiss()
                    }
                    positiveButton(R.string.confirm) { dialog -> dialog.dismiss()
                        // type stays 1 after this, so later reloads, retries and amount changes
                        // all keep the new type.
                        type = 1
                        loadReceiveCode()
                    }
                    show()
                }
            }
            easyPopup.showAsDropDown(it)
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateVipCardSuccessEvent(event: CreateVipCardSuccessEvent) {
        //开通过权益卡
        mVipCardService = "1"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.record -> {
                // 跳转至收款记录列表
                TransferRecordActivity.start(this, 3)
            }
        }
        // Every item, including record, is still passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onRetryClick() {
        loadReceiveCode()
    }

    /**
     * These keys must match the ones read in initData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("amount", amount)
        outState.putString("currency_code", currencyCode)
        outState.putString("remark", remark)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketEvent(event: SocketDataEvent) {
        // Only socket event type 200003 closes the screen; any other type is ignored.
        when (event.type) {
            200003 -> {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart; tapping the view opens the account list with 2 and an empty
        // callback.
        ChangeAccountView.show(this) {
            AccountListFragment.show(this.supportFragmentManager, 2,
                    R.string.dialog_choose_account_title.getStringResource()) { }
        }
    }

    /**
     * Rebuilds the avatar, name and code for the current account while keeping the preset amount
     * fields.
     */
    override fun onSwitchRefresh() {
        initData(null)
    }

    companion object {
        /**
         * Starts the screen with no extras, so type begins at 0 and there is no preset amount.
         */
        fun start(context: Context) {
            val intent = Intent(context, ReceiverCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

}
