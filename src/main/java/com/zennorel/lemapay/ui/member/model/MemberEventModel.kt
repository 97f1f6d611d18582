/*
 * Holds amount and extra_amount as integers, both zero unless set.
 */
package com.zennorel.lemapay.ui.member.model

data class MemberEventModel(var amount: Int = 0, var extra_amount: Int = 0)
