/*
 * Shows a location passed in as a LocationBean on a map, with its address, a marker and a button
 * that opens a navigation map chooser, and also finds and shows the user's own position. onCreate
 * binds the views, and once onMapReady fires the camera centres on the passed location, a marker
 * is added and fine-location permission is requested. If permission is granted, initLocation
 * either uses the last known network location or takes a single high-accuracy fix. showLocation
 * stores that fix in currentLocation and hands it to the map fragment. The my-location button
 * recentres on currentLocation and, through isLocationTracking, gets selected only by the camera
 * stop that follows that move.
 */
package com.zennorel.lemapay.ui.leservice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.ui.leservice.fragment.MapFragment
import com.zennorel.lemapay.util.LMMapUtility
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.view.RxView
import com.patloew.rxlocation.RxLocation
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LocationPreviewActivity : BaseUnMvpActivity(), OnMapReadyCallback {

    /**
     * Looked up on first access, and the cast throws unless fragment_map holds a MapFragment.
     */
    val mMapFragtment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_map) as MapFragment
    }
    val tvAddress: TextView by bind(R.id.tv_address)
    val ivNaviigation: ImageView by bind(R.id.iv_navigation)
    val mIvPostion: ImageView by bind(R.id.iv_my_location)

    /**
     * Read lazily from the launching intent, and the cast throws if start was not used and the
     * extra is missing.
     */
    val mLocation by lazy {
        intent.getParcelableExtra(EXTRA_LOCATION) as LocationBean }
    /**
     * Stays null until the first fix arrives, and until then taps on the my-location button do
     * nothing.
     */
    var currentLocation: Location?=null
        private set
    var disposable: Disposable?=null
        private set


    override fun getLayoutResource(): Int {
        return R.layout.activity_location_preview
    }

    @SuppressLint("MissingPermission")
    private fun getLocationInterval() {
        val rxLocation = RxLocation(this)
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY) // 定位精度为非常高精度
            .setFastestInterval(0)
            .setInterval(1000)
        // Kept so that both the first-update consumer and onDestroy can stop the stream, which
        // makes this a single fix despite the 1000 ms interval. Errors are swallowed by the empty
        // consumer, so on failure currentLocation stays null.
        disposable =  rxLocation.location()
            .updates(locationRequest)
            .subscribe(Consumer { location ->
                showLocation(location)
                // 拿到一次定位后即停止更新
                disposable?.dispose()
            }, Consumer { })
    }

    @SuppressLint("MissingPermission")
    private fun initLocation(){
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the network provider is asked, so the fix may be stale, and when it is null the
        // code falls back to live updates.
        val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location != null) {
            showLocation(location)
        }else{
            getLocationInterval()
        }
    }

    private fun initView() {
        tvAddress.text = mLocation.address
        ivNaviigation.setOnClickListener {
            LMMapUtility.showMapChooser(this,mLocation.address, mLocation.lat, mLocation.lng)
        }
        // throttleFirst keeps the first tap and drops any tap within the next 500 ms, which avoids
        // stacked camera moves.
        RxView.clicks(mIvPostion).throttleFirst(500,TimeUnit.MILLISECONDS).subscribeWithDispose({
            if (currentLocation!=null){
                // Set before the camera move so that the idle event ending this move selects the
                // button.
                isLocationTracking = true
                mMapFragtment.relocateLatLng(currentLocation!!)
            }
        }, { })
        // 移到当前位置后停下时选中定位按钮,之后再移动地图则取消选中
        mMapFragtment.googleMap?.setOnCameraIdleListener {
            if (isLocationTracking) {
                isLocationTracking = false
                mIvPostion.isSelected = true
            } else {
                mIvPostion.isSelected = false
            }
        }
    }

    /**
     * Set to true by the locate button and reset by the next camera-idle event, so it covers
     * exactly one idle event.
     */
    var isLocationTracking = false

    fun showLocation(location: Location){
        currentLocation  = location
        mMapFragtment.updateLocation(location)
    }

    private fun locationTask() {
        // A denial shows a toast and closes the screen, because the preview needs the user's
        // position.
        AndPermission.with(this).runtime().permission("android.permission.ACCESS_FINE_LOCATION")
            .onGranted(Action<List<String>> { initLocation() })
            .onDenied(Action<List<String>> {
                ToastUtils.showLong(R.string.hint_permission_fail)
                finish()
            })
            .start()
    }

    companion object {

        private const val EXTRA_LOCATION = "extra_location"

        /**
         * Puts the bean under EXTRA_LOCATION, which is the key that mLocation reads.
         */
        fun start(context: Activity, location: LocationBean) {
            val starter = Intent(context, LocationPreviewActivity::class.java).putExtra(EXTRA_LOCATION, location)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        // Disposed before super so that no location update reaches a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // 移到当前位置后停下时选中定位按钮,之后再移动地图则取消选中
        googleMap.setOnCameraIdleListener {
            if (isLocationTracking) {
                isLocationTracking = false
                mIvPostion.isSelected = true
            } else {
                mIvPostion.isSelected = false
            }
        }
        mMapFragtment.relocateLatLng(mLocation.lat, mLocation.lng)
        mMapFragtment.addMarker(R.drawable.ic_map_position, LatLng(mLocation.lat, mLocation.lng))
        // Permission is requested only after the map is ready, so showLocation always has a map to
        // draw on.
        locationTask()
    }

}
