/*
 * Drives the check a password login from a new device must pass. Each test turns on Alice's
 * deviceAuth flag in the server state, logs in through the base class and follows the screen that
 * the login's intent names. With no devices known, the login goes to the code screen, which asks
 * the server to send a code; the test reads that code back from the server's stored codes. With
 * another phone connected and known, the login waits until that phone answers the server's push by
 * adding the device. The flag is put back after every test so that later logins go straight in.
 */
package com.zennorel.lemapay.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.OtherPhone;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.setting.device.DeviceAuthActivity;
import com.zennorel.lemapay.ui.setting.device.DeviceAuthCodeActivity;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.State;

/** A password login from a new device is confirmed with a code sent to the account's phone, or approved on its other phone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthJobTest extends LoginFlowTestBase {

    /**
     * Runs after each test, passed or failed, so that other test classes logging in as Alice are
     * not sent to a device check.
     */
    @After
    public void noDeviceAuth() {
        // The state object is locked while it is written, so the change does not interleave with
        // the server's handling of calls.
        synchronized (server.state()) {
            server.state().find("alice").deviceAuth = false;
        }
    }

    @Test
    public void newDeviceIsConfirmedWithACodeAndLogsIn() {
        // with none of her devices online (earlier tests' phones are gone), no other device can approve this one
        server.forgetSockets("10001");
        // alice is kept outside the lock so its device list can be checked at the end. Clearing
        // the devices makes this install unknown, so deviceAuth applies to it.
        State.Account alice;
        synchronized (server.state()) {
            alice = server.state().find("alice");
            alice.deviceAuth = true;
            alice.devices.clear();
        }
        // logIn returns the intent the login screen started. With the check on and no known
        // device, it names the code screen rather than the main screen.
        Intent intent = logIn("alice", "alice123");
        assertEquals(DeviceAuthCodeActivity.class.getName(), intent.getComponent().getClassName());

        DeviceAuthCodeActivity auth = start(DeviceAuthCodeActivity.class, intent);
        // The code goes to the account's phone, shown with its area code in front: 855 followed by
        // 12345601.
        assertEquals("85512345601", ((TextView) auth.findViewById(R.id.edit_account)).getText().toString());
        auth.findViewById(R.id.resend_view).performClick();
        // The server keeps each sent code in verCodes under phone|purpose, here 85512345601|login,
        // so the wait polls for that key to appear.
        waitFor("the code the server sent", 10_000, () -> server.state().verCodes.containsKey("85512345601|login"));
        ((TextView) auth.findViewById(R.id.edit_pwd)).setText(server.state().verCodes.get("85512345601|login"));
        auth.findViewById(R.id.btn_auth).performClick();
        // Once the code passes, the app goes on to the main screen, and the server has recorded
        // this install among Alice's devices.
        Intent main = waitForStarted(auth, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        synchronized (server.state()) {
            // alice was read from the state earlier, so this sees the device the login added.
            assertFalse(alice.devices.isEmpty());
        }
    }

    /** With another of Alice's phones online, the new device waits for its approval there (pushed 300008), then goes on. */
    @Test
    public void newDeviceWaitsForApprovalOnTheOtherPhone() throws Exception {
        // A second client with its own device id logs in as Alice over the API. connect lets the
        // server push to it.
        OtherPhone phone = new OtherPhone(server, "alices-phone");
        phone.logIn("alice", "alice123");
        try {
            phone.connect();
            synchronized (server.state()) {
                server.state().find("alice").deviceAuth = true;
                // Keeping only the other phone's id makes it the one known device, so the login
                // from this test's app counts as new and asks that phone.
                server.state().find("alice").devices.retainAll(java.util.Collections.singleton("alices-phone"));
            }
            Intent intent = logIn("alice", "alice123");
            assertEquals(DeviceAuthActivity.class.getName(), intent.getComponent().getClassName());
            DeviceAuthActivity waiting = start(DeviceAuthActivity.class, intent);
            // "Other ways to verify" heads the ways it offers
            java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(waiting);
            // The phone row's text comes exactly one place after the other-ways heading in the
            // screen's texts.
            assertEquals(shown.indexOf(waiting.getString(R.string.device_auth_other)) + 1, shown.indexOf(((TextView) waiting.findViewById(R.id.tv_phone)).getText().toString()));
            JsonObject[] asked = new JsonObject[1];
            // Polls the phone's received pushes for the first one of type 300008. The one-slot
            // array hands that push out of the lambda.
            waitFor("the other phone asked", 10_000, () -> (asked[0] = phone.pushes.stream()
                    .filter(p -> p.get("type").getAsInt() == 300008).findFirst().orElse(null)) != null);
            // The other phone approves by adding the device_id from the push, which releases the
            // waiting screen.
            phone.call("mine/add_device", "user_device_id", asked[0].getAsJsonObject("data").get("device_id").getAsString(), "user_device_name", "");
            Intent main = waitForStarted(waiting, 15_000);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            // Closes the second client even when an assertion fails, so it does not stay online
            // for later tests.
            phone.close();
        }
    }
}
