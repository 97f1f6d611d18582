/*
 * Reads and saves chat settings through a single ChatSettingModel type.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.ChatSettingModel

/**
 * 聊天设置界面的契约，由 getConfig 和 updateConfig 获取和更新配置，
 * 以及回调 onGetConfigSuccess、onUpdateConfigSuccess 和 onUpdateConfigFail。
 */
object ChatSettingContract {
    interface Presenter : BaseMvpPresenter<ChatSettingContract.View> {
        fun getConfig()
        /**
         * Takes the whole settings model rather than single fields.
         */
        fun updateConfig(model: ChatSettingModel)
    }

    interface View : BaseMvpView {
        fun onGetConfigSuccess(model: ChatSettingModel)
        fun onUpdateConfigSuccess(model: ChatSettingModel)
        /**
         * Carries no error detail, so the view cannot tell why an update failed.
         */
        fun onUpdateConfigFail()
    }
}
