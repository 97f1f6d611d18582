/*
 * Shows the group list cache-first. getGroupList replays any list held in CommonCache under
 * "group_list_cache_key", then fetches the list of the given type from the server, shows it and
 * overwrites that cache entry. searchGroups filters only the cached list locally, so it does
 * nothing until a fetch has filled the cache. Both paths deliver through showGroupList.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ChatGroupContract
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.utils.CommonCache
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Flowable

class ChatGroupPresenterImpl : BaseMvpBridgePresenterImpl<ChatGroupContract.View>(), ChatGroupContract.Presenter {

    override fun getGroupList(type: String) {
        this.mView?.loading()
        // A cached list, if present, is shown while the request runs; unloading is called again
        // when the server answers.
        getGroupFromCache()

        ApiManager.leServices.getSessionList(type)
                .compose(applyNetworkSchedulersS())
                .bridgeSubscribe({
                    mView?.showGroupList(it.data)
                    CommonCache.getInstance().put("group_list_cache_key", it.data)
                    mView?.unloading()
                }, {
                    mView?.unloading()
                    mView?.showError(it.message)
                    it.printStackTrace()
                })
    }

    private fun getGroupFromCache() {
        CommonCache.getInstance().get("group_list_cache_key")?.apply {
            // The cast relies on getGroupList being the only writer of this key, and it always
            // stores a List<QueueInfoModel>.
            this as List<QueueInfoModel>
            Flowable.just(this)
                    .compose(applyNetworkSchedulersF())
                    .bridgeSubscribe({ queueInfoModels: List<QueueInfoModel> ->
                        LogUtils.d("sample_dev", "缓存群聊数据 数量=${queueInfoModels.size}")
                        mView?.showGroupList(queueInfoModels)
                        mView?.unloading()
                    }, {
                        mView?.unloading()
                        it.printStackTrace()
                    })
        }
    }

    override fun searchGroups(key: String) {
        val list = CommonCache.getInstance().get("group_list_cache_key") as List<QueueInfoModel>?
        list?.apply {
            Flowable.fromIterable(this)
                    .filter { key.isEmpty() || it.title.contains(key) }
                    .map {
                        // The cached objects are changed in place, so the span is rebuilt on every
                        // search and reset to null for an empty key; without the reset, a previous
                        // search's highlight would stay on the full list.
                        it.titleSpannableString = if (key.isNotEmpty()) it.groupTile.highlightKeyword(key, getColor(R.color.colorPrimary)
                                ) else null
                        it
                    }
                    .toList()
                    .compose(applyNetworkSchedulersS())
                    .bridgeSubscribe({
                        mView?.showGroupList(it)
                    }, {
                        mView?.showError(it.message)
                        it.printStackTrace()
                    })
        }
    }
}
