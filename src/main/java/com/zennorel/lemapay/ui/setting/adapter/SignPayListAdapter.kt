/*
 * Binds each signed app to a row showing its avatar and name.
 */
package com.zennorel.lemapay.ui.setting.adapter

import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.view.CircleImageView
import com.zennorel.lemapay.ui.setting.model.SignAppModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SignPayListAdapter : BaseQuickAdapter<SignAppModel, BaseViewHolder>(R.layout.item_sign_pay_list) {
    override fun convert(helper: BaseViewHolder, item: SignAppModel) {
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)
        // The avatar value is handed to the project's loadImage extension to draw into the
        // circular image view, and the name goes to tv_account.
        item.avatar.loadImage(ivAvatar)
        helper.setText(R.id.tv_account, item.app_name)
    }
}
