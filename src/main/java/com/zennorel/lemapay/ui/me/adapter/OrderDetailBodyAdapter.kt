/*
 * Feeds the goods list of one O2oOrderDetailModel into BaseOrderListBodyAdapter for an
 * order-detail screen.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context

import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel

class OrderDetailBodyAdapter(context: Context, model : O2oOrderDetailModel): BaseOrderListBodyAdapter(context, model.order_goods)
