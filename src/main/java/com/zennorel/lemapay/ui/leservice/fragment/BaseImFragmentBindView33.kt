package com.zennorel.lemapay.ui.leservice.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.zennorel.business.view.RedDotTextView

/**
 * First access finds the RedDotTextView; later reads reuse that same instance.
 */
internal fun Fragment.bindView33(@IdRes id: Int) = lazy { (view?.findViewById<RedDotTextView>(id)) as RedDotTextView }
