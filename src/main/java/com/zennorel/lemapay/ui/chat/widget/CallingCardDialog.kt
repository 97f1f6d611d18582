/*
 * Shows a contact card dialog at 80% of the display width. info supplies the nickname, avatar and
 * optional group count. choice supplies the card text and is passed to itemClick when confirm is
 * tapped. Close and confirm both dismiss the dialog, and only confirm invokes the callback.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.view.IChoice

//用户名片的dialog
class CallingCardDialog(
    context: Context,
    val info: IChoice,
    val choice: IChoice,
    var itemClick: (IChoice) -> Unit
) :
        Dialog(context, R.style.PayTypeDialogStyle), View.OnClickListener {
    /**
     * Assigned in the init block below; Kotlin runs it during construction despite its place after
     * onClick.
     */
    private val mTvConfirm: TextView

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_confirm -> {
                // The callback runs before dismiss, while the dialog is still showing.
                itemClick.invoke(choice)
                dismiss()
            }
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_calling_card, null)
        this.setContentView(view)
        window?.apply {
            //将窗口与屏幕四边的距离都设置为0
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes // 获取对话框当前的参数值
            lp.width = (this@apply.windowManager.defaultDisplay.width * 0.8).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp //设置生效
        }
        // A group count of 0 shows the plain name; otherwise e.g. "Team(5)".
        view.findViewById<TextView>(R.id.tv_nickname).text = if(info.groupCount == 0) info.choiceName else "${info.choiceName}(${info.groupCount})"
        view.findViewById<ChatAvatarImageView>(R.id.iv_avatar).setAvatar(info.choiceAvatar,info.choiceName,info.choiceColor)
        view.findViewById<TextView>(R.id.tv_calling_card).text = choice.realName

        mTvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)
    }
}
