/*
 * Shows one payment agreement for an account and lets the user open it, close it or change its
 * per-payment and per-day limits. setupIntent resolves signId and tempPid from saved state, the
 * intent or the current user. onCreate registers for events, wires the views and calls setList,
 * which asks the presenter to querySign. The presenter's answer arrives in showSignInfo, which
 * stores mPaySignModel and chooses which controls appear. Opening goes from the throttled pay
 * button to mPresenter.pay, and closing goes from a confirm dialog to requestSign. Limit changes
 * made on the limit screen come back as a PaySignLimitAmountEvent and update the stored model and
 * label.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.runDelayed
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.ext.openWebPage
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.leservice.weight.keyboard.KeyBoardObserver
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.adapter.PaySignListAdapter
import com.zennorel.lemapay.ui.pay.contract.PaySignContract
import com.zennorel.lemapay.ui.pay.contract.impl.PaySignPresenterImpl
import com.zennorel.lemapay.ui.pay.model.InfoListModel
import com.zennorel.lemapay.ui.pay.model.PaySignLimitAmountEvent
import com.zennorel.lemapay.ui.pay.model.PaySignModel
import com.zennorel.lemapay.ui.pay.model.PaySignResultModel
import com.zennorel.lemapay.ui.pay.weight.PaySignLimitView
import com.zennorel.lemapay.ui.setting.PaymentSequenceActivity
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.CommonItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The base-class hooks are filled in below: getSignObservable supplies the detail request,
 * getPayBtn hands over the open button, and getPayObservable returns null, so this screen builds
 * no payment request of its own.
 */
open class PaySignDetailActivity : BasePayActivity<PaySignResultModel, PaySignContract.View, PaySignContract.Presenter>(),
    PaySignContract.View {
    /**
     * Backing field for mPresenter; the override's getter and setter read and replace this
     * instance.
     */
    private var presenter: PaySignContract.Presenter = PaySignPresenterImpl()
    private val mRecyclerView by bind<RecyclerView>(R.id.recycler_view)
    private val civPayment:CommonItemView by bind(R.id.civ_payment)
    private val ivLogo by bind<ImageView>(R.id.iv_logo)
    private val tvSignName by bind<TextView>(R.id.tv_sign_name)

    private val tvName by bind<TextView>(R.id.tv_name)

    private val psLimit by bind<PaySignLimitView>(R.id.ps_limit)

    private val llEditAmount by bind<View>(R.id.ll_edit_amount)

    private val editOnce by bind<EditText>(R.id.edit_once)

    private val editDay by bind<EditText>(R.id.edit_day)

    private val tvAuth by bind<TextView>(R.id.tv_auth)



    private val btnClose by bind<RoundedButton>(R.id.btn_close)

    private val mPayAnimButton by bind<PayAnimButton>(R.id.btn_open)

    private val tvUrl by bind<TextView>(R.id.tv_url)

    private val root by bind<View>(R.id.root)

    protected val scrollContent by bind<ScrollView>(R.id.scroll_content)

    protected val measureRoot by bind<MeasureLinearLayout>(R.id.measure_root)

    private val listAdapter by lazy {
        PaySignListAdapter()
    }

    //需要开通的免密支付协议id
    private var signId =""
    /**
     * Uid of the account the agreement is shown for; it starts from the intent or saved state, can
     * be replaced by applySwitchAccount, and is saved under "temp_pid".
     */
    protected var tempPid = ""
    /**
     * Assigned only in showSignInfo; the text listeners check isInitialized because the boxes can
     * change before the detail has loaded.
     */
    protected lateinit var mPaySignModel: PaySignModel

    /**
     * Account last chosen in the picker, passed back into AccountListFragment.show when the picker
     * reopens.
     */
    var switchAccount: SwitchAccountModel? = null

    override fun getPayBtn(): PayAnimButton? {
        return mPayAnimButton
    }

    override fun getSignObservable(): Observable<ResultBean<PaySignModel>> {
        // The detail request is keyed by both the agreement id and the account uid, so switching
        // account changes what is asked for.
        return ApiManager.userSettingService.getSignContractDetails(signId, tempPid)
    }

    override fun getPayObservable(pws:String?,pay_token:String?): Observable<ResultBean<PaySignResultModel>>? {
        return null
    }

    override fun onPaySuccess(result: ResultBean<PaySignResultModel>) {
    }

    override fun onSignSuccess() {
        // The sign id is returned under "pay_sign_id", the same key start uses for its extra, so a
        // caller using a launcher can read it back.
        setResult(Activity.RESULT_OK, Intent().putExtra("pay_sign_id", mPaySignModel.sign_id))
        finish()
    }

    override fun showSignInfo(model: PaySignModel) {
        mPaySignModel = model
        model.avatar.loadImage(ivLogo, R.mipmap.ic_launcher)
        tvSignName.text = model.service_name
        tvName.text = model.app_name

        model.info_list?.also {
            listAdapter.replaceData(it)
        }

        // The plain text is set first, then setClickableText marks highlight_sign_text as a link;
        // tapping it opens the page from getAgreementUrl(6).
        tvUrl.text = mPaySignModel.sign_text
        tvUrl.setClickableText(
            mPaySignModel.sign_text,
            mPaySignModel.highlight_sign_text
        ){
            LemaPayApplication.getInstance().getAgreementUrl(6).openWebPage(context = this)
        }

        // Exactly one of the two buttons is visible: close when the agreement is already signed,
        // open otherwise.
        btnClose.setVisible(model.isSign())
        mPayAnimButton.setVisible(!btnClose.isVisible())

        // When signed, the limit view appears only for protected agreements, and tapping it opens
        // the limit screen with the current amounts. When not signed, the amount boxes appear only
        // if editing is allowed.
        if (model.isSign()) {
            psLimit.setVisible(model.isProtect())
            psLimit.setOnClickListener {
                PaySignSetLimitActivity.start(
                    this, signId,
                    model.once_amount,
                    model.per_day_amount
                )
            }

            if (model.isProtect()) {
                psLimit.setTvInfo(
                    "${getFormattedString(R.string.pay_once_limit, context = this, model.once_amount)}\n" +
                        getFormattedString(R.string.pay_once_day_limit, context = this, model.per_day_amount))
            }

        } else {
            llEditAmount.setVisible(model.isAllowEdit())
        }

        // The root is revealed only after every field above has been filled.
        show(root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        initView()
        setList()
    }

    override var mPresenter: PaySignContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }

    private fun initView() {
        mRecyclerView.setLinearLayoutWithDivider(context = this)
        mRecyclerView.adapter = listAdapter

        // Only rows for which isAccount() is true react; a tap on any other row does nothing.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as InfoListModel
            when {
                data.isAccount() -> {
                    val string = getString(R.string.choose_pay_account)

                    AccountListFragment.show(
                        supportFragmentManager,
                        1,
                        string,
                        false,
                        switchAccount
                    ) { model ->
                            applySwitchAccount(model)
                    }
                }
            }


        }

        // Opens the payment-order screen for the account currently in tempPid.
        civPayment.setOnClickListener {
            PaymentSequenceActivity.start(context = this, tempPid)
        }

        // An empty box stores "0" rather than an empty string; for example, clearing the box sets
        // once_amount to "0".
        editOnce.addOnTextChangedListener {
            if (!::mPaySignModel.isInitialized)
                return@addOnTextChangedListener

            if (it.isNotEmpty()) {
                mPaySignModel.once_amount = it
            } else {
                mPaySignModel.once_amount = "0"
            }
        }

        editDay.addOnTextChangedListener {
            if (!::mPaySignModel.isInitialized)
                return@addOnTextChangedListener

            if (it.isNotEmpty()) {
                mPaySignModel.per_day_amount = it
            } else {
                mPaySignModel.per_day_amount = "0"
            }

        }

        btnClose.setOnClickListener {
            showCloseAlert(signId)
        }

        // Runs once here for the starting account; applySwitchAccount calls it again after each
        // switch.
        refreshAuthority()

        // click handling on the pay button, throttled to 500 ms
        RxView.clicks(mPayAnimButton).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                //检测下这两个值的大小
                if (!TextUtils.isEmpty(editOnce.text) && !TextUtils.isEmpty(editDay.text)) {
                    // Grouping commas are stripped before parsing, e.g. "1,000.50" becomes 1000.5;
                    // a lone "." counts as 0 (the boxes take only a decimal amount).
                    val onceNum = editOnce.text.toString().replace(",", "").toDoubleOrZero()
                    val dayNum = editDay.text.toString().replace(",", "").toDoubleOrZero()
                    // For example, once 500 and day 200 shows the tip and stops the payment. If
                    // either box is empty, this check is skipped entirely.
                    if (onceNum > dayNum) {
                        ToastUtils.showShort(R.string.pay_every_day_tip.getStringResource(this))
                        return@Consumer
                    }
                }

                // The payment starts only when AuthorityUtil grants authority 1 for tempPid;
                // otherwise the click does nothing here.
                if (AuthorityUtil.getInstance().hasAuthority(
                        1,
                        tempPid
                    )
                ) {
                    KeyboardUtils.hideSoftInput(this)
                    mPresenter.pay(tempPid, true)
                }

            })

        measureRoot.keyBoardObservable.register(object : KeyBoardObserver {
            override fun update(showKeyboard: Boolean, recordHeight: Int) {
                // Waits 300 ms before scrolling: with the keyboard shown it scrolls down by the
                // view's height so the amount boxes move into view, and with it hidden it scrolls
                // back to the top.
                runDelayed(300) {
                    scrollContent.smoothScrollTo(0, if (showKeyboard) scrollContent.height else 0)
                }
            }
        })
    }
    /**
     * With a cached purview, the tip names the manager and both buttons follow the pay permission.
     * Without one, the tip is hidden and the buttons keep their current state.
     */
    private fun refreshAuthority() {
        Purview.getPurviewCache(tempPid)?.also {
            tvAuth.text =
                getFormattedString(R.string.auth_no_tip, this, it.manager_name + "-" + it.manager_code)
            btnClose.isEnabled = it.hasPayAuthority()
            mPayAnimButton.isEnabled = it.hasPayAuthority()
            tvAuth.setVisible(!it.hasPayAuthority())
        } ?: let {
            tvAuth.setVisible(false)
        }
    }
    /**
     * tempPid is updated before refreshAuthority so the permission check reads the newly chosen
     * account.
     */
    private fun applySwitchAccount(model: SwitchAccountModel) {
        val accountAndCode: String = model.getAccountAndCode()
        switchAccount = model
        tempPid = model.getUid()
        listAdapter.setAccountInfo(accountAndCode)
        refreshAuthority()
    }
    private fun showCloseAlert(signId: String) {
        alertDialog(this) {
            setTitle(R.string.confirm_pay_close_service)
            // The negative button is the one that confirms closing, and it sends requestSign only
            // when the network is connected; the positive button just dismisses the dialog.
            negativeButton(R.string.close_confirm) {
                runIfNetworkConnected {
                    mPresenter.requestSign(signId, tempPid)
                }
            }

            positiveButton(R.string.think_agian) {}
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so events stop reaching a destroyed screen.
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySignLimitAmountEvent(event: PaySignLimitAmountEvent) {
        val signId = event.signId
        // Events for other agreements are ignored; the amounts are stored first so the label shows
        // the new values.
        if (signId == this.mPaySignModel.sign_id) {
            this.mPaySignModel.once_amount = event.onceAmount
            this.mPaySignModel.per_day_amount = event.dayAmount
            psLimit.setTvInfo(
                "${getFormattedString(R.string.pay_once_limit,this, this.mPaySignModel.once_amount)}\n" +getFormattedString(R.string.pay_once_day_limit, this, this.mPaySignModel.per_day_amount))
        }

    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Precedence is saved state first, then the intent extra, then the current value, which
        // starts out empty.
        signId = savedInstanceState?.getString("pay_sign_id")
            ?: intent.getStringExtra("pay_sign_id")
            ?: signId
        tempPid = savedInstanceState?.getString("temp_pid") ?: intent.getStringExtra("temp_pid") ?: tempPid

        // With no uid supplied, the screen falls back to the logged-in user's own uid.
        if (tempPid.isEmpty()) {
            // 当前用户的pid
            tempPid = UserManager.instance.tcpUid
        }
        switchAccount = SwitchAccountUtils.getChangeAccount(tempPid)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pay_sign_id", signId)
        outState.putString("temp_pid", tempPid)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_sign_detail
    }

    protected open fun setList() {
        mPresenter.querySign()
    }

    companion object {
        fun start(
            context: Context,
            signId: String,
            temp_pid: String,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {

            val intent = Intent(context, PaySignDetailActivity::class.java)
            intent.putExtra("pay_sign_id", signId)
            intent.putExtra("temp_pid", temp_pid)

            // With a launcher, the caller gets the result that onSignSuccess sets. Otherwise it is
            // a plain start, and a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to launch.
            launcher?.let {
                it.launch(intent)
            } ?: let {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
