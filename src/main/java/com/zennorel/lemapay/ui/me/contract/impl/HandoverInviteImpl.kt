/*
 * Handles the invite and contact-way screens: each method calls a lemapPayService endpoint on
 * network schedulers and passes the result to the view. Most methods show loading before the
 * request and hide it on success or failure. getInviteInfo is the exception: it shows any cached
 * contact ways at once, then refreshes them from the network and stores the new list in
 * CommonCache, so the view may receive the list twice.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.chat.utils.CommonCache
import com.zennorel.lemapay.ui.me.contract.HandoverInviteContract
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.model.HandoverInviteModel

class HandoverInviteImpl : BaseMvpBridgePresenterImpl<HandoverInviteContract.View>(),
	HandoverInviteContract.Presenter {
	override fun getContactUrl(type: Int, groups: String, account: String) {
		mView?.loading()
		ApiManager.lemapPayService.sendInvite(type, groups, account)
			.compose(applyNetworkSchedulers())
			.bridgeSubscribe({
				// The server's msg is paired with the requested type so the view knows which
				// invite produced it.
				val data = HandoverInviteModel(it.msg, type)
				mView?.getHandoverInviteSuccess(data)
				mView?.unloading()
			}, {
				//错误提示自己处理
				mView?.showError(it.message)
				mView?.unloading()
			})
	}

	override fun getContactWay(types: String, way: Int) {
		mView?.loading()
		ApiManager.lemapPayService.getInviteUrl(types)
			.compose(applyNetworkSchedulers())
			.bridgeSubscribe({
				// way is not sent to the server; it is only passed back so the view can tell which
				// request this reply belongs to.
				mView?.getContactUrlSuccess(it.data, way)
				mView?.unloading()
			}, {
				//错误提示自己处理
				mView?.showError(it.message)
				mView?.unloading()
			})
	}

	override fun getInviteInfo() {
		val data = CommonCache.getInstance()
			.get("contact_way_cache_key") as? List<ContactWayModel>
		// The cache is used only when it holds a non-empty list; the network request runs in
		// either case.
		if (data.isNullOrEmpty().not()) {
			mView?.getContactWaySuccess(data!!)
		}
		ApiManager.lemapPayService.getContactWays()
			.compose(applyNetworkSchedulers())
			.bridgeSubscribe({
				mView?.getContactWaySuccess(it.data.list)
				// Replacing the cache lets the next getInviteInfo call show this list right away.
				CommonCache.getInstance()
					.put("contact_way_cache_key", it.data.list)
			}, {
				//错误提示自己处理
				mView?.showInviteMessage(it.message)
			})
	}

	override fun findAccountSub(groups: String, account_uid: String) {
		// Unlike the other methods, errors here go through handleHttpError and the subscription is
		// kept by addSubscription.
		mView?.loading()
		addSubscription(ApiManager.lemapPayService.checkAccounts(groups, account_uid).compose(applyNetworkSchedulers())
			.subscribe({
				// groups is sent back with the result so the view can tell which group was
				// checked.
				mView?.findAccountSubSuccess(
					it.data,
					groups
				)
				mView?.unloading()
			}, {
				handleHttpError(it) {
					mView?.showError(it.message)
				}
				mView?.unloading()
			}))
	}


}
