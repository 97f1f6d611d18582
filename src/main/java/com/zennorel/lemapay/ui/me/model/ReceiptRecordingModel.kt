/*
 * Groups one CountDaysBean with a list of ReceiptRecordingBean records, and both can be
 * reassigned.
 */
package com.zennorel.lemapay.ui.me.model

class ReceiptRecordingModel(var count_days: CountDaysBean,
                        var list: List<ReceiptRecordingBean>)
