/*
 * Lets the user enter an account to check and sends the trimmed text with pid to the presenter.
 * When user info comes back, it opens either the transfer info screen or, in pay-another mode, the
 * pay-another check screen with the PayInfoModel and pid from the starting intent. Pay-another
 * mode comes from the intent extra set by startForResult; start sets no extras, so that path runs
 * in normal mode with an empty pid. An OK result from a screen opened here is passed back and ends
 * this one.
 */
package com.zennorel.lemapay.ui.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.setClickableStyle
import com.zennorel.lemapay.ui.pay.PayAnotherCheckActivity
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.transfer.contract.TransferCheckConstract
import com.zennorel.lemapay.ui.transfer.contract.impl.TransferCheckPresenterImpl
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

class AccountCheckActivity : BaseMvpActivity<TransferCheckConstract.View, TransferCheckConstract.Presenter>(), TransferCheckConstract.View {
    companion object {
        /**
         * Request code 1 is fixed; the caller sees RESULT_OK when this screen finishes after a
         * screen it opened returns OK.
         */
        fun startForResult(
            mContext: Activity,
            payAnother: Boolean,
            payInfoModel: PayInfoModel,
            tmpPid: String
        ) {
            val intent = Intent(mContext, AccountCheckActivity::class.java)
            intent.putExtra("pay_another_extra", payAnother)
            intent.putExtra("extra_pay_info", payInfoModel)
            intent.putExtra("ac_tmp_pid", tmpPid)
            mContext.startActivityForResult(intent, 1)
        }

        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, AccountCheckActivity::class.java))
        }
    }


    /**
     * Read once on first use, and false when the extra is absent.
     */
    private val payAnotherLazy by lazy { intent.getBooleanExtra("pay_another_extra", false) }

    private val btnNextLazy: TextView by bind(R.id.btn_transfer_next)

    val btnNext:TextView get() = btnNextLazy
    private val tvNumberLazy: TextView by bind(R.id.tv_number)

    val mTvNumber:TextView get() = tvNumberLazy
    private val etAccountLazy: EditText by bind(R.id.et_account)

    val etAccount:EditText get () = etAccountLazy

    /**
     * Empty, not null, when the intent carries no ac_tmp_pid.
     */
    val pid: String by lazy {
        intent.getStringExtra("ac_tmp_pid").orEmpty()
    }
    fun isPayAnother(): Boolean{
        return payAnotherLazy
    }
    override fun getLayoutResource(): Int {
        return R.layout.activity_account_check
    }

    override var mPresenter: TransferCheckConstract.Presenter = TransferCheckPresenterImpl()

    private fun initView() {
        btnNext.setOnClickListener {
            // The text is trimmed before it is sent; the button is enabled only for non-blank
            // input.
            mPresenter.checkAccount(etAccount.text.trim().toString(), pid)
        }
        // Starts disabled because the field begins empty; the text listener below toggles it
        // afterwards.
        btnNext.setClickableStyle(false)
        delayFunc {
            KeyboardUtils.showSoftInput(etAccount)
        }
        etAccount.addOnTextChangedListener {
            if (it.isNotBlank()) {
                btnNext.setClickableStyle(true)
            } else {
                btnNext.setClickableStyle(false)
            }
        }
        // Pay-another mode only changes the title and the hint text; the account field and the
        // button work the same in both modes.
        if (isPayAnother()) {
            setTitle(getStringResource(R.string.pay_another_title, this))
            mTvNumber.text = getStringResource(R.string.pay_another_hint, this)

        }
    }

    override fun showCheckAccount(model: CheckAccountModel) {
        // Shadows the parameter with its user_info, which is what both target screens receive.
        val model = model.user_info

        if (!isPayAnother()) {
            TransferInfoActivity.start(this, model)
        } else {
            LogUtils.d("jdoe", "==PayAnotherCheckActivity====")

            // In pay-another mode this extra is set by startForResult together with the mode flag.
            val payInfoModel = intent.getParcelableExtra<PayInfoModel>("extra_pay_info")
            PayAnotherCheckActivity.start(this, model, payInfoModel, pid)
        }
    }

    override fun showCheckAccountError(message: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is forwarded; any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        initView()
    }

    /**
     * The record menu appears only outside pay-another mode; returning true shows whatever menu
     * was inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!isPayAnother()) {
            menuInflater.inflate(R.menu.menu_transfer_record, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item id is not checked, so any selected menu item opens the record screen with 1.
        TransferRecordActivity.start(this, 1)
        return super.onOptionsItemSelected(item)
    }
}
