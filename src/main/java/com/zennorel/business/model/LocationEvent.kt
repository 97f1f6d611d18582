package com.zennorel.business.model

import android.location.Location

/**
 * Posted on the EventBus with each new location.
 */
data class LocationEvent(val location: Location)
