package com.zennorel.lemapay.ui.thirdpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.wealth.RechargeActivity;
import com.zennorel.lemapay.ui.wealth.RechargeConfirmActivity;
import com.zennorel.lemapay.ui.wealth.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A recharge paid in the NorraRen wallet, the recharge screen's default channel for a riel wallet. The server gives the
 * signed order, PayNorraRenActivity hands it to the SDK's PayTask, which signs and posts it to NorraRen; without the
 * NorraRen app its pay page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NorraRenPayJobTest extends LoggedInTestBase {

    @Test
    public void rechargeThroughNorraRenPostsTheOrderAndOpensItsPayPage() {
        logIn("alice@example.com", "alice123");
        WalletActivity wallet = start(WalletActivity.class, null);
        ViewPager pages = wallet.findViewById(R.id.banner_viewpager);
        waitFor("the currency pages", 10_000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() > 1);
        // the riel page's recharge: NorraRen credits riel wallets (the server's norraren_currencies)
        View tab = titled(wallet.findViewById(R.id.magic_indicator), "Cambodian Riel");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // the pager lays its pages out side by side, each at its position times the width
            page = pages.getChildAt(i).getLeft() == pages.getCurrentItem() * pages.getWidth() ? pages.getChildAt(i) : page;
        }
        page.findViewById(R.id.tv_recharge).performClick();
        RechargeActivity recharge = start(RechargeActivity.class, shadowOf(wallet).getNextStartedActivity());
        com.zennorel.lemapay.StartProgram.type(recharge.findViewById(R.id.edit_text), "8o00"); // a letter is not taken: 800 is paid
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
            assertEquals("800.00", order.get("money").getAsString());
            String recharged = JsonParser.parseString(order.get("data").getAsString()).getAsJsonObject().get("order_id").getAsString();
            assertEquals("KHR", server.state().orders.get(recharged).get("currency_code").getAsString());
        }
    }

    private static View titled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = titled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
