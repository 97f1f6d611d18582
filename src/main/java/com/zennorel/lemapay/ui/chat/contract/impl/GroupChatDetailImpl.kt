/*
 * Presenter for a group chat's detail screen. Each method starts one server call through
 * ApiManager.leServices or one local database query, and reports the result to the attached view.
 * Group details come from an optional database read plus a network fetch. The network fetch
 * serializes the member list into bytes, which the database read later turns back into a list.
 * Quitting and mute changes update the local recent-message records inside the stream, before the
 * view is told of success.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.contract.GroupChatDetailContract
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.ext.searchRecentMessageExt
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.util.FileUtils
import com.blankj.utilcode.util.LogUtils

class GroupChatDetailImpl : BaseMvpBridgePresenterImpl<GroupChatDetailContract.View>(), GroupChatDetailContract.Presenter {

    private val recentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()

    private val groupDetailDao = AwesomeDataBase.getInstance(UIUtil.getContext()).groupDetailDao()

    /**
     * With fromDb true, the database copy is requested first, so getGroupChatDetailSuccess may
     * fire twice: once with cached data and once with server data. Loading is shown once, but each
     * result calls unloading.
     */
    override fun getGroupChatDetail(queue_id: String, fromDb: Boolean) {
        mView?.loading()
        if (fromDb) {
            getGroupDetailForDb(queue_id)
        }
        val observable = ApiManager.leServices.getGroupDetail(queue_id)
            .map {
                // Stamps the current user's id on the detail and serializes user_list into
                // user_list_byte for getGroupDetailForDb to rebuild. Each member is also put into
                // UserInfoCache, keyed by uid.
                it.data.account = AccountUtils.getUserId()
                it.data.user_list_byte = FileUtils.serialize(it.data.user_list)
                it.data.user_list?.forEach { item ->
                    UserInfoCache.getInstance().putUserInfo(item.uid, UserInfoBean(item.uid, item.avatar, item.nickname, item.is_online, item.last_seen, item.remark_name, item.name))
                }
                it
            }.compose(applyNetworkSchedulersF())
        bridgeSubscribe(observable, {
            mView?.unloading()
            // A response with code -2 means the user is not in the group. The view is told, and
            // the local detail record is deleted.
            if (it.code == -2) {
                mView?.showError(R.string.chat_not_in_group_chat.getStringResource(mView?.context!!))
                mView?.onNoPermission()
                groupDetailDao.delete(it.data)
            } else {
                mView?.getGroupChatDetailSuccess(it.data)
            }

        }, {
            mView?.unloading()
            // The error path checks the same -2 code but leaves the database untouched. Either way
            // the error layout is shown.
            if (it.code == -2) {
                mView?.showError(R.string.chat_not_in_group_chat.getStringResource(mView?.context!!))
                mView?.onNoPermission()
            } else {
                mView?.showError(it.message)
            }
            mView?.showErrorLayout()
        })

    }

    /**
     * 群邀请成员
     */
    override fun inviteMembers(queue_id: String, user_ids: String) {
        val observable = ApiManager.leServices.getGroupInvite(user_ids, queue_id).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getGroupInviteSuccess()
        }, {
            mView?.showError(it.message)
            mView?.showErrorLayout()
        })
    }

    /**
     * 查询群聊免打扰状态
     */
    override fun kickMember(queue_id: String) {
        // Despite the method's name, this reads the mute state from the recent-message record for
        // queue_id and passes isMute to the view. Failures are only printed. The disposable goes
        // through addSubscription, so it is tracked with the presenter's other subscriptions.
        val disposable = recentMessageDao.searchRecentMessageExt(queue_id, true)
            .compose(applyNetworkSchedulersS())
            .subscribe({
                mView?.getAvoidanceSuccess(it!!.isMute)
            }, {
                it.printStackTrace()
            })
        addSubscription(disposable)
    }

    /**
     * 退出群并转让群主
     */
    override fun setQueueSetting(new_master_id: String, queue_id: String) {
        mView?.loading()
        // Quits queue_id and hands ownership to new_master_id. The local recent-message entry is
        // deleted inside map once the server answers, so the view hears of success only after that
        // delete.
        val observable = ApiManager.leServices.getGroupQuitAndTransfer(queue_id, new_master_id).map {
            RecentMessageHelper.getInstance().deleteRecentMessage(queue_id)
        }.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getGroupQuitAndTransferSuccess()
            mView?.unloading()
        }, {
            mView?.unloading()
            mView?.showError(it.message)
            mView?.showErrorLayout()
        })
    }

    /**
     * 踢出成员
     */
    override fun transferGroup(user_ids: String, queue_id: String) {
        // Despite the method's name, this kicks user_ids from queue_id. A failure shows a message
        // but not the error layout.
        val observable = ApiManager.leServices.getGroupKick(user_ids, queue_id).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getGroupKickSuccess()
        }, {
            mView?.showError(it.message)
        })
    }

    /**
     * 退出群
     */
    override fun quitGroup(queue_id: String) {
        mView?.loading()
        val observable = ApiManager.leServices.getGroupQuit(queue_id).map {
            RecentMessageHelper.getInstance().deleteRecentMessage(queue_id)
        }.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getGroupQuitSuccess()
            mView?.unloading()
        }, {
            mView?.unloading()
            mView?.showError(it.message)
            mView?.showErrorLayout()
        })
    }

    /**
     * 设置群聊免打扰
     */
    override fun setGroupAvoidance(queue_id: String, avoid: Boolean) {
        // Sends "1" or "0" and mirrors it locally as mute 1 or 0. The local update runs only when
        // the request emits, so a failed call leaves the stored state unchanged.
        val observable = ApiManager.leServices.queueSetting(queue_id, if (avoid) "1" else "0").map {
            RecentMessageHelper.getInstance().updateMuteState(queue_id, if (avoid) 1 else 0)
            it
        }.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.onQueueSettingSuccess(avoid)
        }, {
            mView?.onQueueSettingFail()
            mView?.showError(it.message)
            mView?.showErrorLayout()
        })
    }

    private fun getGroupDetailForDb(queue_id: String) {
        val observable = groupDetailDao.search(queue_id)
            .map {
                // Rebuilds user_list from the bytes written by the network path.
                it.user_list = FileUtils.deserialize(it.user_list_byte) as MutableList<FriendModel>?
                LogUtils.d("chatDetail", "从群聊 数据库查数据 成员数量=${it.user_list}")
                it
            }
            .compose(applyNetworkSchedulersS())
        bridgeSubscribe(observable, { groupDetailModel ->
            mView?.unloading()
            mView?.getGroupChatDetailSuccess(groupDetailModel)
        }, {
            // A missing record is only logged; the network result then clears loading.
            LogUtils.d("chatDetail", "从群聊 数据库查数据 没有数据哈")
        })
    }
}
