package com.zennorel.lemapay.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginMainFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Launch without and with a saved login, a wrong password (the first-run guide: AppStartTest). */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends LoginFlowTestBase {

    @Test
    public void launchWithoutSavedAccountOpensLogin() {
        guideSeen();
        SplashActivity splash = start(SplashActivity.class, null);
        Intent next = waitForStarted(splash, 10_000);
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
    }

    /** An optional update (check_version state 1) is offered with its notes; "later" goes on with the launch. */
    @Test
    public void optionalUpdateCanBePutOff() {
        guideSeen();
        synchronized (server.state()) {
            server.state().version.addProperty("state", 1);
            server.state().version.addProperty("tip", "Faster pay");
        }
        try {
            SplashActivity splash = start(SplashActivity.class, null);
            waitFor("the update prompt", 10_000, () -> ShadowDialog.getLatestDialog() instanceof UpdatePromptDialog);
            Dialog prompt = ShadowDialog.getLatestDialog();
            // the notes, then the two choices saying what they do; a finger on "later"
            assertEquals(java.util.Arrays.asList("Faster pay", splash.getString(R.string.update_later), splash.getString(R.string.update_now)),
                    com.zennorel.lemapay.StartProgram.texts(prompt.getWindow().getDecorView()));
            com.zennorel.lemapay.StartProgram.tap(prompt.findViewById(R.id.tv_wait_cancel));
            assertEquals(LoginActivityV2.class.getName(), waitForStarted(splash, 10_000).getComponent().getClassName());
        } finally {
            synchronized (server.state()) {
                server.state().version.addProperty("state", 0);
                server.state().version.addProperty("tip", "");
            }
        }
    }

    /** After a password login (AppStartTest follows it to MainActivity), the next launch logs in with the saved token. */
    @Test
    public void nextLaunchLogsInWithTheSavedToken() {
        logIn("alice@example.com", "alice123");

        SplashActivity splash = start(SplashActivity.class, null);
        Intent next = waitForStarted(splash, 10_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A saved token the server no longer knows (code 4001): the launch opens login and forgets the saved account. */
    @Test
    public void expiredTokenSendsTheNextLaunchToLogin() {
        logIn("alice@example.com", "alice123");
        synchronized (server.state()) {
            server.state().find("alice@example.com").tokens.clear();
        }

        SplashActivity splash = start(SplashActivity.class, null);
        Intent next = waitForStarted(splash, 10_000);
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
        assertNull(Account.getAccountCache());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        ((TextView) view(fragment(login, LoginMainFragment.class), R.id.editText)).setText("bob@example.com");
        StartProgram.tap(view(fragment(login, LoginMainFragment.class), R.id.btnLogin));
        waitFor("the password page", 10_000, () -> fragment(login, LoginPswFragment.class) != null
                && fragment(login, LoginPswFragment.class).getView() != null);
        LoginPswFragment psw = fragment(login, LoginPswFragment.class);
        assertTrue(covers(psw)); // the account page with its Log in button stays under it, unseen
        ((TextView) view(psw, R.id.editText)).setText("not-bobs");
        StartProgram.tap(view(psw, R.id.btnLogin));
        waitFor("the wrong-password dialog", 10_000, () -> alert() != null);
        TextView message = alert().findViewById(android.R.id.message);
        assertEquals("wrong password", message.getText().toString());
    }

    private static AlertDialog alert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
