/*
 * Builds the contact screen's three lists (recent records, friends and session groups) and filters
 * them by a search key. loadContacts first shows any cached FriendGroupWrapper. It then zips the
 * database records, the friend cache and the session list request into a new wrapper, stores it
 * under one cache key and passes it to the view. searchContacts reads only that cached wrapper, so
 * a search finds nothing until a load has filled the cache. Every result reaches the view through
 * bridgeSubscribe, and mView may be null at that point.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import android.text.SpannableStringBuilder
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ContactDisplayContract
import com.zennorel.lemapay.ui.chat.ext.matchesUser
import com.zennorel.lemapay.ui.chat.model.FriendGroupWrapper
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel
import com.zennorel.lemapay.ui.chat.utils.CommonCache
import com.zennorel.lemapay.ui.chat.utils.FriendCache
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function3

class ContactDisplayPresenterImpl : BaseMvpBridgePresenterImpl<ContactDisplayContract.View>(),
    ContactDisplayContract.Presenter {

    override fun loadContacts() {
        // The spinner is shown only when nothing is cached; otherwise cached data appears at once
        // and the spinner is skipped.
        val mCacheFriendGroups = CommonCache.getInstance().get(CACHE_FRIEND_GROUP_KEY) as FriendGroupWrapper?
        if (mCacheFriendGroups == null) mView?.loading()

        // The cached lists are shown first, and the fresh zipped result replaces them when it
        // arrives.
        getContactFromCache()

        // zip emits only after all three sources succeed. If any one fails, the error branch shows
        // its message, and the cache keeps its older wrapper.
        val single = Single.zip(
            AwesomeDataBase.getInstance(UIUtil.getContext()).queueRecordDao.getAllList(),
            FriendCache.getInstance().getAllFriends(),
            ApiManager.leServices.getSessionList("3"),
            Function3 { recordResult: MutableList<QueueRecordModel>,
                        friendResult: List<FriendModel>,
                        groupResult: ResultBean<MutableList<QueueInfoModel>> ->
                val recordList: MutableList<QueueInfoModel> = ArrayList()
                val friendList: MutableList<QueueInfoModel> = ArrayList()
                val groupList: MutableList<QueueInfoModel> = ArrayList()

                // record list: match each record against the sessions first, then against the friends
                recordResult.forEach { recordItem ->
                    for (i in 0 until groupResult.data.size) {
                        val queueItem = groupResult.data[i]
                        if (queueItem.queue_id == recordItem.queue_id) {
                            recordList.add(queueItem)
                            break
                        }
                    }
                    for (dataItem in friendResult) {
                        if (dataItem.queue_id == recordItem.queue_id) {
                            val userInfo = UserInfoBean().apply {
                                is_online = dataItem.is_online
                            }
                            // Type 2 is the value highlightMatch treats as a contact. The title
                            // falls back to nickname when name is empty.
                            val model = QueueInfoModel(
                                dataItem.queue_id,
                                2,
                                dataItem.avatar,
                                if (dataItem.name.isEmpty()) dataItem.nickname else dataItem.name,
                                dataItem.color,
                                userInfo
                            )
                            recordList.add(model)
                            break
                        }
                    }
                }

                friendResult.forEach { friendItem ->
                    val userInfo = UserInfoBean().apply {
                        is_online = friendItem.is_online
                    }
                    val model = QueueInfoModel(
                        friendItem.queue_id,
                        2,
                        friendItem.avatar,
                        if (friendItem.name.isEmpty()) friendItem.nickname else friendItem.name,
                        friendItem.color,
                        userInfo
                    )
                    friendList.add(model)
                }
                // Sessions are kept as returned, without conversion into contact models.
                groupList.addAll(groupResult.data)

                // Each list is capped at NETWORK_SEARCH_LIMIT before caching. With 35 friends,
                // only the first 20 are cached, and so only those 20 can be searched later.
                FriendGroupWrapper(
                    friendList.take(NETWORK_SEARCH_LIMIT),
                    groupList.take(NETWORK_SEARCH_LIMIT),
                    recordList.take(NETWORK_SEARCH_LIMIT)
                ).apply {
                    CommonCache.getInstance().put(CACHE_FRIEND_GROUP_KEY, this)
                }
            }
        ).compose(applyNetworkSchedulersS())
        bridgeSubscribe(single, {
            mView?.getContactSuccess(it)
            mView?.unloading()
        }, {
            mView?.unloading()
            mView?.showMessage(it.message)
        })
    }

    override fun searchContacts(key: String) {
        // An empty key restores the unfiltered lists by running a full load instead of filtering.
        if (key.isEmpty()) {
            loadContacts()
            return
        }

        (CommonCache.getInstance().get(CACHE_FRIEND_GROUP_KEY) as FriendGroupWrapper?)?.let { wrapper ->
            val flowable = Flowable.just(wrapper)
                .map {
                    // With no cached wrapper, nothing is emitted and the view keeps whatever it
                    // showed before.
                    val friendList: MutableList<QueueInfoModel> = ArrayList()
                    val groupList: MutableList<QueueInfoModel> = ArrayList()
                    // highlightMatch sets spannable fields on the list items themselves, which are
                    // the items held by the cached wrapper.
                    it.friendList.forEach { friendItem ->
                        if (friendItem.highlightMatch(key)) friendList.add(friendItem)
                    }
                    it.groupList.forEach { groupItem ->
                        if (groupItem.highlightMatch(key)) groupList.add(groupItem)
                    }
                    // The search result carries only friends and groups; recent records are
                    // dropped.
                    FriendGroupWrapper(friendList, groupList)
                }
                .compose(applyNetworkSchedulersF())
            bridgeSubscribe(flowable, {
                mView?.getContactSuccess(it, false)
            }, {
                // Search errors are only printed; the view gets no message and no unloading call.
                it.printStackTrace()
            })
        }
    }

    /**
     * Re-emits the cached wrapper through the same scheduler path as network data. Its lists were
     * already capped when cached, so take leaves them unchanged.
     */
    private fun getContactFromCache() {
        (CommonCache.getInstance().get(CACHE_FRIEND_GROUP_KEY) as FriendGroupWrapper?)?.let { wrapper ->
            val flowable = Flowable.just(wrapper)
                .map {
                    FriendGroupWrapper(
                        it.friendList.take(NETWORK_SEARCH_LIMIT),
                        it.groupList.take(NETWORK_SEARCH_LIMIT),
                        it.recordList.take(NETWORK_SEARCH_LIMIT)
                    )
                }
                .compose(applyNetworkSchedulersF())
            bridgeSubscribe(flowable, {
                mView?.getContactSuccess(it)
                mView?.unloading()
            }, {
                mView?.unloading()
                mView?.showMessage(it.message)
            })
        }
    }

    /**
     * Highlights the key in the title (and, for groups, in the matching member names)
     * and tells whether this item matches the key.
     */
    private fun QueueInfoModel.highlightMatch(key: String): Boolean {
        // Any type other than 2 or 3 falls through and never counts as a match.
        when (this.type) {
            // contact searched
            2 -> {
                // The match ignores case, so the key "an" matches the title "Anna".
                if (title.contains(key, true)) {
                    this.titleSpannableString =
                        highlightKeyword(groupTile, key, getColor(R.color.colorPrimary))
                    return true
                }
            }
            // group searched
            3 -> {
                var isSearched = false
                // The group title is highlighted even when only a member matches. The item is kept
                // if the title or any member matches.
                this.titleSpannableString =
                    highlightKeyword(groupTile, key, getColor(R.color.colorPrimary))
                if (title.contains(key, true)) {
                    isSearched = true
                }

                val sp = SpannableStringBuilder()
                var isFirst = true
                // The prefix string is added once, before the first matching member. Each matching
                // name is then highlighted and followed by a space.
                this.user_list.forEach { user ->
                    if (user.matchesUser(key)) {
                        if (isFirst) {
                            sp.append(
                                getStringResource(
                                    R.string.chat_include_search,
                                    mView?.context!!
                                )
                            )
                            isFirst = false
                        }
                        sp.append(
                            highlightKeyword(
                                user.showName,
                                key,
                                getColor(R.color.colorPrimary)
                            )
                        )
                        sp.append(" ")
                        isSearched = true
                    }
                }

                // This is assigned on every search, so a group with no matching member ends up
                // with an empty info line.
                this.infoSpannableString = sp
                return isSearched
            }
        }
        return false
    }

    companion object {
        /**
         * This is the per-list cap used both when caching and when re-emitting cached data.
         */
        private const val NETWORK_SEARCH_LIMIT = 20
        /**
         * This single key is shared by loadContacts, searchContacts and getContactFromCache.
         */
        private const val CACHE_FRIEND_GROUP_KEY = "group_friend_search_cache_key"
    }
}
