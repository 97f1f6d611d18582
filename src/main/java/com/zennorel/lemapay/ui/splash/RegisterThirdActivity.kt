/*
 * Hosts a two-page view pager for third-party registration, with a person fragment and a team
 * fragment that both get the same access token. launch puts the token in the "access_token" extra,
 * and setupIntent reads it back, preferring saved state over the intent and falling back to an
 * empty string.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zennorel.business.mvp.BaseViewpagerActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.fragment.RegisterThirdPersonFragment
import com.zennorel.lemapay.ui.splash.fragment.RegisterThirdTeamFragment

class RegisterThirdActivity : BaseViewpagerActivity() {
    private var accessToken = ""
    override fun getLayoutResource(): Int = R.layout.activity_register_third

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the token so fragments rebuilt after recreation get the same value.
        outState.putString("access_token", accessToken)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        accessToken = savedInstanceState?.getString("access_token")
                ?: intent?.getStringExtra("access_token") ?: ""
    }

    override fun getTitles(): MutableList<String> {
        // The titles pair with getFragments by position, so the array order must match person
        // first, then team.
        return resources.getStringArray(R.array.le_register).toMutableList()
    }

    override fun getFragments(): MutableList<Fragment> {
        val fragments = ArrayList<Fragment>()
        fragments.add(RegisterThirdPersonFragment.newInstance(accessToken))
        fragments.add(RegisterThirdTeamFragment.newInstance(accessToken))
        return fragments
    }

    companion object {
        /**
         * The extra key must stay "access_token" to match what setupIntent reads.
         */
        fun launch(context: Context, token: String) {
            val intent = Intent(context, RegisterThirdActivity::class.java)
            intent.putExtra("access_token", token)
            context.startActivity(intent)
        }
    }
}
