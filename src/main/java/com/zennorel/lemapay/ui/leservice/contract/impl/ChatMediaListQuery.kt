/*
 * Maps a String to the MessageBean list that MessageHelper.INSTANCE.queryChatMediaList returns for
 * it, for use as an RxJava Function.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Function

internal object ChatMediaListQuery : Function<String, List<MessageBean>> {

    override fun apply(t: String) = MessageHelper.INSTANCE.queryChatMediaList(t)
}
