/*
 * Plain map fragment using UnMvpImpl as its presenter; once the base class handles the ready map,
 * the host activity also receives it if it implements OnMapReadyCallback.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import com.zennorel.business.mvp.BaseMapFragment
import com.zennorel.business.mvp.UnMvpConstract
import com.zennorel.business.mvp.UnMvpImpl
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapFragment : BaseMapFragment<UnMvpConstract.View, UnMvpConstract.Presenter>() {

    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        (activity as? OnMapReadyCallback)?.onMapReady(googleMap)
    }
}
