/*
 * Hosts a LeWalletFragment that is declared in the layout set by the LayoutRes annotation, and
 * passes activity results down to it.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.fragment.LeWalletFragment

@LayoutRes(layout = R.layout.activity_le_wallet)
class WalletActivity : BaseUnMvpActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WalletActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The lookup is lazy, so it happens on first use, in onActivityResult. The cast throws if
     * fragment_wallet is missing or of another type.
     */
    private val mFragment: LeWalletFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_wallet) as LeWalletFragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragment.onActivityResult(requestCode, resultCode, data)
    }
}
