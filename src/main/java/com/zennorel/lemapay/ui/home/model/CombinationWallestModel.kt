/*
 * Currency balance row; display_name follows defaulted parameters, so skipping those needs named
 * arguments.
 */
package com.zennorel.lemapay.ui.home.model

data class CombinationWallestModel(var currency_code: String,var name:String,var amount:String
                                   ,var check:Boolean=false,var inputMoney:Double=0.0,var display_name: String)
