/*
 * Follows the program from the manifest's launcher activity to the home screen, with each step
 * taken as a real tap on the screen before it. Each next screen is found by polling for the intent
 * the previous activity started. That intent is then built into a live activity with start. On the
 * password page, an account and password are entered, and the test checks that MainActivity opens
 * with all four tabs visible and Home selected.
 */
package com.zennorel.lemapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.GuideActivity;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.SplashActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: the manifest's launcher activity checks the version and, on a first
 * run, goes on to the guide, whose "Log in" opens the login screen; alice logs in and MainActivity shows its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends LoginFlowTestBase {

    @Test
    public void launcherGoesThroughGuideAndLoginToMainWithItsTabs() throws Exception {
        Activity splash = StartProgram.launch(0, false);
        // No @Config names an application here, so the manifest's LemaPayApplication is the one
        // that runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LemaPayApplication);
        assertEquals(SplashActivity.class, splash.getClass());

        // The splash starts its next screen only after its own work finishes, so the test polls
        // for up to 10 seconds instead of reading the intent right away.
        Intent guide = waitForStarted(splash, 10_000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The captured intent is only a record, so the guide screen is built and set up from it
        // here.
        GuideActivity guideScreen = start(GuideActivity.class, guide);
        assertFalse(StartProgram.texts(guideScreen).contains("Point1")); // the page dots are dots, not words
        guideScreen.findViewById(R.id.tv_test).performClick();
        Intent login = waitForStarted(guideScreen, 10_000);
        assertEquals(LoginActivityV2.class.getName(), login.getComponent().getClassName());

        LoginActivityV2 loginScreen = start(LoginActivityV2.class, login);
        // passwordPage takes the account and returns the password fragment of the login screen,
        // where the password is typed.
        LoginPswFragment psw = passwordPage(loginScreen, "alice@example.com");
        ((TextView) view(psw, R.id.editText)).setText("alice123");
        view(psw, R.id.btnLogin).performClick();
        Intent main = waitForStarted(loginScreen, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = start(MainActivity.class, main);
        // Each of the four tabs must be shown on screen, not just present in the layout.
        for (int tab : new int[]{R.id.tv_tab_home, R.id.tv_tab_find, R.id.tv_tab_chat, R.id.tv_tab_me}) {
            assertTrue(home.findViewById(tab).isShown());
        }
        assertEquals("Home", ((TextView) home.findViewById(R.id.tv_tab_home)).getText().toString());
        // At start the home tab is the selected one.
        assertTrue(home.findViewById(R.id.tv_tab_home).isSelected());
    }
}
