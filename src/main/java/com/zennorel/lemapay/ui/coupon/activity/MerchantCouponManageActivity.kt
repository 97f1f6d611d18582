/*
 * Shows the merchant's coupons split into status pages in a ViewPager, with a tab strip on top
 * that follows the pager. The starting page comes from the extra that start() writes, so callers
 * pick the tab by index. initUI styles the toolbar, builds the pager adapter and drives a
 * CommonNavigator from that adapter's tab titles. It binds the indicator to the pager before
 * jumping to the requested page.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.getColor as getColorRes
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.adapter.MerchantCouponManagePageAdapter
import com.zennorel.lemapay.util.Utils
import kotlinx.android.synthetic.main.activity_merchant_coupon_manage.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

@LayoutRes(layout = R.layout.activity_merchant_coupon_manage)
class MerchantCouponManageActivity : BaseUnMvpActivity() {


    private fun initUI(){
        toolbar?.let {
            it.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white)
        }
        val typedValue = TypedValue()
        setStatusColor(R.color.colorPrimary)
        // With resolveRefs true, typedValue.resourceId holds the color resource that the theme's
        // colorPrimaryDark points to, which the next line turns into the toolbar background.
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
        toolbar?.setBackgroundColor(resources.getColor(typedValue.resourceId))
        toolbar_title?.setTextColor(getColorRes(R.color.white))


        // Defaults to the first page when the extra is missing; the key must match the one start()
        // writes.
        val showType = intent.getIntExtra("extra_coupon_state_type", 0)

        val pagerAdapter = MerchantCouponManagePageAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_coupon).adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        findViewById<ViewPager>(R.id.vp_coupon).offscreenPageLimit = 3
        val magicIndicator = findViewById<MagicIndicator>(R.id.indicator)
        val navigator = CommonNavigator(this)
        navigator.isSkimOver = true
        // Adjust mode spreads the titles across the full width of the indicator.
        navigator.isAdjustMode = true
        navigator.rightPadding = Utils.dpToPx(this, 10f)
        navigator.leftPadding = Utils.dpToPx(this, 10f)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count and each title come from the pager adapter, so tabs and pages stay in
            // step.
            override fun getCount(): Int {
                return pagerAdapter.getTabTitles().size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ClipPagerTitleView(context)
                simplePagerTitleView.text = pagerAdapter.getTabTitles()[index]
                // spToPx returns pixels, and that value is assigned as the title's text size.
                simplePagerTitleView.textSize = Utils.spToPx(this@MerchantCouponManageActivity, 15f).toFloat()
                simplePagerTitleView.clipColor = getColorRes(R.color.white)
                simplePagerTitleView.textColor = getColorRes(R.color.white)
                // Tapping a title moves the pager; the indicator then follows through the binding
                // below.
                simplePagerTitleView.setOnClickListener { vp_coupon.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setColors(getColorRes(R.color.white))
                // MODE_EXACTLY draws the line at the fixed lineWidth rather than at the title's
                // width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.roundRadius = 2.toPixelSize().toFloat()
                linePagerIndicator.yOffset = 3.toPixelSize().toFloat()
                linePagerIndicator.lineHeight = 2.toPixelSize().toFloat()
                linePagerIndicator.lineWidth = 16.toPixelSize().toFloat()
                return linePagerIndicator
            }
        }
        magicIndicator.navigator = navigator

        // Forwards the pager's scroll and selection callbacks to the indicator.
        ViewPagerHelper.bind(magicIndicator, vp_coupon)

        // Set after binding so the indicator moves with it; ViewPager clamps an index beyond the
        // last page to the last page.
        vp_coupon.currentItem = showType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate; initUI sets the status bar color itself through
        // setStatusColor.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initUI()
    }

    companion object {
        /**
         * stateType is the page index to open first, for example 1 for the second page.
         */
        fun start(context: Context, stateType: Int){
            val intent = Intent(context, MerchantCouponManageActivity::class.java)
            intent.putExtra("extra_coupon_state_type", stateType)
            context.startActivity(intent)
        }
    }
}
