package com.zennorel.lemapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.socket.IMWebSocket;
import com.zennorel.lemapay.common.socket.model.event.MessageEvent;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.home.model.WealthWalletModel;
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel;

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
 * server. Pending (src/test/pending) until LemaPayRetrofitClient, ApiManager and IMWebSocket compile; then it moves to
 * src/test/java unchanged.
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
        JsonObject answer = ApiManager.getLemapPayService().login(map).blockingFirst();
        Account logged = Account.parse(new JSONObject(answer.toString()).optJSONObject("data"));
        LemaPayApplication.getInstance().updateAccount(logged, false);
        return logged;
    }

    @Test
    public void seededAccountLogsInWithItsPhoneNumber() throws Exception {
        // As LoginMainFragment then LoginPswFragment: the number without area code, then the password.
        AccountExistsModel exists = ApiManager.getUserSettingService().checkAccountExists("12345601", 1).blockingFirst().data;
        Account alice = login(exists.getLoginAccount(), "alice123", String.valueOf(exists.getLogin_type()));

        assertEquals("10001", alice.getUserId());
        assertEquals("Alice", alice.getNickName());
        synchronized (server.state()) {
            assertTrue(server.state().accounts.get("10001").tokens.contains(alice.getToken()));
        }
    }

    @Test
    public void loggedInAccountReadsItsWallet() throws Exception {
        login("alice", "alice123", "0");

        WealthWalletModel wallet = ApiManager.getLemapPayService().geWealthWallets("USD").blockingFirst().data;

        synchronized (server.state()) {
            assertEquals(server.state().accounts.get("10001").balance("USD").setScale(2).toPlainString(), wallet.getUsable());
        }
    }

    @Test
    public void chatMessageFromFriendArrivesOverTheWebSocket() throws Exception {
        Account alice = login("alice", "alice123", "0");
        BlockingQueue<MessageEvent> received = new LinkedBlockingQueue<>();
        IMWebSocket.Companion.getInstance().start(alice.websocket, received::add, "");
        for (int i = 0; i < 100 && !server.online("10001"); i++) {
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
        ApiManager.getLeServices().queryMessage(post).blockingFirst();

        MessageEvent event = received.poll(10, TimeUnit.SECONDS);
        assertEquals("Hello Alice", event.bean.content.text);
        assertEquals("10002", event.bean.from_uid);
        IMWebSocket.Companion.getInstance().closeSocket();
    }
}
