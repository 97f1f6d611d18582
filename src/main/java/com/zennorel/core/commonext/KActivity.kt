package com.zennorel.core.commonext

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Looks the view up on first use, so it may only be read after setContentView.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.bind(@IdRes res: Int): Lazy<T> = lazy(ActivityViewLookup(this, res) {}) as Lazy<T>

fun <T : View> bind(activity: Activity, @IdRes res: Int): Lazy<T> = activity.bind(res)

fun <T : View> Activity.bindView(@IdRes res: Int): Lazy<T> = bind(res)
