/*
 * Shows two grids of selectable filters, one for order statuses and one for service types, and
 * reports each tap to whichever parent fragment or host context implements
 * OnClickItemClickListener. Data flows from loadOrderTypes in onActivityCreated to the presenter,
 * then back through showOrderType, which stores the lists and calls setupAdapters to bind them.
 * The stored lists also serve the click handlers, which map a tapped position back to its key.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.adapter.OrderStatusAdapter
import com.zennorel.lemapay.ui.demand.adapter.OrderTypeAdapter
import com.zennorel.lemapay.ui.demand.contract.OrderTypeContract
import com.zennorel.lemapay.ui.demand.contract.impl.DemandOrderTypeImpl
import com.zennorel.lemapay.ui.demand.model.DemandOrderTypeModel

class DemandOrderTypeFragment : BaseMvpFragment<OrderTypeContract.View, OrderTypeContract.Presenter>(),
        OrderTypeContract.View {
    override var mPresenter: OrderTypeContract.Presenter = DemandOrderTypeImpl()
    private var statusList: List<DemandOrderTypeModel.OrderStatusBean> = ArrayList()
    private var typeList: List<DemandOrderTypeModel.OrderTypeBean> = ArrayList()
    private var accountList: List<DemandOrderTypeModel.OrderTypeBean> = ArrayList()

    /**
     * Resolved once on first use and then reused. First use needs the fragment's view to exist,
     * because a null view fails the cast.
     */
    private val mRecycleStatus by lazy {
        view?.findViewById<View>(R.id.recycler_view_state) as RecyclerView
    }

    private val mRecycleType by lazy {
        view?.findViewById<View>(R.id.recycler_view_type) as RecyclerView
    }

    private val mSeachStatusAdapter by lazy {
        OrderStatusAdapter(emptyList())
    }

    private val mSeachTypeAdapter by lazy {
        OrderTypeAdapter(emptyList())
    }

    private val mSeachAccountAdapter by lazy {
        OrderTypeAdapter(emptyList())
    }

    private var listener: OnClickItemClickListener? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_demand_search_type
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority over the host context. If neither implements the
        // interface, the listener stays null and taps are ignored.
        listener = parentFragment as? OnClickItemClickListener ?: context as? OnClickItemClickListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mPresenter.loadOrderTypes()
    }

    override fun showOrderType(model: DemandOrderTypeModel) {
        // These lists are assigned before binding because the click handlers index the same lists
        // by position.
        statusList = model.order_status
        typeList = model.order_type
        setupAdapters()
    }

    /**
     * 设置Adapter
     */
    fun setupAdapters() {
        //订单状态
        mSeachStatusAdapter.setNewData(statusList)
        mRecycleStatus.setGridLayoutManager(context, 5)
        mRecycleStatus.adapter = mSeachStatusAdapter
        // Tapping the third status tile sends statusList[2].key, so the adapter data and
        // statusList must stay the same list.
        mSeachStatusAdapter.setOnItemClickListener { _, _, position ->
            val orderStatus = statusList[position].key
            listener?.onStatusSelected(orderStatus)
        }
        //服务类型
        mSeachTypeAdapter.setNewData(typeList)
        mRecycleType.setGridLayoutManager(context, 5)
        mRecycleType.adapter = mSeachTypeAdapter
        // Types use the same position-to-key mapping, but type keys are Strings where status keys
        // are Ints.
        mSeachTypeAdapter.setOnItemClickListener { _, _, position ->
            val orderType = typeList[position].key
            listener?.onTypeSelected(orderType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnClickItemClickListener {
        fun onStatusSelected(key: Int)
        fun onTypeSelected(type: String)
    }

    companion object
}
