/*
 * Shows a transfer screen for one recipient, where the user sets an amount, currency, remark and
 * paying account before going on to TransferConfirmActivity. Recipient data arrives as a
 * TransferInfoModel parcel built by one of the two companion start functions. They set
 * transfer_type 2 for a scanned code and 3 for an account lookup, and that type decides which
 * views appear and how the button fills the confirm builder. Presenter callbacks (showCurrencies,
 * showPayGroup, hideRefresh, hideLoading) write back into the views and into selectedCurrency.
 * Amount edits are checked against the selected currency's balance, which also decides whether the
 * transfer button is enabled.
 */
package com.zennorel.lemapay.ui.transfer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.runDelayed
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setClickSpan
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.util.SoftKeyBoardListener
import com.zennorel.core.util.filter.EmojiFilter
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ext.setClickableStyle
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.PayGroupModel
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.home.weight.VerifyNameDialog
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.transfer.contract.TransferContract
import com.zennorel.lemapay.ui.transfer.contract.impl.TransferPresenterImpl
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel
import com.zennorel.lemapay.ui.transfer.model.TransferInfoModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * Implements the presenter's view contract, the wallet dialog's currency callback, the soft
 * keyboard callbacks and View.OnClickListener; the click listener is passed to setClickSpan for
 * the personal account warning.
 */
class TransferInfoActivity : BaseMvpActivity<TransferContract.View, TransferContract.Presenter>(), TransferContract.View, WalletsDialog.OnCurrencySelectListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, View.OnClickListener {

    companion object {

        /**
         * Builds a type 2 transfer from a scanned code; name fills both the name and the nickname,
         * and the model is sent under the same extra key the activity reads, with request code 6.
         */
        fun start(context: Activity, scannerModel: ScannerModel) {
            val intent = Intent(context, TransferInfoActivity::class.java)
            val info = TransferInfoModel()
            info.transfer_user_name = scannerModel.name
            info.transfer_user_nickname = scannerModel.name
            info.transfer_user_id = scannerModel.to_uid
            info.display_account = scannerModel.code_no
            info.transfer_type = 2
            // Commas are stripped so the later toFloat checks can parse the value, e.g. "1,250.00"
            // becomes "1250.00".
            info.transfer_amount = scannerModel.amount.replace(",", "")
            info.currency_code = scannerModel.currency_code
            info.transfer_user_avatar = scannerModel.avatar
            info.remark = scannerModel.remark
            info.color = scannerModel.color
            info.first_name = scannerModel.first_name
            intent.putExtra("extra_transfer_info", info as Parcelable)
            context.startActivityForResult(intent, 6)
        }

        /**
         * Builds a type 3 transfer from an account lookup; no amount or currency is set, so the
         * user must type one, and from_im defaults to false.
         */
        fun start(context: Activity, accountModel: CheckAccountModel.UserInfoBean, from_im: Boolean = false) {
            val intent = Intent(context, TransferInfoActivity::class.java)

            val transferInfoModel = TransferInfoModel()
            transferInfoModel.transfer_user_name = accountModel.name
            transferInfoModel.transfer_user_nickname = accountModel.nickname
            transferInfoModel.transfer_user_id = accountModel.uid
            transferInfoModel.transfer_im_user_id = accountModel.im_uid
            transferInfoModel.account = accountModel.account
            transferInfoModel.display_account = accountModel.display_account
            transferInfoModel.transfer_type = 3
            transferInfoModel.transfer_user_avatar = accountModel.avatar
            transferInfoModel.type = accountModel.type
            transferInfoModel.from_im = from_im
            transferInfoModel.select_member = accountModel.select_member
            transferInfoModel.color = accountModel.color
            transferInfoModel.first_name = accountModel.first_name

            intent.putExtra("extra_transfer_info", transferInfoModel as Parcelable)
            context.startActivityForResult(intent, 6)
        }
    }

    override var mPresenter: TransferContract.Presenter = TransferPresenterImpl()

    private val mImAvatar by lazy { findViewById<ChatAvatarImageView>(R.id.im_avatar) }

    private val mTvNickName by lazy { findViewById<TextView>(R.id.tv_nickname) }

    private val mTvAccount: TextView by lazy { findViewById<TextView>(R.id.tv_account) }

    /**
     * Shows the fixed amount of a scanned code; it is hidden in favour of mEtAmount when the code
     * carries no positive amount.
     */
    val mTvAmount: TextView by lazy { findViewById<TextView>(R.id.tv_amount) }

    val mBtnTransfer: Button by lazy { findViewById<Button>(R.id.btn_transfer) }

    private val mTvPayGroup: TextView by lazy { findViewById<TextView>(R.id.tv_pay_group) }

    private val mTvInsufficientFunds: TextView by lazy { findViewById<TextView>(R.id.tv_insufficient_funds) }

    private val mViewRemark: View by lazy { findViewById<View>(R.id.view_remark) }
    private val mTvCurrency by lazy { findViewById<TextView>(R.id.tv_currency) }
    val mEtAmount: XEditText by lazy { findViewById<XEditText>(R.id.et_amount) }
    private val mEtRemark by lazy { findViewById<EditText>(R.id.et_remark) }
    private val mLltAmount by lazy { findViewById<LinearLayout>(R.id.llt_amount) }
    private val mTvVerifyUser by lazy { findViewById<TextView>(R.id.tv_verify_user) }
    private val mRltCurrencyChange by lazy { findViewById<RelativeLayout>(R.id.ll_currency_change) }
    private val mTvInsufficient by lazy { findViewById<TextView>(R.id.tv_insufficient_balance) }
    private val mTvTransferPersonalWarning by lazy { findViewById<TextView>(R.id.tv_transfer_personal_warning) }

    /**
     * Created lazily; initListener registers this activity so currency picks arrive in
     * onCurrencySelect.
     */
    val mDialog: WalletsDialog by lazy { WalletsDialog(this) }

    /**
     * Read once from the intent under the key both start functions use; the cast requires that
     * extra to be present and to be a TransferInfoModel.
     */
    private val mTransferInfoModel by lazy {
        intent.getParcelableExtra<Parcelable>("extra_transfer_info") as TransferInfoModel
    }

    /**
     * Stays null until showCurrencies or onCurrencySelect sets it; while null the amount watcher
     * keeps the button disabled, and tapping the amount field opens the wallet dialog.
     */
    var selectedCurrency: CurrencyModel? = null
        private set
    private val mRltPayAccount: View by lazy { findViewById<View>(R.id.rel_account) }
    /**
     * The paying account picked by the user; when null, the logged-in tcpUid is used in
     * loadAccount and when starting the confirm screen.
     */
    private var switchAccount: SwitchAccountModel? = null
    private val tvAccountName: TextView by lazy { findViewById<TextView>(R.id.tv_account_name) }
    protected val scrollContent: ScrollView by lazy { findViewById<ScrollView>(R.id.scroll_content) }
    protected val measureRoot: MeasureLinearLayout by lazy { findViewById<MeasureLinearLayout>(R.id.measure_root) }

    /**
     * Left empty; scrolling on keyboard changes is handled through measureRoot in initListener.
     */
    override fun keyBoardShow(height: Int) {}

    override fun keyBoardHide(height: Int) {}

    /**
     * Fills the paying account label as "name(code)", e.g. lema_name "Main" and code "A1" give
     * "Main(A1)". The account row is shown only when more than one account exists. It then renders
     * the recipient and loads the account.
     */
    private fun initData() {
        switchAccount = SwitchAccountUtils.getChangeAccount(UserManager.instance.tcpUid)
        switchAccount?.let {
            tvAccountName.text = "${it.lema_name}(${it.code})"
        }
        mRltPayAccount.setVisible(SwitchAccountUtils.hasMoreAccount())
        showTransferInfo(mTransferInfoModel)
        loadAccount()
    }

    /**
     * Sends the switched account's uid to the presenter, or tcpUid when no account has been
     * switched.
     */
    fun loadAccount() {
        val uid = switchAccount?.uid ?: UserManager.instance.tcpUid
        mPresenter.queryAccount(uid)
    }

    /**
     * Lays out the screen by transfer type; the recipient's name is preferred over the nickname
     * for the title.
     */
    private fun showTransferInfo(model: TransferInfoModel) {
        mTvNickName.text = if (TextUtils.isEmpty(model.transfer_user_name)) model.transfer_user_nickname else model.transfer_user_name
        mTvAccount.text = model.display_account
        if (model.transfer_type == 2) {
            // A scanned code with a positive amount fixes it: e.g. amount "50" and currency "USD"
            // show "50 USD", the amount entry and remark row are hidden, and the pay group is
            // requested. An empty or zero amount falls back to manual entry.
            if (model.transfer_amount.isNotEmpty() && model.transfer_amount.replace(",", "").toFloat() > 0) {
                mTvAmount.text = (model.transfer_amount + " " + model.currency_code).applyAmountSpans()
                mTvAmount.show()
                mLltAmount.setGone()
                mEtAmount.setGone()
                mViewRemark.setGone()
                mPresenter.payGroup(model.transfer_amount, model.currency_code)
            } else {
                mLltAmount.show()
                mEtAmount.show()
            }
        } else {
            mLltAmount.show()
            mEtAmount.show()
            // Recipients coming from IM show the personal account warning only when select_member
            // is non-zero; other type 3 recipients get the verify-user row instead.
            if (model.from_im) {
                if (model.select_member != 0) {
                    val str = getString(R.string.transfer_personal_account_warning)
                    val keyword = getString(R.string.transfer_personal_account_warning_keyword)
                    val spanableStr = str.setClickSpan(keyword, com.zennorel.core.ext.getColor(R.color.c_2086f9), this)
                    mTvTransferPersonalWarning.text = spanableStr
                    mTvTransferPersonalWarning.show()
                    // LinkMovementMethod is needed for the click span inside the warning text to
                    // receive taps.
                    mTvTransferPersonalWarning.movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                mTvVerifyUser.show()
            }
        }
        // A preset remark is shown and locked, so it is passed on unchanged to the confirm screen.
        if (!TextUtils.isEmpty(model.remark)) {
            mEtRemark.setText(model.remark)
            mEtRemark.isEnabled = false
        }
        // The avatar label uses first_name when present, otherwise the nickname.
        mImAvatar.setAvatar(model.transfer_user_avatar, if (!TextUtils.isEmpty(model.first_name)) model.first_name else model.transfer_user_nickname, model.color)
    }

    /**
     * Wires the wallet dialog, amount checks, account switching and keyboard scrolling; onCreate
     * calls it after initView.
     */
    private fun initListener() {
        mDialog.setListener(this)
        // On each edit, commas are stripped and the value is compared with the selected balance.
        // Any positive value enables the button. If the value is above the balance it is replaced
        // by the balance text, e.g. balance "1,000.00" and input "1500" put "1,000.00" back and
        // show a toast.
        mEtAmount.setOnXTextChangeListener(object : XEditText.OnXTextChangeListener {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    throw NullPointerException()
                }
                var amoutStr = ""
                if (s.contains(",")) {
                    amoutStr = s.toString().replace(",", "")
                } else {
                    amoutStr = s.toString()
                }
                if (selectedCurrency != null && amoutStr.isNotEmpty()) {
                    val input = amoutStr.toDoubleOrZero()
                    val real = (selectedCurrency?.amount ?: throw NullPointerException()).replace(",", "").toDouble()
                    if (input > 0) {
                        mBtnTransfer.setClickableStyle(true)
                    } else {
                        mBtnTransfer.setClickableStyle(false)
                    }
                    if (input > real) {
                        mEtAmount.setTextWithCursor(selectedCurrency?.amount ?: throw NullPointerException())
                        ToastUtils.showLong(R.string.amount_may_not_exceed_the_available_balance)
                    }
                } else {
                    mBtnTransfer.setClickableStyle(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // throttleFirst drops repeat taps within 500 ms. Picking an account applies only when the
        // network is connected: it clears the amount, relabels the row, stores the account and
        // reloads it.
        RxView.clicks(mRltPayAccount).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            AccountListFragment.show(supportFragmentManager, 1, getString(R.string.choose_payaccount), false, switchAccount) { account ->
                runIfNetworkConnected {
                    mEtAmount.clearText()
                    tvAccountName.text = "${account.lema_name}(${account.code})"
                    switchAccount = account
                    loadAccount()
                }
            }
        }
        // After a 300 ms delay the content scrolls down by its own height when the keyboard shows,
        // and back to the top when it hides.
        measureRoot.keyBoardObservable.register { isShow, _ ->
            runDelayed(300) {
                scrollContent.smoothScrollTo(0, if (isShow) scrollContent.height else 0)
            }
        }
    }


    /**
     * Sets up the remark filter, the transfer button, the amount checks, the currency and verify
     * rows, and touch handling; onCreate calls it before initListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        mEtRemark.filters += EmojiFilter()
        // Nothing happens unless AuthorityUtil reports the pay-transfer permission; otherwise the
        // confirm builder is filled according to transfer_type.
        mBtnTransfer.setOnClickListener {
            if (AuthorityUtil.getInstance().hasPayTransfer()) {
                val builder = TransferConfirmActivity.Companion.Builder()
                when (mTransferInfoModel.transfer_type) {
                    // A positive scanned amount is sent with its own currency; otherwise the typed
                    // amount and selectedCurrency's code are used. An empty remark is replaced by
                    // the default receive text.
                    2 -> {
                        if (isAmountPositive()) {
                            builder.totalTransfer = mTransferInfoModel.transfer_amount
                            builder.currencyType = mTransferInfoModel.currency_code
                        } else {
                            builder.totalTransfer = mEtAmount.text.toString()
                            builder.currencyType = (selectedCurrency ?: throw NullPointerException()).code
                        }
                        if (mEtRemark.text.toString().isEmpty()) {
                            builder.remark = getStringResource(R.string.remark_type_receive, this@TransferInfoActivity)
                        } else {
                            builder.remark = mEtRemark.text.toString()
                        }
                    }
                    // Without a selected currency this opens the wallet dialog instead of filling
                    // the amount, currency and remark; an empty remark becomes the default
                    // transfer text.
                    3 -> {
                        if (selectedCurrency == null) {
                            mDialog.show()
                        } else {
                            builder.totalTransfer = mEtAmount.text.toString()
                            builder.currencyType = (selectedCurrency ?: throw NullPointerException()).code
                            if (mEtRemark.text.toString().isEmpty()) {
                                builder.remark = getStringResource(R.string.remark_type_transfer, this@TransferInfoActivity)
                            } else {
                                builder.remark = mEtRemark.text.toString()
                            }
                        }
                    }
                }
                // Common fields for both types; amountGroup is the pay group label, which only
                // showPayGroup fills.
                builder.userName = mTransferInfoModel.transfer_user_name
                builder.userId = mTransferInfoModel.transfer_user_id
                builder.imUserId = mTransferInfoModel.transfer_im_user_id
                builder.amountGroup = mTvPayGroup.text.toString()
                builder.transferType = mTransferInfoModel.transfer_type
                builder.fromIm = mTransferInfoModel.from_im
                val uid = switchAccount?.uid ?: UserManager.instance.tcpUid
                TransferConfirmActivity.start(this@TransferInfoActivity, builder, uid)
            }
        }
        // The button starts disabled until the amount watcher or showPayGroup enables it.
        mBtnTransfer.setClickableStyle(false)
        mRltCurrencyChange.setOnClickListener { mDialog.show() }
        // A lone "." is turned into "0." with the cursor kept, so typing "." yields "0."; clearing
        // the field disables the button.
        mEtAmount.addAfterTextChangedListener {
            if (it != null) {
                if (it.isNotEmpty()) {
                    if (it.toString() == ".") {
                        mEtAmount.setTextWithCursor("0.", true)
                    }
                } else {
                    mBtnTransfer.setClickableStyle(false)
                }
            }
        }
        // Chooses the dialog title and hint from the recipient type "1" to "4"; any other value or
        // null keeps the default texts. The confirmed name is sent to queryCurrencies with the
        // recipient's account.
        mTvVerifyUser.setOnClickListener {
            var title = getStringResource(R.string.dialog_verify_title, this)
            var hint = getStringResource(R.string.dialog_verify_hint, this)
            mTransferInfoModel.type?.let {
                when (mTransferInfoModel.type) {
                    "1" -> {
                        title = getStringResource(R.string.dialog_verify_title1, this)
                        hint = getStringResource(R.string.dialog_verify_hint1, this)
                    }
                    "2" -> {
                        title = getStringResource(R.string.dialog_verify_title2, this)
                        hint = getStringResource(R.string.dialog_verify_hint2, this)
                    }
                    "3" -> {
                        title = getStringResource(R.string.dialog_verify_title3, this)
                        hint = getStringResource(R.string.dialog_verify_hint3, this)
                    }
                    "4" -> {
                        title = getStringResource(R.string.dialog_verify_title4, this)
                        hint = getStringResource(R.string.dialog_verify_hint4, this)
                    }
                }
            }
            val verifyDialog = VerifyNameDialog(this)
            verifyDialog.setTitle(title).setInputHint(hint).setName(mTvNickName.text.toString()).setListener(object : VerifyNameDialog.OnNameConfimListener {
                override fun onNameConfirm(name: String) {
                    mPresenter.queryCurrencies(mTransferInfoModel.account, name)
                }
            })
            verifyDialog.show()
        }
        // On finger lift with no currency chosen, the wallet dialog opens; returning false leaves
        // the touch to the EditText's own handling.
        mEtAmount.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (selectedCurrency == null) {
                    mDialog.show()
                }
            }
            false
        }
        // Registers this activity for soft keyboard show and hide callbacks.
        SoftKeyBoardListener.setListener(this, this)
    }

    /**
     * Same test as in showTransferInfo: "0" or "" give false, "12.5" gives true; commas are
     * stripped first.
     */
    fun isAmountPositive(): Boolean {
        if (mTransferInfoModel.transfer_amount.isNotEmpty() && mTransferInfoModel.transfer_amount.replace(",", "").toFloat() > 0) {
            return true
        }
        return false
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_transfer_info
    }

    /**
     * Hides the keyboard bound to the amount field after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(mEtAmount)
    }

    // Receives clicks from the keyword span in the personal account warning
    override fun onClick(v: View) {
        // Only the warning view's id leads to AccountCheckActivity.
        if (v.id == R.id.tv_transfer_personal_warning) {
            AccountCheckActivity.start(this)
        }
    }

    /**
     * initData runs last, so views and listeners, including the wallet dialog listener, are in
     * place before the presenter is queried.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        initView()
        initListener()
        initData()
    }

    override fun checkWallets(checkWalletsModel: CheckWalletsModel) {

    }

    /**
     * Switches the verify-user row to its success state (icon, text, colour) and stops further
     * clicks.
     */
    override fun hideRefresh() {
        mTvVerifyUser.setLeftDrawableRes(R.drawable.icon_verify_success)
        mTvVerifyUser.isClickable = false
        mTvVerifyUser.text = getStringResource(R.string.verify_user_name_success, this)
        mTvVerifyUser.setTextColor(com.zennorel.core.ext.getColor(R.color.color_211_115_0))
    }

    /**
     * Selects the first currency and shows its balance in the hint, e.g. amount "1,000.00" and
     * code "USD" fill in "1,000.00 USD". It focuses the amount, gives the dialog the full list and
     * opens the keyboard after a delay. An empty list leaves everything unchanged.
     */
    override fun showCurrencies(currency: MutableList<CurrencyModel>) {
        if (currency.isNotEmpty()) {
            mTvCurrency.text = currency[0].name
            mEtAmount.hint = getFormattedString(R.string.ta_input_money_hint, this, "${currency[0].amount} ${currency[0].code}")
            mDialog.currentCurrency(currency[0])
            mEtAmount.isFocusable = true
            mEtAmount.isCursorVisible = true
            mEtAmount.isFocusableInTouchMode = true
            mEtAmount.requestFocus()
            selectedCurrency = currency[0]
            delayFunc(block = {
                KeyboardUtils.showSoftInput(mEtAmount)
            })
            mDialog.setWallets(currency)
        }
    }

    /**
     * Applies a picked currency the same way as showCurrencies, but also clears any typed amount,
     * since it was checked against the previous balance.
     */
    override fun onCurrencySelect(model: CurrencyModel): Boolean {
        mTvCurrency.text = model.name
        mEtAmount.setText("")
        mEtAmount.hint = getFormattedString(R.string.ta_input_money_hint, this, "${model.amount} ${model.code}")
        mEtAmount.isFocusable = true
        mEtAmount.isCursorVisible = true
        mEtAmount.isFocusableInTouchMode = true
        mEtAmount.requestFocus()
        selectedCurrency = model
        delayFunc(block = {
            KeyboardUtils.showSoftInput(mEtAmount)
        })
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_transfer_record, menu)
        return true
    }

    /**
     * Any menu item opens the transfer record with type 2; unlike the title, the nickname is
     * preferred over the name here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val userId = mTransferInfoModel.transfer_user_id
        val userName = if (TextUtils.isEmpty(mTransferInfoModel.transfer_user_nickname)) mTransferInfoModel.transfer_user_name else mTransferInfoModel.transfer_user_nickname
        val accountNo = mTransferInfoModel.display_account
        TransferRecordActivity.start(this, 2, userId, userName, accountNo)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any RESULT_OK, whatever the request code, is passed back to the caller and closes this
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * When usable is enabled, the group label is shown, both insufficient warnings are hidden and
     * the button is enabled; otherwise the insufficient balance warning shows and the button is
     * disabled.
     */
    override fun showPayGroup(payGroup: PayGroupModel) {
        if (payGroup.usable.isEnable) {
            mTvPayGroup.text = payGroup.payGroup
            mTvPayGroup.show()
            mTvInsufficientFunds.setGone()
            // Keeps the last amount the pay group accepted, so hideLoading can put it back.
            mSaveAmount = mEtAmount.text.toString().replace(",", "")
            mBtnTransfer.setClickableStyle(true)
            mTvInsufficient.setGone()
        } else {
            payGroup.usable.isOtherEnable
            mTvInsufficient.show()
            mBtnTransfer.setClickableStyle(false)
        }
    }

    /**
     * Starts empty, so hideLoading clears the amount until a pay group has been accepted.
     */
    private var mSaveAmount = ""
    /**
     * Writes the saved comma-free amount back, e.g. "1,200" accepted earlier returns as "1200".
     */
    override fun hideLoading() {
        mEtAmount.setText(mSaveAmount)
    }
}
