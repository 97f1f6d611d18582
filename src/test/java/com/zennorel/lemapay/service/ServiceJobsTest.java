package com.zennorel.lemapay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zennorel.lemapay.LemaPayApplication;
import com.zennorel.lemapay.OtherPhone;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.common.database.helper.MessageHelper;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.pay.PayScanSuccessActivity;
import com.yzy.voice.VoicePlay;
import com.zennorel.lemapay.ui.leservice.model.ChatExtKt;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Against the stand-in server: a new push token reaches the server through MainActivity's presenter;
 * another device's login request, pushed over the socket that LemaService binds, is approved on the main
 * screen; and a payment the merchant receives, pushed over the socket, is handed to the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** member/login as the login screen sends it; the account becomes the current one. */
    private static StandInServer loginAlice() throws Exception {
        return login("alice", "alice123");
    }

    private static StandInServer login(String account, String password) throws Exception {
        StandInServer server = StandInServer.shared();
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        form.put("login_type", "0");
        JsonObject answer = ApiManager.lemapPayService.login(form).blockingFirst();
        LemaPayApplication.getInstance().updateAccount(Account.parse(new JSONObject(answer.toString()).optJSONObject("data")), false);
        return server;
    }

    /** The main screen, once the person has granted what the manifest asks for. */
    private static ActivityController<MainActivity> openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The services bindSocket made: destroyed after each test, or they would take the next test's socket events. */
    private static final java.util.List<org.robolectric.android.controller.ServiceController<LemaService>> BOUND = new java.util.ArrayList<>();

    /** LemaService binds the account's socket (the server first lets go of one an earlier test left). */
    private static LemaService bindSocket(StandInServer server, String uid) throws InterruptedException {
        server.forgetSockets(uid);
        BOUND.add(Robolectric.buildService(LemaService.class).create());
        LemaService service = BOUND.get(BOUND.size() - 1).get();
        waitFor("the socket bound", () -> server.online(uid));
        return service;
    }

    /** Runs the main looper until cond holds; network calls run on their own threads meanwhile. */
    private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!cond.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    @After
    public void stopService() {
        LemaService.Companion.stopService();
        BOUND.forEach(org.robolectric.android.controller.ServiceController::destroy);
        BOUND.clear();
    }

    @Test
    public void newPushTokenReachesTheServer() throws Exception {
        StandInServer server = loginAlice();
        // the main screen's work (chat list, service checks) would go on into the next test under its account
        ActivityController<MainActivity> main = openMain();
        try {
            Robolectric.buildService(LemaFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");

            waitFor("the push token on Alice's account", () -> {
                synchronized (server.state()) {
                    return "fcm-token-1".equals(server.state().accounts.get("10001").pushToken);
                }
            });
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void anotherDevicesLoginIsApprovedOnTheMainScreen() throws Exception {
        // the airtime merchant: an account whose socket no other test binds
        StandInServer server = login("airtime", "airtime123");
        ActivityController<MainActivity> main = openMain();
        bindSocket(server, "10004");
        try {
            // the account asks its devices to approve a new one; a tablet logs in with its password
            synchronized (server.state()) {
                server.state().accounts.get("10004").deviceAuth = true;
            }
            assertEquals(-20117, new OtherPhone(server, "tablet-2").logIn("airtime", "airtime123").get("code").getAsInt());

            waitFor("the approval prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the tablet among the account's devices", () -> {
                synchronized (server.state()) {
                    return server.state().accounts.get("10004").devices.contains("tablet-2");
                }
            });
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10004").deviceAuth = false;
            }
            LemaService.Companion.stopService();
            main.pause().stop().destroy();
        }
    }

    /** The backend bans the login (socket 300014): the main screen says so and its OK leads to the login screen, logged out. */
    @Test
    public void bannedLoginLogsOut() throws Exception {
        StandInServer server = login("airtime", "airtime123");
        ActivityController<MainActivity> main = openMain();
        bindSocket(server, "10004");
        try {
            JsonObject ban = new JsonObject();
            ban.addProperty("current_pid", "phone-1");
            server.push("10004", 3, 300014, ban);

            waitFor("the logout prompt", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the login cleared", () -> LemaPayApplication.getInstance().getAccount() == null);
            assertEquals(LoginActivityV2.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            LemaService.Companion.stopService();
            main.pause().stop().destroy();
        }
    }

    /** A chat message pushed through FCM whose template lacks the app's language is still notified, with its plain title. */
    @Test
    public void pushedMessageIsNotified() throws Exception {
        loginAlice();
        Map<String, String> push = new HashMap<>();
        push.put("data", "{\"type\":10001,\"app_id\":2,\"data\":{\"queue_id\":\"9901\",\"queue_type\":2,\"from_uid\":\"10002\","
                + "\"msg_id\":\"fcm-1\",\"msg_type\":1,\"content\":{\"text\":\"On my way\"}}}");
        push.put("notification", "{\"title\":\"Bob\",\"content\":\"On my way\",\"tpl\":{\"zh-cn\":{\"title\":\"B\",\"content\":\"C\"}}}");
        Robolectric.buildService(LemaFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("lemapay").setData(push).build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Bob", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void receivedPaymentIsSpoken() throws Exception {
        StandInServer server = login("cafe", "cafe123");
        bindSocket(server, "10003");
        try {
            JsonObject paid = new JsonObject();
            paid.addProperty("payable_amount", "12.50");
            server.push("10003", 3, 300011, paid);

            // what the app hands the speaker, held until the device's speech engine is ready (the test leaves it unready)
            java.lang.reflect.Field pending = VoicePlay.class.getDeclaredField("mPending");
            pending.setAccessible(true);
            VoicePlay voice = VoicePlay.getInstance(RuntimeEnvironment.getApplication());
            waitFor("the amount handed to VoicePlay", () -> {
                try {
                    return java.util.Arrays.asList("12.50").equals(pending.get(voice));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            LemaService.Companion.stopService();
        }
    }

    /** A payment's result pushed over the socket, part paid by member card, its amounts written with a thousands separator:
     *  the success screen opens and shows what the card took. */
    @Test
    public void pushedPayResultShowsTheCardDeduction() throws Exception {
        StandInServer server = loginAlice();
        LemaService service = bindSocket(server, "10001");
        JsonObject paid = new JsonObject(), group = new JsonObject();
        paid.addProperty("bill_id", "card-paid-1");
        paid.addProperty("pay_status", "1");
        paid.addProperty("amount", "1,500.00");
        paid.addProperty("card_amount", "1,200.00");
        paid.addProperty("currency_code", "USD");
        group.addProperty("amount", "300.00");
        group.addProperty("currency_code", "USD");
        paid.add("group", new com.google.gson.JsonArray());
        paid.getAsJsonArray("group").add(group);
        server.push("10001", 3, 200003, paid);

        android.content.Intent[] success = new android.content.Intent[1];
        waitFor("the success screen", () -> success[0] != null || (success[0] = shadowOf(service).getNextStartedActivity()) != null);
        ActivityController<PayScanSuccessActivity> done = Robolectric.buildActivity(PayScanSuccessActivity.class, success[0]).setup();
        try {
            android.widget.TextView deduction = done.get().findViewById(R.id.tv_discount_amount);
            assertEquals(true, deduction.isShown());
            assertEquals("Member card deduction 1,200.00 USD", deduction.getText().toString());
        } finally {
            done.pause().stop().destroy();
        }
    }
}
