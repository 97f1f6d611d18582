/*
 * Shows the user's handover roles as a default section and a custom section, and lets the user
 * delete a custom role or open the role manager dialog. onCreate registers for EventBus events,
 * wires the RecyclerView, then asks the presenter for the role list. The presenter answers through
 * getRoleListSuccess, which rebuilds every section from scratch. A successful delete and a
 * ChangeUpdateEvent of type 3 both trigger the same reload, and listCustom keeps the last custom
 * list for the options menu.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog
import com.zennorel.lemapay.ui.me.adapter.HandoverRoleCustomAdapter
import com.zennorel.lemapay.ui.me.adapter.HandoverRoleDefaultAdapter
import com.zennorel.lemapay.ui.me.adapter.HandoverRoleHeaderAdapter
import com.zennorel.lemapay.ui.me.contract.HandoverRoleContract
import com.zennorel.lemapay.ui.me.contract.impl.HandoverRolePresenterImpl
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.fragment.HandoverRoleManagerDialogFragment
import com.zennorel.lemapay.ui.me.model.RoleModel
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

@LayoutRes(R.layout.activity_handover_role)
@Presenter(HandoverRolePresenterImpl::class)
class HandoverRoleActivity : BaseMvpActivity<HandoverRoleContract.View, HandoverRoleContract.Presenter>(), HandoverRoleContract.View {

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun start(mContext : Context){
            mContext.startActivity(Intent(mContext,HandoverRoleActivity::class.java))
        }
    }

    private val mRecyclerView  by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }
    private val viewPool = RecyclerView.RecycledViewPool()
    private val vLayoutManager by lazy {  VirtualLayoutManager(this@HandoverRoleActivity) }
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Set to null at the start of every load and only filled when the custom list is non-empty.
     */
    private var listCustom : ArrayList<RoleModel>? = null
    private val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
    private fun initView(){
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(viewPool)
        // At most 20 recycled views of view type 0 are kept in the pool.
        viewPool.setMaxRecycledViews(0, 20)
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter
    }

    /**
     * The presenter is only called from the positive button, and only when the network is
     * connected; the negative button just closes the dialog.
     */
    private fun showDeleteDialog(roleId : String){
        alertDialog {
            setTitle(R.string.dialog_role_del_alert)
            positiveButton {
                runIfNetworkConnected {
                    mPresenter.delRole(roleId)
                }
            }
            negativeButton()
            show()
        }
    }

    override fun delRoleFailed(msg: String) {
        AutoNullifyPromptDialog(getContext(), msg, "", {}).show()
    }

    /**
     * A successful delete reloads the whole list, which rebuilds all adapters.
     */
    override fun delRoleSuccess() {
        mPresenter.getRoleList()
    }

    fun getRoleListFailed() {

    }

    override fun getRoleListSuccess(pai: Pair<List<RoleModel>, List<RoleModel>>) {
        // Clearing both the delegate and the local list before rebuilding stops repeated loads
        // from stacking duplicate sections.
        delegateAdapter?.clear()
        adapters.clear()
        listCustom = null
        // Each non-empty list gets a header adapter followed by its item adapter, and an empty
        // list adds no section. For example, no defaults and three custom roles give two adapters:
        // a type 2 header and the custom list.
        if (pai.first.isNotEmpty()) {
            adapters.add(HandoverRoleHeaderAdapter(this, type = 1))
            adapters.add(HandoverRoleDefaultAdapter(this, pai.first))
        }
        if (pai.second.isNotEmpty()) {
            // The cast requires the presenter to pass an ArrayList as the second list.
            listCustom = pai.second as ArrayList<RoleModel>
            adapters.add(HandoverRoleHeaderAdapter(this, type = 2))
            // 1: delete the role, 2: open the role manager
            adapters.add(HandoverRoleCustomAdapter(this, pai.second) { stype, model->
                when(stype) {
                    1 -> {
                        showDeleteDialog(model.id)
                    }
                    2 -> {
                        HandoverRoleManagerDialogFragment.newInstance(pai.second as ArrayList<RoleModel>, model).show(supportFragmentManager,"currency")
                    }
                }
            })
        }
        // The rebuilt list must be handed over before the notify call so the redraw uses the new
        // sections.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the first load lets a type 3 event reload the list; unregistering
        // happens in onDestroy.
        EventBusCompat.registerSubscriber(this)
        initView()
        mPresenter.getRoleList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_handover_role,menu)
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens the manager. listCustom is null unless the last load returned a
        // non-empty custom list.
        HandoverRoleManagerDialogFragment.newInstance(listCustom).show(supportFragmentManager,"currency")
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangeEvent(event: ChangeUpdateEvent) {
        // Only type 3 reloads; every other event type is ignored.
        if (event.type == 3) {
            mPresenter.getRoleList()
        }
    }


}
