package com.zennorel.lemapay.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.setting.device.DeviceAuthCodeActivity;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.State;

/** Job A7: a password login from a new device is confirmed with a code sent to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthJobTest extends LoginFlowTestBase {

    @After
    public void noDeviceAuth() {
        synchronized (server.state()) {
            server.state().find("alice").deviceAuth = false;
        }
    }

    @Test
    public void newDeviceIsConfirmedWithACodeAndLogsIn() {
        State.Account alice;
        synchronized (server.state()) {
            alice = server.state().find("alice");
            alice.deviceAuth = true;
            alice.devices.clear();
        }
        Intent intent = logIn("alice", "alice123");
        assertEquals(DeviceAuthCodeActivity.class.getName(), intent.getComponent().getClassName());

        DeviceAuthCodeActivity auth = start(DeviceAuthCodeActivity.class, intent);
        assertEquals("85512345601", ((TextView) auth.findViewById(R.id.edit_account)).getText().toString());
        auth.findViewById(R.id.resend_view).performClick();
        waitFor("the code the server sent", 10_000, () -> server.state().verCodes.containsKey("85512345601|login"));
        ((TextView) auth.findViewById(R.id.edit_pwd)).setText(server.state().verCodes.get("85512345601|login"));
        auth.findViewById(R.id.btn_auth).performClick();
        Intent main = waitForStarted(auth, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        synchronized (server.state()) {
            assertFalse(alice.devices.isEmpty());
        }
    }
}
