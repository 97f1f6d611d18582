/*
 * A grade entry with a numeric type, a name and a nullable icon; its companion defines type codes
 * 1 and 2.
 */
package com.zennorel.lemapay.ui.me.model

data class GradeLevelModel(
    // 类型
    var type:Int,
    //名字
    var name:String,
    //图标
    var icon:String?
){
    companion object{
        //内部等级
        val USER_GRADE_INNER_TYPE = 1

        //外部等级
        val USER_GRADE_OUT_TYPE = 2

    }
}
