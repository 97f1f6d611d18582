/*
 * Action codes for mention tags, compared as strings with the ac= value parsed in
 * AtPersonSpannableString.
 */
package com.zennorel.lemapay.ui.chat.widget

object AtPersonType {
    const val TAG = "atperson"
    const val NORMAL_PERSON = "10000"
    //人员无效
    const val UN_INVALID = "10001"
    //@人员
    const val AT_PERSON = "10002"


}
