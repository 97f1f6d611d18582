/*
 * Collects the holder name, bank and card number for a new bank card and passes them to the
 * presenter. The tmp_pid value decides which id the card is created under, with
 * AccountUtils.getTcpId() as the fallback. On success, onCreateSuccess posts the bean built at
 * submit time as BankEvent(1, -1, bean) on the EventBus and closes the screen.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.setting.contract.BankCardCreateContract
import com.zennorel.lemapay.ui.setting.contract.impl.BankCardCreatePresenterImpl
import com.zennorel.lemapay.ui.setting.event.BankEvent
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_bank_card_create.*

import org.greenrobot.eventbus.EventBus

class CreateBankCardActivity : BaseMvpActivity<BankCardCreateContract.View, BankCardCreateContract.Presenter>(), BankCardCreateContract.View {
  companion object {
    fun startWithTmpPid(context: Context, tmpPid: String? = null) {
      val intent = Intent(context, CreateBankCardActivity::class.java)
      // The extra is stored even when tmpPid is null; onCreate then falls back to the account id.
      intent.putExtra("tmp_pid", tmpPid)
      context.startActivity(intent)
    }
  }

  override var mPresenter: BankCardCreateContract.Presenter = BankCardCreatePresenterImpl()

  override fun onCreateSuccess() {
    ToastUtils.showLong(R.string.add_success.getStringResource(this))
    val bus = EventBus.getDefault()
    bus.post(BankEvent(1, -1, bean))
    finish()
  }

  /**
   * It is set only in the click handler, so onCreateSuccess before any submit would throw
   * UninitializedPropertyAccessException.
   */
  lateinit var bean: BankCardBean

  override fun getLayoutResource(): Int {
    return R.layout.activity_bank_card_create
  }

  var tmpPid: String? = null
    private set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A value from the saved instance state takes precedence over the intent extra.
    tmpPid = savedInstanceState?.getString("tmp_pid") ?: intent.getStringExtra("tmp_pid")
    btnCreate.setOnClickListener {
      val name = etName.text.toString()
      val bank = etBank.text.toString()
      val number = etNumber.text.toString()
      // Fields are checked in the order name, bank, number, and the first empty one shows its hint
      // and stops the submit; whitespace-only text passes.
      if (name.isEmpty()) {
        ToastUtils.showLong(R.string.bank_card_username_hint)
        return@setOnClickListener
      }
      if (bank.isEmpty()) {
        ToastUtils.showLong(R.string.bank_card_bank_hint)
        return@setOnClickListener
      }
      if (number.isEmpty()) {
        ToastUtils.showLong(R.string.bank_card_number_hint)
        return@setOnClickListener
      }
      // The first field is an empty string and the fourth is the fixed value 2.
      bean = BankCardBean("", bank, number, 2, name)

      mPresenter.createBankCard(bean, tmpPid ?: AccountUtils.getTcpId())
    }
  }
}
