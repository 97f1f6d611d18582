/*
 * Covers uploading an avatar image from an Android Uri, clearing it, and saving an organization
 * name with an avatar URL. The view receives the upload result, an avatar URL, or a request to
 * reset the avatar.
 */
package com.zennorel.lemapay.ui.me.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.UploadBean

object OrganAvatarContract {

    interface View : BaseMvpView {
        fun showUploadResult(data: UploadBean)

        fun showAvatarUrl(avatarUrl: String)

        fun resetAvatar()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun uploadAvatar(uri: Uri)

        fun clearAvatar()

        fun updateOrganInfo(name: String, avatarUrl: String)
    }
}
