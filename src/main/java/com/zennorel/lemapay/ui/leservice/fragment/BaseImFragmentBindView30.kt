package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Lookup runs on first read only; later reads return the cached view.
 */
internal fun Fragment.bindView30(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
