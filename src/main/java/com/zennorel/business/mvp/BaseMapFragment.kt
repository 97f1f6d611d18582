/*
 * Hosts a MapView created in onCreateView and forwards the fragment's lifecycle to it. The map
 * arrives later through onMapReady; until then googleMap is null, so camera moves do nothing and
 * marker calls return null. One marker is kept for the user's location and replaced on each
 * update, while other markers are handed back to the caller to keep.
 */
package com.zennorel.business.mvp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Fragment holding a Google map: it moves the camera to a place, marks the user's location and
 * adds markers drawn from views. googleMap is null until the map is ready.
 */
abstract class BaseMapFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpFragment<V, T>(), OnMapReadyCallback {

    lateinit var mapView: MapView
        private set
    var googleMap: GoogleMap? = null
        private set
    private var locationMarker: Marker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mapView exists only from here on; reading it earlier throws, as the lateinit property is
        // not yet set.
        mapView = MapView(requireContext())
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
        return mapView
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
    }

    fun relocateLatLng(latitude: Double, longitude: Double) {
        // Does nothing before the map is ready, so the first move must come after onMapReady.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), ZOOM))
    }

    fun relocateLatLng(location: Location) {
        relocateLatLng(location.latitude, location.longitude)
    }

    /**
     * Moves the user's location marker to this location.
     */
    fun updateLocation(location: Location) {
        // The old marker goes even when the map is not ready, in which case locationMarker becomes
        // null.
        locationMarker?.remove()
        locationMarker = googleMap?.addMarker(MarkerOptions().position(LatLng(location.latitude, location.longitude)))
    }

    fun addMarker(id: String, latLng: LatLng, view: View): Marker? {
        // The view has no parent, so it is measured at its wanted size and laid out at the origin
        // before being drawn; Math.max(1, ...) keeps a zero-sized view from making
        // Bitmap.createBitmap throw, giving a 1x1 icon instead. The id becomes the marker's title.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(Math.max(1, view.measuredWidth), Math.max(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return googleMap?.addMarker(MarkerOptions().position(latLng).title(id).icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // mapView pauses before the fragment does, the reverse of onResume, where it resumes
        // after.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed with the view, not with the fragment, matching its creation in
        // onCreateView.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    companion object {
        /**
         * Zoom level passed with every camera move.
         */
        private const val ZOOM = 16f
    }

    /**
     * Adds a marker drawn with the given drawable resource.
     */
    fun addMarker(icon: Int, latLng: LatLng): Marker? =
        googleMap?.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(icon)))
}
