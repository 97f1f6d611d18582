package com.zennorel.lemapay.ui.me.model

//标题+info 数据类
data class AjustmentModel(
    var title:String,
    var info:String,
    var showLine:Boolean = false,
    var showArrow:Boolean = false,
    var textColor:Int = 0,
    var textInfoColor:Int = 0
)
