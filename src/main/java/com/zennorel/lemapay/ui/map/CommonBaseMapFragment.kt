/*
 * Puts the subclass's own layout over a full-size map, using Google Maps when Play services report
 * success and Mapbox otherwise. Only one of the two map views is created, and each method calls
 * both through ?., so only the existing one acts. The flow is: onCreateView builds the map,
 * onActivityCreated calls initPage, the subclass calls initMap, and the SDK then calls the
 * matching onMapReady. That creates the marker manager, wires the camera listeners and replays
 * markers added before the map was ready. Markers are kept by id in markerViews and in a per-SDK
 * map, and lifecycle events are forwarded to the map view.
 */
package com.zennorel.lemapay.ui.map

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.map.markerview.GoogleMarkerView
import com.zennorel.lemapay.ui.map.markerview.GoogleMarkerViewManager
import com.zennorel.lemapay.ui.map.markerview.MapboxMarkerView
import com.zennorel.lemapay.ui.map.markerview.MapboxMarkerViewManager

/**
 * The fragment's layout over a map: Google's where Google Play services are there, else Mapbox.
 * Markers are views kept by id that follow the camera.
 */
abstract class CommonBaseMapFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpFragment<V, T>(),
        OnMapReadyCallback, com.mapbox.mapboxsdk.maps.OnMapReadyCallback {

    interface OnMapReadyListener {
        fun onMapReady()
    }

    /**
     * Only one of the two map views is set, chosen in onCreateView; likewise only one map and one
     * marker manager are set after onMapReady.
     */
    private var googleMapView: MapView? = null
    private var mapboxMapView: com.mapbox.mapboxsdk.maps.MapView? = null
    private var googleMap: GoogleMap? = null
    private var mapboxMap: MapboxMap? = null
    private var googleMarkerManager: GoogleMarkerViewManager? = null
    private var mapboxMarkerManager: MapboxMarkerViewManager? = null
    /**
     * Every marker added, by id, whether or not the map is ready yet; the LinkedHashMap keeps them
     * in the order they were added.
     */
    private val markerViews = LinkedHashMap<String, View>()
    private val googleMarkers = LinkedHashMap<String, GoogleMarkerView>()
    private val mapboxMarkers = LinkedHashMap<String, MapboxMarkerView>()
    /**
     * Each entry is a closure that calls addMarkerView again with the same arguments.
     */
    private val markersBeforeMap = LinkedHashMap<String, () -> Unit>() // go on the map once it is ready
    private var cameraMoveListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The subclass's layout, from the base class; it is added after the map so it draws above
        // it.
        val content = super.onCreateView(inflater, container, savedInstanceState)
        val root = FrameLayout(requireContext())
        // The choice is made each time the view is created, so the SDK can differ between two
        // creations of the fragment.
        val mapView: View = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
            MapView(requireContext()).also {
                googleMapView = it
                // Both SDKs' map views need the host's lifecycle calls forwarded, starting with
                // onCreate and the saved state.
                it.onCreate(savedInstanceState)
            }
        } else {
            com.mapbox.mapboxsdk.maps.MapView(requireContext()).also {
                mapboxMapView = it
                it.onCreate(savedInstanceState)
            }
        }
        root.addView(mapView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A null subclass layout leaves just the map in the root.
        content?.let { root.addView(it) }
        return root
    }

    /**
     * Called once the view exists: the subclass binds its views, then asks for the map with initMap.
     */
    abstract fun initPage()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initPage runs only after onCreateView, so the map view already exists when the subclass
        // calls initMap.
        initPage()
    }

    /**
     * Asks for the map; onMapReady follows once it is there.
     */
    protected fun initMap() {
        // Only the existing view asks; called before onCreateView, both are null and nothing
        // happens.
        googleMapView?.getMapAsync(this)
        mapboxMapView?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The manager is created only now, and addMarkerView uses its presence to tell that the
        // map is ready.
        googleMarkerManager = GoogleMarkerViewManager(googleMapView, googleMap)
        googleMap.setOnCameraMoveStartedListener { reason ->
            // only a move the user makes counts; the camera moved from code does not
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) cameraMoveListener?.invoke()
        }
        // Marker views are plain views over the map, so they are moved along with every step of
        // the camera.
        googleMap.setOnCameraMoveListener { googleMarkerManager?.updatePositions() }
        // Runs after the manager exists, so each replayed marker goes onto the map instead of
        // being queued again.
        addMarkersBeforeMap()
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        mapboxMarkerManager = MapboxMarkerViewManager(mapboxMapView, mapboxMap)
        // Mapbox's gesture reason plays the same role as Google's REASON_GESTURE.
        mapboxMap.addOnCameraMoveStartedListener { reason ->
            // only a move the user makes counts; the camera moved from code does not
            if (reason == MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) cameraMoveListener?.invoke()
        }
        mapboxMap.addOnCameraMoveListener { mapboxMarkerManager?.updatePositions() }
        addMarkersBeforeMap()
    }

    /**
     * The values are copied and the map is cleared before running, because each closure calls
     * addMarkerView, which changes markersBeforeMap through removeMarker; iterating a copy avoids
     * changing the map while walking it.
     */
    private fun addMarkersBeforeMap() = markersBeforeMap.values.toList().also { markersBeforeMap.clear() }.forEach { it() }

    fun setOnCameraMoveListener(listener: () -> Unit) {
        cameraMoveListener = listener
    }

    fun moveCameraTo(latitude: Double, longitude: Double) {
        // Jumps without animation to zoom 16 for Google; the Mapbox call below uses the same zoom
        // as a double.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), ZOOM))
        // Re-places the marker views at once so they stay on their points after the jump.
        googleMarkerManager?.updatePositions()
        mapboxMap?.moveCamera(com.mapbox.mapboxsdk.geometry.LatLng(latitude, longitude), ZOOM.toDouble())
        mapboxMarkerManager?.updatePositions()
    }

    fun moveCameraToLocation(location: Location?) {
        location?.let { moveCameraTo(it.latitude, it.longitude) }
    }

    /**
     * Adds the view as the marker of this id at the point (once the map is ready); a marker already
     * under the id is replaced.
     */
    fun addMarkerView(id: String, latitude: Double, longitude: Double, view: View) {
        // Clearing the id first is what makes a second add under the same id replace the old
        // marker rather than leave both.
        removeMarker(id)
        googleMarkerManager?.let {
            val marker = GoogleMarkerView(LatLng(latitude, longitude), view)
            it.addMarkerView(marker)
            marker.updatePosition()
            googleMarkers[id] = marker
        }
        mapboxMarkerManager?.let {
            val marker = MapboxMarkerView(com.mapbox.mapboxsdk.geometry.LatLng(latitude, longitude), view)
            it.addMarkerView(marker)
            marker.updatePosition()
            mapboxMarkers[id] = marker
        }
        markerViews[id] = view
        // Before the map is ready, the view is still recorded in markerViews, so getMarkerViews
        // and clearMarkers see it, and the call is queued. When the queue replays, removeMarker
        // drops the entry, then it is added to the map and recorded again.
        if (googleMarkerManager == null && mapboxMarkerManager == null) markersBeforeMap[id] = { addMarkerView(id, latitude, longitude, view) }
    }

    private fun removeMarker(id: String) {
        googleMarkers.remove(id)?.let { googleMarkerManager?.removeMarkerView(it) }
        mapboxMarkers.remove(id)?.let { mapboxMarkerManager?.removeMarkerView(it) }
        markerViews.remove(id)
        // Also cancels a queued add, so a marker removed before the map is ready never appears.
        markersBeforeMap.remove(id)
    }

    /**
     * Returns the live map, which changes as markers are added or removed.
     */
    fun getMarkerViews(): Map<String, View> = markerViews

    fun clearMarkers() {
        // Iterates a copy of the ids because removeMarker removes entries from markerViews.
        markerViews.keys.toList().forEach { removeMarker(it) }
    }

    override fun onResume() {
        super.onResume()
        googleMapView?.onResume()
        mapboxMapView?.onResume()
    }

    override fun onPause() {
        // Pausing happens before super.onPause, mirroring onResume, where the map resumes after
        // super.
        googleMapView?.onPause()
        mapboxMapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        googleMapView?.onDestroy()
        // Tied to onDestroyView because the map view belongs to the fragment's view and is built
        // again by each onCreateView.
        mapboxMapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        googleMapView?.onLowMemory()
        mapboxMapView?.onLowMemory()
    }

    companion object {
        private const val ZOOM = 16f
    }
}
