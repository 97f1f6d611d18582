/*
 * Plain class pairing a name with Int icon and type values, with reference equality only.
 */
package com.zennorel.lemapay.ui.me.model

class PayFastModel(var name: String, var icon: Int, var type: Int)
