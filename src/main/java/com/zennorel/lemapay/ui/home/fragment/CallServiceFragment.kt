/*
 * Shows a CallServiceDialog whose service list is filled from contacts the presenter fetches.
 * onCreateDialog builds the dialog and starts the request together. onServerContactsSuccess then
 * pushes the returned list into that same dialog, while a failure leaves it as it was.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.app.Dialog
import android.os.Bundle

import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.lemapay.ui.home.contract.CallServiceContract
import com.zennorel.lemapay.ui.home.contract.impl.CallServiceImpl
import com.zennorel.lemapay.ui.home.model.ServerContactBean
import com.zennorel.lemapay.ui.home.weight.CallServiceDialog

/**
 * 呼叫客服dialog
 */
class CallServiceFragment : BaseMvpDialogFragment<CallServiceContract.View, CallServiceContract.Presenter>(),
    CallServiceContract.View {

    var mDialog: CallServiceDialog? = null

    override var mPresenter: CallServiceContract.Presenter = CallServiceImpl()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Reusing mDialog means a repeated onCreateDialog builds no second dialog and does not
        // request the contacts again.
        if (mDialog == null) {
            mDialog = CallServiceDialog(requireActivity())
            mPresenter.getServerContacts()
        }
        return mDialog!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onServerContactsFail() {
    }

    override fun onServerContactsSuccess(bean: ServerContactBean) {
        if (mDialog != null) {
            mDialog!!.setServiceList(bean.list)
        }
    }

}
