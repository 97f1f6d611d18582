package com.zennorel.lemapay.ui.leservice.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.zennorel.business.view.XEditText

/**
 * Lazy XEditText lookup; throws if the id resolves to nothing.
 */
internal fun Fragment.bindView6(@IdRes id: Int) = lazy { (view?.findViewById<XEditText>(id)) as XEditText }
