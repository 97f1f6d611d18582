/*
 * Password keypad that intercepts the decimal point and the done key before BaseKeyboard's default
 * editing.
 */
package com.zennorel.business.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.zennorel.lemapay.R;
import com.blankj.utilcode.util.ToastUtils;

public class PasswordKeyboard extends BaseKeyboard {
    private boolean dotEnabled = true;

    public ActionDoneClickListener actionDoneClickListener;

    public interface ActionDoneClickListener {
        boolean onActionDone(CharSequence text);
    }

    /**
     * @param context      上下文
     * @param xmlLayoutRes 位于res/xml目录下
     */
    public PasswordKeyboard(Context context, int xmlLayoutRes) {
        super(context, xmlLayoutRes);
    }

    public void setDotEnabled(boolean dotEnabled) {
        this.dotEnabled = dotEnabled;
    }

    @Override
    public boolean handleSpecialKey(int primaryCode) {
        boolean needHandle = false;
        Editable editable = getEditText().getText();
        int start = getEditText().getSelectionStart();

        // 46 is the '.' key
        if (primaryCode == 46) {
            // Unlike NumberKeyboard, the dot may be inserted any number of times and gets no
            // leading zero.
            if (!dotEnabled) {
                return true;
            }
            editable.insert(start, Character.toString((char) primaryCode));
            return true;
        }

        if (primaryCode == getResourceInteger(R.integer.action_done)) {
            EditText editText = this.editText;
            if (editText != null) {
                // If the listener accepts the text by returning true, false is returned, so onKey
                // carries on with its default handling of this code.
                if (actionDoneClickListener != null && actionDoneClickListener.onActionDone(editText.getText())) {
                    return false;
                }
                // Otherwise a toast hint appears when fewer than six characters were entered, and
                // true stops further handling.
                if (this.editText.getText().length() < 6){
                    ToastUtils.showShort(R.string.hint_input_password);
                }
            }
            return true;
        }
        // needHandle is never changed here, so all other keys fall through to onKey's default
        // handling.
        return needHandle;
    }

}
