/*
 * Hosts a product list fragment in fragment_container and three filter panels that the tabs of a
 * ProductChooseLinearView toggle in and out of fragment_filter. The productType, taken from saved
 * state or the launch intent, picks the second panel's class, the list fragment's type and the
 * search hint and price label. The public apply methods update a tab's label, close the matching
 * panel and pass the selection to the list fragment. Panels are tracked both by their simple class
 * name as the fragment tag and by isAdded, so each lazy instance must stay the same object across
 * calls.
 */
package com.zennorel.lemapay.ui.demand.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.fragment.ProductDistanceFragment
import com.zennorel.lemapay.ui.demand.fragment.ProductFirstFilterFragment
import com.zennorel.lemapay.ui.demand.fragment.ProductListFragment
import com.zennorel.lemapay.ui.demand.fragment.ProductOtherChooseFragment
import com.zennorel.lemapay.ui.demand.fragment.ProductPriceStarFragment
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper
import com.zennorel.lemapay.ui.demand.model.IProductValueKey
import com.zennorel.lemapay.ui.demand.model.ProductValueKey
import com.zennorel.lemapay.ui.demand.view.ProductChooseLinearView

@LayoutRes(layout = R.layout.activity_product_main)
class ProductMainActivity : BaseUnMvpActivity() {

    companion object {
        private const val PRODUCT_TYPE_KEY = "product_type_key"

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires
         * a new task to start an activity from such a context.
         */
        fun launch(context: Context, productType: Int) {
            val view = Intent(context, ProductMainActivity::class.java)
            if (context !is Activity) {
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            view.putExtra(PRODUCT_TYPE_KEY, productType)
            context.startActivity(view)
        }
    }

    private var productType = 0
    /**
     * Built on first access with whatever productType holds then: nonzero gives
     * ProductOtherChooseFragment, zero gives ProductPriceStarFragment.
     */
    private val secondFragment: Fragment by lazy {
        if (productType != 0) ProductOtherChooseFragment.newInstance(productType) else ProductPriceStarFragment.newInstance()
    }
    private val mProductDistanceFragment: ProductDistanceFragment by lazy {
        ProductDistanceFragment.newInstance()
    }
    private val mProductFirstFilterFragment: ProductFirstFilterFragment by lazy {
        ProductFirstFilterFragment.newInstance()
    }
    private val mListFragment: ProductListFragment by lazy {
        ProductListFragment.newInstance(productType)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Saved state wins over the intent; if a restored bundle lacks the key, getInt returns the
        // current productType (initially 0) rather than falling back to the intent extra.
        productType = savedInstanceState?.getInt(PRODUCT_TYPE_KEY, productType)
            ?: intent.getIntExtra(PRODUCT_TYPE_KEY, productType)
    }

    //region Life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so setupIntent can restore the type after recreation.
        outState.putInt(PRODUCT_TYPE_KEY, productType)
    }
    //endregion

    private fun initView() {
        // commitAllowingStateLoss lets this commit run even after state has been saved, instead of
        // throwing, at the risk of the transaction being lost on restore.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, mListFragment)
            commitAllowingStateLoss()
        }
        val mTvSearchTitle: TextView = findViewById(R.id.tvSearchTitle)
        mTvSearchTitle.hint = ProductSearchHelper.getSearchKey(this, productType)
        // Both also blocks act on the same view: first the price label for this productType, then
        // the third tab's text from the product config.
        findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).also {
            it.setPriceText(
                ProductSearchHelper.getPriceLabel(
                    this,
                    productType
                )
            )
        }.also {
            it.setThirdTab(
                ProductSearchHelper.getProductConfig().firstPriorityText,
            )
        }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tvSearchTitle).setOnClickListener {
            // The tapped view is paired with a shared-element name so the search screen can
            // animate it as a scene transition.
            val transitionSearchIcon: Pair<View, String> = Pair(it, "transition_icon_view")
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, transitionSearchIcon)
            ProductSearchActivity.start(this, productType, options)
        }
        findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).apply {
            setOnFilterClickListener(object : ProductChooseLinearView.OnCheckedClickListener {
                // Closes the other filter panels and toggles the panel of the clicked tab
                override fun onTabChecked(index: Int) {
                    // Each tab first removes the other two panels so at most one sits in
                    // fragment_filter, then toggles its own: tapping tab 1 while its panel shows
                    // removes it.
                    when (index) {
                        0 -> {
                            removeFragment(secondFragment)
                            removeFragment(mProductFirstFilterFragment)
                            switchFragment(mProductDistanceFragment)
                        }
                        1 -> {
                            removeFragment(mProductDistanceFragment)
                            removeFragment(mProductFirstFilterFragment)
                            switchFragment(secondFragment)
                        }
                        2 -> {
                            removeFragment(mProductDistanceFragment)
                            removeFragment(secondFragment)
                            switchFragment(mProductFirstFilterFragment)
                        }
                        else -> {
                        }
                    }
                }

                // Closes the filter panel of the tab
                override fun onTabUnchecked(index: Int) {
                    // Indexes other than 0 to 2 are ignored here and in onTabChecked.
                    when (index) {
                        0 -> removeFragment(mProductDistanceFragment)
                        1 -> removeFragment(secondFragment)
                        2 -> removeFragment(mProductFirstFilterFragment)
                        else -> {
                        }
                    }
                }
            })
        }
    }

    private fun addFragment(path: Fragment) {
        // Returns only when the tag is found and the instance is added; otherwise it adds. An
        // exception from add is swallowed, and the commit still runs.
        if (!(supportFragmentManager.findFragmentByTag(path.javaClass.simpleName) == null || !path.isAdded)) return
        supportFragmentManager.beginTransaction().apply {
            try {
                add(R.id.fragment_filter, path, path.javaClass.simpleName)
            } catch (ignore: Exception) {
            }
            commitAllowingStateLoss()
        }
    }

    private fun removeFragment(path: Fragment) {
        // Skips only when neither the tag is found nor the instance is added; it removes the
        // tagged fragment if present, else the given instance, since after recreation they can be
        // different objects.
        if (!(supportFragmentManager.findFragmentByTag(path.javaClass.simpleName) != null || path.isAdded)) return
        supportFragmentManager.beginTransaction().apply {
            try {
                remove(supportFragmentManager.findFragmentByTag(path.javaClass.simpleName) ?: path)
            } catch (ignore: Exception) {
            }
            commitAllowingStateLoss()
        }
    }

    /**
     * Returns true when the panel was added and false when it was removed.
     */
    private fun switchFragment(path: Fragment): Boolean {
        return if (supportFragmentManager.findFragmentByTag(path.javaClass.simpleName) !=
            null || path.isAdded
        ) {
            removeFragment(path)
            false
        } else {
            addFragment(path)
            true
        }
    }

    fun applyPriceFilter(
        star: Set<String>,
        maxPrice: String,
        minPrice: String,
        currency: String,
        isNoPriceStarAll: Boolean,
    ) {
        // With no stars and isNoPriceStarAll, the tab resets to its default with empty text;
        // otherwise min "10", max "50", currency "USD" show as "10-50USD". Only stars and prices
        // reach the list, not the currency.
        if (star.isEmpty() && isNoPriceStarAll) {
            findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).updatePriceTab("", true)
        } else {
            findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).updatePriceTab("$minPrice-$maxPrice$currency", false)
        }
        removeFragment(secondFragment)
        mListFragment.applyFilter(star, maxPrice, minPrice)
    }

    /**
     * Sets the first tab from the chosen value, closes the distance panel and passes model.key to
     * the list as its location.
     */
    fun applyProductValue(model: ProductValueKey) {
        findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).setFirstTab(model)
        removeFragment(mProductDistanceFragment)
        mListFragment.setLocation(model.key)
    }

    fun applyProductModel(model: IProductValueKey) {
        // Labels the second tab with the value or its default text and marks whether it is the
        // default before closing the panel and setting the category id.
        findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).updatePriceTab(model.getProductValueWithDefault(), model.isDefault())
        removeFragment(secondFragment)
        mListFragment.setCatId(model.productKey)
    }

    fun applyThirdFilter(model: IProductValueKey) {
        // Mirrors applyProductModel for the third tab, passing productKey to the list as the
        // priority.
        findViewById<ProductChooseLinearView>(R.id.mProductChooseLinearView).setThirdTab(model)
        removeFragment(mProductFirstFilterFragment)
        mListFragment.setPriority(model.productKey)
    }
}
