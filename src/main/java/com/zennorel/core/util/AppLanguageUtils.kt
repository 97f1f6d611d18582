package com.zennorel.core.util

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

/**
 * The app language is one of "zh-cn", "en" or "km", kept in preferences once chosen. Until then
 * it follows the system language when that is one of the three, and is English otherwise.
 */
object AppLanguageUtils {

    private const val KEY_LANGUAGE = "app_language"

    /**
     * The preferences file SPUtils uses by default, opened from the context so it can be read
     * in attachBaseContext, before SPUtils is set up.
     */
    private fun preferences(context: Context) = context.getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    @JvmStatic
    fun getLocale(language: String?): Locale = when (language) {
        "zh-cn" -> Locale.SIMPLIFIED_CHINESE
        "km" -> Locale("km")
        else -> Locale.ENGLISH
    }

    private fun systemLanguage(): String {
        val locale = Locale.getDefault()
        return when (locale.language) {
            "zh" -> "zh-cn"
            "km" -> "km"
            else -> "en"
        }
    }

    /**
     * The stored language, or the one the system language maps to when none is stored.
     */
    @JvmStatic
    fun getAppLanguage(context: Context): String {
        val stored = preferences(context).getString(KEY_LANGUAGE, null)
        return if (stored.isNullOrEmpty()) systemLanguage() else stored
    }

    @JvmStatic
    fun getAppLanguage(): String = getAppLanguage(UIUtil.getContext())

    /**
     * Stores the language and applies its locale to the context's resources at once.
     */
    @JvmStatic
    fun changeAppLanguage(context: Context, language: String) {
        preferences(context).edit().putString(KEY_LANGUAGE, language).apply()
        changeLanguage(context, language)
    }

    @JvmStatic
    fun changeAppLanguage(language: String) = changeAppLanguage(UIUtil.getContext(), language)

    /**
     * Applies the locale to the context's resources without storing the language.
     */
    @JvmStatic
    fun changeLanguage(context: Context, language: String) {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(getLocale(language))
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * A context whose configuration carries the app language's locale.
     */
    @JvmStatic
    fun createAppLocaleContext(base: Context): Context {
        val configuration = Configuration(base.resources.configuration)
        val locale = getLocale(getAppLanguage(base))
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        return base.createConfigurationContext(configuration)
    }

    @JvmStatic
    fun wrapContext(base: Context?): Context? = base?.let { createAppLocaleContext(it) }
}
