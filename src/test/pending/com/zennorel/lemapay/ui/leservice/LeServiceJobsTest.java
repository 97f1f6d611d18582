package com.zennorel.lemapay.ui.leservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.zennorel.business.mvp.BaseMvpView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.leservice.contract.CityCodeContract;
import com.zennorel.lemapay.ui.leservice.contract.LeOrderCostContract;
import com.zennorel.lemapay.ui.leservice.contract.impl.CityCodeImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderCostImpl;
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean;
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean;
import com.zennorel.lemapay.ui.leservice.model.OrderCostDetailBean;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Jobs L11 and L6 (pending: moves to src/test/java once the tree compiles): the city list with its
 * letter headers, the cost detail of an order, confirming it to the pay order the server makes,
 * and a confirm of an order the user does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class LeServiceJobsTest extends LoginFlowTestBase {

    private void loginAlice() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, "alice@example.com");
        ((TextView) view(psw, R.id.editText)).setText("alice123");
        view(psw, R.id.btnLogin).performClick();
        waitForStarted(login, 10_000);
    }

    private static int status(String orderId) {
        synchronized (server.state()) {
            return server.state().travelOrders.get(orderId).get("status").getAsInt();
        }
    }

    /** L11: the operation cities, each letter's header before its cities. */
    @Test
    public void cityListHasLetterHeaders() {
        loginAlice();
        Object[] shown = new Object[1];
        CityCodeImpl presenter = new CityCodeImpl();
        presenter.attachView(new CityView() {
            @Override
            public void getCityCodeSuccess(List<CityCodeBean> list) {
                shown[0] = list;
            }
        });
        presenter.getCityCode("");
        waitFor("the cities", 10_000, () -> shown[0] != null);
        @SuppressWarnings("unchecked") List<CityCodeBean> list = (List<CityCodeBean>) shown[0];
        assertEquals(4, list.size());
        assertEquals(1, list.get(0).getType());
        assertEquals("P", list.get(0).getIndexString());
        assertEquals("Phnom Penh", list.get(1).getCity());
        assertEquals(1, list.get(2).getType());
        assertEquals("Siem Reap", list.get(3).getCity());
    }

    /** L6: the cost detail of an order, then confirming it: the server confirms and makes the pay order. */
    @Test
    public void confirmCostMakesThePayOrder() {
        loginAlice();
        assertEquals(2, status("T7001"));
        Object[] shown = new Object[2];
        LeOrderCostImpl presenter = new LeOrderCostImpl();
        presenter.attachView(new CostView() {
            @Override
            public void onCostDetailSuccess(OrderCostDetailBean bean) {
                shown[0] = bean;
            }

            @Override
            public void onConfirmCostSuccess(ConfirmPayBean body) {
                shown[1] = body;
            }
        });
        presenter.getCostDetail("T7001", "", null);
        waitFor("the cost detail", 10_000, () -> shown[0] != null);
        assertEquals("165.00 USD", ((OrderCostDetailBean) shown[0]).getTotal().getShow_real_payable_money());
        presenter.confirmCost("T7001", "", null);
        waitFor("the pay order", 10_000, () -> shown[1] != null);
        String payId = ((ConfirmPayBean) shown[1]).pay_id;
        assertNotNull(server.state().orders.get(payId));
        assertEquals(6, status("T7001"));
    }

    /** L6: confirming an order the user does not have is refused; the server's reason is shown. */
    @Test
    public void confirmingAnUnknownOrderIsRefused() {
        loginAlice();
        String[] error = new String[1];
        LeOrderCostImpl presenter = new LeOrderCostImpl();
        presenter.attachView(new CostView() {
            @Override
            public void showError(String message) {
                error[0] = message;
            }
        });
        presenter.confirmCost("T0000", "", null);
        waitFor("the refusal", 10_000, () -> error[0] != null);
        assertTrue(error[0].contains("no such order"));
    }

    /** A view that ignores what a test does not look at. */
    private abstract static class QuietView implements BaseMvpView {
        @Override public void showMessage(int srtResId) { }
        @Override public void showError(int stringResId) { }
        @Override public void showMessage(String message) { }
        @Override public void loading(String hint) { }
        @Override public void unloading() { }
        @Override public void showError(String error) { }
        @Override public void showErrorLayout() { }
        @Override public void showErrorDialog(String msg) { }
        @Override public void showErrorDialog(String title, String msg) { }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    private abstract static class CityView extends QuietView implements CityCodeContract.View {
        @Override public void getCityCodeFail() { }
    }

    private abstract static class CostView extends QuietView implements LeOrderCostContract.View {
        @Override public void onCostDetailSuccess(OrderCostDetailBean bean) { }
        @Override public void onGetCostDetailFail() { }
        @Override public void onCostSaveSuccess() { }
        @Override public void onCostDeleteSuccess() { }
        @Override public void onConfirmCostSuccess(ConfirmPayBean body) { }
        @Override public void onConfirmToRefund(ConfirmPayBean data) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void onPayCostSuccess(ConfirmPayBean body) { }
        @Override public void onSubmitSuccess() { }
    }
}
