/*
 * Wraps location access for the app. It reports whether the GPS and network providers are on and
 * prompts the user with dialogs to open location settings. Once a LostApiClient reports a
 * connection, it subscribes to fused location updates. Each fix, and the last known location at
 * connect time, is posted as a LocationEvent on the default EventBus, so consumers subscribe there
 * rather than calling back into this class. onConnected passes lostApiClient to the update
 * request, so that field must be set before the callback fires; while it is null,
 * getLastKnownLocation returns null.
 */
package com.zennorel.business.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.zennorel.business.model.LocationEvent
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.LogUtils
import com.mapzen.android.lost.api.LocationListener
import com.mapzen.android.lost.api.LocationRequest
import com.mapzen.android.lost.api.LocationServices
import com.mapzen.android.lost.api.LostApiClient
import org.greenrobot.eventbus.EventBus

/**
 * Singleton: the constructor is private, and getInstance() is the only way in.
 */
class LocationHelper private constructor() : LostApiClient.ConnectionCallbacks {

    /**
     * Null until a client is assigned; getLastKnownLocation treats a null or disconnected client
     * as no location.
     */
    private var lostApiClient: LostApiClient? = null

    /**
     * Both fine and coarse permission are required here, unlike onConnected(), where either one suffices.
     */
    fun getLastKnownLocation(): Location? {
        if (lostApiClient != null && ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            lostApiClient?.apply {
                // Because apply is inline, this return exits getLastKnownLocation itself, so a
                // disconnected client yields null before getLastLocation is called.
                if (!isConnected()) return null
            }
            return LocationServices.FusedLocationApi.getLastLocation(lostApiClient)
        } else {
            return null
        }
    }

    /**
     * A null LocationManager counts as disabled rather than throwing.
     */
    fun isGpsEnabled(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return if (locationManager != null) {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else false
    }

    /**
     * Returns true only when both providers are off, the case that shows the full location dialog.
     * With GPS off but network on, it shows the GPS dialog and returns false; with GPS on, it
     * shows nothing and returns false. function runs only when the user cancels the first dialog.
     */
    fun checkLocationEnabled(
        activity: Activity,
        function: (() -> Unit)? = null
    ): Boolean {
        // The manager is used only for this early exit: with no LocationManager, no dialog is
        // shown and false is returned.
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        val gpsProviderEnabled = isGpsEnabled(activity)
        val networkProviderEnabled = isNetworkEnabled(activity)
        LogUtils.d("charco", "gpsProviderEnabled = $gpsProviderEnabled")
        LogUtils.d("charco", "networkProviderEnabled = $networkProviderEnabled")

        if (!gpsProviderEnabled && !networkProviderEnabled) {
            activity.alertDialog {
                setTitle(R.string.dialog_location_title_location_enable)
                setMessage(R.string.dialog_location_content_location_enable)
                negativeButton(R.string.cancel) {
                    function?.invoke()
                }
                positiveButton(activity.getString(R.string.dialog_location_confirm)) {
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                show()
            }
        } else if (!gpsProviderEnabled) {
            activity.alertDialog {
                setTitle(R.string.dialog_location_title_gps_enable)
                setMessage(R.string.dialog_location_content_gps_enable)
                negativeButton(R.string.cancel)
                positiveButton(activity.getString(R.string.dialog_location_confirm)) {
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                show()
            }
        }
        return !gpsProviderEnabled && !networkProviderEnabled
    }

    /**
     * 確認網路定位是否開啟
     */
    fun isNetworkEnabled(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return if (locationManager != null) {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } else false
    }


    override fun onConnectionSuspended() {}

    override fun onConnected() {
        val mContext = UIUtil.getContext()
        // Without a context, no updates are requested and no event is posted.
        mContext ?: return
        // Both intervals are 1000 ms, so updates are requested about once per second and arrive no
        // faster than that.
        val request = LocationRequest.create()
            .setInterval(1000)
            .setFastestInterval(1000)
            .setPriority(100)
        // Either permission is enough to start updates, but getLastKnownLocation needs both. With
        // coarse alone, updates begin but no immediate LocationEvent is posted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient, request, mLostLocationListener)
            val lastKnownLocation =  getLastKnownLocation()
            lastKnownLocation?.let { EventBus.getDefault().post(LocationEvent(it)) }
        }
    }

    /**
     * A single shared listener: every non-null fix is logged and posted to EventBus, and null
     * fixes are dropped.
     */
    object mLostLocationListener : LocationListener {
        override fun onLocationChanged(location: Location?) {
            if (location != null) {
                LogUtils.d("location", "location = $location")
                EventBus.getDefault().post(LocationEvent(location))
            }
        }
    }


    /**
     * Holder is initialized on its first access, which happens in getInstance, so the instance is
     * created lazily and only once.
     */
    private object Holder {
        val instance = LocationHelper()
    }

    companion object {
        fun getInstance(): LocationHelper = Holder.instance
    }
}
