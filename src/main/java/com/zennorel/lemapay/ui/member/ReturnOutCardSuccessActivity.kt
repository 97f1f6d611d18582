/*
 * Shows the confirmation screen opened after a card refund succeeds. The back arrow and swipe-back
 * are turned off, so the user leaves through the options menu, where any selected item finishes
 * the activity.
 */
package com.zennorel.lemapay.ui.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R

@LayoutRes(layout = R.layout.activity_return_out_card_success)
class ReturnOutCardSuccessActivity : BaseUnMvpActivity() {

    private fun initView() {
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setSwipeBackEnable(false) //防滑动关闭
    }

    private fun finishActivity() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finishActivity()
        // Every menu item finishes the screen, and the return value still comes from the
        // superclass.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(context: Context) {
            // Takes no extras; ReturnOutCardActivity calls this right before it finishes itself.
            Intent(context, ReturnOutCardSuccessActivity::class.java)
                    .apply {
                        context.startActivity(this)
                    }
        }
    }
}
