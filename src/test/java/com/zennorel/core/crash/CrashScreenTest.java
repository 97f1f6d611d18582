package com.zennorel.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.splash.SplashActivity;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An uncaught exception goes to the handler the application installs (crash reporting on): the crash
 * screen opens, its restart starts the launcher again and its contact reaches the application. LemaPayApplication
 * keeps AwesomeQlyApplication's default (crash reporting off, no handler installed), so the test's App turns it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrashScreenTest.App.class)
public class CrashScreenTest {

    public static class App extends AwesomeQlyApplication {
        boolean contacted;
        @Override public boolean isCrashReportEnabled() { return true; }
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
        @Override public void onInitialized() { contacted = true; }
    }

    /** Runs what ends the process (the handler, the restart button) with the test's process kept alive. */
    private static void withoutExit(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            action.run();
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void uncaughtExceptionOpensCrashScreenWhoseRestartStartsTheApp() {
        App app = (App) RuntimeEnvironment.getApplication();
        withoutExit(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), next.getComponent().getClassName());

        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, next).setup().get();
        screen.findViewById(R.id.contact).performClick();
        assertTrue(app.contacted);
        withoutExit(() -> screen.findViewById(R.id.restart).performClick());
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
