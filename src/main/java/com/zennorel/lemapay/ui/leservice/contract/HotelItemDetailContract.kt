/*
 * Fetches one hotel item's details by id and answers with either the detail bean or an Int failure
 * code.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean

object HotelItemDetailContract {

    interface View : BaseMvpView {
        fun getHotelItemDetailSuccess(model : HotelItemDetailBean)
        fun getHotelItemDetailFail(code : Int)
    }

    interface Presenter : BaseMvpPresenter<View> {

        /**
         * Both dates are nullable, so details can be asked for without a stay period.
         */
        fun getHotelItemDetail(id : String, checkInDate :String?, checkOutDate :String?)
    }
}
