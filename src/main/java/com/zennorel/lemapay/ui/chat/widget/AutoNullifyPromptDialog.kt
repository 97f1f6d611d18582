/*
 * Shows a one-button prompt at 80% of the display width, with a title and a message. The confirm
 * button dismisses it, and every dismissal calls onDismiss. The title defaults to a string
 * resource and is hidden through setInvisible when empty.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

class AutoNullifyPromptDialog(
    context: Context,
    content: String,
    title: String = getStringResource(R.string.common_warm_prompt, context),
    onDismiss: () -> Unit
) : Dialog(context, R.style.PayTypeDialogStyle) {


    init {
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null)
        this.setContentView(contentView)

        //设置宽度
        window?.apply {
            //将窗口与屏幕四边的距离都设置为0
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes // 获取对话框当前的参数值
            // E.g. a display 1080 px wide gives a dialog 864 px wide.
            lp.width = (this@apply.windowManager.defaultDisplay.width * 0.8).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp //设置生效
        }
        contentView.apply {

            findViewById<TextView>(R.id.tv_content).text = content
            findViewById<TextView>(R.id.tv_title).text = title
            if (title.isEmpty()) {
                findViewById<TextView>(R.id.tv_title).setInvisible()
            }
            // View has no such method, so this resolves to the Dialog's listener and onDismiss
            // runs on any dismissal, including back press.
            setOnDismissListener { onDismiss.invoke() }

            findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                dismiss()
            }
        }
    }


}
