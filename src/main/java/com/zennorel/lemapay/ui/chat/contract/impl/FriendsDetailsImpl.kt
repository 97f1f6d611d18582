/*
 * Drives a friend's details screen: it fetches the friend's profile, hands it to the view, then
 * refreshes locally held copies of that profile and reads the conversation's mute flag. Every
 * other action sends one request through ApiManager.leServices and reports the outcome to mView,
 * which may be null, so each view call is null-safe. Local side effects such as the mute state and
 * deleting the recent message run inside the stream, so they happen only once the server call
 * emits. Actions that show a loading indicator clear it on both success and error.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.ext.searchRecentMessageExt
import com.zennorel.lemapay.common.database.persistence.RecentMessageDao
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendsDetailsContract
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.event.UserInfoEvent

import io.reactivex.Flowable

class FriendsDetailsImpl : BaseMvpBridgePresenterImpl<FriendsDetailsContract.View>(), FriendsDetailsContract.Presenter {
    /**
     * Recent-message DAO, used by getAvoidance to read the conversation row.
     */
    private val recentMessageDao: RecentMessageDao = AwesomeDataBase.getInstance(
            UIUtil.getContext()).recentMessageDao()

    /**
     * On success, three follow-ups run with the same bean: the user cache refresh, the
     * recent-message refresh, and the mute lookup keyed by queue_id as a string.
     */
    override fun getFriendData(friendUid: String, friendKey: String) {
        bridgeSubscribe(ApiManager.leServices.getFriendDetails(friendUid, friendKey)
                .compose(applyNetworkSchedulersF()), {
            mView?.onFriendSuccess(it.data)
            updateUserInfo(it.data)
            updateRecentMessage(it.data)
            getAvoidance(it.data.queue_id.toString())
        }, {
            mView?.showError(it.message)
            mView?.getFriendDetailFail()
        })

    }

    private fun updateUserInfo(bean: UserInfoBean) {
        bridgeSubscribe(Flowable.just(bean).compose(applyNetworkSchedulersF()).map { data ->
            // 更新用户id对应的头像和昵称
            val userInfoDao = AwesomeDataBase.getInstance(UIUtil.getContext()).userInfoDao()
            val userInfo = userInfoDao.queryUserInfo(data.uid)

            // The cache and listeners are touched only when no row is stored for this uid or any
            // of nickname, avatar, color or remark name differs. The stored user row itself is not
            // written here.
            if (userInfo == null || userInfo.nickname != data.nickname || userInfo.avatar != data.avatar
                    || userInfo.color != data.color || userInfo.remark_name != data.remark_name) {
                // 更新缓存
                UserInfoCache.getInstance().putUserInfo(data.uid, data)
                // 发送更新用户信息通知
                UserInfoEvent.post(data)
            }
        }, {}, {})
    }

    private fun updateRecentMessage(bean: UserInfoBean) {
        // Set by the map step and read by the filter below, so only a row that actually changed
        // reaches the cache and database writes.
        var isUpdated = false

        val recentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()
        bridgeSubscribe(recentMessageDao.searchRecentMessageExt(bean.queue_id.toString(), false).toFlowable()
                .map { data ->
                    if (data.nickname != bean.nickname) {
                        data.nickname = bean.nickname
                        isUpdated = true
                    }
                    if (data.remark_name != bean.remark_name) {
                        data.remark_name = bean.remark_name
                        isUpdated = true
                    }
                    if (data.avatar != bean.avatar) {
                        data.avatar = bean.avatar
                        isUpdated = true
                    }

                    if (data.color != bean.color) {
                        data.color = bean.color
                        isUpdated = true
                    }

                    // For example, if only the avatar differs, the row takes the new avatar,
                    // isUpdated becomes true and the row passes; if all four fields match, nothing
                    // is emitted and the success callback never runs.
                    data
                }.filter { isUpdated }.share().compose(applyNetworkSchedulersF()), {
            RecentMessageHelper.getInstance().cacheRecentMessage(it)
            RecentMessageHelper.getInstance().updateDb(it)
        }, { it.printStackTrace() })
    }

    override fun scanAddFriendByUid(friend_uid: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.leServices.addFriend(friend_uid)
                .compose(applyNetworkSchedulersF()), {
            mView?.onAddFriendSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })

    }

    /**
     * Reports the stored row's isMute value. Errors are only printed, so the view gets no callback
     * when the lookup fails.
     */
    fun getAvoidance(queue_id: String) {
        addSubscription(recentMessageDao.searchRecentMessageExt(queue_id, true, false)
                .compose(applyNetworkSchedulersS())
                .subscribe({
                    mView?.getAvoidanceSuccess(it!!.isMute)
                }, {
                    it.printStackTrace()
                }))
    }

    override fun setAvoidance(queue_id: String, avoid: Boolean) {
        // The flag goes to the server as "1" or "0" and to local storage as 1 or 0.
        bridgeSubscribe(ApiManager.leServices.queueSetting(queue_id, if (avoid) "1" else "0")
                .map { t ->
                    RecentMessageHelper.getInstance().updateMuteState(queue_id, if (avoid) 1 else 0)
                    t
                }
                .compose(applyNetworkSchedulers()), {
            mView?.onQueueSettingSuccess(avoid)
        }, {
            // Passes the opposite of the requested value so the view can restore its toggle; a
            // failed avoid=true reports false.
            mView?.onQueueSettingFail(!avoid)
            mView?.showError(it.message)
        })
    }

    override fun deleteFriend(user: UserInfoBean) {
        mView?.loading()
        bridgeSubscribe(ApiManager.leServices.deleteFriend(user.uid)
                .map { t ->
                    RecentMessageHelper.getInstance().deleteRecentMessage(user.queue_id.toString())
                    t
                }
                .compose(applyNetworkSchedulersF()), {
            mView?.onDeleteFriendSuccess(user.uid)
            mView?.unloading()
        }, {
            mView?.showError(it?.message)
            mView?.unloading()
        })
    }

    /**
     * Success reports back the uid that was passed in, not data from the response.
     */
    override fun blackFriend(frienduid: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.leServices.blackFriend(frienduid)
                .compose(applyNetworkSchedulersF()), {
            mView?.onBlackFriendSuccess(frienduid)
            mView?.unloading()
        }, {
            mView?.showError(it?.message)
            mView?.unloading()
        })
    }

    /**
     * The result goes to the same success callback as adding by uid.
     */
    override fun scanAddFriend(friendUrl: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.leServices.openNfcOrScanAddFriend(friendUrl)
                .compose(applyNetworkSchedulersF()), {
            mView?.onAddFriendSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun removeBlack(frienduid: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.leServices.removeBlack(frienduid)
                .compose(applyNetworkSchedulersF()), {
            mView?.onRemoveBlackSuccess(frienduid)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

}
