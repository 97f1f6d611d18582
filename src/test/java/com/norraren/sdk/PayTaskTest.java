/*
 * Robolectric tests that drive PayTask.pay against a local MockWebServer, whose address goes into
 * the norraren.host system property. They then check the posted form and the map handed to
 * OnPayFinishListener. Each test queues one backend answer. payAndWait polls until the listener
 * has run, idling the main looper between sleeps so that callbacks posted to the main thread are
 * delivered. The app test installs a package through the shadow package manager. It builds
 * PayResultActivity from the intent PayTask started and feeds that activity the app's result by
 * hand.
 */
package com.norraren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * PayTask signs the merchant's order and posts it to NorraRen's backend (a plain stand-in here); without
 * the NorraRen app the answer's pay page is handed back for the H5 payment, with it the app (a fake installed
 * package) pays and its answer comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTaskTest {

    /**
     * Holds the property's value before setUp so tearDown can restore it; null means the property
     * was unset.
     */
    private String savedHost;

    private MockWebServer norraRen;
    private Activity activity;
    private Map<String, String> result;

    @Before
    public void setUp() throws Exception {
        norraRen = new MockWebServer();
        norraRen.start();
        savedHost = System.getProperty("norraren.host");
        // Points PayTask at this test's server; url("/") gives the address with a trailing slash.
        System.setProperty("norraren.host", norraRen.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in server other test classes share in this JVM keeps its setting
        if (savedHost == null) {
            System.clearProperty("norraren.host");
        } else {
            System.setProperty("norraren.host", savedHost);
        }
        norraRen.shutdown();
    }

    /**
     * The data field is a JSON string inside the JSON, not a nested object; the params check in
     * the first test expects it right after app_id.
     */
    private String order() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("app_id", "900123");
        obj.put("data", "{\"order_id\":\"A1001\",\"money\":\"12.50\"}");
        obj.put("data_sign", "merchant-sign");
        obj.put("m", "verifysign");
        return obj.toString();
    }

    private void payAndWait() throws Exception {
        new PayTask(activity).pay(order(), new OnPayFinishListener() {
            @Override
            public void onPayFinish(Map<String, String> retMap) {
                result = retMap;
            }
        });
        // Waits for up to 100 rounds of 50 ms, about 5 s. If the listener never runs, result stays
        // null and the test fails at its first result.get.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Splits on & and then on the first = only (limit 2), so a value that contains = stays whole;
     * both key and value are URL-decoded.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    @Test
    public void signsAndPostsTheOrderThenHandsBackThePayPage() throws Exception {
        norraRen.enqueue(new MockResponse().setBody(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"url\":\"http://127.0.0.1/pay/A1001\",\"money\":\"12.50\"}}"));

        payAndWait();

        RecordedRequest request = norraRen.takeRequest();
        assertEquals("/norraren/pay/order", request.getPath());
        Map<String, String> posted = form(request.getBody().readUtf8());
        assertEquals("900123", posted.get("app_id"));
        assertEquals("verifysign", posted.get("m"));
        // the stand-in checks the sign as NorraRen does: MD5 of the other fields in key order, URL-encoded, + key
        Map<String, String> signed = new TreeMap<>(posted);
        // remove both drops the sign from the fields being signed and returns it for the
        // comparison below.
        String sign = signed.remove("sign");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append("=")
                    .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The digest is lowercased before comparing, so PayTask must send the sign in lower case.
        assertEquals(Md5Util.md5(query + "norraren_open_key").toLowerCase(), sign);

        // When no payment app is installed, the listener gets code -100, the page URL from the
        // answer's data, and the posted parameters.
        assertEquals("-100", result.get("code"));
        assertEquals("http://127.0.0.1/pay/A1001", result.get("pay_url"));
        assertTrue(result.get("params").startsWith("app_id=900123&data="));
    }

    @Test
    public void refusedOrderReportsTheBackendsCode() throws Exception {
        // A refusal has no data; its code and msg must reach the listener unchanged, as strings.
        norraRen.enqueue(new MockResponse().setBody("{\"code\":4003,\"msg\":\"sign error\"}"));

        payAndWait();

        assertEquals("4003", result.get("code"));
        assertEquals("sign error", result.get("msg"));
    }

    @Test
    public void orderWithoutAPositiveAmountIsNotPaid() throws Exception {
        norraRen.enqueue(new MockResponse().setBody(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"url\":\"http://127.0.0.1/pay/A1001\",\"money\":\"0\"}}"));

        payAndWait();

        // A money value of "0" must end with code 7001 rather than a pay page.
        assertEquals("7001", result.get("code"));
    }

    @Test
    public void withTheNorraRenAppTheOrderIsPaidThereAndItsAnswerComesBack() throws Exception {
        // Installing a package with this name makes PayTask choose the app path; the
        // applicationInfo must be set for installPackage to accept it.
        PackageInfo norraRenApp = new PackageInfo();
        norraRenApp.packageName = "com.norraren.huionenew";
        norraRenApp.versionCode = 33;
        norraRenApp.applicationInfo = new ApplicationInfo();
        norraRenApp.applicationInfo.packageName = norraRenApp.packageName;
        shadowOf(activity.getPackageManager()).installPackage(norraRenApp);
        norraRen.enqueue(new MockResponse().setBody(
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"url\":\"http://127.0.0.1/pay/A1001\",\"money\":\"12.50\"}}"));
        new PayTask(activity).pay(order(), new OnPayFinishListener() {
            @Override
            public void onPayFinish(Map<String, String> retMap) {
                result = retMap;
            }
        });
        // On this path the listener is not called until the app answers, so the loop waits for the
        // started activity instead of the result.
        ShadowActivity.IntentForResult toSdk = null;
        for (int i = 0; i < 100 && toSdk == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toSdk = shadowOf(activity).getNextStartedActivityForResult();
        }

        // PayResultActivity, built from the intent PayTask started, in turn starts the payment app
        // for a result that carries the order in base_data.
        PayResultActivity payResult = Robolectric.buildActivity(PayResultActivity.class, toSdk.intent).setup().get();
        ShadowActivity.IntentForResult toApp = shadowOf(payResult).getNextStartedActivityForResult();
        assertEquals("com.norraren.huionenew", toApp.intent.getComponent().getPackageName());
        assertTrue(toApp.intent.getStringExtra("base_data").contains("A1001"));
        // Delivers the app's answer with request code 2001. PayResultActivity must pass code and
        // msg on to the listener and then finish.
        shadowOf(payResult).receiveResult(toApp.intent, 2001, new Intent().putExtra("code", "1").putExtra("msg", "paid"));

        assertEquals("1", result.get("code"));
        assertEquals("paid", result.get("msg"));
        assertTrue(payResult.isFinishing());
    }
}
