/*
 * An invite message with an Int type, whose companion codes are INVITE_PHONE 1, INVITE_EMAIL 2 and
 * INVITE_POTATO 3.
 */
package com.zennorel.lemapay.ui.me.model

/**
 * 邀请码类型
 */
data class HandoverInviteModel(
    var msg:String,
    var type:Int
){

    companion object{
        //短信的邀请码
        val INVITE_PHONE = 1

        //邮箱的邀请码
        val INVITE_EMAIL = 2

        //Potato的邀请码
        val INVITE_POTATO = 3



    }
}
