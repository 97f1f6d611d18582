package com.zennorel.core.crash

import android.app.Activity
import android.content.Intent
import android.os.Process
import java.io.Serializable

/**
 * Carries the crash screen's configuration in its intent, and restarts the app from it.
 */
object CustomActivityOnCrash {

    private const val EXTRA_CONFIG = "com.zennorel.core.crash.EXTRA_CONFIG"

    /**
     * restartActivityClassName: the activity the restart button opens; null closes the app only.
     */
    class Config(val restartActivityClassName: String?) : Serializable

    fun putConfig(intent: Intent, config: Config) {
        intent.putExtra(EXTRA_CONFIG, config)
    }

    fun getConfigFromIntent(intent: Intent): Config? = intent.getSerializableExtra(EXTRA_CONFIG) as? Config

    fun restartApplication(activity: Activity, config: Config) {
        config.restartActivityClassName?.let {
            val intent = Intent().setClassName(activity, it)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
        activity.finish()
        Process.killProcess(Process.myPid())
        System.exit(10)
    }
}
