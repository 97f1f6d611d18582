/*
 * Declares avatar upload, update and fetch requests with their callbacks; uploadAvatar's result
 * arrives as an UploadBean, while updateAvatar takes an address and a path as strings.
 */
package com.zennorel.lemapay.ui.me.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.UploadBean

interface AvatarContract {

    interface View : BaseMvpView {
        //获取到Uri后上传图片回调
        fun uploadAvatarSuccess(bean: UploadBean)
        //更新头像成功回调
        fun onUploadFinish()

        fun showAvatar(url:String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //上传图片
        fun uploadAvatar(uri: Uri)
        //更新头像
        fun updateAvatar(uadress:String,upath:String)
        //获取头像
        fun getAvatar()
    }

}
