package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Lookup deferred to first read; a null result fails the cast.
 */
internal fun Fragment.bindView7(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
