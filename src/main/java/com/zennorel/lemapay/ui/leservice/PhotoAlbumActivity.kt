/*
 * Loads an album for an exhibit id and shows it as a category adapter stacked above a thumbnail
 * adapter. onCreate takes the id from saved state or from the launching intent and asks the
 * presenter for details. albumDetailsSuccess sets the title, sorts the returned items into
 * mListHead and mListContent, and only then builds the adapters. Picking a category passes its
 * index to the thumbnail adapter. onSaveInstanceState stores the id so it survives recreation.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.AlbumCategoryAdapter
import com.zennorel.lemapay.ui.leservice.adapter.AlbumThumbnailAdapter
import com.zennorel.lemapay.ui.leservice.contract.PhotoAlbumContract
import com.zennorel.lemapay.ui.leservice.contract.impl.PhotoAlbumImpl
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean
import com.zennorel.lemapay.ui.leservice.model.PhotoListModel

@LayoutRes(layout = R.layout.activity_photoa_lbum_layout)
@Presenter(className = PhotoAlbumImpl::class)
class PhotoAlbumActivity : BaseVLayoutActivity<PhotoAlbumContract.View, PhotoAlbumContract.Presenter>(),PhotoAlbumContract.View {

    private var exhibitsId :String = ""

    private var mAlbumCategoryAdapter: AlbumCategoryAdapter? = null
    private var mAlbumThumbnailAdapter: AlbumThumbnailAdapter? = null

    var mListHead :MutableList<AlbumHeadBean> = mutableListOf()
    var mListContent :MutableList<AlbumHeadBean> = mutableListOf()

    private fun initData(){
        // Picking a category passes its index to the thumbnail adapter's setSelectedIndex.
        mAlbumCategoryAdapter = AlbumCategoryAdapter(this,mListHead) { index: Int ->
            mAlbumThumbnailAdapter?.setSelectedIndex(index)
        }
        adapters.add(mAlbumCategoryAdapter!!)
        mAlbumThumbnailAdapter = AlbumThumbnailAdapter(this,mListContent)
        adapters.add(mAlbumThumbnailAdapter!!)
        // If delegateAdapter is null, the adapters are still collected but are not attached or
        // shown.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun albumDetailsSuccess(pModel: PhotoListModel) {
        setTitle(pModel.name)
        // Items with a null type_list are skipped. The first item always joins the header list,
        // but content takes only non-empty ones. For example, [A(empty), B(2 entries), C(null)]
        // gives header [A, B] and content [B].
        pModel.list.forEachIndexed { index, it ->
            if (it.type_list != null) {
                if (it.type_list!!.isNotEmpty()||index==0){
                    mListHead.add(it)
                }
                if (it.type_list!!.isNotEmpty()){
                    mListContent.add(it)
                }
            }
        }
        // The adapters are built after both lists are filled, so they receive the complete data.
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved id takes precedence over the intent. On a first launch the intent extra must be
        // present, or the !! throws.
        exhibitsId = savedInstanceState?.getString(EXHIBITS_ID) ?: intent.getStringExtra(EXHIBITS_ID)!!
        mPresenter.getAlbumDetails(exhibitsId)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXHIBITS_ID,exhibitsId)
    }

    companion object {
        const val EXHIBITS_ID = "exhibits_id"

        fun startPhotoAlbum(context: Context, exhibits_id: String) {
            val intent = Intent(context, PhotoAlbumActivity::class.java)
            intent.putExtra(EXHIBITS_ID, exhibits_id)
            context.startActivity(intent)
        }
    }
}
