/*
 * Holds date parts and joins them, with one space before hour and minute.
 */
package com.zennorel.lemapay.ui.me.weight

class SelectDateModel(var year: String, var month: String, var day: String, var hour: String? ="", var minute:String? ="") {

    fun toDateString():String{
        return  "${year}${month}${day} ${hour}${minute}"
    }
}
