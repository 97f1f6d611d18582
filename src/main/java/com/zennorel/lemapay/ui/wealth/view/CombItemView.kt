/*
 * Shows one wallet row with a checkbox and an amount field, and writes the user's edits back into
 * the bound `CombinationWallestModel`. The view is its own TextWatcher and click listener, so
 * typing and tapping both change the model's `inputMoney` and `check`. Typed amounts are capped at
 * the limit string passed to `setAmount`, and the checkbox follows the amount: a positive value
 * checks it and zero unchecks it. `bind` must run before any text change or click, because both
 * read the lateinit model.
 */
package com.zennorel.lemapay.ui.wealth.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CombinationWallestModel
import com.blankj.utilcode.util.ToastUtils

class CombItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextWatcher,
    View.OnClickListener {

    /**
     * Reading this before `bind` throws UninitializedPropertyAccessException, even from the text
     * watcher.
     */
    private lateinit var mCombinationWallestModel: CombinationWallestModel

    val itemModel: CombinationWallestModel
        get() = mCombinationWallestModel

    /**
     * 转入金额输入框
     */
    private val editAmount by lazy { findViewById<XEditText>(R.id.tv_amount) }

    /**
     * 钱包名称
     */
    private val tvWalletName by lazy { findViewById<TextView>(R.id.tv_wallet_name) }

    /**
     * 钱包余额
     */
    private val tvWalletBalance by lazy { findViewById<TextView>(R.id.tv_wallet_balance) }

    /**
     * 钱包选择器
     */
    private val cbWallet by lazy { findViewById<CheckBox>(R.id.cb_wallet) }

    /**
     * 账户限额
     */
    private var amount: String = ""

    /**
     * Inflating with attachToRoot true makes the row's views children of this frame, so the lazy
     * `findViewById` lookups resolve against it.
     */
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_combination_wallet,
            this, true
        )
        // Taps on the text area and on the checkbox both reach `onClick` and toggle the same
        // state.
        view.findViewById<View>(R.id.text_layout).setOnClickListener(this)
        view.findViewById<CheckBox>(R.id.cb_wallet).setOnClickListener(this)
        editAmount.addTextChangedListener(this)
    }

    fun bind(item: CombinationWallestModel) {
        // The model is assigned first because `setAmount` sets text, which fires
        // `afterTextChanged`, and that reads and writes the model.
        mCombinationWallestModel = item
        tvWalletName.text = item.name
        tvWalletBalance.text = R.string.wallet_balance.getFormattedString(
            context,
            item.display_name.replace(item.currency_code, "")
        )
        cbWallet.isChecked = item.check
        setAmount(item.amount,item.inputMoney)
    }

    fun setAmount(amount: String, value: Double) {
        this.amount = amount
        when {
            // A zero amount shows an empty field rather than "0.0". Other values use
            // Double.toString, so 12.5 shows as "12.5".
            value == 0.0 -> {
                editAmount.setText("")
            }
            else -> {
                editAmount.setTextWithCursor(value.toString())
            }
        }
    }


    override fun afterTextChanged(s: Editable?) {
        // Commas are removed before parsing, so "1,200.5" becomes 1200.5, and a null Editable
        // counts as 0.0.
        val dBalance = s?.toString()?.replace(",", "")?.toDoubleOrZero() ?: 0.0
        // With a limit of "500", typing 600 resets the text to "500" and shows a toast. The reset
        // fires this method again with 500, which is not above the limit, so it does not loop.
        if (dBalance > amount.toDoubleOrZero()) {
            editAmount.setTextWithCursor(amount)
            ToastUtils.showShort(
                R.string.only_input_current_max_money.getStringResource(
                    context
                )
            )
            mCombinationWallestModel.inputMoney = amount.toDoubleOrZero()
        } else {
            mCombinationWallestModel.inputMoney = dBalance
        }
        val checked = cbWallet.isChecked

        // A negative or zero amount unchecks the wallet, and any positive amount checks it.
        if (dBalance > 0) {
            if (!checked) {
                mCombinationWallestModel.check = true
                cbWallet.isChecked = true
            }
        } else if (checked) {
            mCombinationWallestModel.check = false
            cbWallet.isChecked = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.text_layout, R.id.cb_wallet -> {
                mCombinationWallestModel.check = !mCombinationWallestModel.check
                cbWallet.isChecked = mCombinationWallestModel.check
                // Clearing the text re-enters `afterTextChanged` with 0, which leaves the wallet
                // unchecked, and `inputMoney` is reset to match.
                if (!mCombinationWallestModel.check) {
                    editAmount.setText("")
                    mCombinationWallestModel.inputMoney = 0.0
                }
            }
        }
    }
}//CombItemView's end
