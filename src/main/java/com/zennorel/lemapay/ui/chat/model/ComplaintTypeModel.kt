/*
 * Plain id and text pair; as a non-data class, equality is by reference.
 */
package com.zennorel.lemapay.ui.chat.model

class ComplaintTypeModel(var id: Int, var text: String)
