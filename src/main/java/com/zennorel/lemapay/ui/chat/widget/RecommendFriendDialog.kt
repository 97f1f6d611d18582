/*
 * Shows a confirmation dialog pairing a chosen contact or group (IChoice) with friendName. All
 * setup happens in init: the window is sized, the avatar and name of the choice are filled in, and
 * two buttons are wired. Send reports true through block and dismisses; cancel dismisses without
 * calling block.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.view.IChoice

class RecommendFriendDialog(
    context: Context, choice: IChoice, friendName: String,
    var block: ((Boolean) -> Unit)? = null
) :
    Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_friend, null)
        setContentView(view)
        val window = window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val wl = window.attributes
            val windowManager: WindowManager = window.getWindowManager()
            val d: Display = windowManager.getDefaultDisplay()
            // The dialog takes 80% of the display width, e.g. a 1080 px wide display gives 864 px;
            // the height wraps its content.
            wl.width = (d.width * 0.8).toInt()//设置宽度

            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = wl
        }

        val ivAvatar = findViewById<ChatAvatarImageView>(R.id.iv_recommend_avatar)
        ivAvatar.setAvatar(choice.choiceAvatar, choice.choiceName, choice.choiceColor)
        val mRecommendName = findViewById<TextView>(R.id.tv_recommend_name)
        // queueType 2 shows the name alone; any other type appends the member count, e.g. "Team(
        // 12 )".
        mRecommendName.text =
            if (choice.queueType == 2) choice.choiceName else "${choice.choiceName}( ${choice.groupCount} )"
        val mName = findViewById<TextView>(R.id.tv_business_name)
        mName.text = friendName
        view.findViewById<TextView>(R.id.tv_recommend_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_recommend_send).setOnClickListener {
            block?.invoke(true)
            dismiss()
        }
    }
}
