/*
 * Shows a refreshable, paged list of authorized devices and lets the user log one out after
 * confirming in a dialog. Page requests go from getList to the presenter, which reports a removal
 * through delDeviceSuccess or delDeviceFail. A successful removal refreshes the list and posts
 * DeviceDataChangeEvent. This fragment also subscribes to that event, so any posted change,
 * including its own, schedules a delayed refresh. The event-bus subscription is made in
 * onActivityCreated and removed in onDestroy.
 */
package com.zennorel.lemapay.ui.setting.fragment.device

import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.commonext.alertDialog
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.setting.adapter.device.DeviceAuthListAdapter
import com.zennorel.lemapay.ui.setting.contract.device.DeviceAuthListContract
import com.zennorel.lemapay.ui.setting.contract.impl.device.DeviceAuthListPresenterImpl
import com.zennorel.lemapay.ui.setting.event.DeviceDataChangeEvent
import com.zennorel.lemapay.ui.setting.model.AuthDeviceModel
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_notice_refresh_list)
class DeviceAuthListFragment : BaseRefreshListFragment<AuthDeviceModel, DeviceAuthListContract.View, DeviceAuthListContract.Presenter>(), DeviceAuthListContract.View {
   override var mPresenter: DeviceAuthListContract.Presenter=DeviceAuthListPresenterImpl()


   override fun onActivityCreated(savedInstanceState: Bundle?) {
      super.onActivityCreated(savedInstanceState)
      EventBusCompat.registerSubscriber(this)
   }

   override fun onDestroy() {
      super.onDestroy()
      EventBusCompat.unregisterSubscriber(this)
   }


   override fun onDestroyView() {
      super.onDestroyView()
   }

   override fun createAdapter() : BaseQuickAdapter<AuthDeviceModel, BaseViewHolder> {
      return  DeviceAuthListAdapter{ deviceId ->
         // ask for confirmation before logging the device out
         alertDialog {
            setTitle(getString(R.string.device_manager_auth_logout))
            neutralButton(R.string.string_no)
            positiveButton(R.string.string_ok) {
               // The adapter supplies the tapped device's id, and the presenter later answers
               // through delDeviceSuccess or delDeviceFail.
               mPresenter.delDevice(deviceId)
            }
            show()
         }
      }
   }


   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onDataChangeEvent(eventData: DeviceDataChangeEvent) {
      // The refresh is postponed by delayFunc(2000) and runs only if AccountUtils.getAccount()
      // returns an account at that moment.
      delayFunc(2000){
         AccountUtils.getAccount()?.let {
            autoRefresh()
         }
      }
   }

   override fun getList(page: Int) {
      mPresenter.getList(page)
   }
   override fun delDeviceSuccess() {
      autoRefresh()

      // This is posted after the immediate refresh, and this fragment is itself a subscriber, so
      // it also schedules a second, delayed refresh.
      DeviceDataChangeEvent.post()
   }

   override fun delDeviceFail() {

   }

   companion object {
      fun newInstance(): DeviceAuthListFragment {
         return DeviceAuthListFragment()
      }
   }
}
