package com.zennorel.lemapay.ui.me.model

//调额对话框数据类
//hashMap: 下方列表的数据类
data class AjustmentBean (
    var moneytext:String,
    var title:String,
    var hashMap:MutableList<AjustmentModel> = mutableListOf()
)
