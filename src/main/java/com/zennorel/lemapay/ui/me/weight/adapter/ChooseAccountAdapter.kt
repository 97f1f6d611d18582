/*
 * Binds each SwitchAccountModel row of the account chooser, setting its name and code text, text
 * colours, select icon and avatar. The row counted as current is matched by code against
 * chooseAccount if given, else against the logged-in account. allChangeAccount switches between
 * two looks: rows with an avatar and a check icon only on the current row, or rows without an
 * avatar whose icon shows for every authorized account.
 */
package com.zennorel.lemapay.ui.me.weight.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChooseAccountAdapter(modelId: Int,private val allChangeAccount: Boolean,private val chooseAccount:SwitchAccountModel?) :
    BaseQuickAdapter<SwitchAccountModel, BaseViewHolder>(R.layout.item_choose_account) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, model: SwitchAccountModel) {
        if (holder == null)return

        // 检查 Account 是否为 null，如果是则使用默认值
        val currentAccount = LemaPayApplication.getInstance().getAccount()
        // An explicit chooseAccount takes priority over the logged-in account when deciding which
        // row counts as current.
        var userCode = currentAccount?.user_code ?: ""
        if(chooseAccount!=null)userCode = chooseAccount.code
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvAccountCode = holder.getView<TextView>(R.id.tv_account_code)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        tvName.text=model.lema_name.toString()
        tvAccountCode.text="\uff08${model.code}\uff09"
        // In the all-accounts mode the icon uses the check drawable; otherwise it keeps the
        // layout's own image.
        if(allChangeAccount){
            ivSelect.setImageResource(R.drawable.ic_choosee_account_check)
        }
        // Without allChangeAccount every authorized row shows the icon; with it the icon starts
        // hidden and only the selected row is shown again further down.
        ivSelect.setVisible(model.isHasAuthor && !allChangeAccount)

        var nameColor = "#2086f9"
        var codeColor = "#999999"
        // Trace: an authorized row matching userCode gets #2086f9 for both texts; another
        // authorized row gets name #292929 and code #999999 in all-accounts mode, #292929
        // otherwise; an unauthorized row gets #999999 for both.
        if(model.isHasAuthor){
            if(model.code == userCode){
                nameColor = "#2086f9"
                codeColor = "#2086f9"
            }else{
                nameColor = "#292929"
                codeColor = if(allChangeAccount)  "#999999" else "#292929"
            }
        }else{
            // Appends to the code text set just above, so recycled holders never collect the
            // suffix twice.
            tvAccountCode.text=tvAccountCode.text.toString() + " " + getStringResource(R.string.switch_account_no_permissions)
            nameColor = "#999999"
            codeColor= "#999999"
        }

        tvName.setTextColor(Color.parseColor(nameColor))
        tvAccountCode.setTextColor(Color.parseColor(codeColor))
        ivSelect.isSelected = model.code == userCode
        // Runs after the visibility rule above, so the current row shows its icon even when
        // unauthorized or in all-accounts mode.
        if(ivSelect.isSelected) ivSelect.setVisible(true)
        // The cast throws ClassCastException unless item_choose_account declares iv_user_head as a
        // ChatAvatarImageView.
        val headView = holder.getView<View>(R.id.iv_user_head) as ChatAvatarImageView
        headView.setVisible(allChangeAccount)
        headView.setAvatar(model.avatar,model.first_name,model.color)
    }
}
