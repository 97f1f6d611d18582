/*
 * Confirms that a recharge activity was created. Back-navigation affordances are turned off, so
 * the user leaves either through the button, which opens the promotion poster screen, or through
 * the menu, where any item closes the screen.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseUnMvpActivity

@LayoutRes(layout = R.layout.activity_create_member_event_finish)
class CreateMemberRechargeActFinishActivity : LemaPayBaseUnMvpActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CreateMemberRechargeActFinishActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val rb_check by bind<RoundedButton>(R.id.rb_check)

    private fun initListener() {
        // 再走一步，立即查看分享海报
        rb_check.setOnClickListener {
            // Finishing here keeps this confirmation out of the back stack behind the poster
            // screen.
            MemberPromotePosterActivity.start(this)
            finish()
        }
    }

    private fun initView() {
        // Hides the home/up arrow and disables swipe-back so the screen cannot be dismissed by
        // those gestures.
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setSwipeBackEnable(false)
    }

    private fun closeActivity() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, whichever it is, closes the screen before the default handling runs.
        closeActivity()
        return super.onOptionsItemSelected(item)
    }
}
