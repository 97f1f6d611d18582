/*
 * Data event carrying a single integer flag that defaults to 1.
 */
package com.zennorel.lemapay.ui.splash.event

data class LemaFlagEvent(
    val flag: Int = 1
) {
    companion object
}
