/*
 * Holds one month's income and outgoing figures with two time strings.
 */
package com.zennorel.lemapay.ui.me.model

data class CountMonth(
    var month: String,
    //月收入
    var income: String,
    var out: String,
    var addtime1:String,
    var addtime2:String

)
