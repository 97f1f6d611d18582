/*
 * Provides an abstract MVP fragment base that looks up and caches an AppBarLayout with id app_bar
 * once the activity is created. onScrollTop() then expands that bar, so a scroll-to-top request
 * also reveals a collapsed header.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseLazyMvpFragment
import com.google.android.material.appbar.AppBarLayout

abstract class BaseWealthFragment<V: BaseMvpView, T: BaseMvpPresenter<V>> :
    LemaPayBaseLazyMvpFragment<V, T>() {

    private var appBar: AppBarLayout? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        appBar = view?.findViewById(R.id.app_bar)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onScrollTop() {
        // Skips the call while the fragment is not attached to an activity.
        if (!isAdded) return
        appBar?.setExpanded(true)
    }

}
