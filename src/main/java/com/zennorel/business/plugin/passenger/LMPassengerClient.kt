/*
 * Launches the passenger app at a trip screen through a deep-link Intent. Before launching, it
 * checks that the app is installed, that the app's manifest metadata declares a positive
 * OPEN_SDK_VERSION, and that every coordinate is in range. openTrip and openTripWithStop run the
 * same three checks in the same order and return the code of the first check that fails, so a
 * caller learns only the earliest problem. buildIntent reads the same metadata again to choose the
 * URI scheme. The trip fields then travel as Intent extras under fixed string keys.
 */
package com.zennorel.business.plugin.passenger

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

/**
 * Every lookup in this object targets the package "com.zennorel.passenger"; renaming it means
 * changing each literal.
 */
object LMPassengerClient {

    /**
     * 開啟乘客 App 的特定行程畫面
     * @param context 用於啟動乘客 App 的 Context
     * @param origin_type 叫車方來源
     * @param start_address 起點
     * @param startLongitude 起點經度
     * @param startLatitude  起點緯度
     * @param end_address 終點
     * @param endLongitude 終點經度
     * @param endLatitude 終點緯度
     * @return 0 成功，-1 未安裝，-2 SDK 未啟用，-3 座標不合法
     */
    fun openTrip(context: Context, origin_type: String, start_address: String, startLongitude: Double, startLatitude: Double, end_address: String, endLongitude: Double, endLatitude: Double):Int{
        // Order matters for the return code: an installed app with OPEN_SDK_VERSION 0 and a
        // latitude of 0 yields -2, not -3, because the coordinate check is never reached.
        if(!isAppInstalled(context)){
            return -1
        }
        if(!isSdkEnabled(context)){
            return -2
        }
        if( !isValidLongitude(startLongitude) || !isValidLongitude(endLongitude) || !isValidLatitude(startLatitude) || !isValidLatitude(endLatitude)){
            return -3
        }
        val intent = buildIntent(context)
        intent.putExtra("ORIGIN_TYPE", origin_type)
        intent.putExtra("START_ADDRESS", start_address)
        intent.putExtra("START_LONGITUDE", startLongitude)
        intent.putExtra("START_LATITUDE", startLatitude)
        intent.putExtra("END_ADDRESS", end_address)
        intent.putExtra("END_LONGITUDE", endLongitude)
        intent.putExtra("END_LATITUDE", endLatitude)
        // This line is reached only after all checks pass, so 0 means the Intent was handed to the
        // system, not that the trip screen opened; an exception thrown by startActivity is not
        // caught here.
        context.startActivity(intent)
        return 0
    }

    /**
     * 開啟乘客 App 的特定行程畫面
     * @param context 用於啟動乘客 App 的 Context
     * @param origin_type 叫車方來源
     * @param start_address 起點
     * @param startLongitude 起點經度
     * @param startLatitude  起點緯度
     * @param stop_address 中途點
     * @param stopLongitude 中途點經度
     * @param stopLatitude  中途點緯度
     * @param end_address 終點
     * @param endLongitude 終點經度
     * @param endLatitude 終點緯度
     * @return 0 成功，-1 未安裝，-2 SDK 未啟用，-3 座標不合法
     */
    fun openTripWithStop(context: Context, origin_type: String, start_address: String, startLongitude: Double, startLatitude: Double, stop_address: String, stopLongitude: Double, stopLatitude: Double, end_address: String, endLongitude: Double, endLatitude: Double):Int{
        if(!isAppInstalled(context)){
            return -1
        }
        if(!isSdkEnabled(context)){
            return -2
        }
        // Same checks as openTrip plus the stop point; all six values must pass, so one bad stop
        // coordinate alone returns -3.
        if( !isValidLongitude(startLongitude) || !isValidLongitude(stopLongitude) || !isValidLongitude(endLongitude) || !isValidLatitude(startLatitude) || !isValidLatitude(stopLatitude) || !isValidLatitude(endLatitude)){
            return -3
        }
        val intent = buildIntent(context)
        intent.putExtra("ORIGIN_TYPE", origin_type)
        intent.putExtra("START_ADDRESS", start_address)
        intent.putExtra("START_LONGITUDE", startLongitude)
        intent.putExtra("START_LATITUDE", startLatitude)
        intent.putExtra("STOP_ADDRESS", stop_address)
        intent.putExtra("STOP_LONGITUDE", stopLongitude)
        intent.putExtra("STOP_LATITUDE", stopLatitude)
        intent.putExtra("END_ADDRESS", end_address)
        intent.putExtra("END_LONGITUDE", endLongitude)
        intent.putExtra("END_LATITUDE", endLatitude)
        context.startActivity(intent)
        return 0
    }

    /**
     * Maps the metadata value to a URI scheme: 1 selects lema_passenger, and any other value
     * selects lm_passenger. That includes the 0 used when the lookup throws or metaData is null.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is not an Activity.
     */
    fun buildIntent(context: Context): Intent {
        val intent = Intent()
        val openSdkVersion:Int = try {
            val applicationInfo = context.packageManager.getApplicationInfo("com.zennorel.passenger", PackageManager.GET_META_DATA)
            applicationInfo.metaData.getInt("OPEN_SDK_VERSION", 0)
        } catch (e: Exception) {
            Log.e("LMPassengerClient", "get from metaData failed : " + e.message)
            0
        }
        intent.data = if (openSdkVersion == 1) {
            Uri.parse("lema_passenger://lema.plugin.passenger/passenger")
        } else {
            Uri.parse("lm_passenger://lema.plugin.passenger/passenger")
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Accepts only the range (0, 90]: 25.03 passes, while 0, -33.9 and 90.1 return false.
     */
    fun isValidLatitude(latitude: Double): Boolean {
        if (latitude <= 0 || latitude > 90) {
            return false
        }
        return true
    }

    /**
     * Accepts only (0, 180]: 121.5 passes, while 0 and -0.1 return false; NaN passes, because both
     * comparisons with NaN are false.
     */
    fun isValidLongitude(longitude: Double): Boolean {
        if (longitude <= 0 || longitude > 180) {
            return false
        }
        return true
    }

    /**
     * Only presence is tested: getPackageInfo throws NameNotFoundException when the package is
     * absent, and that maps to false.
     */
    fun isAppInstalled(context: Context): Boolean {
        return try {
            val packageInfo = context.packageManager.getPackageInfo("com.zennorel.passenger", PackageManager.GET_SIGNATURES)
            packageInfo != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Returns true only when the package is installed and its OPEN_SDK_VERSION metadata is above
     * 0; a missing key, absent metaData or failed lookup all give 0 and so false.
     */
    fun isSdkEnabled(context: Context): Boolean {
        if (!isAppInstalled(context)) {
            Log.e("LMPassengerClient", "open LM app failed, not installed or signature check failed")
            return false
        }
        val openSdkVersion:Int = try {
            val applicationInfo = context.packageManager.getApplicationInfo("com.zennorel.passenger", PackageManager.GET_META_DATA)
            applicationInfo.metaData.getInt("OPEN_SDK_VERSION", 0)
        } catch (e: Exception) {
            Log.e("LMPassengerClient", "get from metaData failed : " + e.message)
            0
        }
        return openSdkVersion > 0
    }

}
