/*
 * Sends the new nickname to the server and, on success, writes it into the cached user info for
 * the current user before telling the view; the loading indicator is closed on both paths.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.me.contract.NicknameContract
import com.zennorel.business.mvp.BaseMvpPresenterImpl

class NicknamePresenterImpl :
    BaseMvpPresenterImpl<NicknameContract.View>(),
    NicknameContract.Presenter {

    override fun updateNickname(
        nickname: String
    ) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.updateNickname(
            nickname
        )
            .compose(applyNetworkSchedulers())
            .subscribe({
                //更新缓存数据库
                val userInfo =
                    UserInfoCache.getInstance().getUserInfo(
                        UserManager.instance.userId
                    )
                // With no cached entry for the current user nothing is written, but the view is
                // still told the update succeeded.
                if (userInfo != null) {
                    userInfo.nickname = nickname
                    // The width is recomputed at size 12 so the cached value matches the new
                    // nickname rather than the old one.
                    userInfo.nicknameWidth =
                        UIUtil.getTextWidth(
                            userInfo.nickname,
                            12
                        )
                    UserInfoCache.getInstance().putUserInfo(
                        UserManager.instance.userId
                        , userInfo
                    )
                }
                mView?.showNicknameSuccess()
                mView?.unloading()
            }, {
                it.handleHttpError {
                    mView?.showError(it.message)
                }
                // unloading sits outside the handleHttpError block, so the indicator closes even
                // when that handler does not run the block.
                mView?.unloading()
            }))
    }

}
