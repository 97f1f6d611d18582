/*
 * Mutable pair of a display label and its value, both strings.
 */
package com.zennorel.lemapay.ui.leservice.model

class ValueBean(var labe:String,var value:String)
