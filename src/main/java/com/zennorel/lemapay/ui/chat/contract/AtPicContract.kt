/*
 * Pairs a paged picture search with its result: the presenter's searchPicList takes a keyword, an
 * image source type and a page number, and the view receives the ImageBean list for that page
 * together with the page number.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.ImageBean

/**
 * Description: AT_P契约类，管理AT_P页面的视图和逻辑
 */
object AtPicContract {
    interface View : BaseMvpView {
        /***
         * 搜索图片列表成功
         * 参数：list列表数据 page页码
         */
        fun getSearchPicListSuccess(list: List<ImageBean>, page:Int)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /***
         * 搜索图片
         * 参数： keyword搜索关键字 type图像来源 page页码
         */
        fun searchPicList(keyword: String, type: Int, page:Int)
    }

}
