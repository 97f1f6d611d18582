/*
 * Shows a city picker of city rows (type 0) and letter header rows (type 1). The city whose id
 * equals selectedCityId gets a visible flag and color_2086f9 text, and all other cities get
 * color_262626. updateCities stores the selected id before replacing the data, so the rebind uses
 * the new selection. getPositionForLetter gives the adapter position for a letter.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CityCodeAdapter: BaseMultiItemQuickAdapter<CityCodeBean,BaseViewHolder>(null) {
    private val letterPositions = hashMapOf<String,Int>()
    private var selectedCityId:String = ""
    init {
        addItemType(0,R.layout.item_city_code)
        addItemType(1, R.layout.item_city_code_title)
    }
    /**
     * Scans the data and returns the first row whose indexString equals the letter. If no row
     * matches, it falls back to the position recorded in letterPositions, and it returns -1 when
     * neither has one.
     */
    fun getPositionForLetter(letter:String):Int{
        val size = data.size
        for (index in 0 until size) {
            if (data[index].indexString==letter) return index
        }
        return letterPositions[letter]?:-1
    }
    override fun convert(helper: BaseViewHolder, bean: CityCodeBean?) {
        bean?.let { item->
            when(item.type){
                0->{
                    val flag = helper.getView<ImageView>(R.id.iv_code)
                    val tvName = helper.getView<TextView>(R.id.tv_name)
                    val selected = item.id==selectedCityId
                    val color = if(selected){
                        flag.show()
                        R.color.color_2086f9
                    }else {
                        flag.setGone()
                        R.color.color_262626
                    }
                    tvName.setTextColor(getColor(color))
                    helper.setText(R.id.tv_name,item.city)
                }
                else->{
                    helper.setText(R.id.tv_title,item.indexString)
                    // Only the first bind of each header records its position, stored under the
                    // header's id.
                    letterPositions.getOrPut(item.id) { helper.layoutPosition }
                }
            }
        }?:throw NullPointerException()
    }
    fun updateCities(cityId:String,newList: List<CityCodeBean>){
        selectedCityId = cityId
        this.setNewData(newList)
    }
}
