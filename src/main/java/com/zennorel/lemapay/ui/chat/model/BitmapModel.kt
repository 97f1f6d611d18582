/*
 * Pairs a URL with a Bitmap, which stays null until assigned.
 */
package com.zennorel.lemapay.ui.chat.model

import android.graphics.Bitmap

data class BitmapModel(var url:String = "", var bitmap:Bitmap ?= null)
