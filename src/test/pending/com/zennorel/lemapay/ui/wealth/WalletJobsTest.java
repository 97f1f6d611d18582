package com.zennorel.lemapay.ui.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.model.CurrencyModel;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeModel;
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel;
import com.zennorel.lemapay.ui.wealth.contract.RechargeContract;
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargePresenterImpl;
import com.zennorel.lemapay.ui.wealth.model.RechargeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import standin.server.State;

/**
 * Jobs C1 and C3 (pending: moves to src/test/java once ui.wealth and the api/mvp bases compile):
 * the seeded user's balance on the wallet screen, and a recharge that the server books.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends LoginFlowTestBase {

    private void loginAlice() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, "alice@example.com");
        ((TextView) view(psw, R.id.editText)).setText("alice123");
        view(psw, R.id.btnLogin).performClick();
        waitForStarted(login, 10_000);
    }

    private static State.Account alice() {
        return server.state().accounts.get("10001");
    }

    /** C1: the wallet screen shows the usable balance the server holds. */
    @Test
    public void walletShowsTheBalance() {
        loginAlice();
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor("the balance", 10_000, () -> {
            TextView amount = wallet.findViewById(R.id.tv_current_amount);
            return amount != null && amount.getText().toString().contains("1000.00");
        });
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
        assertEquals(new BigDecimal("50"), alice().bills.get(alice().bills.size() - 1).amount.stripTrailingZeros());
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
