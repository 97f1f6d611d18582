/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.zennorel.lemapay.ui.demand.event

class DemandEvent {
    companion object
}
