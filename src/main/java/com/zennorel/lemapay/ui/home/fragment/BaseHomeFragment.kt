/*
 * Gives home-screen fragments a common abstract base on BaseLazyUnMvpFragment, and its lifecycle
 * overrides only call through to the superclass.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle

import com.zennorel.business.mvp.BaseLazyUnMvpFragment

abstract class BaseHomeFragment : BaseLazyUnMvpFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
