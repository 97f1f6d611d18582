/*
 * Recharge result event holding a status and card number, sent through the default EventBus.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

import org.greenrobot.eventbus.EventBus

class RechargeCardSuccessEvent(val status:Int,val cardNo:String) {

    fun isSuccess():Boolean{
        // Only status 1 counts as success.
        return status==1
    }

    companion object {
        fun post(status:Int,cardNo:String){
            EventBus.getDefault().post(RechargeCardSuccessEvent(status,cardNo))
        }

    }



}
