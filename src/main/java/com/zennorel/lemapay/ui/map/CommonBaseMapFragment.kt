package com.zennorel.lemapay.ui.map

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

/**
 * A screen on a map: the map lies under the subclass's layout; views are set on it as markers,
 * keyed by an id, at their coordinates; the camera moves by code and a drag on the map is reported
 * as a camera move. The map is Mapbox's; a subclass also answers Google's map when that one is
 * shown.
 */
abstract class CommonBaseMapFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpFragment<V, T>(),
    com.mapbox.mapboxsdk.maps.OnMapReadyCallback, com.google.android.gms.maps.OnMapReadyCallback {

    interface OnMapReadyListener {
        fun onMapReady()
    }

    private var mapView: MapView? = null
    private var mapboxMap: MapboxMap? = null
    private var googleMap: GoogleMap? = null
    private val markerViews = LinkedHashMap<String, View>()
    private val markerPositions = HashMap<String, LatLng>()
    private var cameraMoveListener: (() -> Unit)? = null

    /**
     * Called once the view exists: the subclass binds its views and starts loading.
     */
    abstract fun initPage()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = super.onCreateView(inflater, container, savedInstanceState)
        val root = FrameLayout(inflater.context)
        mapView = MapView(inflater.context).also {
            it.onCreate(savedInstanceState)
            root.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        content?.let { root.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPage()
    }

    /**
     * Asks for the map; onMapReady follows once it is there.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun initMap() {
        mapView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                cameraMoveListener?.invoke()
            }
            false
        }
        mapView?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    protected fun setOnCameraMoveListener(listener: () -> Unit) {
        cameraMoveListener = listener
    }

    protected fun moveCameraTo(latitude: Double, longitude: Double) {
        mapboxMap?.moveCamera(LatLng(latitude, longitude), CAMERA_ZOOM)
        placeMarkers()
    }

    protected fun moveCameraToLocation(location: Location?) {
        location?.let { moveCameraTo(it.latitude, it.longitude) }
    }

    protected fun addMarkerView(id: String, latitude: Double, longitude: Double, view: View) {
        markerViews.remove(id)?.let { mapView?.removeView(it) }
        markerViews[id] = view
        markerPositions[id] = LatLng(latitude, longitude)
        mapView?.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        placeMarkers()
    }

    protected fun getMarkerViews(): Map<String, View> = markerViews

    protected fun clearMarkers() {
        markerViews.values.forEach { mapView?.removeView(it) }
        markerViews.clear()
        markerPositions.clear()
    }

    private fun placeMarkers() {
        val map = mapboxMap ?: return
        markerViews.forEach { (id, view) ->
            markerPositions[id]?.let {
                val point = map.projection.toScreenLocation(it)
                view.translationX = point.x
                view.translationY = point.y
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        mapboxMap = null
        markerViews.clear()
        markerPositions.clear()
        super.onDestroyView()
    }

    companion object {
        private const val CAMERA_ZOOM = 15.0
    }
}
