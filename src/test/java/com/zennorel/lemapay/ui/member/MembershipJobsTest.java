package com.zennorel.lemapay.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zennorel.business.view.LoadDataLayout;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.coupon.activity.MembershipCardCenterActivity;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.member.activity.AllMemberShipActivity;
import com.zennorel.lemapay.ui.member.activity.CreateMemberRechargeActActivity;
import com.zennorel.lemapay.ui.member.activity.CreateMemberRechargeActFinishActivity;
import com.zennorel.lemapay.ui.member.activity.MemberCardRechargeActivity;
import com.zennorel.lemapay.ui.member.activity.MemberShipRechargeRecordActivity;
import com.zennorel.lemapay.ui.member.activity.MerchantCreateMembershipCardActivity;
import com.zennorel.lemapay.ui.member.activity.MerchantMembershipCardDetailActivity;
import com.zennorel.lemapay.ui.member.activity.MerchantMembershipCardManageActivity;
import com.zennorel.lemapay.ui.member.activity.RechargeConfirmActivity;
import com.zennorel.lemapay.ui.member.activity.RechargeFinishActivity;
import com.zennorel.lemapay.ui.member.fragment.MemberCardListFragment;
import com.zennorel.lemapay.ui.pay.MerchantPayInfoActivity;
import com.zennorel.lemapay.ui.pay.PayConfirmActivity;
import com.zennorel.lemapay.ui.pay.PayScanSuccessActivity;
import com.zennorel.lemapay.ui.pay.ScanTransitionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The merchant opens its membership-card programme; it sets up a recharge promotion; Alice buys its card,
 * finds it in her card pack, opens it and its balance and pays with it, returns it; the merchant's dashboard and recharge records.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest extends LoggedInTestBase {

    @After
    public void seedAgain() {
        synchronized (server.state()) {
            account("cafe").cardOpen = false;
            account("cafe").cardConfig = null;
            account("cafe").promotions.clear();
            server.state().vipCards.values().removeIf(c -> "10003".equals(c.get("shop_uid").getAsString()));
        }
    }

    private static BigDecimal usd(String uid) {
        synchronized (server.state()) {
            return server.state().accounts.get(uid).balance("USD");
        }
    }

    private static JsonObject aliceCard() {
        synchronized (server.state()) {
            for (JsonObject c : server.state().vipCards.values()) {
                if ("10001".equals(c.get("uid").getAsString()) && "10003".equals(c.get("shop_uid").getAsString())) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void typePayPassword(FragmentActivity on, String password) {
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                on.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        // its keyboard and password boxes hold no word
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(dialog[0].getDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), !shown.contains("Keyboard") && !shown.contains("Psw"));
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText(password);
    }

    /** The cafe runs its programme with one promotion: 50 brings 5 more. */
    private void cafeRunsAPromotion() throws Exception {
        logIn("cafe", "cafe123");
        ApiManager.lemapPayService.openCard().blockingFirst();
        ApiManager.lemapPayService.addMerchantCard("[{\"amount\":50,\"extra_amount\":5}]", null, null, null).blockingFirst();
        forgetStaticState();
    }

    private void aliceBuysTheCafeCard() throws Exception {
        cafeRunsAPromotion();
        logIn("alice", "alice123");
        MemberCardRechargeActivity buy = start(MemberCardRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCardRechargeActivity.class).putExtra(MemberCardRechargeActivity.SHOP_ID, "30001"));
        RecyclerView offers = buy.findViewById(R.id.rv);
        waitFor("the cafe's promotion", 10_000, () -> offers.getAdapter().getItemCount() > 0);
        buy.findViewById(R.id.bt_confirm).performClick();
        RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, waitForStarted(buy, 10_000));
        captioned(confirm, "Top-up amount", "50.00", "Gift amount", "+5.00", "Payment method", "balance");
        com.zennorel.lemapay.StartProgram.tap(confirm.findViewById(R.id.btn_pay));
        typePayPassword(confirm, "123456");
        Intent finished = waitForStarted(confirm, 10_000);
        assertEquals(RechargeFinishActivity.class.getName(), finished.getComponent().getClassName());
        // what the card gained, the 50 paid and the 5 given
        captioned(start(RechargeFinishActivity.class, finished), "Added to the card", "55.00", "Gift amount", "+5.00", "Payment method", "balance");
    }

    /** The promotion row showing title, with the list laid out tall enough for all (the screen gives it little room). */
    private static View offer(RecyclerView offers, String title) {
        offers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        offers.layout(0, 0, 1000, 1000);
        for (int i = 0; i < offers.getChildCount(); i++) {
            if (com.zennorel.lemapay.StartProgram.texts(offers.getChildAt(i)).contains(title)) {
                return offers.getChildAt(i);
            }
        }
        return null;
    }

    /** Of the cafe's two promotions, a finger on the words of the 50 picks it: its box is highlighted, and the purchase is of 50. */
    @Test
    public void aPromotionIsPickedByTappingItsWords() throws Exception {
        logIn("cafe", "cafe123");
        ApiManager.lemapPayService.openCard().blockingFirst();
        ApiManager.lemapPayService.addMerchantCard("[{\"amount\":50,\"extra_amount\":5},{\"amount\":100,\"extra_amount\":10}]", null, null, null).blockingFirst();
        forgetStaticState();
        logIn("alice", "alice123");
        MemberCardRechargeActivity buy = start(MemberCardRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCardRechargeActivity.class).putExtra(MemberCardRechargeActivity.SHOP_ID, "30001"));
        RecyclerView offers = buy.findViewById(R.id.rv);
        waitFor("the promotion of 50", 10_000, () -> offer(offers, "Recharge 50") != null);
        com.zennorel.lemapay.StartProgram.tap(offer(offers, "Recharge 50").findViewById(R.id.tv_recharge));
        waitFor("the 50 highlighted", 5_000, () -> ((TextView) offer(offers, "Recharge 50").findViewById(R.id.tv_recharge))
                .getCurrentTextColor() == buy.getResources().getColor(R.color.white));
        buy.findViewById(R.id.bt_confirm).performClick();
        assertEquals(0, new BigDecimal("50").compareTo(new BigDecimal(waitForStarted(buy, 10_000).getStringExtra("amount"))));
    }

    /** The opened programme's dashboard, with no promotion yet, leads to setting one up. */
    @Test
    public void theMerchantOpensItsCardProgramme() {
        logIn("cafe", "cafe123");
        MerchantCreateMembershipCardActivity open = start(MerchantCreateMembershipCardActivity.class, null);
        // the button under the policy says what it does, and a finger on it opens the programme
        TextView agree = open.findViewById(R.id.bt_agree_policy);
        assertEquals(open.getString(R.string.membership_card_agree_open), agree.getText().toString());
        com.zennorel.lemapay.StartProgram.tap(agree);
        Intent next = waitForStarted(open, 10_000);
        assertEquals(MerchantMembershipCardManageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(account("cafe").cardOpen);
        MerchantMembershipCardManageActivity dashboard = start(MerchantMembershipCardManageActivity.class, next);
        TextView setup = dashboard.findViewById(R.id.tv_setup);
        waitFor("the setup link", 10_000, () -> setup.getText() instanceof android.text.Spanned);
        ((android.text.Spanned) setup.getText()).getSpans(0, setup.length(), android.text.style.ClickableSpan.class)[0].onClick(setup);
        assertEquals(CreateMemberRechargeActActivity.class.getName(), waitForStarted(dashboard, 5_000).getComponent().getClassName());
    }

    /** The cafe's promotion form with one programme filled in, confirmed. */
    private static CreateMemberRechargeActActivity confirmPromotion(String recharge, String extra) {
        logIn("cafe", "cafe123");
        ApiManager.lemapPayService.openCard().blockingFirst();
        CreateMemberRechargeActActivity create = start(CreateMemberRechargeActActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateMemberRechargeActActivity.class)
                        .putExtra(CreateMemberRechargeActActivity.AGREEMENT_URL, "").putExtra(CreateMemberRechargeActActivity.MIN, "1")
                        .putExtra(CreateMemberRechargeActActivity.MAX, "100").putExtra(CreateMemberRechargeActActivity.SCALE, "0"));
        RecyclerView programmes = create.findViewById(R.id.rv);
        // the custom-amount switch says what it turns on
        assertTrue(com.zennorel.lemapay.StartProgram.texts((View) programmes.findViewById(R.id.sb_customize_switch).getParent()).contains("Custom top-up settings"));
        ((TextView) programmes.findViewById(R.id.et_recharge)).setText(recharge);
        ((TextView) programmes.findViewById(R.id.et_handsel)).setText(extra);
        programmes.findViewById(R.id.btn_confirm_program).performClick();
        return create;
    }

    /** The cafe sets up its first recharge promotion, 50 bringing 5 more. */
    @Test
    public void theMerchantCreatesARechargePromotion() {
        CreateMemberRechargeActActivity create = confirmPromotion("50", "5");
        Intent finish = waitForStarted(create, 10_000);
        assertEquals(CreateMemberRechargeActFinishActivity.class.getName(), finish.getComponent().getClassName());
        // its poster: the picture the poster screen saves (sv_save_photo) holds the card's QR, the one shown
        CreateMemberRechargeActFinishActivity done = start(CreateMemberRechargeActFinishActivity.class, finish);
        // its one button names what it opens, and a finger on it opens it
        assertTrue(com.zennorel.lemapay.StartProgram.texts(done).toString(), com.zennorel.lemapay.StartProgram.texts(done).contains("View the promotion poster"));
        com.zennorel.lemapay.StartProgram.tap(done.findViewById(R.id.rb_check));
        com.zennorel.lemapay.ui.member.activity.MemberPromotePosterActivity poster = start(
                com.zennorel.lemapay.ui.member.activity.MemberPromotePosterActivity.class, waitForStarted(done, 5_000));
        ImageView shown = poster.findViewById(R.id.iv_qrcode);
        waitFor("the poster's QR", 10_000, () -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap() != null);
        ImageView saved = poster.findViewById(R.id.sv_save_photo).findViewById(R.id.iv_qrcode_save);
        assertTrue(saved != null && ((BitmapDrawable) saved.getDrawable()).getBitmap() == ((BitmapDrawable) shown.getDrawable()).getBitmap());
        synchronized (server.state()) {
            JsonObject p = account("cafe").promotions.get(0);
            assertEquals(50, p.get("amount").getAsInt());
            assertEquals(5, p.get("extra_amount").getAsInt());
        }
        // the running promotions' tab lists it
        com.zennorel.lemapay.ui.member.activity.MemberRechargeActActivity promotions = start(
                com.zennorel.lemapay.ui.member.activity.MemberRechargeActActivity.class, null);
        ((ViewPager) promotions.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor("the running promotion", 10_000, () -> promotions.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                "start".equals(f.getArguments() == null ? null : f.getArguments().getString("TAB")) && f.getView() != null
                        && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) f.requireView().findViewById(R.id.recyclerview))
                        .getAdapter()).getData().size() == 1));
        // The dashboard shows the promotion, and no longer asks to set one up
        MerchantMembershipCardManageActivity dashboard = start(MerchantMembershipCardManageActivity.class, null);
        waitFor("the promotion on the dashboard", 10_000, () -> ((RecyclerView) dashboard.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertFalse(dashboard.findViewById(R.id.tv_setup).isShown());
    }

    /** The promotions screen's "add", as its menu item gives it: the dialog for a new promotion. */
    private static android.app.Dialog addDialog(com.zennorel.lemapay.ui.member.activity.MemberRechargeActActivity acts) {
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        acts.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
        waitFor("the new promotion dialog", 10_000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.member.weight.AddRechargeActDialog);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The promotions screen's "add" sets custom amounts (10 to 200 at 5%), taken without an error; the next "add"
     *  offers the range the cafe set. Bob, getting the cafe's card from its page, tops up an amount of his own: 5 is refused,
     *  50 puts 52.50 on his card. */
    @Test
    public void theMerchantAddsAPromotionFromItsList() throws Exception {
        logIn("cafe", "cafe123");
        ApiManager.lemapPayService.openCard().blockingFirst();
        com.zennorel.lemapay.ui.member.activity.MemberRechargeActActivity acts = start(
                com.zennorel.lemapay.ui.member.activity.MemberRechargeActActivity.class, null);
        android.app.Dialog custom = addDialog(acts);
        com.zennorel.lemapay.StartProgram.tap(custom.findViewById(R.id.sb_customize_switch));
        ((TextView) custom.findViewById(R.id.et_min_recharge)).setText("10");
        ((TextView) custom.findViewById(R.id.et_max_recharge)).setText("250000000");
        com.zennorel.lemapay.StartProgram.type(custom.findViewById(R.id.et_recharge_scale), "-5"); // a whole percentage: "-" is not taken
        com.zennorel.lemapay.StartProgram.tap(custom.findViewById(R.id.tv_confirm));
        waitFor("the custom amounts sent", 10_000, () -> !acts.getLoadDialog().isShowing());
        assertEquals(null, toast());
        // No promotion yet: the dashboard's setup link opens the form, whose custom settings, showing the range, are confirmed
        MerchantMembershipCardManageActivity dashboard = start(MerchantMembershipCardManageActivity.class, null);
        TextView setup = dashboard.findViewById(R.id.tv_setup);
        waitFor("the setup link", 10_000, () -> setup.getText() instanceof android.text.Spanned);
        ((android.text.Spanned) setup.getText()).getSpans(0, setup.length(), android.text.style.ClickableSpan.class)[0].onClick(setup);
        TextView config = start(CreateMemberRechargeActActivity.class, waitForStarted(dashboard, 5_000)).findViewById(R.id.tv_update_config);
        ((android.text.Spanned) config.getText()).getSpans(0, config.length(), android.text.style.ClickableSpan.class)[0].onClick(config);
        android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.zennorel.lemapay.StartProgram.tap(settings.findViewById(R.id.tv_confirm));
        assertFalse(settings.isShowing());
        android.app.Dialog add = addDialog(acts);
        assertEquals("250000000", ((TextView) add.findViewById(R.id.et_max_recharge)).getText().toString());
        // it asks either a fixed programme or a custom range, not both at once
        assertTrue(add.findViewById(R.id.et_recharge).isShown() != add.findViewById(R.id.et_max_recharge).isShown());
        // a bonus typed with ten digits: its box takes the 9 an amount holds, and it is refused as more than the 10 asked
        TextView bonus = add.findViewById(R.id.et_handsel);
        com.zennorel.lemapay.StartProgram.type(add.findViewById(R.id.et_recharge), "10");
        com.zennorel.lemapay.StartProgram.type(bonus, "3000000000");
        com.zennorel.lemapay.StartProgram.tap(add.findViewById(R.id.tv_confirm));
        assertEquals("300000000", bonus.getText().toString());
        assertEquals(acts.getString(R.string.create_member_recharge_act_toast), toast());
        // Bob on the cafe's page: "Get membership card" offers an amount box with the cafe's range and gift
        forgetStaticState();
        logIn("bob", "bob123");
        BigDecimal wallet = usd("10002");
        com.zennorel.lemapay.ui.merchant.MerchantDetailsActivity page = start(com.zennorel.lemapay.ui.merchant.MerchantDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.merchant.MerchantDetailsActivity.class).putExtra("shop_id", "30001"));
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        waitFor("the cafe's card, scrolled to", 10_000, () -> {
            sections.scrollBy(0, 40);
            return sections.findViewById(R.id.tv_get_member) != null;
        });
        com.zennorel.lemapay.StartProgram.tap(sections.findViewById(R.id.tv_get_member));
        MemberCardRechargeActivity buy = start(MemberCardRechargeActivity.class, waitForStarted(page, 5_000));
        TextView own = buy.findViewById(R.id.et_cus_recharge);
        waitFor("the amount box", 10_000, own::isShown);
        assertEquals("10-250000000，gift 5%", own.getHint().toString());
        com.zennorel.lemapay.StartProgram.type(own, "3000000000"); // ten digits: cut to the maximum at the 9th, the 10th not taken (the box holds the 9 its code reads)
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(buy), "250000000", "Gift: $12500000.00");
        own.setText("5");
        com.zennorel.lemapay.StartProgram.tap(buy.findViewById(R.id.bt_confirm));
        assertEquals(buy.getString(R.string.mumber_cus_not_below) + "10", toast());
        com.zennorel.lemapay.StartProgram.type(own, ".0"); // the box takes whole amounts: "." is not taken after the 5
        // The captioned box and its gift line above the agreement and Confirm
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(buy), "Custom top-up amount", "50", "Gift: $2.50",
                "By topping up you agree to the Top-up Agreement", "Confirm");
        com.zennorel.lemapay.StartProgram.tap(buy.findViewById(R.id.bt_confirm));
        RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, waitForStarted(buy, 10_000));
        captioned(confirm, "Top-up amount", "50.00", "Gift amount", "+2.50");
        com.zennorel.lemapay.StartProgram.tap(confirm.findViewById(R.id.btn_pay));
        typePayPassword(confirm, "654321");
        assertEquals(RechargeFinishActivity.class.getName(), waitForStarted(confirm, 10_000).getComponent().getClassName());
        synchronized (server.state()) {
            assertTrue(server.state().vipCards.values().stream().anyMatch(c -> "10002".equals(c.get("uid").getAsString())
                    && "10003".equals(c.get("shop_uid").getAsString()) && "52.50".equals(c.get("balance").getAsString())));
        }
        assertEquals(0, wallet.subtract(new BigDecimal("50")).compareTo(usd("10002")));
    }

    /** A promotion giving more than it asks (50 bringing 60) is refused on the form, and so is 50 bringing a bonus typed with ten
     *  digits, of which the box takes the 9 an amount holds; nothing reaches the server. */
    @Test
    public void aPromotionGivingMoreThanItAsksIsRefused() {
        CreateMemberRechargeActActivity create = confirmPromotion("50", "60");
        assertEquals(create.getString(R.string.create_member_recharge_act_toast), toast());
        TextView bonus = create.findViewById(R.id.et_handsel);
        bonus.setText("");
        com.zennorel.lemapay.StartProgram.type(bonus, "3000000000");
        assertEquals("300000000", bonus.getText().toString());
        create.findViewById(R.id.btn_confirm_program).performClick();
        synchronized (server.state()) {
            assertTrue(account("cafe").promotions.isEmpty());
        }
    }

    /** Alice pays 50 for the cafe's card, finds it in her card pack and opens it: 55 on it, put on by a recharge and
     *  never used. */
    @Test
    public void aliceBuysTheCafeCardAndOpensItFromHerCardPack() throws Exception {
        BigDecimal before = usd("10001");
        aliceBuysTheCafeCard();
        assertEquals(0, before.subtract(new BigDecimal("50")).compareTo(usd("10001")));

        MembershipCardCenterActivity pack = start(MembershipCardCenterActivity.class, null);
        // the coupon list's answer counts her cards for the card tab's title, before that tab is opened
        ArrayList<View> cardTab = new ArrayList<>();
        waitFor("the card tab's count", 10_000, () -> {
            pack.getWindow().getDecorView().findViewsWithText(cardTab, "Membership cards (1)", View.FIND_VIEWS_WITH_TEXT);
            return !cardTab.isEmpty();
        });
        ((ViewPager) pack.findViewById(R.id.viewpager)).setCurrentItem(1);
        MemberCardListFragment cards = null;
        for (Fragment f : pack.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberCardListFragment) {
                cards = (MemberCardListFragment) f;
            }
        }
        RecyclerView rows = cards.requireView().findViewById(R.id.recyclerview);
        waitFor("the cafe's card", 10_000, () -> rows.getChildCount() > 0);
        assertEquals("Corner Cafe", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.clt_item_main).performClick();
        MemberCardDetailActivity card = start(MemberCardDetailActivity.class, waitForStarted(pack, 5_000));
        waitFor("the card's balance", 10_000, () -> "55.00".contentEquals(((TextView) card.findViewById(R.id.tv_amount)).getText()));
        card.findViewById(R.id.tv_view_balance).performClick();
        LookBalanceActivity balance = start(LookBalanceActivity.class, waitForStarted(card, 5_000));
        waitFor("the balance page", 10_000, () -> "55.00".contentEquals(((TextView) balance.findViewById(R.id.tv_amount)).getText()));
        // the recharge tab's row: its time, amount and name, nothing of the use tab's description nor of the row's click area
        ((ViewPager) balance.findViewById(R.id.vp_wallet)).setCurrentItem(1);
        RecyclerView log = balance.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_wallet + ":1").requireView().findViewById(R.id.recyclerview);
        waitFor("the recharge's row", 10_000, () -> log.getChildCount() > 0 && log.getChildAt(0).findViewById(R.id.tv_time) != null);
        java.util.List<String> row = com.zennorel.lemapay.StartProgram.texts(log.getChildAt(0));
        assertEquals(row.toString(), 3, row.size());
        assertEquals("50.00", ((TextView) balance.findViewById(R.id.tv_recharge_amount)).getText().toString());
        assertEquals("5.00", ((TextView) balance.findViewById(R.id.tv_give_away_amount)).getText().toString());
        // the card was never used to pay: its use tab lists nothing, its recharge tab the 55 put on it
        Fragment use = balance.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_wallet + ":0");
        waitFor("the empty use tab", 10_000, () -> use.getView() != null
                && ((LoadDataLayout) use.requireView().findViewById(R.id.hint_layout)).getStatus() == LoadDataLayout.EMPTY);
        ((ViewPager) balance.findViewById(R.id.vp_wallet)).setCurrentItem(1);
        Fragment recharges = balance.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_wallet + ":1");
        waitFor("the recharge", 10_000, () -> recharges.getView() != null
                && com.zennorel.lemapay.StartProgram.texts(recharges.requireView()).contains("+55.00"));
    }

    /** At the till: Alice pays the cafe 12 with her card (55 on it), then 50: the card's 43 and 7 from her wallet; each
     *  confirmed and shown as paid by the card, and the cafe's receipts booked with what was paid. */
    @Test
    public void alicePaysTheCafeWithHerCard() throws Exception {
        aliceBuysTheCafeCard();
        com.zennorel.lemapay.ui.home.MainActivity.Companion.launch(RuntimeEnvironment.getApplication()); // the app is up: it takes scans
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BigDecimal alice = usd("10001"), cafe = usd("10003");
        payTheCafe("12", "0.00", "12.00", "membership card");
        payTheCafe("50", "7.00", "43.00", "membership card and balance");
        assertEquals(0, alice.subtract(new BigDecimal("7")).compareTo(usd("10001")));
        assertEquals(0, cafe.add(new BigDecimal("7")).compareTo(usd("10003")));
        assertEquals("0.00", aliceCard().get("balance").getAsString());
        synchronized (server.state()) {
            assertEquals("50.00", account("cafe").bills.get(0).amount.toPlainString());
        }
    }

    /** Alice scans the cafe's QR and pays the amount with her card: the confirm screen shows the card's part and what is left to pay. */
    private static void payTheCafe(String amount, String rest, String card, String paidBy) {
        ScanTransitionActivity scan = start(ScanTransitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanTransitionActivity.class).putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=shop30001"));
        MerchantPayInfoActivity pay = start(MerchantPayInfoActivity.class, waitForStarted(scan, 10_000));
        waitFor("the card's deduction", 10_000, () -> {
            ((TextView) pay.findViewById(R.id.et_amount)).setText(amount);
            return ((TextView) pay.findViewById(R.id.tv_select_coupon_discounts)).getText().toString().startsWith("Member card deduction");
        });
        pay.findViewById(R.id.btn_confirm).performClick();
        PayConfirmActivity confirm = start(PayConfirmActivity.class, waitForStarted(pay, 10_000));
        assertEquals(java.util.Arrays.asList("Member card deduction", "- " + card + " USD"), com.zennorel.lemapay.StartProgram.texts(confirm.findViewById(R.id.rlt_vip_card)));
        assertEquals(rest + " USD", ((TextView) confirm.findViewById(R.id.tv_amount)).getText().toString());
        waitFor("the payment method", 10_000, () -> java.util.Arrays.asList("Payment method", "Wallet")
                .equals(com.zennorel.lemapay.StartProgram.texts(confirm.findViewById(R.id.rlt_pay_type))));
        confirm.findViewById(R.id.btn_pay).performClick();
        typePayPassword(confirm, "123456");
        PayScanSuccessActivity done = start(PayScanSuccessActivity.class, waitForStarted(confirm, 10_000));
        assertEquals(paidBy, ((TextView) done.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals("Member card deduction " + card + " USD", ((TextView) done.findViewById(R.id.tv_discount_amount)).getText().toString());
    }

    /** Each caption, then its figure, stands on the screen: the figure right after its caption. */
    private static void captioned(android.app.Activity screen, String... captionsAndFigures) {
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(screen);
        for (int i = 0; i < captionsAndFigures.length; i += 2) {
            int at = shown.indexOf(captionsAndFigures[i]);
            assertEquals(shown.toString(), captionsAndFigures[i + 1], at < 0 ? null : shown.get(at + 1));
        }
    }

    /** By link: the cafe's card link (merchant/get_card_url), scanned by Alice, opens the purchase of its card with its promotion. */
    @Test
    public void aliceOpensTheCafesCardLink() throws Exception {
        cafeRunsAPromotion();
        com.zennorel.lemapay.OtherPhone till = new com.zennorel.lemapay.OtherPhone(server, "cafe-till");
        till.logIn("cafe", "cafe123");
        String link = till.call("merchant/get_card_url").getAsJsonObject("data").get("code_url").getAsString();
        logIn("alice", "alice123");
        com.zennorel.lemapay.ui.home.ScanCodeActivity scan = start(com.zennorel.lemapay.ui.home.ScanCodeActivity.class, null);
        scan.handleSuccess(link);
        MemberCardRechargeActivity buy = start(MemberCardRechargeActivity.class, waitForStarted(scan, 5_000));
        RecyclerView offers = buy.findViewById(R.id.rv);
        waitFor("the cafe's promotion", 10_000, () -> offers.getAdapter().getItemCount() > 0);
    }

    /** Alice returns the card with her pay password; the 50 she paid comes back and the card is closed; the cafe's records
     *  list it under Refund. */
    @Test
    public void aliceReturnsHerCard() throws Exception {
        aliceBuysTheCafeCard();
        BigDecimal before = usd("10001");
        MemberCardDetailActivity card = start(MemberCardDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MemberCardDetailActivity.class).putExtra(MemberCardDetailActivity.MEMBER_ID, aliceCard().get("id").getAsString()));
        waitFor("the card", 10_000, () -> "55.00".contentEquals(((TextView) card.findViewById(R.id.tv_amount)).getText()));
        card.findViewById(R.id.out_card).performClick();
        ReturnOutCardActivity refund = start(ReturnOutCardActivity.class, waitForStarted(card, 5_000));
        assertEquals("50.00", ((TextView) refund.findViewById(R.id.tv_amount)).getText().toString());
        captioned(refund, "Refund amount", "50.00", "Balance", "55.00 USD", "Top-up balance", "50.00 USD", "Bonus balance", "5.00 USD");
        // the button says it refunds
        assertTrue(com.zennorel.lemapay.StartProgram.texts(refund.findViewById(R.id.btn_pay)).contains(refund.getString(R.string.confirm_refund)));
        refund.findViewById(R.id.btn_pay).performClick();
        typePayPassword(refund, "123456");
        Intent returned = waitForStarted(refund, 10_000);
        assertEquals(ReturnOutCardSuccessActivity.class.getName(), returned.getComponent().getClassName());
        assertTrue(com.zennorel.lemapay.StartProgram.texts(start(ReturnOutCardSuccessActivity.class, returned)).contains("Refund successful"));
        assertEquals(0, before.add(new BigDecimal("50")).compareTo(usd("10001")));
        assertEquals(0, aliceCard().get("status").getAsInt());
        // The cafe's member records list the returned card under Refund, and its purchase under Recharge only
        forgetStaticState();
        logIn("cafe", "cafe123");
        MemberShipRechargeRecordActivity records = start(MemberShipRechargeRecordActivity.class, null);
        ((ViewPager) records.findViewById(R.id.viewpager)).setCurrentItem(2);
        Fragment refunds = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        waitFor("the refund", 10_000, () -> refunds.getView() != null
                && com.zennorel.lemapay.StartProgram.texts(refunds.requireView()).contains("-50.00"));
        assertEquals(false, com.zennorel.lemapay.StartProgram.texts(refunds.requireView()).contains("+55.00"));
    }

    /** After Alice's purchase the cafe's dashboard counts one member and 50 paid in, this month and in the last day;
     *  the records keep 55 unspent, the 5 given among it; the members' figures and the new members' list tell the new members from all. */
    @Test
    public void theMerchantSeesItsMembersAndRecharges() throws Exception {
        aliceBuysTheCafeCard();
        forgetStaticState();
        logIn("cafe", "cafe123");
        MerchantMembershipCardManageActivity dashboard = start(MerchantMembershipCardManageActivity.class, null);
        waitFor("the dashboard", 10_000, () -> "Corner Cafe".contentEquals(((TextView) dashboard.findViewById(R.id.tv_name)).getText()));
        for (int caption : new int[] {R.string.all_membership, R.string.membership_recharged_this_month, R.string.membership_recharged_in_all,
                R.string.membership_new_in_last_day, R.string.membership_recharged_in_last_day}) {
            assertTrue(com.zennorel.lemapay.StartProgram.texts(dashboard).contains(dashboard.getString(caption))); // each figure says what it counts
        }
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.tv_total_membership)).getText().toString());
        assertEquals("50.00", ((TextView) dashboard.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("50.00", ((TextView) dashboard.findViewById(R.id.tv_new_membership)).getText().toString());
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.tv_exchange_num)).getText().toString());
        assertEquals("50.00", ((TextView) dashboard.findViewById(R.id.tv_exchange_amount)).getText().toString());
        dashboard.findViewById(R.id.tv_total_amount).performClick();
        MemberShipRechargeRecordActivity records = start(MemberShipRechargeRecordActivity.class, waitForStarted(dashboard, 5_000));
        waitFor("the recharge records", 10_000, () -> "50.00".contentEquals(((TextView) records.findViewById(R.id.tv_total_recharge)).getText()));
        assertEquals("55.00", ((TextView) records.findViewById(R.id.tv_remain)).getText().toString());
        assertEquals("5.00", ((TextView) records.findViewById(R.id.tv_used)).getText().toString());
        assertEquals("5.00", ((TextView) records.findViewById(R.id.tv_unused)).getText().toString());
        captioned(records, "Recharged in all", "50.00", "Paid in", "50.00", "Balance", "55.00", "Bonus given", "5.00", "Bonus balance", "5.00");
        // The members' figures count a member who joined before this month among all, not among the new
        synchronized (server.state()) {
            aliceCard().addProperty("addtime", standin.server.State.now() - 40 * 86400L);
        }
        dashboard.findViewById(R.id.tv_total_membership).performClick();
        MerchantMembershipCardDetailActivity members = start(MerchantMembershipCardDetailActivity.class, waitForStarted(dashboard, 5_000));
        waitFor("the members' figures", 10_000, () -> "1".contentEquals(((TextView) members.findViewById(R.id.tv_total_quantity)).getText()));
        assertEquals("0", ((TextView) members.findViewById(R.id.tv_new_quantity)).getText().toString());
        // and "New membership" lists no one
        assertEquals(members.getString(R.string.new_membership), ((TextView) members.findViewById(R.id.tv_new_title)).getText().toString());
        members.findViewById(R.id.tv_new_title).performClick();
        AllMemberShipActivity newMembers = start(AllMemberShipActivity.class, waitForStarted(members, 5_000));
        waitFor("the empty list of new members", 10_000, () -> ((LoadDataLayout) newMembers.findViewById(R.id.hint_layout)).getStatus() == LoadDataLayout.EMPTY);
    }
}
