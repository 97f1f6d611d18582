package com.zennorel.lemapay.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zennorel.lemapay.LemaPayApplication;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.pay.PayConfirmActivity;
import com.zennorel.lemapay.ui.pay.model.PayInfoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;

/**
 * O1: an H5 page from the stand-in server in WebViewActivity; what the page's JavaScript calls on the bridge
 * (window.JSInterface2Java) reaches the app. Robolectric's WebView runs no JavaScript, so the test makes the
 * page's call on the object the activity registered under that name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.shared();
    }

    private WebViewActivity open(String url) {
        return open(url, "Help");
    }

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
        bridge.payOrder("{\"total_fee\":\"12.50\",\"fee_type\":\"USD\",\"transaction_id\":\"H5-1001\","
                + "\"mch_id\":\"30001\",\"remark\":\"Coffee\"}");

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

    /** O3: an agreement page (register terms) from the stand-in, under the title the caller gives. */
    @Test
    public void agreementPageOpensUnderItsTitle() {
        String url = LemaPayApplication.getInstance().getAgreementUrl(1);
        assertTrue(url.startsWith(server.baseUrl()));

        WebViewActivity activity = open(url, "Terms of service");

        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Terms of service", activity.getTitle().toString());
    }
}
