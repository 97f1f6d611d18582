/*
 * Lists album categories as selectable labels captioned "type_title(photo_num)". A tap sets
 * selectInt on that bean only, redraws all rows and reports the index through block. While no bean
 * is selected, the first row is drawn as selected, so the list opens with its first entry
 * highlighted.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AlbumHeadAdapter(
    list: List<AlbumHeadBean>,
    val block: (i: Int) -> Unit
) : BaseQuickAdapter<AlbumHeadBean, BaseViewHolder>(
    R.layout.item_album_head_layout, list
) {
    private val beans = list

    init {
        //item点击事件
        setOnItemClickListener { adapter, _view, i ->
            selectItem(i)
            block.invoke(i)
        }
    }

    /**
     * Clears selectInt on every other bean; an out-of-range position leaves none selected.
     */
    fun selectItem(position: Int) {
        beans.forEachIndexed { index, albumHeadBean ->
            albumHeadBean.selectInt = index == position
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, bean: AlbumHeadBean) {
        val tv = helper.getView<TextView>(R.id.tv_name)
        helper.setText(R.id.tv_name, bean.type_title + "(" + bean.photo_num + ")")
        val tvText = helper.getView<TextView>(R.id.tv_name)
        tvText.isSelected = bean.selectInt
        // Row 0 shows as selected only while no bean is, without writing selectInt, so choosing
        // any row turns this fallback off.
        if (helper.position == 0) {
            var isSelect = false
            beans.forEach {
                if (it.selectInt) {
                    isSelect = true
                }
            }
            if (!isSelect) {
                tv.isSelected = true
            }
        }
        tv.setTextColor(if(tv.isSelected) R.color.c_2086f9.getColor() else R.color.color_666666.getColor())
    }
}
