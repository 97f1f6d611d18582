/*
 * Walks the settings screens end to end against the server. Each test logs in through the base
 * class, opens a screen, types or taps as a finger would, and checks both what the screen shows
 * and what the server's state holds afterwards. The accounts are used by other tests too, so
 * seedAgain puts back the passwords, phone, bindings, cards and answers after every test, and some
 * tests undo their own additions in finally blocks. The helpers find views by walking the view
 * tree, force lists to lay out tall enough to hold their rows, and feed touch events to the
 * gesture pads. Server state is read and written under a lock on the state object.
 */
package com.zennorel.lemapay.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zennorel.core.Config;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.OtherPhone;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.socket.HostStrategy;
import com.zennorel.lemapay.ui.home.LockScreenActivity;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.setting.model.LoginBindModel;
import com.zennorel.lemapay.ui.setting.utils.LockUtil;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.OtherAccountAndThirdPartyTest;
import com.zennorel.lemapay.ui.splash.SplashActivity;
import com.zennorel.lemapay.view.PasswordView;
import com.zennorel.lemapay.view.PatternLockView;
import com.zennorel.lemapay.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Login password, forced change on first login, pay password, devices,
 * language and log out, settings hub, phone, third-party bindings, pay settings,
 * forgotten pay password, security questions, app lock, debug hosts and bank cards
 * through the settings screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends LoggedInTestBase {

    /**
     * After each test, the accounts touched here go back to their seed values: login and pay
     * passwords, reset flags, the small password-free pay flag, the WeChat binding, bank cards,
     * Alice's phone and area code, and the security answers.
     */
    @After
    public void seedAgain() {
        // A single lock covers all the writes, so the server never handles a call against a
        // half-restored account.
        synchronized (server.state()) {
            account("alice").password = "alice123";
            account("alice").needResetPassword = false;
            account("airtime").password = "airtime123";
            account("airtime").needResetPassword = false;
            account("bob").payPassword = "654321";
            account("bob").password = "bob123";
            // smallPasswordFreePayIsTurnedOff expects the switch on at 0 and leaves 1 behind, so
            // the value is reset here.
            account("bob").closeMiniPay = 0;
            account("bob").openIds.remove("wechat");
            account("bob").bankCards.clear();
            account("alice").phone = "12345601";
            account("alice").areaCode = "855";
            // Both accounts' answers are cleared, because tests call answersSet for either one.
            for (String name : new String[]{"alice", "bob"}) {
                account(name).safeAnswers.clear();
            }
        }
    }

    /**
     * Stores three answers under question keys 1 to 3. typeAnswers types the same three words in
     * the same order, so the two helpers must change together.
     */
    private static void answersSet(String name) {
        synchronized (server.state()) {
            Map<String, String> answers = account(name).safeAnswers;
            answers.put("1", "northschool");
            answers.put("2", "noodles");
            answers.put("3", "rex");
        }
    }

    /**
     * Fills the three answer boxes on any screen that uses these ids, matching answersSet. A test
     * that wants a wrong answer overwrites one box afterwards.
     */
    private static void typeAnswers(Activity a) {
        ((TextView) a.findViewById(R.id.et_input_answer1)).setText("northschool");
        ((TextView) a.findViewById(R.id.et_input_answer2)).setText("noodles");
        ((TextView) a.findViewById(R.id.et_input_answer3)).setText("rex");
    }

    /** Taps a question row and picks the question at that place in the list the screen loaded. */
    private static void pickQuestion(androidx.fragment.app.FragmentActivity a, int row, int position) {
        // A one-slot array lets the lambda pass the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        // The tap is repeated until the dialog's list has a row at position. If too few rows have
        // loaded, the dialog is dismissed and the next poll taps the row again.
        waitFor("the question list", 10_000, () -> {
            a.findViewById(row).performClick();
            // Runs the main thread's queued work so the dialog fragment the tap opens is attached
            // before it is looked up by tag.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SelectProblemDialogFragment");
            list[0] = dialog.getView().findViewById(R.id.recycler_view);
            if (list[0].getChildCount() > position) {
                return true;
            }
            // The dialog is closed before the next poll, so the next tap opens a new one instead
            // of leaving this one behind.
            dialog.dismiss();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return false;
        });
        // The tap on the row picks the question. Idling lets that choice reach the question row
        // before the caller goes on.
        list[0].getChildAt(position).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Draws an L from the top left corner (dots 0, 3, 6, 7) on the gesture lock. */
    private static void drawL(PatternLockView lock) {
        // The dots are given as row and column, each 0 to 2: down the left column, then one step
        // right along the bottom. As indices row*3+column these are 0, 3, 6 and 7, which LockUtil
        // stores as 0367.
        draw(lock, new int[][]{{0, 0}, {1, 0}, {2, 0}, {2, 1}});
    }

    /** A finger's stroke through the dots given as {row, column}, given to the pad's window where the pad shows (what holds it may take it). */
    private static void draw(PatternLockView lock, int[][] dots) {
        // Touches go to the root view in window coordinates, so the pad's position in the window
        // is added to each point.
        int[] at = new int[2];
        lock.getLocationInWindow(at);
        // Each dot is hit in the middle of its third of the pad. For a 300-pixel pad, w is 100,
        // and dot {2, 1} is touched 150 across and 250 down from the pad's corner.
        float w = lock.getWidth() / 3f, h = lock.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs once more than there are dots. The first event is DOWN on the first dot,
        // the middle ones MOVE to each next dot, and the extra pass sends UP on the last dot
        // again, with Math.min keeping the index in range. For the L's four dots this gives DOWN,
        // MOVE, MOVE, MOVE, UP.
        for (int i = 0; i <= dots.length; i++) {
            int[] dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Sending to the root view rather than the pad lets a parent that intercepts touches,
            // such as a scrolling page, see them first, as it would with a real finger.
            lock.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + w * (dot[1] + 0.5f), at[1] + h * (dot[0] + 0.5f), 0));
        }
    }

    /** The view of the login screen's page, once shown. */
    private static View loginPage(LoginActivityV2 login, Class<?> page) {
        // A one-slot array lets the lambda return the view it finds.
        View[] shown = new View[1];
        waitFor("the login page", 10_000, () -> {
            for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
                // Among the login activity's fragments, the last one of the given class that has a
                // view wins. An earlier match is kept while later fragments don't match.
                shown[0] = page.isInstance(f) && f.getView() != null ? f.getView() : shown[0];
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The title an OrderItemView row shows. */
    private static String title(Activity a, int row) {
        // row is the id of a row view that holds a tv_title child.
        return ((TextView) a.findViewById(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The row shows the title given, and a tap opens the screen it names. */
    private static void rowOpens(Activity a, int row, int title, Class<?> screen) {
        // getNextStartedActivity takes the started intent off the shadow's queue, so each rowOpens
        // call checks only the intent its own tap started.
        assertEquals(a.getString(title), title(a, row));
        a.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types into the EditText inside the PasswordView, the custom box that also holds the eye
     * toggle.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((PasswordView) a.findViewById(id)).getEditText().setText(text);
    }

    /** What the password box asks for. */
    private static String hint(android.app.Activity a, int id) {
        // String.valueOf turns a null hint into the text "null", so a missing hint fails the
        // assertion with a readable value instead of throwing.
        return String.valueOf(((PasswordView) a.findViewById(id)).getEditText().getHint());
    }

    /**
     * Alice's area code, phone and e-mail are passed in the login_bind_model extra. The class name
     * is set on the intent, as on one the app would send.
     */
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
        assertEquals(change.getString(R.string.password_old_hint), hint(change, R.id.et_old_password));
        assertEquals(change.getString(R.string.password_input_new_hint), hint(change, R.id.et_new_password));
        assertEquals(change.getString(R.string.password_confirm_new_hint), hint(change, R.id.et_confirm_password));
        // The screen also shows the forgotten-password link and the contract title among its
        // texts.
        assertTrue(com.zennorel.lemapay.StartProgram.texts(change).containsAll(java.util.Arrays.asList(change.getString(R.string.find_psw), change.getString(R.string.dialog_contract_title))));
        type(change, R.id.et_old_password, "alice123");
        type(change, R.id.et_new_password, "newpass99");
        type(change, R.id.et_confirm_password, "newpass99");
        com.zennorel.lemapay.StartProgram.tap(change.findViewById(R.id.tv_change));
        // The screen closes only after the server accepts the change, so the stored password is
        // read after this wait.
        waitFor("the screen to close", 10_000, change::isFinishing);
        assertEquals("newpass99", account("alice").password);

        // Logging in again with the new password shows the server now checks against it. logIn
        // returns the local Account, whose user name is the code alice.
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
        // The server's refusal arrives as a toast. The screen stays open, and the stored password
        // is unchanged.
        waitFor("the server's refusal", 10_000, () -> "wrong password".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals("alice123", account("alice").password);
    }

    @Test
    public void differentNewPasswordsAreNotSent() {
        logIn("alice", "alice123");
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.et_old_password, "alice123");
        type(change, R.id.et_new_password, "newpass99");
        // The two new passwords differ only in the last digit.
        type(change, R.id.et_confirm_password, "newpass98");
        // the eye shows the password as text that can still be typed
        com.zennorel.lemapay.StartProgram.tap(change.findViewById(R.id.et_new_password).findViewById(R.id.iv_secrecy));
        // After the eye tap, the input type is visible-password text rather than a hidden password
        // type, and the box can still be typed in.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((PasswordView) change.findViewById(R.id.et_new_password)).getEditText().getInputType());
        change.findViewById(R.id.tv_change).performClick();
        // There is no wait here: the mismatch is caught on the screen, so the toast is shown at
        // once and the stored password is untouched.
        assertEquals(change.getString(R.string.password_insame), toast());
        assertEquals("alice123", account("alice").password);
    }

    /** Without a login password: the boxes say what they ask, and a finger sets it. */
    @Test
    public void loginPasswordIsSetWhereThereWasNone() {
        logIn("bob", "bob123");
        synchronized (server.state()) {
            // Bob's login password is cleared before the set screen opens; seedAgain restores
            // bob123 afterwards.
            account("bob").password = "";
        }
        PasswordSettingActivity set = start(PasswordSettingActivity.class, null);
        assertEquals(set.getString(R.string.password_input_new_hint), hint(set, R.id.et_password));
        assertEquals(set.getString(R.string.password_confirm_new_hint), hint(set, R.id.et_confirm_password));
        type(set, R.id.et_password, "bobnew123");
        type(set, R.id.et_confirm_password, "bobnew123");
        com.zennorel.lemapay.StartProgram.tap(set.findViewById(R.id.btn));
        // The new password reaches the server after the tap returns, so the state is polled rather
        // than read once.
        waitFor("the password set", 10_000, () -> "bobnew123".equals(account("bob").password));
    }

    @Test
    public void payPasswordIsSetFromTheSettingScreen() {
        logIn("bob", "bob123");
        synchronized (server.state()) {
            // The pay password is cleared so the screen sets one from scratch; seedAgain restores
            // 654321.
            account("bob").payPassword = "";
        }
        SettingPayPasswordActivity set = start(SettingPayPasswordActivity.class, null);
        TextView input = set.findViewById(R.id.pass_input);
        // The same box takes the password twice. The first full entry is the new password and the
        // second confirms it; a match sends it and closes the screen.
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
        // A second entry that differs gets the same mismatch toast as the login password. The
        // screen stays open, and the server's pay password is still cleared.
        input.setText("135790");
        assertEquals(set.getString(R.string.password_insame), toast());
        assertFalse(set.isFinishing());
        assertEquals("", account("bob").payPassword);
    }

    @Test
    public void chineseIsShownAfterTheLanguageSwitch() {
        logIn("alice", "alice123");
        MultiLanguageActivityV2 lang = start(MultiLanguageActivityV2.class, null);
        // each row names its language once in its own words, the others also in the current one; the check mark is in the current row
        assertEquals(java.util.Arrays.asList("English"), com.zennorel.lemapay.StartProgram.texts((View) lang.findViewById(R.id.iv_en_check).getParent()));
        // The Chinese row shows its own name and then the English one.
        assertEquals(java.util.Arrays.asList("简体中文", "Simplified Chinese"), com.zennorel.lemapay.StartProgram.texts(lang.findViewById(R.id.ct_cn_lang)));
        assertFalse(lang.findViewById(R.id.iv_cn_check).isShown());
        // Tapping the Chinese flag closes the screen once the queued work has run.
        com.zennorel.lemapay.StartProgram.tap(lang.findViewById(R.id.tv_cn_flag_dec));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(lang.isFinishing());

        // A new settings screen shows the language just picked on its language row.
        SettingActivity setting = start(SettingActivity.class, null);
        TextView info = setting.findViewById(R.id.oiv_language).findViewById(R.id.tv_info);
        assertEquals("简体中文", info.getText().toString());
        // opened again by a finger, the screen speaks the app's language until a row is picked
        com.zennorel.lemapay.StartProgram.tap(setting.findViewById(R.id.oiv_language));
        // Opened from the row's intent, the language screen shows its title in Chinese, and the
        // English row adds its Chinese name.
        lang = start(MultiLanguageActivityV2.class, shadowOf(setting).getNextStartedActivity());
        assertEquals("当前语言", ((TextView) lang.findViewById(R.id.tv_lang_title)).getText().toString());
        assertEquals(java.util.Arrays.asList("English", "英语"), com.zennorel.lemapay.StartProgram.texts((View) lang.findViewById(R.id.iv_en_check).getParent()));
        // Picking English closes the screen again.
        com.zennorel.lemapay.StartProgram.tap(lang.findViewById(R.id.tv_en_flag_dec));
        assertTrue(lang.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        logIn("alice", "alice123");
        // The token count before logging out; the logout must remove exactly one token, this
        // session's.
        int tokens = account("alice").tokens.size();
        SettingActivity setting = start(SettingActivity.class, null);
        TextView logout = setting.findViewById(R.id.tv_logout);
        assertEquals("Log out", logout.getText().toString());
        com.zennorel.lemapay.StartProgram.tap(logout);
        // Logout asks first in an AlertDialog, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitForStarted(setting, 10_000);
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
        // One token fewer on the server shows the session ended there, not only in the app.
        assertEquals(tokens - 1, account("alice").tokens.size());
    }

    /** Mobile Airtime's first login from the login screen asks for a new password and its LemaPay code; another member's
     *  code is refused with the server's words, its own prefilled one taken, and the app goes on to the main screen. */
    @Test
    public void firstLoginAsksForANewPasswordAndGoesOn() throws Exception {
        com.zennorel.lemapay.StartProgram.processStart();
        synchronized (server.state()) {
            account("airtime").needResetPassword = true;
        }
        com.blankj.utilcode.util.SPUtils.getInstance().put("sp_welcome", false);
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        // The login screen has two pages, each a fragment found by loginPage: the account is typed
        // on the main page and the password on the password page.
        View first = loginPage(login, com.zennorel.lemapay.ui.splash.fragment.LoginMainFragment.class);
        ((TextView) first.findViewById(R.id.editText)).setText("airtime");
        first.findViewById(R.id.btnLogin).performClick();
        View password = loginPage(login, com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment.class);
        ((TextView) password.findViewById(R.id.editText)).setText("airtime123");
        password.findViewById(R.id.btnLogin).performClick();
        // With needResetPassword set, the login leads to the first-change screen instead of the
        // main screen.
        Intent asked = waitForStarted(login, 10_000);
        assertEquals(FirstChangePasswordActivity.class.getName(), asked.getComponent().getClassName());
        FirstChangePasswordActivity change = start(FirstChangePasswordActivity.class, asked);
        // the hint calls it the LemaPay code, as the app does
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(change);
        assertTrue(shown.toString(), shown.contains("This is your first login: set your LemaPay code and a new password"));
        // the new password is asked first, then again
        assertEquals(change.getString(R.string.password_input_new_hint), hint(change, R.id.et_new_password));
        assertEquals(change.getString(R.string.password_confirm_new_hint), hint(change, R.id.et_confirm_password));
        // A smaller top means the new-password box lies above the confirm box.
        assertTrue(change.findViewById(R.id.et_new_password).getTop() < change.findViewById(R.id.et_confirm_password).getTop());
        type(change, R.id.et_new_password, "fresh1234");
        type(change, R.id.et_confirm_password, "fresh1234");
        TextView code = change.findViewById(R.id.etContent);
        // The code box comes filled with the account's current LemaPay code.
        assertEquals("airtime", code.getText().toString());
        // alice is another member's code, so the server refuses the request and changes nothing,
        // not even the password sent along with it.
        code.setText("alice");
        com.zennorel.lemapay.StartProgram.tap(change.findViewById(R.id.tv_change));
        waitFor("the server's refusal", 10_000, () -> "this LemaPay code is taken".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals("airtime123", account("airtime").password);
        code.setText("airtime");
        Thread.sleep(500); // the button takes one tap in half a second (throttleFirst)
        com.zennorel.lemapay.StartProgram.tap(change.findViewById(R.id.tv_change));
        Intent main = waitForStarted(change, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The password and the reset flag both change only once the request succeeds.
        assertEquals("fresh1234", account("airtime").password);
        assertFalse(account("airtime").needResetPassword);
    }

    @Test
    public void deviceListShowsTheDevicesThatLoggedIn() {
        logIn("alice", "alice123");
        String name;
        synchronized (server.state()) {
            // Index 0 is this test's own login, so its device name is the one the list must show.
            name = account("alice").loginLog.get(0).get("device_name").getAsString(); // the newest first
        }
        com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity devices =
                start(com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity.class, null);
        // other tests may have logged Alice in from other devices: her latest device is one of the rows (laid out tall, as
        // more rows than the window holds are laid out only when scrolled to)
        waitFor("the device row", 10_000, () -> layoutTall(devices.findViewById(R.id.recycler_view)) && deviceRow(devices.getWindow().getDecorView(), name) != null);
        // the list is titled, and the single-device switch is named by its title alone
        java.util.List<String> seen = com.zennorel.lemapay.StartProgram.texts(devices);
        // No text reads Checkbox, so the switch carries no label of its own.
        assertTrue(seen.toString(), seen.contains(devices.getString(R.string.device_mange_login_device)) && seen.contains(devices.getString(R.string.device_mange_limit)) && !seen.contains("Checkbox"));
        // below them, the rows "auth device" and "login log" open their screens when tapped on their titles
        tapTitle(devices, devices.getString(R.string.device_mange_auth_device));
        // waitForStarted returns the next intent the screen started, and each tap is checked
        // before the next one.
        assertEquals(com.zennorel.lemapay.ui.setting.device.DeviceAuthListActivity.class.getName(), waitForStarted(devices, 5_000).getComponent().getClassName());
        tapTitle(devices, devices.getString(R.string.device_mange_login_log));
        assertEquals(com.zennorel.lemapay.ui.setting.device.DeviceLogActivity.class.getName(), waitForStarted(devices, 5_000).getComponent().getClassName());
    }

    /** A finger's tap on the title of the list's row, given to the row (the list's child) where the title is. */
    private static void tapTitle(Activity screen, String title) {
        // findViewsWithText matches views whose text contains the title, ignoring case, and the
        // first match is tapped.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        com.zennorel.lemapay.StartProgram.tap(found.get(0));
    }

    /** Of Alice's other devices, the one still logged in reads online and the one whose login ended offline. */
    @Test
    public void deviceListTellsWhichDevicesAreLoggedIn() {
        logIn("alice", "alice123");
        synchronized (server.state()) {
            // Two extra devices are added to Alice's login log and device list. Only the tablet
            // gets a token mapped to it, and that token is what sets it apart as online from the
            // old phone.
            for (String[] d : new String[][]{{"tablet-1", "Tablet"}, {"phone-old", "Old phone"}}) {
                com.google.gson.JsonObject log = new com.google.gson.JsonObject();
                log.addProperty("device_name", d[1]);
                log.addProperty("device_id", d[0]);
                // Both entries are stamped with the server's current time.
                log.addProperty("logintime", standin.server.State.now());
                log.addProperty("logintime_text", "");
                account("alice").loginLog.add(log);
                account("alice").devices.add(d[0]);
            }
            account("alice").tokens.add("tablet-token");
            account("alice").tokenDevices.put("tablet-token", "tablet-1");
        }
        // The finally block removes the added entries even when an assertion fails, because
        // seedAgain does not touch the devices, log or tokens.
        try {
            com.zennorel.lemapay.ui.setting.device.DeviceAuthListActivity devices =
                    start(com.zennorel.lemapay.ui.setting.device.DeviceAuthListActivity.class, null);
            String[] state = new String[2];
            androidx.recyclerview.widget.RecyclerView list = devices.findViewById(R.id.recyclerview);
            // The count must exceed two before the rows are searched. The states of both rows are
            // caught into the array within the same poll.
            waitFor("both devices", 10_000, () -> list.getAdapter().getItemCount() > 2 && layoutTall(list) && (state[0] = deviceState(devices.getWindow().getDecorView(), "Tablet")) != null
                    && (state[1] = deviceState(devices.getWindow().getDecorView(), "Old phone")) != null);
            assertEquals(devices.getString(R.string.chat_online), state[0]);
            assertEquals(devices.getString(R.string.tv_device_state_offline), state[1]);
        } finally {
            synchronized (server.state()) {
                // The pattern matches either added device id exactly, so only those two log
                // entries go.
                account("alice").loginLog.removeIf(l -> l.get("device_id").getAsString().matches("tablet-1|phone-old"));
                account("alice").devices.removeAll(java.util.Arrays.asList("tablet-1", "phone-old"));
                account("alice").tokens.remove("tablet-token");
                account("alice").tokenDevices.remove("tablet-token");
            }
        }
    }

    /**
     * Lays the view out at 1000 by 4000 pixels, so a RecyclerView binds rows for every item that
     * fits, not only the first screenful. It always returns true, so it can stand first in an &&
     * chain before the lookup.
     */
    private static boolean layoutTall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return true;
    }

    /** The state (tv_is_local) of the device row named name under v, or null. */
    private static String deviceState(View v, String name) {
        // A view counts as a row when it is a direct child of a RecyclerView holding both a state
        // view and a name view. deviceRow then checks that the name is the one wanted.
        if (v.findViewById(R.id.tv_is_local) != null && v.findViewById(R.id.tv_device_name) != null && v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
            return deviceRow(v, name) != null ? ((TextView) v.findViewById(R.id.tv_is_local)).getText().toString() : null;
        }
        // Otherwise the search goes depth-first through the children and returns the first state
        // found.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String found = deviceState(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the device list that names the device, or null. */
    private static View deviceRow(View v, String name) {
        // Matches the name view by id and exact text, and returns its direct parent.
        if (v.getId() == R.id.tv_device_name && name.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View row = deviceRow(((android.view.ViewGroup) v).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Removing Alice's tablet from her device list logs it out (its next call is refused); her login log shows how it logged in. */
    @Test
    public void removedDeviceIsLoggedOut() {
        // A second client logged in as Alice gives her a device named alices-tablet, whose session
        // the removal must end.
        OtherPhone tablet = new OtherPhone(server, "alices-tablet");
        tablet.logIn("alice", "alice123");
        logIn("alice", "alice123");
        com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity devices =
                start(com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity.class, null);
        View[] row = new View[1];
        waitFor("the tablet's row", 10_000, () -> layoutTall(devices.findViewById(R.id.recycler_view))
                && (row[0] = deviceRow(devices.getWindow().getDecorView(), "alices-tablet")) != null);
        // the single-device switch asks first, in words that read right for one device as for several
        com.zennorel.lemapay.StartProgram.tap(devices.findViewById(R.id.checkbox));
        // others counts Alice's devices other than this one, read from the server as the dialog is
        // checked.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        int others;
        synchronized (server.state()) {
            others = account("alice").devices.size() - 1;
        }
        // With others equal to 1, the text reads "Other devices to be logged out: 1. Continue?",
        // the same form as for several.
        assertEquals("Other devices to be logged out: " + others + ". Continue?", com.zennorel.lemapay.StartProgram.texts(ask.getWindow().getDecorView()).get(0));
        // The dialog is left by its neutral button before the row's log-out is tapped.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        row[0].findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once its session is gone, the tablet's API calls answer with code -10101; the wait keeps
        // calling until one does.
        waitFor("the tablet logged out", 10_000, () -> tablet.call("api/get_user").get("code").getAsInt() == -10101);

        com.zennorel.lemapay.ui.setting.device.DeviceLogActivity log = start(com.zennorel.lemapay.ui.setting.device.DeviceLogActivity.class, null);
        waitFor("the tablet's login in the log", 10_000, () -> (row[0] = deviceRow(log.getWindow().getDecorView(), "alices-tablet")) != null);
        // The log row shows the login type through the tv_device_logon_type string, filled in with
        // password.
        assertEquals(log.getString(R.string.tv_device_logon_type, "password"), ((TextView) row[0].findViewById(R.id.tv_last_option_time)).getText().toString());
    }

    @Test
    public void settingHubShowsTheSecurityQuestionsAsSet() {
        // The answers are stored before login, so the hub finds them set.
        answersSet("alice");
        logIn("alice", "alice123");
        SettingActivity setting = start(SettingActivity.class, null);
        TextView status = setting.findViewById(R.id.tv_sp_status);
        // The status arrives from the server after the screen opens, so it is polled.
        waitFor("the questions' status", 10_000,
                () -> setting.getString(R.string.setting_already_set).equals(status.getText().toString()));
        // Each row names the screen it opens, and no row shows a word of its own
        rowOpens(setting, R.id.oiv_language, R.string.guide_choose_lang, MultiLanguageActivityV2.class);
        rowOpens(setting, R.id.oiv_login_setting, R.string.setting_login_setting, LoginSettingActivity.class);
        rowOpens(setting, R.id.oiv_pay_setting, R.string.setting_pay_setting, PaySettingActivity.class);
        rowOpens(setting, R.id.tv_msg, R.string.setting_message_notify, com.zennorel.lemapay.ui.chat.ChatSettingActivity.class);
        rowOpens(setting, R.id.tv_black_manager, R.string.setting_blacklist, com.zennorel.lemapay.ui.chat.BlacklistActivity.class);
        assertFalse(com.zennorel.lemapay.StartProgram.texts(setting).contains("Rr content"));
        // the version row is titled, and the questions' row holds its status
        assertTrue(com.zennorel.lemapay.StartProgram.texts(setting.findViewById(R.id.re_versions)).contains(setting.getString(R.string.setting_version)));
        assertEquals(java.util.Arrays.asList(setting.getString(R.string.setting_setting_security_question), setting.getString(R.string.setting_already_set)),
                com.zennorel.lemapay.StartProgram.texts(setting.findViewById(R.id.ll_security_question)));
        // The switch says it is the spoken announcement of payments received
        assertEquals(java.util.Arrays.asList("Announce received payments aloud"), com.zennorel.lemapay.StartProgram.texts(setting.findViewById(R.id.rlt_voice)));
    }

    @Test
    public void securityQuestionsAreSetAndConfirmed() {
        logIn("alice", "alice123");
        // The mine_set action opens the question screen for a logged-in user setting the
        // questions.
        Intent intent = new Intent().putExtra("action", "mine_set");
        intent.setClassName("com.zennorel.lemapay", SettingProblemActivity.class.getName());
        SettingProblemActivity choose = start(SettingProblemActivity.class, intent);
        // each blank question row says a finger there picks its question
        assertEquals(java.util.Arrays.asList("[Tap to choose question 1]", "[Tap to choose question 2]", "[Tap to choose question 3]"),
                com.zennorel.lemapay.StartProgram.texts((View) choose.findViewById(R.id.rl_problem1).getParent()).subList(0, 3));
        // Positions 0, 1 and 2 give three different questions, and the answers then turn up under
        // keys 1 and 3.
        pickQuestion(choose, R.id.rl_problem1, 0);
        pickQuestion(choose, R.id.rl_problem2, 1);
        pickQuestion(choose, R.id.rl_problem3, 2);
        typeAnswers(choose);
        choose.findViewById(R.id.btn_confirm).performClick();

        // The confirm screen asks for the same answers again, and the server's state is only
        // checked after it closes.
        VerifyAnswerActivity confirm = start(VerifyAnswerActivity.class, shadowOf(choose).getNextStartedActivity());
        typeAnswers(confirm);
        confirm.findViewById(R.id.btn).performClick();
        waitFor("the screen to close", 10_000, confirm::isFinishing);
        assertEquals("northschool", account("alice").safeAnswers.get("1"));
        assertEquals("rex", account("alice").safeAnswers.get("3"));
    }

    @Test
    public void accountIsRecoveredByItsAnswers() {
        answersSet("alice");
        // PAGE_TYPE 1 opens the same screen for recovery, here with no one logged in.
        Intent intent = new Intent().putExtra(SettingProblemActivity.PAGE_TYPE, 1);
        intent.setClassName("com.zennorel.lemapay", SettingProblemActivity.class.getName());
        SettingProblemActivity recover = start(SettingProblemActivity.class, intent);
        pickQuestion(recover, R.id.rl_problem1, 0);
        pickQuestion(recover, R.id.rl_problem2, 1);
        pickQuestion(recover, R.id.rl_problem3, 2);
        typeAnswers(recover);
        recover.findViewById(R.id.btn_confirm).performClick();

        RetrieveAccountActivity found = start(RetrieveAccountActivity.class, waitForStarted(recover, 10_000));
        // The recovered account's code and e-mail are shown in their own views.
        assertEquals("alice", ((TextView) found.findViewById(R.id.tv_lema_code)).getText().toString());
        assertEquals("alice@example.com", ((TextView) found.findViewById(R.id.tv_email_address)).getText().toString());
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(found);
        // indexOf + 1 reads the text that comes right after each caption.
        assertEquals("alice", shown.get(shown.indexOf("Account") + 1));
        assertEquals("alice@example.com", shown.get(shown.indexOf("Email") + 1));
    }

    @Test
    public void forgottenPayPasswordIsResetAfterTheAnswers() {
        answersSet("bob");
        logIn("bob", "bob123");
        ChangePayPasswordActivity change = start(ChangePayPasswordActivity.class, null);
        // The path goes from the change screen to the forget screen, and from there to the answers
        // screen.
        change.findViewById(R.id.tv_forget).performClick();
        Intent forgetIntent = shadowOf(change).getNextStartedActivity();
        ForgetPayPasswordActivity forget = start(ForgetPayPasswordActivity.class, forgetIntent);
        forget.findViewById(R.id.tv_verification_encrypted).performClick();
        Intent answersIntent = waitForStarted(forget, 10_000);

        EncryptedVerificationActivity answers = start(EncryptedVerificationActivity.class, answersIntent);
        TextView first = answers.findViewById(R.id.tv_problem1);
        // The questions load from the server, so the first question's text is polled.
        waitFor("the questions", 10_000, () -> "Your first school?".equals(first.getText().toString()));
        typeAnswers(answers);
        answers.findViewById(R.id.btn).performClick();
        waitFor("the answers to pass", 10_000, answers::isFinishing);
        // Results are not passed between these activities on their own, so each screen's result
        // code is handed back by hand: first to the forget screen, then to the change screen.
        shadowOf(forget).receiveResult(answersIntent, shadowOf(answers).getResultCode(), null);
        // The forget screen closes once it gets the passing result from the answers screen.
        assertTrue(forget.isFinishing());
        shadowOf(change).receiveResult(forgetIntent, shadowOf(forget).getResultCode(), null);

        TextView input = change.findViewById(R.id.pass_input);
        // After the answers pass, the new pay password is entered twice with no old one asked for.
        input.setText("135790");
        input.setText("135790");
        waitFor("the screen to close", 10_000, change::isFinishing);
        assertEquals("135790", account("bob").payPassword);
    }

    /** The service desk for a forgotten pay password shows the desk's number, hours and address. */
    @Test
    public void payPasswordDeskShowsItsNumber() {
        logIn("bob", "bob123");
        ForgetPayPasswordActivity forget = start(ForgetPayPasswordActivity.class, null);
        forget.findViewById(R.id.tv_contact_customer_service).performClick();
        // The desk screen is started right on the tap, so a shorter wait is enough.
        PayPasswordServiceActivity desk = start(PayPasswordServiceActivity.class, waitForStarted(forget, 5_000));
        TextView phone = desk.findViewById(R.id.tv_call_phone);
        // The desk's number comes from the server, so it is polled.
        waitFor("the desk's number", 10_000, () -> "+85523900901".equals(phone.getText().toString()));
        assertEquals("Mon-Sat 08:00-20:00", ((TextView) desk.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void smallPasswordFreePayIsTurnedOff() {
        logIn("bob", "bob123");
        PaySettingActivity pay = start(PaySettingActivity.class, null);
        // The rows name what they open
        assertEquals(pay.getString(R.string.pay_password), title(pay, R.id.oiv_pay_password));
        rowOpens(pay, R.id.oiv_bank_card, R.string.setting_bank_card, BankCardActivity.class);
        rowOpens(pay, R.id.oiv_payment_sequence, R.string.setting_payment_sequence, PaymentSequenceActivity.class);
        rowOpens(pay, R.id.oiv_pay_sign, R.string.setting_pay_sign, PaySignListActivity.class);
        com.kyleduo.switchbutton.SwitchButton miniPay = pay.findViewById(R.id.sb_mini_pay);
        // seedAgain leaves closeMiniPay at 0, which shows as the switch on.
        assertTrue(miniPay.isChecked());
        // the row says what it turns on, and a finger on its switch asks to turn it off
        assertEquals(java.util.Arrays.asList(pay.getString(R.string.setting_mini_pay)),
                com.zennorel.lemapay.StartProgram.texts(pay.findViewById(R.id.fl_mini_pay)));
        assertFalse(com.zennorel.lemapay.StartProgram.texts(pay).contains("Info"));
        // A down and then an up at the switch's centre, in its parent's coordinates, are sent to
        // the parent, so the tap goes through the same touch handling a finger would.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View) miniPay.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, action, miniPay.getLeft() + miniPay.getWidth() / 2f, miniPay.getTop() + miniPay.getHeight() / 2f, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tap asks first instead of flipping the switch. The positive button agrees, and the
        // server then holds closeMiniPay as 1.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the switch to go off", 10_000, () -> !miniPay.isChecked());
        assertEquals(1, account("bob").closeMiniPay);
    }

    @Test
    public void phoneNumberIsChangedWithTheCodeSentToIt() {
        logIn("alice", "alice123");
        ChangePhoneActivity change = start(ChangePhoneActivity.class, null);
        // Bob's number typed with a dash is taken as his digits, and refused
        TextView phone = change.findViewById(R.id.tv_phone);
        // StartProgram.type types as a finger would, and the box keeps only the digits.
        com.zennorel.lemapay.StartProgram.type(phone, "1234-5602");
        assertEquals("12345602", phone.getText().toString());
        change.findViewById(R.id.tv_change).performClick();
        // 12345602 is Bob's number, so the server refuses it.
        waitFor("the refusal", 10_000, () -> "this account is already in use".equals(toast()));
        // A number that no account has goes on to the code screen.
        phone.setText("12345688");
        change.findViewById(R.id.tv_change).performClick();
        Intent codeIntent = waitForStarted(change, 10_000);

        VerifyCode2Activity code = start(VerifyCode2Activity.class, codeIntent);
        // The code is stored under the phone with its area code and the purpose, here
        // 85512345688|change_phone_num.
        waitFor("the code the server sent", 10_000,
                () -> server.state().verCodes.containsKey("85512345688|change_phone_num"));
        ((TextView) code.findViewById(R.id.pass_input)).setText(server.state().verCodes.get("85512345688|change_phone_num"));
        waitFor("the code to pass", 10_000, code::isFinishing);
        // The code screen's result, intent included, is handed back so the change screen can
        // finish.
        shadowOf(change).receiveResult(codeIntent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        waitFor("the screen to close", 10_000, change::isFinishing);
        assertEquals("12345688", account("alice").phone);
    }

    @Test
    public void weChatIsBoundFromTheLoginSettings() throws Exception {
        com.zennorel.lemapay.StartProgram.processStart();
        logIn("bob", "bob123");
        LoginSettingActivity settings = start(LoginSettingActivity.class, null);
        // the login settings' rows name what they open
        assertEquals(settings.getString(R.string.setting_phone2), title(settings, R.id.oiv_phone));
        assertEquals(settings.getString(R.string.setting_login_password), title(settings, R.id.oiv_password));
        assertEquals(java.util.Arrays.asList(settings.getString(R.string.setting_unlock)),
                com.zennorel.lemapay.StartProgram.texts(settings.findViewById(R.id.clt_unlock_setting)));
        assertEquals(java.util.Arrays.asList(settings.getString(R.string.setting_device_manager)),
                com.zennorel.lemapay.StartProgram.texts(settings.findViewById(R.id.cl_device_manager)));
        // The unlock row opens the unlock screen.
        settings.findViewById(R.id.clt_unlock_setting).performClick();
        assertEquals(UnlockActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // A WeChat answer carrying the open id wx-bob is fed to the WeChat entry screen. The
        // binding ends on Bob's account, and the settings switch turns on.
        start(WXEntryActivity.class, OtherAccountAndThirdPartyTest.weChatAnswer("wx-bob"));
        com.kyleduo.switchbutton.SwitchButton weChat = settings.findViewById(R.id.sb_we_chat);
        waitFor("the WeChat row to show bound", 10_000, weChat::isChecked);
        assertEquals("wx-bob", account("bob").openIds.get("wechat"));
        // The row names its platform (WeChat, not its pay), under the linked accounts' title
        assertTrue(com.zennorel.lemapay.StartProgram.texts(settings.findViewById(R.id.llt_we_chat)).contains("WeChat"));
        assertEquals(settings.getString(R.string.setting_third_account), ((TextView) settings.findViewById(R.id.tv_third)).getText().toString());
    }

    @Test
    public void bankCardIsAddedAndListed() {
        logIn("bob", "bob123");
        BankCardActivity cards = start(BankCardActivity.class, null);
        // A bare RoboMenuItem is passed to the options handler, which starts the add-card screen.
        cards.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem());
        CreateBankCardActivity create = start(CreateBankCardActivity.class, shadowOf(cards).getNextStartedActivity());
        ((TextView) create.findViewById(R.id.etName)).setText("Bob");
        ((TextView) create.findViewById(R.id.etBank)).setText("ABA Bank");
        com.zennorel.lemapay.StartProgram.type(create.findViewById(R.id.etNumber), "000555a444333"); // The letter is dropped
        create.findViewById(R.id.btnCreate).performClick();
        waitFor("the screen to close", 10_000, create::isFinishing);
        // seedAgain clears Bob's cards, so the new card is the only one, at index 0.
        assertEquals("ABA Bank", account("bob").bankCards.get(0).get("bank_name").getAsString());

        BankCardActivity again = start(BankCardActivity.class, null);
        // The list shows only the last four digits, so 000555444333 appears as 4333.
        waitFor("the card in the list", 10_000, () -> {
            TextView last = again.findViewById(R.id.tvLastNum);
            return last != null && "4333".equals(last.getText().toString());
        });
        com.zennorel.lemapay.StartProgram.tap(again.findViewById(R.id.tvLastNum));
        BankDetailActivity detail = start(BankDetailActivity.class, shadowOf(again).getNextStartedActivity());
        // The eye icon shows the full number, without the letter that was typed.
        com.zennorel.lemapay.StartProgram.tap(detail.findViewById(R.id.ivLook));
        assertEquals("000555444333", ((TextView) detail.findViewById(R.id.tvCardNumber)).getText().toString());
    }

    @Test
    public void gestureLockIsDrawnTwiceAndSwitchedOn() {
        Account alice = logIn("alice", "alice123");
        UnlockActivity unlock = start(UnlockActivity.class, null);
        // the gesture switch says what it locks with; a phone without a fingerprint reader is offered no fingerprint switch
        assertEquals(java.util.Arrays.asList(unlock.getString(R.string.unlock_gesture)),
                com.zennorel.lemapay.StartProgram.texts(unlock.findViewById(R.id.fly_gesture)));
        assertFalse(unlock.findViewById(R.id.btn_fingerprint).isShown());
        // a finger on the switch asks for the gesture first, as the row does
        com.zennorel.lemapay.StartProgram.tap(unlock.findViewById(R.id.btn_gesture));
        // The tap alone does not turn the lock on; the gesture screen opens first.
        assertFalse(LockUtil.INSTANCE.getGestureUnlock(alice.getUserId(), false));
        Intent setIntent = shadowOf(unlock).getNextStartedActivity();
        SetGesturePswActivity set = start(SetGesturePswActivity.class, setIntent);
        PatternLockView lock = set.findViewById(R.id.plv_lock_view);
        drawL(lock);
        // The first drawing only records the pattern, and the screen waits for the same pattern
        // again.
        assertFalse(set.isFinishing());
        drawL(lock);
        assertTrue(set.isFinishing());
        // The pattern is stored as its dot indices, so the L is kept as 0367.
        assertEquals("0367", LockUtil.INSTANCE.getGestureData(alice.getUserId()));
        // Handing back the set screen's result lets the unlock screen turn its switch and the
        // stored flag on.
        shadowOf(unlock).receiveResult(setIntent, shadowOf(set).getResultCode(), null);
        assertTrue(((com.kyleduo.switchbutton.SwitchButton) unlock.findViewById(R.id.btn_gesture)).isChecked());
        assertTrue(LockUtil.INSTANCE.getGestureUnlock(alice.getUserId(), false));
        // With a gesture now set, the row offers to change it.
        assertEquals(unlock.getString(R.string.unlock_update_gesture_password), ((TextView) unlock.findViewById(R.id.tv_update_psw)).getText().toString());
    }

    /** Opened again with the gesture lock on, the app asks for the gesture once its main screen is up. */
    @Test
    public void appLockShowsWhenTheAppIsOpened() {
        Account alice = logIn("alice", "alice123");
        // Only the flag is set here, because the test stops once the lock screen has been started.
        LockUtil.INSTANCE.setGestureUnlock(alice.getUserId(), true);
        SplashActivity splash = start(SplashActivity.class, null);
        // The splash hands on to the main screen, which starts the lock screen at once.
        MainActivity main = start(MainActivity.class, waitForStarted(splash, 10_000));
        assertEquals(LockScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the gesture lock on, the app left for six minutes asks for the gesture when it comes back; drawing it unlocks. */
    @Test
    public void appLockShowsOnReturnAfterFiveMinutesAway() {
        Account alice = logIn("alice", "alice123");
        LockUtil.INSTANCE.setGestureData(alice.getUserId(), "0367");
        LockUtil.INSTANCE.setGestureUnlock(alice.getUserId(), true);
        // A controller drives the activity, so it can be paused, stopped and restarted as when the
        // app is left and brought back.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Nothing is started before the app has been left.
            assertNull(shadowOf(main.get()).getNextStartedActivity());
            // Stopping is what makes the app note the time it was left.
            main.pause().stop();
            // six minutes pass before the person comes back: the leave time the app noted is that much older
            String leftAt = "sp_leave_time" + alice.getUserId();
            // Moving the noted time six minutes back, instead of waiting, makes the absence longer
            // than five minutes.
            SPUtils.getInstance().put(leftAt, SPUtils.getInstance().getLong(leftAt) - Duration.ofMinutes(6).toMillis());
            main.restart().resume();
            Intent lock = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
            // the gesture she set, drawn by a finger on the lock screen's pad (the page is taller than the phone's screen), unlocks the app
            LockScreenActivity screen = start(LockScreenActivity.class, lock);
            PatternLockView pad = screen.findViewById(R.id.pattern_lock_view);
            // The page is taller than the window, so the pad may lie below the visible part. draw
            // still reaches it because it uses the pad's position in the window.
            assertTrue(pad.getRootView().getHeight() < ((View) pad.getParent().getParent()).getHeight());
            // above the pad, it says to draw the pattern
            assertEquals(java.util.Arrays.asList("Draw your unlock pattern"), com.zennorel.lemapay.StartProgram.texts((View) pad.getParent()));
            // a stroke the system cancels (a call coming in) is no pattern drawn: it costs no attempt
            long t = SystemClock.uptimeMillis();
            // A down on the first dot followed by a cancel leaves the prompt empty: nothing is
            // counted.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad.getWidth() / 6f, pad.getHeight() / 6f, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 0, 0));
            assertEquals("", ((TextView) screen.findViewById(R.id.tv_prompt)).getText().toString());
            // The L matches the 0367 set above, so the lock screen closes.
            drawL(pad);
            assertTrue(screen.isFinishing());
        } finally {
            // Destroying the controller ends the main activity even when an assertion fails.
            main.pause().stop().destroy();
        }
    }

    /** On the verify page a wrong pattern tells the attempts left; Confirm is off on the empty password box; the login password typed instead is hidden. */
    @Test
    public void verifyPageCountsAttemptsAndHidesThePassword() {
        Account alice = logIn("alice", "alice123");
        // A recent gesture time with 2 errors already counted, so one more wrong pattern leaves 1
        // attempt.
        LockUtil.INSTANCE.setGestureTime(alice.getUserId(), System.currentTimeMillis());
        LockUtil.INSTANCE.setGestureErrorNum(alice.getUserId(), 2);
        VerifyGesturePwdActivity verify = start(VerifyGesturePwdActivity.class, null);
        // Three dots across the top row, which is not the stored pattern.
        draw(verify.findViewById(R.id.plv_lock_view), new int[][]{{0, 0}, {0, 1}, {0, 2}});
        assertEquals("Wrong pattern. Attempts left: 1", ((TextView) verify.findViewById(R.id.tv_prompt)).getText().toString());
        com.zennorel.lemapay.StartProgram.tap(verify.findViewById(R.id.tv_verify_pwd));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.et_input), confirm = dialog.findViewById(R.id.tv_confirm);
        assertFalse(confirm.isEnabled()); // the empty box: a finger on Confirm sends nothing, no try is spent
        com.zennorel.lemapay.StartProgram.tap(confirm);
        assertSame(dialog, ShadowDialog.getLatestDialog()); // no wait for mine/verify_pwd
        // unlockWrong is still 0, so no try reached the server.
        assertEquals(0, account("alice").unlockWrong);
        input.setText("alice123");
        assertTrue(confirm.isEnabled());
        // The password box hides what is typed.
        assertTrue(input.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(dialog.getWindow().getDecorView()), "alice123", "Confirm", "Cancel");
    }

    @Test
    public void longPressOnLogoutOpensTheHostSwitch() {
        logIn("alice", "alice123");
        SettingActivity setting = start(SettingActivity.class, null);
        // A long press on Log out opens the debug screen instead of logging out.
        setting.findViewById(R.id.tv_logout).performLongClick();
        DebugActivity debug = start(DebugActivity.class, shadowOf(setting).getNextStartedActivity());
        assertTrue(com.zennorel.lemapay.StartProgram.texts((View) debug.findViewById(R.id.sb_encrypt).getParent()).contains("Encrypt requests"));
        ((View) debug.findViewById(R.id.sb_debug_rc).getParent()).performClick();
        assertEquals(Config.INSTANCE.getTYPE_NONE(), HostStrategy.INSTANCE.cachedType());
        assertEquals(View.VISIBLE, debug.findViewById(R.id.sb_debug_rc).getVisibility());
        assertEquals(View.GONE, debug.findViewById(R.id.sb_debug_release).getVisibility());
    }

    @Test
    public void wrongAnswersRecoverNoAccount() {
        answersSet("alice");
        Intent intent = new Intent().putExtra(SettingProblemActivity.PAGE_TYPE, 1);
        intent.setClassName("com.zennorel.lemapay", SettingProblemActivity.class.getName());
        SettingProblemActivity recover = start(SettingProblemActivity.class, intent);
        pickQuestion(recover, R.id.rl_problem1, 0);
        pickQuestion(recover, R.id.rl_problem2, 1);
        pickQuestion(recover, R.id.rl_problem3, 2);
        typeAnswers(recover);
        ((TextView) recover.findViewById(R.id.et_input_answer3)).setText("felix");
        recover.findViewById(R.id.btn_confirm).performClick();
        waitFor("the server's refusal", 10_000, () -> "no account has these answers".equals(toast()));
        // After the refusal, no screen has been started.
        assertEquals(null, shadowOf(recover).getNextStartedActivity());
    }

    @Test
    public void aDifferentSecondGestureIsAskedForAgain() {
        Account alice = logIn("alice", "alice123");
        SetGesturePswActivity set = start(SetGesturePswActivity.class, null);
        PatternLockView lock = set.findViewById(R.id.plv_lock_view);
        drawL(lock);
        // The second drawing, three dots across the top row, differs from the L.
        draw(lock, new int[][]{{0, 0}, {0, 1}, {0, 2}});
        assertFalse(set.isFinishing());
        assertEquals(set.getString(R.string.unlock_gesture_password_differ),
                ((TextView) set.findViewById(R.id.tv_prompt)).getText().toString());
        // Nothing is stored when the two drawings differ.
        assertEquals("", LockUtil.INSTANCE.getGestureData(alice.getUserId()));
    }
}
