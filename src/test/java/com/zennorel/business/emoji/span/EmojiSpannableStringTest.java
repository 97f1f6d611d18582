/*
 * Robolectric test that builds an EmojiSpannableString from a message with one mention marker,
 * then checks the shown text and its click span. The tap is observed through the default EventBus.
 * A Receiver is registered only for the click and records each PersonClickEvent as "uid:nickname".
 */
package com.zennorel.business.emoji.span;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A mention in a chat message shows as "@name" and a tap on it asks for that person.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiSpannableStringTest {

    public static class Receiver {
        final List<String> clicked = new ArrayList<>();

        @Subscribe
        public void onPersonClick(PersonClickEvent event) {
            clicked.add(event.getUid() + ":" + event.getNickname());
        }
    }

    @Test
    public void aMentionShowsAsAtNameAndATapAsksForThePerson() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiSpannableString text = new EmojiSpannableString(app, "hi <!%ac=10000,uid=7,name=Tom%!>",
                true, true, "#325380", true, true);
        // The whole marker is replaced by "@" plus the name and a trailing space, and the text
        // before it is kept.
        assertEquals("hi @Tom ", text.toString());

        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // "hi " is 3 characters long, so the mention's span must start at index 3.
        assertEquals(3, text.getSpanStart(spans[0]));
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        TextView view = new TextView(app);
        view.setText(text, TextView.BufferType.SPANNABLE);
        spans[0].onClick(view);
        // Unregistered right after the click, so the receiver does not stay on the shared default
        // bus for other tests.
        EventBus.getDefault().unregister(receiver);

        assertEquals(List.of("7:Tom"), receiver.clicked);
    }
}
