package com.zennorel.lemapay.ui.me.model

/**
 * Holds title and icon as Int resource values plus a prompt that may be styled text.
 */
data class MePayModel(var titleRes: Int, var icoRes: Int, var prompt: CharSequence)
