package com.zennorel.core.commonext

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Reads are only valid once the fragment has its view.
 */
fun <T : View> Fragment.bind(@IdRes res: Int): ViewBinding<T> = ViewBinding(FragmentViewLookupAlt(this, res))
