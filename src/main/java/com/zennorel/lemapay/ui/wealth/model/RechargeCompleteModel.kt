/*
 * Holds a title plus optional info text, which defaults to empty.
 */
package com.zennorel.lemapay.ui.wealth.model

class RechargeCompleteModel(var title: String, var info: String = "")
