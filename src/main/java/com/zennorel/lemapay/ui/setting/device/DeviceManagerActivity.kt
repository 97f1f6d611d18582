/*
 * Shows the device-management screen. The device list is loaded through the presenter on create,
 * on pull-to-refresh and after a change event. Each result rebuilds one vlayout DelegateAdapter
 * chain of dividers, a header, the device rows, two navigation rows and the single-device-login
 * switch. Deleting a device or toggling the switch goes through the presenter, and a successful
 * call reloads the list. The shared `adapters` list and `delegateAdapter` are set up by initView,
 * which must run before the first result arrives.
 */
package com.zennorel.lemapay.ui.setting.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.ui.setting.adapter.device.DeviceListBodyAdapter
import com.zennorel.lemapay.ui.setting.adapter.device.DeviceManagerExtraAdapter
import com.zennorel.lemapay.ui.setting.adapter.device.DeviceManagerHeaderAdapter
import com.zennorel.lemapay.ui.setting.adapter.device.DeviceManagerLimitAdapter
import com.zennorel.lemapay.ui.setting.contract.device.DeviceManagerContract
import com.zennorel.lemapay.ui.setting.contract.impl.device.DeviceManagerPresenterImpl
import com.zennorel.lemapay.ui.setting.event.DeviceDataChangeEvent
import com.zennorel.lemapay.ui.setting.model.DeviceManagerModel
import com.zennorel.lemapay.util.EventBusCompat
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

@LayoutRes(layout = R.layout.activity_device_manager)
@Presenter(className = DeviceManagerPresenterImpl::class)
class DeviceManagerActivity : LemaPayBaseMvpActivity<DeviceManagerContract.View, DeviceManagerContract.Presenter>(), DeviceManagerContract.View, OnRefreshListener {

    companion object {
        fun start(context: Context) {
            Intent(context, DeviceManagerActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }

    private val mRefreshLayout: SmartRefreshBridgeLayout by bind(R.id.refresh_layout)

    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)


    private var delegateAdapter: DelegateAdapter? = null

    /**
     * Kept as a field so the confirmation dialog's "no" button can call refresh() on it. It is
     * replaced with a new instance on every list load.
     */
    var singleAdapter: DeviceManagerLimitAdapter? = null


    private val vLayoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(this)
    }

    /**
     * Must run before loadData, because deviceListSuccess uses delegateAdapter. At this point
     * `adapters` is still empty.
     */
    private fun initView() {
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(viewPool)
        // Caps the pool at 20 recycled views for view type 0 only.
        viewPool.setMaxRecycledViews(0, 20)

        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter

        delegateAdapter?.setAdapters(adapters)
    }

    /**
     * Property initializers run at construction, so this pool and `adapters` already exist when
     * onCreate calls initView, even though they are declared below it.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * The same list instance is cleared and refilled on each load, then handed back to
     * delegateAdapter.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()


    private fun loadData() {
        mPresenter.loadDeviceList()
    }

    /**
     * A failed delete is ignored and the current list stays on screen.
     */
    override fun delDeviceFail() {

    }

    override fun delDeviceSuccess() {
        loadData()
    }

    /**
     * Ends the pull indicator, then discards and rebuilds every section rather than updating rows
     * in place.
     */
    override fun deviceListSuccess(deviceManagerModel: DeviceManagerModel) {
        mRefreshLayout.finishRefresh()

        delegateAdapter?.clear()
        adapters.clear()

        val line1px = 1.toPixelSize()

        // number of devices other than the current one
        val count = deviceManagerModel.list.size - 1

        adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, line1px))
        adapters.add(DeviceManagerHeaderAdapter(this))

        adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, line1px))
        // The row callback receives a device name. Only the positive button of the dialog sends
        // the delete request.
        adapters.add(DeviceListBodyAdapter(this, deviceManagerModel.list, block = { name ->
            alertDialog(this) {
                setTitle(getString(R.string.device_manager_logout))
                neutralButton(R.string.string_no)

                positiveButton(R.string.string_ok) {
                    mPresenter.delDevice(name)
                }

                show()
            }
        }))

        adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, line1px))
        adapters.add(SimpleDividerAdapter(this, R.color.color_f2f4f7, 10.toPixelSize()))
        adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, line1px))

        adapters.add(DeviceManagerExtraAdapter(this, getString(R.string.device_mange_auth_device), true) {
            DeviceAuthListActivity.start(this)
        })

        adapters.add(DeviceManagerExtraAdapter(this, getString(R.string.device_mange_login_log), false) {
            DeviceLogActivity.start(this)
        })

        adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, line1px))
        adapters.add(SimpleDividerAdapter(this, R.color.color_f2f4f7, 10.toPixelSize()))
        // `it` is the new switch state. With a list of 3 devices, count is 2, so turning the
        // switch on asks for confirmation first. With a list of 1, count is 0 and the change is
        // sent at once. Turning the switch off never asks.
        singleAdapter = DeviceManagerLimitAdapter(this, getString(R.string.device_mange_limit), deviceManagerModel.single_device_login, {
            Log.d("adapter", "1")
            // enabling single-device login while other devices are logged in needs confirmation
            if (it && count > 0) {
                val content = getFormattedString(R.string.device_manager_compel_offline, this, count.toString())

                alertDialog(this) {
                    setTitle(content)
                    setCancelable(false)
                    neutralButton(R.string.string_no) {
                        // The user declined, so the switch is redrawn from the adapter's own state
                        // instead of keeping the toggle.
                        singleAdapter?.refresh()
                    }
                    // The setting is sent as 1 for on and 0 for off.
                    positiveButton(R.string.label_continue) { _ ->
                        mPresenter.setSingleDeviceLogin(if (it) 1 else 0)
                    }
                    show()
                }

            } else {
                mPresenter.setSingleDeviceLogin(if (it) 1 else 0)
            }

        })

        adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, line1px))
        // Assigned just above, so it is non-null here.
        adapters.add(singleAdapter!!)
        // Re-sets the rebuilt list and forces a full redraw.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()

    }

    /**
     * Registers for change events before the first load. The refresh listener is attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBusCompat.registerSubscriber(this)
        initView()
        loadData()
        mRefreshLayout.setOnRefreshListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChangeEvent(eventData: DeviceDataChangeEvent) {
        // The reload is delayed by 2000 and runs only while AccountUtils.getAccount() is non-null.
        delayFunc(2000) {
            AccountUtils.getAccount()?.let {
                loadData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in onCreate, so events stop reaching a destroyed screen.
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Uses the same presenter call as loadData. deviceListSuccess then ends the refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.loadDeviceList()
    }

    /**
     * Does nothing on failure.
     */
    override fun setSingleDeviceLoginFail() {

    }

    /**
     * Reloads so the switch and device list reflect the new setting.
     */
    override fun setSingleDeviceLoginSuccess() {
        loadData()
    }
}
