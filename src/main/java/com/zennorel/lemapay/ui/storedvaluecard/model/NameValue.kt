/*
 * Pairs a display name with its string value; both are mutable.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

data class NameValue(var name:String,var value:String)
