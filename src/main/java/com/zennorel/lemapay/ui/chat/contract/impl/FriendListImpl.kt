/*
 * Loads people for a chat screen from the friend cache, the friend list endpoint, a stored or
 * fetched group detail and the group operator list. It drops anyone whose uid appears in
 * filterUids and hands the rest to the view, grouped by the first character of the name. Each
 * loader stores its filtered result in friendList, and loadFriendsByGroup searches only that list
 * in memory. So a keyword search sees whatever the last finished loader produced. All loaders
 * except getGroupDetailForDb end in mapFriendList, which sorts, groups, applies schedulers and
 * calls unloading on both success and error.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import android.text.TextUtils

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.dao.FriendDao
import com.zennorel.lemapay.common.database.dao.GroupDetailDao
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendListContract
import com.zennorel.lemapay.ui.chat.ext.matchesFriend
import com.zennorel.lemapay.ui.chat.ext.prepareSearchFields
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.utils.FriendCache
import com.zennorel.lemapay.util.FileUtils
import com.blankj.utilcode.util.LogUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class FriendListImpl : BaseMvpBridgePresenterImpl<FriendListContract.View>(), FriendListContract.Presenter {

    /**
     * friendDao is rewritten from server friend results; groupDetailDao stores group details with
     * their member list serialized to bytes.
     */
    private val friendDao: FriendDao = AwesomeDataBase.getInstance(UIUtil.getContext()).friendDao
    private val groupDetailDao: GroupDetailDao = AwesomeDataBase.getInstance(UIUtil.getContext()).groupDetailDao()

    /**
     * Last filtered list from any loader; it is the only source that keyword searches filter.
     */
    private var friendList: List<FriendModel> = emptyList()

    /* True when uid occurs in filterUids as a whole entry, not as part of a longer uid */
    private fun containsUid(filterUids: String, uid: String): Boolean =
        Regex("(?<![A-Za-z0-9])" + Regex.escape(uid) + "(?![A-Za-z0-9])").containsMatchIn(filterUids)

    /**
     * Reads friends from FriendCache without touching the network, keeps only those with isFriend
     * set and not in filterUids, and shows them grouped.
     */
    private fun getFriendListCache(filterUids: String) {
        FriendCache.getInstance().searchFriends()
            .flatMap { Flowable.fromIterable<FriendModel>(it) }
            .filter { friendModel ->
                friendModel.isFriend && (filterUids.isEmpty() || !containsUid(filterUids, friendModel.uid))
            }
            .toList()
            .map { values ->
                this.friendList = values
                // Stored as a side effect before grouping, so a later keyword search works on this
                // list.
                return@map values
            }
            .toFlowable()
            .mapFriendList()
    }

    /**
     * Fetches the full friend list and replaces the local database and cache with it before
     * showing the filtered friends.
     */
    private fun loadFriendListFromServer(filterUids: String) {
        ApiManager.leServices.getFriendList()
            .flatMap { listBeanResultBean: ResultBean<MutableList<FriendModel>> ->
                friendDao.deleteAll()
                // The database and cache are emptied before any new friend is written, so entries
                // from earlier loads do not survive this response.
                FriendCache.getInstance().clear()
                Flowable.fromIterable(listBeanResultBean.data)
            }
            .filter { friendModel: FriendModel ->
                friendModel.prepareSearchFields()
                // These writes run inside filter, so every returned model is stored, including
                // non-friends and filtered uids; only the returned boolean decides what reaches
                // the view.
                friendDao.insert(friendModel)
                FriendCache.getInstance().put(friendModel.uid, friendModel)
                // The uid must match a whole entry: with filterUids "12,345", uid "345" is dropped
                // but "34" is kept, because the following "5" blocks the match.
                friendModel.isFriend && (filterUids.isEmpty() || !containsUid(filterUids, friendModel.uid))
            }
            .toList()
            .map { values: List<FriendModel> ->
                this.friendList = values
                return@map values
            }
            .toFlowable()
            .mapFriendList()
    }

    /**
     * Shows the group members saved by an earlier searchFriends call, so the list can appear
     * before the server answers.
     */
    private fun getGroupDetailForDb(queueId: String, filterUids: String) {
        groupDetailDao.search(queueId)
            .map { chatDatailModel: GroupChatDetailModel ->
                val values: ArrayList<FriendModel> = ArrayList()
                // Reverses the serialize done before insert in searchFriends; user_list itself is
                // not what the stored row holds.
                chatDatailModel.user_list = FileUtils.deserialize(chatDatailModel.user_list_byte) as MutableList<FriendModel>?
                LogUtils.d("chatDetail", "从群聊 数据库查数据 成员数量=" + chatDatailModel.user_list)
                chatDatailModel.user_list?.forEach { friendModel: FriendModel ->
                    friendModel.prepareSearchFields()
                    // This path also requires isShow, which the server path in searchFriends does
                    // not check.
                    if (friendModel.isShow && (filterUids.isEmpty() || !containsUid(filterUids, friendModel.uid))) {
                        values.add(friendModel)
                    }
                }
                this.friendList = values
                return@map values.toList()
            }
            .map { values: List<FriendModel> ->
                val friendGroups: LinkedHashMap<String, MutableList<FriendModel>> = LinkedHashMap()
                // Same grouping as mapFriendList, kept inline because this chain uses
                // applyNetworkSchedulersS instead.
                values.sorted().forEach { friend: FriendModel ->
                    if (friendGroups[friend.firstCharName] == null) {
                        friendGroups[friend.firstCharName] = arrayListOf()
                    }
                    friendGroups[friend.firstCharName]!!.add(friend)
                }
                return@map friendGroups
            }
            .compose(applyNetworkSchedulersS())
            .bridgeSubscribe({
                // Errors on this path are only printed; the view gets no showError and no
                // unloading call.
                mView?.showFriendGroups(it)
                mView?.unloading()
            }, { exception ->
                exception.printStackTrace()
            })
    }

    /* Groups the friends by the first character of their name and hands the groups to the view */
    private fun Flowable<List<FriendModel>>.mapFriendList(
        isSearch: Boolean = false,
        keyWords: String = ""
    ) {
        // Sorts by FriendModel's own ordering, then buckets by firstCharName. LinkedHashMap keeps
        // groups in the order they first appear. For example, Amy, Ann and Bob give {A: [Amy,
        // Ann], B: [Bob]}.
        this.map { values: List<FriendModel> ->
            val friendGroups: LinkedHashMap<String, MutableList<FriendModel>> = LinkedHashMap()
            values.sorted().forEach { friend: FriendModel ->
                if (friendGroups[friend.firstCharName] == null) {
                    friendGroups[friend.firstCharName] = arrayListOf()
                }
                friendGroups[friend.firstCharName]!!.add(friend)
            }
            return@map friendGroups
        }
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                if (isSearch) {
                    // A search with an empty keyword and no matches shows nothing, but unloading
                    // still runs below.
                    if (!TextUtils.isEmpty(keyWords) || it.size != 0) mView?.showFilteredFriendGroups(
                        it,
                        keyWords
                    )
                } else {
                    mView?.showFriendGroups(it)
                }
                mView?.unloading()
            }, {
                // Any failure upstream, including DAO or network errors, ends here, and the
                // loading state is cleared.
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    override fun searchFriends(queueId: String, filterUids: String) {
        mView?.loading()
        // The stored copy and the server request run independently, and each calls
        // showFriendGroups, so the view may update twice.
        getGroupDetailForDb(queueId, filterUids)
        ApiManager.leServices.getGroupDetail(queueId)
            .map { groupChatDetailModelResultBean: ResultBean<GroupChatDetailModel> ->
                val groupChatDetailModel: GroupChatDetailModel = groupChatDetailModelResultBean.data
                // Tags the row with the current user id before it is stored.
                groupChatDetailModel.account=AccountUtils.getUserId()
                // user_list is saved as bytes so getGroupDetailForDb can rebuild it on the next
                // call.
                groupChatDetailModel.user_list_byte = FileUtils.serialize(groupChatDetailModel.user_list)

                groupDetailDao.insert(groupChatDetailModel)

                val values: ArrayList<FriendModel> = ArrayList()
                groupChatDetailModel.user_list?.forEach { friendModel: FriendModel ->
                    friendModel.prepareSearchFields()
                    // Only filterUids applies here; members are not checked for isShow or
                    // isFriend.
                    if (filterUids.isEmpty() || !containsUid(filterUids, friendModel.uid)) {
                        values.add(friendModel)
                    }
                }
                this.friendList = values
                return@map values.toList()
            }
            .mapFriendList()
    }

    override fun loadFriendsByGroup(keyword: String) {
        // Searches only the in-memory friendList; if no loader has finished yet, the result is
        // empty.
        Flowable.fromIterable(this.friendList)
            .filter { friendModel: FriendModel ->
                friendModel.prepareSearchFields(keyword)
                friendModel.matchesFriend(keyword)
            }
            .toList()
            .toFlowable()
            .mapFriendList(isSearch = true, keyWords = keyword)
    }

    override fun deleteFriendGroup(filterUids: String) {
        // Cached friends are shown first, then the server list replaces them. friendList ends as
        // whichever result was stored last.
        getFriendListCache(filterUids)
        loadFriendListFromServer(filterUids)
    }

    override fun renameFriendGroup(queueId: String, filterUids: String) {
        mView?.loading()
        // Shows the group's operator list filtered by filterUids.
        ApiManager.leServices.getGroupOperatorList(queueId)
            .map { groupChatDetailModelResultBean: ResultBean<BaseListBean<FriendModel>> ->
                val values: ArrayList<FriendModel> = ArrayList()
                // A missing body or list yields an empty result, which still replaces friendList
                // and is shown as no groups.
                if (groupChatDetailModelResultBean.data != null && groupChatDetailModelResultBean.data!!.list != null) {
                    groupChatDetailModelResultBean.data!!.list.forEach { friendModel: FriendModel ->
                        friendModel.prepareSearchFields()
                        if (filterUids.isEmpty() || !containsUid(filterUids, friendModel.uid)) {
                            values.add(friendModel)
                        }
                    }
                }
                this.friendList = values
                return@map values.toList()
            }
            .toFlowable(BackpressureStrategy.BUFFER)
            .mapFriendList()
    }
}
