/*
 * Declares how a quota detail screen loads an AmountBean and cancels a pending application; the
 * success callback carries a type and currency alongside the amount.
 */
package com.zennorel.lemapay.ui.me.contract

import android.content.Context
import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.AmountBean
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel

object AmountDetailContract {

    /**
     * cancelApplySuccess receives the whole ResultBean rather than just its ApplyStatusModel
     * payload.
     */
    interface View : BaseMvpView {
        //获取综合额度成功返回
        fun getAmountDetailSuccess(amount: AmountBean, type:String, currency:String)
        //取消额度申请成功返回
        fun cancelApplySuccess(model: ResultBean<ApplyStatusModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //获取综合额度
        fun getAmountDetail(context: Context,type:String,isReview:Boolean,currency:String)
        //取消额度申请
        fun cancelApply(bill_id:String)
    }

}
