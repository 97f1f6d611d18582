package com.zennorel.lemapay.ui.leservice.fragment

import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Resolved once on first access; throws if the view or id is missing.
 */
internal fun Fragment.bindView3(@IdRes id: Int) = lazy { (view?.findViewById<ImageView>(id)) as ImageView }
