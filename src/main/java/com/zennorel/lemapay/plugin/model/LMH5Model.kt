/*
 * Holds the H5 page URL returned by the authorization URL request.
 */
package com.zennorel.lemapay.plugin.model

data class LMH5Model(var url: String)
