package com.zennorel.lemapay.ui.leservice.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.zennorel.business.view.SmartRefreshBridgeLayout

/**
 * Lazy lookup; a missing view or wrong id throws on first read.
 */
internal fun Fragment.bindView9(@IdRes id: Int) = lazy { (view?.findViewById<SmartRefreshBridgeLayout>(id)) as SmartRefreshBridgeLayout }
