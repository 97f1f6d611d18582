/*
 * Team variant of the third-party registration screen. It returns type 1, also shows the team-name
 * layout, and is created through newInstance with the access token passed as an argument.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import com.zennorel.core.commonext.setVisible

/**
 * 第三方注册,团队注册
 */
class RegisterThirdTeamFragment : RegisterThirdBaseFragment() {

    /**
     * 1 marks team registration, while the person variant returns 2.
     */
    override fun getType(): Int =
        1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The team variant also shows llTeamNameLayout, once the view exists.
        llTeamNameLayout.setVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(token: String) = RegisterThirdTeamFragment().apply {
            arguments = Bundle().apply {
                putString("access_token", token)
            }
        }
    }
}
