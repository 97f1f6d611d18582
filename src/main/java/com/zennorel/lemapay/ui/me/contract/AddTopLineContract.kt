/*
 * Declares the view callbacks and presenter requests for looking an account up and linking it as
 * the superior user.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel

object AddTopLineContract {

    interface View : BaseMvpView {
        //获取上级用户信息成功返回
        fun getUserInfoSuccess(user: CheckAccountModel)
        //添加上级用户成功返回
        fun addTopLineSuccess()
    }

    /**
     * Bound to this file's View through the BaseMvpPresenter type parameter.
     */
    interface Presenter : BaseMvpPresenter<View> {
        //通过账号查询用户信息
        fun getUserInfo(account:String)
        //添加上级用户
        fun addTopLine(account: String,userid:String)
    }

}
