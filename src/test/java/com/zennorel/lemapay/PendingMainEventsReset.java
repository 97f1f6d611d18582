package com.zennorel.lemapay;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Before each test: Robolectric empties the main looper between tests, so an EventBus MAIN event still pending
 * when a test ended loses the message its HandlerPoster sent, the poster stays "active", and no later MAIN
 * event posted from another thread (a socket, a network callback) is ever delivered in this JVM. The poster's
 * pending events go with the test that posted them.
 */
public class PendingMainEventsReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // read without EventBus.getDefault(), which here, before the looper is set up, would make a bus without one
            Field busField = EventBus.class.getDeclaredField("defaultInstance");
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            busField.setAccessible(true);
            posterField.setAccessible(true);
            Object bus = busField.get(null);
            Object poster = bus == null ? null : posterField.get(bus);
            if (poster == null) {
                return;
            }
            Field queueField = poster.getClass().getDeclaredField("queue");
            Field activeField = poster.getClass().getDeclaredField("handlerActive");
            queueField.setAccessible(true);
            activeField.setAccessible(true);
            synchronized (poster) {
                Object queue = queueField.get(poster);
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) {
                    // dropped: its test is over
                }
                activeField.setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
