/*
 * Opens WebMemberInfoH5Activity from the intent its Companion start records on a plain host
 * activity. It then calls completeInfoDone directly on the object registered as
 * "JSInterface2Java". Finally it checks that exactly one UserChangeEvent reaches the default
 * EventBus and that the activity is finishing.
 */
package com.zennorel.lemapay.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.me.model.UserChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The holder-information page; when the page reports it complete (completeInfoDone), the app hears that the
 * user changed and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebMemberInfoH5ActivityTest {

    public static class Listener {
        final List<UserChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onUserChange(UserChangeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void completedInformationTellsTheAppAndCloses() throws Exception {
        String url = StandInServer.shared().baseUrl() + "h5/member_info";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebMemberInfoH5Activity.Companion.start(from, url);
        WebMemberInfoH5Activity activity = Robolectric
                .buildActivity(WebMemberInfoH5Activity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        Listener listener = new Listener();
        // Registered only around the bridge call, and unregistered in finally even if the call
        // throws, so the listener never stays on the process-wide default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            ((JSInterface2Java) shadowOf(webView).getJavascriptInterface("JSInterface2Java")).completeInfoDone(1);
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        // Exactly one event, so a second post from the same call would also fail here.
        assertEquals(1, listener.events.size());
        assertTrue(activity.isFinishing());
    }
}
