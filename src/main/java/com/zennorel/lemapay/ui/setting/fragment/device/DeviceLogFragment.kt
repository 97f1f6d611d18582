/*
 * Shows a refreshable, paged list of device log entries drawn by DeviceLogAdapter. The base list
 * fragment calls getList with a page number, which goes straight to the presenter. Unlike the
 * authorized-device list, this list has no item actions and no event subscription.
 */
package com.zennorel.lemapay.ui.setting.fragment.device

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.setting.adapter.device.DeviceLogAdapter
import com.zennorel.lemapay.ui.setting.contract.device.DeviceLogContract
import com.zennorel.lemapay.ui.setting.contract.impl.device.DeviceLogPresenterImpl
import com.zennorel.lemapay.ui.setting.model.DeviceLogModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

@LayoutRes(layout = R.layout.fragment_notice_refresh_list)
class DeviceLogFragment : BaseRefreshListFragment<DeviceLogModel, DeviceLogContract.View, DeviceLogContract.Presenter>(), DeviceLogContract.View {
   override var mPresenter: DeviceLogContract.Presenter=DeviceLogPresenterImpl()



   override fun onDestroyView() {
      super.onDestroyView()
   }

   override fun createAdapter() : BaseQuickAdapter<DeviceLogModel, BaseViewHolder> {
      return  DeviceLogAdapter()
   }

   /**
    * The page number comes from the base class and is forwarded unchanged.
    */
   override fun getList(page: Int) {
      mPresenter.getList(page)
   }

   companion object {
      fun newInstance(): DeviceLogFragment {
         return DeviceLogFragment()
      }
   }
}
