/*
 * Lets the user enter a phone number with an area code and bind it to the account, returning the
 * bound number to the calling screen. Tapping tv_change stores the number and area code and calls
 * the presenter's checkPhone. The presenter's onBindPhoneFail callback then opens
 * VerifyCode2Activity with those stored values and the change type. A result with request code 175
 * that carries verify_code triggers bindPhone, and onBindPhoneSuccess hands the number back with
 * RESULT_OK. Subclasses can change the change type, the hint and the listeners through the open
 * members.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.showLongToast
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.BindPhoneContract
import com.zennorel.lemapay.ui.setting.contract.impl.BindPhonePresenterImpl
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.zennorel.lemapay.ui.splash.event.LemaFlagEvent
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

open class BindPhoneActivity : BaseMvpActivity<BindPhoneContract.View, BindPhoneContract.Presenter>(), BindPhoneContract.View {


    override var mPresenter: BindPhoneContract.Presenter = BindPhonePresenterImpl()

    override fun onBindPhoneSuccess() {
        ToastUtils.showShort(getStringResource(R.string.opt_success, this))
        val data = Intent()
        val tvAreaCode = findViewById<TextView>(R.id.tvSpinner)
        // The number is read from the views when success arrives, not from the stored fields. For
        // example, "+855" and "12345678" give "855 12345678".
        val phone = tvAreaCode.text.toString().replace("+", "")
        data.putExtra("user_phone", "$phone ${edtPhone.text}")
        setResult(RESULT_OK, data)
        finish()
        EventBus.getDefault().post(LemaFlagEvent(2))
    }

    override fun onBindPhoneFail() {
        // Uses the areaCode and phoneNumber captured at the last tv_change tap, so edits made
        // since that tap are not passed on.
        VerifyCode2Activity.start(this, areaCode, phoneNumber, getPhoneChangeType)
    }

    private val phoneChangeType = "change_phone_num"

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            // Request code 1 is the code under which the caller receives the user_phone extra.
            activity.startActivityForResult(intent, 1)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_change_phone
    }

    /**
     * Both fields stay empty until tv_change is tapped with a non-empty number.
     */
    private var phoneNumber = ""
    private var areaCode = ""

    open val getPhoneChangeType: String
        get() = phoneChangeType

    open val getHintRes: Int
        get() = R.string.please_input_your_phone

    private val edtPhone by bind<EditText>(this, R.id.tv_phone)


    open fun initListener() {
        val tvChange = findViewById<TextView>(R.id.tv_change)
        tvChange.setOnClickListener {
            // The area code and number are joined with no separator. For example, "+855" and
            // "12345678" become "85512345678".
            phoneNumber = edtPhone.text.toString()
            if (phoneNumber.isNotEmpty()) {
                val tvSpinner = findViewById<TextView>(R.id.tvSpinner)
                areaCode = tvSpinner.text.toString().replace("+", "")
                mPresenter.checkPhone(areaCode + phoneNumber)
            } else {
                showLongToast(R.string.setting_phone_hint)
            }
        }
        val tvSpinner = findViewById<TextView>(R.id.tvSpinner)
        tvSpinner.setOnClickListener {
            AreaCodeActivity.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Results are dispatched by request code only for RESULT_OK. Request codes other than
            // 98 and 175 are ignored.
            when (requestCode) {
                // area code picked; falls back to the default area code
                98 -> {
                    val tvSpinner = findViewById<TextView>(R.id.tvSpinner)
                    // Any "+" in the extra is stripped and exactly one is prefixed, so "86" and
                    // "+86" both display "+86".
                    tvSpinner.text = "+" + (data?.getStringExtra("area_code")?.replace(
                        "+",
                        ""
                    ) ?: "855")
                }

                // verification code entered
                175 -> {
                    if (data != null) {
                        data.getStringExtra("verify_code")?.let {
                            val tvSpinner = findViewById<TextView>(R.id.tvSpinner)
                            // The spinner text is passed with its "+" still in it, unlike the
                            // stripped value given to checkPhone.
                            mPresenter.bindPhone(tvSpinner.text.toString(), edtPhone.text.toString(), it)
                        }

                    }
                }
            }


        } else if (resultCode == 177) {
            // Result codes 177 and 178 show a toast whatever the request code was. Any other
            // result code that is not RESULT_OK does nothing.
            Toast.makeText(this, R.string.setting_phone_hint, Toast.LENGTH_SHORT)
                .show()
        } else if (resultCode == 178) {
            Toast.makeText(this, R.string.setting_action_hint, Toast.LENGTH_SHORT)
                .show()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hint comes from getHintRes, so a subclass that overrides it changes the hint before
        // the listeners are attached.
        edtPhone.setHint(getHintRes)
        initListener()
    }

}
