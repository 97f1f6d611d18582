/*
 * Declares order question, commit and withdraw requests; each request and each callback carries an
 * Int tag, which defaults to 0 on the request side.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object BaseOrderContract {

    interface View : BaseMvpView {
        //新增悬赏/提问反馈成功回调
        fun onQuestionSuccess(tag:Int)
        //提交订单成功回调
        fun onCommitSuccess(tag:Int)
        //撤回提问反馈（悬赏）成功回调
        fun onCancalQuestionSuccess(tag:Int)

    }

    /**
     * Generic over its view type, unlike the other contracts here, so a presenter can bind to any
     * BaseMvpView rather than only this View.
     */
    interface Presenter<V : BaseMvpView> : BaseMvpPresenter<V> {
        //提交悬赏/提问
        fun orderQuestion(orderid:String,message:String,tag: Int=0)
        //提交订单
        fun orderCommit(message:String,tag: Int=0)
        //撤回悬赏/提问
        fun orderCancalQuestion(orderid:String,tag: Int=0)

    }

}
