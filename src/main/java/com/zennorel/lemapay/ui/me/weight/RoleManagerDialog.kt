/*
 * Dialog for entering a role name, used to add when role is null and to edit when role is given.
 * Each text change validates the name against the existing list, a length limit and a character
 * rule, showing an error and disabling confirm on failure. Confirm passes the entered name and the
 * role's id to block without dismissing the dialog.
 */
package com.zennorel.lemapay.ui.me.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.RoleModel
import com.ccj.poptabview.R as PopTabR

/**
 * 添加/编辑 角色dialog
 */
class RoleManagerDialog(
    context: Context,
    list: ArrayList<RoleModel>?,
    role: RoleModel?,
    val block: (name: String, roleId: String?) -> Unit
) :
    Dialog(context, R.style.PayTypeDialogStyle) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_role_manager, null)!! //获取自定义布局
        setContentView(view)
        window?.also {
            it.decorView.setPadding(0, 0, 0, 0)
            val p = it.attributes
            // Width is 80% of the display width, for example 1080 px gives 864 px; height wraps
            // content.
            p.width = (it.windowManager.defaultDisplay.width * 0.8).toInt()
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = p
        }
        val tvTitle = view.findViewById<TextView>(PopTabR.id.tv_title)!!
        val errMsg = view.findViewById<TextView>(R.id.tv_error_info)!!
        val etRoleName = view.findViewById<EditText>(R.id.et_role_name)!!
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        // roleId is null when adding; closing the dialog after confirm is left to block.
        tvConfirm.setOnClickListener { block(etRoleName.text.toString(), role?.id) }

        //编辑，不为空
        etRoleName.addOnTextChangedListener {
            when {
                // Empty text hides the error but keeps confirm disabled.
                it.isNullOrEmpty() -> {
                    errMsg.setGone()
                    tvConfirm.isEnabled = false
                }
                //判断输入是否重复
                list?.isNotEmpty() == true && list.any { role -> role.name == it } -> {
                    errMsg.show()
                    errMsg.setText(R.string.dialog_role_manager_error_repeat)
                    tvConfirm.isEnabled = false
                }
                //判断长度大于10或包含非文字字符
                it.length > 10 || it.toCharArray().any { c ->
                    //是否为英文并且包含空格
                    val isEnglishWithSpace =
                        AwesomeQlyApplication.getInstance().getLanguage() == "en" && Character.isSpaceChar(c)
                    isEnglishWithSpace.not() && Character.getType(c) != Character.OTHER_LETTER.toInt() && Character.isLetter(
                        c
                    ).not()
                } -> {
                    errMsg.show()
                    errMsg.setText(R.string.dialog_role_manager_error_invalid)
                    tvConfirm.isEnabled = false
                }
                else -> {
                    errMsg.setGone()
                    tvConfirm.isEnabled = true
                }
            }

        }
        tvTitle.setText(
            if (null == role) R.string.dialog_role_manager_title_add
            else R.string.dialog_role_manager_title_edit
        )
        // Title and hint both switch on whether role is null.
        etRoleName.setHint(if (null == role) R.string.dialog_role_et_hint else R.string.dialog_role_et_hint_edit)
        // Prefills the current name when editing and empty text when adding.
        etRoleName.setTextWithCursor(role?.name ?: "")
    }
}
