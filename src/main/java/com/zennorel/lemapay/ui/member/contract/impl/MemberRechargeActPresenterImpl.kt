/*
 * Each method here makes one request through ApiManager.lemapPayService, passes it through
 * applyComputeSchedulers and hands it to bridgeSubscribe with a success and an error callback that
 * report to the nullable view. Most methods show loading first and call unloading in both
 * callbacks, while getRechargeActData and getCardList never touch the loading state. getNumCard
 * also turns the response into a QR bitmap before it reaches the view. Apart from mView, the
 * methods share no state, so they can be called in any order.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.MemberRechargeActContract
import com.zennorel.lemapay.ui.member.model.CardUrlModel

class MemberRechargeActPresenterImpl : BaseMvpBridgePresenterImpl<MemberRechargeActContract.View>(),
    MemberRechargeActContract.Presenter {

    override fun getCardUrl(min: String, max: String, rate: String) {
        // The loading shown here is cleared by both callbacks below, so success and error each end
        // with unloading.
        mView?.loading()
        val squeue = ApiManager.lemapPayService
            .getCardConfig(min, max, rate)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, { bean ->
            mView?.cardConfigSuccess(bean.data)
            mView?.unloading()
        }, { error ->
            mView?.showError(error.message)
            mView?.unloading()
        })
    }

    /**
     * No loading indicator is shown here, and errors only reach showError.
     */
    override fun getRechargeActData() {

        val squeue = ApiManager.lemapPayService
            .getLimitSum()
            .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, onNext = { bean ->
            mView?.numCardSuccess(bean.data)
        }, onError = { error ->
            mView?.showError(error.message)
        })
    }

    override fun getCard(shop_id: String, tmp_pid: String) {
        mView?.loading()
        val squeue = ApiManager.lemapPayService
            .getMerchantCard(shop_id, tmp_pid)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, { bean ->
            mView?.getCardSuccess(bean.data)
            mView?.unloading()
        }, { error ->
            mView?.showError(error.message)
            mView?.unloading()
        })

    }

    override fun getNumCard() {
        mView?.loading()
        // The map step fills this local before it emits the bitmap, so the success callback can
        // read it with !! for that same item.
        var data: CardUrlModel? = null
        // Keep the model for the view and turn its code url into a QR bitmap
        val modelSqueue = ApiManager.lemapPayService
            .getCardUrl()
            .map { bean ->
                data = bean.data
                // The bitmap, not the response, becomes the stream's item, which is why the model
                // has to travel separately in data.
                QRCodeCreateUtil.createQRCode(bean.data.code_url)
            }
            .compose(applyComputeSchedulers())

        bridgeSubscribe(modelSqueue, { bitmap ->
            mView?.getCardUrlSuccess(bitmap, data!!)
            mView?.unloading()
        }, { error ->
            mView?.showError(error.message)
            mView?.unloading()
        })

    }

    override fun addCard(
        shop_id: String?,
        tmp_term_id: String?,
        num: String?,
        card_price: String?
    ) {
        mView?.loading()
        val squeue = ApiManager.lemapPayService
            .addMerchantCard(shop_id, tmp_term_id, num, card_price)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, { bean ->
            mView?.addCardSuccess()
            mView?.unloading()
        }, { error ->
            mView?.showError(error.message)
            mView?.unloading()
        })
    }

    /**
     * Failures go to cardListFail without a message, and no loading state is shown or cleared.
     */
    override fun getCardList(tab: String, tmp_term_id: Int) {

        val squeue =
            ApiManager.lemapPayService
                .getRechargeEvents(tab, tmp_term_id.toString())
                .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, { bean ->
            mView?.cardListSuccess(bean.data)
        }, { error ->
            mView?.cardListFail()
        })

    }

    /**
     * It fetches recharge details with the three ids and reports them through
     * rechargeDetailsSuccess, not through any card config callback.
     */
    override fun getCardConfig(id: String, tmp_pid: String, order_id: String) {
        mView?.loading()
        val squeue = ApiManager.lemapPayService
            .getRechargeDetails(id, tmp_pid, order_id)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, { bean ->
            mView?.rechargeDetailsSuccess(bean.data)
            mView?.unloading()
        }, { error ->
            mView?.showError(error.message)
            mView?.unloading()
        })

    }

    /**
     * The result goes to the same getCardSuccess as getCard, so the view handles a card looked up
     * by URL the same way as one looked up by shop id.
     */
    override fun getShopEvent(url: String, tmp_pid: String) {
        mView?.loading()
        val squeue = ApiManager.lemapPayService
            .getMerchantCardByUrl(url, tmp_pid)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(squeue, { bean ->
            mView?.getCardSuccess(bean.data)
            mView?.unloading()
        }, { error ->
            mView?.showError(error.message)
            mView?.unloading()
        })
    }
}
