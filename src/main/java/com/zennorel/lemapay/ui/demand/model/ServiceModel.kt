/*
 * Holds a single mutable service name, compared and copied by value.
 */
package com.zennorel.lemapay.ui.demand.model

data class ServiceModel(
    var service_name: String
)
