/*
 * Hosts RechargeConfirmFragment to confirm a top-up. It carries the currency model, amount, target
 * currency code, an optional account model and four card-related strings. start writes all eight
 * values into the intent. onCreate reads them from saved state when present, otherwise from the
 * intent, and builds the fragment from them. onSaveInstanceState writes the same eight keys back,
 * so a recreated activity rebuilds the fragment with the same arguments. onActivityResult passes
 * results on to the kept fragment.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.fragment.RechargeConfirmFragment

/**
 * @des：充值确认页面
 */
class RechargeConfirmActivity : BaseUnMvpActivity() {
    /**
     * lateinit, and both branches of onCreate assign it; a missing model throws rather than
     * leaving it unset.
     */
    private lateinit var mCurrencyModel: CurrencyModel
    /**
     * The string fields default to empty, and every read below falls back to empty, so they are
     * never null.
     */
    private var currencyCode: String = ""
    private var moneyCount = ""

    private var switchAccountModel: SwitchAccountModel? = null
    private var nameCode: String = ""
    private var cardNo: String = ""
    private var password: String = ""
    private var cardCode: String = ""

    private var confirmFragment: RechargeConfirmFragment? = null

    override fun getLayoutResource(): Int = R.layout.common_activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Saved state takes priority over the intent, so values saved before the system destroyed
        // the activity are the ones restored.
        if (savedInstanceState != null) {
            //<editor-fold desc="activity被系统干掉后数据恢复">
            mCurrencyModel = (savedInstanceState.getParcelable(NAME_FROM_CARD)
                    ?: throw NullPointerException())
            moneyCount = savedInstanceState.getString(NAME_MOUNT) ?: ""
            currencyCode = savedInstanceState.getString(NAME_TO_CODE) ?: ""
            switchAccountModel = savedInstanceState.getParcelable(NAME_BIND_BANK_CARD)
            nameCode = savedInstanceState.getString(NAME_CARD_CODE) ?: ""
            cardNo = savedInstanceState.getString(NAME_CNPF_NO) ?: ""
            password = savedInstanceState.getString(NAME_PWD) ?: ""
            cardCode = savedInstanceState.getString(NAME_CODE) ?: ""
            //</editor-fold>
        } else {
            // A missing currency model extra is treated as fatal and throws NullPointerException.
            mCurrencyModel = (intent.getParcelableExtra(NAME_FROM_CARD)
                    ?: throw NullPointerException())
            moneyCount = intent.getStringExtra(NAME_MOUNT) ?: ""
            currencyCode = intent.getStringExtra(NAME_TO_CODE) ?: ""
            // The account model is optional, so it stays null here instead of throwing.
            switchAccountModel = intent.getParcelableExtra(NAME_BIND_BANK_CARD)
            nameCode = intent.getStringExtra(NAME_CARD_CODE) ?: ""
            cardNo = intent.getStringExtra(NAME_CNPF_NO) ?: ""
            password = intent.getStringExtra(NAME_PWD) ?: ""
            cardCode = intent.getStringExtra(NAME_CODE) ?: ""
        }
        // Every onCreate replaces the container content with a new fragment built from the current
        // fields and keeps it in confirmFragment for result forwarding. commitAllowingStateLoss
        // lets the commit go through even if state has already been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, RechargeConfirmFragment.newInstance(mCurrencyModel, currencyCode,
                        moneyCount, switchAccountModel, nameCode, cardNo, password, cardCode).also { confirmFragment = it })
                .commitAllowingStateLoss()


    }

    companion object {

        private const val NAME_FROM_CARD = "currency_model"
        private const val NAME_MOUNT = "currency_money_count"
        private const val NAME_TO_CODE = "currency_code"
        private const val NAME_BIND_BANK_CARD = "tmp_pid"
        private const val NAME_CARD_CODE = "name_code"
        private const val NAME_CNPF_NO = "card_no"
        private const val NAME_PWD = "pwd"
        private const val NAME_CODE = "card_code"


        /**
         * The card strings default to empty. If a caller passes null explicitly, null is stored,
         * and the ?: fallbacks in onCreate turn it into an empty string.
         */
        fun start(context: Context,
                  currencyMode: CurrencyModel,
                  money: String,
                  toCurrencyCode: String,
                  model: SwitchAccountModel?,
                  nameCode: String? = "",
                  cardNo: String? = "",
                  password: String? = "",
                  cardCode: String? = "") {
            val intent = Intent(context, RechargeConfirmActivity::class.java)
            intent.putExtra(NAME_FROM_CARD, currencyMode)
            intent.putExtra(NAME_MOUNT, money)
            intent.putExtra(NAME_TO_CODE, toCurrencyCode)
            // model may be null; the null is stored as is, and getParcelableExtra later returns
            // null for it.
            intent.putExtra(NAME_BIND_BANK_CARD, model)
            intent.putExtra(NAME_CARD_CODE, nameCode)
            intent.putExtra(NAME_CNPF_NO, cardNo)
            intent.putExtra(NAME_PWD, password)
            intent.putExtra(NAME_CODE, cardCode)
            context.startActivity(intent)
        }
    }

    /**
     * 收到回调时手动调用 Fragment 的 onActivityResult 方法
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, then the same result goes to confirmFragment, which stays null only
        // until onCreate assigns it.
        super.onActivityResult(requestCode, resultCode, data)
        confirmFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match those read in onCreate's restore branch. A key left out here would
        // come back as empty, or for the currency model would throw on recreation.
        outState.apply {
            putParcelable(NAME_FROM_CARD, mCurrencyModel)
            putString(NAME_MOUNT, moneyCount)
            putString(NAME_TO_CODE, currencyCode)
            putParcelable(NAME_BIND_BANK_CARD, switchAccountModel)
            putString(NAME_CARD_CODE, nameCode)
            putString(NAME_CNPF_NO, cardNo)
            putString(NAME_PWD, password)
            putString(NAME_CODE, cardCode)
        }
    }


}
