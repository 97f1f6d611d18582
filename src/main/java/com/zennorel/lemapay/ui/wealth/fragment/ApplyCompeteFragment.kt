/*
 * Static screen that inflates fragment_apply_complete, blanks the activity title and offers one
 * always-visible toolbar action that closes the host activity; the action is created in
 * onCreateOptionsMenu and recognised by the same id in onOptionsItemSelected.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R

class ApplyCompeteFragment : BaseUnMvpFragment() {
    companion object {
        fun newInstance(): ApplyCompeteFragment {
            return ApplyCompeteFragment()
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_apply_complete

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.title = " "
        // Without it onCreateOptionsMenu is never called and the action never appears.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops items already in the menu before adding this one.
        menu.clear()
        menu.add(Menu.NONE, Menu.FIRST + 272, Menu.NONE, R.string.common_complate)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Menu.FIRST + 272) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
