/*
 * Lists payment sign records for one pid in a refreshable, paged list. The pid comes from the
 * arguments under temp_pid, is sent with every page request to the presenter, and can be replaced
 * at runtime through reloadByPid. Tapping a record opens its detail screen through an
 * activity-result launcher. An OK result that carries a non-empty pay_sign_id reloads the list for
 * the current pid.
 */
package com.zennorel.lemapay.ui.setting.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts

import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.pay.PaySignDetailActivity
import com.zennorel.lemapay.ui.setting.adapter.SignPayListAdapter
import com.zennorel.lemapay.ui.setting.contract.PaySignListContract
import com.zennorel.lemapay.ui.setting.contract.impl.PaySignListImpl
import com.zennorel.lemapay.ui.setting.model.SignAppModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PaySignListFragment :
    BaseRefreshListFragment<SignAppModel, PaySignListContract.View, PaySignListContract.Presenter>(),
    PaySignListContract.View {


    override var mPresenter: PaySignListContract.Presenter = PaySignListImpl()

    /**
     * Empty until the arguments or reloadByPid set it.
     */
    private var pid = ""


    /**
     * Created as a property initializer so that it is registered before the fragment starts, which
     * the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val signId = data?.getStringExtra("pay_sign_id") ?: ""
            // A result without a pay_sign_id, or with an empty one, leaves the list as it is.
            if (signId.isNotEmpty() && mAdapter is SignPayListAdapter) {
                reloadByPid(pid)
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<SignAppModel, BaseViewHolder> {

        return SignPayListAdapter()
    }


    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        // Keeps the current pid when the bundle has no temp_pid entry.
        pid = arguments.getString("temp_pid") ?: pid

    }

    override fun initView() {
        super.initView()
        setEmptyView(null, R.drawable.ic_not_consumer_bill)
    }


    /**
     * Stores the new pid before refreshing so that the page requests made by the refresh already
     * use it.
     */
    fun reloadByPid(pid: String) {
        this.pid = pid
        this.refreshList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        val model = adapter?.getItem(position) as SignAppModel?
        if (model != null) {
            // Passes the launcher so that the detail screen's result comes back to resultLauncher
            // above.
            PaySignDetailActivity.start(requireActivity(), model.sign_id, pid, resultLauncher)
        }

    }

    override fun getList(page: Int) {
        mPresenter.getList(page, pid)
    }

    companion object {

        /**
         * The id is stored under temp_pid, the key that setupArguments reads back.
         */
        fun newInstance(tempId: String): PaySignListFragment {
            return PaySignListFragment().apply {
                val bundle = Bundle()
                bundle.putString("temp_pid", tempId)
                this.arguments = bundle
            }

        }
    }

}
