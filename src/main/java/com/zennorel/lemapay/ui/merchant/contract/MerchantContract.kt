/*
 * Declares the merchant page contract: the presenter loads details, paged comments, paged nearby
 * merchants and coupons, and the view receives each kind of result through its own callback.
 */
package com.zennorel.lemapay.ui.merchant.contract

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.merchant.model.MerchantCommentModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

object MerchantContract {
    interface View : BaseMvpView {
        fun merchantDetailsSuccess(result: MerchantModel)
        /**
         * Only the details request has a failure callback; every other result has a success
         * callback only.
         */
        fun merchantDetailsFail()
        /**
         * The page number and total arrive with the comment list, so the view can tell which page
         * came back and whether more remain.
         */
        fun merchantCommentListSuccess(result: List<MerchantCommentModel>, page: Int, total: Int)
        fun merchantNearbyListSuccess(result: BaseListBean<MerchantModel>)
        fun getCouponSuccess()
        fun getCouponListSuccess(result: BaseListBean<CouponBean>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadMerchantDetails(id: String)
        fun loadMerchantComments(id: String, page: Int)
        fun loadNearbyMerchants(page: Int, body: String, lat: String, lon: String, distance: String)
        fun loadCouponDetail(const: String, distance: String?, orderByType: String?)
        fun loadCouponList(businessId: String, selectStatus: Int)
    }
}
