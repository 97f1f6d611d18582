/*
 * Declares feedback submission with image Uris; submitFeedBackResult reports success as a flag
 * plus a message, while the image upload has its own onSubmitSuccess callback.
 */
package com.zennorel.lemapay.ui.me.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object FeedBackContract {

    interface View : BaseMvpView {
        //上传文件回调
        fun onSubmitSuccess()

        fun submitFeedBackResult(success:Boolean, msg:String)

    }

    interface Presenter : BaseMvpPresenter<View> {
        //上传文件
        fun uploadFeedBackImage(userId:String, images:List<Uri>)
        //提交内容
        fun submitFeedBack(contentType:Int, content:String,com:String, contractType:String, images:List<Uri>)

    }

}
