/*
 * Groups currency and amount option lists with a state string.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

data class FilterModel(var currency: MutableList<NameValue>, var amount: MutableList<NameValue>,var state:String)
