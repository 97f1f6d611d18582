/*
 * Shows one bank card that start() passes as the parcelable "bank_bean", along with its list
 * "position". The number is first masked to its last four digits, and ivLook switches between the
 * masked and the full number. The delete menu asks for confirmation and then calls the presenter's
 * deleteBankCard. The presenter reports success through onDelete, which posts a BankEvent carrying
 * the position and bean on the default EventBus and closes the screen.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.BankCardDeleteContract
import com.zennorel.lemapay.ui.setting.contract.impl.BankCardDeletePresenterImpl
import com.zennorel.lemapay.ui.setting.event.BankEvent
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import kotlinx.android.synthetic.main.activity_bank_card_detail.*
import org.greenrobot.eventbus.EventBus

class BankDetailActivity : BaseMvpActivity<BankCardDeleteContract.View, BankCardDeleteContract.Presenter>(), BankCardDeleteContract.View {
    /**
     * Stays -1 when the intent has no "position" extra, and onCreate then closes the screen.
     */
    private var position: Int = -1
    override var mPresenter: BankCardDeleteContract.Presenter = BankCardDeletePresenterImpl()
    private lateinit var bean: BankCardBean
    /**
     * False means the masked state: the cipher view is shown and only lastFourDigits is displayed.
     */
    private var cardVisible = false
    private var lastFourDigits: String = String()
    override fun getLayoutResource(): Int {
        return R.layout.activity_bank_card_detail
    }

    companion object {
        fun start(context: Context, bankCard: BankCardBean, position: Int) {
            context.startActivity(Intent(context, BankDetailActivity::class.java).putExtra("bank_bean", bankCard)
                    .putExtra("position", position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { it ->
            position = it.getIntExtra("position", -1)
            bean = it.getParcelableExtra("bank_bean")
            tvName.text = bean.user_name
            tvBank.text = bean.bank_name
            var last = bean.bank_card_no
            var length = last.length
            // The start index is clamped at zero, so for "6222021234" (length 10) start is 6 and
            // the text is "1234", while "123" (length 3) gives start 0 and is kept whole.
            val start = if (4 > length) {
                0
            } else {
                length - 4
            }
            lastFourDigits = last.substring(start, length)
            tvCardNumber.text = lastFourDigits
        }
        // finish() only asks for the activity to close, so the click listener below is still set.
        if (position < 0) {
            finish()
        }
        ivLook.setOnClickListener {
            if (cardVisible) {
                cipher.show()
                tvCardNumber.text = lastFourDigits
                ivLook.setImageResource(R.drawable.ic_password_hide)
                cardVisible = false
            } else {
                cipher.setGone()
                tvCardNumber.text = bean.bank_card_no
                ivLook.setImageResource(R.drawable.ic_password_visible)
                cardVisible = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.menu_bank_delete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called by the presenter after deleteBankCard succeeds; subscribers receive the deleted
     * card's position and bean.
     */
    override fun onDelete() {
        EventBus.getDefault().post(BankEvent(2, position, bean))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The confirmation dialog appears only when the card id converts to a number above zero;
        // otherwise selecting an item goes straight to the superclass.
        if (bean.id.toInt() > 0) {
            alertDialog(this) {
                setTitle(R.string.bank_card_delete_hint)
                positiveButton(R.string.common_confirm) {
                    // No result is handled here; success comes back through onDelete.
                    mPresenter.deleteBankCard(bean.id)
                }
                negativeButton(R.string.common_cancel) {
                    dismiss()
                }
                show()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
