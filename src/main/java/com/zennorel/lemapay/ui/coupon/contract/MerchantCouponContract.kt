/*
 * Collects the MVP contracts for the merchant coupon screens: basic info, the managed list,
 * creation items, description, detail, a staff purchase link and spread-way settings. Each
 * presenter method starts a load or an action, and its result comes back through the matching view
 * callback. Some callers pass context through the round trip, such as the list position given to
 * stopCoupon that the view's stopCouponFinish takes again to update that row.
 */
package com.zennorel.lemapay.ui.coupon.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDesc
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDetailModel
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponListModel
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponModel
import com.zennorel.lemapay.ui.coupon.model.MerchantRedPackModel

object MerchantCouponContract {
    interface MerchantCouponInfoView : BaseMvpView {
        /**
         * 获取代金券发布基础信息
         */
        fun getMerchantCouponInfoSuccess(model: MerchantCouponModel)
    }

    interface MerchantCouponInfoPresenter : BaseMvpPresenter<MerchantCouponInfoView> {
        /**
         * 获取商户代金券基本信息
         */
        fun loadCouponInfo()
    }


    interface MerchantCouponManageView : BaseMvpView {
        /**
         * 获取到代金券列表
         */
        fun getCouponListSuccess(list: List<MerchantCouponListModel>, page: Int, total: Int)

        /**
         * 停止某个代金券成功
         */
        fun stopCouponFinish(pos: Int)

    }

    interface MerchantCouponManagePresenter : BaseMvpPresenter<MerchantCouponManageView> {
        /**
         * 加载代金券列表
         */
        fun loadCouponList(state: String, page: Int)

        /**
         * 终止代金券
         */
        fun stopCoupon(couponId: String, position: Int)
    }

    interface MerchantCouponCreateView : BaseMvpView {
        /**
         * 代金券创建项
         */
        fun createCouponItems(items: List<String>)
    }

    interface MerchantCouponCreatePresenter : BaseMvpPresenter<MerchantCouponCreateView> {
        /**
         * 根据代金券类型返回对应的代金券创建项目
         * @param type Int
         */
        fun loadCouponCreateItems(type: Int)
    }


    interface MerchantCouponDescView : BaseMvpView {
        /**
         * 获取代金券说明成功
         */
        fun getMerchantCouponDescSuccess(desc: MerchantCouponDesc)
    }

    interface MerchantCouponDescPresenter : BaseMvpPresenter<MerchantCouponDescView> {
        /**
         * 加载代金券说明
         */
        fun loadCouponDesc()
    }


    interface MerchantCouponDetailView : BaseMvpView {
        /**
         * 代金券详情
         */
        fun getCouponDetailSuccess(model: MerchantCouponDetailModel)

        /**
         * 终止代金券
         */
        fun stopCouponFinish()

    }

    interface MerchantCouponDetailPresenter : BaseMvpPresenter<MerchantCouponDetailView> {
        /**
         * 根据ID加载代金券详情
         * @param couponId String
         */
        fun loadCouponDetailById(couponId: String)

        /**
         * 终止代金券
         */
        fun stopCouponById(couponId: String)
    }


    interface MerchantRedPackView : BaseMvpView {
        /**
         * 员工wap端购买链接信息
         */
        fun getRedPackUrlInfoFinish(redPack: MerchantRedPackModel)
    }

    interface MerchantRedPackPresenter : BaseMvpPresenter<MerchantRedPackView> {
        /**
         * 获取员工wap端购买链接信息
         */
        fun loadRedPackUrlInfo()
    }

    interface MerchantSettingPathView : BaseMvpView {

        /**
         * 代金券类型
         */
        fun merchantCouponTypeSuccess(model: MerchantCouponDesc)

        /**
         * 添加代金券成功
         */
        fun addCouponSuccess()

        /**
         * 更新代金券通道成功
         */
        fun updateSpreadWaySuccess()
    }

    interface MerchantSettingPathPresenter : BaseMvpPresenter<MerchantSettingPathView> {

        /**
         * 获取代金券类型
         */
        fun loadCouponType()

        /**
         * 添加代金券
         */
        fun addCoupon(params: Map<String, String>)

        /**
         * 更新代金券通道
         */
        fun updateSpreadWay(billId: String, way: String)
    }
}
