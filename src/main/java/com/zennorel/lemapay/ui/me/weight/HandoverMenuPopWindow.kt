/*
 * Drop-down popup with three menu entries that reports taps to a caller-supplied callback as the
 * integer codes 1, 2 or 3. initAttributes sets the layout and outside-touch behaviour, initViews
 * wires the three entries to onClick, and onClick maps the tapped view id to a code. Each time it
 * is shown as a drop-down, the third entry's visibility is refreshed from the current account
 * authority.
 */
package com.zennorel.lemapay.ui.me.weight

import android.content.Context
import android.view.View
import com.zennorel.business.view.popup.BaseCustomPopup
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil

/**
 * 右上角下拉菜单Pop
 */
class HandoverMenuPopWindow(context: Context) : BaseCustomPopup(context), View.OnClickListener {

    companion object {

        /**
         * Callers read these codes through the getters and compare them with the value passed to
         * the callback.
         */
        private var menuAdd = 1
        private var menuSetting = 2
        private var menuAuth = 3

        fun getMenuAdd() = menuAdd

        fun getMenuSetting() = menuSetting

        fun getMenuAuth() = menuAuth

    }

    init {
        setAnimationStyle(R.style.top_more_animation)
    }

    private lateinit var menuSettingAuth: View

    private var clickCallback: ((Int) -> Unit)? = null

    fun setClickCallback(mOnClick: (Int) -> Unit) {
        clickCallback = mOnClick
    }

    override fun initAttributes() {
        setContentView(R.layout.popup_move_menu_handover, -2, -2)
        setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(false)
            .setDimValue(0.5f)
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.menu_add).setOnClickListener(this)
        view.findViewById<View>(R.id.menu_setting).setOnClickListener(this)
        menuSettingAuth = view.findViewById(R.id.menu_setting2)
        menuSettingAuth.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val mOnClick: (Int) -> Unit
        // With no callback registered, taps are ignored.
        mOnClick = clickCallback ?: return
        mOnClick.invoke(
            when (v.id) {
                R.id.menu_add -> menuAdd
                R.id.menu_setting -> menuSetting
                R.id.menu_setting2 -> menuAuth
                else -> return
            }
        )
    }

    override fun showAsDropDown(anchor: View?, offsetX: Int, offsetY: Int) {
        super.showAsDropDown(anchor, offsetX, offsetY)
        // The isInitialized check skips the update if initViews has not yet assigned the view.
        if (this::menuSettingAuth.isInitialized) setVisible(
            menuSettingAuth,
            AuthorityUtil.getInstance().hasAccountAuthority(false)
        )
    }
}
