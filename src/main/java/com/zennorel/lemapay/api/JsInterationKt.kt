/*
 * Returns the default locale's language code, such as "en".
 */
package com.zennorel.lemapay.api

import java.util.Locale

/**
 * <p>description：获取当前语言</p>
 */
fun getCurrentLanguage(): String {
    val commonLanguage = Locale.getDefault()
    return commonLanguage.language
}
