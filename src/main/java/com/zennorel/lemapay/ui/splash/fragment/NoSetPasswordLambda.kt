/*
 * Fills a KAlertDialogBuilder with the title and an empty i_know button, then shows it. Set title
 * before invoking, because it is lateinit.
 */
package com.zennorel.lemapay.ui.splash.fragment

import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.lemapay.R

class NoSetPasswordLambda : Function1<KAlertDialogBuilder, Unit> {
    lateinit var title: String
    override fun invoke(builder: KAlertDialogBuilder) {
        builder.apply {
            setTitle(title)
            positiveButton(R.string.i_know) {
            }
            show()
        }
    }

}
