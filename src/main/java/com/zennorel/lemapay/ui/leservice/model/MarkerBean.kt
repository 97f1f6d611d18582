package com.zennorel.lemapay.ui.leservice.model

import com.google.android.gms.maps.model.LatLng

/**
 * A place marked on the map: where it is, its name and the icon of its marker.
 */
data class MarkerBean(var destination: LatLng, var title: String, var icon: Int)
