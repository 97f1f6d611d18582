/*
 * Presenter that reads and saves the chat notification settings through leServices and passes the
 * results to the view. getConfig shows a loading state first and clears it after either outcome.
 * updateConfig sends the model's flags with no loading state, and on error calls
 * onUpdateConfigFail before the error message. Every view call uses mView?, so it is skipped while
 * mView is null.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ChatSettingContract
import com.zennorel.lemapay.ui.chat.model.ChatSettingModel

class ChatSettingImpl : BaseMvpBridgePresenterImpl<ChatSettingContract.View>(),
    ChatSettingContract.Presenter {

    override fun getConfig() {
        mView?.loading()
        val flowable = ApiManager.leServices.getConfig().compose(applyNetworkSchedulersF())
        bridgeSubscribe(
            flowable,
            {
                mView?.onGetConfigSuccess(it.data)
                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }

    override fun updateConfig(model: ChatSettingModel) {
        // The seven flags are passed by position, so their order here must match the parameter
        // order of leServices.updateConfig.
        val flowable = ApiManager.leServices.updateConfig(
            model.system_message_notify,
            model.new_message_notify,
            model.show_message_detail,
            model.voice_video_notify,
            model.app_voice_notify,
            model.app_shock_notify,
            model.transfer_voice_notify
        ).compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.onUpdateConfigSuccess(it.data)
        }, {
            mView?.onUpdateConfigFail()
            mView?.showError(it.message)
        })
    }
}
