/*
 * Shows the complaint types a user can choose for a given object and opens the complaint form for
 * the chosen type. The object's type and id come in as intent extras, set by start. onCreate
 * builds the list, then attaches listeners, then reads the extras and asks the presenter for the
 * types. The presenter reports back through getComplaintTypeListSuccess, which fills the adapter,
 * or getComplaintTypeListFail, which puts the load layout into its error state. The retry button
 * there simply repeats the same request.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.ComplaintTypeAdapter
import com.zennorel.lemapay.ui.chat.contract.ComplaintContract
import com.zennorel.lemapay.ui.chat.contract.impl.ComplaintImpl
import com.zennorel.lemapay.ui.chat.model.ComplaintTypeModel
import com.zennorel.lemapay.ui.me.FeedbackActivity
import com.chad.library.adapter.base.BaseQuickAdapter

@LayoutRes(layout = R.layout.activity_complaint_list)
@Presenter(className = ComplaintImpl::class)
class ComplaintTypeListActivity :
        BaseMvpActivity<ComplaintContract.View, ComplaintContract.Presenter>(),
        ComplaintContract.View {
    /**
     * Kept so the click handler can forward them to the complaint form; empty until initData runs.
     */
    private var objectType = ""
    private var objectId = ""
    companion object {
        const val COMPLAINT_OBJECT_ID = "complaint_object_id"
        const val COMPLAINT_OBJECT_TYPE = "complaint_object_type"
        const val COMPLAINT_TYPE_ID = "complaint_type_id"
        /**
         * Both strings are stored under the keys above, which initData reads back.
         */
        fun start(context: Context, object_type: String, object_id: String) {
            val intent = Intent(context, ComplaintTypeListActivity::class.java)
            intent.putExtra(COMPLAINT_OBJECT_TYPE, object_type)
            intent.putExtra(COMPLAINT_OBJECT_ID, object_id)
            context.startActivity(intent)
        }
    }

    private val loadDataLayout: LoadDataLayout by lazy { this.findViewById<LoadDataLayout>(R.id.loadLayout) }
    private val mRv: RecyclerView by lazy { this.findViewById<RecyclerView>(R.id.rv_list) }
    private val mAdp: ComplaintTypeAdapter by lazy { ComplaintTypeAdapter() }

    fun getComplaintSuccess() {}

    override fun getComplaintTypeListFail() {
        // Only the failure path changes the layout status here; the success path just replaces the
        // adapter data.
        loadDataLayout.setStatus(LoadDataLayout.ERROR)
    }

    override fun getComplaintTypeListSuccess(list: List<ComplaintTypeModel>) {
        mAdp.setNewData(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        // The listeners are attached before the first request, so a fast failure already has a
        // working retry.
        initData()
    }

    private fun initData() {
            // A missing extra becomes an empty string, so the click handler never passes null.
            objectType = intent.getStringExtra(COMPLAINT_OBJECT_TYPE) ?: ""
            objectId = intent.getStringExtra(COMPLAINT_OBJECT_ID) ?: ""
        // The request takes no arguments, so the type list does not depend on the object type or
        // id.
        mPresenter.loadComplaintTypes()
    }

    private fun initView() {
        mRv.setLinearLayoutWithDivider(this)
        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = mAdp
    }

    private fun initListener() {
        // Fires for clicks on an item's child views, not for the row as a whole; position indexes
        // the adapter's current data.
        mAdp.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.data.get(position) as ComplaintTypeModel
            //跳转投诉提交界面
            FeedbackActivity.startWithComplaint(getContext(), item.id, objectType, objectId)
        }
        loadDataLayout.setOnRetryListener(object : LoadDataLayout.onRetryListener {
            override fun onRetryClick() {
                mPresenter.loadComplaintTypes()
            }
        })
    }
}
