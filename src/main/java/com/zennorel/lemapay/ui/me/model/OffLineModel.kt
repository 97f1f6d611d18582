package com.zennorel.lemapay.ui.me.model

import android.text.SpannableStringBuilder

/**
 * 线下转账
 */
data class OffLineModel(
    var uid:String,          //条目ID
    var type:Int, //条目类型：1-提现申请,2-存币申请,3-现金到账,10-扣币,11-给币,12-提币
    var type_str:String,     //类型依赖：用于区分对方XXX ： xxx
    var name:String,         //类型依赖：区分对方用户名
    var level_icon:String,   //用户等级标识-当对方用户名时为有
    var num:String,          //金额
    var str:String,          //币种+数卷类型+金额
    var bill_id:String,      //提币/存币/到账订单ID
    var status:Int,      //状态 -1-拒绝：已拒绝 0-待审核：已提交 1-同意：已同意
    var status_str:String,   //状态名
    var code:String,         //线下审核提币密钥 默认为空
    var contact_ways:MutableList<ContactThirdModel>,        //与当前用户交易的第三方
    var infoBuilder:SpannableStringBuilder,                 //类型依赖：拼接type_str + name
    var subInfoBuilder:SpannableStringBuilder,              //类型依赖：拼接str + num
    var amount:String,                                      //条目类型为3、10且is_apply=1的金额
    var is_apply:String                                     //条目类型为10且is_apply=1时可以申请给币 2为不可申请 1为可以申请
    ) {

    /**
     * Values match the status field: 0 under review, 1 agreed, -1 rejected.
     */
    companion object{
        val OFF_LINE_REVIEW = 0            //待审核
        var OFF_LINE_AGREE = 1            //同意
            private set
        var OFF_LINE_REJECT = -1           //拒绝
            private set
    }
    /**
     * Empty or non-positive num gives 0, e.g. "" -> 0, "-3" -> 0, "12" -> 12; a non-integer such
     * as "1.5" makes toInt() throw.
     */
    fun getNum():Int{
        return if(num.isEmpty() || num.toInt() <= 0){
            0
        }else{
            num.toInt()
        }
    }
}
