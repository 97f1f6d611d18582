/*
 * Holds the code and state returned for a URL-based authorization request.
 */
package com.zennorel.lemapay.plugin.model

data class LMCodeModel(var code: String, var state: String)
