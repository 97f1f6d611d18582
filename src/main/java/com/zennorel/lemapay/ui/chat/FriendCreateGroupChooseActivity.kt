/*
 * Turns the friend picker into the first step of creating a group, using the inherited `maxCount`
 * and `selectedCount` to drive a "next" button in the options menu. A choice of fewer than two
 * contacts is refused with a toast. Otherwise the chosen cache is handed to
 * `EditGroupInfoActivity`.
 */
package com.zennorel.lemapay.ui.chat

import android.view.Menu
import android.view.MenuItem
import com.zennorel.business.view.RoundedButton
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.blankj.utilcode.util.ToastUtils

class FriendCreateGroupChooseActivity : FriendChooseActivity() {

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_group_next, menu)

        val menuItem: MenuItem? = menu?.findItem(R.id.menu_next)
        // With a `maxCount` of 1 the picker allows only one contact, so the "next" action is
        // hidden.
        menuItem?.isVisible=maxCount!=1
        // The action view swallows clicks, so forward them to the menu item
        menuItem?.actionView?.let { view ->
            view.setOnClickListener { v -> onOptionsItemSelected(menuItem) }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val menuItem = menu?.findItem(R.id.menu_next)
        val button = menuItem?.actionView?.findViewById<RoundedButton>(R.id.bt_next)
        menuItem?.let {
            button?.isEnabled = selectedCount > 0

            // For example, a `selectedCount` of 3 gives the counted label with 3 filled in, while
            // 0 falls to the plain label.
            it.title = when (selectedCount) {
                in 1..Int.MAX_VALUE -> getString(R.string.friend_create_group_next_count, selectedCount)
                else -> getString(R.string.friend_create_group_next)
            }
            // The button copies the title because the action view, not the title, is what appears
            // on screen.
            button?.text = it.title.toString()
        }
        return true
    }

    override fun finishWithChoice(cache: ContactChoiceCache) {
        // A group needs at least two chosen members
        if (cache.size() < 2) {
            ToastUtils.showShort(getString(R.string.invite_create_min_cout_tip, 2))
            return
        }
        EditGroupInfoActivity.launch(this, "", "", "",  "",  cache)
    }

    companion object {

    }
}
