package com.zennorel.lemapay.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.setting.model.LoginBindModel;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.view.PasswordView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs M3 (login password), A8 (forced change on first login), M7 (pay password), M11 (devices),
 * M13 (language) and A15 (log out) through the settings screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends LoggedInTestBase {

    @After
    public void seedAgain() {
        synchronized (server.state()) {
            account("alice").password = "alice123";
            account("alice").needResetPassword = false;
            account("bob").payPassword = "654321";
        }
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
        logIn("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "alice123");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass99");
        change.findViewById(R.id.tv_change).performClick();
        waitFor("the screen to close", 10_000, change::isFinishing);
        assertEquals("newpass99", account("alice").password);

        assertEquals("alice", logIn("alice", "newpass99").getUserName());
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() {
        logIn("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "not-it");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass99");
        change.findViewById(R.id.tv_change).performClick();
        waitFor("the error", 10_000, () -> toast() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(change.isFinishing());
        assertEquals("alice123", account("alice").password);
    }

    @Test
    public void differentNewPasswordsAreNotSent() {
        logIn("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "alice123");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass98");
        change.findViewById(R.id.tv_change).performClick();
        assertEquals(change.getString(R.string.password_insame), toast());
        assertEquals("alice123", account("alice").password);
    }

    @Test
    public void payPasswordIsSetFromTheSettingScreen() {
        logIn("bob", "bob123");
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
        logIn("bob", "bob123");
        synchronized (server.state()) {
            account("bob").payPassword = "";
        }
        SettingPayPasswordActivity set = start(SettingPayPasswordActivity.class, null);
        TextView input = set.findViewById(R.id.pass_input);
        input.setText("246810");
        input.setText("135790");
        assertEquals(set.getString(R.string.password_insame), toast());
        assertFalse(set.isFinishing());
        assertEquals("", account("bob").payPassword);
    }

    @Test
    public void chineseIsShownAfterTheLanguageSwitch() {
        logIn("alice", "alice123");
        MultiLanguageActivityV2 lang = start(MultiLanguageActivityV2.class, null);
        lang.findViewById(R.id.ct_cn_lang).performClick();
        assertTrue(lang.isFinishing());

        SettingActivity setting = start(SettingActivity.class, null);
        TextView info = setting.findViewById(R.id.oiv_language).findViewById(R.id.tv_info);
        assertEquals("简体中文", info.getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        logIn("alice", "alice123");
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
        Account alice = logIn("alice", "alice123");
        assertTrue(alice.isFirstLogin());
        Intent first = new Intent().putExtra("account", "alice").putExtra("token", alice.getToken()).putExtra("uid", alice.getUserId());
        first.setClassName("com.zennorel.lemapay", FirstChangePasswordActivity.class.getName());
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
        logIn("alice", "alice123");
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
