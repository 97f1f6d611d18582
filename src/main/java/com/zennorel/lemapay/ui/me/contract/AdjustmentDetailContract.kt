/*
 * Declares a single request that fetches an adjustment detail by offbillid, and the view callback
 * that receives the resulting AjustmentBean.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.AjustmentBean

object AdjustmentDetailContract {

    interface View : BaseMvpView {
        //获取综合额度成功返回
        fun getAjustmentDetailSuccess(model: AjustmentBean)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //获取综合额度
        fun getAdjustmentDetail(offbillid: String)
    }

}
