/*
 * Base Application that sets up crash reporting, counts created and started activities, and
 * applies the stored app language to the resources it returns. In onCreate it stores itself in the
 * companion object and initialises the utility library. Only in processes whose name contains the
 * package name does it then save the screen density into Config, start Foreground tracking,
 * install CrashHandler when enabled and call onMainProcessCreate. Subclasses supply the debug flag
 * and the main-process setup, and may override the crash, locale and Bugly hooks.
 */
package com.zennorel.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.multidex.MultiDex
import com.zennorel.core.crash.CrashHandler
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.core.util.AwesomeUtils
import com.zennorel.core.util.Foreground
import com.blankj.utilcode.util.Utils
import com.tencent.bugly.crashreport.CrashReport

abstract class AwesomeQlyApplication  : Application() ,Application.ActivityLifecycleCallbacks {

    private var language: String? = null

    /**
     * Goes up on each start and down on each stop, so it stays above zero while any activity is
     * started. isForeground reads it.
     */
    var startedActivityCount = 0
        private set
    /**
     * Counts created minus destroyed activities. hasLiveActivity is true while it is above zero.
     */
    private var createdActivityCount = 0


    open fun isCrashReportEnabled() = false

    open fun onInitialized() {}
    /**
     * 初始化Bugly
     */
    private fun initCrashReport() {
        var  buglyAppId = getBuglyAppId()
        // A blank id, which is what the default getBuglyAppId returns, skips Bugly setup entirely.
        if (buglyAppId.isNullOrBlank()) {
            return
        }

        val processName = AwesomeUtils.getProcessNameByPid(Process.myPid())
        val strategy = CrashReport.UserStrategy(this)
        // Bugly uploads only from the process named exactly like the package, or when the process
        // name cannot be resolved.
        strategy.setUploadProcess(processName == null || processName == packageName)
        CrashReport.initCrashReport(this, buglyAppId, false, strategy)
    }

    open fun getBuglyAppId(): String {
        return ""
    }

    /**
     * 是否启用调试模式
     *
     * @return true/false
     */
    abstract fun isDebugEnabled(): Boolean

    open fun isLogin(): Boolean = false

    open fun shouldUseAppLocale() = false

    open fun hasLiveActivity(): Boolean {
        return createdActivityCount > 0
    }

    open fun getRootDirName(): String {
        return "lemapay"
    }

    abstract fun onMainProcessCreate()


    fun getLanguage(): String? {
        return language
    }

    fun setLanguage(language: String?) {
        this.language = language
    }


    open fun isForeground(): Boolean {
        return startedActivityCount > 0
    }

    override fun onCreate() {
        super.onCreate()
        initCrashReport()
        registerActivityLifecycleCallbacks(this)

        // Set before the process check, so getInstance and getContext work in every process of the
        // app.
        application=this
        val processName = AwesomeUtils.getCurrentProcessName(this)
        Utils.init(this)
        if (processName?.contains(packageName) == true) {
            val density = this.resources.displayMetrics.density
            Config.density = density
            Foreground.init(this)
            // Uncaught exceptions then open the crash screen and are written to Config's crash folder.
            if (isCrashReportEnabled()) {
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
            }
            onMainProcessCreate()
        }
        // Read in every process. Until this runs, language is null and getResources leaves the
        // configuration untouched.
        language = AppLanguageUtils.getAppLanguage(this)
    }

    override fun attachBaseContext(base: Context?) {

        val context: Context
        if (shouldUseAppLocale()) {
            context = AppLanguageUtils.createAppLocaleContext(base!!)
        } else {
            context = AppLanguageUtils.createAppLocaleContext(base!!)
        }
        super.attachBaseContext(context)
        MultiDex.install(base)
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        val processName = AwesomeUtils.getCurrentProcessName(this)
        if (processName?.contains(packageName) == true) {
            AppLanguageUtils.changeLanguage(this, AppLanguageUtils.getAppLanguage(this))
        }
    }

    /**
     * Each call writes the language's locale into the shared configuration and pushes it with
     * updateConfiguration, so every resource lookup follows the chosen language.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val language = getLanguage()
        if (language != null) {
            val locale = AppLanguageUtils.getLocale(language)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                resources.configuration.setLocale(locale)
            } else {
                resources.configuration.locale = locale
            }
            resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        }
        return resources
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdActivityCount++
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdActivityCount--
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
    }
    abstract fun setDebugMode(debug: Boolean)

    companion object {
        // Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
        lateinit var application: AwesomeQlyApplication

        @JvmStatic
        fun getInstance(): AwesomeQlyApplication {
            return application
        }

        @JvmStatic
        fun getContext(): Context {
            return application.applicationContext
        }

    }


}
