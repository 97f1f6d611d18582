/*
 * Lists people for handing over rights. Only non-super managers get an edit icon, which opens the
 * auth-setting screen for that person. Super managers get a manager tip instead.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.ImageView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.AuthSettingActivity
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HandOverAuthAdapter : BaseQuickAdapter<ContactWayModel, BaseViewHolder>(R.layout.item_auth_hand_over) {

    override fun convert(helper: BaseViewHolder?, item: ContactWayModel) {
        helper?.run {
            setText(R.id.tv_title,item.name)
            // In setGone the flag means visible, so the tip appears only for super managers and
            // the edit icon only for everyone else.
            setGone(R.id.tv_manager_tip, item.isSuperManager())
            setGone(R.id.iv_edit, !item.isSuperManager())
            getView<ImageView>(R.id.iv_edit).setOnClickListener {
                AuthSettingActivity.start(mContext,item)
            }
        }
    }


}
