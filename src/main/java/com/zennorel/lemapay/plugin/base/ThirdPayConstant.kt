package com.zennorel.lemapay.plugin.base

class ThirdPayConstant {
    companion object {
        /**
         * Accepts a package name, but the body reads and stores nothing.
         */
        fun setConstant(packageName: String) {

        }

        /**
         * The appid a partner app registered (lema://registerapp, PaySdkReceiver).
         */
        private var appId = ""

        fun setAppId(appId: String) {
            this.appId = appId
        }
    }
}
