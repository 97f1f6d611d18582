package com.zennorel.lemapay.plugin;

import static com.zennorel.lemapay.ui.transfer.TransferJobsTest.payWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.common.SchemeMainActivity;
import com.zennorel.lemapay.plugin.base.LMAuthH5Activity;
import com.zennorel.lemapay.plugin.base.LMEntryActivity;
import com.zennorel.lemapay.plugin.base.LMPayTransitionActivity;
import com.zennorel.lemapay.plugin.base.LMThirdPayActivity;
import com.zennorel.lemapay.plugin.base.LMThirdPaySignActivity;
import com.zennorel.lemapay.plugin.base.PayThirdSuccessActivity;
import com.zennorel.lemapay.ui.h5.JSInterface2Java;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * A partner app (seed partner_apps: com.example.partner, paid to the cafe) asks
 * the wallet through LMEntryActivity to pay its order, sign an auto-pay contract or sign its user in.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest extends LoginFlowTestBase {

    private static final String APP = "lmpartner30001";

    private static BigDecimal usd(String uid) {
        synchronized (server.state()) {
            return server.state().accounts.get(uid).balance("USD");
        }
    }

    /** What the partner's SDK sends to LMEntryActivity; SchemeMainActivity routes it; returns the screen it opens. */
    private static Intent partnerAsks(int command, String request, String coJson) {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), LMEntryActivity.class)
                .putExtra("_mmessage_appPackage", "com.example.partner")
                .putExtra("_mmessage_content", "lema://" + request + "?appid=" + APP)
                .putExtra("_mmessage_app_scope", "user_info")
                .putExtra("_mmessage_app_state", "s1")
                .putExtra("_lmapi_sign_content_json_data", coJson == null ? "" : Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(coJson.getBytes(StandardCharsets.UTF_8)))
                .putExtra("_lmapi_command_type", command);
        LMEntryActivity entry = start(LMEntryActivity.class, ask);
        SchemeMainActivity scheme = start(SchemeMainActivity.class, waitForStarted(entry, 5_000));
        return waitForStarted(scheme, 10_000);
    }

    /** Up to the confirm screen: the order of 7.25 USD is fetched and shown with its pay button. */
    private static LMThirdPayActivity partnerOrder() {
        Intent transition = partnerAsks(2, "payreq", "{\"appid\":\"" + APP + "\",\"out_trade_no\":\"W" + System.nanoTime()
                + "\",\"amount\":\"7.25\",\"currency_code\":\"USD\",\"subject\":\"Two lattes\"}");
        LMPayTransitionActivity t = start(LMPayTransitionActivity.class, transition);
        LMThirdPayActivity pay = start(LMThirdPayActivity.class, waitForStarted(t, 10_000));
        View list = pay.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        waitFor("the pay button", 5_000, () -> pay.findViewById(R.id.btn_pay) != null);
        return pay;
    }

    /** The texts the success screen shows under its title. */
    private static List<String> shownIn(PayThirdSuccessActivity done) {
        return StartProgram.texts((View) done.findViewById(R.id.tv_amount).getParent());
    }

    /** Alice pays the partner's order of 7.25 USD with her pay password; the money moves to the partner's shop, and the
     *  success screen shows what was paid. */
    @Test
    public void payAnOrderOfAnotherApp() {
        logIn("alice@example.com", "alice123");
        BigDecimal alice = usd("10001"), cafe = usd("10003");
        LMThirdPayActivity pay = partnerOrder();
        assertEquals(true, shown(pay.findViewById(R.id.recycler_view)).contains("7.25"));
        payWith(pay, "123456");
        Intent success = waitForStarted(pay, 10_000);
        assertEquals(PayThirdSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(0, alice.subtract(new BigDecimal("7.25")).compareTo(usd("10001")));
        assertEquals(0, cafe.add(new BigDecimal("7.25")).compareTo(usd("10003")));
        PayThirdSuccessActivity done = start(PayThirdSuccessActivity.class, success);
        assertEquals("7.25 USD", ((TextView) done.findViewById(R.id.tv_amount)).getText().toString());
        // the pay way ("balance"), the amount and the hint; no counts, tips or frozen rows
        assertEquals(Arrays.asList("balance", "›", "7.25 USD", "Payment successful"), shownIn(done));
        // leaving the result screen answers the partner app: paid
        done.onBackPressed();
        Intent back = waitForStarted(done, 5_000);
        assertEquals("com.example.partner.lmapi.LmEntryPayActivity", back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("_lmapi_baseresp_errcode", -1));
        assertEquals(2, back.getIntExtra("_lmapi_command_type", 0));
    }

    /** Commands 3 and 4: Alice, given a credit line, cashes out 12 USD on it for the partner, then lets it freeze
     *  20 USD; each is confirmed with her pay password, its success screen shows what applies to it, and her line owes both. */
    @Test
    public void cashOutAndFreezeOnTheCreditLineForAnotherApp() {
        logIn("alice@example.com", "alice123");
        synchronized (server.state()) {
            server.state().accounts.get("10001").creditLimits.put("USD", new BigDecimal("100"));
        }
        try {
            for (int command = 3; command <= 4; command++) {
                LMPayTransitionActivity t = start(LMPayTransitionActivity.class, partnerAsks(command, "payreq", "{\"appid\":\"" + APP
                        + "\",\"out_trade_no\":\"C" + System.nanoTime() + "\",\"amount\":\"" + (command == 3 ? "12" : "20")
                        + "\",\"currency_code\":\"USD\",\"subject\":\"Cash at the counter\"}"));
                LMThirdPayActivity pay = start(LMThirdPayActivity.class, waitForStarted(t, 10_000));
                View list = pay.findViewById(R.id.recycler_view);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                int button = command == 3 ? R.id.btn_pay : R.id.pay_bottom_btn;
                waitFor("the pay button", 5_000, () -> pay.findViewById(button) != null);
                pay.findViewById(button).performClick();
                PasswordDialog[] dialog = new PasswordDialog[1];
                waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                        pay.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
                ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
                PayThirdSuccessActivity done = start(PayThirdSuccessActivity.class, waitForStarted(pay, 10_000));
                // a cash-out shows the account it came from and the order; a freeze the order, the frozen amount and its detail link
                assertEquals(command == 3 ? Arrays.asList("12.00 USD", "›", "Cash at the counter", "›", "12.00 USD", "Cash-out successful")
                        : Arrays.asList("Cash at the counter", "›", "20.00 USD", "›", "20.00 USD", "Authorized, amount frozen", done.getString(R.string.pay_scan_look)),
                        shownIn(done));
            }
            synchronized (server.state()) {
                assertEquals(0, new BigDecimal("32").compareTo(server.state().accounts.get("10001").creditOwed.get("USD")));
            }
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10001").creditLimits.clear();
                server.state().accounts.get("10001").creditOwed.clear();
            }
        }
    }

    /** Leaving the partner's pay screen answers the partner app's LmEntryPayActivity with "user cancelled". */
    @Test
    public void partnerHearsTheCancel() {
        logIn("alice@example.com", "alice123");
        LMThirdPayActivity pay = partnerOrder();
        pay.onBackPressed();
        Intent back = waitForStarted(pay, 5_000);
        assertEquals("com.example.partner.lmapi.LmEntryPayActivity", back.getComponent().getClassName());
        assertEquals(-2, back.getIntExtra("_lmapi_baseresp_errcode", 0));
        assertEquals(2, back.getIntExtra("_lmapi_command_type", 0));
    }

    /** Alice signs the partner's auto-pay contract, shown with her paying account and the limits it asks, with the limits
     *  she types and her pay password; the server holds it, she sees it signed and goes back with "Complete". */
    @Test
    public void signAnAutoPayContract() {
        RuntimeEnvironment.setQualifiers("h1600dp"); // the contract's rows shown beside the rest
        logIn("alice@example.com", "alice123");
        Intent transition = partnerAsks(5, "paysign", "{\"appid\":\"" + APP + "\",\"service_name\":\"Coffee subscription\","
                + "\"once_amount\":\"10\",\"per_day_amount\":\"30\"}");
        LMPayTransitionActivity t = start(LMPayTransitionActivity.class, transition);
        LMThirdPaySignActivity sign = start(LMThirdPaySignActivity.class, waitForStarted(t, 10_000));
        // the contract's rows: the paying account; the limits are typed in beside them, no row repeats them
        View rows = sign.findViewById(R.id.recycler_view);
        waitFor("the contract's rows", 10_000, () -> shown(rows).contains("Alice(LM10001)\n"));
        assertEquals(Arrays.asList("Pay account", "Alice(LM10001)"), StartProgram.texts(rows));
        // the limits the partner asks, signed if she types none, are shown
        assertTrue(StartProgram.texts(sign).stream().anyMatch(text -> text.contains("up to 10 a payment and 30 a day")));
        StartProgram.type(sign.findViewById(R.id.edit_once), "3.2o0"); // the letter is not taken
        StartProgram.type(sign.findViewById(R.id.edit_day), "9a");
        // the contract's rows show in the detail, which shows no word of its own; its button says what it does
        assertFalse(StartProgram.texts(sign).contains("Root"));
        assertEquals(sign.getString(R.string.pay_sign_open), ((TextView) sign.findViewById(R.id.btn_open).findViewById(R.id.textView)).getText().toString());
        int before;
        synchronized (server.state()) {
            before = server.state().contracts.size();
        }
        sign.findViewById(R.id.btn_open).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                ((FragmentActivity) sign).getSupportFragmentManager().findFragmentByTag("password")) != null
                && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
        waitFor("the contract", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().contracts.size() == before + 1;
            }
        });
        synchronized (server.state()) {
            com.google.gson.JsonObject c = server.state().contracts.values().stream().reduce((a, b) -> b).get();
            assertEquals("10001", c.get("uid").getAsString());
            assertEquals("Coffee subscription", c.get("service_name").getAsString());
            assertEquals("3.20", c.get("limit_per_time").getAsString());
        }
        waitFor("the signed view", 10_000, () -> sign.findViewById(R.id.success_btn) != null);
        View done = sign.findViewById(R.id.success_btn);
        assertTrue(done.isShown());
        assertEquals(Arrays.asList(sign.getString(R.string.pay_sign_success), sign.getString(R.string.complete)),
                StartProgram.texts((View) done.getParent()));
        done.performClick();
        assertEquals(0, waitForStarted(sign, 5_000).getIntExtra("_lmapi_baseresp_errcode", -1));
    }

    /** The phone is turned on the signed view: it comes back signed, and back answers the partner "signed", not "cancelled". */
    @Test
    public void aSignedContractOutlivesATurn() {
        RuntimeEnvironment.setQualifiers("h1600dp");
        logIn("alice@example.com", "alice123");
        LMPayTransitionActivity t = start(LMPayTransitionActivity.class, partnerAsks(5, "paysign", "{\"appid\":\"" + APP
                + "\",\"service_name\":\"Coffee subscription\",\"once_amount\":\"10\",\"per_day_amount\":\"30\"}"));
        ActivityController<LMThirdPaySignActivity> signing = Robolectric.buildActivity(LMThirdPaySignActivity.class, waitForStarted(t, 10_000)).setup();
        LMThirdPaySignActivity sign = signing.get();
        waitFor("the contract's rows", 10_000, () -> shown(sign.findViewById(R.id.recycler_view)).contains("Alice(LM10001)\n"));
        sign.findViewById(R.id.btn_open).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                ((FragmentActivity) sign).getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
        waitFor("the signed view", 10_000, () -> sign.findViewById(R.id.success_btn) != null);
        LMThirdPaySignActivity turned = signing.recreate().get();
        assertTrue(turned.findViewById(R.id.success_btn) != null);
        turned.onBackPressed();
        assertEquals(0, waitForStarted(turned, 5_000).getIntExtra("_lmapi_baseresp_errcode", -1));
        signing.pause().stop().destroy();
    }

    /** Alice signs in to the partner app; its consent page confirmed, the partner gets a code the server issued to her. */
    @Test
    public void signInToAnotherApp() {
        logIn("alice@example.com", "alice123");
        LMAuthH5Activity auth = start(LMAuthH5Activity.class, partnerAsks(1, "sendreq", null));
        WebView web = auth.findViewById(R.id.web_view);
        waitFor("the consent page", 10_000, () -> shadowOf(web).getLastLoadedUrl() != null);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // what the page's confirm button does: hand the app the address that answers the code
        ((JSInterface2Java) shadowOf(web).getJavascriptInterface("JSInterface2Java")).onOneKeyLogin(server.baseUrl()
                + "?ct=index&ac=authorize&appid=" + page.getQueryParameter("appid") + "&scope=" + page.getQueryParameter("scope")
                + "&state=" + page.getQueryParameter("state") + "&token=" + page.getQueryParameter("token"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        Intent back = waitForStarted(auth, 10_000);
        assertEquals("com.example.partner.lmapi.LmEntryActivity", back.getComponent().getClassName());
        synchronized (server.state()) {
            assertEquals("10001", server.state().authCodes.get(back.getStringExtra("_lmapi_sendauth_resp_token")).get("uid").getAsString());
        }
        // an ask without a scope is refused, and its sign-in screen closes instead of staying empty
        Intent noScope = partnerAsks(1, "sendreq", null);
        noScope.putExtra("uri_string", noScope.getStringExtra("uri_string").replace("_mmessage_app_scope=user_info", "_mmessage_app_scope="));
        assertTrue(start(LMAuthH5Activity.class, noScope).isFinishing());
    }

    /** An auto-pay contract of Alice's with the partner, 5.00 a payment and a day. */
    private static com.google.gson.JsonObject aliceContract() {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        synchronized (server.state()) {
            c.addProperty("sign_id", server.state().newId());
            c.addProperty("uid", "10001");
            c.addProperty("appid", APP);
            c.addProperty("service_name", "Daily paper");
            c.addProperty("limit_per_time", "5.00");
            c.addProperty("limit_per_day", "5.00");
            c.addProperty("status", 1);
            server.state().contracts.put(c.get("sign_id").getAsString(), c);
        }
        return c;
    }

    /** Alice's auto-pay contracts list the partner's; she opens it and closes it, and the server ends it. */
    @Test
    public void closeAnAutoPayContract() {
        logIn("alice@example.com", "alice123");
        com.google.gson.JsonObject c = aliceContract();
        com.zennorel.lemapay.ui.setting.PaySignListActivity contracts = start(com.zennorel.lemapay.ui.setting.PaySignListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.setting.PaySignListActivity.class).putExtra("temp_pid", "10001"));
        androidx.recyclerview.widget.RecyclerView list = contracts.findViewById(R.id.recyclerview);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?>[] adapter = new com.chad.library.adapter.base.BaseQuickAdapter<?, ?>[1];
        waitFor("the contracts", 10_000, () -> (adapter[0] = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()) != null
                && !adapter[0].getData().isEmpty());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        int row = 0;
        while (!((com.zennorel.lemapay.ui.setting.model.SignAppModel) adapter[0].getData().get(row)).getSign_id().equals(c.get("sign_id").getAsString())) {
            row++;
        }
        list.findViewHolderForAdapterPosition(row + adapter[0].getHeaderLayoutCount()).itemView.performClick();
        com.zennorel.lemapay.ui.pay.PaySignDetailActivity detail = start(com.zennorel.lemapay.ui.pay.PaySignDetailActivity.class, waitForStarted(contracts, 5_000));
        waitFor("the close button", 10_000, () -> detail.findViewById(R.id.btn_close).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_close).performClick();
        waitFor("the close question", 5_000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the contract ended", 10_000, () -> {
            synchronized (server.state()) {
                return c.get("status").getAsInt() == 0;
            }
        });
    }

    /** Alice opens her contract with the partner, shown with her paying account, and sets its limits to 8 a payment and 20 a
     *  day; the server keeps them and the contract shows them. */
    @Test
    public void setTheLimitsOfAnAutoPayContract() {
        RuntimeEnvironment.setQualifiers("h1600dp");
        logIn("alice@example.com", "alice123");
        com.google.gson.JsonObject c = aliceContract();
        com.zennorel.lemapay.ui.pay.PaySignDetailActivity detail = start(com.zennorel.lemapay.ui.pay.PaySignDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.pay.PaySignDetailActivity.class)
                        .putExtra("pay_sign_id", c.get("sign_id").getAsString()).putExtra("temp_pid", "10001"));
        waitFor("the limits", 10_000, () -> detail.findViewById(R.id.ps_limit).getVisibility() == View.VISIBLE);
        assertTrue(shown(detail.findViewById(R.id.recycler_view)).contains("Alice(LM10001)\n"));
        // a signed contract's limits are set from their own screen, not typed in here
        assertFalse(detail.findViewById(R.id.edit_once).isShown() || detail.findViewById(R.id.edit_day).isShown());
        detail.findViewById(R.id.ps_limit).performClick();
        com.zennorel.lemapay.ui.pay.PaySignSetLimitActivity limits = start(com.zennorel.lemapay.ui.pay.PaySignSetLimitActivity.class,
                waitForStarted(detail, 5_000));
        ((TextView) limits.findViewById(R.id.edit_once)).setText("8");
        ((TextView) limits.findViewById(R.id.edit_day)).setText("20");
        limits.findViewById(R.id.btn).performClick();
        waitFor("the new limits", 10_000, () -> limits.isFinishing());
        synchronized (server.state()) {
            assertEquals("8.00", c.get("limit_per_time").getAsString());
            assertEquals("20.00", c.get("limit_per_day").getAsString());
        }
        // back on the contract, its panel shows the new limits and no row an old one
        waitFor("the new limits in the panel", 10_000, () -> shown(detail.findViewById(R.id.ps_limit)).contains("20"));
        assertEquals(Arrays.asList("Pay account", "Alice(LM10001)"), StartProgram.texts(detail.findViewById(R.id.recycler_view)));
    }

    /** An order of an app the wallet does not know is refused: the partner app hears the server's error, no pay screen opens. */
    @Test
    public void unknownPartnerIsRefused() {
        logIn("alice@example.com", "alice123");
        Intent transition = partnerAsks(2, "payreq", "{\"appid\":\"nobody\",\"out_trade_no\":\"X1\",\"amount\":\"1\",\"currency_code\":\"USD\"}");
        LMPayTransitionActivity t = start(LMPayTransitionActivity.class, transition);
        Intent back = waitForStarted(t, 10_000);
        assertEquals("com.example.partner.lmapi.LmEntryPayActivity", back.getComponent().getClassName());
        assertEquals("unknown appid nobody", back.getStringExtra("_lmapi_baseresp_errstr"));
    }
}
