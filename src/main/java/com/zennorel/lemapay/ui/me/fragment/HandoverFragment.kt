/*
 * Shows a paged list of handover records for one tab and lets a user with account authority
 * delete, reject, agree to or edit each row. The tab string comes in through the fragment
 * arguments, is read in builderArguments, and is passed both to the adapter and to every page
 * request. Row buttons open either a confirmation dialog or, for the update button, a
 * DockPeopleFragment whose onDone callback comes back here. Both paths end in
 * mPresenter.getHandoverList, and its result returns through getHandoverOptSuccess, which removes
 * the row or reloads the list. Event bus registration in onActivityCreated is undone in
 * onDestroyView.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.me.adapter.HandoverAdapter
import com.zennorel.lemapay.ui.me.contract.HandoverContract
import com.zennorel.lemapay.ui.me.contract.impl.HandoverPresenterImpl
import com.zennorel.lemapay.ui.me.event.HandoverAgreeEvent
import com.zennorel.lemapay.ui.me.model.DockShowModel
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.me.model.HandoverOptModel
import com.zennorel.lemapay.ui.me.weight.DockPeopleDialog
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HandoverFragment : BaseRefreshListFragment<HandoverModel, HandoverContract.View, HandoverContract.Presenter>(), HandoverContract.View , DockPeopleDialog.onDoneListener{
    companion object {
        /**
         * The tab is stored under "handover_string", the same key builderArguments reads back, so
         * the two must stay identical.
         */
        fun newInstance(tab: String): HandoverFragment {
            return HandoverFragment().apply {
                arguments = Bundle().apply {
                    putString("handover_string", tab)
                }
            }
        }
    }
    override var mPresenter: HandoverContract.Presenter = HandoverPresenterImpl()

    /**
     * Loaded lazily, so the resources are only read on first use; initData turns each string into
     * one DockShowModel.
     */
    private val mInfoList by lazy { resources.getStringArray(R.array.dock_people_choose) }
    private val dockShowList = mutableListOf<DockShowModel>()
    private var handoverString = ""
    private var selectedGroups = ""

    /**
     * The presenter is called only when the user confirms and a network connection is present. The
     * row position is carried along so that the success callback can remove that row.
     */
    private fun showOptAlertDialog(relationUid: String, message: String, action: String, position: Int, groups: String) {
        alertDialog {
            setTitle(message)
            positiveButton {
                activity?.runIfNetworkConnected {
                    mPresenter.getHandoverList(relationUid, action, position, groups)
                }
            }
            negativeButton()
            show()
        }
    }

    override fun getHandoverOptSuccess(model: HandoverOptModel) {
        // These strings match the ones sent from onItemChildClick and onDone. Any other
        // action is ignored.
        when(model.action){
            "reject"->{
                MeRefreshEvent.postEvent()
                // The position is the adapter index captured at click time; the row at that index
                // is removed.
                mAdapter.remove(model.position)
                ToastUtils.showShort(getStringResource(R.string.reject_success, requireActivity()))
            }
            "agree"->{
                MeRefreshEvent.postEvent()
                mAdapter.remove(model.position)
                ToastUtils.showShort(getStringResource(R.string.agree_success, requireActivity()))
                // This event also reaches onEventHandoverAgree, so an instance showing tab "1"
                // reloads after any agree.
                HandoverAgreeEvent.postEvent()
            }
            "edit"->{
                ToastUtils.showShort(getStringResource(R.string.update_success, requireActivity()))
                // An edit changes the row's content instead of removing it, so the whole list is
                // reloaded.
                autoRefresh()
            }
            "cancel"->{
                mAdapter.remove(model.position)
                ToastUtils.showShort(getStringResource(R.string.delete_success, requireActivity()))
            }
        }

    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // A missing argument leaves the tab as an empty string, and that empty string is then sent
        // with each page request.
        handoverString = arguments?.getString("handover_string")?: ""
    }

    /**
     * The adapter receives the current handoverString, which is still empty if this runs before
     * builderArguments.
     */
    override fun createAdapter(): BaseQuickAdapter<HandoverModel, BaseViewHolder> = HandoverAdapter(handoverString)

    override fun getList(page: Int) {
        mPresenter.getList(page,handoverString)
    }
    /**
     * Each entry gets false, 1 and its array index; for example, the third string becomes index 2.
     */
    fun initData() {
        mInfoList.forEachIndexed { index, s ->
            dockShowList += DockShowModel(s, false, 1,index)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration is paired with the unregister call in onDestroyView.
        EventBusCompat.registerSubscriber(this)
        initData()
    }
    override fun onSwitchRefresh() {
        autoRefresh()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHandoverAgree(event: HandoverAgreeEvent) {
        // Only the tab "1" list reacts to agree events; other tabs ignore them.
        if (handoverString=="1") {
            autoRefresh()
        }
    }
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int,
    ) {
        super.onItemChildClick(adapter, view, position)
        if (AuthorityUtil.getInstance().hasAccountAuthority()) {
            run {
                val model = adapter?.getItem(position) as HandoverModel
                // The row's groups value is kept for both branches: it is passed to the picker or
                // sent with the confirmed action.
                selectedGroups = model.groups
                if(view?.id == R.id.btn_update){
                    activity?.runIfNetworkConnected {
                        // The current groups, position, relation_uid and manager flag are handed
                        // to the picker so that onDone can send them back with the new group.
                        val fragment = DockPeopleFragment.newInstance(selectedGroups, position, model.relation_uid, model.isManager)
                        fragment.show(requireActivity().supportFragmentManager,"currency")
                        // onDone later receives the chosen group along with the position and
                        // relation_uid passed here.
                        fragment.mListener = this@HandoverFragment
                    }
                }else{
                    var  message =""
                    var action =""
                    // Each button sets the dialog text and the action string that
                    // getHandoverOptSuccess later matches on.
                    when(view?.id){
                        R.id.btn_delete->{
                            message = getFormattedString(R.string.dock_delete, context,model.name)
                            action = "cancel"
                        }
                        R.id.btn_reject->{
                            message =  getStringResource(R.string.handover_reject_tip, context)
                            action = "reject"
                        }
                        R.id.btn_agree->{
                            message = getFormattedString(R.string.handover_agree_tip, context,model.manager)
                            action = "agree"
                        }
                    }
                    showOptAlertDialog(model.relation_uid,message,action,position,selectedGroups)
                }
            }
        }

    }


    /**
     * Sends "edit" with the group the user picked; on success the list is reloaded through
     * autoRefresh.
     */
    override fun onDone(group: String, position: Int, relation_uid: String) {
        activity?.runIfNetworkConnected {
            mPresenter.getHandoverList(relation_uid,"edit", position,group)
        }
    }
}
