/*
 * Holds a token string and nothing else, with no post helper of its own.
 */
package com.zennorel.lemapay.event

class NewTokenEvent(val token: String)
