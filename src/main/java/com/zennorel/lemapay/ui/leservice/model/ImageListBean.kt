package com.zennorel.lemapay.ui.leservice.model

/**
 * One photo of an album page: the album's title and photo count, the photo's 1-based position and
 * its address.
 */
data class ImageListBean(var title: String, var num: Int, var view_position: Int, var photo_url: String)
