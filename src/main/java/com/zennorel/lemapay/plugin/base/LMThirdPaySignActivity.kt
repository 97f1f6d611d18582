/*
 * Runs a signing page opened on behalf of another app and sends the outcome back to it.
 * IntentBuilder packs the caller's package, command type, sign JSON and an optional sign model
 * into extras. setupIntent reads these back, preferring saved state, and the overridden
 * observables pass the sign JSON and tempPid to the third-pay service. After a successful sign,
 * the page shows a success view, and both its button and the back key return the stored result
 * through ThirdPluginUtil. Before success, the back key asks for confirmation and reports a
 * user-cancel code.
 */
package com.zennorel.lemapay.plugin.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.plugin.view.PaySignSuccessView
import com.zennorel.lemapay.ui.pay.PaySignDetailActivity
import com.zennorel.lemapay.ui.pay.model.PaySignModel
import com.zennorel.lemapay.ui.pay.model.PaySignResultModel
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class LMThirdPaySignActivity : PaySignDetailActivity() {

    /**
     * Null until onPaySuccess runs. It decides whether the back key cancels or returns the result,
     * and it is saved as JSON across recreation.
     */
    private var successResult: ResultBean<PaySignResultModel>? = null
    private var appPackage: String = ""
    private var commandType = 0
    private var signContentJson = ""

    override fun getPaySuccessHint(): String {
        return getString(R.string.hint_check_success)
    }

    override fun getPayingHint(): String {
        return getString(R.string.hint_check_password)
    }

    override fun getSignObservable(): Observable<ResultBean<PaySignModel>> {
        return ApiManager.thirdPayService.getSignInfo(co_data = signContentJson, tmp_pid = tempPid)
    }

    override fun getPayObservable(
        pws: String?,
        pay_token: String?
    ): Observable<ResultBean<PaySignResultModel>>? {
        // The per-time and per-day limits come from the loaded sign model, so mPaySignModel must
        // be set before a password is submitted.
        return ApiManager.thirdPayService.autoPaySign(
            pay_password = pws, pay_token = pay_token,
            limit_per_time = mPaySignModel.once_amount,
            limit_per_day = mPaySignModel.per_day_amount,
            co_data = signContentJson,
            tmp_pid = tempPid
        )
    }

    /**
     * super is not called, so the back key never closes the page on its own: it either asks first
     * or hands control back to the calling app.
     */
    override fun onBackPressed() {
        successResult.let {
            if (it == null) {
                showAlert()
            } else {// 已经签约完成,点击回退回商家app
                sendResult(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSwipeBackEnable = false
        // Signed before a recreation: the signed view comes back with the saved result.
        successResult?.let { onPaySuccess(it) }
    }

    /**
     * Copies the server code, message and JSON-encoded data into the callback for the package and
     * command type that started this page.
     */
    private fun sendResult(result: ResultBean<PaySignResultModel>?) {
        if (result == null) return
        ThirdPluginUtil.create()
                .setPackageName(appPackage)
                .setErrorCode(result.code)
                .setThirdType(commandType)
                .setData(GsonUtil.toJson(result.data))
                .setErrStr(result.msg)
                .launchBackToThirdApp(this)
    }

    //弹出提示框,确定用户是否要返回
    private fun showAlert() {
        // Only the positive button reports errUserCancel with empty data. The negative button just
        // closes the dialog and leaves the sign page as it was.
        alertDialog {
            setTitle(R.string.sure_to_exit)
            positiveButton(R.string.exit) {
                ThirdPluginUtil.create()
                    .setPackageName(appPackage)
                    .setErrorCode(PayErrCode.errUserCancel)
                    .setThirdType(commandType)
                    .setData("")
                    .launchBackToThirdApp(this@LMThirdPaySignActivity)
            }
            negativeButton { }
            show()
        }
    }

    /**
     * Storing the result first makes later back presses, and a recreated page, return this result
     * instead of asking to cancel.
     */
    override fun onPaySuccess(result: ResultBean<PaySignResultModel>) {
        //签约成功
        successResult = result //获取签约信息
        supportActionBar?.setDisplayHomeAsUpEnabled(false) //不显示back
        isSwipeBackEnable = false //不可侧滑回退
        // Clears the sign form from the layout, so the success view is the only content left.
        mLoadDataLayout?.removeAllViews()
        val paySignSuccessView = PaySignSuccessView(this)
        mLoadDataLayout?.addView(paySignSuccessView)
        paySignSuccessView.setOnBtnClickListener(object : PaySignSuccessView.OnBtnClickListener {
            //完成, 返回到商家app
            override fun onBtnClick() {
                sendResult(result)
            }

        })
    }

    override fun setList() {
        showSignInfo(model = mPaySignModel)
    }

    /**
     * Each value is taken from saved state first, then from the launching intent, then from the
     * current field.
     */
    override fun setupIntent(savedInstanceState: Bundle?) {
        appPackage =
            savedInstanceState?.getString("_mmessage_appPackage")
                    ?: intent?.getStringExtra("_mmessage_appPackage")
                    ?: appPackage

        // Bundle.getInt returns 0 for a missing key, so when a saved bundle exists the intent
        // extra is not read.
        commandType = savedInstanceState?.getInt("_lmapi_command_type")
                ?: intent?.getIntExtra("_lmapi_command_type", commandType)
                ?: commandType

        signContentJson =
            savedInstanceState?.getString("_lmapi_sign_content_json_data")
                    ?: intent?.getStringExtra("_lmapi_sign_content_json_data")
                            ?: signContentJson
        // Gson returns null for a null string or for "null", so a fresh launch, or a save made
        // before success, leaves successResult null.
        successResult = GsonUtil.getGson().fromJson(savedInstanceState?.getString("sign_result"),
            object : TypeToken<ResultBean<PaySignResultModel>>() {}.type)
        // onSaveInstanceState never writes sign_model, so after recreation it comes from the
        // intent. If neither source has it, the page finishes and setup stops.
        mPaySignModel =
            savedInstanceState?.getParcelable("sign_model")
                    ?: intent?.getParcelableExtra("sign_model")
                            ?: return finish()

        // A null tmp_id leaves tempPid and switchAccount as inherited, and they are still passed
        // to getSignInfo and paySign.
        mPaySignModel.tmp_id?.let {
            tempPid = it
            switchAccount = SwitchAccountUtils.getChangeAccount(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("_mmessage_appPackage", appPackage)
        outState.putInt("_lmapi_command_type", commandType)
        outState.putString("_lmapi_sign_content_json_data", signContentJson)
        outState.putString("sign_result", GsonUtil.toJson(successResult))
    }

    companion object {

        /**
         * Only the package name and the sign data are required. The command type defaults to 0,
         * and the sign model is attached only when it was set.
         */
        class IntentBuilder(private val context: Context) {
            private var signModel: PaySignModel? = null
            private var packageName = ""
            private var commandType = 0
            private var signData = ""


            /**
             * 设置包名 需要回调的包名
             */
            fun setPackageName(packageName: String): IntentBuilder {
                this.packageName = packageName
                return this
            }

            fun setCommandType(commandType: Int): IntentBuilder {
                this.commandType = commandType
                return this
            }

            fun setSignModel(order: PaySignModel): IntentBuilder {
                signModel = order
                return this
            }

            /**
             * 签约信息
             */
            fun setSignData(data: String): IntentBuilder {
                signData = data
                return this
            }

            /**
             * Fails at build time, before anything starts, when either required value is empty.
             */
            private fun validateArgs() {
                if (packageName.isEmpty()) {
                    throw IllegalStateException("thirdPackageName must not be null")
                }
                if (signData.isEmpty()) {
                    throw IllegalStateException("signData must not be null")
                }
            }

            private fun fillExtras(intent: Intent) {
                validateArgs()
                intent.putExtra("_mmessage_appPackage", packageName)
                intent.putExtra("_lmapi_command_type", commandType)
                intent.putExtra("_lmapi_sign_content_json_data", signData)
                signModel?.let {
                    intent.putExtra("sign_model", it)
                }
            }

            /**
             * A new Intent is built and checked on every access, so the values set last are the
             * ones used.
             */
            private val intent
                get() = Intent(context, LMThirdPaySignActivity::class.java).apply {
                    fillExtras(this)
                }

            fun start() {
                val intent = intent
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, for example when starting from an application or service
                // context.
                if ((context !is Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
