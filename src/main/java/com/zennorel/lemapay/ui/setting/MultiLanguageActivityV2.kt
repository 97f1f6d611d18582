/*
 * Lets the user pick the app language from three choices ("en", "zh-cn" or "km"). It shows the
 * current language's flag, puts a check icon beside it, and hides that language's own label.
 * onCreate draws the screen from the application's stored language. A tap on a row sets
 * selectedLanguage first, so getResources switches the locale before updateUI reloads its strings.
 * The tap then saves the choice app-wide, posts a LanguageChangeEvent and closes the screen.
 * onOptionsItemSelected repeats that save-and-post step for any menu item once a language has been
 * chosen.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.event.LanguageChangeEvent

@LayoutRes(layout = R.layout.activity_multi_language_v2)
class MultiLanguageActivityV2 : BaseUnMvpActivity() {

    /**
     * Stays null until a language row is tapped, and while it is null getResources leaves the
     * locale alone.
     */
    private var selectedLanguage: String? = null
    private var confirmButton: TextView? = null

    /**
     * Every resource lookup through this activity passes here, so once selectedLanguage is set,
     * strings loaded from this activity use that locale; until then they use the app language.
     * The shared configuration is changed in place before it is returned.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (selectedLanguage == null) return resources
        val appLanguage = AppLanguageUtils.getLocale(selectedLanguage)

        val config = resources.configuration
        // setLocale exists only from API 17, so older devices set the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(appLanguage)
        } else {
            config.locale = appLanguage
        }
        // The change only reaches later string lookups once updateConfiguration has applied it.
        resources.updateConfiguration(config, resources.displayMetrics)
        return resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = AwesomeQlyApplication.getInstance().getLanguage()
        // The stored language must be non-null here, or the !! throws when the screen opens.
        updateUI(language!!)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    fun onLangClick(view: View) {
        // Any view id other than the Chinese or Khmer rows falls back to "en".
        val selected = when(view.id) {
            R.id.ct_cn_lang -> "zh-cn"
            R.id.ct_km_lang  -> "km"
            else -> "en"
        }
        // Set before updateUI so that its getStringResource calls already use the new locale
        // through getResources.
        selectedLanguage = selected
        updateUI(selected)
        AwesomeQlyApplication.getInstance().setLanguage(selected)
        AppLanguageUtils.changeAppLanguage(selected)
        // The event is posted before finish, so listeners hear of the change while this screen is
        // still closing.
        LanguageChangeEvent.postEvent(selected)
        finish()
    }

    private fun updateUI(language: String) {
        val ivEnCheck = findViewById<ImageView>(R.id.iv_en_check)
        val ivKmCheck = findViewById<ImageView>(R.id.iv_km_check)
        val ivCnCheck = findViewById<ImageView>(R.id.iv_cn_check)
        val tvEnFlagDec = findViewById<TextView>(R.id.tv_en_flag_dec).apply {
            text = getStringResource(R.string.setting_language_english, this@MultiLanguageActivityV2)
        }
        val tvCnFlagDec = findViewById<TextView>(R.id.tv_cn_flag_dec).apply {
            text = getStringResource(R.string.setting_language_china, this@MultiLanguageActivityV2)
        }
        val tvKmFlagDec = findViewById<TextView>(R.id.tv_km_flag_dec).apply {
            text = getStringResource(R.string.setting_language_khmer, this@MultiLanguageActivityV2)
        }
        findViewById<TextView>(R.id.tv_lang_title).apply {
            text = getStringResource(R.string.setting_current_lang, this@MultiLanguageActivityV2)
        }
        // Refreshes the confirm text only if confirmButton is non-null.
        confirmButton?.text = getStringResource(R.string.confirm, this)

        val iv_flag = findViewById<ImageView>(R.id.iv_flag)

        // A language string outside these three leaves the flag and icons as they were.
        when(language) {
            "en" -> {
                iv_flag.setImageResource(R.drawable.ic_lang_en)
                setGone(tvEnFlagDec)
                show(tvCnFlagDec)
                show(tvKmFlagDec)

                show(ivEnCheck)
                setGone(ivKmCheck)
                setGone(ivCnCheck)
            }
            "zh-cn" -> {
                iv_flag.setImageResource(R.drawable.ic_lang_cn)
                show(tvEnFlagDec)
                show(tvKmFlagDec)
                setGone(tvCnFlagDec)

                setGone(ivEnCheck)
                setGone(ivKmCheck)
                show(ivCnCheck)
            }
            "km" -> {
                iv_flag.setImageResource(R.drawable.ic_lang_km)
                show(tvCnFlagDec)
                show(tvEnFlagDec)
                setGone(tvKmFlagDec)

                setGone(ivEnCheck)
                show(ivKmCheck)
                setGone(ivCnCheck)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Does nothing extra when no row has been tapped, and the item then goes straight to the
        // superclass.
        selectedLanguage?.let {
            AwesomeQlyApplication.getInstance().setLanguage(it)
            AppLanguageUtils.changeAppLanguage(it)
            finish()
            LanguageChangeEvent.postEvent(it)
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MultiLanguageActivityV2::class.java)
            context.startActivity(intent)
        }
    }
}
