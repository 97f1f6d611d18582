/*
 * Defines the emoji screen contract: the presenter fetches emojis and the view receives the
 * resulting list.
 */
package com.zennorel.business.emoji.mvp

import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object EmojiContract {

    interface View : BaseMvpView {

        fun showEmojis(list: List<EmojiIcon>)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun getEmojiList()
    }


}
