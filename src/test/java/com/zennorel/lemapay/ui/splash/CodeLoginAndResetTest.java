package com.zennorel.lemapay.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.ui.splash.fragment.ForgetMailFragment;
import com.zennorel.lemapay.view.PasswordView;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginForgetPswSMSFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginSetPswFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginVerificationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with an e-mail code, and reset a forgotten login password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginAndResetTest extends LoginFlowTestBase {

    /** The server is shared: later tests log in as Lema Travel with its seed password. */
    @After
    public void travelPasswordBack() {
        // The write holds the state's monitor, as every other change to server accounts in these
        // tests does.
        synchronized (server.state()) {
            server.state().find("travel").password = "travel123";
        }
    }

    @Test
    public void logInWithAMailCode() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, "bob@example.com");
        // The wait covers both the new page and the code's arrival, because the send request runs
        // off the main thread.
        StartProgram.tap(view(psw, R.id.tvVerificationLogin));
        waitFor("the code page and its code", 10_000, () -> fragment(login, LoginVerificationFragment.class) != null
                && server.state().verCodes.containsKey("bob@example.com|login"));
        LoginVerificationFragment code = fragment(login, LoginVerificationFragment.class);
        // covers is true only for an opaque background, so the code page must hide the password
        // page beneath it.
        assertTrue(covers(code));
        ((TextView) view(code, R.id.editText)).setText(server.state().verCodes.get("bob@example.com|login"));
        StartProgram.tap(view(code, R.id.btnLogin));
        // A successful login is seen as a request to start MainActivity, not as that activity
        // running.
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
        // The page must also have a view, since view() calls requireView and would throw before
        // onCreateView has run.
        waitFor("the new-password page", 10_000, () -> fragment(login, LoginSetPswFragment.class) != null
                && fragment(login, LoginSetPswFragment.class).getView() != null);
        LoginSetPswFragment set = fragment(login, LoginSetPswFragment.class);
        // The reset page stays under the new-password page, so both must paint opaque backgrounds.
        assertTrue(covers(sms) && covers(set));
        ((TextView) view(set, R.id.editText)).setText("Travel2024new");
        StartProgram.tap(view(set, R.id.btnLogin));
        Intent main = waitForStarted(login, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The login alone does not show the reset took effect; the server must hold the new
        // password, which the @After hook restores.
        assertEquals("Travel2024new", server.state().find(mail).password);
    }

    /** From the forgot-password screen's e-mail tab (no area code on it): a finger sends the code and resets. */
    @Test
    public void resetByMailFromTheForgotScreen() {
        String mail = "travel@example.com";
        synchronized (server.state()) {
            // An earlier test may have left a code under this key; removing it makes the wait
            // below see only the code sent by this tap.
            server.state().verCodes.remove(mail + "|forget_pwd");
        }
        // With account_type 2 the screen shows ForgetMailFragment, and the next lines check that
        // its area-code spinner is hidden.
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent().putExtra("account_type", 2));
        ForgetMailFragment page = fragment(forget, ForgetMailFragment.class);
        assertFalse(view(page, R.id.tv_spinner).isShown());
        ((TextView) view(page, R.id.et_phone)).setText(mail);
        StartProgram.tap(view(page, R.id.tvResend));
        waitFor("the code sent", 10_000, () -> server.state().verCodes.containsKey(mail + "|forget_pwd"));
        ((TextView) view(page, R.id.et_verify)).setText(server.state().verCodes.get(mail + "|forget_pwd"));
        ((PasswordView) view(page, R.id.etPassword)).getEditText().setText("Travel2024new");
        // The submit button is looked up on the activity, not on the fragment's view.
        StartProgram.tap(forget.findViewById(R.id.btn_submit));
        // No screen start is awaited; the reset is done once the server's stored password changes.
        waitFor("the new password", 10_000, () -> "Travel2024new".equals(server.state().find(mail).password));
    }

    /** For an account with a phone (from the change-password screen): the phone page has the area code before the number
     *  and names its password box; the link under the pages changes the phone number. */
    @Test
    public void forgotScreenOfAnAccountWithAPhone() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent().putExtra("login_bind_model",
                new com.zennorel.lemapay.ui.setting.model.LoginBindModel("855", "12345601", "alice@example.com", "", "")));
        android.view.View number = view(fragment(forget, com.zennorel.lemapay.ui.splash.fragment.ForgetPhoneFragment.class), R.id.et_phone);
        // The first three texts in the number row's parent must be the area code with a plus, the
        // number from the LoginBindModel, and the new-password hint as texts lists it, in
        // brackets.
        assertEquals(java.util.Arrays.asList("+855", "12345601", "[" + forget.getString(R.string.password_input_new_hint) + "]"),
                StartProgram.texts((android.view.View) number.getParent()).subList(0, 3));
        assertTrue(StartProgram.texts(forget).contains(forget.getString(R.string.setting_phone_change)));
    }
}
