/*
 * Shows merchants as tappable custom markers on a map and fills a bottom card with the selected
 * merchant's details, route and taxi actions. Arguments from newInstance are read in initData,
 * which either shows the one passed-in shop as a selected marker or asks the presenter for page 1
 * of nearby merchants. showNearbyMerchants then adds markers and keeps requesting the next page
 * until the marker count reaches the reported total. Once either map type is ready, location
 * permission is requested, the last known location is read, and then continuous updates begin. The
 * lat/lon strings, page, the three filters, locked and firstLoad are shared by these paths and
 * feed both request parameters and navigation origins.
 */
package com.zennorel.lemapay.ui.merchant.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zennorel.business.plugin.passenger.LMPassengerClient
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.map.CommonBaseMapFragment
import com.zennorel.lemapay.ui.merchant.MerchantDetailsActivity
import com.zennorel.lemapay.ui.merchant.contract.MerchantListMapContract
import com.zennorel.lemapay.ui.merchant.contract.impl.MerchantListMapImpl
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel
import com.zennorel.lemapay.ui.merchant.model.LocationModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.zennorel.lemapay.util.LMMapUtility
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.GoogleMap
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.patloew.rxlocation.RxLocation
import com.yanzhenjie.permission.AndPermission
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Fragment that is also the contract's View, so the presenter answers through showNearbyMerchants
 * and showLocationAndMerchant.
 */
class MerchantMapFragment : CommonBaseMapFragment<MerchantListMapContract.View, MerchantListMapContract.Presenter>(), MerchantListMapContract.View {
    private var distanceFilter: FiltrateDetailModel? = null
    private var typeFilter: FiltrateDetailModel? = null
    private var discountFilter: FiltrateDetailModel? = null
    /**
     * Set only when the hosting activity implements the listener; it is told when either map type
     * becomes ready.
     */
    private var mapReadyListener: CommonBaseMapFragment.OnMapReadyListener? = null
    var lastLocation: Location? = null
        private set
    var locationDisposable: Disposable? = null
        private set
    /**
     * When true, the recenter chip stays visible and location updates stop after their first fix;
     * it changes only through setLocked.
     */
    private var locked = false
    /**
     * Non-null when the fragment was opened for one specific shop; that case skips list loading
     * and keeps the camera off the user's own location.
     */
    private var shopInfo: MerchantModel? = null
    /**
     * Lets only the first live location update move the camera.
     */
    private var firstLoad = true
    /**
     * Each view is looked up once, on first use, from the current root view; touching one before
     * the view exists makes the cast throw.
     */
    private val mCbLocation by lazy { view?.findViewById<View>(R.id.iv_location) as CheckBox }
    private val mFltLocation by lazy { view?.findViewById<View>(R.id.flt_location) as View }
    private val mFltShop by lazy { view?.findViewById<View>(R.id.flt_shop) as View }
    private val mIvShopIcon by lazy { view?.findViewById<View>(R.id.iv_merchant_icon) as ImageView }
    private val mTvShopName by lazy { view?.findViewById<View>(R.id.tv_shop_name) as TextView }
    private val mTvDetails by lazy { view?.findViewById<View>(R.id.tv_shop_detail) as TextView }
    private val mTvScore by lazy { view?.findViewById<View>(R.id.tv_score) as TextView }
    private val mVScore by lazy { view?.findViewById<View>(R.id.v_score) as View }
    private val mTvType by lazy { view?.findViewById<View>(R.id.tv_type) as TextView }
    private val mTvDistance by lazy { view?.findViewById<View>(R.id.tv_distance) as TextView }
    private val mVDistance by lazy { view?.findViewById<View>(R.id.v_distance) as View }
    private val mTvViewRoute by lazy { view?.findViewById<View>(R.id.tv_view_route) as TextView }
    private val mTvTakeTaxi by lazy { view?.findViewById<View>(R.id.tv_take_taxi) as TextView }
    private val mClLocation by lazy { view?.findViewById<View>(R.id.cl_location) as View }
    /**
     * Declaring this as a property initializer means the presenter exists as soon as the fragment
     * is constructed.
     */
    override var mPresenter: MerchantListMapContract.Presenter = MerchantListMapImpl()
    /**
     * Kept as strings because they go straight into request parameters and detail links; an empty
     * value means no position is known yet.
     */
    private var lat: String = ""
    private var lon: String = ""
    /**
     * Next page to request; it is reset to 1 whenever filters change, and showNearbyMerchants
     * advances it.
     */
    private var page: Int = 1

    override fun getLayoutResource(): Int = R.layout.fragment_merchant_map

    override fun initPage() {
        initListener()
        initData()
    }

    /**
     * Builds the query from the current state. For example, page 2 with a known position and only
     * a type filter gives page, lat, lon and classify entries.
     */
    private fun requestMerchants() {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        if (!TextUtils.isEmpty(lat)) {
            params["lat"] = lat
        }
        if (!TextUtils.isEmpty(lon)) {
            params["lon"] = lon
        }
        distanceFilter?.let { params["location"] = it.key }
        typeFilter?.let { params["classify"] = it.key }
        discountFilter?.let { params["discounts"] = it.key }
        // The page is also passed separately so the response can tell a first page, which clears
        // the map, from a follow-up page.
        mPresenter.loadNearbyMerchantsOnMap(params, page)
    }

    @SuppressLint("WrongConstant")
    private fun requestLocationPermission() {
        // A denial only shows a toast, and no location work starts, so lat and lon keep their
        // argument values.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted {
                    initLocation()
                }
                .onDenied {
                    ToastUtils.showLong(R.string.hint_permission_fail)
                }
                .start()
    }

    private fun initListener() {
        // Casts only after the type check, so activities without the listener leave
        // mapReadyListener null.
        if (activity is CommonBaseMapFragment.OnMapReadyListener) {
            mapReadyListener = activity as CommonBaseMapFragment.OnMapReadyListener
        }
        // Checking the box recenters on the latest known location; unchecking does nothing here.
        mCbLocation.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mClLocation.setVisible(locked)
                moveCameraToLocation(lastLocation)
            }
        }
        // Tapping while already checked triggers nothing, because the checked-change listener
        // fires only on a real change.
        mFltLocation.setOnClickListener {
            if (!mCbLocation.isChecked) {
                mCbLocation.isChecked = true
            }
        }
        // intentionally does nothing
        mFltShop.setOnClickListener { }
        // Any camera move clears the box, so the next tap on the location button recenters again.
        setOnCameraMoveListener {
            mCbLocation.isChecked = false
            mClLocation.setVisible(locked)
        }
        // Listeners are attached before initMap, so they are in place before the map can call
        // back.
        initMap()
    }

    @SuppressLint("MissingPermission")
    private fun initLocation() {
        // Checked again because this can be reached without passing through the permission
        // callback.
        if (AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            locationManager?.let {
                val providers = it.getProviders(true)
                // Prefers the network provider, then GPS, then passive, among the providers that
                // are currently enabled.
                val locationProvider = if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    LocationManager.NETWORK_PROVIDER
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    LocationManager.GPS_PROVIDER
                } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                    LocationManager.PASSIVE_PROVIDER
                } else {
                    ""
                }
                // Any exception from the lookup is printed and also skips getLocationInterval, so
                // live updates do not start in that case.
                try {
                    val location = it.getLastKnownLocation(locationProvider)
                    if (location != null) {
                        saveLocation(location)
                        if (shopInfo == null) {
                            // Only when no specific shop is shown, so the shop's own camera
                            // position is not overridden.
                            moveCameraToLocation(location)
                        }
                    }
                    getLocationInterval()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Walks only the direct children of the marker frame and swaps the image of the background
     * view.
     */
    private fun setMarkerImage(view: FrameLayout, @DrawableRes res: Int) {
        val subViews = (0 until view.childCount).map { view.getChildAt(it) }
        subViews.forEach {
            if (it.id == R.id.iv_marker_bg) {
                (it as ImageView).setImageResource(res)
            }
        }
    }

    private fun saveLocation(location: Location) {
        // Double.toString form, for example 1.5 becomes "1.5", which is what the request and
        // detail screen receive.
        lat = location.latitude.toString()
        lon = location.longitude.toString()
        lastLocation = location
    }

    /**
     * Both map types share the same flow: notify the host, then ask for location permission.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        mapReadyListener?.onMapReady()
        requestLocationPermission()
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        super.onMapReady(mapboxMap)
        mapReadyListener?.onMapReady()
        requestLocationPermission()
    }

    /**
     * isBigImage marks the passed-in shop: it gets the selected marker, a name label, an immediate
     * card and a camera move; list markers get the default marker with its label hidden.
     */
    private fun addMarker(model: MerchantModel, isBigImage: Boolean = false) {
        val layout = LayoutInflater.from(context).inflate(R.layout.item_merchant_marker, null) as LinearLayout
        // The tag holds shop_id so the click handler can match this view against the keys of
        // getMarkerViews.
        layout.tag = model.shop_id
        val img = layout.findViewById<ImageView>(R.id.iv_marker_bg)
        val mCvName = layout.findViewById<View>(R.id.cv_name)
        val mTvName = layout.findViewById<TextView>(R.id.tv_name)
        img.setImageResource(if (isBigImage) R.drawable.ic_merchant_marker_selected else R.drawable.ic_merchant_marker_default)
        if (isBigImage) {
            mCvName.show()
            mTvName.text = model.shop_name
        } else {
            mCvName.setInvisible()
        }
        model.image?.let {
            val shopIcon = layout.findViewById<View>(R.id.iv_shop_icon)
            it.loadImage(shopIcon as ImageView, R.drawable.ic_no_avater_merchant, circleCrop = true)
        }
        val iconCoupon = layout.findViewById<ImageView>(R.id.iv_shop_coupon)
        iconCoupon.setVisible(model.isCoupon)
        // A tap resets every marker to the default image except the tapped one, which becomes
        // selected and fills the card. This relies on each marker view's first child being the
        // FrameLayout holding the background image.
        layout.setOnClickListener {
            getMarkerViews().forEach {
                val group = it.value as LinearLayout
                val markerFrame = (0 until group.childCount).map { index -> group.getChildAt(index) }.first() as FrameLayout
                if (it.key == layout.tag.toString()) {
                    setMarkerImage(markerFrame, R.drawable.ic_merchant_marker_selected)
                    bindShop(model, isBigImage)
                } else {
                    setMarkerImage(markerFrame, R.drawable.ic_merchant_marker_default)
                }
            }
        }
        addMarkerView(
                model.shop_id,
                model.lat.toDouble(),
                model.lon.toDouble(),
                layout
        )
        if (isBigImage) {//不是 Default
            bindShop(model, isBigImage)
            moveCameraTo(model.lat.toDouble(), model.lon.toDouble())
            // Unchecks the location box so the next location tap recenters on the user.
            mCbLocation.isChecked = false
        }
    }

    /**
     * Page 1 hides the card and clears old markers before adding the new ones. After the last
     * item, another page is requested while fewer markers exist than total. For example, with
     * total 45 and 20 items per page, the count goes 20, 40, 45 and then stops. An empty list
     * requests nothing further.
     */
    override fun showNearbyMerchants(list: List<MerchantModel>, total: Int, page: Int) {
        if (page == 1) {
            mFltShop.setInvisible()
            clearMarkers()
            if (list.isEmpty()) {
                ToastUtils.showShort(getStringResource(R.string.no_merchant_info, mContext))
            }
        }
        list.forEachIndexed { index, model ->
            addMarker(model)
            if (list.size - 1 == index) {
                if (getMarkerViews().size < total) {
                    // The parameter named page shadows the field, so the field is advanced through
                    // this.
                    this.page++
                    requestMerchants()
                }
            }
        }
    }

    /**
     * forceNavigation is true for the passed-in shop. With the passenger app installed, the taxi
     * button shows and the details link is hidden only when forceNavigation is true. Without the
     * app, the taxi button is relabeled as a details link, or hidden when forceNavigation is true.
     */
    private fun bindShop(model: MerchantModel, forceNavigation: Boolean) {
        mFltShop.show()
        model.image.loadImage(mIvShopIcon, R.drawable.ic_no_avater_merchant, circleCrop = true)
        mTvShopName.text = model.name
        mTvScore.text = model.score
        // Only a score of exactly "0" hides the score and its divider.
        mTvScore.setVisible(model.score != "0")
        mVScore.setVisible(model.score != "0")
        mTvType.text = model.classify_text
        setLeftDrawableRes(mTvType, if (model.isCoupon) R.drawable.ic_find_coupon else R.drawable.ic_find_no_coupon)
        mTvDistance.text = model.distance
        mTvDistance.setVisible(!TextUtils.isEmpty(model.distance))
        mVDistance.setVisible(!TextUtils.isEmpty(model.distance))
        if (LMMapUtility.isPackageInstalled(mContext, "com.zennorel.passenger")) {
            mTvTakeTaxi.show()
            mTvTakeTaxi.text = getStringResource(R.string.go_take_taxi, mContext)
            mTvTakeTaxi.setOnClickListener {
                // Without a known origin, the taxi tap does nothing.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    mPresenter.showMerchantOnMap(lat, lon, model)
                }
            }
            if (!forceNavigation) {
                mTvDetails.show()
                mTvDetails.setOnClickListener {
                    MerchantDetailsActivity.start(
                            mContext,
                            model.shop_id,
                            lon,
                            lat
                    )
                }
            } else {
                mTvDetails.setInvisible()
            }
        } else {
            mTvDetails.setInvisible()
            if (!forceNavigation) {
                mTvTakeTaxi.text = getStringResource(R.string.merchant_details, mContext)
                mTvTakeTaxi.show()
                mTvTakeTaxi.setOnClickListener {
                    MerchantDetailsActivity.start(
                            mContext,
                            model.shop_id,
                            lon,
                            lat
                    )
                }
            } else {
                mTvTakeTaxi.setInvisible()
            }
        }
        if (!forceNavigation) {
            mTvShopName.setOnClickListener {
                MerchantDetailsActivity.start(
                        mContext,
                        model.shop_id,
                        lon,
                        lat
                )
            }
            mIvShopIcon.setOnClickListener {
                MerchantDetailsActivity.start(
                        mContext,
                        model.shop_id,
                        lon,
                        lat
                )
            }
        }
        mTvViewRoute.setOnClickListener {
            // The origin is passed as "lat,lon" only when both parts are known.
            val latStr = if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                "$lat,$lon"
            } else {
                ""
            }
            LMMapUtility.showMapChooser(mContext, latStr, model.lat.toDouble(), model.lon.toDouble())
        }
        // Recenters on the shop and hides the chip, unchecking the location box first.
        mClLocation.setOnClickListener {
            mCbLocation.isChecked = false
            mClLocation.setInvisible()
            moveCameraTo(model.lat.toDouble(), model.lon.toDouble())
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLocationInterval() {
        val rxLocation = RxLocation(context)
        // High-accuracy updates requested every 1000 ms with no minimum spacing.
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setFastestInterval(0).setInterval(1000)
        // Drops any earlier subscription so repeated calls never leave two update streams running.
        locationDisposable?.dispose()
        locationDisposable = rxLocation.location().updates(locationRequest).subscribe(Consumer<Location> {
            saveLocation(it)
            if (firstLoad) {
                firstLoad = false
                if (!locked) {
                    moveCameraToLocation(it)
                }
            }
            // In locked mode the stream ends after the first fix, though that fix is still saved.
            if (locked) locationDisposable?.dispose()
        }, Consumer<Throwable> {
            // location update errors are ignored
        })
    }

    /**
     * LMPassengerClient.openTrip takes longitude before latitude for both ends; an unknown origin
     * is sent as 0.0. Any non-zero result is shown as a failed taxi request.
     */
    override fun showLocationAndMerchant(model: LocationModel, shopModel: MerchantModel) {
        val openTaxi = LMPassengerClient.openTrip(
                mContext, "le_pay", model.cn_name, if (TextUtils.isEmpty(lon)) 0.0 else lon.toDouble(), if (!TextUtils.isEmpty(lat)) lat.toDouble() else 0.0, shopModel.name, shopModel.lon.toDouble(), shopModel.lat.toDouble()
        )
        if (openTaxi != 0) ToastUtils.showShort(getStringResource(R.string.take_taxi_fail, mContext))
    }

    private fun initData() {
        // Keys match the ones written by newInstance; missing lat and lon become empty strings.
        shopInfo = arguments?.getParcelable("shop_info")
        lat = arguments?.getString("lat") ?: ""
        lon = arguments?.getString("lon") ?: ""
        distanceFilter = arguments?.getParcelable("distance_key")
        typeFilter = arguments?.getParcelable("type_key")
        discountFilter = arguments?.getParcelable("discount_key")
        val model = shopInfo
        if (model == null) {
            page = 1
            requestMerchants()
        } else {
            // With a given shop, no list is requested; its marker is added after a 500 ms delay.
            delayFunc(500L) {
                addMarker(model, true)
            }
        }
    }

    /**
     * Each filter setter stores its filter and reloads from page 1; passing null drops that
     * filter's parameter.
     */
    fun setDiscountFilter(filter: FiltrateDetailModel?) {
        discountFilter = filter
        page = 1
        requestMerchants()
    }

    fun setDistanceFilter(filter: FiltrateDetailModel?) {
        distanceFilter = filter
        page = 1
        requestMerchants()
    }

    fun setTypeFilter(filter: FiltrateDetailModel?) {
        typeFilter = filter
        page = 1
        requestMerchants()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops live location updates once the fragment is destroyed.
        locationDisposable?.dispose()
    }

    /**
     * Only stores the flag; it takes effect on later location updates and when the recenter chip
     * is next shown.
     */
    fun setLocked(isLocked: Boolean) {
        locked = isLocked
    }

    companion object {
        /**
         * Packs the initial state into arguments for initData to read; lat and lon may be empty
         * when the position is unknown.
         */
        fun newInstance(model: MerchantModel?, lat: String, lon: String, distanceFilter: FiltrateDetailModel?, typeFilter: FiltrateDetailModel?, discountFilter: FiltrateDetailModel?): MerchantMapFragment {
            val fragment = MerchantMapFragment()
            val args = Bundle()
            args.putParcelable("shop_info", model)
            args.putParcelable("distance_key", distanceFilter)
            args.putParcelable("type_key", typeFilter)
            args.putParcelable("discount_key", discountFilter)
            args.putString("lon", lon)
            args.putString("lat", lat)
            fragment.arguments = args
            return fragment
        }
    }
}
