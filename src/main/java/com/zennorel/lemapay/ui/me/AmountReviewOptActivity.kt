/*
 * Shows one review-decision fragment for a bill: ReviewAgreeFragment when agree_apply is true,
 * otherwise ReviewRejectFragment with a reject-reason title. The fragment is added only on first
 * creation. After recreation the fragment manager restores it, and only the flag and title come
 * back from saved state.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.fragment.ReviewAgreeFragment
import com.zennorel.lemapay.ui.me.fragment.ReviewRejectFragment

/**
 * 额度审请管理详情界面
 */
class AmountReviewOptActivity : BaseUnMvpActivity() {
    /**
     * Defaults to agreeing when no flag is supplied.
     */
    private var agreeApply: Boolean = true

    companion object {
        fun start(context: Context, billId: String, agreeApply: Boolean) {
            val intent = Intent(context, AmountReviewOptActivity::class.java)
            intent.run {
                putExtra("agree_apply", agreeApply)
                putExtra("bill_id", billId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.common_activity_gray_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        // Adding the fragment only when there is no saved state stops a second instance from
        // replacing the restored one.
        if (savedInstanceState == null) {
            agreeApply = intent.getBooleanExtra("agree_apply", true)
            val billId = intent.getStringExtra("bill_id")
            val fragment: BaseMvpFragment<*, *>
            val transaction: FragmentTransaction
            if (agreeApply) {
                transaction = supportFragmentManager.beginTransaction()
                fragment = ReviewAgreeFragment.newInstance(billId)
            } else {
                transaction = supportFragmentManager.beginTransaction()
                title = getStringResource(R.string.reject_reason, this)
                fragment = ReviewRejectFragment.newInstance(billId)
            }
            transaction.replace(R.id.fragment_container, fragment)
            // Committing while allowing state loss means the transaction is not rejected if state
            // has already been saved.
            transaction.commitAllowingStateLoss()
        } else {
            // The title is not retained, so reject mode sets it again from the saved flag.
            agreeApply = savedInstanceState.getBoolean("agree_apply", true)
            if (!agreeApply) {
                title = getStringResource(R.string.reject_reason, this)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that recreation can restore the reject title without reading the intent.
        outState.putBoolean("agree_apply", agreeApply)
    }
}
