package com.zennorel.lemapay.ui.home.weight

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.zennorel.lemapay.R

/**
 * The last row of a paged list: loading, failed (tap to retry) or the end.
 */
open class CommonLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_home_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
