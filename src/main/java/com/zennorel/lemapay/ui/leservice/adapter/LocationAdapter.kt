/*
 * Shows a list of addresses with a select mark on one row, tracked by selectedPosition. setData
 * resets the choice to row 0, and getSelectedItem reads the item at that position.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.LocationBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LocationAdapter : BaseQuickAdapter<LocationBean,BaseViewHolder>(R.layout.item_location) {

    private var selectedPosition: Int = 0

    fun clearData(){
        setNewData(null)
    }

    fun setSelectedPosition(position: Int){
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper :BaseViewHolder, item: LocationBean) {
        // The mark is visible only where adapterPosition equals selectedPosition.
        // setSelectedPosition calls notifyDataSetChanged, so every row is redrawn and the old mark
        // is cleared.
        helper.setText(R.id.tv_address,item.address).setVisible(R.id.iv_select,helper.adapterPosition == selectedPosition)
    }

    fun setData(list:List<LocationBean>){
        selectedPosition = 0
        setNewData(list)
    }

    /**
     * The result is nullable. clearData does not reset selectedPosition, so after clearing, the
     * stored index no longer points at any item.
     */
    fun getSelectedItem(): LocationBean? {
        return getItem(selectedPosition)
    }
}
