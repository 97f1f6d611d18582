/*
 * Data class of four mutable fields; check can be reassigned without copying.
 */
package com.zennorel.lemapay.ui.me.model

data class DockShowModel(var name:String,
                         var check:Boolean,
                         var status:Int,
                         var typearry:Int)
