/*
 * Shows which password was reset and offers a single always-visible menu action that closes the
 * screen. On creation it sets the message from the "type" extra. It then passes ActivityStack a
 * call, wrapped in delayFunc, that names MainActivity, VipResetPasswordActivity and this class.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.core.view.MenuItemCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.MainActivity

@LayoutRes(layout = R.layout.activity_reset_result)
class ResetResultActivity : BaseUnMvpActivity() {

    private val mTvType: TextView by bind(R.id.tv_reset_type)


    private fun initData() {
        delayFunc { ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java, VipResetPasswordActivity::class.java, ResetResultActivity::class.java) }
    }

    private fun initView() {
        val type = intent.getIntExtra("type", 1)
        // A type of 1, which is also the default, shows the pay password message and any other
        // value shows the login password message.
        mTvType.text = if (type == 1) R.string.reset_pay_password_success.getStringResource(this) else R.string.reset_login_password_success.getStringResource(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Clears any existing items first so only this one action appears. 0x333 is the item id that
     * onOptionsItemSelected matches.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menu.clear()
            val item = menu.add(Menu.NONE, 0x333, 0, R.string.common_complate)
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Finishes the screen for that id and still passes every item on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0x333 -> {
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The value is stored under "type", the key that initView reads.
         */
        fun launch(context: Context, resetType: Int) {
            val intent = Intent(context, ResetResultActivity::class.java)
            intent.putExtra("type", resetType)
            context.startActivity(intent)
        }

    }


}
