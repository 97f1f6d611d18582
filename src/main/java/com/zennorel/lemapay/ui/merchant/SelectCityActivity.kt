/*
 * Shows a list of cities passed in by the caller plus a row for the device's current location
 * city, and returns whichever the user picks. It returns CITY_TYPE 1 with CITY_MODEL for a listed
 * city, or CITY_TYPE 0 with LOCATION_MODEL for the location city. start() packs the extras,
 * onCreate wires the views and then initData reads the extras and may ask for location permission.
 * The permission grant leads to initLocation, which either sends the last known coordinates to the
 * presenter or falls back to one live fix through RxLocation; the presenter answers in
 * getLocationCitySuccess. The status number kept in mTvAddress.tag (0, 1 or 2) is shared state
 * that decides what the refresh button and a later lookup do.
 */
package com.zennorel.lemapay.ui.merchant

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.utils.LocationHelper
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.adapter.MerchantSortAdapter
import com.zennorel.lemapay.ui.merchant.contract.FindContract
import com.zennorel.lemapay.ui.merchant.contract.impl.FindPresenterImpl
import com.zennorel.lemapay.ui.merchant.model.FiltrateModel
import com.zennorel.lemapay.ui.merchant.model.FindFilterModel
import com.zennorel.lemapay.ui.merchant.model.LocationModel
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.yanzhenjie.permission.AndPermission
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

@LayoutRes(layout = R.layout.activity_select_city_location)
@Presenter(className = FindPresenterImpl::class)
class SelectCityActivity : BaseMvpActivity<FindContract.View, FindContract.Presenter>(), FindContract.View {

    /**
     * City list from the caller; the adapter's click position indexes its item_list.
     */
    private var mCityModel: FindFilterModel? = null

    private val mRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_list)
    }

    private val mTvAddress: TextView by lazy {
        findViewById<TextView>(R.id.tv_location)
    }

    private val mTvRefresh: TextView by lazy {
        findViewById<TextView>(R.id.tv_refresh)
    }

    private var mLocation: Location? = null

    /**
     * Live-update subscription; it is disposed after the first fix and again in onDestroy.
     */
    private var locationSubscribe: Disposable? = null

    /**
     * The click callback gets a row position, looks that row up in item_list and stores its key.
     * It marks status 1 and finishes with CITY_TYPE 1. Because `.let` follows a plain `get`, a
     * missing city model reaches the block as null and the key becomes "".
     */
    private val mAdp: MerchantSortAdapter by lazy {
        MerchantSortAdapter(key) {
            mCityModel?.item_list?.get(it).let { model ->

                key = model?.key ?: ""
                showAddress(1)//直接说明选择城市成功
                val intent = Intent().apply {
                    putExtra(CITY_TYPE, 1)
                    putExtra(CITY_MODEL, model)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Required by FindContract.View; this screen does nothing with filter results.
     */
    override fun getFiltrateSuccess(model: FiltrateModel) {

    }

    @SuppressLint("MissingPermission")
    private fun getLocationInterval() {
        val rxLocation = RxLocation(this)

        // High accuracy, one update per 1000 ms and no lower bound on the fastest interval.
        val request =
            LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setFastestInterval(0).setInterval(1000)

        // Only the first fix is used: its coordinates go to the presenter as strings and the
        // stream is then disposed, so one lookup results. Errors go to the empty second Consumer.
        locationSubscribe = rxLocation.location()
            .updates(request)
            .subscribe(Consumer { location ->

                mPresenter.getLocationCity(location.latitude.toString(), location.longitude.toString())

                locationSubscribe?.dispose()
            }, Consumer {
            })

    }

    private fun initData() {
        mCityModel = intent?.getParcelableExtra(CITY_MODEL)
        key = intent?.getStringExtra(CITY_KEY) ?: ""
        address = intent?.getStringExtra(CITY_ADDRESS) ?: ""
        mLocationModel = intent?.getParcelableExtra(LOCATION_MODEL)

        // Lets the adapter mark the previously selected city before the list is filled.
        mAdp.selectedKey = key

        mAdp.setNewData(mCityModel?.item_list)

        mLocationModel?.let {
            mTvAddress.text = it.cn_name
        }

        //0.表示选中当前定位城市
        //1.表示已选中其他城市
        //2.表示获取城市失败
        showAddress(
            when {
                // Status is checked in this order. With no location model it is 2 even when a key
                // was passed; with a model and key "abc" it is 1; with a model and an empty key it
                // is 0.
                mLocationModel == null -> 2 //直接显示获取失败界面
                !TextUtils.isEmpty(key) -> 1 //确实已选中
                else -> 0 //未选中其他城市时显示为当前定位城市
            }
        )

        // A new location lookup starts only when the caller gave no coordinates. isPrompt false
        // makes showNoNoLocation take its quiet branch.
        if (mLocationModel == null ||
            TextUtils.isEmpty(mLocationModel!!.lat) ||
            TextUtils.isEmpty(mLocationModel!!.lon)
        ) {
            initPermission(isPrompt = false)//首次不做提示
        }
    }

    private var address: String = ""
    /**
     * Selected city key; empty means the current-location city is chosen.
     */
    private var key: String = ""
    private fun initListener() {
        // Choosing the location row clears the key and marks status 0. It returns only when a
        // location model exists; otherwise the screen stays open.
        mTvAddress.setOnRxClicksListener {
            key = ""
            showAddress(0)
            mLocationModel?.let {
                val intent = Intent().apply {
                    putExtra(
                        CITY_TYPE,
                        0
                    )
                    putExtra(LOCATION_MODEL, it)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        mTvRefresh.setOnRxClicksListener {
            // A tag of 1 means the button reads "switch to current location", so it acts as a tap
            // on the location row. A tag of 0 or 2 asks for permission and locates again with
            // prompts. A non-Int tag does nothing.
            if (mTvAddress.tag is Int) {
                when ((mTvAddress.tag as Int)) {
                    1 -> {
                        mTvAddress.performClick()
                    }
                    else -> {
                        initPermission()
                    }
                }
            }
        }
    }


    @SuppressLint("MissingPermission")
    private fun initLocation(isPrompt: Boolean = true) {
        // Without fine-location permission nothing happens here.
        if (AndPermission.hasPermissions(
                this@SelectCityActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            //定位权限已授权
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                val providers = locationManager.getProviders(true)
                var locationProvider = ""
                // Network is preferred over GPS. With neither enabled the provider name stays
                // empty, and an exception from the lookup falls back to the location check.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    //如果是网络定位
                    locationProvider = LocationManager.NETWORK_PROVIDER
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    //如果是GPS定位
                    locationProvider = LocationManager.GPS_PROVIDER
                }
                try {
                    val location = locationManager.getLastKnownLocation(locationProvider)
                    mLocation = location
                    // A missing last location falls back to live updates. Coordinates equal, as
                    // strings, to the stored model's lat and lon skip the presenter call. Any
                    // other coordinates are looked up.
                    when {
                        location == null -> showNoNoLocation(isPrompt)//没有最近的位置信息
                        mLocationModel != null &&
                                location.latitude.toString() == mLocationModel?.lat &&
                                location.longitude.toString() == mLocationModel?.lon -> {
                            //位置未变化，不再重新获取城市
                        }
                        else -> mPresenter.getLocationCity(
                            location.latitude.toString(),
                            location.longitude.toString()
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showNoNoLocation(isPrompt)
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun initPermission(isPrompt: Boolean = true) {
        // A grant passes the same isPrompt on to initLocation; a denial only shows a toast.
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .onGranted { permissions ->
                initLocation(isPrompt)
            }
            .onDenied { permissions ->
                ToastUtils.showLong(R.string.hint_permission_fail)
            }
            .start()
    }

    private var mLocationModel: LocationModel? = null
    override fun getLocationCitySuccess(model: LocationModel, lat: String, lon: String) {
        // Keeps lat and lon on the model so a later initLocation can see that the position is
        // unchanged.
        mLocationModel = model.apply {
            this.lat = lat
            this.lon = lon
        }
        mTvAddress.text = model.cn_name

        if (mTvAddress.tag is Int) {
            // Status 1 stays 1 and a failed 2 becomes 1, which re-enables the row; status 0 stays
            // 0. The text set above is kept, because status 1 does not change it.
            when (mTvAddress.tag as Int) {
                1, 2 -> showAddress(1)
                else -> showAddress(0)
            }
        }
    }

    private fun initView() {
        mRv.setLinearLayoutWithDivider(this)

        // The adapter is attached here, before initData gives it data.
        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = mAdp
    }

    private fun showAddress(status: Int) {
        // The tag records the status that the refresh listener and getLocationCitySuccess read
        // back.
        mTvAddress.tag = status
        when (status) {
            1 -> {
                mTvRefresh.text = R.string.switch_current_location.getStringResource(context)
                mTvAddress.setTextColor(R.color.color666.getColor())
                mTvAddress.setRightDrawable(null)
                mTvAddress.isEnabled = true
            }
            // Status 0 leaves isEnabled unchanged, so only status 1 re-enables the row after
            // status 2 disabled it.
            0 -> {
                mTvRefresh.text = R.string.refresh_location.getStringResource(context)
                mTvAddress.setTextColor(R.color.color_2086f9.getColor())
                mTvAddress.setRightDrawableRes(R.drawable.ic_choosee_account_check)
            }

            // Disabling the row stops taps on it; refresh remains the only way to retry.
            2 -> {
                mTvAddress.isEnabled = false
                mTvRefresh.text = R.string.refresh_location.getStringResource(context)
                mTvAddress.text = R.string.location_fail_anew.getStringResource(this)
                mTvAddress.setTextColor(R.color.color_ef5a5a.getColor())
            }
        }
    }

    /**
     * 检查系统定位状态，满足条件时开始请求定位更新
     */
    private fun showNoNoLocation(isPrompt: Boolean = true) {
        // With prompts, the method stops when checkLocationEnabled returns true. Quietly, it stops
        // unless the location service exists and both GPS and network report enabled. Otherwise it
        // starts live updates.
        if (isPrompt) {
            if (LocationHelper.getInstance().checkLocationEnabled(this))
                return
        } else {
            if (getSystemService(Context.LOCATION_SERVICE) as LocationManager? == null) return
            val gpsEnable =
                LocationHelper.getInstance().isGpsEnabled(this@SelectCityActivity)
            val networkEnable =
                LocationHelper.getInstance().isNetworkEnabled(this@SelectCityActivity)
            if (!gpsEnable || !networkEnable) return
        }
        getLocationInterval()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and listeners are set up first, because initData calls showAddress and fills the
        // adapter.
        initView()
        initListener()

        initData()
    }

    override fun onDestroy() {
        // Disposing first keeps a pending update from reaching the presenter after the screen
        // closes.
        locationSubscribe?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra keys shared by start() and the result Intent.
         */
        const val CITY_KEY = "city_key" //当前显示的城市key值
        const val CITY_ADDRESS = "city_address"
        const val CITY_MODEL = "city_model"

        const val CITY_TYPE = "city_type"


        const val LOCATION_MODEL = "location_model"

        /**
         * Request code the caller matches in onActivityResult.
         */
        const val RESULT_CODE = 1002

        fun start(
            context: Activity,
            address: String? = "",
            key: String? = "",
            filterModel: FindFilterModel,
            mLocationModel: LocationModel? = null
        ) {
            val intent = Intent(context, SelectCityActivity::class.java).apply {
                putExtra(CITY_KEY, key)
                putExtra(CITY_MODEL, filterModel)
                // The location city's name is sent in place of the address argument when a
                // location model is given.
                putExtra(CITY_ADDRESS,mLocationModel?.cn_name?:address)
                putExtra(LOCATION_MODEL, mLocationModel)
            }
            context.startActivityForResult(intent, RESULT_CODE)
        }
    }
}
