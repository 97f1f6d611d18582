package com.zennorel.lemapay.plugin.base

class ThirdPayConstant {
    companion object {
        /**
         * Accepts a package name, but the body reads and stores nothing.
         */
        fun setConstant(packageName: String) {

        }
    }
}
