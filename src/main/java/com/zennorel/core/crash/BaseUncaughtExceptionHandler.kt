package com.zennorel.core.crash

import android.content.Intent
import com.zennorel.core.AwesomeQlyApplication

/**
 * Opens the crash screen for an uncaught exception; subclasses record the crash after calling
 * this.
 */
abstract class BaseUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        val context = AwesomeQlyApplication.getInstance()
        val intent = Intent(context, CrashActivity::class.java)
        // The restart button starts the app's launcher activity again.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
        CustomActivityOnCrash.putConfig(intent, CustomActivityOnCrash.Config(launcher))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
