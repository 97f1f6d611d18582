/*
 * Renders each AlbumHeadBean as a section titled "type_title(photo_num)" above a three-column grid
 * of thumbnails from its type_list, built by ThumbnailListAdapter. isOpen is passed straight to
 * the grid, and a tapped thumbnail's index goes out through block.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AlbumCenterAdapter(
    list: List<AlbumHeadBean>,
private val isOpen:Boolean,
    val block: (i: Int) -> Unit
) : BaseQuickAdapter<AlbumHeadBean, BaseViewHolder>(
    R.layout.item_album_thumbnail, list
) {
    init {
        //item点击事件
        setOnItemClickListener { adapter, _view, i ->

        }
    }

    override fun convert(holder: BaseViewHolder?, bean: AlbumHeadBean) {
        if (holder != null) {
            holder.setText(R.id.tv_name, bean.type_title + "(" + bean.photo_num + ")")
            val rvList = holder.getView<RecyclerView>(R.id.recycler_view)
            rvList.layoutManager = GridLayoutManager(mContext, 3)
            val list = bean.type_list
            // With a null type_list, no adapter is set on the grid for this bind.
            if (list != null) {
                rvList.adapter = ThumbnailListAdapter(list,isOpen) {
                    block.invoke(it)
                }
            }
        }
    }
}
