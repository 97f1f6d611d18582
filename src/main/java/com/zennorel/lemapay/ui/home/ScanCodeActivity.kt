/*
 * A camera scan screen that turns each decoded string into an action. Both launch helpers ask for
 * the camera permission first. Results from the camera (through the base class) and from a picked
 * album image (through scanPic) both reach handleSuccess. There the result is either posted back
 * to the caller, passed to dispatchUrl, or matched against two card-code patterns and sent to the
 * presenter, whose success callback opens recharge confirmation. Unrecognised results show a
 * non-cancellable dialog whose OK button restarts scanning, and the menu toggles the flashlight
 * while isOpenFlashlight keeps the icon in step.
 */
package com.zennorel.lemapay.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.isDigits
import com.zennorel.core.util.PermissionPageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.BaseCaptureActivityV2
import com.zennorel.lemapay.common.utils.QRCodeDecoderUtil
import com.zennorel.lemapay.ext.dispatchUrl
import com.zennorel.lemapay.ui.chat.MeCodeActivity
import com.zennorel.lemapay.ui.home.contract.ScanCodeContract
import com.zennorel.lemapay.ui.home.contract.impl.ScanPresenterImpl
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.event.ResultEvent
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel
import com.zennorel.lemapay.ui.wealth.RechargeConfirmActivity
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.internal.utils.PathUtils

/**
 * Acts as its own ScanView, so the presenter's card-code results come back through
 * storedCardCodeURLSuccess and storedCardCodeURLFail.
 */
class ScanCodeActivity : BaseCaptureActivityV2<ScanCodeContract.ScanView, ScanCodeContract.ScanPresenter>(),
    ScanCodeContract.ScanView {

    override var mPresenter: ScanCodeContract.ScanPresenter = ScanPresenterImpl()

    private val mQrLineView: ImageView by bind(R.id.capture_scan_line)
    private val mTvPayCode: View by bind(R.id.tv_payment_code)
    private val mePaymentCode: View by bind(R.id.me_payment_code)
    private val meCodeLayout: View by bind(R.id.me_code_layout)
    private val tvMeCode: View by bind(R.id.tv_me_code)
    private val tvAlbumCode: View by bind(R.id.tv_album_code)
    private val tvAlbumCode2: View by bind(R.id.tv_album_code2)
    private val tvScanHint: TextView by bind(R.id.tv_scan_hint)

    /**
     * Starts false and flips on each menu selection; it is never read back from the camera, so it
     * only tracks toggles made on this screen.
     */
    private var isOpenFlashlight = false

    companion object {
        const val TAG = "ScanCodeActivity"
        /**
         * Despite its name, this key carries the showPayCode flag; initView reads it as
         * canPayment.
         */
        private const val SCAN_ADDFRIEND = "scan_add_friend"
        private const val SCAN_AUTO_WITH = "scan_auto_with"
        private const val SCANNER_REQUEST_CODE = 1112
        private const val SCAN_TYPE_CODE = "is_add_friend"

        /**
         * 扫码添加朋友
         */
        const val SCAN_TYPE_CODE_ADD_FRIEND = 1

        /**
         * 扫码核销
         */
        const val SCAN_TYPE_CODE_VERIFICATION = 2

        /**
         * With the defaults, the payment-code view is shown, results are handled here, and
         * scanTypeCode -1 matches neither type constant.
         */
        fun launch(mContext: Context, showPayCode: Boolean = true, autoWith: Boolean = true, scanTypeCode: Int = -1) {
            AndPermission.with(mContext).runtime().
                permission(Manifest.permission.CAMERA).
                onGranted { _ ->
                    Intent(mContext, ScanCodeActivity::class.java).apply {
                        putExtra(SCAN_ADDFRIEND, showPayCode)
                        putExtra(SCAN_AUTO_WITH, autoWith)
                        putExtra(SCAN_TYPE_CODE, scanTypeCode)
                    }.also { mContext.startActivity(it) }
                }
                .onDenied { list ->
                    checkAlwaysDeniedPermission(mContext, list)
                }.start()

        }



        /**
         * Shared by both launch helpers as their onDenied handler.
         */
        fun checkAlwaysDeniedPermission(
            context: Context,
            list: List<String>
        ) {
            // When AndPermission.hasAlwaysDeniedPermission returns true for the denied list, a non-cancellable dialog
            // offers the settings page. Otherwise only a toast is shown.
            if (AndPermission.hasAlwaysDeniedPermission(context, list)) {
                context.alertDialog {
                    setTitle(R.string.permission_camera_tip)
                    negativeButton(R.string.common_cancel)
                    positiveButton(R.string.go_to_setting) { PermissionPageUtils(context).openPermissionPage() }
                    setCancelable(false)
                    show()
                }
            } else {
                ToastUtils.showShort(getStringResource(R.string.hint_permission_fail, context))
            }
        }

        /**
         * No extras are put, so initView falls back to its defaults: payment code shown, autoWith
         * true, scanTypeCode -1.
         */
        fun launch(ft: Fragment) {
            AndPermission.with(ft).
                runtime().
                permission(Manifest.permission.CAMERA).
                onGranted { _ ->
                    Intent(ft.activity, ScanCodeActivity::class.java).also { ft.startActivityForResult(it, SCANNER_REQUEST_CODE) }
                }
                .onDenied { list ->
                    checkAlwaysDeniedPermission(ft.context!!, list)
                }.start()
        }
    }



    override fun getLayoutResource(): Int {
        return R.layout.scan_code_activity_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already false while the base class's
        // onCreate runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        // Scanning starts only after initView, so the views and launch options are already set
        // when results can arrive.
        startScanUnKnowPermission()
    }

    /**
     * When false, handleSuccess posts the raw result through ResultEvent instead of acting on it.
     * scanTypeCode is only compared with SCAN_TYPE_CODE_ADD_FRIEND here.
     */
    var autoWith = true
    var scanTypeCode = -1

    private fun initView() {
        toolbar?.apply {

            setNavigationIcon(ContextCompat.getDrawable(this@ScanCodeActivity, R.drawable.ic_nav_back_white))

        }
        toolbar_title?.apply {
            setTextColor(com.zennorel.core.ext.getColor(R.color.white))
        }

        toolbar?.apply {
            setBackgroundColor(com.zennorel.core.ext.getColor(R.color.black))
        }

        // The authority is checked here and again inside gotoPayment, so the payment screen opens
        // only when both checks pass.
        mTvPayCode.setOnClickListener {
            if(AuthorityUtil.getInstance().hasPayAuthority()){
                gotoPayment()
            }
        }
        // X stays fixed while Y moves from -0.8 to 0.8 of the parent's height, so the line sweeps
        // the middle of the frame.
        val animation = TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_PARENT, -0.8f, Animation.RELATIVE_TO_PARENT, 0.8f)
        animation.duration = 2000
        // A repeat count of -1 repeats forever, and RESTART jumps the line back to the top after
        // each 2000 ms linear pass.
        animation.repeatCount = -1
        animation.repeatMode = Animation.RESTART
        animation.interpolator = LinearInterpolator()
        mQrLineView.animation = animation


        // With no intent, or no extra, each option takes the same default as launch.
        val canPayment = intent?.getBooleanExtra(SCAN_ADDFRIEND, true) ?: true
        autoWith = intent?.getBooleanExtra(SCAN_AUTO_WITH, true) ?: true
        scanTypeCode = intent?.getIntExtra(SCAN_TYPE_CODE, -1) ?: -1
        if(scanTypeCode == SCAN_TYPE_CODE_ADD_FRIEND){
            setTitle(R.string.chat_add_friend)
            tvScanHint.setText(R.string.scan_add_friend_hint)
        }
        // Exactly one of the two layouts is visible: the payment-code view when canPayment is
        // true, the personal-code layout otherwise.
        mePaymentCode.setVisible(canPayment)
        meCodeLayout.setVisible(!canPayment)
        tvMeCode.setOnClickListener {
            gotoMeCode()
        }
        tvAlbumCode.setOnClickListener {
            gotoAlbum()
        }
        tvAlbumCode2.setOnClickListener {
            gotoAlbum()
        }
    }

    private fun gotoAlbum(){
       // The picked images come back through accpetLocalPics, which reads only the first Uri.
       openLocalPics(1)
    }


    private fun gotoMeCode(){
        MeCodeActivity.start(this)
    }


    private fun gotoPayment(){
        if(AuthorityUtil.getInstance().hasPayAuthority()){
            PayBusinessActivity.start(this)
            finish()
        }

    }

    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
        if (obtainResult.isNotEmpty()) {
            // The path lookup runs after a 1000 ms delay. If the Uri cannot be resolved to a path,
            // the user gets the same invalid-code toast as a failed decode.
            delayFunc(1000){
                val path = PathUtils.getPath(this, obtainResult.first())
                if (path == null) ToastUtils.showShort(getStringResource(R.string.qr_code_is_invalid, this)) else scanPic(path)
            }
        }
    }

    /**
     * A null result, a result with success false, and any exception all end in the same
     * invalid-code toast. Only a successful decode reaches handleSuccess.
     */
    private fun scanPic(fileUrl: String) {
        try {
            val rawResult = QRCodeDecoderUtil().DecoderBitmap(fileUrl)
            if(rawResult == null || !rawResult.success){
                ToastUtils.showShort(getStringResource(R.string.qr_code_is_invalid, this))
            }else {
                this.handleSuccess(rawResult.decodedData)
            }
        } catch (e: Exception) {
            ToastUtils.showShort(getStringResource(R.string.qr_code_is_invalid, this))
            e.printStackTrace()
        }
    }

    override fun handleSuccess(result: String?) {
        // The camera is stopped first so no further results arrive while this one is handled;
        // errorDialog restarts it.
        stopScan()
        vibrate()
        // A null result skips this branch even when autoWith is false. It then fails both card
        // patterns and ends in the invalid-code dialog.
        if (!autoWith && result != null){
            // 不直接处理结果，交给调用方
            ResultEvent.postEvent(result)
            delayFunc(800){
                this.finish()
            }
            return
        }
        // dispatchUrl is only tried when autoWith is true. If it returns false, the string still
        // goes on to the card-code checks below.
        if (!result.isNullOrEmpty() && autoWith && result.dispatchUrl(this)) {
            delayFunc(800){
                this.finish()
            }
        } else {
            var isStaredCard = false
            val reg = "([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=card_code&code=[\\s\\S+].*"

            if(!result.isNullOrEmpty() && reg.toRegex().matches(result)) {
                isStaredCard = true
                mPresenter.storedCardCodeURL(result)

            }else {
                // At least one character must follow 900001, so the bare string 900001 falls
                // through to the error dialog.
                val reg = "900001[\\s\\S+].*"
                if(!result.isNullOrEmpty() && reg.toRegex().matches(result)) {
                    isStaredCard = true
                    // Only the leading 900001 is dropped. For example, 9000011900001 becomes
                    // 1900001.
                    val cardCode = result.removePrefix("900001")
                    mPresenter.cardCode(cardCode)

                }
            }
            // An 18-character result that passes isDigits gets the payment-code message instead of
            // the generic one. For example, 123456789012345678 gets the payment-code message.
            if(!isStaredCard) {
                errorDialog(
                    getStringResource(
                        if (result != null && result.length == 18 && result.isDigits()) R.string.toast_pay_code_payment
                        else R.string.qr_code_is_invalid, this
                    )
                )
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way to leave it. OK restarts scanning,
     * which handleSuccess stopped.
     */
    private fun errorDialog(result: String){
        alertDialog {
            setTitle(result)
            positiveButton(android.R.string.ok) { startScanUnKnowPermission() }
            setCancelable(false)
            show()
        }
    }

    private fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // A single 200 ms buzz to confirm that a result was read.
        vibrator.vibrate(200)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_flashlight, menu)
        return true
    }



    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_flashlight)?.apply {
            // The icon follows isOpenFlashlight, so it shows the new state once
            // invalidateOptionsMenu triggers this method.
            setIcon(if(!isOpenFlashlight) R.drawable.ic_flashlight_close else R.drawable.ic_flashlight_open)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item id is not checked: a selected item toggles the light, flips the flag, and
        // invalidateOptionsMenu redraws the icon through onPrepareOptionsMenu.
        mCameraManager.switchLight()
        isOpenFlashlight = !isOpenFlashlight
        invalidateOptionsMenu()

        return super.onOptionsItemSelected(item)

    }

    override fun storedCardCodeURLSuccess(model: StoredRechargeInfoModel) {
        val amount = model.amount
        val currency = model.currency_code
        val name_code = model.name_code
        // TextUtils.isEmpty is true for both null and "", so a missing card_no, pwd or card_code
        // is passed on as an empty string.
        val card_no = if(TextUtils.isEmpty(model.card_no))  ""  else  model.card_no
        val pwd = if(TextUtils.isEmpty(model.pwd))  ""  else  model.pwd
        val card_code = if(TextUtils.isEmpty(model.card_code))  ""  else  model.card_code
        val currencyModel = CurrencyModel(getStringResource(R.string.stored_value_card, this), "STORED")
        // The recharge screen receives a stored-value-card currency with code STORED, and null is
        // passed in its fifth position. This screen finishes right after starting it.
        RechargeConfirmActivity.start(this, currencyModel, amount, currency, null, name_code, card_no, pwd, card_code)
        this.finish()
    }

    override fun storedCardCodeURLFail(msg: String) {
        // The presenter's message becomes the dialog title, and OK resumes scanning.
        errorDialog(msg)
    }
}
