package com.zennorel.lemapay.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.fragment.HomeFragment;
import com.zennorel.lemapay.ui.storedvaluecard.StoredValueCardActivity;
import com.zennorel.lemapay.ui.storedvaluecard.fragment.StoredValueCardFragment;
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeModel;
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel;
import com.zennorel.lemapay.ui.wealth.contract.RechargeContract;
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargePresenterImpl;
import com.zennorel.lemapay.ui.wealth.model.RechargeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * Jobs B1, K1 and K2: the Home tab after login with the menu the server holds, a merchant's stored-value cards,
 * and a card redeemed into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends LoggedInTestBase {

    /** B1: the main screen opens on the Home tab with its top panel and the user's app menu from label/app_menu. */
    @Test
    public void homeTabShowsTheMenus() {
        login("alice@example.com", "alice123");
        MainActivity activity = start(MainActivity.class, null);
        waitFor("the home menu", 10_000, () -> shows(activity, "Help centre"));
        HomeFragment home = fragment(activity, HomeFragment.class);
        assertNotNull(home.requireView().findViewById(R.id.tv_big_scan));
    }

    /** K1: the merchant sees the stored-value cards it issued. */
    @Test
    public void merchantSeesItsStoredValueCards() {
        login("cafe", "cafe123");
        StoredValueCardActivity cards = start(StoredValueCardActivity.class, null);
        waitFor("the card list", 10_000, () -> {
            StoredValueCardFragment all = fragment(cards, StoredValueCardFragment.class);
            if (all == null || all.getView() == null) {
                return false;
            }
            RecyclerView list = all.requireView().findViewById(R.id.recyclerview);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
        });
    }

    /** K2: a card number and password redeem the card into the wallet; the card is then used. */
    @Test
    public void cardIsRedeemedIntoTheWallet() {
        login("alice@example.com", "alice123");
        BigDecimal before = account("10001").balance("USD");
        StoredRechargeModel[] shown = new StoredRechargeModel[1];
        RechargePresenterImpl presenter = new RechargePresenterImpl();
        presenter.attachView(new RechargeContract.View() {
            @Override public void showRecharge(RechargeModel rechargeResult) { }
            @Override public void showStoredRecharge(StoredRechargeModel rechargeResult) { shown[0] = rechargeResult; }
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
            @Override public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
        });
        presenter.rechargeWithCard("900001000001", "4321", "6", "");
        waitFor("the redeemed card", 10_000, () -> shown[0] != null);
        assertNotNull(shown[0]);
        assertEquals(before.add(new BigDecimal("20.00")), account("10001").balance("USD"));
    }
}
