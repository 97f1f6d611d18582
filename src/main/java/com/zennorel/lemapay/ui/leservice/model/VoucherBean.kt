/*
 * Describes a voucher file; isExists defaults to false when omitted.
 */
package com.zennorel.lemapay.ui.leservice.model

class VoucherBean(var invoice_id:Int,var realname:String,var url:String, var isExists:Boolean = false,var md5parent:String,var format:String)
