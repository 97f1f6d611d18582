/*
 * Reuses BindPhoneActivity's screen to enter a new phone number, changing only the hint, and opens
 * itself for a result with request code 2.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent

import com.zennorel.lemapay.R

class ChangePhoneActivity : BindPhoneActivity() {

  companion object {
    fun start(context: Activity) {
      val intent = Intent(context, ChangePhoneActivity::class.java)
      context.startActivityForResult(intent, 2)
    }
  }
  override val getHintRes: Int
    get() = R.string.setting_phone_new
}
