/*
 * A search screen for orders. When the user presses the search or send key with text in the field,
 * the activity adds an order list fragment to the container once, shows it, and then passes the
 * typed text to it in a deferred call. Clearing the field empties the list. The stored fragment
 * reference is shared state: it is created on the first search and reused after that.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderListFragment
import com.blankj.utilcode.util.KeyboardUtils

@LayoutRes(layout = R.layout.activity_le_all_order_search)
class LeServiceSearchAllActivity : BaseUnMvpActivity() {

    private val mEtInput by bind<XEditText>(R.id.edit_text)
    private val mTvCancel by bind<TextView>(R.id.tv_cancel)

    private var orderListFragment: LeOrderListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set when the base onCreate runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)

        initView()
        initListener()
    }

    private fun initView() {
        // Names the input for shared-element transitions, which the options given to start can
        // animate.
        ViewCompat.setTransitionName(mEtInput, "transition_icon_view")
    }

    private fun initListener() {
        mTvCancel.setOnClickListener { onBackPressed() }

        mEtInput.setOnEditorActionListener { _, actionId, _ ->
            var tChar = mEtInput.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_SEND) {

                // An empty query only dismisses the keyboard and focus; the true return marks the
                // action as handled.
                if (TextUtils.isEmpty(tChar)) {
                    KeyboardUtils.hideSoftInput(mEtInput)
                    mEtInput.clearFocus()

                    return@setOnEditorActionListener true
                }

                KeyboardUtils.hideSoftInput(mEtInput)
                // 显示列表
                showOrderList()

                // tChar was read when the key was pressed, so that value is passed to the fragment
                // even if the field changes before the deferred call runs.
                delayFunc {
                    orderListFragment?.setSearchKey(tChar)
                }
            }
            // A non-empty search also returns false, so the action is not reported as consumed.
            false
        }

        mEtInput.addOnTextChangedListener {
            // Only emptying the field acts here; typing does not search until the key is pressed.
            if (it.isEmpty()) orderListFragment?.clearList()
        }

        delayFunc {
            KeyboardUtils.showSoftInput(mEtInput)
        }
    }

    private fun showOrderList () {
        addOrderList()

        orderListFragment?.let {
            supportFragmentManager.beginTransaction().show(it).commitAllowingStateLoss()
        }
    }

    private fun addOrderList() {
        // Keeps later searches from replacing the fragment again; they reuse the existing
        // instance.
        if (orderListFragment != null) return

        orderListFragment = LeOrderListFragment.createAllOrderFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, orderListFragment!!)
            .commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, LeServiceSearchAllActivity::class.java)

            // Without options, the activity starts with no transition bundle.
            if (compat == null) {
                context.startActivity(intent)
            } else {
                ContextCompat.startActivity(context, intent, compat.toBundle())
            }
        }
    }

}
