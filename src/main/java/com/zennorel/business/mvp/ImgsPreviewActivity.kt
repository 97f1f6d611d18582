/*
 * Shows full-screen images from a list passed in the intent, using a back icon passed as
 * "back_res". Paging and drag handling come from the base class, which calls onPageChanged,
 * onDragDismiss and onDragCancel. This class reacts to those calls by updating a page counter and
 * showing or hiding the save and back controls. Saving first requests write-storage permission and
 * then saves the current page's url. launch builds the intent for a single url.
 */
package com.zennorel.business.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import cc.shinichi.library.bean.ImgsBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.permission
import com.zennorel.core.ext.saveImage
import com.zennorel.lemapay.R

open class ImgsPreviewActivity : BaseImagePreviewActivity<UnMvpConstract.View, UnMvpConstract.Presenter>(), View.OnClickListener {
    /**
     * The list is read on first use, so any starter other than launch must also put
     * "extra_imgs_array" in the intent.
     */
    private val imgArrayLazy = lazy {
        intent.getParcelableArrayListExtra<ImgsBean>("extra_imgs_array")
    }
    val mImgArray by imgArrayLazy

    override val imageList: List<ImgsBean>
        get() =  mImgArray

    override var mPresenter :  UnMvpConstract.Presenter = UnMvpImpl()
    private val tvSaveLazy = bind<TextView>(R.id.tv_save)
    private val tvCountLazy = bind<TextView>(R.id.tv_count)
    private val ivBackLazy = bind<ImageView>(R.id.iv_back)
    private val fltSaveLazy = bind<View>(R.id.flt_save)
    private val mFltSave by fltSaveLazy
    private val mTvCount by tvCountLazy
    protected val mIvBack by ivBackLazy
    protected val mTvSave by tvSaveLazy

    override fun onDragDismiss() {
        mFltSave.show()
        mIvBack.show()
    }

    override fun onDragCancel() {
        mFltSave.setGone()
        mIvBack.setGone()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_imgs_preview
    }

    override fun initListener() {
        super.initListener()
        // The counter is made visible only when there are two or more images.
        if (mImgArray.size > 1) {
            mTvCount.show()
        }
        // If no "back_res" extra is present, the white back icon is used.
        mIvBack.setImageResource(intent.getIntExtra("back_res", R.drawable.icon_back_white))
        mIvBack.setOnClickListener(this)
        mTvSave.setOnClickListener(this)
    }

    override fun onPageChanged(position: Int) {
        super.onPageChanged(position)
        // The pager position is zero-based, so the second of 3 images shows "2/3".
        mTvCount.text = "${position + 1}/${mImgArray.size}"
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_save -> {
                "android.permission.WRITE_EXTERNAL_STORAGE".permission(this) { granted ->
                    if (granted) {
                        // The index is read when the permission result arrives, so the image saved
                        // is the page showing at that moment.
                        val imgUrl = mImgArray[mViewPager.currentItem].url
                        imgUrl.saveImage(this)
                    }
                }
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    companion object {
        fun launch(context: Context, imgUrl: String, @DrawableRes backRes: Int = R.drawable.icon_back_white) {
           Intent(context, ImgsPreviewActivity::class.java).apply {
               val imgArray = arrayListOf(ImgsBean(imgUrl))
               putParcelableArrayListExtra("extra_imgs_array", imgArray)
               putExtra("back_res", backRes)
               // A context that is no activity can start one only into a new task.
               if (context !is Activity) {
                   addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
               }
           }.also {
               context.startActivity(it)
               // Only an activity can override the transition, so a non-activity context opens
               // with the default animation.
               if (context is Activity)  {
                   context.overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150)
               }
           }
        }
    }

}
