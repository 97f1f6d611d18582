/*
 * Hosts the limit-review screen, whose tab indicator is bound to a ViewPager of review pages
 * titled from a string array. The presenter's apply-amount result toggles a toolbar action that
 * opens AdjustmentOfflineAmountActivity. initIndicator must run before setCurrent, toolbar taps or
 * onSwitchRefresh, since it builds the lateinit fragment adapter. onSwitchRefresh reloads the
 * presenter data and every page.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.adapter.LeReviewFragmentAdapter
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.ui.me.contract.AmountReviewMineContract
import com.zennorel.lemapay.ui.me.contract.impl.AmountReviewMinePresenterImpl
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 额度审请管理默认界面
 */
@Presenter(className = AmountReviewMinePresenterImpl::class)
@LayoutRes(layout = R.layout.activity_amount_apply)
class AmountReviewActivity :
    LemaPayBaseMvpActivity<AmountReviewMineContract.View, AmountReviewMineContract.Presenter>(),
    AmountReviewMineContract.View {

    companion object{
        const val HAS_REVIEW = "has_review"

        /**
         * Any non-empty hasReview other than "0" opens the activity on the second page.
         */
        fun start(context: Context, hasReview:String){
            val intent = Intent(context,AmountReviewActivity::class.java)
            intent.putExtra(HAS_REVIEW,hasReview)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so a visibility update before then has no effect.
     */
    private var mMenuItem : MenuItem? = null
    private lateinit var mLeApplyFragmentAdapter: LeReviewFragmentAdapter
    private val mIndicator by bind<MagicIndicator>(R.id.fit_indicator)
    private val mViewPager by bind<ViewPager>(R.id.viewpager)
    /**
     * Its size sets both the tab count and the ViewPager's offscreen page limit.
     */
    private val reviewTitle: List<String> by lazy { resources.getStringArray(R.array.le_review_title).toList() }

    private var mApplyStatus:String = ""

    override fun getApplyAmountSuccess(is_apply: Boolean) {
        mMenuItem?.isVisible = is_apply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes "", which keeps the first page selected.
        mApplyStatus = intent?.getStringExtra(HAS_REVIEW) ?: ""
        // Tapping the toolbar scrolls the visible page to the top; the cast requires every adapter
        // page to be a BaseRefreshListFragment.
        toolbar?.setOnClickListener {
            val currentItem = mViewPager.currentItem
            (mLeApplyFragmentAdapter.getItem(currentItem) as BaseRefreshListFragment<*,*,*>).onScrollTop()
        }
        initIndicator()
        // For example, "1" jumps to index 1 without animation, while "0" or "" stays on index 0;
        // this needs the adapter set by initIndicator.
        if (mApplyStatus.isNotEmpty() && mApplyStatus != "0"){
            setCurrent(1, false)
        }
        // The result comes back through getApplyAmountSuccess, which shows or hides the menu
        // action.
        mPresenter.getApplyAmount()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            with(it){
                // Clearing first keeps a rebuilt menu from holding a duplicate action.
                clear()
                // Id 273 (Menu.NONE is 0) is matched again in onOptionsItemSelected; the item
                // starts hidden until the presenter reports is_apply as true.
                mMenuItem = add(Menu.NONE,Menu.NONE + 273, 0, R.string.adjustment_offline_amount)
                MenuItemCompat.setShowAsAction(mMenuItem,MenuItemCompat.SHOW_AS_ACTION_ALWAYS)
                mMenuItem!!.isVisible = false
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Menu.NONE + 273){
            AdjustmentOfflineAmountActivity.start(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and passes a lambda that opens AccountListFragment; that fragment's
        // selection callback is empty.
        ChangeAccountView.show(this){
            AccountListFragment.show(supportFragmentManager, 32, getStringResource(R.string.dialog_choose_account_title)){

            }
        }
    }

    fun setCurrent(item: Int, isSmooth: Boolean){
        mViewPager.setCurrentItem(item, isSmooth)
    }

    override fun onSwitchRefresh() {
        mPresenter.getApplyAmount()

        // Refreshes every fragment held by the adapter, not just the visible one.
        mLeApplyFragmentAdapter.getList().forEach {   fragment ->
            fragment.onSwitchRefresh()
        }
    }



    private fun initIndicator() {
        val navigator = CommonNavigator(this)
        mIndicator.navigator = navigator
        // Both flags are set on the navigator before its adapter is attached.
        navigator.isSkimOver = true
        navigator.isAdjustMode = true

        val mLeApplyNavigatorAdapter = LeReviewNavigatorAdapter(reviewTitle, mViewPager)
        navigator.adapter = mLeApplyNavigatorAdapter

        mLeApplyFragmentAdapter = LeReviewFragmentAdapter(supportFragmentManager)
        mViewPager.adapter = mLeApplyFragmentAdapter
        // Keeping as many offscreen pages as there are titles keeps each page alive once created.
        mViewPager.offscreenPageLimit = reviewTitle.size

        // Binding keeps the indicator's selected tab in step with ViewPager scrolling.
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }
}
