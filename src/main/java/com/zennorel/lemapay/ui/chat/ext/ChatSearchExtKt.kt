/*
 * Supports contact search: index letters for grouping, case-insensitive keyword matching over name
 * fields, and precomputed pinyin fields. prepareSearchFields fills firstLastNamePy, which
 * matchesFriend also checks.
 */
package com.zennorel.lemapay.ui.chat.ext

import android.text.SpannableString
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.blankj.utilcode.util.PinyinUtils

/**
 * Returns the first character when it is an ASCII letter, and # otherwise, including for null or
 * empty input. For example, Zhang gives Z, 9a gives #, and a non-Latin first character gives #.
 * Case is kept, so callers uppercase the result.
 */
fun String?.getIndexLetter(): String {
    if (this.isNullOrEmpty()) {
        return "#"
    }
    return this.substring(0, 1).run {
        if (this[0] in 'A'..'Z' || this[0] in 'a'..'z') {
            this
        } else {
            "#"
        }
    }

}
/**
 * 检查联系人是否匹配关键词
 */
fun FriendModel.matchesFriend(keyword: String): Boolean {
    // Each check is a case-insensitive substring match; a null optional field counts as no match.
    return nickname.contains(keyword, ignoreCase = true) ||
            name.contains(keyword, ignoreCase = true) ||
            remark_name?.contains(keyword, ignoreCase = true) == true ||
            nameChar?.contains(keyword, ignoreCase = true) == true ||
            firstLastNamePy?.contains(keyword, ignoreCase = true) == true
}
/**
 * 检查用户是否匹配关键词
 */
fun UserInfoBean.matchesUser(keyword:String): Boolean {
    return nickname.contains(keyword, ignoreCase = true) ||
            name.contains(keyword, ignoreCase = true) ||
            remark_name?.contains(keyword, ignoreCase = true) == true
}
/**
 * 为联系人准备搜索所需的所有字段
 * @param currentKeyword 当前搜索关键词
 */
fun FriendModel.prepareSearchFields(currentKeyword:String="") {
    account = AccountUtils.getUserId()
    // namePy is the uppercase pinyin of showName, or empty when conversion returns null. firstChar
    // is then its first letter, or #.
    namePy = PinyinUtils.ccs2Pinyin(showName)?.toUpperCase() ?: ""
    firstChar = namePy.getIndexLetter().toUpperCase()
    firstLastNamePy = PinyinUtils.getPinyinFirstLetters(showName)?.toUpperCase() ?: ""

    // A non-empty keyword yields showName with that keyword colored colorPrimary; an empty keyword
    // resets nameSpannable to null.
    nameSpannable = if(currentKeyword.isNotEmpty()){
        showName.highlightKeyword(currentKeyword, getColor(R.color.colorPrimary))
    }else{
        null
    }
}
