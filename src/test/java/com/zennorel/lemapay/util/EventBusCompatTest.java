package com.zennorel.lemapay.util;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that registers twice (onCreate and onResume) is registered once and hears each event
 * once; after unregistering it hears nothing.
 */
public class EventBusCompatTest {

    public static class Screen {
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            heard.add(event);
        }
    }

    @Test
    public void secondRegisterIsIgnored() {
        Screen screen = new Screen();
        EventBusCompat.Companion.registerSubscriber(screen);
        EventBusCompat.Companion.registerSubscriber(screen);
        EventBusCompat.Companion.postEvent("paid");
        EventBusCompat.Companion.unregisterSubscriber(screen);
        EventBusCompat.Companion.postEvent("after");

        assertEquals(1, screen.heard.size());
        assertEquals("paid", screen.heard.get(0));
    }
}
