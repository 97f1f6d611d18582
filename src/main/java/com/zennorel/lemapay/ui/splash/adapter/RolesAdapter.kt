/*
 * Binds each RolesModel row with its name, formatted code and role name. tv_name and tv_role_text
 * show team labels when type is 1 and the general labels for any other type. isNormal drives the
 * look: normal rows get the 333 and 999 colors, other rows get color_c0c3cc on every text, and
 * non-normal rows are also disabled at the root. isLoginIn then picks between the select mark and
 * the arrow.
 */
package com.zennorel.lemapay.ui.splash.adapter

import android.view.View
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.RolesModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RolesAdapter(
    data: List<RolesModel>
) : BaseQuickAdapter<RolesModel, BaseViewHolder>(R.layout.item_role, data) {

    override fun convert(holder: BaseViewHolder?, item: RolesModel) {
        // convert receives a nullable holder here, and a null holder skips the whole bind.
        holder?.let {
            // BaseViewHolder.setGone treats its boolean as "visible", so tv_review appears only
            // for non-normal rows and iv_arrow only for normal ones. tv_name gets the same color
            // twice in this chain.
            holder.setText(R.id.tv_toast_title, item.name)
                .setText(
                    R.id.tv_code,
                    getFormattedString(R.string.lema_code_label, mContext, item.code)
                )
                .setText(
                    R.id.tvRoleName,
                    item.role_name
                )
                .setText(
                    R.id.tv_name,
                    if (item.type == 1) getStringResource(
                        R.string.register_all_team_name,
                        mContext
                    )
                    else getStringResource(R.string.role_all_name_label, mContext)
                )
                .setText(
                    R.id.tv_role_text,
                    if (item.type == 1) getStringResource(
                        R.string.role_name_team_label,
                        mContext
                    )
                    else getStringResource(R.string.role_name_label, mContext)
                )
                .setTextColor(
                    R.id.tv_code,
                    if (item.isNormal()) getColor(R.color.color333) else getColor(
                        R.color.color_c0c3cc
                    )
                )
                .setTextColor(
                    R.id.tv_name,
                    if (item.isNormal()) getColor(R.color.color999) else getColor(
                        R.color.color_c0c3cc
                    )
                )
                .setTextColor(
                    R.id.tv_name,
                    if (item.isNormal()) getColor(R.color.color999) else getColor(
                        R.color.color_c0c3cc
                    )
                )
                .setTextColor(
                    R.id.tv_toast_title,
                    if (item.isNormal()) getColor(R.color.color333) else getColor(
                        R.color.color_c0c3cc
                    )
                )

                .setTextColor(
                    R.id.tv_role_text,
                    if (item.isNormal()) getColor(R.color.color999) else getColor(
                        R.color.color_c0c3cc
                    )
                )
                .setTextColor(
                    R.id.tvRoleName,
                    if (item.isNormal()) getColor(R.color.color333) else getColor(
                        R.color.color_c0c3cc
                    )
                )
                .setGone(R.id.tv_review, !item.isNormal())
                .setGone(R.id.iv_arrow, item.isNormal())
            val root_layout = holder.getView<View>(R.id.root_layout)
            val img_select = holder.getView<View>(R.id.img_select)
            val iv_arrow = holder.getView<View>(R.id.iv_arrow)
            // This runs after the chain, so its iv_arrow call overrides the isNormal choice. A
            // normal role that isLoginIn gets show on img_select and setGone on the arrow, while a
            // non-normal role that is not logged in still gets show on iv_arrow.
            item.isLoginIn().let {
                if (it) {
                    img_select.show()
                    iv_arrow.setGone()
                } else {
                    img_select.setGone()
                    iv_arrow.show()
                }
            }
            // Set on every bind because RecyclerView reuses rows, and a row recycled from a
            // non-normal role would otherwise stay disabled.
            root_layout.setEnabled(item.isNormal())
        }
    }
}
