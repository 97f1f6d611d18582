/*
 * Serves the web page screen by uploading picked images and fetching data for the page, then
 * reporting each result back to the attached view. Both requests run through
 * applyNetworkSchedulers and bridgeSubscribe. Results are delivered only while mView is non-null.
 * Uploads show a loading indicator, and every path that shows it also clears it.
 */
package com.zennorel.lemapay.ui.h5.contract

import android.net.Uri
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.uploadFile
import com.zennorel.lemapay.manager.ApiManager
import com.blankj.utilcode.util.Utils
import org.json.JSONObject

class WebViewPresenterImpl : BaseMvpBridgePresenterImpl<WebViewContract.View>(), WebViewContract.Presenter {

    override fun uploadImage(index: Int, type: Int, uri: Uri?) {
        // A null uri returns before loading is shown, so this exit has nothing to clear.
        if (uri == null) {
            return
        }
        mView?.let {
            it.loading(R.string.upload_picture.getStringResource(it.context!!))
        }
        val path = uri.getPathFromUri(Utils.getApp())
        // A uri that resolves to no file path must still dismiss the indicator shown above, or it
        // would stay on screen.
        if (path == null) {
            mView?.unloading()
            return
        }
        // index and type are not sent with the upload; they are handed back unchanged in
        // onUploaded so the view can tell which slot the image belongs to.
        path.uploadFile()
                ?.compose(applyNetworkSchedulers())
                ?.bridgeSubscribe(
                        onNext = {
                            mView?.onUploaded(index, type, it.data)
                            mView?.unloading()
                        },
                        onError = {
                            mView?.showError(it.message)
                            mView?.unloading()
                        }
                )
    }


    override fun getWebData(jsonObject: JSONObject, callback: String) {
        // Flatten the JSON object into string request parameters
        val map = hashMapOf<String, String>()
        for (key in jsonObject.keys()) {
            // getString turns numbers and booleans into their string form and throws if the key
            // has no mapping.
            val value = jsonObject.getString(key)
            map[key] = value
        }
        ApiManager.lemapPayService
                .getWebData(map)
                .compose(applyNetworkSchedulers())
                .bridgeSubscribe(
                        onNext = {
                            mView?.onCallbackSuccess(it.toString(), callback)
                        },
                        onError = {
                            mView?.onCallbackError(it.toString(), callback)
                        })
    }
}
