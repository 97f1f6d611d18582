/*
 * Single-method callback interface that implementors use to handle a switch refresh.
 */
package com.zennorel.lemapay.ui.home.view

interface ISwitchAccouontView {

    fun onSwitchRefresh()

}
