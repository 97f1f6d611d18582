/*
 * Robolectric test of KeyCodeDeleteHelper.deleteSpanAtSelection with the cursor just after a
 * PersonSpan. The call must report true and widen the selection over the span, so that the next
 * delete removes the whole mention.
 */
package com.zennorel.business.emoji.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A backspace right after an @-mention takes the whole mention, not its last letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyCodeDeleteHelperTest {

    @Test
    public void backspaceAfterAMentionSelectsTheWholeMention() {
        SpannableStringBuilder text = new SpannableStringBuilder("hi @Tom ");
        // "@Tom " covers indices 3 to 8 of "hi @Tom ", and the cursor at 8 sits at its end.
        text.setSpan(new PersonSpan("@Tom "), 3, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, 8);

        assertTrue(KeyCodeDeleteHelper.Companion.deleteSpanAtSelection(text));
        assertEquals(3, Selection.getSelectionStart(text));
        assertEquals(8, Selection.getSelectionEnd(text));
    }
}
