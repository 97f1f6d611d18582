/*
 * Shows a four-column grid of bill categories and reports the user's pick through
 * OnClickItemClickListener. newInstance stores the initially selected type under "bill_sort".
 * initView copies that type into the adapter's sortId. The category list comes from a JSON catalog
 * cached in SPUtils under "sort_catalog", or else from two paired resource arrays.
 * onActivityCreated runs view setup, then listeners, then data loading.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.BillItemSortAdapter
import com.zennorel.lemapay.ui.me.model.BillSortModel
import com.blankj.utilcode.util.SPUtils

/**
 * 账单类型筛选
 *
 */
class BillViewSortFragment : BaseUnMvpFragment() {

    companion object {
        /**
         * 创建 BillViewSortFragment
         * @return BillViewSortFragment
         */
        fun newInstance(sortType: Int): BillViewSortFragment {
            val fragment = BillViewSortFragment()
            val bundle = Bundle()
            // initView reads this key back and falls back to 0 when the arguments are absent.
            bundle.putInt("bill_sort", sortType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These lazy lookups go through view, so they can only be touched once the fragment's view
     * exists.
     */
    private val rootLayout by lazy {
        view?.findViewById<View>(R.id.root_layout) as View
    }

    private val mRv: RecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.rv_list) as RecyclerView
    }

    /**
     * The adapter is built on first access with whatever sortType holds at that moment; initView
     * assigns sortType before touching mAdp, so the adapter starts with the argument value rather
     * than 0.
     */
    private val mAdp: BillItemSortAdapter by lazy {
        BillItemSortAdapter(sortType)
    }

    private var sortType: Int = 0

    /**
     * When no listener is set, taps still update the highlight but are reported nowhere.
     */
    private var listener: OnClickItemClickListener? = null

    fun setListener(listener: OnClickItemClickListener) {
        this.listener = listener
    }

    override fun getLayoutResource() = R.layout.fragment_bill_view_sort

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initListener()
        initData()
    }

    private fun initData() {
        mAdp.addData(loadSortList())
    }

    private fun initListener() {
        // A tap on the root layout reports null instead of a model.
        rootLayout.setOnClickListener {
            listener?.onSortSelected(null)
        }

        mAdp.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as BillSortModel
            // The listener below is called on every tap, including a tap on the current item; only
            // the redraw is skipped in that case.
            if (item.type != mAdp.sortId) { //只在选中项变化时刷新
                mAdp.sortId = item.type;
                mAdp.notifyDataSetChanged();
            }

            listener?.onSortSelected(item)
        }
    }

    private fun initView() {
        // Reading the type must come first, because the next line is the first access that creates
        // mAdp from sortType.
        sortType = arguments?.getInt("bill_sort", 0) ?: 0;
        mAdp.sortId = sortType;
        mRv.setGridLayoutManager(context, 4)
        mRv.adapter = mAdp;
    }

    /**
     * 获取Json配置文件，（先从配置文件中，再从资源文件中加载）
     */
    private fun loadSortList(): List<BillSortModel> {
        var result: List<BillSortModel>? = null

        //从缓存中读取sort配置
        val json = SPUtils.getInstance().getString("sort_catalog")
        // A non-empty cached catalog replaces the resource lists entirely. Otherwise names and ids
        // are paired by index, so the third name gets typeId[2]. This means the id array must be
        // at least as long as the name array.
        if (!TextUtils.isEmpty(json)) {
            result = GsonUtil.parseList(json, BillSortModel::class.java)
        } else {
            val typeStr = resources.getStringArray(R.array.me_bill_sort_item)
            val typeId = resources.getIntArray(R.array.me_bill_sort_item_id)

            val sortModel = ArrayList<BillSortModel>()
            typeStr.asIterable().forEachIndexed { index, value ->
                sortModel.add(BillSortModel(typeId[index], value))
            }
            result = sortModel
        }

        return result!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnClickItemClickListener {
        fun onSortSelected(model: BillSortModel?)
    }
}
