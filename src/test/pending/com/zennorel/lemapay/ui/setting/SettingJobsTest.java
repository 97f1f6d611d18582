package com.zennorel.lemapay.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.setting.model.LoginBindModel;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.view.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

/**
 * Jobs M3 (login password), A8 (forced change on first login), M7 (pay password), M11 (devices),
 * M13 (language) and A15 (log out) through the
 * settings screens against the stand-in server. Pending until ui.setting compiles with the screens
 * it opens (MainActivity, ui.home, ui.chat, ui.me in the build).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends LoginFlowTestBase {

    private static Intent login(String account, String password) {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, account);
        ((TextView) view(psw, R.id.editText)).setText(password);
        view(psw, R.id.btnLogin).performClick();
        return waitForStarted(login, 10_000);
    }

    private static State.Account account(String username) {
        synchronized (server.state()) {
            for (State.Account a : server.state().accounts.values()) {
                if (username.equals(a.username)) {
                    return a;
                }
            }
        }
        throw new AssertionError(username);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((PasswordView) a.findViewById(id)).getEditText().setText(text);
    }

    private static ChangePasswordActivity changePasswordScreen() {
        Intent intent = new Intent().putExtra("login_bind_model",
                new LoginBindModel("855", "12345601", "alice@example.com", "", ""));
        intent.setClassName("com.zennorel.lemapay", ChangePasswordActivity.class.getName());
        return start(ChangePasswordActivity.class, intent);
    }

    @Test
    public void changedLoginPasswordLogsInAgain() {
        login("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "alice123");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass99");
        change.findViewById(R.id.tv_change).performClick();
        waitFor("the screen to close", 10_000, change::isFinishing);
        assertEquals("newpass99", account("alice").password);

        Intent next = login("alice", "newpass99");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() {
        login("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "not-it");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass99");
        change.findViewById(R.id.tv_change).performClick();
        waitFor("the error", 10_000, () -> ShadowToast.getTextOfLatestToast() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(change.isFinishing());
        assertEquals("alice123", account("alice").password);
    }

    @Test
    public void differentNewPasswordsAreNotSent() {
        login("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "alice123");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass98");
        change.findViewById(R.id.tv_change).performClick();
        assertEquals(change.getString(R.string.password_insame), ShadowToast.getTextOfLatestToast());
        assertEquals("alice123", account("alice").password);
    }

    @Test
    public void payPasswordIsSetFromTheSettingScreen() {
        login("bob", "bob123");
        synchronized (server.state()) {
            account("bob").payPassword = "";
        }
        SettingPayPasswordActivity set = start(SettingPayPasswordActivity.class, null);
        TextView input = set.findViewById(R.id.pass_input);
        input.setText("246810");
        input.setText("246810");
        waitFor("the screen to close", 10_000, set::isFinishing);
        assertEquals("246810", account("bob").payPassword);
    }

    @Test
    public void payPasswordsThatDifferAreEnteredAgain() {
        login("bob", "bob123");
        synchronized (server.state()) {
            account("bob").payPassword = "";
        }
        SettingPayPasswordActivity set = start(SettingPayPasswordActivity.class, null);
        TextView input = set.findViewById(R.id.pass_input);
        input.setText("246810");
        input.setText("135790");
        assertEquals(set.getString(R.string.password_insame), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals("", account("bob").payPassword);
    }

    @Test
    public void chineseIsShownAfterTheLanguageSwitch() {
        login("alice", "alice123");
        MultiLanguageActivityV2 lang = start(MultiLanguageActivityV2.class, null);
        lang.findViewById(R.id.ct_cn_lang).performClick();
        assertTrue(lang.isFinishing());

        SettingActivity setting = start(SettingActivity.class, null);
        TextView info = setting.findViewById(R.id.oiv_language).findViewById(R.id.tv_info);
        assertEquals("简体中文", info.getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        login("alice", "alice123");
        int tokens = account("alice").tokens.size();
        SettingActivity setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.tv_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitForStarted(setting, 10_000);
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals(tokens - 1, account("alice").tokens.size());
    }

    @Test
    public void firstLoginAsksForANewPasswordAndGoesOn() {
        synchronized (server.state()) {
            account("alice").needResetPassword = true;
        }
        Intent first = login("alice", "alice123");
        assertEquals(FirstChangePasswordActivity.class.getName(), first.getComponent().getClassName());
        FirstChangePasswordActivity change = start(FirstChangePasswordActivity.class, first);
        type(change, R.id.et_new_password, "fresh1234");
        type(change, R.id.et_confirm_password, "fresh1234");
        change.findViewById(R.id.tv_change).performClick();
        Intent main = waitForStarted(change, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fresh1234", account("alice").password);
        assertFalse(account("alice").needResetPassword);
    }

    @Test
    public void deviceListShowsTheDevicesThatLoggedIn() {
        login("alice", "alice123");
        String name;
        synchronized (server.state()) {
            name = account("alice").loginLog.get(account("alice").loginLog.size() - 1).get("device_name").getAsString();
        }
        com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity devices =
                start(com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity.class, null);
        waitFor("the device row", 10_000, () -> {
            TextView row = devices.findViewById(R.id.tv_device_name);
            return row != null && name.equals(row.getText().toString());
        });
    }
}
