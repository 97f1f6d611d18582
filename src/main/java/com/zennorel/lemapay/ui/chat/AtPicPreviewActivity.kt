/*
 * Previews the images in MessageCache's at-pic list and keeps a "position/count" title as pages
 * change. The send button posts the shown item through AtPicEvent and closes the screen. imageList
 * and the send handler read the same cache list, so the pager index maps straight to a cache item.
 * The list is cleared in onDestroy.
 */
package com.zennorel.lemapay.ui.chat

import android.view.View
import android.widget.TextView
import cc.shinichi.library.bean.ImgsBean
import com.zennorel.business.mvp.BaseImagePreviewActivity
import com.zennorel.business.mvp.UnMvpConstract
import com.zennorel.business.mvp.UnMvpImpl
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.event.AtPicEvent
import com.zennorel.lemapay.ui.leservice.cache.MessageCache

class AtPicPreviewActivity : BaseImagePreviewActivity<UnMvpConstract.View, UnMvpConstract.Presenter>() {

    private var presenter: UnMvpConstract.Presenter = UnMvpImpl()

    val mLltOperationBar by bind<View>(R.id.llt_operation_bar)
    val mTvTitle by bind<TextView>(R.id.tv_title)
    val mIvSend by bind<View>(R.id.iv_send)
    private var imageCount = 0

    override fun getLayoutResource(): Int = R.layout.activity_at_pic_preview

    override var mPresenter: UnMvpConstract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }

    override fun initListener() {
        super.initListener()
        mIvSend.setOnClickListener {
            // Indexes the cache list by the pager's current page, which matches only while that
            // list still holds the items imageList was built from, in the same order.
            AtPicEvent.post(MessageCache.sharedInstance().getAtPicList().get(mViewPager.currentItem))
            finish()
        }
    }

    override val imageList: List<ImgsBean>
        get() {
            val datas = ArrayList<ImgsBean>()
            for (atImage in MessageCache.sharedInstance().getAtPicList()) {
                datas.add(ImgsBean(atImage.src.url))
            }
            // imageCount is set only when imageList is read; with 3 images, page position 0 shows
            // the title 1/3.
            imageCount = datas.size
            return datas
        }

    override fun onPageChanged(position: Int) {
        mTvTitle.setText((position + 1).toString() + "/" + imageCount)
    }

    override fun onDragDismiss() {
        //滑动消失
        mLltOperationBar.show()
        mIvSend.show()
    }

    override fun onDragCancel() {
        //不消失了
        mLltOperationBar.setGone()
        mIvSend.setGone()
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageCache.sharedInstance().clearAtPicList()
    }

}
