package com.zennorel.lemapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennorel.lemapay.ui.splash.GuideActivity;
import com.zennorel.lemapay.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The program's start (issue 2): the launcher activity of the manifest shows, then goes on to its next screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenTheGuideOnFirstRun() throws Exception {
        Activity first = StartProgram.launch(0, false);
        assertTrue(RuntimeEnvironment.getApplication() instanceof LemaPayApplication);
        assertEquals(SplashActivity.class, first.getClass());
        assertTrue(first.findViewById(android.R.id.content).isShown());

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
