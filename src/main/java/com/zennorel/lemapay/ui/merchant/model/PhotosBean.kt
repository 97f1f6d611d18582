package com.zennorel.lemapay.ui.merchant.model

import android.net.Uri

/**
 * A picture of a review being written; status 1 is the "add picture" slot, 0 a picked photo.
 */
class PhotosBean(
    var uri: Uri?,
    var status: Int
)
