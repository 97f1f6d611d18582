/*
 * Wraps a selected CityCodeBean as an event; postEvent builds one and sends it through
 * EventBusCompat.
 */
package com.zennorel.lemapay.ui.leservice.model.event

import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.zennorel.lemapay.util.EventBusCompat

class CitySelectEvent(var ccb: CityCodeBean) {
    companion object {
        fun postEvent(ccb: CityCodeBean) {
            EventBusCompat.postEvent(CitySelectEvent(ccb))
        }
    }
}
