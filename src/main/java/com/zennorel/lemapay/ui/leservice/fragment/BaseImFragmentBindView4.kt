package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Reading before the fragment view exists makes the cast throw.
 */
internal fun Fragment.bindView4(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
