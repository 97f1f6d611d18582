/*
 * Shell activity that shows one TravelServiceFragment, created anew on each onCreate.
 */
package com.zennorel.lemapay.ui.demand.activity

import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.fragment.TravelServiceFragment

class TravelServiceActivity : BaseUnMvpActivity() {

    companion object {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_travelserver_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // replace swaps out any fragment already in the container, so a recreated activity still
        // shows just one.
        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.fragment_travel_server_layout, TravelServiceFragment.newInstance())
            it.commitAllowingStateLoss()
        }
    }
}
