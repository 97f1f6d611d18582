/*
 * Shows pictures found for a search key in a paged three-column staggered grid, and hides its own
 * fragment when the key is empty or the first page has no results. onActivityCreated sets up the
 * views and listeners, then runs the first search with the key from the arguments. getExpression
 * resets paging and calls getPicData, which asks the presenter for PIC_NUM items per page.
 * getSearchPicListSuccess fills the adapter and advances page, and onLoadMoreRequested requests
 * the next page. Tapping a picture posts it as an AtPicEvent.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.ImageBean
import com.zennorel.lemapay.ui.chat.adapter.AtPicSelectAdapter
import com.zennorel.lemapay.ui.chat.contract.AtPicContract
import com.zennorel.lemapay.ui.chat.contract.impl.AtPicImpl
import com.zennorel.lemapay.ui.chat.event.AtPicEvent
import com.chad.library.adapter.base.BaseQuickAdapter

@LayoutRes(layout = R.layout.fragment_at_member)
@Presenter(className = AtPicImpl::class)
class AtPicFragment : BaseMvpFragment<AtPicContract.View, AtPicContract.Presenter>(),
    AtPicContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These views are looked up from view on first access, so they must not be touched before the
     * fragment's view exists.
     */
    private val mTvTitle: TextView by lazy {
        view?.findViewById<View>(R.id.tv_title) as TextView
    }
    private val mRv: RecyclerView by lazy {
        view?.findViewById<View>(R.id.rv_list) as RecyclerView
    }

    private val mVWait: View by lazy {
        view?.findViewById<View>(R.id.pb_wait) as View
    }
    private val mIvClose: ImageView by lazy {
        view?.findViewById<View>(R.id.iv_close) as ImageView
    }
    val mAdp: AtPicSelectAdapter by lazy {
        AtPicSelectAdapter()
    }

    /**
     * page is the next page to request; it starts at 1 and goes up only after a non-empty result
     * arrives.
     */
    var page = 1
    /**
     * thisPage is the last page that load-more requested; 0 means none yet.
     */
    var thisPage = 0
    var key = ""

    companion object {
        const val PIC_KEY = "pic_key"
        const val PIC_NUM = 30

        /**
         * The key goes into the arguments because initData reads it back with !!, so a fragment
         * built without it fails on start.
         */
        fun newInstance(key: String): AtPicFragment {
            val fragment = AtPicFragment()
            val bundle = Bundle()
            bundle.putString(PIC_KEY, key)
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun initData() {
        val content = arguments?.getString(PIC_KEY)
        getExpression(content!!)
    }

    private fun initListener() {
        mAdp.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ImageBean
            AtPicEvent.post(item)
        }
        mAdp.setOnLoadMoreListener(this, mRv)
    }

    private fun initView() {
        mTvTitle.text = getStringResource(R.string.im_at_pic_title, context)
        mIvClose.setGone()

        val params = mRv.layoutParams
        val windowManager = (context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)!!
        val display = windowManager.defaultDisplay!!
        val width = display.width
        // The grid height follows the screen width, e.g. a width of 1080 gives 574.
        params.height = (width / 1.88).toInt()
        mRv.layoutParams = params

        // With a width of 1080, (1080 - 24) / 3 - 6 gives 346.
        mAdp.setReferenceWidth((width - 24) / 3 - 6)

        val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, span assignments are invalidated on every scroll state change, so
        // items are placed again instead of leaving holes.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRv.layoutManager = manager
        mRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()
            }
        })

        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = mAdp
    }


    fun getExpression(key: String) {
        this.key = key.trim()
        page = 1
        thisPage = 0
        getPicData(this.key)
    }

    private fun getPicData(key: String) {
        if (key.isNotEmpty()) {
            // A new search (page 1) clears old results first; the wait view is shown only when
            // there were old results to clear.
            if (page == 1) {
                if (mAdp.data.size > 0) {
                    mAdp.data.clear()
                    mAdp.notifyDataSetChanged()
                    mVWait.show()
                }
            }
            mPresenter.searchPicList(key, PIC_NUM, page)
            // The fragment is shown for every non-empty request, load-more pages included.
            fragmentManager?.beginTransaction()?.show(this@AtPicFragment)?.commitAllowingStateLoss()
        } else {
            // An empty key sends no request; it empties the list and hides the fragment.
            mAdp.data.clear()
            mAdp.notifyDataSetChanged()
            fragmentManager?.beginTransaction()?.hide(this@AtPicFragment)?.commitAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getSearchPicListSuccess(list: List<ImageBean>, resultPage: Int) {
        // Results that arrive while the fragment is hidden are dropped, and page does not advance.
        if (isVisible) {
            mVWait.setGone()
            if (list.isNotEmpty()) {
                val size = mAdp.data.size
                // Page 1 replaces the data; later pages are appended and announced as a range that
                // starts at the old size.
                if (page == 1) {
                    mAdp.setNewData(list)
                } else {
                    mAdp.data.addAll(list)
                    mAdp.notifyItemRangeInserted(size, list.size)
                }
                page++
                mAdp.setEnableLoadMore(true)
            } else {
                // An empty page turns load-more off, and an empty first page means no matches at
                // all, so the fragment is hidden.
                mAdp.setEnableLoadMore(false)
                if (resultPage == 1) {
                    fragmentManager?.beginTransaction()?.hide(this@AtPicFragment)
                        ?.commitAllowingStateLoss()
                }
            }

        }

    }

    override fun onLoadMoreRequested() {
        mAdp.loadMoreComplete()
        // thisPage keeps the same page from being requested twice
        if (page != thisPage) {
            // For example, after the first result page is 2 and thisPage is 0, so page 2 is
            // requested. If load-more fires again before page 2 arrives, page still equals
            // thisPage, and load-more is disabled instead.
            thisPage = page
            getPicData(key)
            mAdp.setEnableLoadMore(true)
        } else {
            mAdp.setEnableLoadMore(false)
        }

    }
}
