/*
 * Map fragment that places address markers and passes map readiness on to its activity. For each
 * MarkerBean, addMarkers adds two markers at the bean's destination. One uses the
 * marker_address_silder layout and the other uses createMarkerView. That view shows the bean
 * title, and its route text opens a map chooser for the destination.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseMapFragment
import com.zennorel.business.mvp.UnMvpConstract
import com.zennorel.business.mvp.UnMvpImpl
import com.zennorel.core.ext.inflateView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.MarkerBean
import com.zennorel.lemapay.util.LMMapUtility
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

class LocationMapFragment : BaseMapFragment<UnMvpConstract.View, UnMvpConstract.Presenter>() {
    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()

    fun createMarkerView(bean: MarkerBean): View {
        // Inflated with no parent, so the view stands alone and can serve as a marker image.
        val view = LayoutInflater.from(context).inflate(R.layout.marker_address_info,null)
        val mTvTitle = view.findViewById<TextView>(R.id.tv_address_name)
        val tvAddress = view.findViewById<TextView>(R.id.tv_load_line)
        tvAddress.setOnClickListener {
            // 地图路线
            LMMapUtility.showMapChooser(mContext, bean.title,
                    bean.destination.latitude, bean.destination.longitude)
        }
        mTvTitle.text = bean.title

        return view
    }

    /**
     * After the base setup, the activity receives the same map if it implements
     * OnMapReadyCallback, and otherwise nothing more happens.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        (activity as? OnMapReadyCallback)?.onMapReady(googleMap)
    }

    fun addMarkers(listMark: List<MarkerBean>) {
        listMark.forEachIndexed { index, bean ->
            val latLng = LatLng(bean.destination.latitude, bean.destination.longitude)
             addMarker("id", latLng,
                 inflateView(R.layout.marker_address_silder, requireActivity()))
             addMarker("id1", latLng,
             createMarkerView(bean))
        }
    }

}
