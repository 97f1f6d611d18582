/*
 * Drives PasswordKeyboard by calling onKey directly with key codes, and checks the text of the
 * EditText bound through setEditText. setUp builds a new keyboard from the keyboard_number XML and
 * a new field for each test, so no typed text carries over between tests. The keys act on the
 * field's current selection, so the tests set that selection before pressing Del or hide. Done
 * with too few digits shows a toast, which the test reads after running the looper.
 */
package com.zennorel.business.view.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorel.lemapay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The number keyboard of the pay password: keys type into the field, Del removes, Done wants six
 * digits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordKeyboardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PasswordKeyboard keyboard;
    private EditText field;

    @Before
    public void setUp() {
        keyboard = new PasswordKeyboard(app, R.xml.keyboard_number);
        field = new EditText(app);
        keyboard.setEditText(field);
    }

    @Test
    public void keysTypeIntoTheFieldAndDelRemovesTheLastOne() {
        // A digit key's code is its character, and the key codes array is passed as null.
        keyboard.onKey('1', null);
        keyboard.onKey('2', null);
        // -5 acts as Del here: "12" becomes "1", then '3' gives "13".
        keyboard.onKey(-5, null);
        keyboard.onKey('3', null);

        assertEquals("13", field.getText().toString());
    }

    @Test
    public void delOnASelectionRemovesJustTheSelectionAndHideKeepsIt() {
        field.setText("12345");
        // Selection 1..3 covers "23", so Del removes just those two characters: "12345" becomes
        // "145".
        field.setSelection(1, 3);
        keyboard.onKey(-5, null);
        assertEquals("145", field.getText().toString());

        field.setSelection(0, 2);
        // The hide key is pressed with 0..2 still selected, and the text stays "145", so hide does
        // not delete.
        keyboard.onKey(app.getResources().getInteger(R.integer.hide_keyboard), null);
        assertEquals("145", field.getText().toString());
    }

    @Test
    public void aDisabledDotIsSwallowed() {
        keyboard.setDotEnabled(false);
        keyboard.onKey('5', null);
        // With the dot turned off, '.' adds nothing after "5".
        keyboard.onKey('.', null);

        assertEquals("5", field.getText().toString());
    }

    @Test
    public void doneWithFewerThanSixDigitsShowsTheHint() {
        keyboard.onKey('1', null);
        keyboard.onKey(app.getResources().getInteger(R.integer.action_done), null);
        // The toast is shown through posted work, so the looper runs before it is read.
        ShadowLooper.idleMainLooper();

        // The toast is utilcode's, with its own view holding the text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.hint_input_password), message.getText().toString());
    }
}
