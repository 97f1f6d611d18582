package com.zennorel.lemapay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.socket.IMWebSocket;
import com.zennorel.lemapay.common.socket.model.event.MessageEvent;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.home.model.WealthWalletModel;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The first jobs through the app's own Retrofit services, interceptor, converter and IMWebSocket, against the stand-in
 * server: the logged-in account reads its wallet and receives a friend's message over the websocket.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.shared();
    }

    /** member/login as LoginPresenterImpl sends it; the account becomes the current one, as applyLoginSchedulers does. */
    private static Account login(String account, String password, String loginType) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("login_type", loginType);
        map.put("password", password);
        JsonObject answer = ApiManager.lemapPayService.login(map).blockingFirst();
        Account logged = Account.parse(new JSONObject(answer.toString()).optJSONObject("data"));
        LemaPayApplication.getInstance().updateAccount(logged, false);
        return logged;
    }

    @Test
    public void loggedInAccountReadsItsWallet() throws Exception {
        login("alice", "alice123", "0");

        WealthWalletModel wallet = ApiManager.lemapPayService.geWealthWallets("USD").blockingFirst().data;

        synchronized (server.state()) {
            assertEquals(server.state().accounts.get("10001").balance("USD").setScale(2).toPlainString(), wallet.getUsable());
        }
    }

    @Test
    public void chatMessageFromFriendArrivesOverTheWebSocket() throws Exception {
        Account alice = login("alice", "alice123", "0");
        BlockingQueue<MessageEvent> received = new LinkedBlockingQueue<>();
        // a socket an earlier test closed may still be bound on the server for a moment
        for (int i = 0; i < 100 && server.online("10001"); i++) {
            Thread.sleep(100);
        }
        IMWebSocket.Companion.getInstance().start(alice.websocket, received::add, "");
        // the main looper runs meanwhile, as on a phone
        for (int i = 0; i < 100 && !server.online("10001"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        String queueId;
        synchronized (server.state()) {
            queueId = server.state().singleQueue("10001", "10002").queueId;
        }

        login("bob", "bob123", "0");
        Map<String, String> post = new HashMap<>();
        post.put("_ct", "im");
        post.put("_ac", "post");
        post.put("queue_id", queueId);
        post.put("msg_type", "1");
        post.put("text", "Hello Alice");
        post.put("uuid", "test-uuid-1");
        ApiManager.leServices.sendMessage(post).blockingFirst();

        MessageEvent event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            event = received.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Hello Alice", event.bean.content.text);
        assertEquals("10002", event.bean.from_uid);
        IMWebSocket.Companion.getInstance().closeSocket();
    }
}
