/*
 * Shows a pay code full screen as a barcode with its text, keeping the screen on at maximum
 * brightness. The code comes from the "pay_code" extra at creation and is replaced whenever a
 * BarcodeEvent arrives on the event bus. The screen closes on a tap anywhere on the root layout or
 * when a socket event of type 200003 arrives. It subscribes to the bus in onCreate and
 * unsubscribes in onDestroy. A warning panel stays visible until it is dismissed once, and that
 * choice is kept in SPUtils.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.keepScreenOnMaxBrightness
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.ui.pay.model.BarcodeEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.SPUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 使用横屏显示付款码
 */
class PayBusinessHorizontalActivity : BaseUnMvpActivity() {

    val ivBarCode            by bind<ImageView>(R.id.iv_barcode)
    val tvPayCode            by bind<TextView>(R.id.tv_pay_code)
    val lltWarning           by bind<View>(R.id.llt_warning)
    val tvWarning            by bind<View>(R.id.tv_warning)

    /** Set when the screen is created; nothing in the app reads it. */
    private var isSupportFullScreenShowPicture = false

    private fun initView() {
        val spUtils = SPUtils.getInstance()
        if(spUtils.getBoolean("sp_show_pay_warning", true)) {
            lltWarning.show()
            tvWarning.setGone()
        } else {
            lltWarning.setGone()
            tvWarning.show()
        }
        findViewById<View>(R.id.btn_i_know).setOnClickListener {
            findViewById<View>(R.id.llt_warning).setGone()
            findViewById<View>(R.id.tv_warning).show()
            spUtils.put("sp_show_pay_warning", false)
        }
        // A tap anywhere on the root closes the screen.
        findViewById<View>(R.id.root_layout).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutResource() = R.layout.activity_pay_business_horizontal

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBarcodeEvent(event: BarcodeEvent) {
        // Draws the barcode at 300 by 80 converted through toPixelSize, the same size used in
        // onCreate.
        ivBarCode.setImageBitmap(QRCodeCreateUtil.creatBarcode(event.pay_code,
            300.toPixelSize(), 80.toPixelSize()))
        tvPayCode.text = event.pay_code
        // Writing the new code back into the intent keeps the extra that onCreate reads in step
        // with the code on screen.
        intent.putExtra("pay_code", event.pay_code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is set before super.onCreate, so it applies before the layout is
        // attached.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        isSupportFullScreenShowPicture = true
        // The barcode is drawn from the extra on first creation and when restoring from
        // saved state.
        val payCode = intent.getStringExtra("pay_code")
        ivBarCode.setImageBitmap(QRCodeCreateUtil.creatBarcode(payCode,
            300.toPixelSize(), 80.toPixelSize()))
        tvPayCode.text = payCode

        initView()
        // Registration comes after the views are filled, so an incoming BarcodeEvent overwrites
        // the first code rather than racing it.
        EventBusCompat.registerSubscriber(this)
        keepScreenOnMaxBrightness()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: SocketDataEvent) {
        // 200003: payment completed push
        if(event.type == 200003) {
            finish()
        }
    }

    companion object {
        fun start(activity: FragmentActivity, payCode: String) {
            val intent = Intent(activity, PayBusinessHorizontalActivity::class.java)
            intent.putExtra("pay_code", payCode)
            activity.startActivity(intent)
            // Passing 0 for both animations switches off the transition into this screen.
            activity.overridePendingTransition(0, 0)
        }
    }
}
