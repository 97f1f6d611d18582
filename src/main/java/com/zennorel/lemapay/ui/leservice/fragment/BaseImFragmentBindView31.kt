package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Must be read after the view exists, or the cast throws.
 */
internal fun Fragment.bindView31(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
