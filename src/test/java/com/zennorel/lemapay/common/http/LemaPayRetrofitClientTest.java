package com.zennorel.lemapay.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.manager.ApiManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

/**
 * A request made through ApiManager and LemaPayRetrofitClient goes to the stand-in server as an
 * AES post_data keyed from its csrf, and the encrypted answer comes back decrypted into Account.
 */
@RunWith(RobolectricTestRunner.class)
public class LemaPayRetrofitClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // ApiManager reads lemapay.host once, so every test class shares the running stand-in.
        StandInServer.shared();
    }

    @Test
    public void loginAnswerComesBackDecryptedIntoTheAccount() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("account", "alice");
        form.put("password", "alice123");
        form.put("login_type", "0");

        JsonObject answer = ApiManager.lemapPayService.login(form).blockingFirst();
        Account account = Account.parse(new JSONObject(answer.toString()).optJSONObject("data"));

        assertEquals("10001", account.getUserId());
        assertEquals("Alice", account.getNickName());
        synchronized (StandInServer.shared().state()) {
            assertTrue(StandInServer.shared().state().accounts.get("10001").tokens.contains(account.getToken()));
        }
    }
}
