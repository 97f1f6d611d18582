/*
 * Edits or creates a group. The presenter uploads an avatar from a Uri, updates a group's name and
 * portrait, or creates a group from a friends string. The view gets the upload result, group
 * details and the saved group.
 */
package com.zennorel.lemapay.ui.chat.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel

object EditGroupContract {

    interface Presenter : BaseMvpPresenter<EditGroupContract.View> {

        fun uploadAvatar(uri: Uri)

        /**
         * Takes both the old and the new name.
         */
        fun updateGroupInfo(
            oldName: String,
            name: String,
            portrait: String,
        )

        fun createGroup(
            name: String,
            portrait: String,
            friendsStr: String,
        )

    }

    interface View : BaseMvpView {

        fun onAvatarUploaded(it: UploadFileBean)

        fun showGroupDetail(it: GroupChatDetailModel)

        fun onGroupSaved(it: GroupChatDetailModel)

    }
}
