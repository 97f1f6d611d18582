package com.zennorel.lemapay.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginForgetPswSMSFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginSetPswFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginVerificationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs A4 (log in with an e-mail code) and A11 (reset a forgotten login password from the login screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a common phone: on Robolectric's smaller default screen the third-party panel lies over Log in
public class CodeLoginAndResetTest extends LoginFlowTestBase {

    /** The server is shared: later tests log in as Lema Travel with its seed password. */
    @After
    public void travelPasswordBack() {
        synchronized (server.state()) {
            server.state().find("travel").password = "travel123";
        }
    }

    @Test
    public void logInWithAMailCode() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, "bob@example.com");
        StartProgram.tap(view(psw, R.id.tvVerificationLogin));
        waitFor("the code page and its code", 10_000, () -> fragment(login, LoginVerificationFragment.class) != null
                && server.state().verCodes.containsKey("bob@example.com|login"));
        LoginVerificationFragment code = fragment(login, LoginVerificationFragment.class);
        assertTrue(covers(code));
        ((TextView) view(code, R.id.editText)).setText(server.state().verCodes.get("bob@example.com|login"));
        StartProgram.tap(view(code, R.id.btnLogin));
        Intent main = waitForStarted(login, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() {
        guideSeen();
        String mail = "travel@example.com";
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, mail);
        StartProgram.tap(view(psw, R.id.tvForgetPsw));
        waitFor("the reset page and its code", 10_000, () -> fragment(login, LoginForgetPswSMSFragment.class) != null
                && server.state().verCodes.containsKey(mail + "|forget_pwd"));
        LoginForgetPswSMSFragment sms = fragment(login, LoginForgetPswSMSFragment.class);
        ((TextView) view(sms, R.id.editText)).setText(server.state().verCodes.get(mail + "|forget_pwd"));
        StartProgram.tap(view(sms, R.id.btnLogin));
        waitFor("the new-password page", 10_000, () -> fragment(login, LoginSetPswFragment.class) != null
                && fragment(login, LoginSetPswFragment.class).getView() != null);
        LoginSetPswFragment set = fragment(login, LoginSetPswFragment.class);
        assertTrue(covers(sms) && covers(set));
        ((TextView) view(set, R.id.editText)).setText("Travel2024new");
        StartProgram.tap(view(set, R.id.btnLogin));
        Intent main = waitForStarted(login, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Travel2024new", server.state().find(mail).password);
    }
}
