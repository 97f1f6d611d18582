/*
 * Activity base for list screens made of vlayout sub-adapters in one RecyclerView. onCreate runs
 * initAdapter unless autoInitAdapter is overridden to return false. initAdapter wires the layout
 * manager, the shared view pool and a DelegateAdapter, then calls refreshList. That method
 * rebuilds the contents from whatever subclasses add to adapters in setList.
 */
package com.zennorel.business.mvp

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import java.util.LinkedList

/**
 * 针对列表形式过多的布局封装
 */

abstract class BaseVLayoutActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpActivity<V, T>() {


    /**
     * This stays null until initAdapter runs, which is why refreshList uses ?. calls on it.
     */
    protected var delegateAdapter: DelegateAdapter? = null

    protected open fun autoInitAdapter(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this returns false, the subclass must call initAdapter itself; until then refreshList
        // changes nothing on screen.
        if (autoInitAdapter()) {
            initAdapter()
        }
    }


    protected val vLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(this@BaseVLayoutActivity) }

    protected val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    protected val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * adapter链表,通常只需配置指定的setList()即可
     */
    protected val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()

    protected open fun initAdapter() {
        //调配recyclerView
        mRecyclerView.layoutManager = vLayoutManager
        //设置复用池
        mRecyclerView.setRecycledViewPool(viewPool)
        // This caps stored recycled views of view type 0 at 20.
        viewPool.setMaxRecycledViews(0, 20)
        //设置适配器
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        refreshList()
    }

    protected open fun refreshList() {
        // Both lists are emptied first so that setList starts from nothing; otherwise each refresh
        // would append duplicate sub-adapters.
        adapters.clear()
        delegateAdapter?.clear()
        setList()
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }


    protected open fun setList() {

    }
}
