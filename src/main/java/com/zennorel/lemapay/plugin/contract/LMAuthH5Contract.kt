/*
 * Declares the MVP contract for the H5 authorization flow: the presenter fetches an H5 page for an
 * appId and scope, then exchanges that page's URL for a user code. Each outcome goes back through
 * the matching View callback.
 */
package com.zennorel.lemapay.plugin.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.plugin.model.LMCodeModel
import com.zennorel.lemapay.plugin.model.LMH5Model

object LMAuthH5Contract {

    interface View : BaseMvpView {
        fun showH5Page(resultBean: LMH5Model)

        fun showAuthCode(resultBean: ResultBean<LMCodeModel>)
        fun showErrorWithCode(err:String,errCode:Int)
    }


    interface Presenter : BaseMvpPresenter<View> {
        /**
         *  获取lema H5登录url
         *  appId lema申请的appid
         *  state 非必须
         */
        fun getLMAuthH5Url(appId: String, scope: String, state: String = "")

        /**
         *   根据 h5 url 获取当前 lema用户的 code
         *   url lema认证的 url
         *
         */
        fun getLMAuthCode(url: String)
    }

}
