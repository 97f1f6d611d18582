/*
 * Drives a coupon setup screen: it loads the coupon spread types, adds a coupon from form
 * parameters and changes a bill's spread way. Each request reports success to the attached view
 * through simpleBridgeSubscribe. The type list is changed in doOnNext before it reaches the view.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract

class MerchantSettingPathPresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantSettingPathView>(),
        MerchantCouponContract.MerchantSettingPathPresenter {

        /**
         * 获取优惠券类型
         */
        override fun loadCouponType() {
                ApiManager.lemapPayService.getMerchantCouponTypes()
                        .doOnNext {
                                // 默认全部选中
                                if (it.isSuccess()) {
                                        // Every entry of way_type_list gets check = 1, so all
                                        // types start selected. A response that is not successful
                                        // passes on unchanged.
                                        it.data.way_type_list.forEach { bean ->
                                                bean.check = 1
                                        }
                                }
                        }.simpleBridgeSubscribe {
                        mView?.merchantCouponTypeSuccess(it.data)
                }
        }

        /**
         * 添加优惠券
         */
        override fun addCoupon(params: Map<String, String>) {
                // params goes to the service as given, and this method adds no keys.
                ApiManager.lemapPayService.addMerchantCoupon(params).simpleBridgeSubscribe {
                    mView?.addCouponSuccess()
                }
        }

        /**
         * 修改优惠券类型
         */
        override fun updateSpreadWay(billId: String, way: String) {
                // Takes the bill id and the new way as plain strings and passes them through
                // unchecked.
                ApiManager.lemapPayService.UpdateWayType(billId, way).simpleBridgeSubscribe {
                   mView?.updateSpreadWaySuccess()
                }
        }
}
