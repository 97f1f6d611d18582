/*
 * Shows image thumbnails from a list of image sources, capped at six while collapsed. When
 * collapsed and holding more than six, only six items are counted, the sixth carries an ll_open
 * overlay, and tapping it expands the list instead of reporting to block. Every other tap passes
 * its position to block. setExpanded stores the state and calls notifyDataSetChanged, so the count
 * and overlay are recomputed.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ThumbnailListAdapter(list: List<String>, private val isOpen:Boolean, val block: (Int) -> Unit) : BaseQuickAdapter<String, BaseViewHolder>
    (R.layout.item_thumbnail_list,list){
        private val collapsedCount = 6 // 折叠状态下显示的数量
        private var isExpanded = isOpen // 展开/折叠状态
        init {
            // While collapsed with images hidden, index 5 (the sixth item) expands the list
            // instead of reporting a click to block.
            setOnItemClickListener { adapter, view, position ->
                if (position == (collapsedCount - 1) && !isExpanded && mData.size > collapsedCount) {
                    setExpanded(true)
                } else {
                    // 非展开/折叠按钮项被点击时的处理
                    block(position)
                }
            }
        }
        fun setExpanded(expanded: Boolean) {
            this@ThumbnailListAdapter.isExpanded =expanded
            notifyDataSetChanged()
        }
        override fun convert(helper: BaseViewHolder?, bean: String) {
            helper?.run {
                val ll_open = getView<LinearLayout>(R.id.ll_open)
                // This is the same three-part test the click listener uses, so the overlay appears
                // exactly on the item that expands.
                if (position == (collapsedCount - 1) && !isExpanded && mData.size > collapsedCount ) {
                    ll_open.show()
                } else {
                    ll_open.setGone()// 非按钮项的处理
                }

                val iv_image = getView<ImageView>(R.id.iv_image)
                    bean.loadImage(iv_image,radius = toPixelSize(6))
            }
        }

        override fun getItemCount(): Int {
            val size = mData?.size ?: 0
            // With nine images collapsed the count is 6. Expanded, or with six or fewer images, it
            // is the full size.
            return if (size > collapsedCount && !isExpanded) {
                collapsedCount// 折叠状态且超过最大值
            } else {
                mData?.size ?: 0 // 展开状态或未超过最大值
            }
        }

}
