/*
 * Each invocation finds the activity's view with the given id, hands it to the callback, then
 * returns it.
 */
package com.zennorel.core.commonext

import android.app.Activity
import android.view.View

class ActivityViewLookup(private val activity: Activity, private val res: Int, private val v: (View) -> Unit) :
        () -> View {
    override fun invoke(): View {
        val view = activity.findViewById<View>(res)
        v.invoke(view)
        return view
    }
}
