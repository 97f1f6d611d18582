/*
 * One third-party auth entry; isOpen is true only when open is "0".
 */
package com.zennorel.lemapay.ui.splash.model

data class ThirdDetailModel(
    val auth_type:String,
    val app_id:String,
    val open:String,
){
    val isOpen:Boolean get(){
        return open == "0"
    }
}
