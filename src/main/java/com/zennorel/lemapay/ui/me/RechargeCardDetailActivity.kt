/*
 * Shows the details of one recharge card: amount, status, validity text, card number, a hidden
 * code and a QR image. onCreate reads the card id, then initUI secures the window and subscribes
 * to the event bus. initData then asks the presenter to load the card, and the presenter answers
 * through getRechargeCardDetailSuccess, which fills the views. The code appears as asterisks of
 * equal length until the eye icon toggles it. A successful recharge event for this card triggers a
 * reload and a confirmation dialog. The subscription is dropped in onDestroy.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.contract.RechargeCardDetailContract
import com.zennorel.lemapay.ui.me.contract.impl.RechargeCardDetailImpl
import com.zennorel.lemapay.ui.me.model.RechargeCardDetailModel
import com.zennorel.lemapay.ui.storedvaluecard.model.RechargeCardSuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_recharge_card_detail)
@Presenter(className = RechargeCardDetailImpl::class)
class RechargeCardDetailActivity :
        BaseMvpActivity<RechargeCardDetailContract.View, RechargeCardDetailContract.Presenter>(),
        RechargeCardDetailContract.View {

    private val tvAmount: TextView by bind<TextView>(R.id.tv_amount)
    private val tvState: TextView by bind<TextView>(R.id.tv_state)
    private val ivQrCode: ImageView by bind<ImageView>(R.id.iv_qr_code)
    private val tvValidDate: TextView by bind<TextView>(R.id.tv_valid_date)
    private val tvNum: TextView by bind<TextView>(R.id.tv_num)
    private val tvCode: TextView by bind<TextView>(R.id.tv_code)
    private val ivShowCode: ImageView by bind<ImageView>(R.id.iv_show_code)

    /**
     * Starts false, so the code is masked until the user taps the icon.
     */
    private var showCode = false

    /**
     * codeNum holds the real code, and secretCode holds one asterisk per character of it; both are
     * replaced on each load.
     */
    private var codeNum = ""
    private var secretCode = ""

    /**
     * Identifies the card for the presenter and is matched against event.cardNo.
     */
    private var cardId = ""

    private fun initData() {
        mPresenter.loadRechargeCardDetail(cardId)
    }

    private fun initListener() {
        ivShowCode.setOnClickListener {
            showCode = !showCode
            setCodeVisibility()
        }
    }

    private fun initUI() {
        // FLAG_SECURE stops screenshots and screen recording of this window, which shows the card
        // code and QR image.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setStatusThemeColor()
        // Must stay paired with unregisterSubscriber in onDestroy.
        EventBusCompat.registerSubscriber(this)
        // Both strings are still empty here, so the code field stays blank until the detail
        // arrives.
        setCodeVisibility()
    }

    private fun loadQrCode(bitMap: Bitmap) {
        ivQrCode.setImageBitmap(bitMap)
    }

    /**
     * For example, a length of 6 gives "******", and a length of 0 leaves an empty string.
     */
    private fun setCodeLength(length: Int) {
        secretCode = ""
        for (it in 0 until length) {
            secretCode += "*"
        }
    }

    /**
     * Picks the text and the eye icon from showCode. It is called after every toggle and every
     * load, so the field always matches the current state.
     */
    private fun setCodeVisibility() {
        if (showCode) {
            tvCode.text = codeNum
            ivShowCode.setImageResource(R.drawable.x_et_svg_ic_show_password_24dp)
        } else {
            tvCode.text = secretCode
            ivShowCode.setImageResource(R.drawable.x_et_svg_ic_hide_password_24dp)
        }
    }

    private fun showRechargeSuccessDialog() {
        alertDialog {
            setTitle(R.string.str_recharge_success)
            positiveButton(R.string.confirm) {

            }
            show()
        }
    }

    override fun getRechargeCardDetailSuccess(model: RechargeCardDetailModel) {
        // For example, amount 100 with currency code USD shows "100 USD".
        tvAmount.text = "${model.amount} ${model.currency_code}"
        tvState.text = model.status_text
        tvValidDate.text = model.data_text
        tvNum.text = model.card_no
        // codeNum must be set before setCodeLength and setCodeVisibility, because both read it.
        codeNum = model.pwd
        setCodeLength(codeNum.length)
        setCodeVisibility()
        loadQrCode(model.qrCodeBitmap)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate runs, so the base activity's setup already sees the
        // value; initUI applies setStatusThemeColor instead.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // Prefers the saved id after recreation, otherwise takes it from the launching intent.
        cardId = savedInstanceState?.getString(CARD_ID) ?: intent.getStringExtra(CARD_ID)
        initUI()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeCardSuccessEvent(event: RechargeCardSuccessEvent) {
        // Ignores failed events and those for other cards; a match reloads the detail to show the
        // new amount, then confirms with a dialog.
        if (event.isSuccess() && event.cardNo == cardId) {
            initData()
            showRechargeSuccessDialog()
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CARD_ID, cardId)
    }
    companion object {
        /**
         * This key is shared by start, onCreate and onSaveInstanceState.
         */
        const val CARD_ID = "card_id"
        fun start(context: Context, cardId: String) {
            val intent = Intent(context, RechargeCardDetailActivity::class.java)
            intent.putExtra(CARD_ID, cardId)
            context.startActivity(intent)
        }
    }

}
