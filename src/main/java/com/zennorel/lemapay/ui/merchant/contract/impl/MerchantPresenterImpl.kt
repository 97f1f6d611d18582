/*
 * Presenter that turns view requests into calls on ApiManager.lemapPayService and passes the
 * results back to the view. Each method runs its request inside launchIO and hands the outcome to
 * the view inside dispatchMain. A failure goes to the second lambda, which calls showError in four
 * of the five methods.
 */
package com.zennorel.lemapay.ui.merchant.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.merchant.contract.MerchantContract
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

class MerchantPresenterImpl: BaseMvpPresenterImplV2<MerchantContract.View>(), MerchantContract.Presenter {

	override fun loadMerchantDetails(shopId: String) {
		launchIO({
			val result = ApiManager.lemapPayService.getNearbyCoupons(shopId)

			dispatchMain { mView.getCouponListSuccess(result!!.data as BaseListBean) }
		}, { mView.showError(it.message) })
	}

	override fun loadNearbyMerchants(page: Int, lon: String, lat: String, classify: String, shopId: String) {
		// The page is sent as a string alongside the coordinates, category and shop id, and the
		// linked map keeps this insertion order.
		val map = linkedMapOf(
			"page" to "$page",
			"lon" to lon,
			"lat" to lat,
			"classify" to classify,
			"shop_id" to shopId
		)

		launchIO({
			val result = ApiManager.lemapPayService.getNearbyMerchants(map)

			// The requested page, for example 2 on a second load, is written onto the returned
			// list before the view receives it.
			dispatchMain {
				(result!!.data as BaseListBean).currentPage = page
				mView.merchantNearbyListSuccess(result.data as BaseListBean)
			}
		}, {
			mView.showError(it.message)
		})
	}

	override fun loadCouponList(billId: String, state: Int) {
		launchIO({
			// The response is not read, so only success or failure decides whether the view gets
			// the message and the callback.
			ApiManager.lemapPayService.getCouponState(billId, state)

			dispatchMain {
				mView.showMessage(R.string.pull_success)
				mView.getCouponSuccess()
			}
		}, { mView.showError(it.message) })
	}

	override fun loadMerchantComments(id: String, page: Int) {
		launchIO({
			val result = ApiManager.lemapPayService.getMerchantComments(id, page)

			dispatchMain {
				// The view receives the list, the page that was requested and the server's total.
				mView.merchantCommentListSuccess((result!!.data as BaseListBean).list, page, (result.data as BaseListBean).total)

				mView.unloading()
			}
		}, {
			mView.showError(it.message)
		})
	}

	override fun loadCouponDetail(id: String, lon: String?, lat: String?) {
		// Both the success path and the failure path call unloading, so the indicator shown here
		// is cleared in either case.
		mView.loading()

		launchIO({
			val result = ApiManager.lemapPayService.getMerchantDetails(id, lon, lat)

			dispatchMain {
				mView.unloading()

				mView.merchantDetailsSuccess(result!!.data as MerchantModel)
			}
		}, {
			mView.unloading()
			mView.merchantDetailsFail()
		})
	}

}
