/*
 * Shows a two-button confirmation screen that reports the user's choice back to the activity that
 * started it. Confirm returns RESULT_OK and cancel returns RESULT_CANCELED, and both then finish
 * the screen.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_encrypted_verification_success)
class EncryptedVerificationSuccessActivity : BaseUnMvpActivity() {
    companion object {
        fun start(context: Activity) {
            // The caller's onActivityResult must match request code 10087 to read the OK or cancel
            // result.
            context.startActivityForResult(Intent(context, EncryptedVerificationSuccessActivity::class.java), 10087)
        }
    }

    private fun initView() {
        // throttleFirst lets through only the first click in each 500 ms window, so a double tap
        // cannot set the result and finish twice.
        RxView.clicks(findViewById<View>(R.id.btn_confirm)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
            setResult(Activity.RESULT_OK)
            finish()
        })

        RxView.clicks(findViewById<View>(R.id.btn_cancel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }
}
