package com.zennorel.lemapay.ui.me.model

/**
 * @desc : 3个类型的实体
 */

class BillTypeModel (
    var filtrate: MutableList<BillSortModel>,
    var catalog: MutableList<BillSortModel>,
    var state: String
)
