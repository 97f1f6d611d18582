/*
 * Looks up a view by id in an AndroidX Fragment's view each time it is invoked, with no callback.
 */
package com.zennorel.core.commonext

import android.view.View
import androidx.fragment.app.Fragment

/**
 * View lookup for fragment without v
 */
class FragmentViewLookupAlt(private val fragment: Fragment, private val res: Int) :
        () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(res) as View
    }
}
