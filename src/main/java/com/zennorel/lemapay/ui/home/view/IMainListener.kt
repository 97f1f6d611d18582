/*
 * Callback interface for reporting a tab item selection with a flag.
 */
package com.zennorel.lemapay.ui.home.view

interface IMainListener {
    fun onItemTabSelected(changePosition: Boolean)
}
