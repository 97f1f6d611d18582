package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Lookup is deferred until first read; a missing view throws there.
 */
internal fun Fragment.bindView34(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
