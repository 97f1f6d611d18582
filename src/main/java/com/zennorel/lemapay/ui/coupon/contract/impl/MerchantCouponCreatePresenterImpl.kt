/*
 * Builds the option labels for coupon creation locally, with no network call. It delivers them to
 * the view as one list, showing a loading state while they are built.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MerchantCouponCreatePresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantCouponCreateView>(),
        MerchantCouponContract.MerchantCouponCreatePresenter {
    override fun loadCouponCreateItems(page: Int) {
        mView?.loading()
        // Emits the whole list once and then completes. The list is built on the IO scheduler and
        // delivered on the main thread.
        val observable = Observable.create<List<String>> {
            // Makes one label per number from 1 to page using coupon_select_num. Page 3 gives
            // labels for 1, 2 and 3, and page 0 or less gives an empty list.
            val pageItems = (1..page).map {
                getFormattedString(R.string.coupon_select_num, it.toString())
            }
            it.onNext(pageItems)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // On success, loading ends before the labels reach the view.
        observable.bridgeSubscribe(onNext = { items ->
            mView?.unloading()
            mView?.createCouponItems(items)
        }, onError = {})

    }
}
