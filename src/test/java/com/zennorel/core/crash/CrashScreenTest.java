package com.zennorel.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An uncaught exception opens the crash screen, which offers restart and contact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashScreenTest.App.class)
public class CrashScreenTest {

    public static class App extends AwesomeQlyApplication {
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    @Test
    public void uncaughtExceptionOpensCrashScreen() {
        new BaseUncaughtExceptionHandler() { }.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), next.getComponent().getClassName());

        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, next).setup().get();
        assertFalse(screen.isFinishing());
        assertNotNull(screen.findViewById(R.id.restart));
        assertNotNull(screen.findViewById(R.id.contact));
    }
}
