package com.zennorel.lemapay.ui.me.model

/**
 * Amount and currency code, both nullable, so readers must handle either being absent.
 */
class MoneyBean(var amount: String?,var currency_code: String?)
