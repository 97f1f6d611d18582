package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Cached after first read, so it keeps pointing at that view.
 */
internal fun Fragment.bindView35(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
