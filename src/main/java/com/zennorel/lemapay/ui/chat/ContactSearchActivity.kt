/*
 * Search screen for contacts: the activity owns the search box and hands every query to a
 * ContactDisplayFragment, which displays the results. The fragment's search is called on each text
 * change and again when the keyboard's search or send key is pressed with non-empty text. The
 * screen can be opened with a shared-element transition onto the search box, and the keyboard is
 * raised after a short delay.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.fragment.ContactDisplayFragment
import com.blankj.utilcode.util.KeyboardUtils

@LayoutRes(layout = R.layout.activity_contact_search)
class ContactSearchActivity : BaseUnMvpActivity(), View.OnClickListener {
    private var fragment: ContactDisplayFragment? = null
    private val tvCancel: TextView by lazy { findViewById<TextView>(R.id.tv_cancel) }
    private val etSearch: XEditText by lazy { findViewById<XEditText>(R.id.edit_text) }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // This name must match the one on the shared view in the caller's ActivityOptionsCompat
        // for the transition to animate.
        ViewCompat.setTransitionName(etSearch, "transition_icon_view")
        val transaction = supportFragmentManager.beginTransaction()
        fragment = ContactDisplayFragment.newInstance()
        transaction.replace(R.id.fragment_search, fragment!!)
        transaction.commitAllowingStateLoss()

        tvCancel.setOnClickListener(this)
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            val content = etSearch.text.toString()
            // Other editor actions fall through and return false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(content)) {
                    KeyboardUtils.hideSoftInput(etSearch)
                    etSearch.clearFocus()
                    // Returning true consumes an empty search, so the keyboard closes without a
                    // query being sent.
                    return@setOnEditorActionListener true
                }
                KeyboardUtils.hideSoftInput(etSearch)
                fragment?.search(content)
            }
            return@setOnEditorActionListener false
        }
        // Forwards every text change, so results already follow typing before the search key is
        // pressed.
        etSearch.addOnTextChangedListener { fragment?.search(it) }
        // The keyboard is requested only after the 800 delay rather than at once.
        delayFunc(800) {
            KeyboardUtils.showSoftInput(etSearch)
        }
    }

    companion object {
        fun start(context: Context, compat: ActivityOptionsCompat?) {
            val intent = Intent(context, ContactSearchActivity::class.java)
            // With no options the activity starts without a shared-element transition.
            if (compat == null) {
                context.startActivity(intent)
            } else {
                ContextCompat.startActivity(context, intent, compat.toBundle())
            }
        }
    }
}
