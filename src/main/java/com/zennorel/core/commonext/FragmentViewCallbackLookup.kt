package com.zennorel.core.commonext

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Find a view in fragment for the id
 * @param fragment Get the fragment parent
 * @param res Id of the view
 * @param v Callback callback with View inside
 */
class FragmentViewCallbackLookup(private val fragment: Fragment, private val res: Int, private val v: (View) -> Unit) :
    () -> View {
    override fun invoke(): View {
        // The cast throws if the fragment has no view yet or no view has this id.
        val view = fragment.view?.findViewById<View>(res) as View
        // The callback runs on every lookup, not just the first one.
        v.invoke(view)
        return view
    }
}
