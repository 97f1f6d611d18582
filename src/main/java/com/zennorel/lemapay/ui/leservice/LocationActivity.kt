/*
 * Lets the user pick a place to send back. onCreate wires the list, then locate reads a last known
 * position: with one, the presenter looks for nearby places and calls showLocationList, and
 * without one the list is cleared. Tapping a row only marks it; tv_send returns the marked item
 * under "extra_location". tv_search opens LocationSearchActivity with the same position, and a
 * RESULT_OK for request 244 is passed straight through to this screen's caller. Both start and
 * launch use request 243, so the caller checks that code.
 */
package com.zennorel.lemapay.ui.leservice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.ui.leservice.adapter.LocationAdapter
import com.zennorel.lemapay.ui.leservice.contract.LocationContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LocationImpl

/**
 * 选择位置: the address where the user is and the places around it; the one chosen goes back to
 * the caller as "extra_location" (request code 243). A place found through the search (244) goes
 * back the same way.
 */
class LocationActivity : BaseMvpActivity<LocationContract.View, LocationContract.Presenter>(), LocationContract.View {

    /**
     * The presenter is built here directly rather than through an annotation.
     */
    override var mPresenter: LocationContract.Presenter = LocationImpl()
    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    private val mAdapter = LocationAdapter()
    /**
     * Stays null when no provider has a stored position, and the search button then does nothing.
     */
    private var location: Location? = null

    override fun getLayoutResource(): Int = R.layout.activity_location

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // A tap only moves the selection; nothing is returned until tv_send is pressed.
        mAdapter.setOnItemClickListener { _, _, position -> mAdapter.setSelectedPosition(position) }
        findViewById<View>(R.id.tv_search).setOnClickListener {
            location?.let { LocationSearchActivity.start(this, it) }
        }
        findViewById<View>(R.id.tv_send).setOnClickListener {
            // With no row selected the button does nothing.
            mAdapter.getSelectedItem()?.let { onLocationSelected(it) }
        }
        locate()
    }

    /**
     * The last position any enabled provider knows; without one the list stays empty.
     */
    @SuppressLint("MissingPermission")
    private fun locate() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // No fresh fix is requested. Only enabled providers are asked, in the order getProviders
        // returns them, and the first non-null position is used. For example, if gps has none
        // stored and network has one, the network position is used.
        location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
        location?.let { mPresenter.searchNearby(it.latitude, it.longitude) } ?: showLocationEmpty()
    }

    override fun showLocationList(locations: List<LocationBean>) {
        mAdapter.setData(locations)
    }

    override fun showLocationEmpty() {
        mAdapter.clearData()
    }

    private fun onLocationSelected(result: LocationBean) {
        val intent = Intent()
        intent.putExtra(EXTRA_LOCATION, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Search results are forwarded with their intent unchanged. A cancel, or any other request
        // code, leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 244) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    companion object {
        private const val EXTRA_LOCATION = "extra_location"

        fun start(fragment: Fragment) {
            // The fragment variant sends the result to the fragment's own onActivityResult rather
            // than to the activity's.
            fragment.startActivityForResult(Intent(fragment.requireContext(), LocationActivity::class.java), 243)
        }

        fun launch(context: Activity) {
            context.startActivityForResult(Intent(context, LocationActivity::class.java), 243)
        }
    }
}
