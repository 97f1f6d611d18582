package com.zennorel.lemapay.ui.leservice.model

/**
 * The address of a point (operation/get_location_info).
 */
class LocationInfoBean(var address: String = "")
