package com.zennorel.core.commonext

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Looks the view up in the fragment's view on first use, so it may only be read after
 * onCreateView.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Fragment.bind(@IdRes res: Int): Lazy<T> = lazy(FragmentViewLookupAlt(this, res)) as Lazy<T>
