/*
 * Maps an AwsTokenBean to a TransferUtility built by AwsUtil with the app context, for use as an
 * RxJava mapping step.
 */
package com.zennorel.lemapay.service

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.aws.AwsUtil
import com.zennorel.lemapay.ui.leservice.model.AwsTokenBean
import io.reactivex.functions.Function

object AwsTransferMapper : Function<AwsTokenBean, TransferUtility> {

    override fun apply(it: AwsTokenBean): TransferUtility = AwsUtil.getTransferUtility(UIUtil.getContext(), it)
}
