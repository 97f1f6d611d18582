/*
 * Shows a list of filter options from the arguments and reports the picked option, or a tap on the
 * root layout as a close, to a listener the host registers. onActivityCreated runs initView,
 * initListener and initData in that order. The adapter is built with the preselected key first,
 * and then the option list is loaded into it. Without a listener, selections and closes are
 * ignored.
 */
package com.zennorel.lemapay.ui.merchant.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.adapter.MerchantSortAdapter
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter

@LayoutRes(layout = R.layout.fragment_merchant_sort)
class MerchantSortFragment : BaseUnMvpFragment() {
    companion object {
        /**
         * Packs the sort type, the preselected option (which may be null) and the option list into
         * the arguments that initView and initData read.
         */
        fun newInstance(sortType: Int, model: FiltrateDetailModel?, list: List<FiltrateDetailModel>) = MerchantSortFragment().apply {
            arguments = Bundle().apply {
                putInt("sort_type", sortType)
                putParcelable("sort_key", model)
                putParcelableArrayList("sort_list", list as ArrayList<FiltrateDetailModel>)
            }
        }
    }

    /**
     * Both views need the fragment view to exist; reading them before it is created throws on
     * the cast.
     */
    private val mRv: RecyclerView get() = view?.findViewById<View>(R.id.rv_list) as RecyclerView

    private val mLltMain: View get() = view?.findViewById<View>(R.id.root_layout) as View

    private var sortType = 0

    private var selectedModel: FiltrateDetailModel? = null
    private var sortAdapter: MerchantSortAdapter? = null

    private var listener: OnClickItemClickListener? = null

    private var sortList: List<FiltrateDetailModel> = arrayListOf<FiltrateDetailModel>()

    private fun initData() {
        sortList = arguments?.getParcelableArrayList<FiltrateDetailModel>("sort_list") ?: arrayListOf<FiltrateDetailModel>()
        // With more than five options, the list is capped at 246.toPixelSize() in height so the
        // rest scroll.
        if (sortList.size > 5) {
            mRv.layoutParams.run {
                this.height = 246.toPixelSize()
                mRv.layoutParams = this
            }
        }
        sortAdapter?.setNewData(sortList)
    }

    private fun initListener() {
        mLltMain.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun initView() {
        selectedModel = arguments?.getParcelable<FiltrateDetailModel>("sort_key")
        sortType = arguments?.getInt("sort_type") ?: 0
        // 未传入选中项时按类型给出默认选中的key
        val selectedKey = if (selectedModel == null) {
            if (sortType == 1) "" else "0"
        } else {
            selectedModel?.key
        }
        // The click callback indexes sortList, which initData fills with the same list it loads
        // into this adapter, so positions line up.
        sortAdapter = MerchantSortAdapter(selectedKey) { position ->
            selectedModel = sortList[position]
            listener?.onItemSelected(sortList[position])
        }
        mRv.setLinearLayoutWithDivider(context)
        sortAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = sortAdapter
    }

    fun setOnClickItemClickListener(listener: OnClickItemClickListener) {
        this.listener = listener
    }


    /**
     * initView must run before initData, because it creates the adapter that initData fills;
     * otherwise the adapter is still null and the list stays empty.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnClickItemClickListener {
        fun onItemSelected(model: FiltrateDetailModel?)
        fun onClose()
    }
}
