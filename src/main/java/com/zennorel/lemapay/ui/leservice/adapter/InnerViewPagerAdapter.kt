/*
 * Feeds a ViewPager with one ImageView per ImageListBean. Each page is built on demand in
 * instantiateItem and removed from the container in destroyItem. Pages are keyed by the view
 * object itself, so isViewFromObject compares by identity. After loading a page's image, it
 * rescales the shared matrix so the drawable's width fits the given width.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.ImageListBean

/**
 * Pager of full-width images. matrix is one matrix shared by all pages, and imageViews receives
 * every page view created.
 */
class InnerViewPagerAdapter(
    private val context: Context,
    private val width: Int,
    private val matrix: Matrix,
    val imageList: ArrayList<ImageListBean>,
    private val imageViews: ArrayList<ImageView>
) :
    PagerAdapter() {
    override fun getCount(): Int {
        return imageList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return super.getPageTitle(position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        imageList[position].photo_url.loadImage(imageView, R.drawable.bg_img_detail_default)
        // If the image view has no drawable when it is read here, the non-null assignment to d
        // throws. The empty catch then skips the matrix setup, and the page is still added.
        try {
            //获取imageview图片的宽度
            val d: Drawable = imageView.drawable
            val w = d.intrinsicWidth
            // The scale maps intrinsic width to the target width. A width of 1080 over a
            // 540-pixel-wide drawable gives 2.0, which is applied to both axes to keep the aspect
            // ratio.
            val scale = 1.0f * width / w
            //图片宽度缩放至指定宽度，等比缩放
            matrix.reset()
            matrix.setScale(scale, scale)
            //设置平移
            matrix.postTranslate(0f, 0f)
            imageView.imageMatrix = matrix
        } catch (e: java.lang.Exception) {
        }
        container.addView(imageView) //viewpager 添加条目
        imageViews.add(imageView)
        //返回视图对象，在isViewFromObject中用于比较
        return imageView
    }

    /**
     * This works because instantiateItem returns the ImageView itself as the page key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
