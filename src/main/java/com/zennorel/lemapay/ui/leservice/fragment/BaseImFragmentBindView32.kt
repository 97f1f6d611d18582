package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Lazy lookup; a null view or unknown id makes the cast fail.
 */
internal fun Fragment.bindView32(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }
