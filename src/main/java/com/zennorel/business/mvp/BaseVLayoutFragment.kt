/*
 * Builds a RecyclerView list from a VirtualLayoutManager, a shared view pool and a
 * DelegateAdapter. By default this setup runs in onActivityCreated. A subclass that returns false
 * from autoInitAdapter must call initAdapter itself while the view exists. refreshList empties
 * both the adapters list and the DelegateAdapter, lets setList refill the list, then hands it over
 * and redraws. onDestroyView detaches the layout manager because the manager lives as long as the
 * fragment.
 */
package com.zennorel.business.mvp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.lemapay.R
import java.util.LinkedList

abstract class BaseVLayoutFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseLazyMvpFragment<V, T>() {
    protected val vLayoutManager by lazy { VirtualLayoutManager(context) }
    protected var delegateAdapter : DelegateAdapter? = null
    /**
     * The cast throws if the fragment has no view yet, so this must only be read while the view
     * exists; the lookup is made against the current view on each read.
     */
    protected val mRecyclerView: RecyclerView get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    protected val viewPool = RecyclerView.RecycledViewPool()
    protected val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    protected open fun autoInitAdapter(): Boolean {
        return true
    }

    protected open fun initAdapter() {
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(viewPool)
        // Views of item type 0 are pooled up to 20 at a time; other types keep the pool's default
        // limit.
        viewPool.setMaxRecycledViews(0, 20)
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter

        refreshList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (autoInitAdapter()) {
            initAdapter()
        }
    }

    override fun onDestroyView() {
        // A LayoutManager may belong to only one RecyclerView, so the lazily built manager must be
        // released here before a recreated view can take it again.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = null
        super.onDestroyView()
    }

    protected open fun refreshList() : Unit {
        adapters.clear()
        delegateAdapter?.clear()
        // Without an attached activity setList is skipped and the DelegateAdapter receives an
        // empty list.
        activity?.let {
            setList(it)
        }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    protected open fun setList(activity: FragmentActivity) {
        // Subclasses add their adapters to [adapters] here.
    }
}
