/*
 * Gives a phone dialling code for the device's region. It tries the SIM, network and locale
 * country codes in that order and looks the code up with libphonenumber.
 */
package com.zennorel.core.util

import android.content.Context
import android.telephony.TelephonyManager
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

object CountryCodeUtil {

    /**
     * Dialling code without "+" of the SIM's country, else the network's, else the locale's.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val region = listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() } ?: ""
        // The region is upper-cased for the lookup. An empty or unknown region gives 0, returned
        // as "0".
        return PhoneNumberUtil.createInstance(context).getCountryCodeForRegion(region.toUpperCase(Locale.ENGLISH)).toString()
    }
}
