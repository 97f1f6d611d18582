package com.zennorel.lemapay.ui.me.model

import android.graphics.Bitmap

/**
 * 等级码信息模型
 */
data class GradeCodeModel(
    // 二维码图片
    var bitmap:Bitmap,
    //商户URL
    val url:String,
    //描述属性
    val subject:String,
    //Logo
    val logo:String,
    //备注

    val content:String,

    // 等级
    val code:String,

    // 等级的名字
    val name:String,)
