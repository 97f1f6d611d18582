/*
 * Loads the emoji list for the view, preferring the cached map and falling back to parsing the
 * XML. Two sources are concatenated with memory first, and firstElement keeps the first map
 * emitted. The file source also stores its result in the cache. Each icon then gets its drawable,
 * and a non-empty list goes to the view.
 */
package com.zennorel.business.emoji.mvp

import com.zennorel.business.emoji.cache.EmojiCache
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.business.mvp.BaseMvpPresenterImpl

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class EmojiImpl :BaseMvpPresenterImpl<EmojiContract.View>(),EmojiContract.Presenter{

    override fun getEmojiList() {
        val file = io.reactivex.Observable.create(ObservableOnSubscribe<LinkedHashMap<String, EmojiIcon>> { e->
            e.onNext(EmojiIcon.loadEmojis(mView?.context!!))
            e.onComplete()
        }).map {
            EmojiCache.getInstance().putIcons("emoji", it)
            it
        }

        val memory = Observable.create(ObservableOnSubscribe<LinkedHashMap<String, EmojiIcon>> { e->
            val icons = EmojiCache.getInstance().getIcons("emoji")
            if (icons != null && icons.isNotEmpty()) {
                e.onNext(icons)
            }
            e.onComplete()
        })
        addSubscription(Observable.concat(memory,file)
            .compose (applyNetworkSchedulers<LinkedHashMap<String, EmojiIcon>>())
            .firstElement()
            .map {
                val list = mutableListOf<EmojiIcon>()
                for(key in it.keys){
                    val icon = it[key]
                    if(icon != null){
                        // The drawable is set on the icon objects held in the cached map, so they
                        // keep it.
                        icon.drawable= EmojiIcon.loadDrawable(mView?.context!!,icon.file)
                        list.add(icon)
                    }
                }
                list
            }.subscribe({
                // An empty list is dropped without calling the view.
                if(it.isNotEmpty()){
                    mView?.showEmojis(it)
                }
            }, {
                // Errors are only printed, and the view is not told.
                it.printStackTrace()
            }))

    }
}
