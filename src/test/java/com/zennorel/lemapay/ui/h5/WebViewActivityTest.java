/*
 * Each test records the intent that WebViewActivity.Companion.start fires from a throwaway host
 * activity, builds the activity from it, and takes the bridge object registered on its WebView. It
 * then calls one bridge method as the page's script would and checks the effect on the app: a
 * started intent, a dialog or the activity finishing. The last test reaches WebViewActivity from
 * the register screen's terms link instead.
 */
package com.zennorel.lemapay.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.pay.PayConfirmActivity;
import com.zennorel.lemapay.ui.pay.model.PayInfoModel;
import com.zennorel.lemapay.ui.splash.RegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/**
 * An H5 page from the stand-in server in WebViewActivity; what the page's JavaScript calls on the bridge
 * (window.JSInterface2Java) reaches the app. Robolectric's WebView runs no JavaScript, so the test makes the
 * page's call on the object the activity registered under that name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Shared server for the whole class, fetched once before any test and used only for its base
     * URL.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.shared();
    }

    private WebViewActivity open(String url) {
        return open(url, "Help");
    }

    /**
     * Building the activity from the intent start recorded means it reads exactly the extras that
     * start wrote.
     */
    private WebViewActivity open(String url, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.Companion.start(from, url, title, false, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void thePagesPayCallReachesThePayScreen() {
        String url = server.baseUrl() + "h5/help";
        WebViewActivity activity = open(url);
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        JSInterface2Java bridge = (JSInterface2Java) shadowOf(webView).getJavascriptInterface("JSInterface2Java");
        // The JSON fields feed PayInfoModel: total_fee "12.50" becomes amount and transaction_id
        // "H5-1001" becomes order_id, as the asserts below check.
        bridge.payOrder("{\"total_fee\":\"12.50\",\"fee_type\":\"USD\",\"transaction_id\":\"H5-1001\","
                + "\"mch_id\":\"30001\",\"remark\":\"Coffee\"}");

        // The pay screen is launched for a result, so it appears here rather than in
        // getNextStartedActivity, with request code 888.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayConfirmActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(888, pay.requestCode);
        PayInfoModel info = pay.intent.getParcelableExtra("extra_pay_info");
        assertEquals("12.50", info.amount);
        assertEquals("H5-1001", info.order_id);
    }

    @Test
    public void thePagesCloseCallClosesTheScreen() {
        WebViewActivity activity = open(server.baseUrl() + "h5/help");
        WebView webView = activity.findViewById(R.id.web_view);

        ((JSInterface2Java) shadowOf(webView).getJavascriptInterface("JSInterface2Java")).closePage(0);

        assertTrue(activity.isFinishing());
    }

    /** The page's login call comes on the bridge's own thread; the login dialog shows all the same. */
    @Test
    public void thePagesLoginCallShowsTheLoginDialog() throws Exception {
        WebViewActivity activity = open(server.baseUrl() + "h5/help");
        JSInterface2Java bridge = (JSInterface2Java) shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("JSInterface2Java");
        // The call runs on its own thread and join waits for it to return. Idling the main looper
        // then runs any work queued there, so a dialog shown from the main thread is up before the
        // assertion.
        Thread page = new Thread(() -> bridge.goLogin("Please log in again"));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The page's SMS call with a plain number (no sms: before it) opens the SMS app to that number. */
    @Test
    public void thePagesSmsCallToAPlainNumberOpensTheSmsApp() {
        WebViewActivity activity = open(server.baseUrl() + "h5/help");
        ((JSInterface2Java) shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("JSInterface2Java")).openSms("012345678");
        // The plain number "012345678" must be turned into the URI "sms:012345678".
        assertEquals("sms:012345678", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The register screen's terms link opens the stand-in's terms page under the terms' title. */
    @Test
    public void agreementPageOpensUnderItsTitle() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("can_scroll", 0)).setup().get();
        TextView policy = register.findViewById(R.id.tv_policy);
        String terms = register.getString(R.string.register_server_policy);
        Spanned text = (Spanned) policy.getText();
        // Finds where the terms text sits inside the policy text and takes the ClickableSpan at
        // its first character. Calling onClick directly does what the link would do without a
        // touch event.
        int at = text.toString().indexOf(terms);
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(policy);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the prefix is compared, so anything after type=1 in the loaded URL is not checked.
        assertTrue(url.startsWith(server.baseUrl() + "?ct=web&ac=agreement&type=1"));
        // The screen's title must equal the link's own text, the register_server_policy string.
        assertEquals(terms, activity.getTitle().toString());
    }
}
