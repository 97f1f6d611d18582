/*
 * Plain class for one receipt record whose amounts and times are stored as strings. day must
 * always be passed but may be null. type_text and bill_id default to empty strings yet still
 * accept null, while origin defaults to empty and cannot be null.
 */
package com.zennorel.lemapay.ui.me.model

class ReceiptRecordingBean(var name: String,
                           var amount_text: String,
                           var refund_text: String,
                           var add_time: String,
                           var day: String?,
                           var type_text: String? = "",
                           var bill_id: String? = "",var origin: String = "")
