/*
 * Shows a hotel's name, English name and location in a bottom panel and offers a ride there.
 * onViewCreated reads back the arguments written by newInstance, fills the text views and asks the
 * presenter for information about the passed Location. The presenter's answer arrives through
 * showLocationInfo and is kept in locationInfo. The ride button reads that stored value later, so
 * a trip opens only after the answer has arrived.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.plugin.passenger.LMPassengerClient
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.contract.LocationMapContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LocationMapImpl
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.model.LocationInfoBean

@LayoutRes(layout = R.layout.fragment_location_map_bottom)
class MapLocationBottomFragment :
    BaseMvpFragment<LocationMapContract.View, LocationMapContract.Presenter>(),
    LocationMapContract.View {

    override var mPresenter: LocationMapContract.Presenter = LocationMapImpl()

    /**
     * Stays null until showLocationInfo runs; while it is null, a tap on the ride button with the
     * passenger app available does nothing.
     */
    private var locationInfo:LocationInfoBean?=null


    companion object {
        /**
         * 创建Fragment实例
         */
        fun newInstance(model: HotelItemDetailBean, location: Location) = MapLocationBottomFragment().apply {
            arguments = Bundle().apply {
                // These keys must match the ones read back in onViewCreated.
                putParcelable("address_item_model", model)
                putParcelable("location", location)
            }
        }
    }

    //region Fields

    private val tvPosition by lazy { view?.findViewById<View>(R.id.tv_position) as TextView }
    //英文名称
    private val tvEnglishName by lazy { view?.findViewById<View>(R.id.tv_english_name) as TextView }

    private val tvPositionName by lazy { view?.findViewById<View>(R.id.tv_position_name) as TextView }

    private val tvLemaCar by lazy { view?.findViewById<View>(R.id.lin_lema_car) as View }
    //endregion

    //region Callback Functions

    override fun showLocationInfo(model: LocationInfoBean) {
        locationInfo=model
    }
    //endregion

    //region Override

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = arguments?.getParcelable<HotelItemDetailBean>("address_item_model")
        val location = arguments?.getParcelable<Location>("location")
        if (model != null) {
            tvPosition.text = model.name
            // A null or empty English name hides the view instead of leaving a blank line.
            tvEnglishName.setVisible(!TextUtils.isEmpty(model.en_name))
            tvEnglishName.text = model.en_name
            tvPositionName.text=model.location
        }

        if(location!=null){
            // The coordinates go to the presenter as strings, latitude first.
            mPresenter.getLocationInfo(location.latitude.toString(),location.longitude.toString())
        }

        tvLemaCar.setOnRxClicksListener{
            // Both checks must pass; if either fails, the browser opens the download page instead.
            if(LMPassengerClient.isAppInstalled(requireActivity()) && LMPassengerClient.isSdkEnabled(requireActivity())){
                //跳转打车
                val info = locationInfo
                if(model!=null && info!=null){
                    // The origin is the stored address at the device coordinates, passed longitude
                    // before latitude; the destination is the hotel's name and coordinates, also
                    // longitude first.
                    LMPassengerClient.openTrip(requireActivity(), "le_service",info.address,location!!.longitude,location.latitude,
                        model.name,model.lng.toDouble(),model.lat.toDouble())
                }
            }else{
                val uri = Uri.parse("https://cardownload.example/")
                val intent = Intent(Intent.ACTION_VIEW,uri)
                startActivity(intent)
            }
        }
    }

    //endregion
}
