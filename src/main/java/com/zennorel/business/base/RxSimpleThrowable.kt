package com.zennorel.business.base

/**
 * An error that carries the value it concerns down an Rx chain.
 */
class RxSimpleThrowable private constructor(val data: Any?) : Throwable() {

    companion object {
        @JvmStatic
        fun create(data: Any?): RxSimpleThrowable {
            return RxSimpleThrowable(data)
        }
    }
}
