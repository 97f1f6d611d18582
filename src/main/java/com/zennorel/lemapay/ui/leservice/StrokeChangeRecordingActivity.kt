/*
 * Shows the change history of an order as a timeline. onCreate colors the toolbar and requests the
 * history for the ORDER_ID extra. getHistoryListSuccess copies the result into mLtRecord, rebuilds
 * the adapter stack through showData, and shows or hides the empty layout. For each record,
 * showData adds a time adapter, then an item adapter and a cost adapter only when those sub-lists
 * are non-empty. The last two are told whether the record is the last one.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.CostRecordAdapter
import com.zennorel.lemapay.ui.leservice.adapter.RecordItemAdapter
import com.zennorel.lemapay.ui.leservice.adapter.RecordingTimeAdapter
import com.zennorel.lemapay.ui.leservice.contract.ChangeRecordingContract
import com.zennorel.lemapay.ui.leservice.contract.impl.ChangeRecordingImpl
import com.zennorel.lemapay.ui.leservice.model.RecordListBean

@LayoutRes(layout = R.layout.activity_change_recording)
@Presenter(className = ChangeRecordingImpl::class)
class StrokeChangeRecordingActivity :
    BaseVLayoutActivity<ChangeRecordingContract.View, ChangeRecordingContract.Presenter>(),
    ChangeRecordingContract.View {

    companion object {
        private const val ORDER_ID = "order_id"

        fun startStrokeChangeRecording(mContext: Context, order_id: String) {
            val intent = Intent(mContext, StrokeChangeRecordingActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            mContext.startActivity(intent)
        }
    }

    private val mLltNoData: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.empty_layout)
    }
    private val mLtRecord = mutableListOf<RecordListBean>()

    //位置类型：0 第一条，1 中间，2 最后一条，3 只有一条
    private fun getPos(size: List<RecordListBean>, pos: Int): Int {
        // The parameter named size is the whole list. With one record or fewer, the result is 3
        // whatever pos is. With four records, pos 0 gives 0, pos 3 gives 2, and pos 1 or 2 give 1.
        return when {
            size.size <= 1 -> 3
            pos == 0 -> 0
            pos == size.size - 1 -> 2
            else -> 1
        }
    }

    private fun initData() {
        // The !! throws if ORDER_ID was not put in the intent; startStrokeChangeRecording always
        // sets it.
        mPresenter.getHistoryList(intent.getStringExtra(ORDER_ID)!!)
    }


    private fun initView() {
        toolbar?.apply {
            setBackgroundColor(R.color.colorPrimary.getColor())
        }
        colorFilterNavigationIcon(R.color.white)
    }

    private fun showData(list: List<RecordListBean>) {
        // Both the adapter list and the delegate are cleared first, so a repeated success call
        // replaces the rows instead of appending to them.
        adapters.clear()
        delegateAdapter?.clear()
        // Each time adapter gets the full list and its position type from getPos, and its callback
        // refreshes the whole delegate.
        list.forEachIndexed { pos, it ->
            adapters.add(RecordingTimeAdapter(this, it, pos, getPos(list,pos), list) {
                delegateAdapter?.notifyDataSetChanged()
            })
            if (it.isNotEmptyList()) {
                adapters.add(RecordItemAdapter(this, it.list, pos == list.size - 1))
            }

            if (it.isNotEmptyPayList()) {
                adapters.add(
                    CostRecordAdapter(this, it.pay_item_list, pos == list.size - 1)
                )
            }

        }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun getHistoryListSuccess(list: List<RecordListBean>) {
        mLtRecord.clear()
        mLtRecord.addAll(list)
        // showData receives the activity's own copy of the list rather than the list the presenter
        // passed in.
        showData(mLtRecord)
        //没有记录时，展示空布局
        if (mLtRecord.isEmpty()) {
            mLltNoData.show()
        } else {
            mLltNoData.setGone()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // It is set before super.onCreate runs, so the value is already false while the base class
        // is being created.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }


}
