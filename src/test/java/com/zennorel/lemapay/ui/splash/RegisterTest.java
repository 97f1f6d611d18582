package com.zennorel.lemapay.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.setting.device.DeviceAuthCodeActivity;
import com.zennorel.lemapay.ui.setting.SettingProblemActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.ui.splash.fragment.RegisterBaseFragment;
import com.zennorel.lemapay.ui.splash.fragment.RegisterMailFragment;
import com.zennorel.lemapay.ui.splash.fragment.RegisterPersonFragment;
import com.zennorel.lemapay.ui.splash.fragment.RegisterPhoneFragment;
import com.zennorel.lemapay.ui.splash.fragment.RegisterThirdPersonFragment;
import com.zennorel.lemapay.view.PasswordView;

import im.potato.potato_sdk.model.AuthToken;
import im.potato.potato_sdk.utils.IdentifierUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A phone number already held is refused; a new user registers by e-mail, then logs in with the new account and lands on MainActivity; and with Potato. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginFlowTestBase {

    @Test
    public void registerByMailThenLogIn() throws InterruptedException {
        guideSeen();
        String mail = "carol@example.com";
        RegisterActivity register = start(RegisterActivity.class,
                new Intent().putExtra("can_scroll", 0));
        RegisterPersonFragment person = fragment(register, RegisterPersonFragment.class);
        assertNotNull(person);
        // the switch a person taps reads the other way in
        assertEquals(java.util.Collections.singletonList(register.getString(R.string.register_mail)), com.zennorel.lemapay.StartProgram.texts(view(person, R.id.layout_switch)));
        // Alice's number typed with a dash is her 12345601, and refused as it is
        RegisterBaseFragment phoneForm = form(person, RegisterPhoneFragment.class);
        TextView phone = view(phoneForm, R.id.et_phone);
        StartProgram.type(phone, "1234-5601");
        assertEquals("12345601", phone.getText().toString());
        StartProgram.tap(view(phoneForm, R.id.tvResend));
        String sent = phoneForm.getAreaCode() + "12345601|reg";
        waitFor("the code the server sent", 10_000, () -> server.state().verCodes.containsKey(sent));
        StartProgram.type(view(phoneForm, R.id.et_verify), server.state().verCodes.get(sent));
        StartProgram.tap(view(person, R.id.tv_register));
        waitFor("the refusal", 10_000, () -> "this phone is already registered".equals(toast()));
        Thread.sleep(500); // the register button takes one tap in half a second (throttleFirst)
        view(person, R.id.layout_switch).performClick();
        waitFor("the mail form", 5_000, () -> form(person, RegisterMailFragment.class) != null && form(person, RegisterMailFragment.class).getView() != null);
        RegisterBaseFragment form = form(person, RegisterMailFragment.class);
        // the e-mail form asks for an e-mail and the code sent to it, with no area code
        assertFalse(view(form, R.id.tv_spinner).isShown());
        assertEquals(register.getString(R.string.register_mail_hint), String.valueOf(((TextView) view(form, R.id.et_phone)).getHint()));
        ((TextView) view(form, R.id.et_phone)).setText(mail);
        StartProgram.tap(view(form, R.id.tvResend));
        waitFor("the code the server sent", 10_000, () -> server.state().verCodes.containsKey(mail + "|reg"));
        ((TextView) view(form, R.id.et_verify)).setText(server.state().verCodes.get(mail + "|reg"));
        StartProgram.tap(view(person, R.id.tv_register));
        Intent passwordPage = waitForStarted(register, 10_000);
        assertEquals(RegisterPasswordActivity.class.getName(), passwordPage.getComponent().getClassName());

        RegisterPasswordActivity password = start(RegisterPasswordActivity.class, passwordPage);
        // the page's heading and the name field's own label are both tv_label
        assertEquals(password.getString(R.string.login_personal_register), ((TextView) password.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(password.getString(R.string.register_nickname), ((TextView) password.findViewById(R.id.pv_name).findViewById(R.id.tv_label)).getText().toString());
        ((PasswordView) password.findViewById(R.id.pv_name)).getEditText().setText("Carol");
        // the password box is named too
        assertEquals(password.getString(R.string.setting_login_password), ((TextView) password.findViewById(R.id.pv_input).findViewById(R.id.tv_label)).getText().toString());
        ((PasswordView) password.findViewById(R.id.pv_input)).getEditText().setText("Carol2024x");
        StartProgram.tap(password.findViewById(R.id.tv_register));
        Intent next = waitForStarted(password, 10_000);
        assertEquals(SettingProblemActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(server.state().find(mail));

        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, mail);
        ((TextView) view(psw, R.id.editText)).setText("Carol2024x");
        view(psw, R.id.btnLogin).performClick();
        Intent home = waitForStarted(login, 10_000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * On a new device's confirmation (DeviceAuthCodeActivity) the Potato SDK answers with the token of a Potato
     * user no account has yet; the login is answered -10100 and the Potato sign-up opens, which signs the person up.
     * (The first commit's DeviceAuthCodeActivity takes the SDK's answer, REQUEST_FOR_AUTHORIZE, but asks the SDK from no
     * view: Login.login is called from LoginSettingActivity only. So the test hands it the answer the sign-in would.)
     */
    @Test
    public void registerWithAPotatoSignIn() {
        synchronized (server.state()) {
            server.state().thirdTokens.put("potato-token-a10", "880010"); // as Potato's backend issued it to its user 880010
            server.state().find("alice").deviceAuth = true;
            server.state().find("alice").devices.clear();
        }
        try {
            DeviceAuthCodeActivity auth = start(DeviceAuthCodeActivity.class, logIn("alice", "alice123"));
            // a failed authorization says why
            shadowOf(auth).callOnActivityResult(IdentifierUtils.REQUEST_FOR_AUTHORIZE, IdentifierUtils.AUTHORIZE_RESULT_NET_FAIL, null);
            assertEquals(auth.getString(R.string.check_net_work), toast());
            AuthToken token = new AuthToken();
            token.accessToken = "potato-token-a10";
            shadowOf(auth).callOnActivityResult(IdentifierUtils.REQUEST_FOR_AUTHORIZE, Activity.RESULT_OK,
                    new Intent().putExtra(IdentifierUtils.EXTRA_AUTH_TOKEN, token));
            RegisterThirdActivity register = start(RegisterThirdActivity.class, waitForStarted(auth, 10_000));
            RegisterThirdPersonFragment person = fragment(register, RegisterThirdPersonFragment.class);
            // the team page's name box asks for a team name, the words its empty-box toast repeats
            assertEquals(register.getString(R.string.register_team_name_hint), String.valueOf(((TextView) view(fragment(register,
                    com.zennorel.lemapay.ui.splash.fragment.RegisterThirdTeamFragment.class), R.id.et_team_name)).getHint()));
            // the personal sign-up asks no team name; the switch asks for an inviter, its tip says no until it is turned on,
            // and only then the inviter's code and name are asked
            assertEquals(false, view(person, R.id.et_team_name).isShown() || view(person, R.id.et_account_number).isShown());
            assertEquals(java.util.Arrays.asList(register.getString(R.string.register_has_inviter), register.getString(R.string.register_no)),
                    StartProgram.texts((android.view.View) view(person, R.id.switch_button).getParent()));
            StartProgram.tap(view(person, R.id.switch_button));
            assertEquals(true, view(person, R.id.et_account_number).isShown());
            assertEquals(register.getString(R.string.register_input_account_name), String.valueOf(((TextView) view(person, R.id.et_account_number)).getHint()));
            StartProgram.tap(view(person, R.id.switch_button));
            StartProgram.tap(view(person, R.id.tv_register));
            Intent home = waitForStarted(register, 10_000);
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            synchronized (server.state()) {
                assertTrue(server.state().accounts.values().stream().anyMatch(a -> "880010".equals(a.openIds.get("potato"))));
            }
        } finally {
            synchronized (server.state()) {
                server.state().find("alice").deviceAuth = false;
            }
        }
    }

    private static RegisterBaseFragment form(RegisterPersonFragment person, Class<? extends RegisterBaseFragment> cls) {
        for (androidx.fragment.app.Fragment f : person.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (RegisterBaseFragment) f;
            }
        }
        return null;
    }
}
