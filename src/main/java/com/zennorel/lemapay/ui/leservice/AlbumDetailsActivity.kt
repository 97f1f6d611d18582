/*
 * Shows photo albums full screen with nested pagers. An outer pager has one page per album that
 * has photos, and each of those pages is an inner pager of that album's photos. The tabs mirror
 * the outer pager in both directions. The album list arrives through the start intent, or from
 * saved state after recreation. initView builds the tabs, inner pagers and outer adapter from it,
 * and initListener then wires up paging. A header with the album name, the current photo and the
 * count is kept in step by both pagers' page listeners.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.InnerViewPagerAdapter
import com.zennorel.lemapay.ui.leservice.adapter.MyOuterViewPagerAdapter
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean
import com.zennorel.lemapay.ui.leservice.model.ImageListBean
import com.zennorel.lemapay.view.OuterViewPager
import com.google.android.material.tabs.TabLayout

@LayoutRes(layout = R.layout.activity_album_details_layout)
class AlbumDetailsActivity : BaseUnMvpActivity() {
    val outerViewPager: OuterViewPager by bind(R.id.outerViewPager)
    val tabLayout: TabLayout by bind(R.id.tabLayout)
    /**
     * Holds only albums whose type_list is non-empty. Tab indices, outer page indices and
     * innerPagers indices all refer to this list.
     */
    private var validAlbums: ArrayList<AlbumHeadBean> = arrayListOf()
    /**
     * One list is handed to every InnerViewPagerAdapter, so all inner pagers share it, as they
     * share matrix.
     */
    private var imageViews: ArrayList<ImageView> = arrayListOf()
    private var innerPagers: ArrayList<ViewPager> = arrayListOf()
    private var screenWidth: Int = 0
    private var matrix: Matrix = Matrix()
    /**
     * The full list as received, including empty albums; this is the list that gets saved for
     * recreation.
     */
    private var albumList = mutableListOf<AlbumHeadBean>()
    /**
     * The initial photo index within the opened album, 0-based.
     */
    private var photoPosition: Int = 0
    /**
     * The initial album index, compared against validAlbums indices rather than albumList indices.
     */
    private var typePosition: Int = 0
    val tvName: TextView by bind(R.id.tv_name)
    val tvPage: TextView by bind(R.id.tv_page)
    val tvPosition: TextView by bind(R.id.tv_position)

    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.black)
        title = ""
        toolbar?.let {
            it.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white)
        }
        toolbar_title?.let {
            it.setTextColor(com.zennorel.core.ext.getColor(R.color.white))
        }
        toolbar?.let {
            it.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.black))
        }
        // Saved state takes precedence over the intent extra when both exist.
        albumList = if (savedInstanceState != null) {
            savedInstanceState.getParcelableArrayList<AlbumHeadBean>("photo_list")!!
        } else {
            intent.getParcelableArrayListExtra<AlbumHeadBean>("photo_list")
        }
        // initListener runs after initView, so setting outerViewPager.currentItem at the end of
        // initView fires none of its listeners. The header for the first screen therefore comes
        // from initView itself.
        initView()
        initListener()
    }

    fun initListener() {
        // Swiping the outer pager moves the tab indicator, and selecting a tab sets the outer
        // page, which keeps the two in sync both ways.
        outerViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                outerViewPager.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        outerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val adapter: MyOuterViewPagerAdapter = outerViewPager.adapter as MyOuterViewPagerAdapter
                val albumHeadBean: AlbumHeadBean = adapter.tabList[position]
                tvName.text = albumHeadBean.type_title
                // The header defaults to photo 1 unless the inner pager has stored a position; for
                // example, a tag of 3 gives "3/".
                tvPosition.text = "1/"
                tvPage.text = "${albumHeadBean.photo_num}"
                val viewpager: ViewPager = adapter.outerViewPagerList[position]
                // The inner pager's tag holds its last selected 1-based page
                viewpager.tag?.let {
                    if (!TextUtils.isEmpty(it.toString())) {
                        tvPosition.text = "${it}/"
                        tvPage.text = "${albumHeadBean.photo_num}"
                    }
                }
            }
        })
    }


    fun initView() {
        typePosition = intent.getIntExtra("type_list_position", 0)
        photoPosition = intent.getIntExtra("photo_list_position", 0)
        screenWidth = resources.displayMetrics.widthPixels
        matrix = Matrix()
        albumList.forEachIndexed { _, album ->
            if (!album.type_list.isNullOrEmpty()) {
                validAlbums.add(album)
            }
        }
        // More than four albums get scrolling tabs (for example, 5 albums). Four or fewer get
        // fixed tabs.
        if (validAlbums.size > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED)
        }
        validAlbums.forEachIndexed { index, _ ->
            tabLayout.addTab(tabLayout.newTab().setText(validAlbums[index].type_title))
            val innerVp = ViewPager(this)
            val layoutParams = ViewPager.LayoutParams()
            innerVp.layoutParams = layoutParams
            val imageViewPageInfoList: ArrayList<ImageListBean> = arrayListOf()
            // view_position is 1-based, so the third photo (indexTwo 2) gets 3.
            validAlbums[index].type_list?.forEachIndexed { indexTwo, photoUrl ->
                imageViewPageInfoList.add(
                    ImageListBean(
                        validAlbums[index].type_title,
                        validAlbums[index].photo_num,
                        view_position = indexTwo + 1,
                        photo_url = photoUrl
                    )
                )
            }
            val innerAdapter =
                InnerViewPagerAdapter(
                    context = this,
                    width = screenWidth,
                    matrix = matrix,
                    imageList = imageViewPageInfoList,
                    imageViews = imageViews
                )
            innerVp.adapter = innerAdapter
            innerVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    val adapter = innerVp.adapter as InnerViewPagerAdapter
                    // Stored 1-based to match view_position. The outer pager's listener reads it
                    // back when this album is shown again.
                    innerVp.tag = position + 1
                    tvPosition.text = "${adapter.imageList[position].view_position}/"
                    tvPage.text = "${adapter.imageList[position].num}"
                }
            })
            innerPagers.add(innerVp)
            // Because empty albums were dropped, they shift which album typePosition selects. For
            // example, with albums [empty, B], a typePosition of 0 opens B. If no index matches,
            // the header is left unset here.
            if (index == typePosition) {
                tvName.text = validAlbums[index].type_title
                // The adapter is already attached, so this index refers to a real page. The header
                // shows it 1-based, so a photoPosition of 0 shows "1/".
                innerVp.currentItem = photoPosition
                tvPosition.text = "${photoPosition + 1}/"
                tvPage.text = "${validAlbums[index].type_list?.size}"
            }
        }
        // Pages, tabs and inner pagers are built from the same validAlbums order, so a page
        // position and a tab position name the same album.
        val adapter = MyOuterViewPagerAdapter(this, validAlbums, innerPagers)
        outerViewPager.adapter = adapter
        outerViewPager.currentItem = typePosition
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the list is saved. Positions are re-read from the intent in initView, so a
        // recreated activity reopens at the launch album and photo.
        outState.putParcelableArrayList("photo_list", albumList as ArrayList<AlbumHeadBean>)
    }

    companion object {
        fun start(context: Context, albumList: List<AlbumHeadBean>, album_type_position: Int, album_photo_position: Int) {
            val intent: Intent = Intent(context, AlbumDetailsActivity::class.java)
            // The cast needs callers to pass an ArrayList. The three extra keys must match the
            // ones read in onCreate and initView.
            intent.putParcelableArrayListExtra("photo_list", albumList as ArrayList<out Parcelable>)
            intent.putExtra("type_list_position", album_type_position)
            intent.putExtra("photo_list_position", album_photo_position)
            context.startActivity(intent)
        }
    }
}
