/*
 * Loads a chat queue's details and passes them to the view. searchQueue sends queue types 3 and 1
 * to the group path and all other types to the single-queue path. The group path first emits the
 * stored group detail. It then fetches from the server, merges changed fields into the
 * recent-message record and stores the group detail. If that chain errors, it refetches group and
 * queue info and stores both. loadGroupDetail separately marks a queue's recent message as read
 * before handing it to the view.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import android.text.TextUtils
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.ext.searchRecentMessageExt
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ChatDetailContract
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.util.FileUtils
import com.blankj.utilcode.util.LogUtils

class ChatDetailPresenterImpl : BaseMvpBridgePresenterImpl<ChatDetailContract.View>(), ChatDetailContract.Presenter {

    companion object

    private val recentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()

    private val groupDetailDao = AwesomeDataBase.getInstance(UIUtil.getContext()).groupDetailDao()

    // Gives the create-queue handlers access to the view
    internal val currentView: ChatDetailContract.View?
        get() = mView

    /**
     * Can call getGroupDetailSuccess twice, once from the stored row and once from the server or
     * fallback chain, because the two run as independent subscriptions.
     */
    private fun getGroupDetail(queueId: String) {


        getGroupDetailForDb(queueId)
        // Captured by both lambdas and set before onNext reads it. If several members are master,
        // the last one in the list wins; for example, with A and B both master, adminId becomes
        // B's uid.
        var adminId = ""

        val observableSingle = recentMessageDao.searchRecentMessageExt(queueId, true)
                .map { recent ->
                    LogUtils.d("chatDetail", "getGroupDetail map")
                    // A blocking execute() call inside map, so the request runs on whatever
                    // scheduler applyNetworkSchedulersS assigns to the upstream.
                    ApiManager.leServices.getGroupDetailCall(queueId).execute().body()!!.data
                            .apply {
                                //用接口返回头像数据 更新db数据
                                var isUpdateDb = false
                                // Only non-empty server values overwrite local avatar, color and
                                // title, while member_count is copied whenever it differs, even if
                                // the server value is zero.
                                if (this.avatar.isNotEmpty() && recent.avatar != this.avatar) {
                                    recent.avatar = this.avatar
                                    isUpdateDb = true
                                }
                                if (TextUtils.isEmpty(this.color).not() && recent.color != this.color) {
                                    recent.color = this.color
                                    isUpdateDb = true
                                }
                                if (recent.nickname != this.title && this.title.isNotEmpty()) {
                                    recent.nickname = this.title
                                    isUpdateDb = true
                                }
                                if (recent.member_count != this.total) {
                                    //用接口返回成员数量             本地存储的成员数量
                                    recent.member_count = this.total
                                    isUpdateDb = true
                                }
                                // The cache and database are written only when at least one field
                                // changed.
                                if (isUpdateDb) {
                                    RecentMessageHelper.getInstance().cacheRecentMessage(recent)
                                    //更新 数据库
                                    RecentMessageHelper.getInstance().updateDb(recent)

                                }

                                // account and the serialized full list are set before the insert,
                                // so the stored row keeps every member, hidden ones included.
                                user_list?.let { list ->
                                    list.forEach { friend -> if (friend.isMaster) adminId = friend.uid }
                                    this.account = AccountUtils.getUserId()
                                    this.user_list_byte = FileUtils.serialize(user_list)
                                }
                                groupDetailDao.insert(this)
                                //只返回展示的列表
                                user_list?.iterator()?.let { iterator ->
                                    while (iterator.hasNext()) {
                                        if (!iterator.next().isShow) {
                                            iterator.remove()
                                        }
                                    }
                                }
                            }
                }
                .onErrorReturn {  //根据接口返回 数据 更新db
                    // Reached on any upstream error, including a failed local lookup or a failed
                    // request inside map. It rebuilds both the group detail and the recent message
                    // from the server.
                    LogUtils.e("chatDetail", "getGroupDetail 失败, 从网络拿数据====")

                    //从服务器获取群聊信息并插入数据库
                    val groupChatDetailModel = ApiManager.leServices.getGroupDetailCall(queueId).execute().body()!!.data

                    // Takes the first queue-info entry as the queue's recent message.
                    val recentMessage = ApiManager.leServices.getQueueInfosCall(queueId).execute().body()!!.data[0].transferRecentMessage()
                    groupChatDetailModel.user_list?.let { list ->
                        list.forEach { friend -> if (friend.isMaster) adminId = friend.uid }
                        groupChatDetailModel.account = AccountUtils.getUserId()
                        groupChatDetailModel.user_list_byte = FileUtils.serialize(groupChatDetailModel.user_list)
                    }
                    groupDetailDao.insert(groupChatDetailModel)
                    // The same visibility filter as the main path, applied after the full list is
                    // stored.
                    groupChatDetailModel.user_list?.removeAll { friend -> !friend.isShow }
                    recentMessageDao.insert(recentMessage)
                    RecentMessageHelper.getInstance().cacheRecentMessage(recentMessage)

                    return@onErrorReturn groupChatDetailModel
                }
                .compose(applyNetworkSchedulersS())
        bridgeSubscribe(observableSingle, onNext = {
            mView?.getGroupDetailSuccess(it, adminId)
        }, onError = {
            mView?.getGroupChatDetailFail()
        })

    }

    /**
     * Emits whatever was last stored for this queue. A missing row or other error is only logged,
     * and the view is not notified.
     */
    private fun getGroupDetailForDb(queueId: String) {
        var adminId = ""
        val observeSingle = groupDetailDao.search(queueId).map { it ->
            val user_list = FileUtils.deserialize(it.user_list_byte) as MutableList<FriendModel>?
            it.user_list = user_list
            // The list sent to the view here is the stored one, so it still includes members whose
            // isShow is false.
            it.user_list?.forEach { friend -> if (friend.isMaster) adminId = friend.uid }
            LogUtils.d("chatDetail", "从群聊 数据库查数据 成员数量=" + user_list + ",  admin_id=" + adminId)
            return@map it
        }.compose(applyNetworkSchedulersS())
        bridgeSubscribe(observeSingle, onNext = {
            mView?.getGroupDetailSuccess(it, adminId)
        }, onError = {
            LogUtils.d("chatDetail", "从群聊 数据库查数据 没有数据哈")
        })
    }


    /**
     * Handles only friend-type queues. The view gets every member that isOwner rejects, and
     * isNotFriend is called once for each such member when isFriendStatus is false.
     */
    private fun getQueueDetail(queueId: String) {

        val observe = ApiManager.leServices.getQueueInfos(queueId, 1)
                .map { it.data.first() }
                .compose(applyComputeSchedulers())
        bridgeSubscribe(observe, onNext = { model ->
            if (model.isFriendType)
                model.user_list.forEach {
                    if(!AccountUtils.isOwner(it.uid)) {
                        mView?.onGetFriendDetailSuccess(it)
                        if (!model.isFriendStatus)
                            mView?.isNotFriend()
                    }
                }
        }, onError = {

           it.printStackTrace()
        })

    }

    /**
     * Registered through addSubscription directly, not bridgeSubscribe. On error it only logs.
     */
    override fun loadGroupDetail(queueId: String) {

        val disposable = recentMessageDao.searchRecentMessageExt(queueId, true).map {
            // read_status is reset on the emitted object and broadcast through
            // notifyRecentMessageOut; no database write happens here.
            it.read_status = 0
            RecentMessageHelper.getInstance().notifyRecentMessageOut(it)
            return@map it
        }.compose(applyNetworkSchedulersS()).subscribe({
            mView?.getRecentMessageByQueueIdSuccess(it)
        }, {
            LogUtils.d("devuser", "getRecentMessageByQueueId false")
        })

        addSubscription(disposable)
    }

    override fun searchQueue(queue: QueueSearchType) {

        when (queue.queueType) {
            // For example, a queue of type 2 falls to else and goes through getQueueDetail.
            3, 1 -> {
                getGroupDetail(queue.queueId)
            }
            else -> {
                getQueueDetail(queue.queueId)
            }
        }
    }

}
