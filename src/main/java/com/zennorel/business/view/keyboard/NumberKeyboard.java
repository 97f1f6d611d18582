/*
 * Numeric keyboard that intercepts the decimal point and the done key before BaseKeyboard's
 * default editing.
 */
package com.zennorel.business.view.keyboard;

import android.text.Editable;

import com.zennorel.lemapay.R;

public class NumberKeyboard extends BaseKeyboard {
    public ActionDoneClickListener actionDoneClickListener;
    private boolean allowDecimal;

    public interface ActionDoneClickListener {
        void onActionDone(CharSequence text);
    }

    protected NumberKeyboard() {
        super(null, 0);
    }

    @Override
    public boolean handleSpecialKey(int primaryCode) {
        Editable editable = getEditText().getText();
        int start = getEditText().getSelectionStart();

        // 46 is the '.' key
        if (primaryCode == 46) {
            // The dot is ignored unless decimals are allowed, and only one may exist anywhere in
            // the text. Typed at position 0 it becomes "0.". Returning true in every case stops
            // onKey from inserting it again.
            if (!allowDecimal) {
                return true;
            }
            if (!editable.toString().contains(".")) {
                editable.insert(start,
                        start > 0 ? Character.toString((char) primaryCode) : "0" + Character.toString((char) primaryCode));
            }
            return true;
        }

        // Done passes the current text to the listener, or hides the keyboard if no listener is
        // set.
        if (primaryCode == getResourceInteger(R.integer.action_done)) {
            if (actionDoneClickListener != null) {
                actionDoneClickListener.onActionDone(editable);
            } else {
                hideKeyboard();
            }
            return true;
        }
        return false;
    }
}
