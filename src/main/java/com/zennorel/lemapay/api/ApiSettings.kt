package com.zennorel.lemapay.api

/**
 * API module settings
 */
object ApiSettings {


}
