/*
 * One row of the country/area code list. Its type, one of the three constants below, is returned
 * as the item type so a multi-type adapter can choose the row layout.
 */
package com.zennorel.lemapay.ui.splash.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 国家/地区 数据
 */
class AreaCodeBean(
    type: Int,
    country: String,
    code: String,
    indexString: String,
) : MultiItemEntity {
    var type: Int = type
    var country: String = country
    var code: String = code
    var indexString: String = indexString

    override fun getItemType(): Int =
        type

    companion object {
        const val TYPE_COUNTRY = 0
        const val TYPE_TITLE_BY_SORT = 1
        const val TYPE_COMMON = 2
    }
}
