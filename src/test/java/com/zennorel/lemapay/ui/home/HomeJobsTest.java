package com.zennorel.lemapay.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.chat.NoticeActivity;
import com.zennorel.lemapay.ui.home.fragment.HomeFragment;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel;
import com.zennorel.lemapay.ui.home.weight.CallServiceDialog;
import com.zennorel.lemapay.ui.pay.PayConfirmActivity;
import com.zennorel.lemapay.ui.splash.ForgetPasswordActivity;
import com.zennorel.lemapay.ui.me.RechargeCardDetailActivity;
import com.zennorel.lemapay.ui.setting.VersionsActivity;
import com.zennorel.lemapay.ui.splash.PostDialog;
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog;
import com.zennorel.lemapay.ui.storedvaluecard.StoredValueCardActivity;
import com.zennorel.lemapay.ui.storedvaluecard.fragment.StoredRechargeCompeteFragment;
import com.zennorel.lemapay.ui.storedvaluecard.fragment.StoredValueCardFragment;

import com.zennorel.lemapay.ui.wealth.RechargeActivity;
import com.zennorel.lemapay.ui.wealth.RechargeConfirmActivity;
import com.zennorel.lemapay.ui.wealth.WalletActivity;
import com.zennorel.lemapay.ui.wealth.fragment.RechargePayTypeOptDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/**
 * The Home tab after login with the menu the server holds, its announcements and
 * unread notices, app-open reports, the update check, partner apps, customer service, airtime, scan-to-login, a
 * merchant's stored-value cards and a card's detail, and a card redeemed into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends LoggedInTestBase {

    /** The main screen opens on the Home tab with the user's app menu from label/app_menu; its top panel names its four actions and
     *  a finger on scan opens the scanner; the banner below turns every switching_time ms (5 s), so a second after it shows it still
     *  shows its first picture. */
    @Test
    public void homeTabShowsTheMenus() {
        login("alice@example.com", "alice123");
        MainActivity activity = start(MainActivity.class, null);
        waitFor("the home menu", 10_000, () -> shows(activity, "Help centre"));
        HomeFragment home = fragment(activity, HomeFragment.class);
        android.view.View scan = home.requireView().findViewById(R.id.tv_big_scan);
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.chat_more_scan), activity.getString(R.string.auth_setting_pay),
                activity.getString(R.string.me_get_money), activity.getString(R.string.auth_setting_transfer)),
                com.zennorel.lemapay.StartProgram.texts((android.view.View) scan.getParent()));
        com.zennorel.lemapay.StartProgram.tap(scan);
        assertEquals(ScanCodeActivity.class.getName(), waitForStarted(activity, 5_000).getComponent().getClassName());
        // frames wait for the clock, so a banner turning every few ms fails here instead of keeping the looper busy for ever
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ((RecyclerView) home.requireView().findViewById(R.id.recycler_view)).scrollBy(0, 2000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, ((com.tmall.ultraviewpager.UltraViewPager) activity.findViewById(R.id.vp_home)).getCurrentItem());
    }

    /** An announcement the server holds pops up over the Home tab. */
    @Test
    public void announcementPopsUp() {
        login("alice@example.com", "alice123");
        JsonObject popup = JsonParser.parseString("{\"id\":\"p1\",\"type\":\"2\",\"show\":\"2\",\"url_type\":\"0\","
                + "\"title\":\"Maintenance tonight\",\"content\":\"Pay is closed from 2 to 3 am.\"}").getAsJsonObject();
        synchronized (server.state()) {
            server.state().popups.add(popup);
        }
        try {
            start(MainActivity.class, null);
            waitFor("the announcement", 10_000, () -> ShadowDialog.getLatestDialog() instanceof PostDialog
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Maintenance tonight"));
        } finally {
            synchronized (server.state()) {
                server.state().popups.remove(popup);
            }
        }
    }

    /** An announcement shown once a day does not come back the same day; one shown every time does. */
    @Test
    public void announcementsFollowTheirShowRule() {
        login("alice@example.com", "alice123");
        JsonObject daily = JsonParser.parseString("{\"id\":\"p2\",\"type\":\"2\",\"show\":\"2\",\"url_type\":\"0\","
                + "\"title\":\"Daily\",\"content\":\"Once a day\"}").getAsJsonObject();
        JsonObject always = JsonParser.parseString("{\"id\":\"p3\",\"type\":\"2\",\"show\":\"3\",\"url_type\":\"0\","
                + "\"title\":\"Always\",\"content\":\"Every time\"}").getAsJsonObject();
        synchronized (server.state()) {
            server.state().popups.add(daily);
            server.state().popups.add(always);
        }
        try {
            start(MainActivity.class, null);
            waitFor("the announcements", 10_000, () -> ShadowDialog.getLatestDialog() instanceof PostDialog);
            PostDialog first = (PostDialog) ShadowDialog.getLatestDialog();
            assertEquals(2, first.getList().size());
            start(MainActivity.class, null);
            waitFor("the announcements again", 10_000, () -> ShadowDialog.getLatestDialog() != first
                    && ShadowDialog.getLatestDialog() instanceof PostDialog);
            java.util.List<DialogNotifyModel> again = ((PostDialog) ShadowDialog.getLatestDialog()).getList();
            assertEquals(1, again.size());
            assertEquals("Always", again.get(0).getTitle());
        } finally {
            synchronized (server.state()) {
                server.state().popups.remove(daily);
                server.state().popups.remove(always);
            }
        }
    }

    /** The Home tab counts the unread notices; the notice centre shows the count and marks all of them read. */
    @Test
    public void unreadNoticesAreCountedAndMarkedRead() {
        login("alice@example.com", "alice123");
        synchronized (server.state()) {
            server.state().notify(account("10001"), "Card", "Your card is ready");
        }
        int unread = unread("10001");
        MainActivity main = start(MainActivity.class, null);
        waitFor("the home menu", 10_000, () -> shows(main, "Help centre"));
        waitFor("the unread count", 10_000, () -> SPUtils.getInstance().getInt("msg_unread_count") == unread);
        fragment(main, HomeFragment.class).requireView().findViewById(R.id.ib_notify).performClick();
        NoticeActivity notices = start(NoticeActivity.class, waitForStarted(main, 5_000));
        waitForText(notices, "Unread notices: " + unread);
        notices.findViewById(R.id.btn_read).performClick();
        waitFor("all read", 10_000, () -> unread("10001") == 0);
        waitFor("the bar to go", 5_000, () -> !shows(notices, "Unread notices"));
    }

    private static int unread(String uid) {
        synchronized (server.state()) {
            return (int) account(uid).notices.stream().filter(n -> n.get("readcount").getAsInt() == 0).count();
        }
    }

    /** The version screen offers the update the server announces, and the upgrade opens the store. */
    @Test
    public void versionScreenOffersTheUpdate() {
        login("alice@example.com", "alice123");
        JsonObject before;
        synchronized (server.state()) {
            before = server.state().version;
            server.state().version = JsonParser.parseString("{\"state\":1,\"app_url\":\"\",\"version_id\":\"9.0.0\","
                    + "\"tip\":\"Version 9.0.0 is out\"}").getAsJsonObject();
        }
        try {
            VersionsActivity versions = start(VersionsActivity.class, null);
            waitFor("the update prompt", 10_000, () -> ShadowDialog.getLatestDialog() instanceof UpdatePromptDialog
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Version 9.0.0 is out"));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
            Intent store = waitForStarted(versions, 5_000);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
        } finally {
            synchronized (server.state()) {
                server.state().version = before;
            }
        }
    }

    /** Opening the app reports a first open to the log host, and a later open as an ordinary one. */
    @Test
    public void appOpenIsReported() {
        login("alice@example.com", "alice123");
        int before = logs().size();
        start(MainActivity.class, null);
        waitFor("the first-open report", 10_000, () -> logs().stream().skip(before).anyMatch(r -> "1".equals(opType(r))));
        start(MainActivity.class, null);
        waitFor("the open report", 10_000, () -> logs().stream().skip(before).anyMatch(r -> "3".equals(opType(r))));
    }

    private static java.util.List<JsonObject> logs() {
        synchronized (server.state()) {
            return new java.util.ArrayList<>(server.state().logs);
        }
    }

    private static String opType(JsonObject report) {
        return report.has("op_type") ? report.get("op_type").getAsString() : "";
    }

    /** A recommended partner app that is installed is opened from the Home tab by a finger on its name. */
    @Test
    public void recommendedPartnerAppOpens() {
        login("alice@example.com", "alice123");
        JsonObject app = JsonParser.parseString("{\"icon\":\"\",\"title\":\"Lema Service\",\"short_title\":\"Travel\","
                + "\"url\":\"\",\"show\":1,\"package_name\":\"com.zennorel.leservice\"}").getAsJsonObject();
        synchronized (server.state()) {
            server.state().appMenu.getAsJsonArray("recommend_app").add(app);
        }
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.zennorel.leservice";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(partner);
        try {
            MainActivity main = start(MainActivity.class, null);
            RecyclerView home = fragment(main, HomeFragment.class).requireView().findViewById(R.id.recycler_view);
            waitFor("the recommended app", 10_000, () -> {
                home.scrollToPosition(home.getAdapter().getItemCount() - 1);
                return shows(main, "Lema Service");
            });
            // a finger on the app's name opens it
            com.zennorel.lemapay.StartProgram.tap(main.findViewById(R.id.left_app).findViewById(R.id.tv_title));
            assertEquals("com.zennorel.leservice", waitForStarted(main, 5_000).getComponent().getPackageName());
        } finally {
            synchronized (server.state()) {
                server.state().appMenu.getAsJsonArray("recommend_app").remove(app);
            }
        }
    }

    /** The customer-service dialog lists the desk the server gives; a tap dials it. */
    @Test
    public void customerServiceIsDialled() {
        ForgetPasswordActivity help = start(ForgetPasswordActivity.class, null);
        help.findViewById(R.id.tv_service).performClick();
        waitFor("the service desk", 10_000, () -> ShadowDialog.getLatestDialog() instanceof CallServiceDialog
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Customer service"));
        RecyclerView desks = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        desks.getChildAt(0).findViewById(R.id.iv_call_service).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + Uri.encode("+85523900900"), dial.getDataString());
    }

    /** From Home, a price picked with a finger, the account's own number filled in and deleted by keys, airtime for a number typed by keys (its letter dropped) and checked (its tick shown, no error hint) is paid to the airtime merchant with the pay password. */
    @Test
    public void airtimeIsToppedUp() {
        login("alice@example.com", "alice123");
        BigDecimal alice = account("10001").balance("USD"), airtime = account("10004").balance("USD");
        MainActivity main = start(MainActivity.class, null);
        RecyclerView home = fragment(main, HomeFragment.class).requireView().findViewById(R.id.recycler_view);
        waitFor("the phone top-up", 10_000, () -> {
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            return main.findViewById(R.id.ll_event) != null;
        });
        com.zennorel.lemapay.StartProgram.tap(main.findViewById(R.id.ll_event));
        PhoneRechargeActivity topUp = start(PhoneRechargeActivity.class, waitForStarted(main, 5_000));
        RecyclerView prices = topUp.findViewById(R.id.rv_list);
        waitFor("the prices", 10_000, () -> prices.getChildCount() > 1);
        // a finger on the price's words picks it, and the picked row's highlighted box holds its amount
        com.zennorel.lemapay.StartProgram.tap(prices.getChildAt(1).findViewById(R.id.tv_price));
        waitFor("the price picked", 5_000, () -> !prices.getChildAt(1).findViewById(R.id.ll_item).isEnabled());
        assertTrue(com.zennorel.lemapay.StartProgram.texts(prices.getChildAt(1).findViewById(R.id.ll_item))
                .contains(((TextView) prices.getChildAt(1).findViewById(R.id.tv_num)).getText().toString()));
        assertFalse(topUp.findViewById(R.id.tv_error_hint).isShown());
        // the account's own number is filled in once it passes its check; she deletes it key by key
        TextView box = topUp.findViewById(R.id.et_num_input);
        waitFor("the account's number filled in", 10_000, () -> "12345601".equals(box.getText().toString()) && topUp.findViewById(R.id.iv_num_success).isShown());
        while (box.length() > 0) {
            box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
            box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
            waitFor("the number checked", 10_000, () -> box.length() == 0 || topUp.findViewById(R.id.iv_num_success).isShown() || topUp.findViewById(R.id.tv_error_hint).isShown());
        }
        // the number typed by keys, each checked before the next as a person types, keeps its digits only
        for (char key : "0977a123456".toCharArray()) {
            com.zennorel.lemapay.StartProgram.type(topUp.findViewById(R.id.et_num_input), String.valueOf(key));
            waitFor("the number checked", 10_000, () -> topUp.findViewById(R.id.iv_num_success).isShown() || topUp.findViewById(R.id.tv_error_hint).isShown());
        }
        assertEquals("0977123456", ((TextView) topUp.findViewById(R.id.et_num_input)).getText().toString());
        waitFor("the checked number", 10_000, () -> topUp.findViewById(R.id.btn_pay).isEnabled());
        // the number passed: its tick shows, the error hint does not
        assertTrue(topUp.findViewById(R.id.iv_num_success).isShown());
        assertFalse(topUp.findViewById(R.id.tv_error_hint).isShown());
        topUp.findViewById(R.id.btn_pay).performClick();
        PayConfirmActivity pay = start(PayConfirmActivity.class, waitForStarted(topUp, 10_000));
        pay.findViewById(R.id.btn_pay).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                pay.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
        waitFor("the payment", 10_000, () -> account("10004").balance("USD").compareTo(airtime) > 0);
        assertEquals(0, alice.subtract(new BigDecimal("2")).compareTo(account("10001").balance("USD")));
        assertEquals(0, airtime.add(new BigDecimal("2")).compareTo(account("10004").balance("USD")));
        synchronized (server.state()) { // the paid top-up is for that number
            assertTrue(server.state().orders.values().stream().anyMatch(o -> o.has("order_info") && "airtime 8550977123456".equals(o.get("order_info").getAsString())
                    && o.get("status").getAsInt() == 1));
        }
    }

    /** A number that fails the check shows the error hint and keeps the pay button off, though a price is chosen; typed while a
     *  longer number's passing check is under way, that answer does not let it be paid. */
    @Test
    public void uncheckedNumberCannotBePaid() {
        login("alice@example.com", "alice123");
        PhoneRechargeActivity topUp = start(PhoneRechargeActivity.class, null);
        RecyclerView prices = topUp.findViewById(R.id.rv_list);
        waitFor("the prices", 10_000, () -> prices.getChildCount() > 1);
        prices.getChildAt(1).performClick();
        waitFor("the account's number filled in", 10_000, () -> topUp.findViewById(R.id.iv_num_success).isShown());
        synchronized (server.state()) { // a slow server: both checks wait for it
            ((TextView) topUp.findViewById(R.id.et_num_input)).setText("55555");
            ((TextView) topUp.findViewById(R.id.et_num_input)).setText("5555");
        }
        waitFor("the error hint", 10_000, () -> topUp.findViewById(R.id.tv_error_hint).isShown());
        long answered = System.currentTimeMillis() + 1_000; // and the other answer
        waitFor("both answers", 5_000, () -> System.currentTimeMillis() > answered);
        assertFalse(topUp.findViewById(R.id.iv_num_success).isShown());
        assertFalse(topUp.findViewById(R.id.btn_pay).isEnabled());
    }

    /** The scan-to-login screen opens on its confirm panel, ignores back, and cancel closes it. */
    @Test
    public void scanToLoginScreenClosesOnCancel() {
        ScanAuthLoginActivity auth = start(ScanAuthLoginActivity.class, null);
        assertTrue(auth.findViewById(R.id.ll_ok).isShown());
        assertFalse(auth.findViewById(R.id.ll_error).isShown());
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.tv_cancel).performClick();
        assertTrue(auth.isFinishing());
    }

    /** The merchant sees the stored-value cards it issued, each with its valid period. */
    @Test
    public void merchantSeesItsStoredValueCards() {
        login("cafe", "cafe123");
        StoredValueCardActivity cards = start(StoredValueCardActivity.class, null);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the card list", 10_000, () -> {
            StoredValueCardFragment all = fragment(cards, StoredValueCardFragment.class);
            if (all == null || all.getView() == null) {
                return false;
            }
            list[0] = all.requireView().findViewById(R.id.recyclerview);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 2 && list[0].getChildCount() > 0;
        });
        assertEquals("Valid: 2026-01-01 - 2027-06-30",
                ((TextView) list[0].getChildAt(0).findViewById(R.id.tv_valid_period)).getText().toString());
    }

    /** The merchant opens a card from its list and sees its value, number and valid period. */
    @Test
    public void merchantOpensACardsDetail() {
        login("cafe", "cafe123");
        StoredValueCardActivity cards = start(StoredValueCardActivity.class, null);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the card list", 10_000, () -> {
            StoredValueCardFragment all = fragment(cards, StoredValueCardFragment.class);
            list[0] = all == null || all.getView() == null ? null : all.requireView().findViewById(R.id.recyclerview);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        list[0].getChildAt(0).performClick();
        RechargeCardDetailActivity detail = start(RechargeCardDetailActivity.class, waitForStarted(cards, 5_000));
        String cardNo = detail.getIntent().getStringExtra(RechargeCardDetailActivity.CARD_ID);
        waitForText(detail, cardNo);
        waitForText(detail, " USD");
        waitForText(detail, "2026-01-01 - 2027-"); // its valid period
    }

    /** The wallet's recharge, paid by stored-value card: its number and password redeem the card into the wallet. */
    @Test
    public void cardIsRedeemedIntoTheWallet() {
        login("alice@example.com", "alice123");
        BigDecimal before = account("10001").balance("USD");
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor("the currency pages", 10_000, () -> wallet.findViewById(R.id.tv_recharge) != null);
        wallet.findViewById(R.id.tv_recharge).performClick();
        RechargeActivity recharge = start(RechargeActivity.class, waitForStarted(wallet, 5_000));
        // the screen's currencies set the pay type (cash for a USD wallet); a pay type picked before they arrive is replaced
        waitFor("the recharge's currencies", 10_000, () -> recharge.getString(R.string.cash)
                .equals(((com.zennorel.lemapay.view.OrderItemView) recharge.findViewById(R.id.tv_pay_type)).getInfoText()));
        recharge.findViewById(R.id.tv_pay_type).performClick();
        waitFor("the pay types", 5_000, () -> fragment(recharge, RechargePayTypeOptDialogFragment.class) != null
                && fragment(recharge, RechargePayTypeOptDialogFragment.class).getView() != null);
        fragment(recharge, RechargePayTypeOptDialogFragment.class).requireView().findViewById(R.id.tv_pay_stored).performClick();
        ((TextView) recharge.findViewById(R.id.xet_card_no)).setText("900001000001");
        ((TextView) recharge.findViewById(R.id.xet_password)).setText("4321");
        recharge.findViewById(R.id.btn_next).performClick();
        RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, waitForStarted(recharge, 10_000));
        waitForText(confirm, "20.00 USD");
        confirm.findViewById(R.id.btn_next).performClick();
        waitFor("the card's recharge", 10_000, () -> fragment(confirm, StoredRechargeCompeteFragment.class) != null);
        assertEquals(0, before.add(new BigDecimal("20")).compareTo(account("10001").balance("USD")));
        synchronized (server.state()) {
            assertEquals("10001", server.state().valueCards.get("900001000001").get("used_by").getAsString());
        }
    }
}
