/*
 * Key listener that sends a delete key press to KeyCodeDeleteHelper to remove a span at the
 * EditText's selection.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import com.zennorel.business.emoji.span.KeyCodeDeleteHelper

object DeleteKeyListener :

    View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                // 首先用Emoji Delete的模式删除EditText的文本, 没有的话则按照普通的fallback行为
                return KeyCodeDeleteHelper.deleteSpanAtSelection((view as EditText).text)
            }
        }
        // Key-up events and all other keys return false, so default handling still runs.
        return false
    }
}
