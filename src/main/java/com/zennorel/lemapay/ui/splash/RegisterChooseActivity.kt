/*
 * Shows a choice screen that routes either to login or to registration, opening RegisterActivity
 * on its person page (canScroll 0) or its team page (canScroll 1). start launches it from any kind
 * of context.
 */
package com.zennorel.lemapay.ui.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R

@LayoutRes(layout = R.layout.activity_register_choose)
class RegisterChooseActivity : BaseUnMvpActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.color_f2f4f7)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            LoginActivityV2.start(this)
        }
        findViewById<RelativeLayout>(R.id.rlPersonal).setOnClickListener {
            RegisterActivity.launch(this, canScroll = 0)
        }
        findViewById<RelativeLayout>(R.id.rlTeam).setOnClickListener {
            RegisterActivity.launch(this, canScroll = 1)
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RegisterChooseActivity::class.java)
            // A context that is not an Activity has no task to join, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK there or it throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
