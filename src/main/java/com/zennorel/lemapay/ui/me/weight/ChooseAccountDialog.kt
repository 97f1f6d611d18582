/*
 * Bottom dialog that lists the switchable accounts for modelId and reports the user's pick to the
 * caller. init builds the view, sets ref to the current account code, caps the list height and
 * loads SwitchAccountUtils.getSwitchAccount(modelId) into ChooseAccountAdapter. A tap calls
 * onItemClick only for an authorized account other than ref, and stores its code in switchedRef;
 * the dialog stays open. Once the switch is done, the caller should call reloadAccounts, which
 * moves ref to switchedRef and reloads the list.
 */
package com.zennorel.lemapay.ui.me.weight

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.me.weight.adapter.ChooseAccountAdapter
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

/**
 * 功能描述: 切换账号对话框
 *
 */
class ChooseAccountDialog(
    context: Context,
    val modelId: Int,
    title: String?,
    account: SwitchAccountModel?,
    isHomePage: Boolean,
    clickDismiss: Boolean,
    onItemClick: ((SwitchAccountModel) -> Unit)?
) :
    Dialog(context, R.style.PayTypeDialogStyle) {
    /**
     * Views are looked up lazily, so the first access must come after setContentView in init.
     */
    val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view)  }
    val tvTitle: TextView by lazy { findViewById(R.id.tv_title) }
    val ivClose: ImageView by lazy { findViewById(R.id.iv_close) } //关闭
    val mAdapter by lazy { ChooseAccountAdapter(modelId, isHomePage, account) }
    private val llHead: View by lazy { findViewById(R.id.ll_head) }
    private var ref = ""
    /**
     * Code of the last account tapped here; it stays null until a tap passes the checks in the
     * click listener.
     */
    private var switchedRef: String? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val windowView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_account, null)
        setContentView(windowView)
        setCanceledOnTouchOutside(true)
        applyBottomDialogLayout()
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(context, true)
        // ref is the current account: the signed-in account's user code, replaced by the passed account's
        // code when one is given, otherwise empty.
        ref = ""
        //ref当前账号
        LemaPayApplication.getInstance().getAccount()?.let {
            ref = it.user_code ?: ""
        }
        account?.let {
            ref = it.code
        }
        val list = SwitchAccountUtils.getSwitchAccount(modelId)
        val childView =
            LayoutInflater.from(context).inflate(R.layout.item_choose_account, null)
        val window1 = context.resources.displayMetrics
        // One row is inflated off-screen and measured with AT_MOST bounds equal to the display,
        // only to learn the height of a single item.
        childView.measure(
            View.MeasureSpec.makeMeasureSpec(
                window1.widthPixels,
                View.MeasureSpec.AT_MOST
            ), View.MeasureSpec.makeMeasureSpec(
                window1.heightPixels,
                View.MeasureSpec.AT_MOST
            )
        )
        val Item_high = childView.measuredHeight
        Log.d("debugtag", Item_high.toString())
        // With more than five accounts the list is fixed at five rows high and scrolls, e.g. a 120
        // px row gives a 600 px list; five or fewer keep the layout's own height.
        if (list.size > 5) {
            val params: ViewGroup.LayoutParams = mRecyclerView.layoutParams
            params.height = 5 * Item_high
            mRecyclerView.layoutParams = params
        }


        tvTitle.text = title
        // The home page always shows its own title string in place of the title argument.
        if (isHomePage){
            //首页
            tvTitle.text = getStringResource(R.string.choose_account_dialog_title_home,context)
        }
        val params = tvTitle.layoutParams as LinearLayout.LayoutParams
        if (isHomePage){
            ivClose.setVisible(true)
            params.gravity = Gravity.CENTER_HORIZONTAL
        }else{
            ivClose.setVisible(false)
            params.gravity = Gravity.LEFT
        }
        ivClose.setOnClickListener {
            dismiss()
        }
        // This runs after the isHomePage branch, so the close icon's final visibility follows
        // clickDismiss alone; the branch only decides the title gravity.
        ivClose.setVisible(clickDismiss)



        mAdapter.setNewData(list)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
                // Items without isHasAuthor, and the account that is already current, are ignored.
                item?.let { account ->
                    if (account.isHasAuthor) {
                        if (ref != account.code) {
                            switchedRef = account.code
                            onItemClick?.invoke(account)

                        }
                    }
                }
        }
    }

    /**
     * 切换账号后，重新加载数据
     */
    fun reloadAccounts() {
        // The list data is replaced and ref moves to the account last chosen here; the height cap
        // computed in init is left as it was.
        switchedRef?.let { ref = it }
        val list = SwitchAccountUtils.getSwitchAccount(modelId)
        mAdapter.setNewData(list)
    }
}
