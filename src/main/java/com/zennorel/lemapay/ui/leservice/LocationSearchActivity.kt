/*
 * Searches for places near a given Location and returns the one the user picks to the caller. Each
 * edit of the input clears the list and, when text is present, asks the presenter for predictions,
 * which come back through showPredictions. Tapping a prediction sends its place_id to the
 * presenter, and the resolved LocationBean arrives in onLocationSelected. That callback returns
 * the bean as a RESULT_OK result and closes the screen.
 */
package com.zennorel.lemapay.ui.leservice

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.ui.leservice.adapter.AutoComplateAdapter
import com.zennorel.lemapay.ui.leservice.contract.LocationSearchContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LocationSearchImpl
import com.zennorel.lemapay.ui.leservice.model.google.DestinationListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.widget.RxTextView

class LocationSearchActivity : BaseMvpActivity<LocationSearchContract.View, LocationSearchContract.Presenter>(), LocationSearchContract.View, BaseQuickAdapter.OnItemClickListener {

    override var mPresenter: LocationSearchContract.Presenter = LocationSearchImpl()
    val mEtInput: EditText by bind(R.id.et_input)
    /**
     * The Location given to start, passed along with every search query.
     */
    val mLocation by lazy {  intent.getParcelableExtra(EXTRA_LOCATION) as Location }

    val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    val mAdapter by lazy { AutoComplateAdapter() }

    override fun getLayoutResource(): Int = R.layout.activity_location_search

    override fun showPredictions(predictions: List<DestinationListBean.PredictionsBean>) {
        mAdapter.setNewData(predictions)
    }


    private fun initView() {
        mRecyclerView.setLinearLayoutWithDivider(this)
        mRecyclerView.adapter = mAdapter
        // RxBinding emits the current text on subscribe, so the initial empty text only clears the
        // list. Typing "ab" emits "a" and then "ab", and each triggers a fresh search.
        RxTextView.textChanges(mEtInput).subscribeWithDispose({
            // Cleared first so that predictions for an older query are not shown, and an emptied
            // field leaves the list blank.
            mAdapter.setNewData(null)
            if (it.isNotEmpty()) {
                mPresenter.searchNearbyPlaces(it.toString(),mLocation)
            }
        }, { })
        mAdapter.setOnItemClickListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onLocationSelected(result: LocationBean) {
        val intent = Intent()
        // The literal key equals EXTRA_LOCATION, so the caller reads the LocationBean back under
        // "extra_location".
        intent.putExtra("extra_location",result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        private const val EXTRA_LOCATION = "extra_location"

        fun start(context: Activity, location: Location) {
            val starter = Intent(context, LocationSearchActivity::class.java)
            starter.putExtra(EXTRA_LOCATION, location)
            // The caller must match request code 244 in onActivityResult to get the result.
            context.startActivityForResult(starter, 244)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null item, for example at a stale position, triggers no query.
        val data = this.mAdapter.getItem(position)
        data?.let {
            mPresenter.queryPlaces(it.place_id)
        }
    }


}
