/*
 * Shown after a comment is submitted, this screen closes any PayScanSuccessActivity still held in
 * ActivityStack when it is created, and its complete button closes this screen.
 */
package com.zennorel.lemapay.ui.merchant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.pay.PayScanSuccessActivity

/**
 * 评价成功
 */

class CommentSuccessActivity : BaseUnMvpActivity() {

    private val tvComplete by bind<TextView>(R.id.tv_complete)

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, CommentSuccessActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_comment_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call makes this a no-op when no such activity is on the stack.
        ActivityStack.newInstance().getActivity(PayScanSuccessActivity::class.java)?.finish()

       tvComplete.setOnClickListener {
           finish()
       }
    }

}
