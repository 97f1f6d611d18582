package com.zennorel.lemapay.ui.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.me.LeWalletActivity;
import com.zennorel.lemapay.ui.me.RechargeReviewListActivity;
import com.zennorel.lemapay.ui.home.LoggedInTestBase;
import com.zennorel.lemapay.ui.home.ScanCodeActivity;
import com.zennorel.lemapay.ui.storedvaluecard.fragment.StoredRechargeCompeteFragment;
import com.zennorel.lemapay.ui.wealth.fragment.RechargeCompeteFragment;
import com.zennorel.lemapay.ui.wealth.fragment.RepayConfirmFragment;
import com.zennorel.lemapay.ui.wealth.fragment.RepaymentCompleteFragment;
import com.zennorel.lemapay.ui.wealth.fragment.WithdrawCompeteFragment;
import com.zennorel.lemapay.ui.wealth.recharge.MemberRechargeActivity;
import com.zennorel.lemapay.ui.wealth.fragment.WithdrawConfirmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.server.State;

/**
 * The seeded user's balance on the wallet screen and credit line, a recharge that waits for the
 * service desk (one with a scanned stored-value card is booked at once), the recharge records and the desk's review, an
 * agent's recharge of a member, a withdrawal,
 * a credit bill repaid, and the rules an amount must pass (given, within the balance).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends LoggedInTestBase {

    private static void loginAlice() {
        login("alice@example.com", "alice123");
    }

    private static State.Account alice() {
        return account("10001");
    }

    /** Alice's US dollars as the server holds them, with two decimals. */
    private static String usd() {
        return alice().balance("USD").setScale(2).toPlainString();
    }

    /** The wallet screen with the pages of the user's currencies. */
    private static WalletActivity wallet() {
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor("the currency pages", 10_000, () -> wallet.findViewById(R.id.tv_current_amount) != null);
        return wallet;
    }

    /** Each caption, then its figure, stands in the view: the figure right after its caption. */
    private static void captioned(android.view.View view, String... captionsAndFigures) {
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(view);
        for (int i = 0; i < captionsAndFigures.length; i += 2) {
            int at = shown.indexOf(captionsAndFigures[i]);
            assertEquals(shown.toString(), captionsAndFigures[i + 1], at < 0 || at + 1 == shown.size() ? null : shown.get(at + 1));
        }
    }

    /** Taps a button of the first currency's page (recharge, withdraw) and starts the screen it opens. */
    private static <T extends Activity> T openFromWallet(int button, Class<T> cls) {
        WalletActivity wallet = wallet();
        wallet.findViewById(button).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The wallet screen shows the usable balance the server holds, once the user lets amounts show. */
    @Test
    public void walletShowsTheBalance() {
        loginAlice();
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.flt_show_money).performClick();
        waitFor("the balance", 10_000, () -> shows(wallet, usd()));
    }

    /** A bill booked while the wallet is open shows in its bills once the user pulls the list to refresh. */
    @Test
    public void walletBillsReloadOnPull() {
        loginAlice();
        synchronized (server.state()) {
            server.state().book(alice(), 2, "recharge", "USD", new BigDecimal("63.71"), true, "", "1");
        }
        WalletActivity wallet = wallet();
        RecyclerView rows = wallet.findViewById(R.id.rv_list);
        waitFor("the wallet's bills", 10_000, () -> shows(laidOut(rows), "63.71"));
        synchronized (server.state()) {
            server.state().book(alice(), 2, "recharge", "USD", new BigDecimal("85.93"), true, "", "1");
        }
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) wallet.findViewById(R.id.srl_fragment_smart_refresh_refresh_layout)).autoRefresh();
        waitFor("the new bill after the pull", 10_000, () -> shows(laidOut(rows), "85.93"));
    }

    /** The credit line the user holds shows on the wallet's LeBei tab: its limit, what is left and what is owed; its
     *  bills below, the user's own under "Mine" and those of her sub-account (Lema Travel) under "Others". */
    @Test
    public void creditLineShows() {
        loginAlice();
        State.Bill mine, others;
        synchronized (server.state()) {
            alice().creditLimits.put("USD", new BigDecimal("500"));
            alice().creditOwed.put("USD", new BigDecimal("120"));
            mine = server.state().book(alice(), 7, "credit cash-out", "USD", BigDecimal.ZERO, false, "", "");
            others = server.state().book(account("10005"), 7, "credit cash-out", "USD", BigDecimal.ZERO, false, "", "");
            mine.amount = new BigDecimal("12.34");
            others.amount = new BigDecimal("56.78");
            mine.credit = others.credit = true;
        }
        try {
            RuntimeEnvironment.setQualifiers("w411dp-h891dp"); // a phone's screen
            LeWalletActivity wallet = start(LeWalletActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LeWalletActivity.class).putExtra("current", 1));
            waitForText(wallet, "380.00");
            assertTrue(shows(wallet, "500.00") && shows(wallet, "120.00"));
            captioned(wallet.findViewById(R.id.lebei_open_view), "Amount frozen", "0.00", "Unbilled", "120.00", "Billed", "0.00", "Sub-accounts", "0.00");
            // the bill tabs (all, mine, others): each lists its bills, and each is seen as the person scrolls the list
            androidx.viewpager.widget.ViewPager tabs = billLog(wallet).requireView().findViewById(R.id.viewPager);
            java.util.List<java.util.List<String>> rows = java.util.Arrays.asList(java.util.Arrays.asList("-12.34", "-56.78"),
                    java.util.Collections.singletonList("-12.34"), java.util.Collections.singletonList("-56.78"));
            for (int tab = 0; tab < 3; tab++) {
                tabs.setCurrentItem(tab);
                RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(tab).requireView().findViewById(R.id.recyclerview);
                java.util.List<String> listed = rows.get(tab);
                java.util.Set<String> seen = new java.util.HashSet<>();
                int[] next = {0};
                waitFor("the bills " + listed + " on tab " + tab, 10_000, () -> {
                    java.util.List<String> data = new java.util.ArrayList<>();
                    for (Object m : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                        data.add(((com.zennorel.lemapay.ui.home.model.BillLogModel) m).getAmount());
                    }
                    for (int i = 0; i < list.getChildCount(); i++) {
                        for (String amount : listed) {
                            if (shows(list.getChildAt(i), amount)) {
                                seen.add(amount);
                            }
                        }
                    }
                    if (list.getAdapter().getItemCount() > 0) {
                        list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
                    }
                    return data.contains("-12.34") == listed.contains("-12.34") && data.contains("-56.78") == listed.contains("-56.78")
                            && seen.containsAll(listed);
                });
            }
        } finally {
            synchronized (server.state()) {
                alice().creditLimits.clear();
                alice().creditOwed.clear();
                alice().bills.remove(mine);
                account("10005").bills.remove(others);
            }
        }
    }

    /** The LeBei tab's bill log (its tabs all, mine, others), once it is there. */
    private static com.zennorel.lemapay.ui.home.fragment.LeBeiBillLogFragment billLog(LeWalletActivity wallet) {
        java.util.List<androidx.fragment.app.Fragment> found = new java.util.ArrayList<>();
        waitFor("the bill log", 10_000, () -> {
            java.util.Deque<androidx.fragment.app.Fragment> todo = new java.util.ArrayDeque<>(wallet.getSupportFragmentManager().getFragments());
            while (!todo.isEmpty() && found.isEmpty()) {
                androidx.fragment.app.Fragment f = todo.pop();
                if (f instanceof com.zennorel.lemapay.ui.home.fragment.LeBeiBillLogFragment && f.getView() != null) {
                    found.add(f);
                } else if (f.isAdded()) {
                    todo.addAll(f.getChildFragmentManager().getFragments());
                }
            }
            return !found.isEmpty();
        });
        return (com.zennorel.lemapay.ui.home.fragment.LeBeiBillLogFragment) found.get(0);
    }

    /** The LeBei tab's review list holds the credit applications in the currency chosen above it: Lema Travel's in US
     *  dollars, not its one in euros. */
    @Test
    public void creditReviewsOfTheChosenCurrency() {
        loginAlice();
        com.google.gson.JsonObject usd = new com.google.gson.JsonObject(), eur = new com.google.gson.JsonObject();
        synchronized (server.state()) {
            for (com.google.gson.JsonObject a : new com.google.gson.JsonObject[]{usd, eur}) {
                a.addProperty("bill_id", server.state().newId());
                a.addProperty("uid", "10005");
                a.addProperty("currency_code", a == usd ? "USD" : "EUR");
                a.addProperty("apply_amount", "300.00");
                a.addProperty("status", 0);
                server.state().creditApplications.add(a);
            }
        }
        try {
            LeWalletActivity wallet = start(LeWalletActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LeWalletActivity.class).putExtra("current", 1));
            java.util.List<String> listed = new java.util.ArrayList<>();
            waitFor("the US dollar application alone", 10_000, () -> {
                listed.clear();
                java.util.Deque<androidx.fragment.app.Fragment> todo = new java.util.ArrayDeque<>(wallet.getSupportFragmentManager().getFragments());
                while (!todo.isEmpty()) {
                    androidx.fragment.app.Fragment f = todo.pop();
                    if (f instanceof com.zennorel.lemapay.ui.me.fragment.LeBeiReviewListFragment && f.getView() != null) {
                        ((androidx.viewpager.widget.ViewPager) f.requireParentFragment().requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
                        RecyclerView rows = f.requireView().findViewById(R.id.recyclerview);
                        for (Object m : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                            listed.add(((com.zennorel.lemapay.ui.home.model.ApplyModel) m).getBill_id());
                        }
                    } else if (f.isAdded()) {
                        todo.addAll(f.getChildFragmentManager().getFragments());
                    }
                }
                return listed.equals(java.util.Collections.singletonList(usd.get("bill_id").getAsString()));
            });
        } finally {
            synchronized (server.state()) {
                server.state().creditApplications.remove(usd);
                server.state().creditApplications.remove(eur);
            }
        }
    }

    /** Alice owes 120 USD on a 500 USD credit line while body runs. */
    private static void withCreditOwed(Runnable body) {
        synchronized (server.state()) {
            alice().creditLimits.put("USD", new BigDecimal("500"));
            alice().creditOwed.put("USD", new BigDecimal("120"));
        }
        try {
            body.run();
        } finally {
            synchronized (server.state()) {
                alice().creditLimits.clear();
                alice().creditOwed.clear();
            }
        }
    }

    /** The repayment screen as the LeBei tab's repay button opens it, with what is owed filled in. */
    private static RepayMainActivity openRepayment() {
        LeWalletActivity wallet = start(LeWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeWalletActivity.class).putExtra("current", 1));
        waitForText(wallet, "380.00");
        wallet.findViewById(R.id.tv_back_money).performClick();
        RepayMainActivity repay = start(RepayMainActivity.class, waitForStarted(wallet, 10_000));
        waitFor("the amount owed", 10_000, () -> ((TextView) repay.findViewById(R.id.edit_text)).getText().toString().equals("120.00"));
        return repay;
    }

    /** The credit line's bill, titled with its status, repaid from the wallet with the pay password, leaves nothing owed. */
    @Test
    public void creditBillIsRepaid() {
        loginAlice();
        BigDecimal before = alice().balance("USD");
        withCreditOwed(() -> {
            RepayMainActivity repay = openRepayment();
            com.zennorel.lemapay.StartProgram.type(repay.findViewById(R.id.edit_text), "a"); // a letter is not taken: the 120.00 owed goes on
            com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(repay), "Repayment (to repay)");
            repay.findViewById(R.id.btn_pay).performClick();
            RepayConfirmActivity confirm = start(RepayConfirmActivity.class, waitForStarted(repay, 10_000));
            java.util.List<String> seen = com.zennorel.lemapay.StartProgram.texts(confirm); // the paying account shows when Alice has more than one
            seen.removeAll(com.zennorel.lemapay.StartProgram.texts(confirm.findViewById(R.id.rlt_pay_account)));
            com.zennorel.lemapay.StartProgram.inOrder(seen, "Currency", "US Dollar bill", "Amount payable", "120.00 USD", "Pay");
            confirm.findViewById(R.id.btn_pay).performClick();
            PasswordDialog[] dialog = new PasswordDialog[1];
            waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog) fragment(confirm, RepayConfirmFragment.class)
                    .getChildFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
            ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
            waitFor("the repayment", 10_000, () -> fragment(confirm, RepaymentCompleteFragment.class) != null);
            // the result leads to the repayment's bill, and says nothing was converted
            TextView hint = fragment(confirm, RepaymentCompleteFragment.class).requireView().findViewById(R.id.tv_convert_hint);
            com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Amount paid", "120.00 USD");
            assertEquals("The repayment is recorded in its bill. View bill", hint.isShown() ? hint.getText().toString() : "");
            // nothing is left owed, so no further repayment is offered
            assertFalse(fragment(confirm, RepaymentCompleteFragment.class).requireView().findViewById(R.id.btn_continue).isShown());
            assertEquals(0, BigDecimal.ZERO.compareTo(alice().creditOwed.get("USD")));
            assertEquals(0, before.subtract(new BigDecimal("120")).compareTo(alice().balance("USD")));
        });
    }

    /** The list of the month's bills under a statement (BillCurrencyListFragment), once it is made. */
    private static RecyclerView billsOfMonth(androidx.fragment.app.Fragment f) {
        if (f instanceof com.zennorel.lemapay.ui.me.fragment.BillCurrencyListFragment && f.getView() != null) {
            return f.requireView().findViewById(R.id.recyclerview);
        }
        for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
            RecyclerView list = billsOfMonth(child);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The month's credit statement lists what the credit line owes, and below it the month's bills on the line alone;
     *  its row opens the month's bill of the currency. */
    @Test
    public void creditStatementShowsWhatIsOwed() {
        loginAlice();
        withCreditOwed(() -> {
            String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
            State.Bill spent;
            long credits;
            synchronized (server.state()) {
                spent = server.state().book(alice(), 7, "credit cash-out", "USD", BigDecimal.ZERO, false, "", "");
                spent.amount = new BigDecimal("120.00");
                spent.credit = true;
                credits = alice().bills.stream().filter(b -> b.credit && !b.deleted && "USD".equals(b.currency)).count();
            }
            MyHistoryMonthBillActivity statement = start(MyHistoryMonthBillActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyHistoryMonthBillActivity.class).putExtra("bill_my_month", month));
            waitForText(statement, "120.00");
            try {
                waitFor("the month's bills on the line", 10_000, () -> {
                    RecyclerView list = billsOfMonth(fragment(statement, com.zennorel.lemapay.ui.me.fragment.MyBillOutFragment.class));
                    return list != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == credits && shows(laidOut(list), "-120.00");
                });
            } finally {
                synchronized (server.state()) {
                    alice().bills.remove(spent);
                }
            }
            android.view.View card = fragment(statement, com.zennorel.lemapay.ui.me.fragment.MyBillOutFragment.class).getChildFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof com.zennorel.lemapay.ui.wealth.fragment.CommonCardMonthFragment)
                    .findFirst().get().requireView();
            RecyclerView rows = card.findViewById(R.id.recycler_view);
            // the day comes after its caption
            captioned(card, ((TextView) card.findViewById(R.id.tv_bill_tips)).getText().toString(), ((TextView) card.findViewById(R.id.tv_day)).getText().toString());
            rows.getChildAt(0).performClick();
            Intent bill = waitForStarted(statement, 5_000);
            assertEquals(com.zennorel.lemapay.ui.me.BillMonthActivity.class.getName(), bill.getComponent().getClassName());
            assertEquals("0.00", bill.getStringExtra("repay_amount"));
            com.zennorel.lemapay.ui.me.BillMonthActivity monthBill = start(com.zennorel.lemapay.ui.me.BillMonthActivity.class, bill);
            assertEquals("Bill for month " + month.substring(5), String.valueOf(monthBill.getTitle()));
            captioned(monthBill.getWindow().getDecorView(), "Repaid", "0.00 USD");
        });
    }

    /** The statement history lists the month the credit line was spent in, to repay while it is owed: in the
     *  settlement currency, and by currency on the original tab. */
    @Test
    public void statementHistoryListsTheMonthSpent() {
        loginAlice();
        State.Bill spent;
        synchronized (server.state()) {
            alice().creditLimits.put("KHR", new BigDecimal("400000"));
            alice().creditOwed.put("KHR", new BigDecimal("40000"));
            spent = server.state().book(alice(), 7, "credit cash-out", "KHR", BigDecimal.ZERO, false, "", "");
            spent.amount = new BigDecimal("40000");
            spent.credit = true;
        }
        try {
            com.zennorel.lemapay.ui.me.MyBillMainActivity bills = start(com.zennorel.lemapay.ui.me.MyBillMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.MyBillMainActivity.class).putExtra("my_bill_position", 2));
            // this month's spending on the line, in US dollars (earlier tests' credit bills among it)
            BigDecimal month = BigDecimal.ZERO;
            synchronized (server.state()) {
                for (State.Bill b : alice().bills) {
                    month = b.credit && !b.deleted ? month.add(b.amount.multiply(server.state().rate(b.currency))) : month;
                }
            }
            waitForText(bills, new java.text.SimpleDateFormat("MM/yyyy").format(new java.util.Date()));
            assertTrue(shows(bills, "to repay") && shows(bills, month.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
            assertTrue(shows(bills, bills.getString(R.string.main_bill_original_type))); // the tab says what it switches to
            bills.findViewById(R.id.rbtn_original_type).performClick();
            // the original tab's history, pulled to refresh (its first load ran before it knew its type)
            for (androidx.fragment.app.Fragment page : bills.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment tab : page.getChildFragmentManager().getFragments()) {
                    for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                        if (f instanceof com.zennorel.lemapay.ui.me.fragment.MyHistoryBillFragment && f.requireArguments().getInt("bill_currency_type") == 1) {
                            ((com.zennorel.lemapay.ui.me.fragment.MyHistoryBillFragment) f).autoRefresh(0);
                            waitFor("the original currency", 10_000, () -> shows(f.requireView(), "40000.00") && shows(f.requireView(), "KHR"));
                        }
                    }
                }
            }
        } finally {
            synchronized (server.state()) {
                spent.deleted = true;
                alice().creditLimits.clear();
                alice().creditOwed.clear();
            }
        }
    }

    /** A bill notice of last month opens that month's bill (the first page of the statements). */
    @Test
    public void billNoticeOpensItsMonth() {
        loginAlice();
        com.google.gson.JsonObject notice;
        synchronized (server.state()) {
            notice = server.state().notify(alice(), "Interest", "Your interest of last month was cleared");
            notice.addProperty("type", 41);
            notice.getAsJsonObject("push_data").addProperty("bill_id",
                    java.time.YearMonth.now().minusMonths(1).toString());
        }
        try {
            com.zennorel.lemapay.ui.me.MyBillMainActivity bills = openNotice("Your interest of last month was cleared",
                    com.zennorel.lemapay.ui.me.MyBillMainActivity.class);
            assertEquals(0, bills.getIntent().getIntExtra("my_bill_position", -1));
            waitForText(bills, "Unbilled for month " + new java.text.SimpleDateFormat("MM").format(new java.util.Date()));
        } finally {
            synchronized (server.state()) {
                alice().notices.remove(notice);
            }
        }
    }

    /** Repaying more than is owed, with the balance to cover it, puts the amount back to what is owed. */
    @Test
    public void repayingMoreThanOwedFallsBackToTheDebt() {
        loginAlice();
        withCreditOwed(() -> {
            RepayMainActivity repay = openRepayment();
            TextView amount = repay.findViewById(R.id.edit_text);
            amount.setText("");
            com.zennorel.lemapay.StartProgram.type(amount, "."); // a lone point is no amount to repay
            repay.findViewById(R.id.btn_pay).performClick();
            assertEquals(repay.getString(R.string.please_out_combination_money), toast());
            amount.setText("200");
            assertEquals("120.00", amount.getText().toString());
        });
    }

    /** The phone is turned while the repayment's currency chooser is open: the screen comes back with the chooser. */
    @Test
    public void repaymentCurrencyChooserOutlivesATurn() {
        loginAlice();
        withCreditOwed(() -> {
            LeWalletActivity wallet = start(LeWalletActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LeWalletActivity.class).putExtra("current", 1));
            waitForText(wallet, "380.00");
            wallet.findViewById(R.id.tv_back_money).performClick();
            org.robolectric.android.controller.ActivityController<RepayMainActivity> turning =
                    org.robolectric.Robolectric.buildActivity(RepayMainActivity.class, waitForStarted(wallet, 10_000)).setup();
            RepayMainActivity repay = turning.get();
            repay.findViewById(R.id.otv_currency_type).performClick();
            waitFor("the currency chooser", 5_000, () -> fragment(repay, com.zennorel.lemapay.ui.wealth.fragment.BillCurrencyTypeChooseDialogFragment.class) != null);
            RepayMainActivity turned = turning.recreate().get();
            waitFor("the chooser again", 5_000, () -> fragment(turned, com.zennorel.lemapay.ui.wealth.fragment.BillCurrencyTypeChooseDialogFragment.class) != null
                    && fragment(turned, com.zennorel.lemapay.ui.wealth.fragment.BillCurrencyTypeChooseDialogFragment.class).getDialog().isShowing());
            turning.pause().stop().destroy();
        });
    }

    /** A cash recharge from the wallet's recharge button, confirmed, is booked on the server waiting for the desk's review,
     *  as the screen says: nothing is credited yet. */
    @Test
    public void rechargeIsBooked() {
        loginAlice();
        int bills = alice().bills.size();
        BigDecimal before = alice().balance("USD");
        RechargeActivity recharge = openFromWallet(R.id.tv_recharge, RechargeActivity.class);
        waitFor("the cash channel", 10_000, () -> shows(recharge, recharge.getString(R.string.cash)));
        assertTrue(shows(recharge, "Questions about a top-up? Please call customer service"));
        assertFalse(recharge.findViewById(R.id.xet_card_no).isShown()); // the stored-value card's form is not the cash one
        com.zennorel.lemapay.StartProgram.type(recharge.findViewById(R.id.edit_text), "75a.25"); // a letter is not taken: 75.25 is booked
        recharge.findViewById(R.id.btn).performClick();
        if (shadowOf(recharge).peekNextStartedActivity() == null) {
            // outside 10:00-18:00 the screen asks first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, waitForStarted(recharge, 5_000));
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Top-up amount", "75.25 USD", "Account name", "Alice(LM10001)", "Payment method", "Cash", "Next");
        confirm.findViewById(R.id.btn_next).performClick();
        waitFor("the recharge result", 10_000, () -> fragment(confirm, RechargeCompeteFragment.class) != null);
        // its steps are told by their titles; their ticks say no word of their own
        RecyclerView steps = laidOut(fragment(confirm, RechargeCompeteFragment.class).requireView().findViewById(R.id.recycler_view));
        assertTrue(shows(steps, confirm.getString(R.string.accounting_person_tip)));
        assertFalse(shows(steps, "Checkbox"));
        assertEquals(bills + 1, alice().bills.size());
        assertEquals(0, new BigDecimal("75.25").compareTo(alice().bills.get(0).amount));
        assertEquals(0, alice().bills.get(0).status);
        assertEquals(0, before.compareTo(alice().balance("USD")));
    }

    /** The recharge screen asks for an amount before it goes on. */
    @Test
    public void rechargeWithoutAmountAsksForOne() {
        loginAlice();
        RechargeActivity recharge = openFromWallet(R.id.tv_recharge, RechargeActivity.class);
        recharge.findViewById(R.id.btn).performClick();
        assertEquals(recharge.getString(R.string.please_input_money), toast());
        com.zennorel.lemapay.StartProgram.type(recharge.findViewById(R.id.edit_text), "."); // a lone point is no amount
        recharge.findViewById(R.id.btn).performClick();
        assertEquals(recharge.getString(R.string.recharge_mone_lt_hint), toast());
    }

    /** Withdrawing more than the balance is refused on the screen and the amount falls back to the balance. */
    @Test
    public void withdrawMoreThanTheBalanceIsRefused() {
        loginAlice();
        WithdrawActivity withdraw = openFromWallet(R.id.tv_withdraw, WithdrawActivity.class);
        waitFor("the withdrawable amount", 10_000, () -> shows(withdraw, usd() + " USD"));
        TextView amount = withdraw.findViewById(R.id.edit_text);
        amount.setText("5000");
        waitFor("the balance dialog", 5_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(usd(), amount.getText().toString().replace(",", ""));
    }

    /** The amount screen of a recharge for bob, as an agent with a quota of 100 USD reaches it; body runs there. */
    private static void withMemberRecharge(java.util.function.Consumer<RechargeMemberNextActivity> body) {
        synchronized (server.state()) {
            alice().rechargeQuota.put("USD", new BigDecimal("100"));
        }
        try {
            // the Me tab offers a recharge agent the member recharge (card_stat is_financial), with its quota
            com.zennorel.lemapay.ui.home.MainActivity main = start(com.zennorel.lemapay.ui.home.MainActivity.class, null);
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3, false);
            android.view.View entry = fragment(main, com.zennorel.lemapay.ui.home.fragment.MeFragment.class).requireView().findViewById(R.id.mp_member_recharge);
            waitFor("the member recharge entry", 10_000, () -> entry.isShown() && shows(entry, "100.00 USD"));
            com.zennorel.lemapay.StartProgram.tap(entry);
            MemberRechargeActivity recharge = start(MemberRechargeActivity.class, waitForStarted(main, 10_000));
            ((TextView) recharge.findViewById(R.id.et_account)).setText("bob@example.com");
            recharge.findViewById(R.id.btn_transfer_next).performClick();
            RechargeMemberNextActivity next = start(RechargeMemberNextActivity.class, waitForStarted(recharge, 10_000));
            waitFor("the currencies", 10_000, () -> ((TextView) next.findViewById(R.id.oiv_currency_type)).getText().length() > 0);
            body.accept(next);
        } finally {
            synchronized (server.state()) {
                alice().rechargeQuota.clear();
            }
        }
    }

    /** A recharge agent recharges a member: the amount is the member's and comes off the agent's quota. */
    @Test
    public void agentRechargesAMember() {
        loginAlice();
        BigDecimal bob = account("10002").balance("USD");
        withMemberRecharge(next -> {
            assertFalse(next.findViewById(R.id.sb_custom).isShown()); // an own rate only with another currency
            assertEquals(java.util.Arrays.asList("Add a picture"), com.zennorel.lemapay.StartProgram.texts(next.findViewById(R.id.fl_plus)));
            ((TextView) next.findViewById(R.id.edit_input)).setText("30");
            next.findViewById(R.id.btn).performClick();
            RechargeMemberConfirmActivity confirm = start(RechargeMemberConfirmActivity.class, waitForStarted(next, 10_000));
            com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Top-up amount", "30.00 USD", "Pay");
            payWithPassword(confirm);
            waitFor("the member's recharge", 10_000, () -> account("10002").balance("USD").compareTo(bob) > 0);
            assertEquals(0, bob.add(new BigDecimal("30")).compareTo(account("10002").balance("USD")));
            assertEquals(0, new BigDecimal("70").compareTo(alice().rechargeQuota.get("USD")));
            // the receipt picture picked for a recharge is shown where it was picked
            next.accpetLocalPics(java.util.Collections.singletonList(android.net.Uri.parse("file:///receipt.png")), false);
            assertTrue(next.findViewById(R.id.iv_plus).isShown());
            // another currency, picked by a finger, shows the system's rate: a dollar is about 4000 riel
            com.zennorel.lemapay.StartProgram.tap(next.findViewById(R.id.sb_other));
            TextView rate = next.findViewById(R.id.oi_system_exchange_rate).findViewById(R.id.tv_sub_info);
            waitFor("the system's rate", 10_000, () -> {
                java.util.regex.Matcher shown = java.util.regex.Pattern.compile("1 USD≈([0-9.]+)KHR").matcher(rate.getText());
                return rate.isShown() && shown.matches() && Math.abs(Double.parseDouble(shown.group(1)) - 4000) < 0.01;
            });
            // Among the agent's recharge records, Bob's recharge opens with a finger: paid in cash, reviewed by the agent
            RechargeReviewListActivity records = start(RechargeReviewListActivity.class, null);
            android.view.View[] row = new android.view.View[1];
            waitFor("Bob's recharge in the records", 10_000, () -> {
                com.zennorel.lemapay.ui.me.fragment.RechargeReviewFragment all = fragment(records, com.zennorel.lemapay.ui.me.fragment.RechargeReviewFragment.class);
                RecyclerView list = all == null || all.getView() == null ? null : laidOut(all.requireView().findViewById(R.id.recyclerview));
                for (int i = list == null ? -1 : list.getChildCount() - 1; i >= 0; i--) {
                    row[0] = shows(list.getChildAt(i), "Bob") && shows(list.getChildAt(i), "30.00") ? list.getChildAt(i) : row[0];
                }
                return row[0] != null;
            });
            com.zennorel.lemapay.StartProgram.tap(row[0].findViewById(R.id.cl_review_layout));
            RechargeDetailActivity detail = start(RechargeDetailActivity.class, waitForStarted(records, 5_000));
            waitFor("the recharge paid in cash, reviewed by Alice", 10_000, () -> shows(laidOut(detail.findViewById(R.id.recycler_view)), detail.getString(R.string.cash))
                    && "Alice".contentEquals(((TextView) detail.findViewById(R.id.recycler_view).findViewById(R.id.tv_people_name)).getText()));
        });
    }

    /** The other currency's boxes show only with its switch on, the rate box as "1 USD ≈ [rate] KHR"; the recharge over
     *  the 5 USD quota is let on to the confirm, paid from the KHR quota at the system's rate, the USD quota untouched, and
     *  Bob gets the 10 USD. */
    @Test
    public void agentRechargesFromAnotherCurrencysQuota() {
        loginAlice();
        BigDecimal bob = account("10002").balance("USD");
        withMemberRecharge(next -> {
            synchronized (server.state()) {
                alice().rechargeQuota.put("KHR", new BigDecimal("400000"));
                alice().rechargeQuota.put("USD", new BigDecimal("5.00"));
            }
            ((TextView) next.findViewById(R.id.edit_input)).setText("10");
            java.util.List<String> off = com.zennorel.lemapay.StartProgram.texts((android.view.View) next.findViewById(R.id.btn).getParent());
            assertEquals(java.util.Arrays.asList("10", "[Remark]", "Pay from another currency's quota", "Add a picture", "Submit"), off.subList(off.indexOf("10"), off.size()));
            com.zennorel.lemapay.StartProgram.tap(next.findViewById(R.id.sb_other));
            TextView rate = next.findViewById(R.id.oi_system_exchange_rate).findViewById(R.id.tv_sub_info);
            waitFor("the system's rate", 10_000, () -> rate.isShown() && rate.getText().toString().endsWith("KHR"));
            com.zennorel.lemapay.StartProgram.tap(next.findViewById(R.id.sb_custom));
            com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(next), "Submit", "Cambodian Riel", rate.getText().toString(),
                    "Use my own exchange rate", "1 USD ≈ ", "[Exchange rate]", "KHR");
            com.zennorel.lemapay.StartProgram.tap(next.findViewById(R.id.sb_custom));
            next.findViewById(R.id.btn).performClick();
            // the USD quota is short: the server only warns (-2) and the app goes on to the confirm once it is closed
            waitFor("the warning", 10_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "pay it from another currency's quota"));
            com.zennorel.lemapay.StartProgram.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            RechargeMemberConfirmActivity confirm = start(RechargeMemberConfirmActivity.class, waitForStarted(next, 10_000));
            payWithPassword(confirm);
            waitFor("the member's recharge", 10_000, () -> account("10002").balance("USD").compareTo(bob) > 0);
            assertEquals(0, bob.add(BigDecimal.TEN).compareTo(account("10002").balance("USD")));
            assertEquals(0, new BigDecimal("360000").compareTo(alice().rechargeQuota.get("KHR")));
            assertEquals(0, new BigDecimal("5").compareTo(alice().rechargeQuota.get("USD")));
        });
    }

    /** More than what is left of the agent's quota: the app shows the server's refusal and goes no further. */
    @Test
    public void rechargeOverTheQuotaIsRefused() {
        loginAlice();
        withMemberRecharge(next -> {
            ((TextView) next.findViewById(R.id.edit_input)).setText("150");
            next.findViewById(R.id.btn).performClick();
            waitFor("the refusal", 10_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "recharge quota"));
            assertNull(shadowOf(next).getNextStartedActivity());
        });
    }

    /** A withdrawal to Alice's bank card confirmed with the pay password is taken from the balance at the server. */
    @Test
    public void withdrawIsBooked() {
        loginAlice();
        BigDecimal before = alice().balance("USD");
        com.google.gson.JsonObject card = new com.google.gson.JsonObject();
        synchronized (server.state()) {
            card.addProperty("id", server.state().newId());
            card.addProperty("bank_name", "ACLEDA");
            card.addProperty("bank_card_no", "4000123412341234");
            card.addProperty("user_name", "Alice");
            alice().bankCards.add(card);
        }
        try {
            withdrawToTheCard(before);
        } finally {
            synchronized (server.state()) {
                alice().bankCards.remove(card);
            }
        }
    }

    private void withdrawToTheCard(BigDecimal before) {
        WithdrawActivity withdraw = openFromWallet(R.id.tv_withdraw, WithdrawActivity.class);
        waitFor("the withdrawable amount", 10_000, () -> shows(withdraw, usd() + " USD"));
        TextView amount = withdraw.findViewById(R.id.edit_text);
        com.zennorel.lemapay.StartProgram.type(amount, "."); // a lone point is no amount
        assertFalse(withdraw.findViewById(R.id.re_charge_btn).isEnabled()); // Next waits for an amount
        assertEquals(withdraw.findViewById(R.id.rl_account_number).isShown(), withdraw.findViewById(R.id.rlt_pay_account).isShown());
        com.zennorel.lemapay.StartProgram.tap(withdraw.findViewById(R.id.view_out));
        waitFor("the bank card offered", 10_000, () -> ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.home.weight.WithdrawTypeDialog
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ACLEDA"));
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        com.zennorel.lemapay.StartProgram.tap(ways.getChildAt(1));
        waitFor("the card chosen", 10_000, () -> shows(withdraw.findViewById(R.id.view_out), "ACLEDA"));
        amount.setText("");
        com.zennorel.lemapay.StartProgram.type(amount, "3a0"); // a letter is not taken: 30 is withdrawn
        withdraw.findViewById(R.id.re_charge_btn).performClick();
        WithdrawConfirmActivity confirm = start(WithdrawConfirmActivity.class, waitForStarted(withdraw, 5_000));
        // each figure is named, the card it goes to too (the stand-in takes it to the card as type 2 only), and the button says it withdraws
        captioned(confirm.getWindow().getDecorView(), "Withdrawal amount", "30.00 USD", "Withdraw to", "Bank card", "Total deducted", "30.00 USD");
        assertTrue(com.zennorel.lemapay.StartProgram.texts(confirm.findViewById(R.id.btn_pay)).contains("Withdraw"));
        confirm.findViewById(R.id.btn_pay).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                fragment(confirm, WithdrawConfirmFragment.class).getChildFragmentManager().findFragmentByTag("password")) != null
                && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
        waitFor("the withdrawal result", 10_000, () -> fragment(confirm, WithdrawCompeteFragment.class) != null);
        assertEquals(0, before.subtract(new BigDecimal("30")).compareTo(alice().balance("USD")));

        // The withdrawal waits; the wallet's bill list shows it, its bill offers to cancel it, and the money comes back
        WalletActivity wallet = wallet();
        waitFor("the amount being withdrawn", 10_000, () -> java.util.Arrays.asList("Being withdrawn", "30.00")
                .equals(com.zennorel.lemapay.StartProgram.texts(wallet.findViewById(R.id.llt_withdraw))));
        captioned(wallet.getWindow().getDecorView(), "In settlement", "0.00");
        RecyclerView rows = wallet.findViewById(R.id.rv_list);
        android.view.View[] row = new android.view.View[1];
        waitFor("the withdrawal in the wallet's bills", 10_000, () -> {
            for (int i = laidOut(rows).getChildCount() - 1; i >= 0; i--) {
                row[0] = shows(rows.getChildAt(i), "-30.00") ? rows.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        row[0].performClick();
        com.zennorel.lemapay.ui.me.BillDetailActivity bill = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class, waitForStarted(wallet, 10_000));
        android.view.Menu[] menu = new android.view.Menu[1];
        waitFor("the cancel item", 10_000, () -> {
            menu[0] = new org.robolectric.fakes.RoboMenu(bill);
            return bill.onPrepareOptionsMenu(menu[0]) && menu[0].size() == 1;
        });
        assertEquals("Cancel", String.valueOf(menu[0].getItem(0).getTitle()));
        // its bill names the card it goes to, as the withdrawal screen did, and the withdrawal's state
        RecyclerView details = laidOut(bill.findViewById(R.id.recycler_view));
        assertTrue(com.zennorel.lemapay.StartProgram.texts(details).toString(), shows(details, "ACLEDA") && shows(details, "processing"));
        bill.onOptionsItemSelected(menu[0].getItem(0));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the money back", 10_000, () -> before.compareTo(alice().balance("USD")) == 0);
    }

    /** A scanned stored-value card QR opens the recharge screen; recharging puts the card's value in the wallet. */
    @Test
    public void scannedCardIsRecharged() {
        loginAlice();
        BigDecimal before = alice().balance("USD");
        ScanCodeActivity scan = start(ScanCodeActivity.class, null);
        scan.handleSuccess("900001vc2");
        RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, waitForStarted(scan, 10_000));
        waitForText(confirm, "50.00 USD");
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Top-up amount", "50.00 USD", "Account name", "Corner Cafe", "Payment method", "Stored value card", "Recharge now");
        confirm.findViewById(R.id.btn_next).performClick();
        waitFor("the card recharge result", 10_000, () -> fragment(confirm, StoredRechargeCompeteFragment.class) != null);
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Top-up amount", "50.00 USD", "Payment method", "stored-value card");
        assertEquals(0, before.add(new BigDecimal("50")).compareTo(alice().balance("USD")));
        // Its bill tells it was paid by the stored-value card
        com.zennorel.lemapay.ui.me.BillDetailActivity bill = start(com.zennorel.lemapay.ui.me.BillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.BillDetailActivity.class)
                        .putExtra("bill_id", alice().bills.get(0).billId));
        waitForText(bill, "stored-value card");
        assertFalse("a bill with no attachment offers none", bill.findViewById(R.id.tv_pdf).isShown());
        assertFalse("no bill row shows a word of its box", com.zennorel.lemapay.StartProgram.texts(bill).contains("Item main"));
    }

    /** A scanned code that is neither a card nor a link is refused with the invalid-code dialog and opens nothing. */
    @Test
    public void unknownScannedCodeIsRefused() {
        loginAlice();
        ScanCodeActivity scan = start(ScanCodeActivity.class, null);
        scan.handleSuccess("hello");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), scan.getString(R.string.qr_code_is_invalid)));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    /** The recharge records list the user's recharge with its time; a tap opens its detail. */
    @Test
    public void rechargeRecordOpensItsDetail() {
        loginAlice();
        State.Bill bill;
        synchronized (server.state()) {
            bill = server.state().book(alice(), 2, "recharge", "USD", new BigDecimal("41.37"), true, "", "1");
        }
        RechargeReviewListActivity records = start(RechargeReviewListActivity.class, null);
        waitForText(records, "41.37");
        // its recharge time, as the screens show times, on its row and on its detail
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(bill.addtime * 1000));
        RecyclerView list = fragment(records, com.zennorel.lemapay.ui.me.fragment.RechargeReviewFragment.class)
                .requireView().findViewById(R.id.recyclerview);
        assertTrue(shows(list.getChildAt(0), time));
        list.getChildAt(0).findViewById(R.id.cl_review_layout).performClick();
        RechargeDetailActivity detail = start(RechargeDetailActivity.class, waitForStarted(records, 5_000));
        waitForText(detail, "41.37");
        waitFor("the recharge time", 10_000, () -> shows(laidOut(detail.findViewById(R.id.recycler_view)), time));
        // its recharge type: the wallet's own recharge
        RecyclerView rows = laidOut(detail.findViewById(R.id.recycler_view));
        boolean typed = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            typed |= shows(rows.getChildAt(i), detail.getString(R.string.str_recharge_type)) && shows(rows.getChildAt(i), "wallet recharge");
        }
        assertTrue(typed);
    }

    /** Bob's recharge of the amount from his phone, as the recharge screen sends it; it waits for the desk. */
    private static State.Bill bobRecharges(String amount) {
        com.zennorel.lemapay.OtherPhone bob = new com.zennorel.lemapay.OtherPhone(server, "bobs-phone");
        bob.logIn("bob", "bob123");
        String id = bob.call("api/recharge", "apply_currency_code", "USD", "apply_amount", amount, "income_currency_code", "USD",
                "pay_type", "2", "tmp_pid", "").getAsJsonObject("data").get("bill_id").getAsString();
        synchronized (server.state()) {
            return server.state().findBill(account("10002"), id);
        }
    }

    /** The list, laid out on a tall screen (all its rows there). */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 3000);
        return rows;
    }

    /** The desk's button on the recharge's detail, once shown. */
    private static android.view.View deskButton(RechargeDetailActivity detail, int button) {
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        waitFor("the desk's button", 10_000, () -> laidOut(rows).findViewById(button) != null && rows.findViewById(button).isShown());
        return rows.findViewById(button);
    }

    /** At the service desk: Alice, a recharge agent with a quota of 100 USD, finds Bob's waiting recharge under "to review"
     *  (where one she decided before is left out) and takes it; decide runs on its detail. Bob's balance is as before. */
    private static void deskTakes(State.Bill waiting, java.util.function.Consumer<RechargeDetailActivity> decide) {
        State.Bill decided;
        BigDecimal bob;
        synchronized (server.state()) {
            alice().rechargeQuota.put("USD", new BigDecimal("100"));
            bob = account("10002").balance("USD");
            decided = server.state().book(account("10002"), 2, "recharge", "USD", BigDecimal.ZERO, true, "", "2");
            decided.amount = new BigDecimal("67.89");
            decided.reviewer = "10001";
        }
        try {
            RechargeReviewListActivity records = start(RechargeReviewListActivity.class, null);
            ((androidx.viewpager.widget.ViewPager) records.findViewById(R.id.viewpager)).setCurrentItem(1);
            RecyclerView[] list = new RecyclerView[1];
            String amount = waiting.amount.toPlainString();
            waitFor("the waiting recharge", 10_000, () -> records.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                    "kf_pending".equals(f.getArguments() == null ? null : f.getArguments().getString("TAB")) && f.getView() != null
                            && shows(laidOut(list[0] = f.requireView().findViewById(R.id.recyclerview)), amount)));
            assertFalse(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().stream()
                    .anyMatch(m -> decided.billId.equals(((com.zennorel.lemapay.ui.me.model.RechargeReviewModel) m).getBill_id())));
            for (int i = 0; i < list[0].getChildCount(); i++) {
                if (shows(list[0].getChildAt(i), amount)) {
                    list[0].getChildAt(i).findViewById(R.id.cl_review_layout).performClick();
                    break;
                }
            }
            RechargeDetailActivity detail = start(RechargeDetailActivity.class, waitForStarted(records, 5_000));
            deskButton(detail, R.id.tv_acceptance).performClick();
            assertEquals(0, bob.compareTo(account("10002").balance("USD")));
            decide.accept(detail);
        } finally {
            synchronized (server.state()) {
                alice().rechargeQuota.clear();
                account("10002").bills.remove(decided);
                account("10002").bills.remove(waiting);
                account("10002").balances.put("USD", bob);
            }
        }
    }

    /** The desk refuses Bob's waiting recharge with a reason (no such payment came in); it fails, nothing credited. */
    @Test
    public void theDeskRefusesAWaitingRecharge() {
        loginAlice();
        BigDecimal bob = account("10002").balance("USD");
        State.Bill waiting = bobRecharges("23.45");
        deskTakes(waiting, detail -> {
            android.view.View fail = deskButton(detail, R.id.tv_recharge_fail);
            android.view.View accept = ((RecyclerView) detail.findViewById(R.id.recycler_view)).findViewById(R.id.tv_acceptance);
            assertTrue(accept == null || !accept.isShown()); // taken: no more to accept
            fail.performClick();
            android.app.Dialog reason = ShadowDialog.getLatestDialog();
            ((TextView) reason.findViewById(R.id.et_input)).setText("no transfer came in");
            reason.findViewById(R.id.tv_confirm).performClick();
            waitFor("the refusal", 10_000, () -> waiting.status == -1);
            assertEquals(0, bob.compareTo(account("10002").balance("USD")));
        });
    }

    /** The desk accepts Bob's waiting recharge ("recharge success", the amount confirmed with its pay password): Bob is
     *  credited, off the desk's quota. */
    @Test
    public void theDeskAcceptsAWaitingRecharge() {
        loginAlice();
        BigDecimal bob = account("10002").balance("USD");
        State.Bill waiting = bobRecharges("12.30");
        deskTakes(waiting, detail -> {
            deskButton(detail, R.id.tv_recharge_success).performClick();
            RechargeMemberNextActivity next = start(RechargeMemberNextActivity.class, waitForStarted(detail, 10_000));
            waitFor("the rate", 10_000, () -> ((TextView) next.findViewById(R.id.tv_current_tips)).getText().toString().startsWith("1 "));
            next.findViewById(R.id.btn).performClick();
            RechargeMemberConfirmActivity confirm = start(RechargeMemberConfirmActivity.class, waitForStarted(next, 10_000));
            payWithPassword(confirm);
            waitFor("the acceptance", 10_000, () -> waiting.status == 1);
            assertEquals(0, bob.add(new BigDecimal("12.30")).compareTo(account("10002").balance("USD")));
            assertEquals(0, new BigDecimal("87.70").compareTo(alice().rechargeQuota.get("USD")));
        });
    }

    /** Pay on the recharge's confirm screen, then the pay password. */
    private static void payWithPassword(RechargeMemberConfirmActivity confirm) {
        confirm.findViewById(R.id.btn_pay).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                confirm.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
    }
}
