/*
 * Combines an Android Keyboard layout with its own key-action listener. Once bound to an EditText,
 * a finished touch on that field shows the keyboard, and each key press edits the field's text at
 * the cursor. Subclasses intercept keys first through handleSpecialKey; any key they decline is
 * treated as a delete, a hide or a plain character insert. Showing and hiding go to a status
 * listener if one is set, and otherwise toggle the visibility of the attached BaseKeyboardView.
 * KeyStyle lets that view ask, key by key, for background, label, colour and text size.
 */
package com.zennorel.business.view.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.IntegerRes;

import com.zennorel.lemapay.R;

public abstract class BaseKeyboard extends Keyboard implements KeyboardView.OnKeyboardActionListener {
    protected Context context;
    protected EditText editText;

    private KeyStyle keyStyle;

    private BaseKeyboardView keyboardView;
    public OnKeyboardStatusListener keyboardStatusListener;
    public ActionDelClickListener actionDelClickListener;
    public OnInputClickListener inputClickListener;


    /**
     * Per-key drawing hooks read by BaseKeyboardView; a null return from any of them makes the
     * view fall back to its own default for that key.
     */
    public interface KeyStyle {
        Drawable getKeyBackound(Key key);

        CharSequence getKeyLabel(Key key);

        Integer getKeyTextColor(Key key);

        Float getKeyTextSize(Key key);
    }

    /**
     * Uses the key's preview icon as its background and the key's own label, and returns null for
     * colour and size so the view applies its defaults.
     */
    public static class DefaultKeyStyle implements KeyStyle {
        @Override
        public Drawable getKeyBackound(Key key) {
            return key.iconPreview;
        }

        @Override
        public CharSequence getKeyLabel(Key key) {
            return key.label;
        }

        @Override
        public Integer getKeyTextColor(Key key) {
            return null;
        }

        @Override
        public Float getKeyTextSize(Key key) {
            return null;
        }
    }

    public interface OnKeyboardStatusListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    public interface ActionDelClickListener {
        void onActionDel();
    }

    /**
     * Returning true from shouldConsumeClick stops a touch on the field from showing the keyboard.
     */
    public interface OnInputClickListener {
        boolean shouldConsumeClick();
    }

    public BaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        this.context = context;
    }

    public int getResourceInteger(@IntegerRes int res) {
        return context.getResources().getInteger(res);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Must be called before key presses have any effect, since onKey returns early while no field
     * is set; the touch listener always returns false, so the field still handles the touch
     * itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setEditText(EditText editText) {
        this.editText = editText;
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up ends a gesture here, so the keyboard appears once per tap,
                // after the touch is released.
                if (event.getActionMasked()== MotionEvent.ACTION_UP){
                    if (inputClickListener != null && inputClickListener.shouldConsumeClick()) {
                        return false;
                    }
                    BaseKeyboard.this.showKeyboard();
                }
                return false;
            }
        });
    }

    public void setActionDelClickListener(ActionDelClickListener actionDelClickListener) {
        this.actionDelClickListener = actionDelClickListener;
    }

    public void setKeyStyle(KeyStyle keyStyle) {
        this.keyStyle = keyStyle;
    }

    public void setKeyboardStatusListener(OnKeyboardStatusListener keyboardStatusListener) {
        this.keyboardStatusListener = keyboardStatusListener;
    }

    public void setKeyboardView(BaseKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public KeyStyle getKeyStyle() {
        return keyStyle;
    }

    /**
     * Called by onKey before any default handling; return true when the code has been fully
     * handled, so onKey makes no further change to the text.
     */
    public abstract boolean handleSpecialKey(int primaryCode);

    /**
     * A status listener takes over completely: when one is set, the view's visibility is not
     * changed here. INVISIBLE keeps the view's layout space.
     */
    public void hideKeyboard() {
        if (keyboardStatusListener != null) {
            keyboardStatusListener.onKeyboardHide();
        } else if (keyboardView != null) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    public void showKeyboard() {
        if (keyboardStatusListener != null) {
            keyboardStatusListener.onKeyboardShow();
        } else if (keyboardView != null) {
            if (!keyboardView.isShown()) {
                keyboardView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Nothing happens without a bound field, and special keys take priority over the default
        // editing below.
        if (editText == null || handleSpecialKey(primaryCode)) {
            return;
        }
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // Except for the hide key, a selected range is removed first, so the branches below act
        // at the selection start.
        // Typing "5" over a selection replaces it.
        if (end > start && primaryCode != getResourceInteger(R.integer.hide_keyboard)) {
            editable.delete(start, end);
        }
        // -5 matches Keyboard.KEYCODE_DELETE. With no selection, the character before the cursor
        // is removed, so "123" with the cursor at 3 becomes "12". A selection was already deleted
        // above, so nothing more goes. The listener is notified either way, even at position 0.
        if (primaryCode == -5) { // 处理删除按钮
            if (end <= start && !TextUtils.isEmpty(editable) && start > 0) {
                editable.delete(start - 1, start);
            }
            if (actionDelClickListener != null) {
                actionDelClickListener.onActionDel();
            }
        } else if (primaryCode == getResourceInteger(R.integer.hide_keyboard)) { // 隐藏键盘
            hideKeyboard();
        } else {
            // Any other code is inserted as a single char at the cursor: code 49 inserts "1".
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    /**
     * The remaining listener callbacks are left empty, so only onKey drives input.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
}
