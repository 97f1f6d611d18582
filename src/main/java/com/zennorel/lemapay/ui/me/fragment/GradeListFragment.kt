/*
 * Shows a bottom dialog that lists member grade levels, and opens an invite screen for the grade
 * the user taps. After the activity is created, the presenter loads the invite data, and
 * showGradeLevels fills the dialog's adapter. A tap starts the offline-code activity when show was
 * called with your_agent set to true, and the register activity otherwise. The fragment then
 * dismisses itself.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.InviteOffLineCodeActivity
import com.zennorel.lemapay.ui.me.InviteRegisterActivity
import com.zennorel.lemapay.ui.me.contract.InviteRegisterContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteRegisterImpl
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.zennorel.lemapay.ui.me.weight.InviteBottomTitleDialog

class GradeListFragment : BaseMvpDialogFragment<InviteRegisterContract.View, InviteRegisterContract.Presenter>(), InviteRegisterContract.View {

    override fun showGradeCode(model: GradeCodeModel) {

    }

    override fun showGradeLevels(list: List<GradeLevelModel>) {
        mDialog.mAdapter.setNewData(list)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.loadInviteData()
    }

    private var presenter: InviteRegisterContract.Presenter = InviteRegisterImpl()
    override var mPresenter: InviteRegisterContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }

    /**
     * Built on first use, which needs an attached fragment because of requireActivity.
     * onCreateDialog and showGradeLevels share this one instance.
     */
    private val mDialog by lazy {
        InviteBottomTitleDialog(requireActivity(), getStringResource(R.string.please_invite_type_member, context))
    }

    companion object {
        fun show(manager: FragmentManager, your_agent: Boolean = false) {
            val fragment = GradeListFragment()
            val args = Bundle()
            // Read back in the click handler with a default of false. The !! there throws only if
            // the whole arguments bundle is missing, which cannot happen when the fragment is
            // created through show.
            args.putBoolean("isInviteOffLine", your_agent)
            fragment.arguments = args
            fragment.show(manager, GradeListFragment::class.java.simpleName)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is attached to the adapter rather than to rows, so it also covers the list
        // set later by showGradeLevels. The tapped grade's type is the only value passed on.
        mDialog.mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GradeLevelModel
            val isInviteOffLine = arguments?.getBoolean("isInviteOffLine", false)!!
            if (isInviteOffLine) {
                InviteOffLineCodeActivity.start(requireActivity(), item.type)
            } else {
                InviteRegisterActivity.start(requireActivity(), item.type)
            }
            dismiss()
        }
        return mDialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
