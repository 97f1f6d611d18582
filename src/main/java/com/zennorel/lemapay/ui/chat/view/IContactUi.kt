/*
 * Declares IContactUi with nothing but an empty companion object.
 */
package com.zennorel.lemapay.ui.chat.view

class IContactUi {
    companion object
}
