/*
 * Presents a city list for picking one and broadcasts the pick. onCreate reads the current city id
 * from the CITY_ID extra and asks the presenter for cities, and getCityCodeSuccess passes them to
 * the adapter together with that id. The side letter bar scrolls the list to a letter's position.
 * A tap on a type-0 city posts a CitySelectEvent, closes the screen and saves the city as JSON
 * under "leserver_city_id".
 */
package com.zennorel.lemapay.ui.leservice

import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.WaveSideBarView
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.CityCodeAdapter
import com.zennorel.lemapay.ui.leservice.contract.CityCodeContract
import com.zennorel.lemapay.ui.leservice.contract.impl.CityCodeImpl
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.zennorel.lemapay.ui.leservice.model.event.CitySelectEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

@LayoutRes(layout = R.layout.activity_city_code_layout)
@Presenter(className = CityCodeImpl::class)
class CityCodeActivity : BaseMvpActivity<CityCodeContract.View, CityCodeContract.Presenter>(), CityCodeContract.View {

    private val mRecyclerView: RecyclerView by bind(R.id.recyclerview)


    private val mAdapter by lazy {
        CityCodeAdapter()
    }
    private val mWaveSideBarView: WaveSideBarView by bind(R.id.side_view)

    private var cityId: String = ""
    private var selectedCity: CityCodeBean? = null
    companion object {
        const val CITY_ID = "city_id"
    }

    private fun initData() {
        mPresenter.getCityCode()
    }

    private fun initView() {
        setLinearLayoutWithDivider(this.mRecyclerView, this)
        this.mRecyclerView.adapter = mAdapter
        this.mWaveSideBarView.setOnTouchLetterChangeListener(object : WaveSideBarView.OnTouchLetterChangeListener {
            override fun onLetterChange(letter: String) {
                // -1 means the adapter has no position for the letter, so the touch is ignored.
                val position = mAdapter.getPositionForLetter(letter)
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position)
                    val mLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                    // scrollToPositionWithOffset with offset 0 puts the item at the top, while
                    // scrollToPosition alone only makes it visible.
                    mLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })
        // Only items with type 0 are picked; a tap on any other type does nothing.
        mAdapter.setOnItemClickListener { _, _, i ->
            val item = mAdapter.getItem(i) as CityCodeBean?
            if (item != null && item.type == 0) {
                LogUtils.d("devtag", "===选中的城市==" + item.city + "=" + item.id + "=")
                EventBusCompat.postEvent(CitySelectEvent(item))
                finish()
                // finish() does not stop this method, so the city is still saved after the screen
                // is asked to close.
                SPUtils.getInstance().put("leserver_city_id", GsonUtil.toJson(item))
            }

        }
    }

    override fun getCityCodeFail() {

    }

    override fun getCityCodeSuccess(list: List<CityCodeBean>) {
        // With no id from the intent, "1" is used as the current city.
        if (TextUtils.isEmpty(cityId)) {
            cityId = "1"
        }
        // If several items share the id, the last one is kept; with no match, selectedCity stays
        // null.
        for (item in list) {
            if (item.id == cityId) {
                selectedCity = item
            }
        }
        mAdapter.updateCities(cityId, list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.toolbar?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_le_server_city_close))
        // A missing extra becomes an empty string, which getCityCodeSuccess replaces with "1".
        cityId = intent.getStringExtra(CITY_ID) ?: ""
        initView()
        initData()
    }
}
