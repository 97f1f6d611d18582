package com.zennorel.lemapay.common

/**
 * The data of answers that only tell a state (e.g. 1 done).
 */
open class StateBean {
    var state: Int = 0
}
