/*
 * Empty singleton object with no members yet.
 */
package com.zennorel.lemapay.global

object Global {
}
