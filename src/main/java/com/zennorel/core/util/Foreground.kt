/*
 * Counts resumed activities through lifecycle callbacks that init registers. The app counts as
 * foreground while the count is above zero, and only resume and pause change it.
 */
package com.zennorel.core.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tracks whether any activity of the app is resumed.
 */
object Foreground : Application.ActivityLifecycleCallbacks {

    /**
     * This reads false until init has run and some activity has resumed.
     */
    private var resumed = 0

    @JvmStatic
    fun init(application: Application) {
        // Activities already resumed before this call are not counted.
        application.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun isForeground(): Boolean = resumed > 0

    override fun onActivityResumed(activity: Activity) {
        resumed++
    }

    override fun onActivityPaused(activity: Activity) {
        resumed--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
