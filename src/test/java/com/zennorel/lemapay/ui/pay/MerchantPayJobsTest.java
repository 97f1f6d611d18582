package com.zennorel.lemapay.ui.pay;

import static com.zennorel.lemapay.ui.transfer.TransferJobsTest.payWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * The cafe's pay QR is routed to the merchant pay screen, and Alice pays it with her pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantPayJobsTest extends LoginFlowTestBase {

    private void loginAlice() {
        logIn("alice@example.com", "alice123");
    }

    private static BigDecimal usd(String uid) {
        return balance(uid, "USD");
    }

    private static BigDecimal balance(String uid, String currency) {
        synchronized (server.state()) {
            return server.state().accounts.get(uid).balance(currency);
        }
    }

    /** The cafe's QR scanned and routed to the amount screen; the amount typed; the confirm screen. */
    private static PayConfirmActivity cafeConfirm(String amount) {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanTransitionActivity.class)
                .putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=shop30001");
        ScanTransitionActivity transition = start(ScanTransitionActivity.class, scanned);
        Intent info = waitForStarted(transition, 10_000);
        assertEquals(MerchantPayInfoActivity.class.getName(), info.getComponent().getClassName());

        MerchantPayInfoActivity pay = start(MerchantPayInfoActivity.class, info);
        waitFor("the currency", 10_000, () -> pay.getCurrency() != null);
        ((TextView) pay.findViewById(R.id.et_amount)).setText(amount);
        // The shop and the amount stand on screen above the pad that is up, Confirm in a finger's reach
        android.graphics.Rect padRect = new android.graphics.Rect(), r = new android.graphics.Rect();
        assertTrue(pay.findViewById(R.id.amount_view).getGlobalVisibleRect(padRect));
        for (int id : new int[]{R.id.tv_name, R.id.et_amount}) {
            assertTrue(pay.findViewById(id).getGlobalVisibleRect(r) && r.height() == pay.findViewById(id).getHeight() && r.bottom <= padRect.top);
        }
        android.inputmethodservice.KeyboardView keys = pay.findViewById(R.id.keyboard_view); // and the pad's last row of digits ("0")
        int[] at = new int[2];
        keys.getLocationInWindow(at);
        assertTrue(at[1] + keys.getPaddingTop() + keys.getKeyboard().getKeys().get(10).y + keys.getKeyboard().getKeys().get(10).height / 2 < pay.getWindow().getDecorView().getHeight());
        com.zennorel.lemapay.StartProgram.tap(pay.findViewById(R.id.btn_confirm));
        return start(PayConfirmActivity.class, waitForStarted(pay, 10_000));
    }

    /** Scan the cafe's QR, type 12.50, confirm with the pay password; the money moves, the success screen
     *  shows what was paid and offers to review the order, as the bill of the payment does. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp") // A small phone
    public void payAMerchantByItsQr() {
        loginAlice();
        BigDecimal alice = usd("10001"), cafe = usd("10003");
        PayConfirmActivity confirm = cafeConfirm("12.50");
        payWith(confirm, "123456");

        Intent success = waitForStarted(confirm, 10_000);
        assertEquals(PayScanSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(0, alice.subtract(new BigDecimal("12.50")).compareTo(usd("10001")));
        assertEquals(0, cafe.add(new BigDecimal("12.50")).compareTo(usd("10003")));
        PayScanSuccessActivity done = start(PayScanSuccessActivity.class, success);
        assertEquals("12.50 USD", ((TextView) done.findViewById(R.id.tv_amount)).getText().toString());
        // a plain payment: no counts of a batch, no LeBei breakdown, no tip of the third-party entry, no coupon pager without coupons
        for (int id : new int[]{R.id.tv_pay_success_count, R.id.tv_pay_fail_count, R.id.rlt_lebei, R.id.tv_tip, R.id.ul_view_pager}) {
            assertEquals(done.getResources().getResourceEntryName(id), false, done.findViewById(id).isShown());
        }
        done.findViewById(R.id.go_to_comment).performClick();
        assertEquals(com.zennorel.lemapay.ui.merchant.MerchantCommentActivity.class.getName(),
                waitForStarted(done, 5_000).getComponent().getClassName());
        com.zennorel.lemapay.ui.me.BillDetailActivity bill = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.BillDetailActivity.class)
                        .putExtra("bill_id", ((com.zennorel.lemapay.ui.pay.model.PayResultModel) success.getParcelableExtra("extra_pay_result")).bill_id));
        waitFor("the bill's review button", 10_000, () -> bill.findViewById(R.id.go_to_comment).hasOnClickListeners());
        bill.findViewById(R.id.go_to_comment).performClick();
        assertEquals(com.zennorel.lemapay.ui.merchant.MerchantCommentActivity.class.getName(),
                waitForStarted(bill, 5_000).getComponent().getClassName());
    }

    /** A cafe coupon batch (type 1 fixed reduction, 2 discount rate, 3 cash; way 1 centre, 2 red envelope, 3 after payment). */
    private static String cafeCoupon(int type, String amount, String threshold, String way) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        synchronized (server.state()) {
            c.addProperty("bill_id", server.state().newId());
            c.addProperty("shop_uid", "10003");
            c.addProperty("coupon_type", type);
            c.addProperty("title", amount + " off");
            c.addProperty("start_time", "2026-01-01");
            c.addProperty("end_time", "2030-12-31");
            c.addProperty("way_type", way);
            c.addProperty("amount", amount);
            c.addProperty("threshold_amount", threshold);
            c.addProperty("limit_amount", "0.00");
            c.addProperty("coupon_num", 5);
            c.addProperty("coupon_limit_num", 1);
            c.addProperty("status", 1);
            c.addProperty("taken", 0);
            c.addProperty("used", 0);
            server.state().coupons.put(c.get("bill_id").getAsString(), c);
        }
        return c.get("bill_id").getAsString();
    }

    /** At the till: Alice's voucher "4 off 20" takes 4 off her 20 at the cafe; the success screen offers the coupon the
     *  cafe gives after payment (made as the cafe makes one, 20 percent off), named, and she claims it there. */
    @Test
    public void aVoucherComesOffAndTheNextCouponIsOffered() {
        logIn("cafe", "cafe123");
        ApiManager.lemapPayService.addMerchantCoupon(java.util.Map.of("coupon_type", "2", "amount", "20", "coupon_num", "5", "limit_type", "1",
                "coupon_limit_num", "1", "start_time", "2026-01-01", "end_time", "2030-12-31", "way_type", "3")).blockingFirst();
        loginAlice();
        String voucher = cafeCoupon(1, "4.00", "20.00", "1"), next;
        synchronized (server.state()) {
            next = new java.util.ArrayList<>(server.state().coupons.keySet()).get(server.state().coupons.size() - 2); // made before the voucher
        }
        try {
            synchronized (server.state()) {
                com.google.gson.JsonObject held = new com.google.gson.JsonObject();
                held.addProperty("bill_id", "u" + voucher);
                held.addProperty("coupon", voucher);
                held.addProperty("uid", "10001");
                held.addProperty("status", 0);
                server.state().userCoupons.put("u" + voucher, held);
            }
            BigDecimal alice = usd("10001");
            ScanTransitionActivity transition = start(ScanTransitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ScanTransitionActivity.class).putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=shop30001"));
            MerchantPayInfoActivity pay = start(MerchantPayInfoActivity.class, waitForStarted(transition, 10_000));
            TextView button = pay.findViewById(R.id.btn_confirm);
            waitFor("the voucher taken off", 10_000, () -> {
                ((TextView) pay.findViewById(R.id.et_amount)).setText("20");
                return button.getText().toString().startsWith("$16");
            });
            // a letter typed into the amount is not taken (the pay goes on with 20)
            com.zennorel.lemapay.StartProgram.type(pay.findViewById(R.id.et_amount), "a");
            assertEquals("20", ((TextView) pay.findViewById(R.id.et_amount)).getText().toString());
            // the row she taps to change her coupon shows the voucher taken off
            assertEquals(java.util.Collections.singletonList(((TextView) pay.findViewById(R.id.tv_select_coupon_discounts)).getText().toString()), com.zennorel.lemapay.StartProgram.texts(pay.findViewById(R.id.llt_re_coupon)));
            button.performClick();
            PayConfirmActivity confirm = start(PayConfirmActivity.class, waitForStarted(pay, 10_000));
            // The 4 off shows once, named as the coupon's
            java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(confirm);
            assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "- 4.00 USD"));
            assertEquals("- 4.00 USD", shown.get(shown.indexOf("Coupon discount") + 1));
            payWith(confirm, "123456");
            PayScanSuccessActivity done = start(PayScanSuccessActivity.class, waitForStarted(confirm, 10_000));
            assertEquals(0, alice.subtract(new BigDecimal("16")).compareTo(usd("10001")));
            waitFor("the offered coupon", 5_000, () -> done.findViewById(R.id.tv_pull) != null);
            assertTrue(com.zennorel.lemapay.StartProgram.texts(done).toString(), com.zennorel.lemapay.StartProgram.texts(done).contains("20% off")); // The offer named
            done.findViewById(R.id.tv_pull).performClick();
            waitFor("Alice holds the offered coupon", 10_000, () -> {
                synchronized (server.state()) {
                    return server.state().userCoupons.values().stream().anyMatch(u -> next.equals(u.get("coupon").getAsString()));
                }
            });
        } finally {
            synchronized (server.state()) {
                server.state().userCoupons.values().removeIf(u -> voucher.equals(u.get("coupon").getAsString()) || next.equals(u.get("coupon").getAsString()));
                server.state().coupons.keySet().removeAll(java.util.Arrays.asList(voucher, next));
            }
        }
    }

    /** On the credit line: Alice, given one, picks it in the confirm screen's pay-type picker; the cafe is paid and her line owes it. */
    @Test
    public void payAMerchantOnTheCreditLine() {
        loginAlice();
        synchronized (server.state()) {
            server.state().accounts.get("10001").creditLimits.put("USD", new BigDecimal("100"));
        }
        try {
            BigDecimal alice = usd("10001"), cafe = usd("10003");
            PayConfirmActivity confirm = cafeConfirm("6");
            waitFor("the pay types", 10_000, () -> confirm.getPayTypes().size() == 2);
            confirm.findViewById(R.id.rlt_pay_type).performClick();
            com.zennorel.lemapay.ui.home.weight.PayTypeSortDialog picker = confirm.getPayTypeSortDialog();
            waitFor("the pay-type picker", 5_000, picker::isShowing);
            androidx.recyclerview.widget.RecyclerView rows = picker.findViewById(R.id.rv_list);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if ("credit line".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_pay_lewallet)).getText().toString())) {
                    rows.getChildAt(i).findViewById(R.id.rlt_item_main).performClick();
                }
            }
            assertEquals(confirm.getString(R.string.lebei), ((TextView) confirm.findViewById(R.id.tv_pay_type)).getText().toString());
            payWith(confirm, "123456");
            waitForStarted(confirm, 10_000);
            assertEquals(0, alice.compareTo(usd("10001")));
            assertEquals(0, cafe.add(new BigDecimal("6")).compareTo(usd("10003")));
            synchronized (server.state()) {
                assertEquals(0, new BigDecimal("6").compareTo(server.state().accounts.get("10001").creditOwed.get("USD")));
            }
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10001").creditLimits.clear();
                server.state().accounts.get("10001").creditOwed.clear();
            }
        }
    }

    /** From a linked account: Mobile Airtime pays the cafe 2.60 from Lema Travel, picked by finger on the payment account;
     *  the row names it, Lema Travel pays at the server, and Pay stands below the figures it pays. */
    @Test
    public void payAMerchantFromALinkedAccount() {
        logIn("airtime", "airtime123");
        synchronized (server.state()) {
            server.state().accounts.get("10005").balances.put("USD", new BigDecimal("20")); // the seed's; the travel tests pay it and refund from it
        }
        BigDecimal airtime = usd("10004"), travel = usd("10005");
        PayConfirmActivity confirm = cafeConfirm("2.60");
        com.zennorel.lemapay.StartProgram.tap(confirm.findViewById(R.id.rlt_pay_account));
        Intent pick = waitForStarted(confirm, 5_000);
        SwitchAccountPayActivity switcher = start(SwitchAccountPayActivity.class, pick);
        waitFor("the accounts", 10_000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.me.weight.ChooseAccountDialog);
        androidx.recyclerview.widget.RecyclerView rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (com.zennorel.lemapay.StartProgram.texts(rows.getChildAt(i)).contains("Lema Travel")) {
                com.zennorel.lemapay.StartProgram.tap(rows.getChildAt(i));
            }
        }
        org.robolectric.Shadows.shadowOf(confirm).receiveResult(pick, org.robolectric.Shadows.shadowOf(switcher).getResultCode(),
                org.robolectric.Shadows.shadowOf(switcher).getResultIntent());
        waitFor("the pay button", 10_000, () -> confirm.findViewById(R.id.btn_pay).isEnabled());
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Payment account", "Lema Travel(LM10005)");
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(confirm);
        assertEquals(shown.toString(), shown.lastIndexOf("2.60 USD") + 1, shown.indexOf("Pay now")); // below the amount due
        payWith(confirm, "222222");
        waitForStarted(confirm, 10_000);
        assertEquals(0, airtime.compareTo(usd("10004")));
        assertEquals(0, travel.subtract(new BigDecimal("2.60")).compareTo(usd("10005")));
    }

    /** The account list closed by Back returns to the pay screen at once, its payer unchanged. */
    @Test
    public void closingTheAccountListKeepsThePayer() {
        logIn("airtime", "airtime123");
        PayConfirmActivity confirm = cafeConfirm("2.60");
        android.view.View row = confirm.findViewById(R.id.rlt_pay_account);
        com.zennorel.lemapay.StartProgram.tap(row);
        Intent pick = waitForStarted(confirm, 5_000);
        SwitchAccountPayActivity switcher = start(SwitchAccountPayActivity.class, pick);
        waitFor("the accounts", 10_000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.me.weight.ChooseAccountDialog);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        waitFor("the pay screen", 5_000, switcher::isFinishing);
        org.robolectric.Shadows.shadowOf(confirm).receiveResult(pick, org.robolectric.Shadows.shadowOf(switcher).getResultCode(),
                org.robolectric.Shadows.shadowOf(switcher).getResultIntent());
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(row), "Payment account", "Mobile Airtime(LM10004)");
    }

    /** A QR the server does not know: the app shows the server's refusal and closes, no pay screen opens. */
    @Test
    public void unknownQrIsRefused() {
        loginAlice();
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanTransitionActivity.class)
                .putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=nothing");
        ScanTransitionActivity transition = start(ScanTransitionActivity.class, scanned);
        waitFor("the refusal", 10_000, transition::isFinishing);
        assertEquals("invalid QR code", toast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(transition).getNextStartedActivity());
    }
    /** My pay code is issued to Alice by the server and shown masked; its barcode opens large with a warning. */
    @Test
    public void payCodeIsShown() {
        loginAlice();
        PayBusinessActivity pay = start(PayBusinessActivity.class, null);
        waitFor("the pay code", 10_000, () -> ((TextView) pay.findViewById(R.id.tv_pay_code)).getText().toString().contains("****"));
        String code;
        synchronized (server.state()) {
            code = server.state().payCodes.entrySet().stream()
                    .filter(e -> "10001".equals(e.getValue().get("uid").getAsString()))
                    .reduce((a, b) -> b).get().getKey();
        }
        assertEquals(pay.getString(R.string.look_payment_code, code.substring(0, 4) + "****"),
                ((TextView) pay.findViewById(R.id.tv_pay_code)).getText().toString());
        assertEquals(false, pay.findViewById(R.id.btn_open).isShown()); // the code is open: no button to open it
        // a finger on the barcode shows it large with its warning; once understood, the warning stays as a line under the code
        com.zennorel.lemapay.StartProgram.tap(pay.findViewById(R.id.iv_barcode));
        PayBusinessHorizontalActivity big = start(PayBusinessHorizontalActivity.class, waitForStarted(pay, 5_000));
        com.zennorel.lemapay.StartProgram.tap(big.findViewById(R.id.btn_i_know));
        waitFor("the warning line", 5_000, () -> big.findViewById(R.id.tv_warning).isShown() && !big.findViewById(R.id.llt_warning).isShown());
    }

    /** The cafe's till charges Alice's pay code (an order naming the code, as the till makes it); her pay
     *  screen, asking after the code, opens the confirm screen of that order. */
    @Test
    public void aChargedPayCodeOpensItsOrder() {
        loginAlice();
        PayBusinessActivity pay = start(PayBusinessActivity.class, null);
        waitFor("the pay code", 10_000, () -> ((TextView) pay.findViewById(R.id.tv_pay_code)).getText().toString().contains("****"));
        String order;
        synchronized (server.state()) {
            String code = server.state().payCodes.entrySet().stream()
                    .filter(e -> "10001".equals(e.getValue().get("uid").getAsString())).reduce((a, b) -> b).get().getKey();
            order = server.state().newId();
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            for (String[] kv : new String[][]{{"uid", "10001"}, {"shop_uid", "10003"}, {"shop_id", "30001"}, {"currency_code", "USD"},
                    {"amount", "8.00"}, {"pay_amount", "8.00"}, {"discount_amount", "0.00"}, {"order_info", "till"}, {"pay_code", code}}) {
                o.addProperty(kv[0], kv[1]);
            }
            o.addProperty("status", 0);
            server.state().orders.put(order, o);
        }
        Intent confirm = waitForStarted(pay, 15_000);
        assertEquals(PayConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(order, ((com.zennorel.lemapay.ui.pay.model.PayInfoModel) confirm.getParcelableExtra("extra_pay_info")).order_id);
    }

    /** Alice exchanges 10 USD to KHR with her pay password; both of her balances change at the server. */
    @Test
    public void exchangeCurrency() {
        loginAlice();
        BigDecimal usd = usd("10001"), khr = balance("10001", "KHR");
        com.zennorel.lemapay.ui.me.ExchangeActivity exchange = start(com.zennorel.lemapay.ui.me.ExchangeActivity.class, null);
        TextView rate = exchange.findViewById(R.id.tv_rate);
        waitFor("the rate", 10_000, () -> rate.getHint() != null && rate.getHint().length() > 0);
        // 100 USD are 400000 KHR at the seed's rates (1 KHR = 0.00025 USD)
        String shown = "[" + exchange.getString(R.string.recharge_rate_result_tip, "USD", "400000.0000KHR") + "]"; // the hint, no word over it
        org.junit.Assert.assertTrue(com.zennorel.lemapay.StartProgram.texts(exchange).contains(shown));
        com.zennorel.lemapay.StartProgram.type(exchange.findViewById(R.id.edit_text), "10a"); // a letter is not taken: 10 is exchanged
        exchange.findViewById(R.id.btn).performClick();
        ExchangeConfirmActivity confirm = start(ExchangeConfirmActivity.class, waitForStarted(exchange, 10_000));
        // each figure after its caption, then the button, which says it exchanges
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Amount to exchange", "10.00 USD", "Account", "Alice(LM10001)", "Amount deducted", "10.00 USD",
                "Amount received", "40000.00 KHR", "Exchange rate", "100 USD ≈ 400000.0000 KHR", "Exchange");
        payWith(confirm, "123456");
        Intent success = waitForStarted(confirm, 10_000);
        assertEquals(ExchangeSuccessActivity.class.getName(), success.getComponent().getClassName());
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(start(ExchangeSuccessActivity.class, success)), "Amount received", "40000.00", "Amount deducted", "10.00",
                "Amount received", "40000.00", "Exchange rate", "4000", "View bill");
        assertEquals(0, usd.subtract(BigDecimal.TEN).compareTo(usd("10001")));
        assertEquals(1, balance("10001", "KHR").compareTo(khr));
        // The bill of the exchange tells the rate and what went out
        String billId;
        synchronized (server.state()) {
            billId = server.state().accounts.get("10001").bills.get(0).billId;
        }
        com.zennorel.lemapay.ui.me.BillDetailActivity bill = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.BillDetailActivity.class).putExtra("bill_id", billId));
        androidx.recyclerview.widget.RecyclerView rows = bill.findViewById(R.id.recycler_view);
        waitFor("the exchange's rate", 10_000, () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .map(r -> ((com.zennorel.lemapay.ui.wealth.model.DetailModel) r).getInfo()).collect(java.util.stream.Collectors.toList())
                .containsAll(java.util.Arrays.asList("1 USD = 4000 KHR", "10.00 USD")));
    }

    /** With no pay password yet, paying asks for a new one twice and the server keeps it. */
    @Test
    public void firstPaySetsThePayPassword() {
        synchronized (server.state()) {
            server.state().accounts.get("10002").payPassword = "";
        }
        try {
            logIn("bob", "bob123");
            PayConfirmActivity confirm = cafeConfirm("1");
            confirm.findViewById(R.id.btn_pay).performClick();
            PasswordDialog[] dialog = new PasswordDialog[1];
            waitFor("the set pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                    confirm.getSupportFragmentManager().findFragmentByTag(confirm.toString())) != null && dialog[0].getDialog() != null);
            // a new password has nothing to forget, and no fingerprint is being set up
            for (int id : new int[]{R.id.tv_forget_psw, R.id.btn_open_fingerprint, R.id.tv_fingerprint_rule, R.id.tv_skip_fingerprint}) {
                assertFalse(dialog[0].getDialog().findViewById(id).isShown());
            }
            ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("654321");
            ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("654321");
            assertEquals(confirm.getString(R.string.hint_set_pay_pwd_success), toast());
            synchronized (server.state()) {
                assertEquals("654321", server.state().accounts.get("10002").payPassword);
            }
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10002").payPassword = "654321";
            }
        }
    }

    /** Alice pays the cafe; the cafe opens the bill and refunds it with its pay password; the money goes back. */
    @Test
    public void merchantRefundsAnOrder() throws Exception {
        loginAlice();
        PayConfirmActivity confirm = cafeConfirm("3");
        payWith(confirm, "123456");
        waitForStarted(confirm, 10_000);
        BigDecimal alice = usd("10001"), cafe = usd("10003");
        String billId;
        synchronized (server.state()) {
            java.util.List<standin.server.State.Bill> bills = server.state().accounts.get("10003").bills;
            billId = bills.get(0).billId;
        }
        forgetStaticState();
        com.zennorel.lemapay.LemaPayApplication.getInstance().updateAccount(null, false);
        logIn("cafe", "cafe123");
        com.zennorel.lemapay.ui.me.BillDetailActivity bill = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.BillDetailActivity.class).putExtra("bill_id", billId));
        waitFor("the refund button", 10_000, () -> bill.findViewById(R.id.btn_refund).getVisibility() == android.view.View.VISIBLE);
        com.zennorel.lemapay.StartProgram.tap(bill.findViewById(R.id.btn_refund));
        RefundConfirmActivity refund = start(RefundConfirmActivity.class, waitForStarted(bill, 10_000));
        assertEquals("Refund\n", shown(refund.findViewById(R.id.btn_refund)));
        // the amount after its caption
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(refund);
        assertEquals(shown.toString(), "3.00", shown.indexOf("Refund amount") < 0 ? null : shown.get(shown.indexOf("Refund amount") + 1));
        com.zennorel.lemapay.StartProgram.tap(refund.findViewById(R.id.btn_refund));
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                refund.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("111111");
        waitFor("the money back", 10_000, () -> usd("10001").compareTo(alice.add(new BigDecimal("3"))) == 0);
        assertEquals(0, cafe.subtract(new BigDecimal("3")).compareTo(usd("10003")));
    }

    /** Alice asks Bob to pay her order at the cafe (the pay screen's "another account pays": the first commit's
     *  PayConfirmActivity leaves it out of its pay-type picker, excludeRechargeType, so the test makes the choice the picker
     *  would); Bob opens the request from his notice centre, is asked for the order's amount, pays for her from the bill with his pay password, and the order
     *  is paid from his balance; the order stays hers, and her order list shows it paid by another. */
    @Test
    public void askedPayerPaysFromTheNotice() throws Exception {
        loginAlice();
        PayConfirmActivity confirm = cafeConfirm("6");
        confirm.onPayTypeChange(3, true);
        com.zennorel.lemapay.ui.transfer.AccountCheckActivity check =
                start(com.zennorel.lemapay.ui.transfer.AccountCheckActivity.class, waitForStarted(confirm, 10_000));
        ((TextView) check.findViewById(R.id.et_account)).setText("bob");
        check.findViewById(R.id.btn_transfer_next).performClick();
        PayAnotherCheckActivity ask = start(PayAnotherCheckActivity.class, waitForStarted(check, 10_000));
        ((TextView) ask.findViewById(R.id.et_remark)).setText("coffee");
        ask.findViewById(R.id.btn_confirm).performClick();
        assertEquals(PayAnotherSuccessActivity.class.getName(), waitForStarted(ask, 10_000).getComponent().getClassName());
        String orderId = ask.getMPayInfoModel().order_id;
        synchronized (server.state()) {
            assertEquals("10002", server.state().orders.get(orderId).get("appoint_uid").getAsString());
            assertEquals("coffee", server.state().orders.get(orderId).get("appoint_remark").getAsString());
        }
        forgetStaticState();
        com.zennorel.lemapay.LemaPayApplication.getInstance().updateAccount(null, false);
        logIn("bob", "bob123");
        BigDecimal bob = usd("10002");
        com.zennorel.lemapay.ui.chat.NoticeActivity notices = start(com.zennorel.lemapay.ui.chat.NoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.chat.NoticeActivity.class).putExtra("msg_id", ""));
        androidx.recyclerview.widget.RecyclerView list = notices.findViewById(R.id.recyclerview);
        waitFor("the request", 10_000, () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.zennorel.lemapay.ui.me.BillDetailActivity bill = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class, waitForStarted(notices, 10_000));
        waitFor("pay for another", 10_000, () -> bill.findViewById(R.id.btn_pay_other).getVisibility() == android.view.View.VISIBLE);
        bill.findViewById(R.id.btn_pay_other).performClick();
        PayAnotherConfirmActivity another = start(PayAnotherConfirmActivity.class, waitForStarted(bill, 10_000));
        // until Bob's pay types arrive the screen's button opens the recharge instead of paying
        waitFor("his wallet as the pay type", 10_000, () -> another.getString(R.string.le_wallet)
                .contentEquals(((TextView) another.findViewById(R.id.tv_pay_type)).getText()));
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(another), "Amount payable", "6.00 USD", "coffee", "Payment method", "Wallet", "Payment account", "LM10002(Bob)", "Pay with USD: 6.00", "Pay now");
        payWith(another, "654321");
        waitFor("the order paid", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().orders.get(orderId).get("status").getAsInt() == 1;
            }
        });
        assertEquals(0, bob.subtract(new BigDecimal("6")).compareTo(usd("10002")));
        // his bill of it, opened from his wallet's bills, names the order's item: the cafe, as the order has no order info
        com.zennorel.lemapay.ui.wealth.WalletActivity wallet = start(com.zennorel.lemapay.ui.wealth.WalletActivity.class, null);
        androidx.recyclerview.widget.RecyclerView bills = wallet.findViewById(R.id.rv_list);
        waitFor("the bill", 10_000, () -> {
            bills.measure(0, 0);
            bills.layout(0, 0, 1000, 2000);
            return bills.findViewHolderForAdapterPosition(0) != null;
        });
        com.zennorel.lemapay.StartProgram.tap(bills.findViewHolderForAdapterPosition(0).itemView);
        com.zennorel.lemapay.ui.me.BillDetailActivity paid = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class, waitForStarted(wallet, 10_000));
        androidx.recyclerview.widget.RecyclerView rows = paid.findViewById(R.id.recycler_view);
        waitFor("the bill's rows", 10_000, () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            return com.zennorel.lemapay.StartProgram.texts(rows).contains("Item");
        });
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(rows), "Item", "Corner Cafe");
        // The order stays Alice's, and her order list tells that another account paid it
        forgetStaticState();
        com.zennorel.lemapay.LemaPayApplication.getInstance().updateAccount(null, false);
        loginAlice();
        com.zennorel.lemapay.ui.me.OrderTabActivity orders = start(com.zennorel.lemapay.ui.me.OrderTabActivity.class, null);
        waitFor("the order paid by another", 10_000, () -> shownWithId(orders.getWindow().getDecorView(), R.id.tv_pay_another_tip));
        org.junit.Assert.assertTrue(com.zennorel.lemapay.StartProgram.texts(orders).contains(orders.getString(R.string.order_paid_by_another)));
    }

    /** Whether a shown view under view has the id. */
    private static boolean shownWithId(android.view.View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shownWithId(((android.view.ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /** Bob drags KHR above USD in his pay order and leaves; the server keeps the new order. */
    @Test
    public void orderOfPaymentMethods() {
        logIn("bob", "bob123");
        java.util.List<String> before;
        synchronized (server.state()) {
            before = new java.util.ArrayList<>(server.state().accounts.get("10002").paySeqCodes);
        }
        try {
            com.zennorel.lemapay.ui.setting.PaymentSequenceActivity seq = start(com.zennorel.lemapay.ui.setting.PaymentSequenceActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.setting.PaymentSequenceActivity.class).putExtra("temp_pid", "10002"));
            androidx.recyclerview.widget.RecyclerView list = seq.findViewById(R.id.listviewCurrency);
            waitFor("the currencies", 10_000, () -> list.getAdapter().getItemCount() == 3);
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            ((com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?>) list.getAdapter())
                    .onItemDragMoving(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
            seq.onBackPressed();
            // the screen stays until the save is confirmed, then closes
            org.junit.Assert.assertFalse(seq.isFinishing());
            waitFor("the saved order", 10_000, () -> {
                synchronized (server.state()) {
                    return java.util.Arrays.asList("KHR", "USD").equals(server.state().accounts.get("10002").paySeqCodes);
                }
            });
            waitFor("the screen closed", 10_000, seq::isFinishing);
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10002").paySeqCodes.clear();
                server.state().accounts.get("10002").paySeqCodes.addAll(before);
            }
        }
    }

    /** A batch of airtime top-ups waits for Alice; she confirms it with her pay password and the airtime merchant is paid. */
    @Test
    public void confirmABatchRecharge() {
        loginAlice();
        com.google.gson.JsonObject batch = new com.google.gson.JsonObject();
        synchronized (server.state()) {
            batch.addProperty("bill_id", server.state().newId());
            batch.addProperty("uid", "10001");
            batch.addProperty("amount", "15.00");
            batch.addProperty("currency_code", "USD");
            batch.addProperty("sum", "3");
            batch.addProperty("apply_text", "Bob");
            batch.addProperty("remark", "team phones");
            batch.addProperty("status", "1");
            server.state().batchRecharges.put(batch.get("bill_id").getAsString(), batch);
        }
        BigDecimal alice = usd("10001"), airtime = usd("10004");
        PayBatchRechargeConfirmActivity confirm;
        synchronized (server.state()) { // a slow server: the screen before the detail arrives shows no Pay
            confirm = start(PayBatchRechargeConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    PayBatchRechargeConfirmActivity.class).putExtra("bill_id", batch.get("bill_id").getAsString()).putExtra("tmp_pid", "10001"));
            assertFalse(com.zennorel.lemapay.StartProgram.texts(confirm).toString(), com.zennorel.lemapay.StartProgram.texts(confirm).contains("Pay"));
        }
        waitFor("the batch", 10_000, () -> "3".contentEquals(((TextView) confirm.findViewById(R.id.tv_recharge_count)).getText()));
        // each figure after its caption
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Top-up amount", "15.00", "Currency", "USD", "Top-up status", "waiting for payment",
                "Payment account", "LM10001", "Applicant", "Bob", "Batch number", batch.get("bill_id").getAsString(), "Number of top-ups", "3",
                "Remark", "team phones");
        payWith(confirm, "123456");
        waitFor("the paid batch", 10_000, () -> confirm.findViewById(R.id.btn_pay).getVisibility() == android.view.View.GONE);
        assertEquals(0, alice.subtract(new BigDecimal("15")).compareTo(usd("10001")));
        assertEquals(0, airtime.add(new BigDecimal("15")).compareTo(usd("10004")));
    }

    /** The batch screen, handed a second batch while open, then made again as Android makes a turned screen again, from the
     *  intent the screen holds: it shows, and would pay, the second batch. */
    @Test
    public void batchScreenKeepsTheLastBatchWhenRecreated() {
        loginAlice();
        String[] ids = new String[2];
        synchronized (server.state()) {
            for (int i = 0; i < 2; i++) {
                com.google.gson.JsonObject batch = new com.google.gson.JsonObject();
                batch.addProperty("bill_id", ids[i] = server.state().newId());
                batch.addProperty("uid", "10001");
                batch.addProperty("amount", "15.00");
                batch.addProperty("currency_code", "USD");
                batch.addProperty("status", "1");
                server.state().batchRecharges.put(ids[i], batch);
            }
        }
        Intent handed = new Intent(RuntimeEnvironment.getApplication(), PayBatchRechargeConfirmActivity.class).putExtra("tmp_pid", "10001");
        org.robolectric.android.controller.ActivityController<PayBatchRechargeConfirmActivity> open =
                org.robolectric.Robolectric.buildActivity(PayBatchRechargeConfirmActivity.class, new Intent(handed).putExtra("bill_id", ids[0])).setup();
        open.newIntent(new Intent(handed).putExtra("bill_id", ids[1]));
        open.pause().stop().destroy();
        PayBatchRechargeConfirmActivity turned = start(PayBatchRechargeConfirmActivity.class, open.get().getIntent());
        waitFor("the batch", 10_000, () -> ((TextView) turned.findViewById(R.id.tv_recharge_batch)).length() > 0);
        assertEquals(ids[1], ((TextView) turned.findViewById(R.id.tv_recharge_batch)).getText().toString());
    }

    /** The cafe's pre-authorisation QR; Alice, with a credit line, confirms it and 20 USD is frozen on her line. */
    @Test
    public void preAuthorisationFreezesCredit() {
        loginAlice();
        String order;
        synchronized (server.state()) {
            order = server.state().newId();
            com.google.gson.JsonObject qr = new com.google.gson.JsonObject(), frozen = new com.google.gson.JsonObject();
            qr.addProperty("action", "700001");
            qr.addProperty("uid", "10003");
            qr.addProperty("amount", "20.00");
            qr.addProperty("currency_code", "USD");
            qr.addProperty("remark", "table deposit");
            qr.addProperty("order_id", order);
            server.state().qrCodes.put("pre" + order, qr);
            frozen.addProperty("kind", "frozen");
            frozen.addProperty("shop_uid", "10003");
            frozen.addProperty("amount", "20.00");
            frozen.addProperty("currency_code", "USD");
            frozen.addProperty("status", 0);
            server.state().orders.put(order, frozen);
            server.state().accounts.get("10001").creditLimits.put("USD", new BigDecimal("100"));
        }
        try {
            ScanTransitionActivity transition = start(ScanTransitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ScanTransitionActivity.class).putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=pre" + order));
            com.zennorel.lemapay.ui.authorization.PreAuthorizationInfoActivity info = start(
                    com.zennorel.lemapay.ui.authorization.PreAuthorizationInfoActivity.class, waitForStarted(transition, 10_000));
            info.findViewById(R.id.btn_confirm).performClick();
            Intent success = waitForStarted(info, 10_000);
            assertEquals(com.zennorel.lemapay.ui.authorization.AuthoriziationSuccessActivity.class.getName(), success.getComponent().getClassName());
            synchronized (server.state()) {
                assertEquals(0, new BigDecimal("20").compareTo(server.state().accounts.get("10001").creditOwed.get("USD")));
            }
            // Her notice tells the amount pre-authorised
            com.zennorel.lemapay.ui.chat.NoticeActivity notices = start(com.zennorel.lemapay.ui.chat.NoticeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.chat.NoticeActivity.class).putExtra("msg_id", ""));
            waitFor("the notice", 10_000, () -> com.zennorel.lemapay.StartProgram.texts(notices).contains("pre-authorisation -20.00 USD"));
            // The LeBei tab shows the 20 as pre-authorised, not as unbilled spending
            com.zennorel.lemapay.ui.me.LeWalletActivity wallet = start(com.zennorel.lemapay.ui.me.LeWalletActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.LeWalletActivity.class).putExtra("current", 1));
            waitFor("the frozen amount", 10_000, () -> "20.00".contentEquals(((TextView) wallet.findViewById(R.id.tv_authorize_amount)).getText()));
            assertEquals("0.00", ((TextView) wallet.findViewById(R.id.tv_un_bill_amount)).getText().toString());
        } finally {
            synchronized (server.state()) {
                server.state().orders.remove(order);
                server.state().accounts.get("10001").creditLimits.clear();
                server.state().accounts.get("10001").creditOwed.clear();
            }
        }
    }

    /** A pre-authorisation QR scanned by an account without a credit line: the app asks to open one first, nothing is frozen. */
    @Test
    public void preAuthorisationNeedsACreditLine() {
        loginAlice();
        String order;
        synchronized (server.state()) {
            order = server.state().newId();
            com.google.gson.JsonObject qr = new com.google.gson.JsonObject();
            qr.addProperty("action", "700001");
            qr.addProperty("uid", "10003");
            qr.addProperty("amount", "20.00");
            qr.addProperty("currency_code", "USD");
            qr.addProperty("order_id", order);
            server.state().qrCodes.put("pre" + order, qr);
        }
        ScanTransitionActivity transition = start(ScanTransitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanTransitionActivity.class).putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=pre" + order));
        waitFor("the question", 10_000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        TextView title = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(transition.getString(R.string.please_open_lebei_account_first), title.getText().toString());
        assertEquals(null, org.robolectric.Shadows.shadowOf(transition).getNextStartedActivity());
    }
}
