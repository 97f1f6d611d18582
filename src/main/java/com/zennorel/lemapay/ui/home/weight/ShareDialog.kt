/*
 * Bottom sheet offering four ways to share a URL: SMS, email, copying it to the clipboard, or a
 * generic text share. The items are built once in initList and shown in a four-column grid. Every
 * tap runs the matching action and then closes the dialog. subject is only used by the email and
 * generic share options.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.shareByEmail
import com.zennorel.lemapay.ext.shareBySms
import com.zennorel.lemapay.ext.shareText
import com.zennorel.lemapay.ui.home.weight.adapter.ShareAdapter
import com.zennorel.lemapay.ui.home.weight.model.ShareModel
import com.blankj.utilcode.util.ToastUtils

class ShareDialog(context: Context, url: String, subject: String = "") :
    Dialog(context, R.style.PayTypeDialogStyle) {
    val mRecyclerView: RecyclerView

    private val list = ArrayList<ShareModel>()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_share, null)
        setContentView(view)
        // Tapping outside closes the sheet, as does the tv_close view.
        setCanceledOnTouchOutside(true)
        applyBottomDialogLayout()
        mRecyclerView = view.findViewById(R.id.recycler_view)
        // initList must fill list before the adapter is created, because the adapter is built from
        // list right after.
        initList()

        mRecyclerView.adapter = ShareAdapter(list) {
            // Dispatch is by the item's title resource, so each ShareModel title must be unique
            // and match one of these branches; an unmatched item only closes the dialog.
            when (it.titleRes) {
                R.string.permission_name_sms -> {
                    //短信
                    url.shareBySms(context)
                }
                R.string.copy_link -> {
                    //复制链接
                    val manager = context
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    manager?.text = url
                    ToastUtils.showShort(getStringResource(R.string.copy_success, context))
                }
                R.string.register_mail2 -> {
                    //邮箱
                    url.shareByEmail(context, subject)
                }
                R.string.common_more -> {
                    //更多
                    url.shareText(context, subject)
                }
            }
            dismiss()
        }

        // Four columns fit all four options on a single row.
        mRecyclerView.setGridLayoutManager(context, 4)

        view.findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    private fun initList() {
        list.add(ShareModel(R.string.permission_name_sms, R.drawable.ic_mine_registered_text))
        list.add(ShareModel(R.string.register_mail2, R.drawable.ic_mine_registered_email))
        list.add(ShareModel(R.string.copy_link, R.drawable.ic_mine_registered_link))
        list.add(ShareModel(R.string.common_more, R.drawable.ic_mine_registered_more))
    }
}
