package com.zennorel.lemapay.ui.leservice.model

/**
 * Temporary S3 credentials for uploading chat files (im upload/aws_token); expire is in server
 * seconds.
 */
class AwsTokenBean {
    var bucket: String = ""
    var region: String = ""
    var credentials: Credentials = Credentials()

    class Credentials {
        var access_key_id: String = ""
        var secret_access_key: String = ""
        var session_token: String = ""
        var expire: Long = 0
    }
}
