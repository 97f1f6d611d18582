/*
 * Holds two lists of label/value pairs: service types and order statuses.
 */
package com.zennorel.lemapay.ui.leservice.model

import java.util.ArrayList

class OrderTypeModel(var serv_type:ArrayList<ValueBean>,var order_status:List<ValueBean>)
