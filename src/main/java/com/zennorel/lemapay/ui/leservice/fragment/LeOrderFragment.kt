/*
 * Container fragment for an order queue. newInstance stores the queue id in the arguments, and
 * onViewCreated then runs initView, initListener and initData in that order. initView places a
 * LeOrderListFragment for the id in fragment_container, and the search text opens
 * LeOrderSearchActivity with the current id. updateQueueId later changes the id both here and in
 * the child list.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.LeOrderSearchActivity

@LayoutRes(layout = R.layout.fragment_le_order)
class LeOrderFragment : BaseUnMvpFragment() {

    private var listFragment: LeOrderListFragment? = null

    /**
     * Resolved on first use, so it must not be read before the view exists, or the cast of null
     * throws.
     */
    private val mTvSearch: TextView by lazy { view?.findViewById<View>(R.id.tv_search) as TextView }

    /**
     * Stays "0" when the argument is missing, and each search click reads its current value.
     */
    private var queueId: String = "0"

    fun initView() {
        queueId = arguments?.getString("queue_id", "0") ?: "0"
        listFragment =
            LeOrderListFragment.createQueueFragment(queueId)
        childFragmentManager.beginTransaction().apply {
            // listFragment was assigned just above, so the non-null assertion holds here.
            replace(R.id.fragment_container, listFragment!!)
            commitAllowingStateLoss()
        }
    }

    fun initListener() {
        mTvSearch.setOnClickListener {
            LeOrderSearchActivity.start(context, queueId)
        }
    }

    fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }


    /**
     * The list fragment and the search both go on with the new id.
     */
    fun updateQueueId(queue_id: String) {
        queueId = queue_id
        listFragment?.updateQueueId(queue_id)
    }

    companion object {
        fun newInstance(queue_id: String) = LeOrderFragment().apply {
            arguments = Bundle().apply { putString("queue_id", queue_id) }
        }
    }
}
