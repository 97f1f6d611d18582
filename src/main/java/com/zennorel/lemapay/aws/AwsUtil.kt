/*
 * Builds an S3 transfer utility for one temporary session: the token's access key, secret and
 * session token become session credentials, and these sign a client bound to the token's region.
 */
package com.zennorel.lemapay.aws

import android.content.Context
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.zennorel.lemapay.ui.leservice.model.AwsTokenBean

object AwsUtil {

    /**
     * The S3 transfers of chat files, signed with the temporary credentials of token.
     */
    fun getTransferUtility(context: Context, token: AwsTokenBean): TransferUtility {
        val credentials = BasicSessionCredentials(
            token.credentials.access_key_id,
            token.credentials.secret_access_key,
            token.credentials.session_token
        )
        val client = AmazonS3Client(credentials, Region.getRegion(token.region))
        // Each call makes a new S3 client, so a token that has run out is replaced by calling
        // again with a fresh one.
        return TransferUtility.builder().context(context).s3Client(client).build()
    }
}
