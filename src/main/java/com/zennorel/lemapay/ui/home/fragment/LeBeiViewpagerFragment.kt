/*
 * Shows a carousel ViewPager of currency pages built from a parcelable list passed in the
 * arguments. The page fragments are created fresh on first launch, or restored from the saved
 * state that onSaveInstanceState writes. Selecting a page writes that page's currency code into
 * the activity-scoped WealthViewModel, which the list fragments observe. The host calls showTips,
 * updateFragment and smoothScrollFirst to act on the page that is currently shown. If the list is
 * empty, no adapter is created, so showTips and updateFragment do nothing.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.view.NoScrollViewPager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.lebei.LeBeiBannerAdapter
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.LeBeiGuessParamsModel
import com.zennorel.lemapay.ui.viewmodel.WealthViewModel
import com.zennorel.lemapay.util.CarouselEffectTransformer

class LeBeiViewpagerFragment : BaseUnMvpFragment() {

    companion object {
        /**
         * A null or empty list leaves the key out of the bundle, so no pager is set up later. The
         * cast requires the caller to pass an ArrayList.
         */
        fun newInstance(list: List<CurrencyModel>?): LeBeiViewpagerFragment {
            val fragment = LeBeiViewpagerFragment()
            val bundle = Bundle()
            list?.let {
                if (it.isNotEmpty()) {
                    bundle.putParcelableArrayList(
                        "currency_group_list",
                        it as ArrayList<CurrencyModel>
                    )
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Looked up on each use, so it must not be touched before the view exists.
     */
    private val bannerViewpager: NoScrollViewPager
        get() = view?.findViewById<View>(R.id.banner_viewpager) as NoScrollViewPager

    /**
     * Stays null when the currency list is empty.
     */
    private var mLeBeiBannerAdapter: LeBeiBannerAdapter? = null
    private lateinit var mWealthViewModel: WealthViewModel

    private var list: ArrayList<CurrencyModel> = ArrayList()

    override fun getLayoutResource(): Int {
        return R.layout.fragment_le_bei_header
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            // A missing key becomes an empty list.
            list = getParcelableArrayList("currency_group_list") ?: ArrayList()
        }

        mWealthViewModel = ViewModelProviders.of(requireActivity()).get(WealthViewModel::class.java)

        if (list.isNotEmpty()) {
            mLeBeiBannerAdapter = LeBeiBannerAdapter(childFragmentManager, list)

            // With no saved state, the adapter builds its page fragments fresh. Otherwise it takes
            // back the ones stored by saveFragments.
            if (savedInstanceState == null)
                mLeBeiBannerAdapter?.initFragments()
            else
                mLeBeiBannerAdapter?.restoreFragments(savedInstanceState)

            bannerViewpager.layoutParams = bannerViewpager.layoutParams
            // Lets the pages draw outside their own bounds, so neighbouring pages can show around
            // the centred one.
            bannerViewpager.clipChildren = false
            bannerViewpager.pageMargin = resources.getDimensionPixelOffset(R.dimen.pager_margin)
            // One page is kept off screen per currency, so for 4 currencies the limit is 4 and no
            // page fragment is destroyed while swiping.
            bannerViewpager.offscreenPageLimit = list.size
            bannerViewpager.adapter = mLeBeiBannerAdapter
            bannerViewpager.setPageTransformer(
                false,
                CarouselEffectTransformer(context)
            )
            bannerViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // ViewPager does not report the initially shown page here, so the first currency's
                // code is not set by this listener.
                override fun onPageSelected(position: Int) {
                    // A swipe changes the selected currency.
                    getPagerData(position)
                }

            })
        }
    }

    /**
     * The isAdded check stops writes to the view model once the fragment has left its activity.
     * The position indexes the adapter's own mList.
     */
    private fun getPagerData(position: Int) {
        //数据传递
        if (isAdded) {
            mLeBeiBannerAdapter?.let {
                var data = it.mList[position]
                mWealthViewModel.setCurrencyLeBeiCode(data.code)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The adapter's page fragments are saved so that restoreFragments can reattach them after
        // re-creation.
        mLeBeiBannerAdapter?.saveFragments(outState)

    }

    /**
     * The cast requires every adapter item to be a LeBeiBannerFragment, and the tip goes only to
     * the page at the current index.
     */
    fun showTips(tag: Int, tip: String) {
        mLeBeiBannerAdapter?.let {
            (it.getItem(bannerViewpager.currentItem) as LeBeiBannerFragment).showTips(tag, tip)
        }
    }

    fun smoothScrollFirst() {
        // A smooth scroll back to the first page. If the current page changes, onPageSelected
        // publishes the first currency's code.
        bannerViewpager.setCurrentItem(0, true)
    }

    fun updateFragment(
        guess_params: LeBeiGuessParamsModel,
        flow_status: Int,
        total_amount: String,
        symbol_amount: String,
        str: String,
        highlight_str: String,
        equity: List<CurrencyModel>
    ) {
        // All values are forwarded unchanged to the fragment of the currently selected page.
        mLeBeiBannerAdapter?.let {
            (it.getItem(bannerViewpager.currentItem) as LeBeiBannerFragment).updateFragment(
                guess_params,
                flow_status,
                total_amount,
                symbol_amount,
                str,
                highlight_str,
                equity
            )
        }
    }
}
