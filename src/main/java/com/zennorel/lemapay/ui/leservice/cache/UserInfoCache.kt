/*
 * Keeps two in-memory LRU caches in front of the local database and the remote service: one holds
 * plain user info keyed by uid, the other holds queue-scoped role info keyed by queue id and uid.
 * Lookups check memory first, then UserInfoHelper's database, and some then make a blocking
 * Retrofit call whose results are written back to both memory and the database. prefetchUsers
 * batches every uid a message list is missing into one request, so that attachUsers or
 * attachUserRoles later find them locally when filling each message's user or user_role field.
 * Queue type 2 selects plain user info, and every other type uses role info. All callers share the
 * single instance from getInstance.
 */
package com.zennorel.lemapay.ui.leservice.cache

import android.text.TextUtils
import androidx.collection.LruCache
import com.zennorel.business.base.BaseListBean
import com.zennorel.lemapay.common.database.helper.UserInfoHelper
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean
import java.io.IOException

class UserInfoCache {
    /**
     * With the default entry size of 1, LruCache counts entries, so each cache holds up to
     * 1,048,576 items before evicting the least recently used one.
     */
    private val userInfoCache: LruCache<String, UserInfoBean> = LruCache(1024 * 1024)
    private val userRoleInfoCache: LruCache<String, UserRoleInfoBean> = LruCache(1024 * 1024)
    /**
     * Checks memory, then the database, and never touches the network, so it returns null for a
     * uid known to neither. A database hit is copied into memory so the next call skips the query.
     */
    fun getUserInfo(uid: String): UserInfoBean? {
        var userInfoBean = userInfoCache[uid]
        if (userInfoBean == null) {
            userInfoBean = UserInfoHelper.INSTANCE.queryUserInfo(uid)
            if (userInfoBean != null) {
                userInfoCache.put(uid, userInfoBean)
            }
        }
        return userInfoBean
    }

    fun getUserRoleInfo(queue_id: String, uid: String): UserRoleInfoBean? {
        // Role keys are the queue id's length, a colon, then queue id and uid, e.g. "12" + "34" gives "2:1234".
        // prefetchUsers and fetchUserRoleInfo build the same format.
        val cacheKey = "${queue_id.length}:$queue_id$uid"
        // An empty queue id or uid returns null before any lookup, so no request is ever sent with
        // a blank parameter.
        if (TextUtils.isEmpty(queue_id) || TextUtils.isEmpty(uid)) {
            return null
        }
        var userRoleInfoBean = userRoleInfoCache[cacheKey]
        if (userRoleInfoBean != null) {
            return userRoleInfoBean
        }
        // Unlike fetchUserRoleInfo, a database hit here is not put in the role cache. Only its
        // nested user goes into the user cache, under the uid stored in the role record.
        userRoleInfoBean = UserInfoHelper.INSTANCE.queryRoleUserInfo(queue_id, uid)
        if (userRoleInfoBean != null) {
            //角色的用户信息存在则需要放到用户信息缓存中
            userInfoCache.put(userRoleInfoBean.uid, userRoleInfoBean.user)
        }
        if (userRoleInfoBean == null) {
            // Falls back to the service only when memory and the database both miss. execute()
            // blocks the calling thread and can throw IOException, and Android rejects network I/O
            // on the main thread.
            val retorfit = ApiManager.leServices.userRoleSync(queue_id, uid)
            val response = retorfit.execute()
            val data = response.body()
            if (data != null) {
                // Only the first entry of the returned list is used: it is stored in memory under
                // cacheKey and saved to the database. An empty list or a null body leaves the
                // result null.
                val roleInfolistData =
                    data.data as BaseListBean<UserRoleInfoBean>
                val roleInfoList = roleInfolistData.list
                val firstRoleInfo = roleInfoList.firstOrNull()
                if (firstRoleInfo != null) {
                    userRoleInfoCache.put(cacheKey, firstRoleInfo)
                    UserInfoHelper.INSTANCE.saveRoleUser(firstRoleInfo)
                    userRoleInfoBean = firstRoleInfo
                }
            }
        }
        return userRoleInfoBean
    }

    /**
     * Collects every uid that the local lookup misses, without duplicates, from the senders, reply
     * senders and forward senders of non-deleted messages, then makes one blocking request for all
     * of them. The uids are joined with a trailing comma, so misses a, b, a give "a,b,". Reply and
     * forward senders are only checked when the message itself has a sender uid.
     */
    @Throws(IOException::class)
    fun prefetchUsers(queueType: Int, queue_id: String, messageList: List<MessageBean>) {
        val builder = StringBuffer()
        // prefetchUids keeps the same uid from being added to the request twice, and builder holds
        // the same uids as text.
        val prefetchUids = mutableListOf<String>()
        // Queue type 2 uses plain user info looked up with getUserInfo; the else branch uses role
        // info scoped to queue_id.
        if (queueType == 2) {
            messageList.forEach {
                if (!it.isDeleted()) {
                    if (!TextUtils.isEmpty(it.from_uid)) {
                        val uid = it.from_uid
                        val userInfoBean = getUserInfo(uid)
                        if (userInfoBean == null) {
                            if (!prefetchUids.contains(it.from_uid)) {
                                prefetchUids.add(uid)
                                builder.append(it.from_uid).append(",")
                            }
                        }
                        if (it.hasReply()) {
                            val uid1 = it.reply.from_uid
                            val userInfoBean = getUserInfo(uid1)
                            if (userInfoBean == null) {
                                if (!prefetchUids.contains(it.reply.from_uid)) {
                                    prefetchUids.add(uid1)
                                    builder.append(it.reply.from_uid).append(",")
                                }
                            }
                        }
                        if (it.hasForward()) {
                            val uid2 = it.forward.from_uid
                            val userInfoBean = getUserInfo(uid2)
                            if (userInfoBean == null) {
                                if (!prefetchUids.contains(it.forward.from_uid)) {
                                    prefetchUids.add(uid2)
                                    builder.append(it.forward.from_uid).append(",")
                                }
                            }
                        }
                    }
                }
            }
            if (builder.isNotEmpty()) {
                //没有命中缓存
                val retorfit =
                    ApiManager.leServices.userInfosSync(
                        builder.toString()
                    )
                val response = retorfit.execute()
                val data = response.body()
                if (data != null) {
                    // Each returned user is cached under its own uid, then all are saved to the
                    // database in one call. Uids the service omits stay absent from both stores.
                    val userListData = data.data as List<UserInfoBean>
                    if (userListData.isNotEmpty()) {
                        userListData.forEach {
                            userInfoCache.put(it.uid, it)
                        }
                        UserInfoHelper.INSTANCE.saveUserInfos(userListData)
                    }
                }
            }
        } else {
            messageList.forEach {
                if (!it.isDeleted()) {
                    if (!TextUtils.isEmpty(it.from_uid)) {
                        val uid = it.from_uid
                        // fetchUserRoleInfo checks only memory and the database, so these checks
                        // never trigger the per-uid network call that getUserRoleInfo would make.
                        val userRoleBean = fetchUserRoleInfo(queue_id, uid)
                        if (userRoleBean == null) {
                            if (!prefetchUids.contains(it.from_uid)) {
                                prefetchUids.add(uid)
                                builder.append(it.from_uid).append(",")
                            }
                        }
                        if (it.hasReply()) {
                            val uid1 = it.reply.from_uid
                            val userRoleBean = fetchUserRoleInfo(queue_id, uid1)
                            if (userRoleBean == null) {
                                if (!prefetchUids.contains(it.reply.from_uid)) {
                                    prefetchUids.add(uid1)
                                    builder.append(it.reply.from_uid).append(",")
                                }
                            }
                        }
                        if (it.hasForward()) {
                            val uid2 = it.forward.from_uid
                            val userRoleBean = fetchUserRoleInfo(queue_id, uid2)
                            if (userRoleBean == null) {
                                if (!prefetchUids.contains(it.forward.from_uid)) {
                                    prefetchUids.add(uid2)
                                    builder.append(it.forward.from_uid).append(",")
                                }
                            }
                        }
                    }
                }
            }
            if (builder.isNotEmpty()) {
                val retorfit =
                    ApiManager.leServices.userRoleSync(queue_id, builder.toString())
                val response = retorfit.execute()
                val data = response.body()
                if (data != null) {
                    val roleInfolistData =
                        data.data as BaseListBean<UserRoleInfoBean>
                    val roleInfoList = roleInfolistData.list
                    if (roleInfoList.isNotEmpty()) {
                        roleInfoList.forEach {
                            // Entries are keyed with the same length-prefixed format as
                            // getUserRoleInfo, so later role lookups for this queue hit memory.
                            userRoleInfoCache.put("${queue_id.length}:$queue_id${it.uid}", it)
                        }
                        UserInfoHelper.INSTANCE.saveRoleUsers(roleInfoList)
                    }
                }
            }
        }

    }

    /**
     * Fills user_role, or user for queue type 2, on the message, then recurses into its reply and
     * forward, which may have their own replies or forwards. Both lookups used here can make a
     * blocking request per uid on a miss; running prefetchUsers beforehand avoids this for the
     * uids it fetched.
     */
    fun attachUsers(message: MessageBean) {
        if (message.queue_type != 2) {
            message.user_role = getUserRoleInfo(message.queue_id, message.from_uid)
        } else {
            message.user = fetchUserInfo(message.from_uid)
        }
        if (message.hasReply()) {
            attachUsers(message.reply)
        }
        if (message.hasForward()) {
            attachUsers(message.forward)
        }
    }

    /**
     * A null userInfo is ignored and leaves any cached entry in place; otherwise the new value
     * replaces the old one.
     */
    fun putUserInfo(uid: String, userInfo: UserInfoBean?) {
        if (userInfo != null) {
            userInfoCache.remove(uid)
            userInfoCache.put(uid, userInfo)
        }
    }

    //只从db查询，没有就请求接口
    fun fetchUserInfo(uid: String): UserInfoBean? {
        // Follows the same memory-then-database path as getUserInfo, plus a network fallback for
        // non-empty uids. The reply body is read as a plain list, unlike the role endpoint's
        // BaseListBean.
        var userInfoBean = userInfoCache[uid]
        if (userInfoBean == null) {
            userInfoBean = UserInfoHelper.INSTANCE.queryUserInfo(uid)
            if (userInfoBean != null) {
                userInfoCache.put(uid, userInfoBean)
            } else if (uid.isNotEmpty()) {
                val retorfit =
                    ApiManager.leServices.userInfosSync(uid)
                val response = retorfit.execute()
                val data = response.body()
                if (data != null) {
                    val listData =
                        data.data as List<UserInfoBean>
                    val firstUserInfo = listData.firstOrNull()
                    if (firstUserInfo != null) {
                        // The first user returned is cached under the requested uid rather than
                        // its own uid field, and is written to the database.
                        userInfoCache.put(uid, firstUserInfo)
                        UserInfoHelper.INSTANCE.saveUserInfo(firstUserInfo)
                        userInfoBean = firstUserInfo
                    }
                }
            }
        }
        return userInfoBean
    }

    // Looks up the role info in memory, then in the database only
    fun fetchUserRoleInfo(queue_id: String, uid: String): UserRoleInfoBean? {
        val cacheKey = "${queue_id.length}:$queue_id$uid"
        // There is no empty check here, so blank ids simply miss both stores and yield null. A
        // database hit is copied into the role cache.
        var userRoleInfoBean = userRoleInfoCache[cacheKey]
        if (userRoleInfoBean == null) {
            userRoleInfoBean = UserInfoHelper.INSTANCE.queryRoleUserInfo(queue_id, uid)
            if (userRoleInfoBean != null) {
                userRoleInfoCache.put(cacheKey, userRoleInfoBean)
            }
        }

        return userRoleInfoBean
    }

    /**
     * Works like attachUsers but only on the message itself, without its reply or forward, and
     * without a network fallback, so it fills values from memory or the database only.
     */
    fun attachUserRoles(message: MessageBean) {
        if (message.queue_type != 2) {
            message.user_role = fetchUserRoleInfo(message.queue_id, message.from_uid)
        } else {
            message.user = getUserInfo(message.from_uid)
        }
    }

    companion object {
        private var instance: UserInfoCache? = null

        /**
         * Creates the shared instance lazily: a first check, a lock on the class, then a second
         * check, so two threads that both pass the first check still build only one. instance is
         * never set back to null, so the non-null assertion holds once creation has run.
         */
        fun getInstance(): UserInfoCache {
            if (instance == null) {
                synchronized(UserInfoCache::class.java) {
                    if (instance == null) {
                        instance = UserInfoCache()
                    }
                }
            }
            return instance!!
        }
    }
}
