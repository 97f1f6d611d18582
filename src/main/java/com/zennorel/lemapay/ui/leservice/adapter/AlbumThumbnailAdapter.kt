/*
 * Drives the album page as a vlayout list whose rows each hold a horizontal RecyclerView with one
 * AlbumCenterAdapter section. selectedIndex picks the mode: 0 shows every album, one per row, and
 * a value n above 0 shows only album n-1 with isOpen true. Tapping a thumbnail opens
 * AlbumDetailsActivity with the full list, that album's index and the thumbnail index.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.AlbumDetailsActivity
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean

class AlbumThumbnailAdapter(mContext: Activity,list: List<AlbumHeadBean>) : SimpleVLayoutAdapter(
    mContext, 1, LinearLayoutHelper()
) {
    private var list:List<AlbumHeadBean> = list
    /**
     * 0 means all albums; n means list[n - 1], e.g. 3 shows list[2].
     */
    private var selectedIndex = 0
    override fun getItemCount(): Int {
       // A filtered view has exactly one row, so position is not used in that branch.
       return if(selectedIndex==0){
           list.size
       }else{
           1
       }
    }
    override fun getLayoutResource(): Int {
        return R.layout.item_album_recycler_view
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val recyclerViewBanner = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_friend)
        val mLayoutManager =  LinearLayoutManager(mContext,  LinearLayoutManager.HORIZONTAL, false)
        recyclerViewBanner.layoutManager = mLayoutManager
        val listAlbum: MutableList<AlbumHeadBean> = ArrayList()
        val adapter: AlbumCenterAdapter = if (selectedIndex == 0) {
            listAlbum.add(list[position])
            AlbumCenterAdapter(listAlbum, false) {
                AlbumDetailsActivity.start(mContext,list,position,it)
            }
        } else {
            listAlbum.add(list[selectedIndex - 1])
            //添加数据源
            AlbumCenterAdapter(listAlbum, true) {
                AlbumDetailsActivity.start(mContext,list,selectedIndex-1,it)
            }
        }
        recyclerViewBanner.adapter = adapter
    }

    fun getList(): List<AlbumHeadBean> {
        return list
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Must be 0 to list.size, since list[selectedIndex - 1] is read on bind; any change recounts
     * and rebinds all rows.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }
}
