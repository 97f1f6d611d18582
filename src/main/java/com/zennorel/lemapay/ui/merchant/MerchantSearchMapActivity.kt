/*
 * Shows merchants on a map in one of two modes, picked by which start overload launched it. With a
 * merchant in the intent, the filter bar and search entry are hidden and the map fragment is
 * locked. With filter models and optional preselected keys, the filter bar is shown. Each of the
 * three filter checkboxes opens a MerchantSortFragment dropdown, and checking one unchecks the
 * others, whose listeners then hide their dropdowns. Picking an item stores it as that filter's
 * key, restyles the checkbox, unchecks it and passes the key to the map fragment.
 */
package com.zennorel.lemapay.ui.merchant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor as getColorRes
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.fragment.MerchantMapFragment
import com.zennorel.lemapay.ui.merchant.fragment.MerchantSortFragment
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel
import com.zennorel.lemapay.ui.merchant.model.FindFilterModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

/**
 * Inflates the map layout and handles clicks for the close button and both search views through
 * onClick.
 */
@LayoutRes(layout = R.layout.activity_merchant_search_map)
class MerchantSearchMapActivity : BaseUnMvpActivity(), View.OnClickListener {

    /**
     * Views are bound by id from the layout. The search field is typed as a plain View because it
     * is used only as a click target and as the shared element of the search transition.
     */
    private val mLltFilter by bind<View>(R.id.llt_filter)
    private val mCbDistance by bind<CheckBox>(R.id.cb_distance)
    private val mCbType by bind<CheckBox>(R.id.cb_type)
    private val mCbdDiscount by bind<CheckBox>(R.id.cb_discount)
    private val mEtSearch by bind<View>(R.id.edit_text)
    private val mTvSearch by bind<View>(R.id.tv_search)
    private val mIvClose by bind<View>(R.id.iv_close)

    /**
     * Created once by showMapFragment. Afterwards the dropdown listeners push each new filter key
     * into it.
     */
    private var mapFragment: MerchantMapFragment? = null

    //商户信息
    private var merchant: MerchantModel? = null
    /**
     * Empty when no coordinate was given. Both start overloads turn an empty value or the text
     * "null" into "" before it reaches the intent.
     */
    private var latitude: String = ""
    private var longitude: String = ""

    /**
     * Each dropdown field is non-null only while that dropdown is open. Hiding sets it back to
     * null, so the next opening builds a fresh instance that starts from the current key.
     */
    private var distanceSortFragment: MerchantSortFragment? = null
    private var typeSortFragment: MerchantSortFragment? = null
    private var discountSortFragment: MerchantSortFragment? = null

    /**
     * Option lists for the three dropdowns. They are read only in filter mode and stay null when a
     * merchant is given.
     */
    private var distanceModel: FindFilterModel? = null
    private var typeModel: FindFilterModel? = null
    private var discountModel: FindFilterModel? = null

    /**
     * The currently chosen item per filter. A key of "0" is styled as the unselected default.
     */
    private var distanceKey: FiltrateDetailModel? = null
    private var typeKey: FiltrateDetailModel? = null
    private var discountKey: FiltrateDetailModel? = null

    companion object {

        /**
         * 指定商户跳转，展示该商户的地图
         */
        fun start(context: Context, model: MerchantModel, lat: String? = "", lon: String? = "") {
            // Single-merchant mode: no filter extras are put, so initView hides the filter bar.
            // Example: lat "null" is stored as "", while lat "31.2" is stored unchanged.
            val intent = Intent(context, MerchantSearchMapActivity::class.java)
            intent.putExtra("merchant_mode", model)
            intent.putExtra(
                "lat",
                if (TextUtils.isEmpty(lat) || TextUtils.equals(lat, "null")) "" else lat
            )
            intent.putExtra(
                "lon",
                if (TextUtils.isEmpty(lon) || TextUtils.equals(lon, "null")) "" else lon
            )
            context.startActivity(intent)
        }

        /**
         * 根据筛选项跳转
         */
        fun start(
            context: Context,
            distanceModel: FindFilterModel,
            typeModel: FindFilterModel,
            discountModel: FindFilterModel,
            distanceKey: FiltrateDetailModel? = null,
            typeKey: FiltrateDetailModel? = null,
            discountKey: FiltrateDetailModel? = null,
            lat: String? = "",
            lon: String? = ""
        ) {
            // Filter mode: no merchant extra is put, so initView takes the filter branch. Null
            // keys leave the matching checkbox with its layout text and style.
            val intent = Intent(context, MerchantSearchMapActivity::class.java)
            intent.putExtra("distance_model", distanceModel)
            intent.putExtra("type_model", typeModel)
            intent.putExtra("discount_model", discountModel)
            intent.putExtra("distance_key", distanceKey)
            intent.putExtra("type_key", typeKey)
            intent.putExtra("discount_key", discountKey)
            intent.putExtra(
                "lat",
                if (TextUtils.isEmpty(lat) || TextUtils.equals(lat, "null")) "" else lat
            )
            intent.putExtra(
                "lon",
                if (TextUtils.isEmpty(lon) || TextUtils.equals(lon, "null")) "" else lon
            )
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already false while the base class's onCreate
        // runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // initView reads the extras and adds the map fragment. The checkbox listeners are attached
        // only after that.
        initView()
        initListener()
    }

    private fun initView() {
        // A missing merchant is the only test for filter mode. When it is present, the filter
        // extras are never read.
        merchant = intent.getParcelableExtra("merchant_mode")
        latitude = intent.getStringExtra("lat") ?: ""
        longitude = intent.getStringExtra("lon") ?: ""

        if (merchant == null) {
            distanceModel = intent.getParcelableExtra("distance_model")
            typeModel = intent.getParcelableExtra("type_model")
            discountModel = intent.getParcelableExtra("discount_model")

            distanceKey = intent.getParcelableExtra("distance_key")
            typeKey = intent.getParcelableExtra("type_key")
            discountKey = intent.getParcelableExtra("discount_key")

            // The distance label always shows key.value in the primary color, even for key "0".
            // Only the arrow changes: key "0" gives selector_up_and_down_check, and any other key
            // gives the blue selector.
            distanceKey?.let { key ->
                mCbDistance.text = key.value
                mCbDistance.setTextColor(getColorRes(R.color.colorPrimary))
                mCbDistance.setRightDrawableRes(
                    if (key.key == "0") {
                        R.drawable.selector_up_and_down_check
                    } else {
                        R.drawable.selector_up_and_down_check_blue
                    }
                )
            }

            // Unlike distance, key "0" on the type filter restores the default category string and
            // the dark color instead of showing key.value.
            typeKey?.let { key ->
                mCbType.text =
                    if (key.key == "0") getStringResource(R.string.bill_classification, getContext()) else key.value
                mCbType.setTextColor(
                    if (key.key == "0") {
                        getColorRes(R.color.color_292929)
                    } else {
                        getColorRes(R.color.colorPrimary)
                    }
                )
                mCbType.setRightDrawableRes(
                    if (key.key == "0") {
                        R.drawable.selector_up_and_down_check
                    } else {
                        R.drawable.selector_up_and_down_check_blue
                    }
                )
            }

            // Same rule as the type filter, with the discount string as the default label.
            discountKey?.let { key ->
                mCbdDiscount.text =
                    if (key.key == "0") getStringResource(R.string.find_discount, getContext()) else key.value
                mCbdDiscount.setTextColor(
                    if (key.key == "0") {
                        getColorRes(R.color.color_292929)
                    } else {
                        getColorRes(R.color.colorPrimary)
                    }
                )
                mCbdDiscount.setRightDrawableRes(
                    if (key.key == "0") {
                        R.drawable.selector_up_and_down_check
                    } else {
                        R.drawable.selector_up_and_down_check_blue
                    }
                )
            }
            mLltFilter.show()
            mEtSearch.show()
            mTvSearch.show()
        } else {
            // In merchant mode the filter bar and search entry are kept out of sight.
            mLltFilter.setInvisible()
            mEtSearch.setInvisible()
            mTvSearch.setInvisible()
        }
        // Receives null in filter mode, so the map is built only from the coordinates and the
        // three keys.
        showMapFragment(merchant)
    }


    private fun showDistanceFragment() {
        // Works as a toggle: a null field means closed, so the dropdown is built and shown; a
        // non-null field means open, so it is closed.
        if (null == distanceSortFragment) {
            // If the model or its item_list is null, nothing is created and the next let does
            // nothing. The checkbox then stays checked with no dropdown.
            distanceModel?.item_list?.let {
                distanceSortFragment = MerchantSortFragment.newInstance(1, distanceKey, it)
                supportFragmentManager.beginTransaction().apply {
                    // replace swaps the new instance into the distance container, dropping any
                    // sort fragment left there.
                    replace(R.id.fragment_sort_distance, distanceSortFragment!!)
                    commitAllowingStateLoss()
                }
            }
            // The listener is attached right after creation. Because each opening builds a new
            // instance, it is attached again every time.
            distanceSortFragment?.let { fragment ->
                fragment.setOnClickItemClickListener(object :
                    MerchantSortFragment.OnClickItemClickListener {
                    override fun onItemSelected(model: FiltrateDetailModel?) {
                        distanceKey = model
                        mCbDistance.text = model?.value
                        mCbDistance.setTextColor(getColorRes(R.color.colorPrimary))
                        mCbDistance.setRightDrawableRes(
                            (if (model?.key == "0") R.drawable.selector_up_and_down_check else R.drawable.selector_up_and_down_check_blue)
                        )
                        // Unchecking fires the checkbox listener, which calls
                        // hideDistanceFragment. The dropdown is therefore closed before the map
                        // receives the new key.
                        mCbDistance.isChecked = false
                        mapFragment?.setDistanceFilter(distanceKey)
                    }

                    override fun onClose() {
                        // Closing without a choice keeps distanceKey. Unchecking alone makes the
                        // checkbox listener hide the dropdown.
                        mCbDistance.isChecked = false
                    }
                })
            }
        } else {
            hideDistanceFragment()
        }
    }

    private fun hideDistanceFragment() {
        distanceSortFragment?.let {
            // The fragment is hidden rather than removed. Nulling the field sends the next opening
            // through creation again.
            supportFragmentManager.beginTransaction().hide(it).commit()
            distanceSortFragment = null
        }
    }

    private fun showTypeFragment() {
        if (null == typeSortFragment) {
            typeModel?.item_list?.let {
                // Follows the same flow as the distance dropdown, using the type list, key and
                // container.
                typeSortFragment = MerchantSortFragment.newInstance(2, typeKey, it)
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_sort_type, typeSortFragment!!)
                    commitAllowingStateLoss()
                }
            }
            typeSortFragment?.let { fragment ->
                fragment.setOnClickItemClickListener(object :
                    MerchantSortFragment.OnClickItemClickListener {
                    override fun onItemSelected(model: FiltrateDetailModel?) {
                        typeKey = model
                        // A selection with key "0" shows the default category string. A null model
                        // gives the default color and drawable because the key test fails, and its
                        // text becomes null.
                        mCbType.text =
                            if (model?.key == "0") getStringResource(R.string.bill_classification, getContext()) else model?.value
                        mCbType.setTextColor(
                            if (model?.key == "0") {
                                getColorRes(R.color.color_292929)
                            } else {
                                getColorRes(R.color.colorPrimary)
                            }
                        )
                        mCbType.setRightDrawableRes(
                            (if (model?.key == "0") R.drawable.selector_up_and_down_check else R.drawable.selector_up_and_down_check_blue)
                        )
                        mCbType.isChecked = false
                        mapFragment?.setTypeFilter(typeKey)
                    }

                    override fun onClose() {
                        mCbType.isChecked = false
                    }
                })
            }
        } else {
            hideTypeFragment()
        }
    }

    private fun hideTypeFragment() {
        typeSortFragment?.let {
            supportFragmentManager.beginTransaction().hide(it).commit()
            typeSortFragment = null
        }
    }

    private fun showDiscountFragment() {
        if (null == discountSortFragment) {
            discountModel?.item_list?.let {
                // Follows the same flow as the distance dropdown, using the discount list, key and
                // container.
                discountSortFragment = MerchantSortFragment.newInstance(3, discountKey, it)
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_sort_discount, discountSortFragment!!)
                    commitAllowingStateLoss()
                }
            }
            discountSortFragment?.let { fragment ->
                fragment.setOnClickItemClickListener(object :
                    MerchantSortFragment.OnClickItemClickListener {
                    override fun onItemSelected(model: FiltrateDetailModel?) {
                        discountKey = model
                        // Uses the same default rule as the type dropdown, with the discount
                        // string.
                        mCbdDiscount.text =
                            if (model?.key == "0") getStringResource(R.string.find_discount, getContext()) else model?.value
                        mCbdDiscount.setTextColor(
                            if (model?.key == "0") {
                                getColorRes(R.color.color_292929)
                            } else {
                                getColorRes(R.color.colorPrimary)
                            }
                        )
                        mCbdDiscount.setRightDrawableRes(
                            (if (model?.key == "0") R.drawable.selector_up_and_down_check else R.drawable.selector_up_and_down_check_blue)
                        )
                        mCbdDiscount.isChecked = false
                        mapFragment?.setDiscountFilter(discountKey)
                    }

                    override fun onClose() {
                        mCbdDiscount.isChecked = false
                    }
                })
            }
        } else {
            hideDiscountFragment()
        }
    }

    private fun hideDiscountFragment() {
        discountSortFragment?.let {
            supportFragmentManager.beginTransaction().hide(it).commit()
            discountSortFragment = null
        }
    }

    /**
     * Shows an existing map fragment and refreshes its lock, or creates it. When called from
     * initView the field is still null, so the creation branch runs.
     */
    private fun showMapFragment(model: MerchantModel?) {
        mapFragment?.run {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(this@run)
            // The map is locked exactly when a merchant was passed in.
            this.setLocked(merchant != null)
            transaction.commitAllowingStateLoss()
        } ?: let {
            // The three keys from the intent become the map's starting filters. In merchant mode
            // they are all null.
            mapFragment = MerchantMapFragment.newInstance(
                model, latitude, longitude,
                distanceKey,
                typeKey,
                discountKey
            )
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, mapFragment!!)
            // The lock is set on the new instance before its transaction commits.
            mapFragment!!.setLocked(merchant != null)
            transaction.commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        mIvClose.setOnClickListener(this)
        mEtSearch.setOnClickListener(this)
        mTvSearch.setOnClickListener(this)

        // Checking one box unchecks the other two. Their listeners hide any open dropdowns, so at
        // most one dropdown is shown at a time.
        mCbDistance.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mCbType.isChecked = false
                mCbdDiscount.isChecked = false
                showDistanceFragment()
            } else {
                // Also reached by the item and close callbacks, which only uncheck the box.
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
     * Only the close button and the two search views have this activity as their click listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_close -> {
                finish()
            }

            R.id.edit_text,
            R.id.tv_search -> {
                // Animates the search field into the next screen under the transition name
                // transition_icon_view.
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    Pair(mEtSearch, "transition_icon_view")
                )
                // Passes the current coordinates on, which may be empty strings.
                MerchantSearchActivity.start(this, compat, latitude, longitude)
                // Unchecking fires each box's listener, which hides its dropdown, so no dropdown
                // is open when the user returns.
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

        }
    }
}
