/*
 * Shows a hotel's position on a Google map, taken from a parcelable extra, next to the user's own
 * position. Once the map is ready, the activity asks for fine location. It then takes the last
 * network fix, or else the first live update, and on that fix centres the map, adds the hotel
 * marker and fills the bottom panel. Two throttled buttons recentre on the user or on the hotel
 * and search nearby, and camera stops then search around the map centre. The menu or a marker tap
 * opens the map chooser, and a RESULT_OK for request 244 is passed back to the caller.
 */
package com.zennorel.lemapay.ui.leservice

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.ui.leservice.contract.LocationContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LocationImpl
import com.zennorel.lemapay.ui.leservice.fragment.LocationMapFragment
import com.zennorel.lemapay.ui.leservice.fragment.MapLocationBottomFragment
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.model.MarkerBean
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

class LocationMapActivity : BaseMvpActivity<LocationContract.View, LocationContract.Presenter>() , LocationContract.View, OnMapReadyCallback {

    val ivPosition: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_my_location)
    }
    val mMapFragment: LocationMapFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_map) as LocationMapFragment
    }

    /**
     * Null until the first fix reaches onLocationReceived; until then the my-location button does
     * nothing.
     */
    var currentLocation: Location? = null
    override var mPresenter: LocationContract.Presenter = LocationImpl()
    var locationDisposable: Disposable? = null

    /**
     * Set by either button before it recentres; the next camera-idle event reads and clears it, so
     * only that one move marks the button selected.
     */
    var isFollowingLocation: Boolean = false
    /**
     * When true, the next camera-idle event skips its nearby search and resets this to false.
     */
    var skipGeocode = false

    val ivLeftPosition: TextView by lazy {
        findViewById<TextView>(R.id.iv_left_location)
    }
    private var googleMap: GoogleMap? = null
    private var markers: MutableList<MarkerBean>? = null
    private var hotelDetail: HotelItemDetailBean? = null

    companion object {
        fun start(context: Activity, model: HotelItemDetailBean) {
            val intent = Intent(context, LocationMapActivity::class.java)
            intent.putExtra("hotelitem_detail_bean", model)

             // The caller must be an Activity, because this screen is opened for a result under
             // request code 243.
             context.startActivityForResult(intent, 243)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item opens the chooser with the hotel coordinates; nothing happens when no
        // hotel was passed in.
        hotelDetail?.let {
            LMMapUtility.showMapChooser(this, "", it.lat.toDouble(), it.lng!!.toDouble())

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is tried first, so a recreated activity keeps its hotel; otherwise the
        // intent extra is used, and both may give null.
        hotelDetail = savedInstanceState?.getParcelable<HotelItemDetailBean>("hotelitem_detail_bean")
                ?: intent?.getParcelableExtra<HotelItemDetailBean>("hotelitem_detail_bean")

        initView()
    }

    override fun onMapReady(map: GoogleMap?) {
        googleMap = map

        // Asking here means location work, which draws on the map fragment, starts only once the
        // map exists.
        requestLocationPermission()

        hotelDetail?.let {
            mMapFragment.relocateLatLng(it.lat.toDouble(), it.lng.toDouble())
        }

        map?.setOnMarkerClickListener {
            hotelDetail?.let {
               LMMapUtility.showMapChooser(this, (hotelDetail?.lat+",${hotelDetail?.lng}"), it.lat.toDouble(), it.lng.toDouble())
            }

            // Returning false keeps the map's default marker behaviour of moving the camera and
            // showing the info window.
            false
        };
    }

    override fun onDestroy() {
        locationDisposable?.dispose()
        super.onDestroy()
    }

    override fun getLayoutResource(): Int = R.layout.activity_map_location

    override fun showLocationList(list: List<LocationBean>) {

    }

    override fun showLocationEmpty() {

    }

    private fun initView() {
        // throttleFirst lets the first tap through and drops the others within 500 ms, e.g. taps
        // at 0, 200 and 600 ms give two recentres.
        RxView.clicks(ivPosition)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                {
                    currentLocation?.let {
                        isFollowingLocation = true
                        mMapFragment.relocateLatLng(it)

                        mPresenter.searchNearby(it.latitude, it.longitude)
                    }
                },
                {
                })

        RxView.clicks(ivLeftPosition)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
                {
                    // Same flow as the my-location button but with the hotel's coordinates, so it
                    // works before any fix arrives.
                    hotelDetail?.let {
                        isFollowingLocation = true

                        mMapFragment.relocateLatLng(it.lat.toDouble(), it.lng.toDouble())
                        mPresenter.searchNearby( it.lat.toDouble(), it.lng.toDouble())

                    }
                },
                {
                })
    }

    /**
     * Android 6.0 runtime permission check
     */
    private fun requestLocationPermission() {
        val PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
        AndPermission.with(this)
                .runtime()
                .permission(PERMISSION)
                .onGranted(Action<List<String>> { permissions ->
                    initLocation()
                })
                .onDenied(Action<List<String>> { permissions ->
                    ToastUtils.showLong(R.string.hint_permission_fail)
                    // Without fine location the screen closes, since the current location and the
                    // bottom panel both come from a fix.
                    finish()
                })
                .start()
    }

    @SuppressLint("MissingPermission")
    private fun initLocation() {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A cached network fix is used at once; when there is none, live updates are started
        // instead.
        lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let { onLocationReceived(it) } ?: getLocationInterval()
    }
    /**
     * Rx location update interval
     */
    @SuppressLint("MissingPermission")
    private fun getLocationInterval() {
        val rxLocation = RxLocation(this)
        val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(0L)
                .setInterval(1000L)
        locationDisposable = rxLocation.location()
                .updates(request)
                .subscribe(Consumer<Location> {
                    onLocationReceived(it)
                    // Only the first update is used, so the subscription is disposed after
                    // handling it.
                    locationDisposable?.let { disposable -> disposable.dispose() }
                }, Consumer<Throwable> {
                })
    }

    /**
     * Centers the map on the received location, shows the hotel marker
     * and puts the bottom panel in place.
     */
    fun onLocationReceived(location: Location) {
        // Camera listeners are attached only here, so map-centre searches begin once a location is
        // known; each call replaces the earlier listeners.
        initMap()
        currentLocation = location
        mMapFragment.updateLocation(location)
        mMapFragment.relocateLatLng(location)
        showHotelMarker(location)
        val transaction = supportFragmentManager.beginTransaction()
        // The !! holds because currentLocation was set from location just above; with no hotel the
        // transaction stays empty.
        hotelDetail?.let { transaction.replace(R.id.fragment_container, MapLocationBottomFragment.newInstance(it, currentLocation!!)) }
        // The fix can arrive after state was saved, where commit would throw; this commit accepts
        // losing the change instead.
        transaction.commitAllowingStateLoss()
    }

    private fun showHotelMarker(location: Location) {
        // A fresh list each time, so the fragment is handed a single hotel marker per call.
        hotelDetail?.let { item ->
            markers = mutableListOf()
            markers?.add(MarkerBean(LatLng(item.lat.toDouble(), item.lng.toDouble()), item.name, R.drawable.ic_map_position))
            mMapFragment.addMarkers(markers!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK for request 244 is forwarded: its data becomes this screen's result and
        // the screen closes, so it reaches whoever called start.
        if (resultCode == RESULT_OK) when (requestCode) {
            244 -> {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps the items from being added twice when the menu is rebuilt.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_other_map, menu)

        return super.onCreateOptionsMenu(menu)
    }
    private fun initMap() {
        mMapFragment.googleMap?.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
            override fun onCameraMoveStarted(i: Int) {
            }
        })

        mMapFragment.googleMap?.setOnCameraMoveCanceledListener(object : GoogleMap.OnCameraMoveCanceledListener {
            override fun onCameraMoveCanceled() {
            }
        });
        mMapFragment.googleMap?.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                // Example: a button sets the flag, its recentre ends, this branch selects the icon
                // and clears the flag; a later drag by the user then deselects it.
                if (isFollowingLocation) {
                    isFollowingLocation = false
                    ivPosition.isSelected = true

                } else {
                    ivPosition.isSelected = false
                }
                if (skipGeocode) {
                    skipGeocode = false;
                } else {
                    // search around the point shown in the middle of the map
                    val projection = mMapFragment.googleMap?.projection;
                    if (projection != null) {
                        // The centre pixel of the map view (1080 by 1920 gives Point(540, 960)) is
                        // turned into a LatLng through the current projection.
                        val center = projection.fromScreenLocation(Point(mMapFragment.mapView.width / 2, mMapFragment.mapView.height / 2));

                        // A null centre falls back to 0.0 for both latitude and longitude.
                        mPresenter.searchNearby(center?.latitude ?: 0.0, center?.longitude ?: 0.0);
                    };
                }
            }
        });
    }
}
