/*
 * Shows the service types saved in preferences as a three-column grid and reports the user's
 * choice to a listener. Once the activity is created, initView reads the service_type argument,
 * loads the saved list into the adapter and attaches it, and then initListener wires up the
 * clicks. Tapping an item marks it selected and passes its ValueBean on, while tapping the main
 * container passes null.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.LeServiceTypeAdapter
import com.zennorel.lemapay.ui.leservice.model.ValueBean
import com.blankj.utilcode.util.SPUtils

class ServiceTypeListFragment: BaseUnMvpFragment() {

    //region ---- Static ----

    companion object {

        fun newInstance(serviceType: String): ServiceTypeListFragment {

            return ServiceTypeListFragment().also {
                it.arguments = Bundle().also {pars->
                    pars.putString("service_type", serviceType)
                }
            }
        }
    }

    //endregion

    //region ---- Fields ----

    private var itemClickListener: ServiceTypeListFragment.OnClickItemClickListener? = null

    /**
     * Looked up again on every access rather than cached.
     */
    private val mRv: RecyclerView get() = view?.findViewById<View>(R.id.rv_list) as RecyclerView

    private val mVMain: View get() = view?.findViewById<View>(R.id.llt_main) as View

    /**
     * Built on first use with the current serviceType, so initView must assign serviceType before
     * anything touches this adapter.
     */
    private val mAdp: LeServiceTypeAdapter by lazy { LeServiceTypeAdapter(serviceType) }

    private var serviceType:String=""

    //endregion

    //region ---- Ext. Fun.----

    fun setItemClickListener(listener: ServiceTypeListFragment.OnClickItemClickListener) {
        itemClickListener = listener
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_service_type_list
    }

    //endregion

    //region ---- Callback Functions ----

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    //region ---- Functions ----

    fun initListener() {
        mVMain.setOnClickListener{
            // A null argument marks a tap outside any item.
            itemClickListener?.onClickItem(null)
        }
        mAdp.setOnItemClickListener { adapter, view, position ->
            val valueBean = (mAdp.data[position] as ValueBean)
            // Only the selected value is stored; the full redraw refreshes all cells against the
            // new selectedValue.
            mAdp.selectedValue=valueBean.value
            mAdp.notifyDataSetChanged()
            itemClickListener?.onClickItem(valueBean)
        }
    }

    fun initView() {
        this.serviceType = arguments?.getString("service_type", "")?:""
        mRv.setGridLayoutManager(context, 3)
        loadServiceTypes()
        mRv.adapter = mAdp
    }

    private fun loadServiceTypes() {
        // Clearing first keeps a second call from duplicating items; an empty or missing
        // preference leaves the grid empty.
        mAdp.data.clear()
        val valueList = SPUtils.getInstance().getString("le_service_type")
        if (!TextUtils.isEmpty(valueList)) {
            // The preference holds a JSON list of ValueBean objects.
            val typeList = GsonUtil.parseList(valueList, ValueBean::class.java)
            mAdp.addData(typeList)
        }
    }



    //endregion

    //region ---- Interface ----

    interface OnClickItemClickListener {
        fun onClickItem(valueBean: ValueBean?)
    }

    //endregion

}
