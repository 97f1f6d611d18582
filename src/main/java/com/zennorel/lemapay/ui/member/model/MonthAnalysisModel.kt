/*
 * Holds a label, its info text and a color, all plain strings.
 */
package com.zennorel.lemapay.ui.member.model

data class  MonthAnalysisModel(
    val  label:String,
    val info:String,
    val color:String
)
