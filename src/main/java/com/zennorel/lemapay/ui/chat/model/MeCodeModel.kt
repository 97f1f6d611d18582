/*
 * Mutable value record holding a single non-null string, compared by content.
 */
package com.zennorel.lemapay.ui.chat.model

data class MeCodeModel(
    var url:String
)
