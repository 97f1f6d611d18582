/*
 * Shows stored value cards on three ViewPager pages (all, activate, activated) under a tab
 * indicator, with two horizontal rows of amount and currency filter options above them. onCreate
 * builds the rows and the pager, then asks the presenter for the filter options. On success both
 * rows are filled and the first amount and first currency are chosen; on failure the rows are put
 * out of view and the load layout shows its error state, whose retry repeats the request. The
 * fields mNum and mCurrency hold the current filter. Each option tap, page change or resume hands
 * them to the fragments: the visible page reloads with them, and the others only store them.
 */
package com.zennorel.lemapay.ui.storedvaluecard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.me.adapter.LeMyBillMainNavigatorAdapter
import com.zennorel.lemapay.ui.storedvaluecard.adapter.CurrencyAdapter
import com.zennorel.lemapay.ui.storedvaluecard.adapter.StoredValueCardAdapter
import com.zennorel.lemapay.ui.storedvaluecard.contract.StoredValueCardContract
import com.zennorel.lemapay.ui.storedvaluecard.contract.impl.StoredValueCardPresenter
import com.zennorel.lemapay.ui.storedvaluecard.fragment.StoredValueCardFragment
import com.zennorel.lemapay.ui.storedvaluecard.model.FilterModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@LayoutRes(layout = R.layout.activity_stored_value_card)
@Presenter(className = StoredValueCardPresenter::class)
class StoredValueCardActivity : LemaPayBaseMvpActivity<StoredValueCardContract.View, StoredValueCardContract.Presenter>()
        , StoredValueCardContract.View {

    private val mMiIndicator: MagicIndicator by bind(R.id.mi_indicator)
    private val mVpList: ViewPager by bind(R.id.vp_list)

    /**
     * The three fragments are created with the activity and added to the adapter in the same order
     * as titleArray. This keeps page indices 0, 1 and 2 matching the branches in onPageSelected
     * and setFilter.
     */
    private var mAllStoredValueCardFragment = StoredValueCardFragment.newInstance("all")
    private var mActivateStoredValueCardFragment = StoredValueCardFragment.newInstance("activate")
    private var mActivatedStoredValueCardFragment = StoredValueCardFragment.newInstance("activated")

    /**
     * Stays empty until a successful filter response with at least one currency, or until the user
     * taps a currency option.
     */
    private var mCurrency = ""
    private val mRvCurrency: RecyclerView by bind(R.id.rv_currency)
    /**
     * Created on first use, which is initRV. A tap stores the chosen item's value and reloads only
     * the page currently shown.
     */
    private val mAdapterCurrency: CurrencyAdapter by lazy {
        CurrencyAdapter {
            mCurrency = it.value
            setFilter(mVpList.currentItem)
        }
    }

    private var mNum = ""
    private val mRvNum: RecyclerView by bind(R.id.rv_num)
    /**
     * Uses the same CurrencyAdapter type for amount options, but a tap writes the value to mNum
     * instead.
     */
    private val mAdapterNum: CurrencyAdapter by lazy {
        CurrencyAdapter {
            mNum = it.value
            setFilter(mVpList.currentItem)
        }
    }

    private var mAdp: StoredValueCardAdapter? = null
    private var mNavigatorAdapter: LeMyBillMainNavigatorAdapter? = null
    private val titleArray = mutableListOf<String>()

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,StoredValueCardActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first onCreate. At that point mNum and mCurrency are
        // usually still empty, so the first page loads unfiltered until the filter response
        // arrives.
        setFilter(mVpList.currentItem)
    }

    private fun initData() {
        mPresenter.cardFiltrate()
    }

    private fun initRV() {
        with(mRvCurrency){
            layoutManager = LinearLayoutManager(this@StoredValueCardActivity,RecyclerView.HORIZONTAL,false)
            adapter = mAdapterCurrency
        }
        with(mRvNum){
            layoutManager = LinearLayoutManager(this@StoredValueCardActivity,RecyclerView.HORIZONTAL,false)
            adapter = mAdapterNum
        }
    }

    private fun initView() {
        setStatusThemeColor()
        initRV()
        initViewPager()
    }

    private fun initViewPager() {
        titleArray.apply {
            clear()
            add(getStringResource(R.string.common_all, this@StoredValueCardActivity))
            add(getStringResource(R.string.stored_activate, this@StoredValueCardActivity))
            add(getStringResource(R.string.stored_activated, this@StoredValueCardActivity))
        }

        val navigator = CommonNavigator(context)
        mMiIndicator.navigator = navigator
        navigator.run {
            isSkimOver = true
            isFollowTouch = false
            isAdjustMode = true
            isSmoothScroll = true
        }
        mNavigatorAdapter = LeMyBillMainNavigatorAdapter(
                titleArray,
                mVpList
        ).apply {
            setTextSize(15.0f)
        }
        navigator.adapter = mNavigatorAdapter
        mAdp = StoredValueCardAdapter(supportFragmentManager).apply {
            addFragment(mAllStoredValueCardFragment)
            addFragment(mActivateStoredValueCardFragment)
            addFragment(mActivatedStoredValueCardFragment)
        }
        mVpList.adapter = mAdp
        // With three pages and a limit of three, every page stays within the pager's offscreen
        // limit. The fragments are therefore retained while the user switches tabs, and filter
        // values stored through setAmountCurrency are kept.
        mVpList.offscreenPageLimit = titleArray.size
        ViewPagerHelper.bind(mMiIndicator, mVpList)
        mVpList.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Selecting a page reloads that page with the current filter, so a filter stored while
            // the page was hidden takes effect now. Positions outside 0 to 2 do nothing.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> mAllStoredValueCardFragment.refreshWithAmountCurrency(mNum,mCurrency)
                    1 -> mActivateStoredValueCardFragment.refreshWithAmountCurrency(mNum,mCurrency)
                    2 -> mActivatedStoredValueCardFragment.refreshWithAmountCurrency(mNum,mCurrency)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


        })
    }

    // The visible page reloads with the filter; the other pages only keep it.
    private fun setFilter(item:Int){
        // item is a ViewPager index. For example, on page 1 a currency tap reloads the activate
        // fragment and stores the filter in the other two. Moving to page 2 then reloads that page
        // through onPageSelected.
        when(item){
            0 -> {
                mAllStoredValueCardFragment.refreshWithAmountCurrency(mNum,mCurrency)
                mActivateStoredValueCardFragment.setAmountCurrency(mNum,mCurrency)
                mActivatedStoredValueCardFragment.setAmountCurrency(mNum,mCurrency)
            }
            1 -> {
                mActivateStoredValueCardFragment.refreshWithAmountCurrency(mNum,mCurrency)
                mAllStoredValueCardFragment.setAmountCurrency(mNum,mCurrency)
                mActivatedStoredValueCardFragment.setAmountCurrency(mNum,mCurrency)
            }
            2 -> {
                mActivatedStoredValueCardFragment.refreshWithAmountCurrency(mNum,mCurrency)
                mAllStoredValueCardFragment.setAmountCurrency(mNum,mCurrency)
                mActivateStoredValueCardFragment.setAmountCurrency(mNum,mCurrency)
            }
        }
    }

    override fun cardFiltrateFail() {
        mRvNum.setInvisible()
        mRvCurrency.setInvisible()
        // If mLoadDataLayout is null, no error state is shown, but the rows still go out of view.
        mLoadDataLayout?.setStatus(LoadDataLayout.ERROR)
    }

    override fun cardFiltrateSuccess(model: FilterModel) {
        show(mRvNum)
        mAdapterNum.setNewData(model.amount)
        show(mRvCurrency)
        mAdapterCurrency.setNewData(model.currency)
        // The first option of each list becomes the active filter, or an empty string if that list
        // is empty. For example, with two amount options, the first option's value becomes mNum.
        // setFilter then reloads the visible page with both values.
        mNum = if(model.amount.isNotEmpty())model.amount[0].value else ""
        mCurrency = if(model.currency.isNotEmpty())model.currency[0].value else ""
        setFilter(mVpList.currentItem)
    }

    override fun onRetryClick() {
        // Retrying only repeats the filter request. The rows come back into view through
        // cardFiltrateSuccess.
        initData()
    }


}
