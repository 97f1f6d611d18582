/*
 * Shows a list of OtherInfoBean items, handed in through the fragment arguments, in a
 * RecyclerView. newInstance stores the list under the "list_data" key, and onViewCreated first
 * attaches the adapter to the list view and then reads that key back into the adapter.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OtherInfoBean
import com.zennorel.lemapay.ui.leservice.adapter.AirTicketsTipsAdapter

@LayoutRes(layout = R.layout.fragment_air_tickets_tips)
class AirTicketsTipsFragment : BaseUnMvpFragment() {

    companion object {
        fun newInstance(list: List<OtherInfoBean>): AirTicketsTipsFragment {
            val fragment = AirTicketsTipsFragment()
            val bundle = Bundle()
            // The cast only works when the caller's list is an ArrayList at runtime.
            bundle.putParcelableArrayList("list_data", list as ArrayList<OtherInfoBean>)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resolved from the fragment's view on first use, so it must not be read before onViewCreated.
     */
    private val mRv by lazy {
        view?.findViewById<View>(R.id.rv_list) as RecyclerView
    }
    private val mAdp by lazy { AirTicketsTipsAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        mRv.setLinearLayoutWithDivider(mContext)
        mRv.adapter = mAdp
    }

    private fun initData() {
        // If the arguments or the key are missing, the adapter gets an empty list.
        val list = arguments?.getParcelableArrayList<OtherInfoBean>("list_data") ?: arrayListOf()
        mAdp.setNewData(list)
    }

}
