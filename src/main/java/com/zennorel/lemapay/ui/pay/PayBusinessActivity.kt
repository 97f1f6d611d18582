/*
 * Shows a merchant payment code as a barcode and a QR image for a chosen account and pay type, and
 * lets the user switch either one, change the setting sent through closePay/closeMiniPay, or open
 * options from a toolbar popup. Start-up runs initView, then initListener, then checkCredit;
 * checkCreditSuccess fixes payType and calls requestPayCode, and the presenter answers through
 * showPayCode. hideLoading and onFinish swap between the code panel and the setting panel, and
 * each of them refreshes the menu visibility. Socket data hands the payment on to a success or
 * confirm screen and closes this one.
 */
package com.zennorel.lemapay.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat

import com.airbnb.lottie.LottieAnimationView
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.popup.EasyPopup
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.inflateView
import com.zennorel.core.ext.keepScreenOnMaxBrightness
import com.zennorel.core.ext.maskSuffix
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.common.socket.model.event.SocketDataModel
import com.zennorel.lemapay.common.socket.model.event.SocketStateEvent
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.home.model.PayCodeModel
import com.zennorel.lemapay.ui.home.model.PayTypeModel
import com.zennorel.lemapay.ui.home.weight.PayTheWayDialog
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.contract.PayBusinessConstract
import com.zennorel.lemapay.ui.pay.contract.impl.PayBusinessPresenterImpl
import com.zennorel.lemapay.ui.pay.weight.UseLockDialog
import com.zennorel.lemapay.ui.setting.PaymentSequenceActivity
import com.zennorel.lemapay.ui.setting.UnlockActivity
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter callbacks from the view contract and the three popup entries through onClick all land
 * here; getPayObservable, onSucceeded, onFailed and onPaySuccess are overrides of base-class
 * hooks.
 */
@SuppressLint("Registered")
class PayBusinessActivity : BasePayActivity<StateBean, PayBusinessConstract.View, PayBusinessConstract.Presenter>(), PayBusinessConstract.View, View.OnClickListener {

    /**是否打开提示弹框*/
    private var balanceDialogShown: Boolean = false

    /**
     * Account whose code is displayed; its uid is sent with every code request and to the confirm
     * screen, so while it is null requests carry an empty tcpId and no confirm screen opens.
     */
    private var switchAccount: SwitchAccountModel? = null
    /**
     * Pay-type row; checkCreditSuccess makes it clickable only when there is more than one option.
     */
    private val mRlt by lazy { findViewById<RelativeLayout>(R.id.rlt_pay_type) }

    private val ivBacode by lazy { findViewById<ImageView>(R.id.iv_barcode) }

    private val ivQrcode by lazy { findViewById<ImageView>(R.id.iv_qrcode) }

    private val tvScanCode by lazy { findViewById<TextView>(R.id.tv_scan_pay) }

    private val mTvPayType by lazy { findViewById<TextView>(R.id.tv_pay_type) }

    private val mTvPayCode by lazy { findViewById<TextView>(R.id.tv_pay_code) }

    private val mBtnOpen by lazy { findViewById<View>(R.id.btn_open) }

    private val mLltCode by lazy { findViewById<View>(R.id.llt_code) }

    private val mLltSetting by lazy { findViewById<View>(R.id.llt_setting) }

    private val mRltPayAccount by lazy { findViewById<View>(R.id.rlt_pay_account) }

    private val mPayAccount by lazy { findViewById<TextView>(R.id.tv_pay_account) }

    private val mRelChangeTip by lazy { findViewById<View>(R.id.rel_change_tip) }

    private val mChangeAccountMsg by lazy { findViewById<LottieAnimationView>(R.id.lottie_change_account) }

    /**
     * Kept from onPrepareOptionsMenu so updateMenuItems can change item visibility later, from
     * hideLoading and onFinish.
     */
    private var optionsMenu: Menu? = null

    /**
     * Built on the first tap of the menu action view and reused for every later tap.
     */
    var popup: EasyPopup? = null

    /**
     * 支付类型选择对话框
     */
    val mDialog: PayTheWayDialog by lazy {
        // Picking an option updates the label and payType, then requests a fresh code for that
        // type.
        PayTheWayDialog(this) {
            mTvPayType.text = it.text
            payType = it.key
            requestPayCode()
        }
    }

    val mUseLockDialog: UseLockDialog by lazy {
        // Choice 1 opens UnlockActivity; choice 2 sends closeMiniPay(1), whose success callback
        // finishes this activity.
        UseLockDialog(this) {
            when (it) {
                1 -> {
                    UnlockActivity.start(context)
                }
                2 -> {
                    runIfNetworkConnected {
                        mPresenter.closeMiniPay(1)
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already false while the base onCreate
        // runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window, which shows live pay codes, out of screenshots and
        // non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        initView()
        initListener()
        // Its success path, checkCreditSuccess, is what requests the first code.
        mPresenter.checkCredit()

    }

    override var mPresenter: PayBusinessConstract.Presenter = PayBusinessPresenterImpl()

    override fun getPayBtn(): PayAnimButton? = null

    /**
     * Request sent after a password is entered: closePay with state 0 and the entered password.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<StateBean>>? {
        return ApiManager.userSettingService.closePay(0,pws)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_business
    }

    /**
     * Each item is visible only when a current account exists and its close_mini_pay is 0; before
     * the menu is prepared this does nothing.
     */
    private fun updateMenuItems() {
        optionsMenu?.let {
            with(it) {
                for (i in 0 until it.size()) {
                    val item = getItem(i)
                    val account: Account? = UserManager.instance.currentAccount
                    item.isVisible = account != null && account.close_mini_pay == 0
                }
            }
        }
    }

    private fun initData() {
        mPresenter.checkCredit()
    }

    /**
     * 二维码标识
     */
    var payType = 1
    /**
     * Latest code from showPayCode, passed to PayBusinessHorizontalActivity when the barcode is
     * tapped; empty until the first code arrives.
     */
    var payCode = ""
    private fun initView() {
        with(SwitchAccountUtils) {
            // Animation file follows the app language: "zh-cn" and "km" have their own files, and
            // any other value, for example "fr", gets the _en file.
            mChangeAccountMsg.setAnimation(
                    when (AppLanguageUtils.getAppLanguage()) {
                        "zh-cn" -> {
                            "change_account_msg.json"
                        }
                        "km" -> {
                            "change_account_msg_km.json"
                        }
                        else -> {
                            "change_account_msg_en.json"
                        }
                    }
                            )
            // Initial account comes from the current tcpUid.
            switchAccount = getChangeAccount(UserManager.instance.tcpUid)
        }
        toolbar?.apply {
            navigationIcon = ContextCompat.getDrawable(this@PayBusinessActivity, R.drawable.ic_nav_back_white)
        }
        val colorTypedValue = TypedValue()
        // colorPrimaryDark is resolved from the theme attribute to a resource id, which then sets
        // the toolbar background.
        theme.resolveAttribute(R.attr.colorPrimaryDark, colorTypedValue, true)
        toolbar?.apply { setBackgroundColor(resources.getColor(colorTypedValue.resourceId))}

        toolbar_title?.apply { setTextColor(R.color.white.getColor()) }
        keepScreenOnMaxBrightness()

        switchAccount?.apply {
            mPayAccount.text = "${lema_name}(${code})"
        }
        // The account row and tip appear only when hasMoreAccount() is true; the tip animation
        // then plays for 1000 ms and is cancelled.
        mRltPayAccount.setVisible(SwitchAccountUtils.hasMoreAccount())
        if(SwitchAccountUtils.hasMoreAccount()){
            mRelChangeTip.show()
            mChangeAccountMsg.playAnimation()
            delayFunc(1000L) { mChangeAccountMsg.cancelAnimation() }
        }else{
            mRelChangeTip.setInvisible()
        }

    }

    private fun initListener() {
        // Needed for the two @Subscribe methods; onDestroy undoes it.
        EventBusCompat.registerSubscriber(this)
        tvScanCode.setOnClickListener {
            ScanCodeActivity.launch(this)
        }

        ivBacode.setOnClickListener {
            PayBusinessHorizontalActivity.start(this,payCode)
        }

        mTvPayCode.setOnClickListener {
            // Tapping the masked code text acts exactly like tapping the barcode.
            ivBacode.performClick()
        }

        // throttleFirst passes only the first click in each 500 ms window, so taps at 0, 200 and
        // 600 ms open the dialog at 0 and 600 only.
        val observable = RxView.clicks(mRlt).throttleFirst(500L, TimeUnit.MILLISECONDS)
        observable.subscribeWithDispose({
            mDialog.show()
        }, {
            it.printStackTrace()
        })

        mBtnOpen.setOnClickListener {
              // Fingerprint when available, otherwise the password dialog tagged "psw"; onFailed
              // falls back to the same dialog.
              if(checkFingerprint()){
                flingerAuthenticate()
            }else{
                  getPasswordDialog(
                          R.string.setting_authenticate.getStringResource(this),
                          R.string.setting_input_pay_psw_authenticate.getStringResource(this)
                  ).show(supportFragmentManager,"psw")
            }
        }

        // The chooser callback replaces switchAccount and its label, replays the tip animation for
        // one second, and requests a code for the new account.
        RxView.clicks(mRltPayAccount).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
            AccountListFragment.show(
                    supportFragmentManager,
                    1,
                    getString(R.string.choose_pay_account),false,switchAccount
            ) {
                switchAccount=it
                mPayAccount.text = "${it.lema_name}(${it.code})"
                with(mChangeAccountMsg){
                    playAnimation()
                    delayFunc(1000L) { cancelAnimation() }
                }

                requestPayCode()
            }
        })
    }

    fun requestPayCode(){
        // tcpId falls back to "" when no account is selected.
        mPresenter.requestBusinessPay(payType = payType,tcpId = switchAccount?.uid?:"")
    }


    /**
     * Requests a new code, then shows the code panel instead of the setting panel.
     */
    fun refreshPayState(){
        requestPayCode()
        onFinish()
    }

    /**
     * Opposite of onFinish: hides the code panel and shows the setting panel.
     */
    override fun hideLoading() {
        mLltCode.setGone()
        mLltSetting.show()
        updateMenuItems()
    }

    override fun onFinish() {
        mLltCode.show()
        mLltSetting.setGone()
        updateMenuItems()
    }

    override fun onSocketData(data: SocketDataModel) {
        LogUtils.d("devlog", "===二维码==${data.pay_type}")

        // pay_status "1" opens the success screen; any other value opens the confirm screen, but
        // only when switchAccount is non-null. finish runs in either case.
        if("1" == data.pay_status){
            PayScanSuccessActivity.startFromSocket(this,data)
        }else{
            switchAccount?.apply {
                PayConfirmActivity.startFromSocket(this@PayBusinessActivity,data,true,uid)
            }
        }
        finish()
    }

    /**
     * A pay result message (socket action 200008) for the code shown here; the code is used, so a
     * new one is requested once the message is confirmed.
     */
    override fun showPayResult(msg: String) {
        alertDialog {
            setTitle(msg)
            positiveButton(R.string.confirm) {
                dismiss()
                requestPayCode()
            }
            show()
        }
    }

    override fun showPayCode(model: PayCodeModel.DataBean) {
        ivBacode.setImageBitmap(model.barcodeBitmap)
        ivQrcode.setImageBitmap(model.qrcodeBitmap)
        payCode = model.pay_code
        // The label shows the code through maskSuffix, while payCode keeps it whole for the
        // landscape screen.
        mTvPayCode.text = R.string.look_payment_code.getFormattedString(this,model.pay_code.maskSuffix())
    }

    override fun checkCreditSuccess(state: PayTypeModel) {
        // If several entries are selected, the last one wins. Example: three entries with the
        // second selected set the label and payType from the second, and the row becomes clickable
        // with an arrow; a single entry leaves it unclickable with no arrow. A null list changes
        // nothing and requests no code.
        state.mPaymentList?.apply {
            forEach {
                if(it.isSelected){
                    mTvPayType.text = it.text
                    payType=it.key
                }
            }

            mRlt.isClickable = size > 1

            if (size > 1) {
                mTvPayType.setRightDrawableRes(R.drawable.ic_item_arrow_right)
            } else {
                mTvPayType.setRightDrawable(null)
            }
            // Inside apply, this is the payment list, so the dialog offers the same options.
            mDialog.setData(this)

            requestPayCode()
        }
    }

    override fun closeMiniPaySuccess(state: Int) {
        // 0 comes from onSucceeded and leads to a fresh code on the code panel; any other state,
        // such as 1 from mUseLockDialog, closes the screen.
        if (state == 0) {
            refreshPayState()
        } else {
            finish()
        }
    }

    override fun showError(msg: String?) {
        // msg is ignored and the title is always the balance message; the flag is cleared only by
        // the confirm button, so errors arriving while the dialog is open never stack a second
        // one.
        if (!balanceDialogShown) {
            balanceDialogShown = true
            alertDialog {
                setTitle(R.string.le_wallet_not_balance)
                positiveButton(R.string.confirm) {
                    balanceDialogShown = false
                    dismiss()
                }
                show()
            }
        }
    }

    override fun onClick(v: View?) {
        // Each entry launches its target and then dismisses the popup.
        when (v?.id) {
            R.id.tv_order_setting -> {
                PaymentSequenceActivity.start(this)
                popup?.dismiss()
            }
            R.id.tv_instructions -> {
                WebViewActivity.start(context, LemaPayApplication.getInstance().getAgreementUrl(3),R.string.payment_instructions.getStringResource())
                popup?.dismiss()
            }
            R.id.tv_not_in_use -> {
                mUseLockDialog.show()
                popup?.dismiss()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            // Item id 0x111 carries a custom action view; its click builds the popup once and
            // drops it below that view.
            val item: MenuItem = add(Menu.NONE, 0x111, Menu.NONE, R.string.schedule_management)
            item.setActionView(R.layout.menu_pay_more)
            item.actionView.setOnClickListener { view ->
                if (popup == null) {
                    val root = R.layout.popup_payment_more.inflateView(this@PayBusinessActivity)
                    root.findViewById<View>(R.id.tv_order_setting).setOnClickListener(this@PayBusinessActivity)
                    root.findViewById<View>(R.id.tv_instructions).setOnClickListener(this@PayBusinessActivity)
                    root.findViewById<View>(R.id.tv_not_in_use).setOnClickListener(this@PayBusinessActivity)
                    popup = EasyPopup(this@PayBusinessActivity).setContentView(root).setFocusAndOutsideEnable(true).createPopup()
                }
                popup?.showAsDropDown(view)
            }
            // Always shown in the toolbar instead of the overflow.
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @SuppressLint("CheckResult")
    override fun onSucceeded() {
        runIfNetworkConnected {
            mPresenter.closeMiniPay(0)
        }
    }

    override fun onFailed() {
        getPasswordDialog(
                R.string.setting_authenticate.getStringResource(this),
                R.string.setting_input_pay_psw_authenticate.getStringResource(this)
        ).show(supportFragmentManager,"psw")
    }

    override fun onPaySuccess(result: ResultBean<StateBean>) {
        // The current account's mini-pay state is set to 0 locally before credit is checked again,
        // so updateMenuItems shows the items from then on.
        UserManager.instance.currentAccount?.updateMiniPayState(0)
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: SocketDataEvent) {
        event.type
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketStateEvent(event: SocketStateEvent) {
        val state = event.state
        // Socket state 2 reruns checkCredit, which leads to a new code request.
        if (2 == state) {
            initData()
        }
    }

    override fun onRetryClick() {
        // Also followed by checkCredit, whose success calls requestPayCode again.
        requestPayCode()
        mPresenter.checkCredit()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Stored before updateMenuItems so that call and later ones reach the menu.
        optionsMenu = menu
        updateMenuItems()
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        /**
         * Opens this screen with a plain intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context,PayBusinessActivity::class.java)
            context.startActivity(intent)
        }
    }
}
