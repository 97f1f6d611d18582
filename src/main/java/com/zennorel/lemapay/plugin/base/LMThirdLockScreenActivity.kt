/*
 * Reuses LockScreenActivity unchanged under its own class name, adding only a start helper that
 * sets FLAG_ACTIVITY_NEW_TASK so any context can launch it.
 */
package com.zennorel.lemapay.plugin.base

import android.content.Context
import android.content.Intent
import com.zennorel.lemapay.ui.home.LockScreenActivity

class LMThirdLockScreenActivity : LockScreenActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LMThirdLockScreenActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
