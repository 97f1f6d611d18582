/*
 * Looks up a view by id in a platform Fragment's view on each invocation.
 */
package com.zennorel.core.commonext

import android.app.Fragment
import android.view.View

class FragmentViewLookup(private val fragment: Fragment, private val res: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(res) as View
    }
}
