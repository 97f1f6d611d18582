/*
 * Shows sort options in a three-column grid and reports the choice through
 * OnClickItemClickListener. Cancel, or a tap on the root layout, reports null; OK reports the
 * adapter's selected item. Options come from saved JSON under "sort_filtrate" when that is
 * non-empty, otherwise from two resource arrays paired by index. onActivityCreated runs initView
 * before initListener, and initView reads billType before the lazy adapter is first built.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.BillSortAdapter
import com.zennorel.lemapay.ui.me.model.BillSortModel
import com.blankj.utilcode.util.SPUtils

class BillListSortFragment: BaseUnMvpFragment(){
    companion object {
        fun newInstance(billType:Int): BillListSortFragment {
            return BillListSortFragment().apply {
                arguments = Bundle().apply {
                    putInt("bill_type",billType)
                }
            }
        }
    }
    private var billType = 0
    /**
     * Casts are non-null, so touching these before the view exists throws. Each access looks up
     * the current view.
     */
    private val recyclerView get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    private val btnCancel get() = view?.findViewById<View>(R.id.btn_cancel) as RoundedButton
    private val btnOk get() = view?.findViewById<View>(R.id.btn_ok) as RoundedButton
    private val rootLayout get() = view?.findViewById<View>(R.id.root_layout) as View
    private var sortItemsLoaded = false
    /**
     * The lazy block captures billType at first access, so it must run after initView has read the
     * arguments.
     */
    private val mBillSortAdapter by lazy{ BillSortAdapter(billType) }
    private var listener:OnClickItemClickListener? = null

    interface OnClickItemClickListener{
        fun onSortSelected(model:BillSortModel?)
    }

    fun setOnClickItemClickListener(listener:OnClickItemClickListener){
        this.listener = listener
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_bill_list_sort
    }

    // saved sort order takes precedence over the default resource list
    private fun loadSortItems():List<BillSortModel>{

        // When saved JSON is non-empty, it is returned as is and the resource arrays are ignored.
        var json = SPUtils.getInstance().getString("sort_filtrate")
        if(!TextUtils.isEmpty(json)){
            return GsonUtil.parseList(json, BillSortModel::class.java)
        }
        val sort = resources.getStringArray(R.array.me_bill_sort).asList()
        // Ids pair with names by position: the third name gets workIds[2]. If the id array is
        // shorter than the names array, indexing throws.
        val workIds = resources.getIntArray(R.array.me_bill_sort_id).asList()
        val data = arrayListOf<BillSortModel>()
        sort.forEachIndexed { index, name ->
            run {
                data.add(BillSortModel(workIds[index], name))
            }
        }
        return data
    }
    fun initView() {

        arguments?.let { it ->
            this.billType = it.getInt("bill_type", 0)
        }

        recyclerView.setGridLayoutManager(context,3)
        // The adapter outlives the view, so this flag keeps a repeat onActivityCreated on the same
        // instance from adding the items a second time.
        if (!sortItemsLoaded) {
            mBillSortAdapter.addData(loadSortItems())
            sortItemsLoaded = true
        }
        recyclerView.adapter = mBillSortAdapter
    }
    fun initListener() {
        mBillSortAdapter.setOnItemClickListener { _, _, position ->
            var model  = mBillSortAdapter.getItem(position) as BillSortModel
            // Selection is tracked by the model's type, not its position, and every cell is
            // redrawn against it.
            mBillSortAdapter.setSortType(model.type)
            mBillSortAdapter.notifyDataSetChanged()
        }

        btnCancel.setOnClickListener {
            listener?.onSortSelected(null)
        }
        btnOk.setOnClickListener {
            // Whatever findSelected returns, null included, goes to the listener unchanged.
            listener?.onSortSelected(mBillSortAdapter.findSelected())
        }

        // A tap that reaches the root layout is treated the same as cancel.
        rootLayout.setOnClickListener {
            listener?.onSortSelected(null)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

}
