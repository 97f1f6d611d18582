/*
 * Shows a full-screen pager of comment images. The companion's start packs an image list, a start
 * index, an optional comment model and an info flag into the intent. onCreate reads those extras
 * and fills the author header from the model. It then binds the adapter and sets the start page
 * before attaching the page listener, so the title tracks the selected page as "current/count".
 * The model's images take priority over the plain list for both the page count and the adapter.
 * When the info flag is false, a save menu appears and saves the image at the tracked position.
 */
package com.zennorel.lemapay.ui.merchant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.saveImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.view.CircleImageView
import com.zennorel.lemapay.ui.merchant.adapter.ImagePagerAdapter
import com.zennorel.lemapay.ui.merchant.adapter.SlideViewPager
import com.zennorel.lemapay.ui.merchant.model.MerchantCommentModel

class MerchantCommentDetailsActivity : BaseUnMvpActivity() {

    companion object {
        /**
         * imageList and model both default to null, so a caller should pass at least one, because
         * initData falls back to imageList!! for the page count.
         */
        fun start(context: Context, position: Int, imageList: ArrayList<String>? = null, model: MerchantCommentModel? = null,showInfo:Boolean?=false) {
            val intent = Intent(context, MerchantCommentDetailsActivity::class.java)
            intent.putStringArrayListExtra("list", imageList)
            intent.putExtra("position", position)
            intent.putExtra("model", model)
            intent.putExtra("is_show_info", showInfo)
            context.startActivity(intent)
        }
    }

    private val vpImage: SlideViewPager by lazy { findViewById<SlideViewPager>(R.id.vp_image) }
    private val ivAvatar: CircleImageView by lazy { findViewById<CircleImageView>(R.id.iv_avatar) }
    private val tvName: TextView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val tvContent: TextView by lazy { findViewById<TextView>(R.id.tv_content) }
    private val cltInfo: View by lazy { findViewById<View>(R.id.clt_info) }
    private val adapter: ImagePagerAdapter by lazy { ImagePagerAdapter() }
    /**
     * Holds the plain list extra, which is used only when no model was passed.
     */
    private var imageList: List<String>? = null
    /**
     * Index of the page on screen: set from the extra, then updated on each page change; the save
     * action reads it.
     */
    private var position = 0
    private var model: MerchantCommentModel? = null
    private var showInfo=false


    private fun showPageTitle(current: Int, count: Int) {
        title = "$current/$count"
    }

    private fun initData() {
        setStatusColor(R.color.white)
        toolbar?.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.white))
        toolbar?.let { it.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_le_server_city_close) }
        imageList = intent.getStringArrayListExtra("list")
        position = intent.getIntExtra("position", 0)
        model = intent.getParcelableExtra("model")
        showInfo = intent.getBooleanExtra("is_show_info", false)
        model?.apply {
            avatar.loadImage(ivAvatar, R.drawable.ic_avatar_default)
            tvName.text = name
            tvContent.text = content
            showPageTitle(position + 1, image.size)
        }
        // Example: with start position 2 and a model holding five images, the title becomes "3/5".
        showPageTitle(position + 1, model?.image?.size ?: imageList!!.size)
        adapter.setList(model?.image ?: imageList)
    }

    private fun initListener() {
        vpImage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                showPageTitle(position + 1, model?.image?.size ?: imageList!!.size)
                // The callback's own position parameter shadows the field, hence the qualified
                // this; the field takes the pager's currentItem.
                this@MerchantCommentDetailsActivity.position=vpImage.currentItem
            }
        })
    }

    private fun initViewPager() {
        vpImage.adapter = adapter
        // Set after the adapter is attached, so the pager can move to a page the adapter already
        // provides.
        vpImage.currentItem = position
    }

    override fun getLayoutResource(): Int = R.layout.activity_merchant_comment_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initViewPager()
        initListener()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // In info mode no menu is inflated, so the save action is not offered.
        if(!showInfo){
            menuInflater.inflate(R.menu.menu_save_photo, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!showInfo){
            // Reads the model's images first, else imageList. The item id is not checked, so any
            // item reaching here while showInfo is false triggers the save.
            (model?.image ?: imageList)?.get(position)?.let { it.saveImage(this) }
        }
        return super.onOptionsItemSelected(item)
    }

}
