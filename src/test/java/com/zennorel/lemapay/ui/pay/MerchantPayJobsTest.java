package com.zennorel.lemapay.ui.pay;

import static com.zennorel.lemapay.ui.transfer.TransferJobsTest.payWith;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * Jobs D1 and D2: the
 * cafe's pay QR is routed to the merchant pay screen, and Alice pays it with her pay password.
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

    /** D1 then D2: scan the cafe's QR, type 12.50, confirm with the pay password; the money moves. */
    @Test
    public void payAMerchantByItsQr() {
        loginAlice();
        BigDecimal alice = usd("10001"), cafe = usd("10003");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanTransitionActivity.class)
                .putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=shop30001");
        ScanTransitionActivity transition = start(ScanTransitionActivity.class, scanned);
        Intent info = waitForStarted(transition, 10_000);
        assertEquals(MerchantPayInfoActivity.class.getName(), info.getComponent().getClassName());

        MerchantPayInfoActivity amount = start(MerchantPayInfoActivity.class, info);
        waitFor("the currency", 10_000, () -> amount.getCurrency() != null);
        ((TextView) amount.findViewById(R.id.et_amount)).setText("12.50");
        amount.findViewById(R.id.btn_confirm).performClick();
        PayConfirmActivity confirm = start(PayConfirmActivity.class, waitForStarted(amount, 10_000));

        payWith(confirm, "123456");

        Intent success = waitForStarted(confirm, 10_000);
        assertEquals(PayScanSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(0, alice.subtract(new BigDecimal("12.50")).compareTo(usd("10001")));
        assertEquals(0, cafe.add(new BigDecimal("12.50")).compareTo(usd("10003")));
    }

    /** A QR the server does not know ends in the app's "invalid QR code" answer, not a pay screen. */
    @Test
    public void unknownQrIsRefused() {
        loginAlice();
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanTransitionActivity.class)
                .putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=nothing");
        ScanTransitionActivity transition = start(ScanTransitionActivity.class, scanned);
        waitFor("the refusal", 10_000, transition::isFinishing);
    }
    /** D3: my pay code is issued to Alice by the server and shown masked. */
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
    }

    /** C9: Alice exchanges 10 USD to KHR with her pay password; both of her balances change at the server. */
    @Test
    public void exchangeCurrency() {
        loginAlice();
        BigDecimal usd = usd("10001"), khr = balance("10001", "KHR");
        com.zennorel.lemapay.ui.me.ExchangeActivity exchange = start(com.zennorel.lemapay.ui.me.ExchangeActivity.class, null);
        TextView rate = exchange.findViewById(R.id.tv_rate);
        waitFor("the rate", 10_000, () -> rate.getHint() != null && rate.getHint().length() > 0);
        ((TextView) exchange.findViewById(R.id.edit_text)).setText("10");
        exchange.findViewById(R.id.btn).performClick();
        ExchangeConfirmActivity confirm = start(ExchangeConfirmActivity.class, waitForStarted(exchange, 10_000));
        payWith(confirm, "123456");
        Intent success = waitForStarted(confirm, 10_000);
        assertEquals(ExchangeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(0, usd.subtract(BigDecimal.TEN).compareTo(usd("10001")));
        assertEquals(1, balance("10001", "KHR").compareTo(khr));
    }
}
