/*
 * Returns a new, empty LinkedHashMap of S3 TransferObserver by string key each time it is invoked.
 */
package com.zennorel.lemapay.service

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import java.util.LinkedHashMap

object TransferMapFactory : () -> MutableMap<String, TransferObserver> {
    override fun invoke(): MutableMap<String, TransferObserver> {
        return LinkedHashMap()
    }
}
