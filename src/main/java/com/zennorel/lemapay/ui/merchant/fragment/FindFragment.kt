/*
 * Runs the merchant discovery screen: it picks a search origin, hosts a merchant list child
 * fragment and three mutually exclusive filter drop-down panels. On start it either restores a
 * city saved in SPUtils or asks for the fine location permission. With the permission it reads the
 * last known device location, and falls back to live updates when there is none. Coordinates go to
 * the presenter, and the resolved city comes back through getLocationCitySuccess. City mode
 * (mKeyCity set) and location mode (mLocationModel set) exclude each other, because each setter
 * clears the other field. The filter panels, city picker and map stay inert until
 * getFiltrateSuccess has stored the filter models.
 */
package com.zennorel.lemapay.ui.merchant.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.utils.LocationHelper
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getDrawableWithBounds
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLeftAndRightDrawables
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.PermissionPageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.MerchantSearchActivity
import com.zennorel.lemapay.ui.merchant.MerchantSearchMapActivity
import com.zennorel.lemapay.ui.merchant.SelectCityActivity
import com.zennorel.lemapay.ui.merchant.contract.FindContract
import com.zennorel.lemapay.ui.merchant.contract.impl.FindPresenterImpl
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel
import com.zennorel.lemapay.ui.merchant.model.FiltrateModel
import com.zennorel.lemapay.ui.merchant.model.FindFilterModel
import com.zennorel.lemapay.ui.merchant.model.LocationModel
import com.blankj.utilcode.util.SPUtils
import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.yanzhenjie.permission.AndPermission

import io.reactivex.disposables.Disposable

/**
 * 商家 发现
 *
 */
@LayoutRes(layout = R.layout.fragment_find)
@Presenter(className = FindPresenterImpl::class)
class FindFragment : BaseMvpFragment<FindContract.View, FindContract.Presenter>(), FindContract.View {

    companion object {
        fun newInstance(): FindFragment {
            return FindFragment()
        }
    }

    /**
     * Each lazy view is looked up once, on first access, from the fragment's root view and then
     * cached for the life of this fragment instance; the cast throws if the view is not yet
     * created or the id is absent, so first access must come after onCreateView.
     */
    private val mCltNoLocation by lazy { view?.findViewById<View>(R.id.clt_no_location) as View }
    private val mTvGetLocation by lazy { view?.findViewById<View>(R.id.tv_get_location) as View }
    private val mTvManualLocation by lazy { view?.findViewById<View>(R.id.tv_manual_location) as View }
    private val mTvSearch by lazy { view?.findViewById<View>(R.id.tv_search) as View }
    private val mFltDistance by lazy { view?.findViewById<View>(R.id.flt_distance) as View }
    private val mCbDistance by lazy { view?.findViewById<CheckBox>(R.id.cb_distance) as CheckBox }
    private val mCbType by lazy { view?.findViewById<CheckBox>(R.id.cb_type) as CheckBox }
    private val mCbdDiscount by lazy { view?.findViewById<CheckBox>(R.id.cb_discount) as CheckBox }
    private val mTvAddress by lazy { view?.findViewById<TextView>(R.id.tv_address) as TextView }
    private val mIvMap by lazy { view?.findViewById<View>(R.id.iv_map) as View }

    /**
     * Created at most once, by showMerchantListFragment; later location, city and filter changes
     * are pushed into this same instance.
     */
    private var mMerchantListFragment: MerchantListFragment? = null  //商家列表
    private var mFragmentDistance: MerchantSortFragment? = null //商家距离分类
    private var mFragmentType: MerchantSortFragment? = null //商家类型分类
    private var mFragmentDiscount: MerchantSortFragment? = null //商家优惠分类
    /**
     * Currently selected entry for each filter; a key of "0" is treated as the unselected default
     * when the drop-down labels are restyled.
     */
    private var mKeyDistance: FiltrateDetailModel? = null //商家距离分类 key
    private var mKeyType: FiltrateDetailModel? = null //商家类别分类 key
    private var mKeyDiscount: FiltrateDetailModel? = null //商家优惠分类 key
    private var mDistanceModel: FindFilterModel? = null //商家距离
    private var mTypeModel: FindFilterModel? = null //商家类别
    private var mDiscountModel: FindFilterModel? = null //商家优惠
    private var mCityModel: FindFilterModel? = null //商家城市
    private var mKeyCity: FiltrateDetailModel? = null //商家城市key
    private var mLocationModel: LocationModel? = null //位置信息，展示城市名称和经纬度
    /**
     * The address name and the lat/lon strings are written by setCityInfo and setLocationCityInfo;
     * mLat and mLon are read by goMap only in city mode.
     */
    private var mAddressName: String = "" //城市名称
    private var mLat: String = "" //纬度
    private var mLon: String = "" //经度
    /**
     * Set on the first permanent denial after a user tap, so only a second such denial opens the
     * system permission page.
     */
    private var isRefuse = false
    /**
     * Holds the live location subscription; it is disposed after the first fix or when the view is
     * destroyed.
     */
    private var locationSubscribe: Disposable? = null

    /**
     * initView may call setCityInfo, which reaches lazy views and child fragments, so it runs only
     * once the view and activity exist; getFiltrate's result arrives later through
     * getFiltrateSuccess.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }


    /**
     * Disposes live location updates before the view goes away, so no later fix tries to add a
     * child fragment to a dead view.
     */
    override fun onDestroyView() {
        locationSubscribe?.dispose()
        super.onDestroyView()
    }


    private fun initData() {
        mPresenter.getFiltrate()
    }

    private fun initListener() {
        mTvSearch.setOnClickListener {
            // Pairs the search view with the transition name "transition_icon_view" for the shared
            // element animation into the search screen.
            val pair = Pair(mTvSearch, "transition_icon_view")
            val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity,
                pair
            )
            // In city mode mLocationModel is null, so the search screen receives null coordinates.
            MerchantSearchActivity.start(
                mContext,
                activityOptionsCompat,
                mLocationModel?.lat,
                mLocationModel?.lon
            )
            hideSort()
        }
        mTvGetLocation.setOnClickListener {
            // true marks the request as user initiated, which lets a permanent denial lead toward
            // the settings page.
            initPermission(true)
        }
        mTvManualLocation.setOnClickListener {
            // Opens the city picker with no current city or location; nothing happens until
            // getFiltrateSuccess has set mCityModel.
            mCityModel?.let { model ->
                SelectCityActivity.start(mContext as Activity, null, null, model, null)
            }
        }
        // Opens the city picker with the current name, the city key (empty in location mode) and
        // the current location model.
        mTvAddress.setOnClickListener {
            mCityModel?.let { model ->
                SelectCityActivity.start(
                    mContext as Activity,
                    mAddressName,
                    mKeyCity?.key ?: "",
                    model,
                    mLocationModel
                )
            }
            hideSort()
        }
        mIvMap.setOnClickListener {
            hideSort()
            goMap()
        }
        // The three checkboxes act as exclusive tabs: checking one unchecks the other two, whose
        // own listeners then hide their panels.
        mCbDistance.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mCbType.isChecked = false
                mCbdDiscount.isChecked = false
                showDistanceFragment()
            } else {
                hideDistanceFragment()
            }
        }

        mCbType.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mCbDistance.isChecked = false
                mCbdDiscount.isChecked = false
                showTypeFragment()
            } else {
                hideTypeFragment()
            }
        }

        mCbdDiscount.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mCbDistance.isChecked = false
                mCbType.isChecked = false
                showDiscountFragment()
            } else {
                hideDiscountFragment()
            }
        }
    }

    /**
     * 输入城市定位
     *
     * @param bean
     */
    fun setCityInfo(bean: FiltrateDetailModel?) {
        // Saves the chosen city as JSON under "city_location" so initView restores it on the next
        // start; a null bean is not saved but is still applied below.
        if(bean != null){
            SPUtils.getInstance().put(
                "city_location", GsonUtil.toJson(bean))
        }
        mKeyCity = bean
        mAddressName = (mKeyCity?.value).toString()
        mTvAddress.text = (mKeyCity?.value).toString()
        // Switching to city mode drops the location model and hides the distance filter container;
        // setLocationCityInfo shows it again.
        mLocationModel = null
        mFltDistance.visibility = View.GONE
        // Clears the no-location banner first, then creates the list if needed and hands it the
        // city.
        hideNoNoLocation()
        showMerchantListFragment(isCity = true)
    }

    /**
     * 定位
     *
     * @param bean
     */
    fun setLocationCityInfo(bean: LocationModel?) {
        mLat = bean?.lat + ""
        mLon = bean?.lon + ""
        // Clearing the saved city makes the next initView take the permission and location path
        // instead of restoring a city.
        SPUtils.getInstance().put(
            "city_location", "")
        mLocationModel = bean
        mAddressName = mLocationModel?.cn_name ?: ""
        mTvAddress.text = mAddressName ?: ""
        mKeyCity = null
        mFltDistance.visibility = View.VISIBLE
        // The list exists by now, because showMerchantListFragment creates it before asking the
        // presenter for the city.
        mMerchantListFragment?.setLocation(mLocationModel?.lat ?: "", mLocationModel?.lon ?: "")
    }

    private fun initView() {
        // A missing or empty saved city sends startup down the permission path;
        // initPermission(false) never opens the settings page.
        val city = SPUtils.getInstance().getString("city_location")
        if (!TextUtils.isEmpty(city)) {
            setCityInfo(GsonUtil.fromJson(city, FiltrateDetailModel::class.java))
        } else {
            initPermission(false)
        }
    }

    @SuppressLint("MissingPermission")
    private fun initLocation() {
        // Without the fine location permission the method does nothing.
        if (AndPermission.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            val locationManager =
                context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                val providers: List<String> = locationManager.getProviders(true)
                // Providers are preferred in this order: network, then GPS, then passive; when
                // none is enabled the name is an empty string.
                var locationProvider: String = if (providers.contains(LocationManager.NETWORK_PROVIDER)) {

                    //如果是网络定位
                    LocationManager.NETWORK_PROVIDER
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    //如果是GPS定位
                    LocationManager.GPS_PROVIDER
                } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                    //如果是被动定位
                    LocationManager.PASSIVE_PROVIDER
                } else {
                    ""
                }


                // Any exception from getLastKnownLocation is only printed, so neither the banner
                // nor the list is shown in that case.
                try {
                    val location = locationManager.getLastKnownLocation(locationProvider)

                    //获取定位信息
                    if (location == null) {
                        // With no cached fix, showNoNoLocation either shows the banner or starts
                        // live updates.
                        showNoNoLocation()
                    } else {
                        showMerchantListFragment(location)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * 显示商家搜索结果列表
     */
    private fun showMerchantListFragment(location: Location? = null, isCity: Boolean = false) {
        // Any call that reaches here hides the no-location banner and restores the tappable
        // address.
        hideNoNoLocation()
        // The list is created once, with the first coordinates. Later positions reach it through
        // getLocationCitySuccess and setLocation.
        if (mMerchantListFragment == null) {
            mMerchantListFragment = MerchantListFragment.newInstance(
                null,
                location?.latitude?.toString() ?: "",
                location?.longitude?.toString() ?: ""
            )
            val manager = childFragmentManager.beginTransaction()
            manager.replace(
                R.id.fragment_container,
                mMerchantListFragment!!
            )
            manager.commitAllowingStateLoss()
        }
        // Asks the presenter to resolve the coordinates to a city; the answer returns via
        // getLocationCitySuccess, then setLocationCityInfo, then setLocation on the list.
        location?.apply {
            mPresenter.getLocationCity(location.latitude.toString(), location.longitude.toString())
        }

        //如果是城市切换
        if (isCity) {
            // Passes the city on every city switch, including the first, when the list was just
            // created with empty coordinates.
            mMerchantListFragment?.setCityInfo(mKeyCity)
        }
    }

    /**
     * 定位失败，暂时无法定位
     */
    private fun showNoNoLocation() {
        // When LocationHelper.checkLocationEnabled returns true, the address is disabled, shown
        // without its arrow and replaced by the no-location text; otherwise live updates are
        // started.
        if (LocationHelper.getInstance().checkLocationEnabled((mContext as Activity))) {
            setLeftAndRightDrawables(
                mTvAddress,
                getDrawableWithBounds(R.drawable.ic_find_location),
                null)
            mTvAddress.isEnabled = false
            mTvAddress.text = getStringResource(R.string.temporarily_no_location, mContext)
            mCltNoLocation.visibility = View.VISIBLE
        } else {
            getLocationInterval()
        }
    }
    /**
     * 初始化位置
     */
    @SuppressLint("WrongConstant")
    private fun initPermission(isSetting: Boolean) {
        // Granting leads to initLocation. Any denial shows the no-location banner, whether or not
        // the settings logic below runs.
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .onGranted {
                initLocation()
            }
            .onDenied { permissions ->
                // 这些权限被用户总是拒绝。
                if (isSetting && AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                    if (isRefuse) {
                        PermissionPageUtils(context).openPermissionPage()
                    } else {
                        isRefuse = true
                    }
                }
                mCltNoLocation.visibility = View.VISIBLE
            }
            .start()
    }

    @SuppressLint("MissingPermission")
    private fun getLocationInterval() {
        val rxLocation = RxLocation(context)
        val request: LocationRequest
        // High accuracy updates every 1000 ms, with a fastest interval of 0 so earlier fixes are
        // not throttled.
        request = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setFastestInterval(0)
            .setInterval(1000)

        // Only the first fix is used: the list is shown and updates are disposed. An error shows
        // the no-location banner.
        locationSubscribe = rxLocation.location()
            .updates(request).subscribe(
                { location ->
                    showMerchantListFragment(location)

                    // Disposes after the first fix, so showMerchantListFragment runs once per
                    // subscription.
                    locationSubscribe?.dispose()
                },
                { throwable -> mCltNoLocation.visibility = View.VISIBLE })

    }

    @SuppressLint("WrongConstant")
    private fun goMap() {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .onGranted {
                // Returns without opening the map when checkLocationEnabled is true, the same
                // condition that shows the banner in showNoNoLocation.
                if (LocationHelper.getInstance().checkLocationEnabled((mContext as Activity))) {
                    return@onGranted
                }
                // All three filter models must have arrived from getFiltrateSuccess; otherwise the
                // map icon does nothing.
                if (mDistanceModel != null && mTypeModel != null && mDiscountModel != null) {
                    // Location mode passes the selected filter keys and the located coordinates;
                    // city mode passes no keys, only the stored mLat and mLon.
                    if (mKeyCity == null) {
                        MerchantSearchMapActivity.start(
                            getContext(),
                            mDistanceModel!!,
                            mTypeModel!!,
                            mDiscountModel!!,
                            mKeyDistance,
                            mKeyType,
                            mKeyDiscount,
                            mLocationModel?.lat,
                            mLocationModel?.lon
                        )
                    } else {
                        MerchantSearchMapActivity.start(
                            getContext(),
                            mDistanceModel!!,
                            mTypeModel!!,
                            mDiscountModel!!,
                            lat = mLat,
                            lon = mLon
                        )
                    }
                }
            }
            .onDenied { permissions ->

            }
            .start()

    }

    /**
     * 显示商家类型分类对应的Fragment
     */
    private fun showTypeFragment() {
        // A panel exists only while open, because hideTypeFragment drops the reference, so each
        // opening builds a new panel seeded with the current key.
        if (mFragmentType == null) {
            val itemList = mTypeModel?.item_list
            // With no item list, no panel is created and the listener call below becomes a no-op
            // through the safe call.
            if (itemList != null) {
                mFragmentType = MerchantSortFragment.newInstance(2, mKeyType, itemList)
                val manager = childFragmentManager.beginTransaction()
                manager.replace(R.id.fragment_sort_type, mFragmentType!!)
                manager.commitAllowingStateLoss()
            }
            mFragmentType?.setOnClickItemClickListener(object :
                MerchantSortFragment.OnClickItemClickListener {
                override fun onItemSelected(bean: FiltrateDetailModel?) {
                    mKeyType = bean
                    // Key "0" restores the default label, dark text and plain arrow; any other key
                    // shows the chosen value in the primary color with the blue arrow.
                    mCbType.text = if (mKeyType?.key == "0") getStringResource(R.string.bill_classification, mContext) else mKeyType?.value
                    mCbType.setTextColor(if (mKeyType?.key == "0") getColor(R.color.color_292929) else getColor(R.color.colorPrimary))
                    mCbType.setRightDrawableRes(if(mKeyType?.key=="0") R.drawable.selector_up_and_down_check else R.drawable.selector_up_and_down_check_blue)
                    // Unchecking fires the checkbox listener, which hides and releases this panel.
                    mCbType.isChecked = false
                    // Pushes the new category filter into the existing list.
                    mMerchantListFragment?.setClassifyFilter(mKeyType)
                }

                override fun onClose() {
                    mCbType.isChecked = false
                }
            })
        } else {
            hideTypeFragment()
        }
    }

    /**
     * 显示商家距离分类对应的Fragment
     */
    private fun showDistanceFragment() {
        // Same lifecycle as the type panel: a new panel is built on each opening, and a non-null
        // reference means the panel is hidden instead.
        if (mFragmentDistance == null) {
            val itemList = mDistanceModel?.item_list
            if (itemList != null) {
                mFragmentDistance = MerchantSortFragment.newInstance(1, mKeyDistance, itemList)
                val manager = childFragmentManager.beginTransaction()
                manager.replace(R.id.fragment_sort_distance, mFragmentDistance!!)
                manager.commitAllowingStateLoss()
            }
            mFragmentDistance?.setOnClickItemClickListener(object :
                MerchantSortFragment.OnClickItemClickListener {
                override fun onItemSelected(bean: FiltrateDetailModel?) {
                    mKeyDistance = bean
                    // Text and color always come from the selection, even for key "0"; only the
                    // arrow drawable depends on the "0" key.
                    mCbDistance.text = mKeyDistance?.value
                    mCbDistance.setTextColor(getColor(R.color.colorPrimary))
                    mCbDistance.setRightDrawableRes(if(mKeyDistance?.key=="0") R.drawable.selector_up_and_down_check else R.drawable.selector_up_and_down_check_blue)
                    mCbDistance.isChecked = false
                    // Pushes the new distance filter into the existing list.
                    mMerchantListFragment?.setLocationFilter(mKeyDistance)
                }

                override fun onClose() {
                    mCbDistance.isChecked = false
                }
            })
        } else {
            hideDistanceFragment()
        }
    }

    /**
     * 显示商家优惠分类对应的Fragment
     */
    private fun showDiscountFragment() {
        // Same lifecycle as the other panels, seeded with the current discount key.
        if (mFragmentDiscount == null) {
            val itemList = mDiscountModel?.item_list
            if (itemList != null) {
                mFragmentDiscount = MerchantSortFragment.newInstance(3, mKeyDiscount, itemList)
                val manager = childFragmentManager.beginTransaction()
                manager.replace(R.id.fragment_sort_discount, mFragmentDiscount!!)
                manager.commitAllowingStateLoss()
            }

            mFragmentDiscount?.setOnClickItemClickListener(object :
                MerchantSortFragment.OnClickItemClickListener {
                override fun onItemSelected(bean: FiltrateDetailModel?) {
                    mKeyDiscount = bean
                    // Key "0" restores the default discount label and dark color; any other key
                    // shows the chosen value highlighted.
                    mCbdDiscount.text = if (mKeyDiscount?.key == "0") getStringResource(R.string.find_discount, mContext) else mKeyDiscount?.value
                    mCbdDiscount.setTextColor(if (mKeyDiscount?.key == "0") getColor(R.color.color_292929) else getColor(R.color.colorPrimary))
                    mCbdDiscount.setRightDrawableRes( if(mKeyDiscount?.key=="0") R.drawable.selector_up_and_down_check else R.drawable.selector_up_and_down_check_blue)
                    mCbdDiscount.isChecked = false
                    // Pushes the new discount filter into the existing list.
                    mMerchantListFragment?.setDiscountFilter(mKeyDiscount)
                }

                override fun onClose() {
                    mCbdDiscount.isChecked = false
                }
            })
        } else {
            hideDiscountFragment()
        }
    }

    /**
     * 隐藏商家类型分类对应的Fragment
     */
    private fun hideTypeFragment() {
        // Hides the panel and drops the reference; the next showTypeFragment replaces the
        // container with a new instance.
        if (mFragmentType != null) {
            val manager = childFragmentManager.beginTransaction()
            manager.hide(mFragmentType!!)
            manager.commit()
            mFragmentType = null
        }
    }

    /**
     * 隐藏商家距离分类对应的Fragment
     */
    private fun hideDistanceFragment() {
        // Hides the distance panel and drops the reference, so the next opening creates it again.
        if (mFragmentDistance != null) {
            val manager = childFragmentManager.beginTransaction()
            manager.hide(mFragmentDistance!!)
            manager.commit()
            mFragmentDistance = null
        }
    }

    /**
     * 隐藏商家优惠分类对应的Fragment
     */
    private fun hideDiscountFragment() {
        // Hides the discount panel and drops the reference, so the next opening creates it again.
        if (mFragmentDiscount != null) {
            val manager = childFragmentManager.beginTransaction()
            manager.hide(mFragmentDiscount!!)
            manager.commit()
            mFragmentDiscount = null
        }

    }

    /**
     * 隐藏所有分类栏
     */
    private fun hideSort() {
        // Each uncheck fires that checkbox's listener, which hides its panel; unchecked boxes are
        // left alone.
        if (mCbdDiscount.isChecked) {
            mCbdDiscount.isChecked = false
        }
        if (mCbDistance.isChecked) {
            mCbDistance.isChecked = false
        }
        if (mCbType.isChecked) {
            mCbType.isChecked = false

        }
    }

    /**
     * 隐藏没有定位
     */
    private fun hideNoNoLocation() {
        // Restores both the location icon and the arrow on the address, and makes the address
        // tappable again for the city picker.
        setLeftAndRightDrawables(
            mTvAddress,
            getDrawableWithBounds(R.drawable.ic_find_location),
            getDrawableWithBounds(R.drawable.ic_home_city_arrow)
        )
        mCltNoLocation.visibility = View.GONE
        mTvAddress.isEnabled = true
    }

    /**
     * //查询商家筛选分类成功
     */
    override fun getFiltrateSuccess(model: FiltrateModel) {
        // Only stores the models; panels, the city picker and the map read them on their next use.
        mDistanceModel = model.location
        mTypeModel = model.classify
        mDiscountModel = model.discounts
        mCityModel = model.city
    }

    /**
     * //查询城市
     */
    override fun getLocationCitySuccess(model: LocationModel, lat: String, lon: String) {
        // Attaches the coordinates that were sent with the request to the resolved model before
        // applying location mode.
        model.lat = lat
        model.lon = lon
        setLocationCityInfo(model)
    }
}
