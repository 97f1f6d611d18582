/*
 * Lists the requests a presenter can make and the callbacks its view gets for card links, card
 * configuration, card lists, shop events and numbered cards. Every presenter method returns Unit,
 * so results can only come back through the View callbacks. cardListFail is the only failure
 * callback declared here.
 */
package com.zennorel.lemapay.ui.member.contract

import android.graphics.Bitmap
import com.zennorel.business.base.BaseListBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.member.model.CardConfig
import com.zennorel.lemapay.ui.member.model.CardUrlModel
import com.zennorel.lemapay.ui.member.model.NumCardModel
import com.zennorel.lemapay.ui.member.model.RechargeActDataModel
import com.zennorel.lemapay.ui.member.model.RechargeDetailsModel
import com.zennorel.lemapay.ui.member.model.RechargeEventModel

object MemberRechargeActContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun getRechargeActData()
        fun getCardUrl(cardNo: String, mediaSourceCode: String, shopID: String)
        fun getCardConfig(cardType: String, mediaSourceCode: String, shopID: String)
        fun getCardList(mobile: String, t: Int)

        /**
         * Each argument is nullable and defaults to an empty string, so a caller may leave any of
         * them out or pass null.
         */
        fun addCard(
            card_type: String? = "",
            card_code: String? = "",
            shop_id: String? = "",
            media_source_code: String? = ""
        )

        /**
         * Both this method and getCard send an empty shop id when the caller leaves shopID out.
         */
        fun getShopEvent(merchantID: String, shopID: String = "")
        fun getCard(merchantId: String, shopID: String = "")
        fun getNumCard()

    }

    interface View : BaseMvpView {
        fun getCardUrlSuccess(bitmap: Bitmap, model: CardUrlModel)
        fun getCardSuccess(model: RechargeActDataModel)
        fun rechargeDetailsSuccess(model: RechargeDetailsModel)
        fun cardConfigSuccess(model: CardConfig)
        fun cardListSuccess(model: BaseListBean<RechargeEventModel>)
        fun cardListFail()
        fun numCardSuccess(model: NumCardModel)
        fun addCardSuccess()
    }
}
