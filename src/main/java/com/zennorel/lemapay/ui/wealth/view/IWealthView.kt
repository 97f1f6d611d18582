/*
 * Declares an empty singleton object with no members.
 */
package com.zennorel.lemapay.ui.wealth.view

object IWealthView {
}
