package com.zennorel.lemapay.ui.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.LoggedInTestBase;
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeModel;
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel;
import com.zennorel.lemapay.ui.wealth.contract.RechargeContract;
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargePresenterImpl;
import com.zennorel.lemapay.ui.wealth.model.RechargeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.server.State;

/**
 * Jobs C1, C3 and C7: the seeded user's balance on the wallet screen, a recharge that the server books, and
 * the rules an amount must pass (given, within the balance).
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

    /** Taps a button of the first currency's page (recharge, withdraw) and starts the screen it opens. */
    private static <T extends Activity> T openFromWallet(int button, Class<T> cls) {
        WalletActivity wallet = wallet();
        wallet.findViewById(button).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** C1: the wallet screen shows the usable balance the server holds, once the user lets amounts show. */
    @Test
    public void walletShowsTheBalance() {
        loginAlice();
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.flt_show_money).performClick();
        waitFor("the balance", 10_000, () -> shows(wallet, usd()));
    }

    /** C3: a cash recharge through the presenter is booked on the server and reported to the view. */
    @Test
    public void rechargeIsBooked() {
        loginAlice();
        int bills = alice().bills.size();
        RechargeModel[] shown = new RechargeModel[1];
        RechargePresenterImpl presenter = new RechargePresenterImpl();
        presenter.attachView(new RechargeView() {
            @Override
            public void showRecharge(RechargeModel rechargeResult) {
                shown[0] = rechargeResult;
            }
        });
        presenter.recharge("USD", "50", "USD", 1, "");
        waitFor("the recharge", 10_000, () -> shown[0] != null);
        assertTrue(shown[0].isSuccess());
        assertEquals(bills + 1, alice().bills.size());
        assertEquals(0, new BigDecimal("50").compareTo(alice().bills.get(0).amount));
    }

    /** The recharge screen asks for an amount before it goes on. */
    @Test
    public void rechargeWithoutAmountAsksForOne() {
        loginAlice();
        RechargeActivity recharge = openFromWallet(R.id.tv_recharge, RechargeActivity.class);
        recharge.findViewById(R.id.btn).performClick();
        assertEquals(recharge.getString(R.string.please_input_money), toast());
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

    /** A recharge view that ignores what a test does not look at. */
    private abstract static class RechargeView implements RechargeContract.View {
        @Override public void showStoredRecharge(StoredRechargeModel rechargeResult) { }
        @Override public void showPayHuiResult(PayNorraRenResultModel rechargeResult) { }
        @Override public void showMessage(int srtResId) { }
        @Override public void showError(int stringResId) { }
        @Override public void showMessage(String message) { }
        @Override public void loading(String hint) { }
        @Override public void unloading() { }
        @Override public void showError(String error) { }
        @Override public void showErrorLayout() { }
        @Override public void showErrorDialog(String msg) { }
        @Override public void showErrorDialog(String title, String msg) { }
        @Override public android.content.Context getContext() { return org.robolectric.RuntimeEnvironment.getApplication(); }
    }
}
