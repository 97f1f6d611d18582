/*
 * Shows a paged, refreshable merchant list and rebuilds the request from the fragment's filter
 * state each time a page is fetched. The public setters change that state and call lazyLoad to
 * reload, and getList turns it into a parameter map for the presenter. Coordinates come from the
 * arguments in initView. A city choice clears the coordinates, and setting coordinates clears the
 * city. The list type picks the empty view, and type 1 starts hidden.
 */
package com.zennorel.lemapay.ui.merchant.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.weight.MerchantDataLoadMoreView
import com.zennorel.lemapay.ui.merchant.adapter.MerchantListAdapter
import com.zennorel.lemapay.ui.merchant.contract.MerchantListContract
import com.zennorel.lemapay.ui.merchant.contract.impl.MerchantListImpl
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MerchantListFragment : BaseRefreshListFragment<MerchantModel, MerchantListContract.View, MerchantListContract.Presenter>(),
        MerchantListContract.View {
    companion object {
        /**
         * Blank coordinates, or the literal text "null", are stored as empty strings so getList
         * sends no lat or lon; a null listType becomes 0.
         */
        fun newInstance(
                listType: Int? = 0,
                lat: String? = "",
                lon: String? = ""
        ) = MerchantListFragment().apply {
            arguments = Bundle().apply {
                putString("lat", if (TextUtils.isEmpty(lat) || TextUtils.equals(lat, "null")) "" else lat)
                putString("lon", if (TextUtils.isEmpty(lon) || TextUtils.equals(lon, "null")) "" else lon)
                putInt("list_type", listType ?: 0)
            }
        }
    }

    /**
     * Type 0 gets the merchant empty view, and any other value gets the friend empty view; only 1
     * also hides the fragment in onViewCreated.
     */
    private val mType by lazy { arguments?.getInt("list_type") ?: 0 }

    override var mPresenter: MerchantListContract.Presenter = MerchantListImpl()

    private var keyword = ""

    private var lat = ""

    private var lon = ""

    private var discountFilter: FiltrateDetailModel? = null
    private var locationFilter: FiltrateDetailModel? = null
    private var classifyFilter: FiltrateDetailModel? = null
    private var cityFilter: FiltrateDetailModel? = null

    /**
     * Choosing a city drops the coordinates, so requests send city_id without lat or lon until
     * setLocation is called again.
     */
    fun setCityInfo(model: FiltrateDetailModel?) {
        this.cityFilter = model
        lat = ""
        lon = ""
        lazyLoad()
    }

    /**
     * 商户列表优惠筛选
     */
    fun setDiscountFilter(model: FiltrateDetailModel?) {
        this.discountFilter = model
        lazyLoad()
    }

    /**
     * 商户列表地址筛选
     */
    fun setLocationFilter(model: FiltrateDetailModel?) {
        this.locationFilter = model
        lazyLoad()
    }

    /**
     * 商户列表类别筛选
     */
    fun setClassifyFilter(model: FiltrateDetailModel?) {
        this.classifyFilter = model
        lazyLoad()
    }

    /**
     * 清除之前列表数据及搜索关键词
     */
    fun clearList() {
        keyword = ""
        // Paging restarts at the base class's first page, and the filters are kept for the next
        // load.
        mPage = getOffsetPage()
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
    }

    override fun createAdapter(): BaseQuickAdapter<MerchantModel, BaseViewHolder> = MerchantListAdapter()

    /**
     * The adapter gets the keyword too; an empty key leaves the keyword parameter out of requests.
     */
    public fun setSearchKey(key: String) {
        if (mAdapter is MerchantListAdapter) {
            (mAdapter as MerchantListAdapter).setKeyword(key)
        }
        keyword = key
        lazyLoad()
    }

    fun setLocation(lat: String, lon: String) {
        this.lat = lat
        this.lon = lon
        // Setting a location clears the city filter, the reverse of setCityInfo, so the two never
        // combine.
        this.cityFilter = null
        lazyLoad()
    }

    override fun getList(page: Int) {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()

        // Coordinates are sent only as a pair; a single non-empty value is dropped.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            map["lat"] = lat
            map["lon"] = lon
        }
        // The city takes priority over the location filter: city key 5 with location key 2 sends
        // city_id=5 and no location.
        if (cityFilter != null) {
            map["city_id"] = cityFilter?.key ?: ""
        } else if (locationFilter != null) {
            map["location"] = locationFilter?.key ?: ""
        }
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword
        }
        // A filter whose key is null is still sent, with an empty value.
        classifyFilter?.let {
            map["classify"] = it.key ?: ""
        }
        discountFilter?.let {
            map["discounts"] = it.key ?: ""
        }

        mPresenter.getList(page, map)
    }

    /**
     * Reading the arguments after super.initView overwrites any coordinates set earlier, and the
     * adapter gets the same pair.
     */
    override fun initView() {
        super.initView()
        arguments?.run {
            lat = getString("lat", "")
            lon = getString("lon", "")
        }
        if (mAdapter is MerchantListAdapter) {
            (mAdapter as MerchantListAdapter).setLocation(lat, lon)
        }
        if (mType == 0) {
            setEmptyView(R.string.no_finding_merchant.getStringResource(requireContext()), R.drawable.ic_no_merchant, getColor(R.color.color_c0c3cc), getColor(R.color.color_f2f4f7))
        } else {
            setEmptyView(R.string.friend_no_data.getStringResource(requireContext()), R.drawable.ic_no_search_content, getColor(R.color.color_c0c3cc), getColor(R.color.color_f2f4f7))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setLoadMoreView(MerchantDataLoadMoreView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Type 1 is marked invisible before super runs, so the base class sees it hidden while it
     * creates the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //当是请求好友列表数据的时候，默认隐藏fragment
        if (mType == 1) {
            setUserVisibleHint(false)
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
