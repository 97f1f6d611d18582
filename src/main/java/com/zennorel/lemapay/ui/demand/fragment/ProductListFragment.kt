/*
 * Shows a paged, refreshable list of products and keeps the filter state that goes with every page
 * request. The host calls the setters and `applyFilter` to change one filter and reload from the
 * start. `getList` then sends every filter, the city, the product type and the device coordinates
 * to the presenter. The product type comes from the fragment arguments and chooses both the row
 * adapter and the `type` parameter. Coordinates are read once, when the activity is created.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.demand.adapter.ProductFoodAdapter
import com.zennorel.lemapay.ui.demand.adapter.ProductHotelAdapter
import com.zennorel.lemapay.ui.demand.contract.ProductHotelContract
import com.zennorel.lemapay.ui.demand.contract.impl.ProductHotelPresenterImpl
import com.zennorel.lemapay.ui.demand.model.ProductItemModel
import com.zennorel.lemapay.ui.leservice.HotelDetailsActivity
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yanzhenjie.permission.AndPermission
import java.util.HashMap

open class ProductListFragment : BaseRefreshListFragment<ProductItemModel, ProductHotelContract.View, ProductHotelContract.Presenter>() {

    /**
     * Set in `setupArguments` from "product_type_key". A missing key gives 0, and `createAdapter`
     * treats 0 as a hotel list.
     */
    private var productType = 0

    /**
     * These stay 0.0 when permission is missing, no last-known fix exists or the lookup throws.
     * `getList` then sends "0.0" for both.
     */
    private var longitude = 0.0
    private var latitude = 0.0

    override var mPresenter: ProductHotelContract.Presenter = ProductHotelPresenterImpl()

    /**
     * Unset filters stay empty strings and are still sent as keys in every request.
     */
    private var keyword = ""
    private var location = ""
    private var priority = ""
    private var maxPrice = ""
    private var minPrice = ""
    private var starLevel = ""
    private var catId = ""
    /**
     * Parsed once, on the first `getList`, from JSON stored under "leserver_city_id". Later
     * changes to that stored value are not seen by this fragment.
     */
    private val city_id: String by lazy {
        val mCityBean = GsonUtil.fromJson(SPUtils.getInstance().getString("leserver_city_id"),
                CityCodeBean::class.java)
        mCityBean.id
    }

    @SuppressLint("MissingPermission")
    private fun initLocation() {
        // This only checks the permission and never asks for it, so when it is denied the
        // coordinates keep their defaults.
        if (AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            activity?.let {
                val locationManager = it.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                        ?: return@let
                // 获取当前可用的位置控制器
                val providers: List<String> = locationManager.getProviders(true)
                var mLocationProvider = ""
                // The network provider wins over GPS when both are enabled. When neither is, the
                // empty name goes into the lookup below, and any exception from it is caught with
                // the coordinates left unchanged.
                mLocationProvider = if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    LocationManager.NETWORK_PROVIDER
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    LocationManager.GPS_PROVIDER
                } else {
                    ""
                }
                try {
                    val lastKnownLocation = locationManager.getLastKnownLocation(mLocationProvider)
                    // A null last-known location resets both coordinates to 0.0, not to their
                    // previous values.
                    latitude = lastKnownLocation?.latitude ?: 0.0
                    longitude = lastKnownLocation?.longitude ?: 0.0
                    LogUtils.d("locdev", "lat=$latitude, lng=$longitude")
                } catch (e: Exception) {
                }
            }
        }
    }


    fun applyFilter(star: Set<String>, maxPrice: String, minPrice: String) {
        this.maxPrice = maxPrice
        this.minPrice = minPrice
        // A set of "3" and "5" gives "3,5", and an empty set gives "", which is sent as an empty
        // `star_level`.
        this.starLevel = TextUtils.join(",", star)

        refreshList(true)
    }

    override fun createAdapter(): BaseQuickAdapter<ProductItemModel, BaseViewHolder> {
        // Types 1 and 3 use the food adapter. Types 0 and 2, and any other value, use the hotel
        // adapter.
        return when (productType) {
            0 -> {
                ProductHotelAdapter()
            }
            1 -> {
                ProductFoodAdapter()
            }
            2 -> {
                ProductHotelAdapter()
            }
            3 -> {
                ProductFoodAdapter()
            }
            else -> {
                ProductHotelAdapter()
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_product_list
    }

    override fun getList(page: Int) {
        // Each value is a string. Page size is fixed at "10" and the coordinates use
        // `Double.toString`, so 31.2 is sent as "31.2".
        val map: MutableMap<String, String> = HashMap()
        map["priority"] = priority
        map["keyword"] = keyword
        map["location"] = location
        map["star_level"] = starLevel
        map["min_price"] = minPrice
        map["max_price"] = maxPrice
        map["city_id"] = city_id
        map["cat_id"] = catId
        map["type"] = productType.toString()
        map["page"] = page.toString()
        map["pagesize"] = "10"
        map["lon"] = longitude.toString()
        map["lat"] = latitude.toString()

        mPresenter.getList(page, map)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)


        val item = mAdapter.getItem(position)
        // The item at the tapped position is asserted non-null, and its id opens
        // `HotelDetailsActivity` for both food and hotel lists.
        HotelDetailsActivity.startWithOrderId(requireActivity(), item!!.id)
    }

    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        productType = arguments.getInt("product_type_key")
    }


    /**
     * Each setter changes one filter and keeps the others, then reloads with `refreshList(true)`.
     * That request goes through `getList` with the full current filter set.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
        refreshList(true)
    }

    fun setLocation(key: String) {
        this.location = key
        refreshList(true)
    }

    fun setPriority(priority: String) {
        this.priority = priority
        refreshList(true)
    }

    fun setCatId(cat_id: String) {
        this.catId = cat_id
        refreshList(true)
    }

    companion object {
        /**
         * The type is stored in arguments under the same key that `setupArguments` reads.
         */
        fun newInstance(type: Int): ProductListFragment = ProductListFragment().apply {
            arguments = Bundle().apply {
                putInt("product_type_key", type)
            }
        }
    }
}
