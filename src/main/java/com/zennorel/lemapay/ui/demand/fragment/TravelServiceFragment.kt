/*
 * Shows travel services in a three-column grid and opens the product screen for the tapped
 * position. When the activity is created it asks the presenter to load services, passing true only
 * when the host is TravelServiceActivity. If a city bean can be parsed from the saved preference,
 * it also sets up the product search config for that city's id. The presenter replies through
 * showServices, which appends the results, sets the layout manager and adapter, and installs the
 * click handler.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity
import com.zennorel.lemapay.ui.demand.activity.TravelServiceActivity
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.blankj.utilcode.util.SPUtils
import com.zennorel.lemapay.ui.demand.adapter.TravelServiceAdapter
import com.zennorel.lemapay.ui.demand.contract.TravelServiceContract
import com.zennorel.lemapay.ui.demand.contract.impl.TravelServiceLmpl
import com.zennorel.lemapay.ui.demand.model.ServiceListBean

/**
 * @ClassName TravelServiceFragment
 * @Description Travel Service Fragment
 */
class TravelServiceFragment : BaseMvpFragment<TravelServiceContract.View, TravelServiceContract.Presenter>(), TravelServiceContract.View {

    companion object {
        fun newInstance() = TravelServiceFragment()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_travelserver_layout
    /**
     * Created when the field is initialised, so it already exists when onActivityCreated calls
     * loadServices.
     */
    override var mPresenter: TravelServiceContract.Presenter = TravelServiceLmpl()

    private val mRecycler by lazy {
        // Looked up in the fragment's view on first use; the cast throws if the view is null at
        // that moment.
        view?.findViewById<View>(R.id.re_travelserver_fm) as RecyclerView
    }

    val mAdapter: TravelServiceAdapter by lazy {
        TravelServiceAdapter()
    }
    /**
     * Backing list given to the adapter; its entries stay across calls to showServices.
     */
    private val serviceList: MutableList<ServiceListBean> = ArrayList()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // True only under TravelServiceActivity; any other host passes false to loadServices.
        var isLoading = false
        if (activity is TravelServiceActivity) {
            isLoading = true
        }
        mPresenter.loadServices(isLoading)
        // The product screens read the filters of the city chosen in CityCodeActivity.
        GsonUtil.fromJson(SPUtils.getInstance().getString("leserver_city_id"), CityCodeBean::class.java)?.let {
            // Runs only when fromJson returns a non-null bean.
            ProductSearchHelper.initProductConfig(requireActivity(), it.id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //查询成功
    override fun showServices(ts: List<ServiceListBean>) {
        for (i in ts) {
            // Results are appended, not replaced, so three services and then five more leave eight
            // in the grid.
            serviceList.add(i)
        }
        mRecycler.setGridLayoutManager(context, 3, true)
        mAdapter.setNewData(serviceList)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // Only the tapped grid position is passed to the launched screen.
            ProductMainActivity.launch(requireActivity(), position)
        }
    }

}
