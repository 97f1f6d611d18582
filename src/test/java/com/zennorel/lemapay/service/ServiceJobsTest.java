package com.zennorel.lemapay.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.leservice.model.ChatExtKt;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.State;

/**
 * Jobs F1 (the background IM connection: LemaService binds the socket and sends) and B6 (a new
 * push token reaches the server through NewTokenEvent and MainActivityImpl.updateToken), against
 * the stand-in server. Pending until LemaService compiles (RecentMessageHelper, im.messages, the
 * pay screens) and MainActivity subscribes to NewTokenEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends LoginFlowTestBase {

    private MainActivity loginAlice() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, "alice");
        ((TextView) view(psw, R.id.editText)).setText("alice123");
        view(psw, R.id.btnLogin).performClick();
        Intent main = waitForStarted(login, 10_000);
        return start(MainActivity.class, main);
    }

    private static String aliceBobQueue() {
        synchronized (server.state()) {
            for (State.Queue q : server.state().queues.values()) {
                if (q.members.contains("10001") && q.members.contains("10002")) {
                    return q.queueId;
                }
            }
        }
        throw new AssertionError("no chat between Alice and Bob in the seed");
    }

    @Test
    public void serviceBindsTheSocketAndSendsAText() {
        loginAlice();
        LemaService service = Robolectric.buildService(LemaService.class).create().get();
        waitFor("Alice's socket bound", 10_000, () -> server.online("10001"));

        String queueId = aliceBobQueue();
        Application app = RuntimeEnvironment.getApplication();
        MessageBean text = ChatExtKt.toSendTxtMessage("hello from the service", app, queueId, 2);
        service.sendMessage(text);

        waitFor("the text in the chat on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream()
                        .anyMatch(m -> m.toString().contains("hello from the service"));
            }
        });
    }

    @Test
    public void newPushTokenReachesTheServer() {
        loginAlice();
        Robolectric.buildService(LemaFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");

        waitFor("the push token on Alice's account", 10_000, () -> {
            synchronized (server.state()) {
                return "fcm-token-1".equals(server.state().accounts.get("10001").pushToken);
            }
        });
        synchronized (server.state()) {
            assertEquals("fcm-token-1", server.state().accounts.get("10001").pushToken);
        }
    }
}
