package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the stand-in backend that the app's screens rest on: the unlock screen's lock after wrong passwords
 * (UnlockPresenterImpl reads states -2 and -3), and a travel order that counts as paid only once its payment is made.
 */
public class StandInRulesTest {

    private static StandInServer server;
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.launch();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** A call as the app makes it, in plain JSON (header encrypt: 0); LeServices operations as "im:_ct/_ac". */
    private static JsonObject call(String op, String token, String json) throws Exception {
        JsonObject req = JsonParser.parseString(json).getAsJsonObject();
        req.addProperty("token", token);
        String[] ctAc = op.replace("im:", "").split("/");
        String url = server.baseUrl() + (op.startsWith("im:") ? "?ct=im&ac=get_im_data" : "?ct=" + ctAc[0] + "&ac=" + ctAc[1]);
        if (op.startsWith("im:")) {
            req.addProperty("_ct", ctAc[0]);
            req.addProperty("_ac", ctAc[1]);
        }
        Request request = new Request.Builder().url(url).header("csrf", "test").header("encrypt", "0")
                .post(new FormBody.Builder().add("post_data", req.toString()).build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String login(String account, String password) throws Exception {
        JsonObject answer = call("member/login", "", "{\"account\":\"" + account + "\",\"password\":\"" + password + "\",\"login_type\":\"0\"}");
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    private static int state(JsonObject answer) {
        return answer.getAsJsonObject("data").get("state").getAsInt();
    }

    @Test
    public void fiveWrongUnlockPasswordsLockTheAccountForHalfAnHour() throws Exception {
        String token = login("bob", "bob123");
        for (int i = 1; i < 5; i++) {
            JsonObject wrong = call("mine/verify_pwd", token, "{\"pwd\":\"guess" + i + "\"}");
            assertEquals(-2, state(wrong));
            assertTrue(wrong.get("msg").getAsString(), wrong.get("msg").getAsString().contains((5 - i) + " tries left"));
        }
        JsonObject locked = call("mine/verify_pwd", token, "{\"pwd\":\"guess5\"}");
        assertEquals(-3, state(locked));
        assertEquals(30, locked.getAsJsonObject("data").get("minute").getAsInt());
        // while locked even the right password is refused
        assertEquals(-3, state(call("mine/verify_pwd", token, "{\"pwd\":\"bob123\"}")));
    }

    @Test
    public void aTravelOrderIsPaidOnlyOnceItsPaymentIsMade() throws Exception {
        String token = login("alice", "alice123");
        BigDecimal before;
        synchronized (server.state()) {
            before = server.state().accounts.get("10001").balance("USD");
        }
        assertEquals(0, call("im:order/confirm_to_sure", token, "{\"order_id\":\"T7001\"}").get("code").getAsInt());
        String payId = call("im:order/confirm_to_pay", token, "{\"order_id\":\"T7001\"}").getAsJsonObject("data").get("pay_id").getAsString();

        JsonObject early = call("im:order/pay_success", token, "{\"pay_id\":\"" + payId + "\"}");
        assertEquals(Handlers.FAILED, early.get("code").getAsInt());
        assertEquals(6, call("im:order_info/detail", token, "{\"order_id\":\"T7001\"}").getAsJsonObject("data")
                .getAsJsonObject("order_info").get("status").getAsInt());

        JsonObject wrongPassword = call("api/scan_pay", token, "{\"order_id\":\"" + payId + "\",\"pay_password\":\"000000\"}");
        assertEquals(Handlers.WRONG_PAY_PASSWORD, wrongPassword.get("code").getAsInt());
        assertEquals(0, call("api/scan_pay", token, "{\"order_id\":\"" + payId + "\",\"pay_password\":\"123456\"}").get("code").getAsInt());
        assertEquals(0, call("im:order/pay_success", token, "{\"pay_id\":\"" + payId + "\"}").get("code").getAsInt());

        JsonObject info = call("im:order_info/detail", token, "{\"order_id\":\"T7001\"}").getAsJsonObject("data").getAsJsonObject("order_info");
        assertEquals(7, info.get("status").getAsInt());
        synchronized (server.state()) {
            assertEquals(before.subtract(new BigDecimal(info.get("payable_money").getAsString())), server.state().accounts.get("10001").balance("USD"));
        }
        assertEquals(1, call("im:order_info/invoice_list", token, "{\"order_id\":\"T7001\"}").getAsJsonObject("data").get("total").getAsInt());
    }
}
