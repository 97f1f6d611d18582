package com.zennorel.lemapay.ui.thirdpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.model.CurrencyModel;
import com.zennorel.lemapay.ui.wealth.RechargeActivity;
import com.zennorel.lemapay.ui.wealth.RechargeConfirmActivity;
import com.zennorel.lemapay.ui.wealth.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job Q2 / D15: a recharge paid in the NorraRen wallet, the recharge screen's default channel for a riel wallet. The server gives the
 * signed order, PayNorraRenActivity hands it to the SDK's PayTask, which signs and posts it to NorraRen; without the
 * NorraRen app its pay page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NorraRenPayJobTest extends LoggedInTestBase {

    @Test
    public void rechargeThroughNorraRenPostsTheOrderAndOpensItsPayPage() {
        logIn("alice@example.com", "alice123");
        WalletActivity wallet = start(WalletActivity.class, null);
        waitFor("the currency pages", 10_000, () -> wallet.findViewById(R.id.tv_current_amount) != null);
        // the riel page's recharge: NorraRen credits riel wallets (the server's norraren_currencies)
        RechargeActivity.Companion.start(wallet, new CurrencyModel("Cambodian Riel", "KHR", "400000.00", "KHR", "", "0", "0", "0"), "");
        RechargeActivity recharge = start(RechargeActivity.class, shadowOf(wallet).getNextStartedActivity());
        ((TextView) recharge.findViewById(R.id.edit_text)).setText("20");
        waitFor("the amount taken", 10_000, () -> recharge.findViewById(R.id.btn).isEnabled());
        recharge.findViewById(R.id.btn).performClick();

        RechargeConfirmActivity confirm = start(RechargeConfirmActivity.class, waitForStarted(recharge, 10_000));
        confirm.findViewById(R.id.btn_next).performClick();
        PayNorraRenActivity pay = start(PayNorraRenActivity.class, waitForStarted(confirm, 10_000));
        Intent payPage = waitForStarted(pay, 10_000);

        assertEquals(PayH5NorraRenActivity.class.getName(), payPage.getComponent().getClassName());
        String url = payPage.getStringExtra("url");
        synchronized (server.state()) {
            JsonObject order = server.state().orders.get(url.substring(url.indexOf("order=") + "order=".length()));
            assertEquals("20.00", order.get("money").getAsString());
        }
    }
}
