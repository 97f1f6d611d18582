package com.zennorel.lemapay.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.pay.ScanTransitionActivity;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.transfer.adapter.TransferRecordListAdapter;
import com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import standin.server.State;

/**
 * Alice transfers to Bob's account through the account check, transfer info and confirm screens with
 * her pay password; a wrong pay password and a short balance show the app's errors.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest extends LoginFlowTestBase {

    private void loginAlice() {
        logIn("alice@example.com", "alice123");
    }

    private static BigDecimal usd(String uid) {
        synchronized (server.state()) {
            State.Account a = server.state().accounts.get(uid);
            return a.balance("USD");
        }
    }

    /** Account check -> transfer info with the amount typed -> the confirm screen. */
    private TransferConfirmActivity confirmScreen(String amount) {
        AccountCheckActivity check = start(AccountCheckActivity.class, null);
        ((TextView) check.findViewById(R.id.et_account)).setText("bob");
        check.findViewById(R.id.btn_transfer_next).performClick();
        return confirmScreen(start(TransferInfoActivity.class, waitForStarted(check, 10_000)), amount);
    }

    /** Transfer info with the amount typed -> the confirm screen. */
    private TransferConfirmActivity confirmScreen(TransferInfoActivity info, String amount) {
        waitFor("the wallets", 10_000, () -> info.getSelectedCurrency() != null);
        // no warning before the amount: the funds, the balance and a personal account are not in question
        for (int warning : new int[]{R.id.tv_insufficient_funds, R.id.tv_insufficient_balance, R.id.tv_transfer_personal_warning}) {
            assertEquals(false, info.findViewById(warning).isShown());
        }
        // her currencies, offered from the currency, say no loading or network error over their list
        info.findViewById(R.id.ll_currency_change).performClick();
        android.app.Dialog currencies = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(false, com.zennorel.lemapay.StartProgram.texts(currencies.getWindow().getDecorView()).contains(info.getString(R.string.error_network)));
        currencies.dismiss();
        TextView box = info.findViewById(R.id.et_amount);
        com.zennorel.lemapay.StartProgram.type(box, amount);
        // A lone "." typed first reads "0." and the digits follow it
        assertEquals(amount.replaceFirst("^\\.", "0."), box.getText().toString());
        info.findViewById(R.id.btn_transfer).performClick();
        return start(TransferConfirmActivity.class, waitForStarted(info, 10_000));
    }

    /** Taps pay (a finger's touch in the button's middle) and types the password into the app's password dialog (the pay screens'
     *  tests use it too). */
    public static PasswordDialog payWith(Activity pay, String password) {
        View button = pay.findViewById(R.id.btn_pay);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        }
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("password")) != null
                && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText(password);
        return dialog[0];
    }

    /** 0.25 USD, "." typed first, from Alice to Bob with her pay password; both balances change at the server. */
    @Test
    public void transferToAnAccount() {
        loginAlice();
        BigDecimal alice = usd("10001"), bob = usd("10002");
        TransferConfirmActivity pay = confirmScreen(".25");
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(pay), "Amount payable", "0.25 USD", "Transfer", "Payment account", "Alice(LM10001)", "Pay");
        payWith(pay, "123456");
        Intent success = waitForStarted(pay, 10_000);
        assertEquals(TransferSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(0, alice.subtract(new BigDecimal("0.25")).compareTo(usd("10001")));
        assertEquals(0, bob.add(new BigDecimal("0.25")).compareTo(usd("10002")));
    }

    /** A wrong pay password is refused: the dialog shows the server's message and no money moves. */
    @Test
    public void wrongPayPasswordShowsTheError() {
        loginAlice();
        BigDecimal alice = usd("10001");
        TransferConfirmActivity pay = confirmScreen("25");
        PasswordDialog dialog = payWith(pay, "000000");
        waitFor("the server's message", 10_000, () -> {
            TextView hint = dialog.getDialog().findViewById(R.id.tv_hint);
            return hint != null && "wrong pay password".equals(hint.getText().toString());
        });
        assertEquals(0, alice.compareTo(usd("10001")));
    }

    /** More than the balance: the amount field falls back to the balance and the app says why. */
    @Test
    public void amountOverTheBalanceIsRefused() {
        loginAlice();
        AccountCheckActivity check = start(AccountCheckActivity.class, null);
        ((TextView) check.findViewById(R.id.et_account)).setText("  "); // spaces are no account: the button stays off
        org.junit.Assert.assertFalse(check.findViewById(R.id.btn_transfer_next).isClickable());
        ((TextView) check.findViewById(R.id.et_account)).setText("bob");
        check.findViewById(R.id.btn_transfer_next).performClick();
        TransferInfoActivity info = start(TransferInfoActivity.class, waitForStarted(check, 10_000));
        waitFor("the wallets", 10_000, () -> info.getSelectedCurrency() != null);
        ((TextView) info.findViewById(R.id.et_amount)).setText("5000");
        assertEquals(info.getString(R.string.amount_may_not_exceed_the_available_balance), toast());
        String amount = ((TextView) info.findViewById(R.id.et_amount)).getText().toString();
        assertEquals(0, usd("10001").compareTo(new BigDecimal(amount.replace(",", ""))));
    }

    /** Alice's receive code, asking 7.50 USD, is the QR of a code the server holds for her; scanned, it opens the transfer
     *  to her of that amount. */
    @Test
    public void receiveCodeLeadsToATransfer() {
        loginAlice();
        ReceiverCodeActivity receive = start(ReceiverCodeActivity.class, null);
        waitFor("her code", 10_000, () -> !receive.findViewById(R.id.fly_merchant).isShown());
        org.junit.Assert.assertFalse(receive.findViewById(R.id.flt_merchant_service).isShown()); // no merchant tools for her
        // She asks for 7.50 USD on it; the letter she types is not taken
        String scannedUrl = receiveCode(receive, "7a.50");
        assertEquals("7.50", code(scannedUrl).get("amount").getAsString());
        assertEquals("7.50 USD", ((TextView) receive.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("10001", code(scannedUrl).get("uid").getAsString());
        // the amount is fixed by the code: shown, not asked for
        TransferInfoActivity pay = scan(scannedUrl);
        TextView fixed = pay.findViewById(R.id.tv_amount);
        assertEquals(true, fixed.isShown() && !pay.findViewById(R.id.et_amount).isShown());
        assertEquals("7.50 USD", fixed.getText().toString());
        // her balance covers it: the pay group is shown, no warning
        waitFor("the pay group", 10_000, () -> pay.findViewById(R.id.tv_pay_group).isShown());
        assertEquals(false, pay.findViewById(R.id.tv_insufficient_balance).isShown());
    }

    /** Bob's code set to a lone "." reads 0.00 USD and asks no amount, as "0" does: Alice's scan of it opens the transfer to him
     *  with the amount to type, and she pays what she types. */
    @Test
    public void receiveCodeOfALoneDotAsksTheAmount() {
        logIn("bob", "bob123");
        ReceiverCodeActivity receive = start(ReceiverCodeActivity.class, null);
        String scannedUrl = receiveCode(receive, ".");
        assertEquals("0.00 USD", ((TextView) receive.findViewById(R.id.tv_amount)).getText().toString());
        loginAlice();
        BigDecimal alice = usd("10001"), bob = usd("10002");
        TransferInfoActivity info = scan(scannedUrl);
        assertEquals(true, info.findViewById(R.id.et_amount).isShown() && !info.findViewById(R.id.tv_amount).isShown());
        TransferConfirmActivity pay = confirmScreen(info, "2");
        payWith(pay, "123456");
        assertEquals(TransferSuccessActivity.class.getName(), waitForStarted(pay, 10_000).getComponent().getClassName());
        assertEquals(0, alice.subtract(new BigDecimal("2")).compareTo(usd("10001")));
        assertEquals(0, bob.add(new BigDecimal("2")).compareTo(usd("10002")));
    }

    /** The receive code's Set amount, typed and confirmed: its QR (in USD) read as a scanner reads it (the layout's
     *  placeholder, shown until the code arrives, reads as nothing). */
    private static String receiveCode(ReceiverCodeActivity receive, String typed) {
        receive.findViewById(R.id.tv_set_amount).performClick();
        Intent ask = waitForStarted(receive, 5_000);
        TransferAmountActivity amount = start(TransferAmountActivity.class, ask);
        waitFor("the wallets", 10_000, () -> amount.getSelectedCurrency() != null);
        com.zennorel.lemapay.StartProgram.type(amount.findViewById(R.id.et_amount), typed);
        amount.findViewById(R.id.btn_confirm).performClick();
        shadowOf(receive).receiveResult(ask, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());
        ImageView qr = receive.findViewById(R.id.iv_qrcode);
        String[] read = new String[1];
        waitFor("the receive QR in USD", 10_000, () -> qr.getDrawable() instanceof BitmapDrawable && (read[0] =
                com.zennorel.lemapay.StartProgram.qrText(((BitmapDrawable) qr.getDrawable()).getBitmap())) != null && read[0].contains("code=")
                && "USD".equals(code(read[0]).get("currency_code").getAsString()));
        return read[0];
    }

    /** The scan screen, given what the QR holds, routes it by the app's own link matching to the transfer. */
    private static TransferInfoActivity scan(String scannedUrl) {
        com.zennorel.lemapay.ui.home.ScanCodeActivity scan = start(com.zennorel.lemapay.ui.home.ScanCodeActivity.class, null);
        scan.handleSuccess(scannedUrl);
        ScanTransitionActivity transition = start(ScanTransitionActivity.class, waitForStarted(scan, 5_000));
        Intent info = waitForStarted(transition, 10_000);
        assertEquals(TransferInfoActivity.class.getName(), info.getComponent().getClassName());
        return start(TransferInfoActivity.class, info);
    }

    private static com.google.gson.JsonObject code(String url) {
        synchronized (server.state()) {
            return server.state().qrCodes.get(Uri.parse(url).getQueryParameter("code"));
        }
    }

    /** The transfer just made is listed on the record screen. */
    @Test
    public void transferRecordsListTheTransfer() {
        loginAlice();
        String billId = transferFive();
        TransferRecordActivity records = start(TransferRecordActivity.class, null);
        waitFor("this transfer's row", 10_000, () -> holds(records.findViewById(R.id.recycler_view), billId));
        // the month's header and the record's row show what is bound to them, no word of the other kind's views
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.recycler_view);
        waitFor("the header and the row laid out", 5_000, () -> list.getChildCount() > 1);
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(list);
        for (String word : new String[]{"Mouth", "Amount out", "Amount in", "Date", "Remark", "Amount"}) {
            assertEquals(shown.toString(), false, shown.contains(word));
        }
        // the month's header names its figures: the month's income, then what went out
        for (int i = 0; i < list.getChildCount(); i++) {
            View head = list.getChildAt(i);
            if (head.findViewById(R.id.tv_mouth) != null) {
                com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordListModel.CountMonthsBean month = (com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordListModel.CountMonthsBean)
                        ((TransferRecordListAdapter) list.getAdapter()).getData().get(list.getChildAdapterPosition(head)).getData();
                assertEquals(java.util.Arrays.asList(month.getMonth(), "Income", month.getIncome(), "Spent", month.getOut()),
                        com.zennorel.lemapay.StartProgram.texts(head));
            }
        }
    }

    /** Alice transfers 5 to Bob; the bill of it. */
    private String transferFive() {
        TransferConfirmActivity pay = confirmScreen("5");
        payWith(pay, "123456");
        waitForStarted(pay, 10_000);
        synchronized (server.state()) {
            return server.state().accounts.get("10001").bills.get(0).billId;
        }
    }

    /** Whether the record list holds the row of the bill. */
    private static boolean holds(androidx.recyclerview.widget.RecyclerView list, String billId) {
        return list != null && list.getAdapter() instanceof TransferRecordListAdapter && ((TransferRecordListAdapter) list.getAdapter()).getData()
                .stream().anyMatch(row -> row.getData() instanceof TransferRecordItemModel && billId.equals(((TransferRecordItemModel) row.getData()).getBill_id()));
    }

    /** A transfer made while the record screen is open, then the list pulled: its row comes into the list on the main thread, where
     *  the list reads its rows, not from the network thread behind the list's back. */
    @Test
    public void pulledRecordsComeOnTheMainThread() throws Exception {
        loginAlice();
        TransferRecordActivity records = start(TransferRecordActivity.class, null);
        waitFor("the first page", 10_000, () -> records.findViewById(R.id.recycler_view) != null
                && ((com.scwang.smartrefresh.layout.SmartRefreshLayout) records.findViewById(R.id.refresh_layout)).getState() == RefreshState.None);
        String billId = transferFive();
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = records.findViewById(R.id.refresh_layout);
        synchronized (server.state()) { // the page is asked for, the server not yet answering
            pull.autoRefresh();
            waitFor("the pull", 10_000, () -> pull.getState() == RefreshState.Refreshing);
        }
        long end = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < end && !holds(records.findViewById(R.id.recycler_view), billId)) {
            Thread.sleep(20);
        }
        assertEquals(false, holds(records.findViewById(R.id.recycler_view), billId));
        waitFor("the new row", 10_000, () -> holds(records.findViewById(R.id.recycler_view), billId));
    }
}
