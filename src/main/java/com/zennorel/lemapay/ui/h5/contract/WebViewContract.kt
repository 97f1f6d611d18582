/*
 * Declares the web page screen's MVP pair, in which the presenter takes image upload and data
 * requests and the view receives their results.
 */
package com.zennorel.lemapay.ui.h5.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.UploadBean
import org.json.JSONObject

object WebViewContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun uploadImage(index: Int, type: Int, uri: Uri?)

        fun getWebData(jsonObject: JSONObject, callback: String)
    }

    interface View : BaseMvpView {

        fun onUploaded(index: Int, type: Int, data: UploadBean)

        /**
         * The name argument carries back the callback string given to getWebData, so the page can
         * route each result to its own handler.
         */
        fun onCallbackSuccess(data: String, name: String)

        fun onCallbackError(data: String, name: String)
    }
}
