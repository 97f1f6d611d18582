/*
 * Hosts a RoleManagerDialog inside an MVP dialog fragment, built from a role list and a selected
 * role passed as arguments. The dialog's callback either updates a role by name when no target id
 * is given, adds the role to a target, or simply closes when the chosen name equals the starting
 * role's name. When the presenter calls dismissDialog, a ChangeUpdateEvent with value 3 is posted
 * before the inner dialog closes.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.app.Dialog
import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.lemapay.ui.me.contract.HandoverRoleDialogContract
import com.zennorel.lemapay.ui.me.contract.impl.HandoverRoleDialogPresenterImpl
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.model.RoleModel
import com.zennorel.lemapay.ui.me.weight.RoleManagerDialog

class HandoverRoleManagerDialogFragment :
    BaseMvpDialogFragment<HandoverRoleDialogContract.View, HandoverRoleDialogContract.Presenter>(),
    HandoverRoleDialogContract.View {
    private var roleModel: RoleModel? = null
    private var roleDialog: RoleManagerDialog? = null

    override fun dismissDialog() {
        ChangeUpdateEvent.postEvent(3)
        roleDialog?.dismiss()
    }
    override var mPresenter: HandoverRoleDialogContract.Presenter = HandoverRoleDialogPresenterImpl()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        roleModel = arguments?.getParcelable("model")
        val list: ArrayList<RoleModel>? = arguments?.getParcelableArrayList("list")
        // The dialog is built once per fragment instance; later onCreateDialog calls reuse it with
        // the arguments read the first time.
        if(roleDialog == null){
            roleDialog = RoleManagerDialog(requireActivity(),list,roleModel){ name,targetId->
                if(targetId == null||targetId.isEmpty()){
                    mPresenter.updateRole(name)
                }else{
                    // If the starting role is named "A" and the user picks "A" with a target id,
                    // the dialog just closes and no presenter call is made.
                    if(getRoleModel()?.name!=name){
                        mPresenter.addRole(targetId,name)
                    }else{
                        dismiss()
                    }

                }
            }
        }
        return roleDialog as RoleManagerDialog
    }

    fun getRoleModel() = roleModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            list: ArrayList<RoleModel>? = null,
            model: RoleModel? = null,
        ): HandoverRoleManagerDialogFragment {
            return HandoverRoleManagerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("model", model)
                    // The list is stored only when it is non-null, while the model is always put,
                    // possibly as null.
                    if (list != null) {
                        putParcelableArrayList("list", list)
                    }
                }
            }
        }
    }

}
