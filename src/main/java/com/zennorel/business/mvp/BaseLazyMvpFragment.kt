/*
 * Fires lazy-load and visibility callbacks for a fragment only once its view exists and it is
 * shown to the user. Two paths lead there: setUserVisibleHint, driven by a pager, and
 * onViewCreated, which catches up on a hint that arrived before the view existed. isFirstEnter
 * makes the onFragmentFirstVisible plus lazyLoad pair run once per instance lifetime, and
 * isFragmentVisible keeps a hidden callback from firing without an earlier shown one. onDestroy
 * resets all of this state. The two paths run the first-visible pair in opposite orders:
 * setUserVisibleHint calls onFragmentFirstVisible first, while onViewCreated calls lazyLoad first.
 */
package com.zennorel.business.mvp

import android.os.Bundle
import android.view.View

abstract class BaseLazyMvpFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpFragment<V, T>() {
    protected var rootView: View? = null
    protected var isFragmentVisible: Boolean = false
        private set
    protected var isFirstEnter: Boolean = true  //是否第一次进入该页面

    private var isReuseView: Boolean = true   //是否重用rootView

    /**
     * 设置是否重用rootView
     */
    protected fun reuseView(isReuse: Boolean) {
        this.isReuseView = isReuse
    }

    override fun onDestroy() {
        super.onDestroy()
        resetVariavle()
    }


    private fun resetVariavle() {
        isFirstEnter = true
        isReuseView = true
        isFragmentVisible = false
        rootView = null
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     *
     * @param isVisibleToUser 是否显示出来了
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onViewCreated stores the view, only super records the hint, and onViewCreated
        // later reads userVisibleHint to do the work skipped here.
        if (rootView == null) {
            return
        }
        if (isFirstEnter && isVisibleToUser) {
            onFragmentFirstVisible()
            lazyLoad()
            isFirstEnter = false
        }
        // Each true hint reports visible again, even when the fragment is already marked visible.
        if (isVisibleToUser) {
            isFragmentVisible = true
            onFragmentVisibleChange(true)
            return
        }
        // A false hint reports hidden only after a shown report, so repeated false hints fire the
        // callback at most once.
        if (isFragmentVisible) {
            isFragmentVisible = false
            onFragmentVisibleChange(false)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroy clears rootView, so a later view creation on this instance runs this
        // block again.
        if (rootView == null) {
            rootView = view
            if (userVisibleHint) { // Only laze load data when fragment's UI has been created and is visible to user.
                if (isFirstEnter) {
                    lazyLoad()
                    onFragmentFirstVisible()
                    isFirstEnter = false
                }
                onFragmentVisibleChange(true)
                isFragmentVisible = true
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 懒加载
     */
    open fun lazyLoad() {}

    open fun onScrollTop() {}

    /**
     * 用户可见状态变化
     */
    open fun onFragmentVisibleChange(isVisible: Boolean) {}

    /**
     * Fragment第一次可见
     */
    protected open fun onFragmentFirstVisible() {

    }

}
