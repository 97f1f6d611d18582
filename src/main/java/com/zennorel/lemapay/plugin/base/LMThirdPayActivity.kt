/*
 * Specialises the pay-confirmation screen for requests coming from another app. IntentBuilder
 * packs the caller package, command type, sign data and any order models into an intent.
 * setupIntent restores them, preferring saved state, and onCreate shows the first model present.
 * After the base list setup, the request for the command type is sent again. getPayObservable
 * picks the payment endpoint from the command type. Success opens PayThirdSuccessActivity, while
 * back and cancel report errUserCancel to the caller. Command types 2, 3 and 4 match those handled
 * by LMPayTransitionActivity.
 */
package com.zennorel.lemapay.plugin.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.pay.LMPayConfirmActivity
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.google.gson.JsonObject
import io.reactivex.Observable

class LMThirdPayActivity : LMPayConfirmActivity() {
    /**
     * These are filled in setupIntent. A command type outside 2 to 4 sends no request and produces
     * no pay observable.
     */
    private var thirdPackageName = ""
    private var commandType = 0
    private var signData: String = ""
    private var queryOrder: OrderQueryModel? = null
    private var lebeiOrder: OrderLebeiModel? = null
    private var frozenOrder: OrderFrozenModel? = null

    /**
     * Command 2 creates an order for getPayUid(), 3 queries it and 4 cancels it. Any other value
     * does nothing.
     */
    private fun requestPayByType() {
        when (commandType) {
            2 -> {
                mPresenter.createHelperOrder(signData, getPayUid())
            }
            3 -> {
                mPresenter.queryHelperOrder(signData)
            }
            4 -> {
                mPresenter.cancelHelperOrder(signData)
            }
        }
    }

    /**
     * Each command maps to one endpoint: 2 to payOrder, 3 to creditGetout and 4 to freezeCredit,
     * while other values give null. For example, commandType 3 sends the password, the pay token,
     * getPayUid() and signData to creditGetout.
     */
    override fun getPayObservable(
        pws: String?, pay_token: String?
    ): Observable<ResultBean<JsonObject>>? = when (commandType) {
        // Only payOrder also sends the pay type and pay mode.
        2 -> ApiManager.thirdPayService
            .payOrder(pws, pay_token, getPayType(), getPayMode(), getPayUid(), signData)
        3 -> ApiManager.thirdPayService
            .creditGetout(pws, pay_token, getPayUid(), signData)
        4 -> ApiManager.thirdPayService
            .freezeCredit(pws, pay_token, getPayUid(), signData)
        else -> null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The checks run in order, so a query model wins over a Lebei model, which wins over a
        // frozen model. With none set, the screen finishes.
        when {
            queryOrder != null -> showOrderQuery(queryOrder!!)
            lebeiOrder != null -> showLebeiOrder(lebeiOrder!!)
            frozenOrder != null -> showFrozenOrder(frozenOrder!!)
            else -> finish()
        }
    }

    override fun onPaySuccess(result: ResultBean<JsonObject>) {
        // The response data is turned into its JSON text and passed on with the command type,
        // caller package and payer id. This screen then finishes so that back does not return to
        // it.
        val data = result.data.toString()
        PayThirdSuccessActivity.launch(this, data, commandType, thirdPackageName, getPayUid())
        finish()
    }

    override fun onBackPressed() {
        // This override does not call super. Back is turned into an errUserCancel report to the
        // caller package, with no data.
        ThirdPluginUtil.create().setPackageName(thirdPackageName)
            .setErrorCode(PayErrCode.errUserCancel)
            .setThirdType(commandType)
            .setData("")
            .launchBackToThirdApp(this)
    }

    override fun onCancel() {
        // A cancel first runs the base handling, then follows the same report-back path as the
        // back button.
        super.onCancel()
        onBackPressed()
    }

    override fun setList() {
        super.setList()
        // The request for the command type is sent after the base list setup has finished.
        requestPayByType()
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Each value is taken from the saved bundle first, then from the intent extra, and finally
        // falls back to the current field.
        thirdPackageName = savedInstanceState?.getString("_mmessage_appPackage") ?: intent?.getStringExtra("_mmessage_appPackage") ?: thirdPackageName
        // getInt returns 0 when the key is absent. So whenever a saved bundle exists, the command
        // type comes from the bundle and the intent extra is not read.
        commandType = savedInstanceState?.getInt("_lmapi_command_type") ?: intent?.getIntExtra("_lmapi_command_type", commandType) ?: commandType
        signData = savedInstanceState?.getString("_lmapi_sign_content_json_data") ?: intent?.getStringExtra("_lmapi_sign_content_json_data") ?: signData
        // These model keys are the same ones fillIntent writes. If a key is absent in both the
        // bundle and the intent, the field becomes null.
        queryOrder = savedInstanceState?.getParcelable("order_query_model") ?: intent.getParcelableExtra("order_query_model")
        lebeiOrder = savedInstanceState?.getParcelable("order_lebei_model") ?: intent.getParcelableExtra("order_lebei_model")
        frozenOrder = savedInstanceState?.getParcelable("order_frozen_model") ?: intent.getParcelableExtra("order_frozen_model")
    }

    /** 去掉页面切换动画 */
    override fun onPause() {
        // Zero animations are set before the base pause runs.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the three scalar values under the keys that setupIntent reads first.
        outState.putString("_mmessage_appPackage", thirdPackageName)
        outState.putInt("_lmapi_command_type", commandType)
        outState.putString("_lmapi_sign_content_json_data", signData)
    }

    companion object {
        /**
         * The setters are chainable. Nothing is checked until start builds the intent.
         */
        class IntentBuilder(private val context: Context) {
            private var thirdPackageName = ""
            private var commandType = 0
            private var signData: String = ""

            private var queryOrder: OrderQueryModel? = null
            private var lebeiOrder: OrderLebeiModel? = null
            private var frozenOrder: OrderFrozenModel? = null

            fun setThirdPackageName(packageName: String): IntentBuilder {
                this.thirdPackageName = packageName
                return this
            }

            fun setCommandType(commandType: Int): IntentBuilder {
                this.commandType = commandType
                return this
            }

            fun setSignData(data: String): IntentBuilder {
                this.signData = data
                return this
            }

            fun setQueryOrder(order: OrderQueryModel): IntentBuilder {
                this.queryOrder = order
                return this
            }

            fun setLebeiOrder(order: OrderLebeiModel): IntentBuilder {
                this.lebeiOrder = order
                return this
            }

            fun setFrozenOrder(order: OrderFrozenModel): IntentBuilder {
                this.frozenOrder = order
                return this
            }

            private fun fillIntent(intent: Intent) {
                // Validation runs before any extra is written. Models that were never set are left
                // out, which leaves them null in setupIntent.
                validate()
                intent.putExtra("_mmessage_appPackage", thirdPackageName)
                intent.putExtra("_lmapi_command_type", commandType)
                intent.putExtra("_lmapi_sign_content_json_data", signData)

                queryOrder?.let {
                    intent.putExtra("order_query_model", it)
                }

                lebeiOrder?.let {
                    intent.putExtra("order_lebei_model", it)
                }

                frozenOrder?.let {
                    intent.putExtra("order_frozen_model", it)
                }
            }

            private fun validate() {
                // check throws IllegalStateException when either string is empty. For example,
                // calling setSignData("") and then start() throws before any activity is started.
                check(this.thirdPackageName.isNotEmpty()) { "thirdPackageName must not be null" }
                check(this.signData.isNotEmpty()) { "signData must not be null" }
            }

            private fun buildIntent(): Intent {
                val intent = Intent(context, LMThirdPayActivity::class.java)
                fillIntent(intent)
                return intent
            }

            fun start() {
                val intent = buildIntent()
                // A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added
                // for it.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

}
