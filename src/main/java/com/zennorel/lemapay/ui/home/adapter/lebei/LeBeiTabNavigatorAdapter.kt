/*
 * Builds the tab titles and the indicator for a MagicIndicator CommonNavigator, with one bold
 * title per string in arrayTitle. A title turns blue and is marked selected when its page is
 * selected, and returns to grey when it is deselected. Tapping a title moves the optional
 * ViewPager to that page and then calls the click callback, if one is set.
 */
package com.zennorel.lemapay.ui.home.adapter.lebei

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.AwesomePagerIndicator
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class LeBeiTabNavigatorAdapter(private val arrayTitle: List<String>, var mViewPager: ViewPager? = null) : CommonNavigatorAdapter(){
    /**
     * This holds the click callback. It starts as null, so taps only change the page until one of
     * the setters is called.
     */
    private var itemClick: ((position: Int, view: View) -> Unit)? =null
    override fun getCount(): Int {
        return arrayTitle.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        //自定义title
        commonPagerTitleView.setContentView(R.layout.navigator_pager_title_view)
        val titleText = commonPagerTitleView.findViewById<TextView>(R.id.tvTitle).apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            text = arrayTitle[index]
            // Each title starts in the grey, unselected colour. onSelected changes it once the
            // navigator marks that tab as current.
            setTextColor(getColor(R.color.color999))
        }
        //选中改变监听
        commonPagerTitleView.setOnPagerTitleChangeListener(object :
            CommonPagerTitleView.OnPagerTitleChangeListener {
            // Both scroll callbacks are empty, so the colour switches only at select and deselect,
            // with no fading while the user drags.
            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {
            }

            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {
            }

            override fun onSelected(index: Int, totalCount: Int) {
                titleText.setTextColor(getColor(R.color.color_2086f9))
                titleText.isSelected = true
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(getColor(R.color.color999))
                titleText.isSelected = false
            }
        })
        commonPagerTitleView.setOnClickListener {
            // When no ViewPager is attached, a tap only reaches the callback and the page does not
            // change.
            if (mViewPager != null) {
                mViewPager?.currentItem = index
            }
            // The callback runs after the page change and receives the tapped index and its title
            // view.
            itemClick?.invoke(index, commonPagerTitleView)
        }
        return commonPagerTitleView
    }

    /**
     * 返回一个适合在给定上下文中使用的指示器对象。
     */
    override fun getIndicator(context: Context?): IPagerIndicator {
        // The indicator is drawn in the same blue that the selected title uses.
        val indicator = AwesomePagerIndicator(context!!)
        indicator.setColors(getColor(R.color.color_2086f9))
        return indicator
    }

    fun getItemClick(): ((position: Int, view: View) -> Unit)? {
        return itemClick
    }

    fun setItemClick(itemClick: ((position: Int, view: View) -> Unit)?) {
        this.itemClick = itemClick
    }
    /**
     * This sets the same field as setItemClick, but it takes only a non-null function.
     */
    fun setOnItemClickLisnter(itemClickLisnter:(position:Int, view: View)->Unit){
        this.itemClick=itemClickLisnter
    }

}
