/*
 * Shows the result of a pre-authorisation from the ScannerModel passed in the intent extra: the
 * amount with its currency code, the shop name, the remark and the auto-unfreeze time. Without
 * that extra the screen closes at once. Any options item finishes the screen, and swipe-back is
 * turned off, so leaving goes through the menu or the system back.
 */
package com.zennorel.lemapay.ui.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.AuthorizationResultModel
import com.zennorel.lemapay.ui.home.model.ScannerModel

/**
 * Funds frozen by a pre-authorisation: the amount, the shop, the order and when they unfreeze.
 */
class AuthoriziationSuccessActivity : BaseUnMvpActivity() {
    override fun getLayoutResource() = R.layout.activity_authorization_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // return finish() ends onCreate right after finishing, so no view is filled when the extra
        // is missing.
        val scanner = intent.getParcelableExtra<ScannerModel>("extra_scanner_info") ?: return finish()
        // The amount and currency are joined with a space before applyAmountSpans styles them, for
        // example "100.00 USD".
        findViewById<TextView>(R.id.tv_amount).text = applyAmountSpans("${scanner.amount} ${scanner.currency_code}")
        findViewById<TextView>(R.id.tv_shop_name).text = scanner.name
        findViewById<TextView>(R.id.tv_order_info).text = scanner.remark
        findViewById<TextView>(R.id.tv_unfreeze_date).text = scanner.auto_frozen_time
        setSwipeBackEnable(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(context: Context, scanner: ScannerModel, data: AuthorizationResultModel) {
            context.startActivity(Intent(context, AuthoriziationSuccessActivity::class.java)
                    .putExtra("extra_scanner_info", scanner))
        }
    }
}
