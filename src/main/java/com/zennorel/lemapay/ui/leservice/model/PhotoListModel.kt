/*
 * Pairs a name with its AlbumHeadBean list, compared by value as a data class.
 */
package com.zennorel.lemapay.ui.leservice.model

data class PhotoListModel(
        var name:String,
        var list: List<AlbumHeadBean>
)
