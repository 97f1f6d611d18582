package com.zennorel.lemapay.ui.leservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennorel.business.base.BaseListBean;
import com.zennorel.business.mvp.BaseMvpView;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.LocationBean;
import com.zennorel.lemapay.im.chat.OrderBean;
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel;
import com.zennorel.lemapay.ui.leservice.contract.ChargeAccountContract;
import com.zennorel.lemapay.ui.leservice.contract.CityCodeContract;
import com.zennorel.lemapay.ui.leservice.contract.ConsumptionContract;
import com.zennorel.lemapay.ui.leservice.contract.HotelItemDetailContract;
import com.zennorel.lemapay.ui.leservice.contract.LeOrderContract;
import com.zennorel.lemapay.ui.leservice.contract.LeOrderCostContract;
import com.zennorel.lemapay.ui.leservice.contract.LeOrderDetailContract;
import com.zennorel.lemapay.ui.leservice.contract.LocationMapContract;
import com.zennorel.lemapay.ui.leservice.contract.RefundContract;
import com.zennorel.lemapay.ui.leservice.contract.impl.ChargeAccountImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.CityCodeImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.ConsumptionImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.GetHotelItemDetailImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderCostImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderDetailImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.LocationMapImpl;
import com.zennorel.lemapay.ui.leservice.contract.impl.OrderRefundImpl;
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderCostDetailFragment;
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean;
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean;
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean;
import com.zennorel.lemapay.ui.leservice.model.LocationInfoBean;
import com.zennorel.lemapay.ui.leservice.model.OrderCostDetailBean;
import com.zennorel.lemapay.ui.leservice.model.VoucherBean;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Travel service jobs L3-L8, L10, L11, P1 and P2 (pending: moves to src/test/java once the tree
 * compiles): a hotel's detail, a request chat made on the server, an order's detail rows, the cost
 * detail (presenter and dialog) confirmed to the pay order the server makes, a refund and a delete
 * the server refuses for an open order, the vouchers of an unpaid order, the city list with its
 * letter headers, the place of a picked position, a shared location's screen, and a confirm of an
 * order the user does not have.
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

    /** L6: the cost detail dialog, as the order list opens it, shows the order's total. */
    @Test
    public void costDetailDialogShowsTheTotal() {
        loginAlice();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeOrderCostDetailFragment.Companion.newInstanceFromArgs("T7001", "", null, "", true)
                .show(host.getSupportFragmentManager(), "cost");
        waitFor("the total", 10_000, () -> shows(host.getSupportFragmentManager().findFragmentByTag("cost"), "165.00 USD"));
    }

    /** L5: an order's detail, its rows built for its service type. */
    @Test
    public void orderDetailHasItsRows() {
        loginAlice();
        OrderBean[] shown = new OrderBean[1];
        LeOrderDetailImpl presenter = new LeOrderDetailImpl();
        presenter.attachView(new DetailView() {
            @Override
            public void getOrdreInfoDetailSuccess(OrderBean bean) {
                shown[0] = bean;
            }
        });
        presenter.getOrdreInfoDetail("T7001", "");
        waitFor("the order", 10_000, () -> shown[0] != null);
        assertEquals("LS20261201001", shown[0].order_info.order_sn);
        assertFalse(shown[0].mLtContent.isEmpty());
    }

    /** L7: only a paid order can be refunded; the server's reason is shown. */
    @Test
    public void refundOfAnUnpaidOrderIsRefused() {
        loginAlice();
        String[] error = new String[1];
        OrderRefundImpl presenter = new OrderRefundImpl();
        presenter.attachView(new RefundView() {
            @Override
            public void showError(String message) {
                error[0] = message;
            }
        });
        presenter.submitRefund("T7001", "", "", "");
        waitFor("the refusal", 10_000, () -> error[0] != null);
        assertTrue(error[0].contains("only a paid order"));
    }

    /** L3: a hotel's detail as the server has it. */
    @Test
    public void hotelDetailArrives() {
        loginAlice();
        HotelItemDetailBean[] shown = new HotelItemDetailBean[1];
        GetHotelItemDetailImpl presenter = new GetHotelItemDetailImpl();
        presenter.attachView(new HotelView() {
            @Override
            public void getHotelItemDetailSuccess(HotelItemDetailBean model) {
                shown[0] = model;
            }
        });
        presenter.getHotelItemDetail("501", null, null);
        waitFor("the hotel", 10_000, () -> shown[0] != null);
        assertEquals("Riverside Hotel", shown[0].getName());
    }

    /** L4: a request chat with the travel service, titled as the user typed it, is made on the server. */
    @Test
    public void requestChatIsCreated() {
        loginAlice();
        QueueInfoModel[] shown = new QueueInfoModel[1];
        ChargeAccountImpl presenter = new ChargeAccountImpl();
        presenter.attachView(new ChargeView() {
            @Override
            public void createQueueSuccess(QueueInfoModel model) {
                shown[0] = model;
            }
        });
        presenter.createQueue("", "Trip to Siem Reap");
        waitFor("the chat", 10_000, () -> shown[0] != null);
        synchronized (server.state()) {
            assertEquals("Trip to Siem Reap", server.state().queues.get(shown[0].getQueue_id()).title);
        }
    }

    /** L8: the vouchers of an order not yet paid: none. */
    @Test
    public void unpaidOrderHasNoVouchers() {
        loginAlice();
        Object[] shown = new Object[1];
        ConsumptionImpl presenter = new ConsumptionImpl();
        presenter.attachView(new VoucherView() {
            @Override
            public void getConsumptionListSuccess(List<VoucherBean> list) {
                shown[0] = list;
            }
        });
        presenter.getConsumptionList("T7001");
        waitFor("the vouchers", 10_000, () -> shown[0] != null);
        assertTrue(((List<?>) shown[0]).isEmpty());
    }

    /** L10: an open order cannot be deleted; the server's reason is shown and the order stays. */
    @Test
    public void openOrderIsNotDeleted() {
        loginAlice();
        String[] error = new String[1];
        LeOrderImpl presenter = new LeOrderImpl();
        presenter.attachView(new OrderListView() {
            @Override
            public void showError(String message) {
                error[0] = message;
            }
        });
        presenter.deleteOrder("T7001");
        waitFor("the refusal", 10_000, () -> error[0] != null);
        assertTrue(error[0].contains("only a closed order"));
        synchronized (server.state()) {
            assertFalse(server.state().travelOrders.get("T7001").has("deleted"));
        }
    }

    /** P1: the place of a picked position, the travel service's nearest city. */
    @Test
    public void pickedPositionIsNamed() {
        loginAlice();
        String[] shown = new String[1];
        LocationMapImpl presenter = new LocationMapImpl();
        presenter.attachView(new LocationView() {
            @Override
            public void showLocationInfo(LocationInfoBean locationInfo) {
                shown[0] = locationInfo.getAddress();
            }
        });
        presenter.getLocationInfo("11.56", "104.93");
        waitFor("the place", 10_000, () -> shown[0] != null);
        assertEquals("Phnom Penh, Cambodia", shown[0]);
    }

    /** P2: a shared location opens with its address. */
    @Test
    public void sharedLocationShowsItsAddress() {
        loginAlice();
        LocationBean place = new LocationBean();
        place.address = "Riverside Hotel";
        place.lat = 11.56;
        place.lng = 104.93;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationPreviewActivity.class)
                .putExtra("extra_location", place);
        LocationPreviewActivity preview = start(LocationPreviewActivity.class, intent);
        assertEquals("Riverside Hotel", ((TextView) preview.findViewById(R.id.tv_address)).getText().toString());
    }

    private static boolean shows(Fragment fragment, String text) {
        return fragment != null && fragment.getView() != null && shows(fragment.getView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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

    private abstract static class DetailView extends QuietView implements LeOrderDetailContract.View {
        @Override public void getOrdreInfoDetailSuccess(OrderBean bean) { }
        @Override public void confirmOrderSuccess() { }
        @Override public void refuseOrderSuccess(int status) { }
        @Override public void confirmToPaySuccess(ConfirmPayBean bean) { }
        @Override public void getOrdreInfoDetailFail() { }
        @Override public void onConfirmToRefund(ConfirmPayBean data) { }
        @Override public void onOrderConfirmAndPaySuccess(ConfirmPayBean bean) { }
    }

    private abstract static class RefundView extends QuietView implements RefundContract.View {
        @Override public void onRefundSuccess(String msg) { }
    }

    private abstract static class HotelView extends QuietView implements HotelItemDetailContract.View {
        @Override public void getHotelItemDetailSuccess(HotelItemDetailBean model) { }
        @Override public void getHotelItemDetailFail(int code) { }
    }

    private abstract static class ChargeView extends QuietView implements ChargeAccountContract.View {
        @Override public void getSwitchAccountListSuccess(BaseListBean<SwitchAccountModel> list) { }
        @Override public void createQueueSuccess(QueueInfoModel model) { }
    }

    private abstract static class VoucherView extends QuietView implements ConsumptionContract.View {
        @Override public void getConsumptionListSuccess(List<VoucherBean> list) { }
        @Override public void downloadFileSuccess(String filePosition) { }
    }

    private abstract static class OrderListView extends QuietView implements LeOrderContract.View {
        @Override public void getOrderListRefreshSuccess(List<? extends OrderBean> data) { }
        @Override public void getOrderListMoreSuccess(List<? extends OrderBean> data) { }
        @Override public void getOrderListFail() { }
        @Override public void orderDelSuccess(String id) { }
        @Override public void orderCommentSuccess(String orderId) { }
        @Override public void confirmToPaySuccess(ConfirmPayBean bean) { }
        @Override public void onConfirmToRefund(ConfirmPayBean data) { }
        @Override public void onOrderConfirmAndPaySuccess(ConfirmPayBean bean) { }
    }

    private abstract static class LocationView extends QuietView implements LocationMapContract.View {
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

    /** L9: a confirmed order of Alice's is listed among her current schedules. */
    @Test
    public void currentSchedulesListTheConfirmedOrder() {
        loginAlice();
        synchronized (server.state()) {
            com.google.gson.JsonObject order = server.state().travelOrders.get("T7001").deepCopy();
            order.addProperty("order_id", "T7901");
            order.addProperty("name", "Airport pick-up at 9");
            order.addProperty("status", 5);
            server.state().travelOrders.put("T7901", order);
        }
        try {
            com.zennorel.lemapay.ui.demand.activity.ScheduleActivity schedules =
                    start(com.zennorel.lemapay.ui.demand.activity.ScheduleActivity.class, null);
            waitFor("the confirmed order", 10_000, () -> com.zennorel.lemapay.StartProgram.texts(schedules)
                    .contains("Airport pick-up at 9"));
        } finally {
            synchronized (server.state()) {
                server.state().travelOrders.remove("T7901");
            }
        }
    }
}
