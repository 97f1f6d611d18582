/*
 * Holds the resource ids for a share option's title string and icon.
 */
package com.zennorel.lemapay.ui.home.weight.model

data class ShareModel(var titleRes: Int, var icoRes: Int)
