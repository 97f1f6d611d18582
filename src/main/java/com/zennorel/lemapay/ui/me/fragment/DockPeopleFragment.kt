/*
 * Shows a contact-way picker dialog and passes the user's choice to a listener. onCreateDialog
 * builds the DockPeopleDialog once and asks the presenter for invite info. The contact-way list
 * delivered to getContactWaySuccess is marked against the group ids given to newInstance, then
 * shown in the dialog. An invite message switches the dialog to its error view, and the dialog's
 * retry button repeats the same request. Arguments are read with !!, so an instance not built by
 * newInstance throws when data or a choice arrives.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.app.Dialog
import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.lemapay.ui.me.contract.HandoverInviteContract
import com.zennorel.lemapay.ui.me.contract.impl.HandoverInviteImpl
import com.zennorel.lemapay.ui.me.model.ContactUrlModel
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.HandoverInviteModel
import com.zennorel.lemapay.ui.me.weight.DockPeopleDialog

class DockPeopleFragment : BaseMvpDialogFragment<HandoverInviteContract.View, HandoverInviteContract.Presenter>(), HandoverInviteContract.View, LoadDataLayout.onRetryListener {

    private var dialog: DockPeopleDialog? = null
    override fun getContactUrlSuccess(model: ContactUrlModel, type: Int) {
    }

    override fun getContactWaySuccess(list: List<ContactWayModel>) {
        // Both values come from newInstance. When manager is true, a manager entry is placed
        // first, ahead of the server list, and is never marked as checked.
        val groupId = arguments?.getString("group_id")!!
        val manager = arguments?.getBoolean("manager")!!
        val waySets = mutableListOf<ContactWayModel>()

        if (manager) {
            waySets.add(ContactWayModel.toManager(requireActivity()))
        }

        // mark every contact way whose id appears in the comma-separated group list
        val groupIds = groupId.split(",")
        for (i in list.indices) {
            val model = list[i]
            for (x in groupIds) {
                // Ids are compared as exact strings, so "3,7" marks ids "3" and "7" but a spaced "
                // 7" matches nothing. check is only ever set, never cleared.
                if (model.id == x) {
                    model.check = true
                }
            }
        }
        waySets.addAll(list)

        dialog?.showData(waySets)
    }

    override fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel, groups: String) {
    }

    override fun getHandoverInviteSuccess(model: HandoverInviteModel) {
    }

    override fun showInviteMessage(msg: String) {
        dialog?.showError()
    }

    override fun onRetryClick() {
        presenter.getInviteInfo()
    }

    private var presenter: HandoverInviteContract.Presenter = HandoverInviteImpl()
    /**
     * This property backs the base class's presenter with the field below. Calls made here and
     * calls made through the base class therefore reach the same instance.
     */
    override var mPresenter: HandoverInviteContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }


    companion object {
        fun newInstance(mGroupIdList: String, position: Int,relation_uid:String,manager:Boolean): DockPeopleFragment {
            val args = Bundle()
            val fragment = DockPeopleFragment()
            args.putString("group_id", mGroupIdList)
            args.putInt("position", position)
            args.putString("uid", relation_uid)
            args.putBoolean("manager", manager)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receives the chosen text together with the position and uid given to newInstance. If it is
     * still null when the dialog reports a choice, the choice is silently dropped.
     */
    var mListener: DockPeopleDialog.onDoneListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The dialog is kept in a field, so a later onCreateDialog returns the same dialog and
        // does not request the invite info again.
        if (dialog == null) {
            dialog = DockPeopleDialog(requireActivity()) { text ->
                val position = arguments?.getInt("position")!!
                val uid = arguments?.getString("uid")!!
                mListener?.onDone(text, position,uid)
            }

            dialog?.setOnRetryListener(this)

            presenter.getInviteInfo()
        }
        return dialog as DockPeopleDialog

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
