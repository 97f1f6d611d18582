/*
 * Shows a landing screen with a language picker and login and register entry points, and refreshes
 * its texts in place when the language changes instead of recreating. onCreate registers with
 * EventBus and onDestroy unregisters, so a LoginStateChangeEvent delivered on the main thread
 * closes this screen. onCreate reduces the system locale to a supported code once and keeps it in
 * sysLang. updateLanguageViews compares sysLang with the app language to decide whether to show
 * the follow-system label.
 */
package com.zennorel.lemapay.ui.splash

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.event.LoginStateChangeEvent
import com.zennorel.lemapay.ui.splash.widget.BottomLangDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_guide_v2)
class GuideActivityV2 : BaseUnMvpActivity() {

    private lateinit var sysLang: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val locale = LemaPayApplication.getInstance().systemLanguage
        // Map the system locale onto one of the supported language codes
        sysLang = when {
            "zh-cn".contains(locale) -> "zh-cn"
            "km".contains(locale) -> "km"
            "en".contains(locale) -> "en"
            else -> ""
        }
        if (sysLang.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_sys).text = getStringResource(R.string.guide_follow_sys)
        }
        // Draws the initial state from the language already stored in the application.
        updateLanguageViews(AwesomeQlyApplication.getInstance().getLanguage()!!)
    }

    private fun updateLanguageViews(lang: String) {
        // The label depends on the language stored in the application, not on the lang argument,
        // so the new language must be stored before this runs.
        findViewById<TextView>(R.id.tv_sys).text =
            if (sysLang == AwesomeQlyApplication.getInstance().getLanguage()) getStringResource(
                R.string.guide_follow_sys,
                this
            ) else ""
        // Only en, km and zh-cn change the flag; any other code leaves the flag image and text as
        // they were.
        when (lang) {
            "en" -> {
                findViewById<TextView>(R.id.tv_flag).text = getStringResource(R.string.setting_english, this)
                findViewById<ImageView>(R.id.iv_flag).setImageResource(R.drawable.ic_lang_en)
            }
            "km" -> {
                findViewById<ImageView>(R.id.iv_flag).setImageResource(R.drawable.ic_lang_km)
                findViewById<TextView>(R.id.tv_flag).text = getStringResource(R.string.setting_khmer, this)
            }
            "zh-cn" -> {
                findViewById<ImageView>(R.id.iv_flag).setImageResource(R.drawable.ic_lang_cn)
                findViewById<TextView>(R.id.tv_flag).text = getStringResource(R.string.setting_china, this)
            }
        }
        // The remaining texts are set again so they show strings in the newly chosen language
        // without recreating the activity.
        findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_lema_lang_logo)
        findViewById<TextView>(R.id.tv_lang_title).setText(R.string.guide_choose_lang)
        findViewById<RoundedButton>(R.id.btn_register).setText(R.string.register)
        findViewById<RoundedButton>(R.id.btn_login).setText(R.string.login)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onLangClick(view: View) {
        // The dialog passes the chosen code, which is stored first, then applied to the app, then
        // reflected in the views; updateLanguageViews needs the stored value to already be
        // updated.
        BottomLangDialog(this) {
            AwesomeQlyApplication.getInstance().setLanguage(it)
            AppLanguageUtils.changeAppLanguage(it)
            updateLanguageViews(it)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onLoginClick(view: View) {
        LoginActivityV2.start(this)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onRegisterClick(view: View) {
        RegisterChooseActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChange(event: LoginStateChangeEvent) {
        // The isFinishing check skips the call when the screen is already closing.
        if (!isFinishing) {
            finish()
        }
    }

    companion object

}
