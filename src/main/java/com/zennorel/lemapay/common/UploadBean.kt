package com.zennorel.lemapay.common

/**
 * An uploaded file: its name on the server and its link.
 */
class UploadBean {
    var filename: String? = null
    var filelink: String = ""
}
