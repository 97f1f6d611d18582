package com.zennorel.lemapay.ui.leservice.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.zennorel.lemapay.ui.leservice.weight.record.RecordSendView

/**
 * Finds the RecordSendView on first access, then keeps returning that instance.
 */
internal fun Fragment.bindView5(@IdRes id: Int) = lazy { (view?.findViewById<RecordSendView>(id)) as RecordSendView }
