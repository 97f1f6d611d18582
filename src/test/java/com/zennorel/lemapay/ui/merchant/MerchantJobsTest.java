package com.zennorel.lemapay.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.business.view.ratingbar.ScaleRatingBar;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.coupon.activity.CouponCenterActivity;
import com.zennorel.lemapay.ui.coupon.activity.CouponDetailActivity;
import com.zennorel.lemapay.ui.coupon.activity.MembershipCardCenterActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponChooseTypeActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponCreateActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponDetailActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponCreateSuccessActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponInfoActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantRedPackStickerActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantSettingPathActivity;
import com.zennorel.lemapay.ui.coupon.widget.BottomSelectCouponDialog;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.pay.MerchantPayInfoActivity;
import com.zennorel.lemapay.ui.pay.PayBusinessActivity;
import com.zennorel.lemapay.ui.pay.PayConfirmActivity;
import com.zennorel.lemapay.ui.pay.PayScanSuccessActivity;
import com.zennorel.lemapay.ui.pay.ScanTransitionActivity;
import com.zennorel.lemapay.ui.merchant.fragment.FindFragment;
import com.zennorel.lemapay.ui.merchant.fragment.MerchantListFragment;
import com.zennorel.lemapay.ui.merchant.fragment.MerchantMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The merchant creates a coupon and stops it; the Find tab lists the merchants of the chosen
 * city, and shows them on the map; the merchant page offers the coupon and the user claims it; the claimed
 * coupon in the card pack; choose a city; search; coupon detail; the merchant's coupon
 * overview; red-envelope sticker; and a review after paying; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest extends LoggedInTestBase {

    private MainActivity login(String account, String password) {
        logIn(account, password);
        return start(MainActivity.class, null);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F child(Fragment parent, Class<F> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    private static FindFragment findTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return (FindFragment) f;
            }
        }
        return null;
    }

    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A coupon Alice holds would be taken off her later payments to the cafe (other classes pay it): she holds none again. */
    @After
    public void dropAlicesCoupons() {
        synchronized (server.state()) {
            server.state().userCoupons.values().removeIf(u -> "10001".equals(u.get("uid").getAsString()));
        }
    }

    private static int couponsOf(String shopUid) {
        synchronized (server.state()) {
            int n = 0;
            for (JsonObject c : server.state().coupons.values()) {
                if (shopUid.equals(c.get("shop_uid").getAsString())) n++;
            }
            return n;
        }
    }

    private void cafeCreatesACoupon() {
        cafeCreatesACoupon("2026-01-01");
    }

    private void cafeCreatesACoupon(String start) {
        MainActivity cafe = login("cafe", "cafe123");
        HashMap<String, String> params = new HashMap<>();
        params.put("coupon_type", "3");
        params.put("amount", "5");
        params.put("coupon_num", "10");
        params.put("limit_type", "1");
        params.put("coupon_limit_num", "1");
        params.put("start_time", start);
        params.put("end_time", "2030-12-31");
        params.put("way_type", "1");
        Intent intent = new Intent(cafe, MerchantSettingPathActivity.class).putExtra("extra_params", params);
        MerchantSettingPathActivity path = start(MerchantSettingPathActivity.class, intent);
        path.findViewById(R.id.btn_setting).performClick();
        Intent success = waitForStarted(path, 10_000);
        assertEquals(MerchantCouponCreateSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    /** From its coupon overview the cafe creates a discount coupon (20 percent off a spend of 10, at most 10 off; dates, count, per
     *  person) issued in the coupon centre; Alice, holding it, pays the cafe 30.00 and 6.00 comes off. */
    @Test
    public void theMerchantCreatesACoupon() {
        int before = couponsOf("10003");
        logIn("cafe", "cafe123");
        MerchantCouponInfoActivity info = start(MerchantCouponInfoActivity.class, null);
        // a cash coupon has no max discount: its box hides with its row
        assertFalse(com.zennorel.lemapay.StartProgram.texts(start(MerchantCouponCreateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MerchantCouponCreateActivity.class).putExtra("extra_coupon_type", 3))).contains("[" + info.getString(R.string.coupon_input_discount_rate) + "]"));
        // a discount coupon's form, the phone turned, is still the discount coupon's
        org.robolectric.android.controller.ActivityController<MerchantCouponCreateActivity> turned = org.robolectric.Robolectric.buildActivity(MerchantCouponCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MerchantCouponCreateActivity.class).putExtra("extra_coupon_type", 2)).setup().recreate();
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(turned.get()), "Discount", "[Enter the percentage off]", "Percent off");
        turned.pause().stop().destroy();
        info.findViewById(R.id.btn_create).performClick();
        MerchantCouponChooseTypeActivity types = start(MerchantCouponChooseTypeActivity.class, waitForStarted(info, 5_000));
        RecyclerView kinds = types.findViewById(R.id.rv_coupon_type);
        waitFor("the coupon types", 10_000, () -> text(kinds).contains("Discount coupon"));
        kinds.getChildAt(1).performClick();
        MerchantCouponCreateActivity create = start(MerchantCouponCreateActivity.class, waitForStarted(types, 5_000));
        // each caption stands before its box (the rate's box asks for the percentage off), above Next
        java.util.List<String> form = com.zennorel.lemapay.StartProgram.texts(create);
        com.zennorel.lemapay.StartProgram.inOrder(form, "Discount", "[Enter the percentage off]", "Percent off", "Minimum spend", "[Enter the minimum spend]");
        com.zennorel.lemapay.StartProgram.inOrder(form, "[Enter the total number of coupons]", "Start time", "[Choose a start time]", "End time",
                "[Choose an end time]", "Limit per person", "[Choose how many coupons each person can get]", "Next");
        // a wrong key in an amount box is not taken: the rate, the spend and the cap take numbers, the total whole coupons
        int[] boxes = {R.id.et_merchant_pay, R.id.et_customer_pay, R.id.et_tv_max_discount_cash_pay, R.id.et_total};
        String[] keys = {"2a0", "1-0", "1a0", "1.0"}, shown = new String[4];
        for (int i = 0; i < 4; i++) {
            com.zennorel.lemapay.StartProgram.type(create.findViewById(boxes[i]), keys[i]);
            shown[i] = ((TextView) create.findViewById(boxes[i])).getText().toString();
        }
        assertEquals("[20, 10, 10, 10]", java.util.Arrays.toString(shown));
        // a finger on each date box opens that date's picker
        for (int day : new int[]{R.id.et_start, R.id.et_end}) {
            com.zennorel.lemapay.StartProgram.tap(create.findViewById(day));
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker instanceof com.zennorel.lemapay.ui.coupon.widget.BottomSelectDateDialog && picker.isShowing()
                    && com.zennorel.lemapay.StartProgram.texts(picker.getWindow().getDecorView()).contains(day == R.id.et_start ? "Start time" : "End time"));
            picker.findViewById(R.id.tv_confirm).performClick();
        }
        com.zennorel.lemapay.StartProgram.tap(create.findViewById(R.id.ct_every));
        waitFor("the per-person choice", 10_000, () -> ShadowDialog.getLatestDialog() instanceof BottomSelectCouponDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // a lone "." in the spend box is read as no spend: Next says so and the form stays
        TextView spend = create.findViewById(R.id.et_customer_pay);
        spend.setText("");
        com.zennorel.lemapay.StartProgram.type(spend, ".");
        create.findViewById(R.id.btn_setting).performClick();
        assertEquals(create.getString(R.string.coupon_input_order_num), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        spend.setText("10");
        create.findViewById(R.id.btn_setting).performClick();
        MerchantSettingPathActivity path = start(MerchantSettingPathActivity.class, waitForStarted(create, 5_000));
        ((RecyclerView) path.findViewById(R.id.rv_spread_way)).getChildAt(0).performClick();
        path.findViewById(R.id.btn_setting).performClick();
        assertEquals(MerchantCouponCreateSuccessActivity.class.getName(), waitForStarted(path, 10_000).getComponent().getClassName());
        assertEquals(before + 1, couponsOf("10003"));
        java.math.BigDecimal alice;
        synchronized (server.state()) {
            JsonObject made = server.state().coupons.get(newestCouponOf("10003"));
            assertEquals(2, made.get("coupon_type").getAsInt());
            assertEquals("8.00", made.get("amount").getAsString()); // 20 percent off: 8 tenths paid, as the pay screen reads it
            assertFalse(made.toString(), made.get("start_time").getAsString().isEmpty() || made.get("end_time").getAsString().isEmpty());
            assertEquals(10, made.get("coupon_num").getAsInt());
            assertEquals("1", made.get("way_type").getAsString());
            alice = server.state().accounts.get("10001").balance("USD");
        }
        logIn("alice", "alice123");
        MainActivity.Companion.launch(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The cafe's page offers it, and her card pack then holds it, as 20 percent off
        RecyclerView sections = start(MerchantDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class)
                .putExtra("shop_id", "30001")).findViewById(R.id.recycler_view);
        waitFor("20% off on the cafe's page", 10_000, () -> {
            sections.scrollBy(0, 40);
            return text(sections).contains("20% off");
        });
        ApiManager.lemapPayService.getCoupon(newestCouponOf("10003"), 1).blockingFirst();
        View pack = start(MembershipCardCenterActivity.class, null).getWindow().getDecorView();
        waitFor("20% off in her card pack", 10_000, () -> text(pack).contains("20% off"));
        // The rate and its words on one line
        ArrayList<View> off = new ArrayList<>();
        pack.findViewsWithText(off, "/10 paid, 20% off", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(((View) off.get(0).getParent()).findViewById(R.id.tv_amount).getTop(), off.get(0).getTop());
        MerchantPayInfoActivity pay = start(MerchantPayInfoActivity.class, waitForStarted(start(ScanTransitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanTransitionActivity.class).putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=shop30001")), 10_000));
        TextView button = pay.findViewById(R.id.btn_confirm);
        waitFor("6.00 off 30.00", 10_000, () -> {
            ((TextView) pay.findViewById(R.id.et_amount)).setText("30");
            return button.getText().toString().startsWith("$24.00");
        });
        com.zennorel.lemapay.StartProgram.tap(button);
        PayConfirmActivity confirm = start(PayConfirmActivity.class, waitForStarted(pay, 10_000));
        com.zennorel.lemapay.ui.transfer.TransferJobsTest.payWith(confirm, "123456");
        waitForStarted(confirm, 10_000);
        synchronized (server.state()) {
            assertEquals(0, alice.subtract(new java.math.BigDecimal("24")).compareTo(server.state().accounts.get("10001").balance("USD")));
        }
    }

    /** The merchant finds its new coupon under "running" in its coupon list, and stops it from its detail page. */
    @Test
    public void theMerchantStopsACoupon() {
        cafeCreatesACoupon();
        String id = newestCouponOf("10003");
        com.zennorel.lemapay.ui.coupon.activity.MerchantCouponManageActivity manage = start(com.zennorel.lemapay.ui.coupon.activity.MerchantCouponManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.coupon.activity.MerchantCouponManageActivity.class).putExtra("extra_coupon_state_type", 1));
        waitFor("the running coupons", 10_000, () -> {
            Fragment running = manage.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_coupon + ":1");
            RecyclerView rows = running == null || running.getView() == null ? null : running.requireView().findViewById(R.id.rv_coupon);
            return rows != null && rows.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()
                    .stream().anyMatch(m -> id.equals(((com.zennorel.lemapay.ui.coupon.model.MerchantCouponListModel) m).getBill_id()));
        });
        MerchantCouponDetailActivity detail = start(MerchantCouponDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MerchantCouponDetailActivity.class).putExtra("extra_coupon_id", id));
        // the stop button shows before the detail arrives, and a stop pressed before it does nothing
        waitFor("the coupon's detail", 10_000, () -> "running".contentEquals(((TextView) detail.findViewById(R.id.tv_state)).getText()));
        assertEquals("10 coupons", ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        detail.findViewById(R.id.btn_stop).performClick();
        // the app's confirm dialog (a permission request of an earlier screen may show its wait dialog after it)
        AlertDialog confirm = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            confirm = d instanceof AlertDialog ? (AlertDialog) d : confirm;
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the detail reloaded reads the coupon stopped: it offers neither to modify nor to stop it again
        waitFor("the coupon stopped", 10_000, () -> !detail.findViewById(R.id.btn_stop).isShown() && !detail.findViewById(R.id.btn_modify_path).isShown());
    }

    @Test
    public void aliceFindsTheCafeClaimsItsCouponAndSeesItInHerCardPack() {
        cafeCreatesACoupon();
        SPUtils.getInstance().put("city_location", "{\"key\":\"Phnom Penh\",\"value\":\"Phnom Penh\"}");
        MainActivity main = login("alice", "alice123");

        FindFragment find = findTab(main);
        assertNotNull("the Find tab", find);
        waitFor("the merchant list", 10_000, () -> child(find, MerchantListFragment.class) != null);
        MerchantListFragment list = child(find, MerchantListFragment.class);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerview);
        waitFor("Corner Cafe in the list", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return text(rows).contains("Corner Cafe");
        });

        rows.getChildAt(0).findViewById(R.id.llt_item_main).performClick();
        MerchantDetailsActivity page = start(MerchantDetailsActivity.class, waitForStarted(main, 5_000));
        RecyclerView sections = page.findViewById(R.id.recycler_view);
        waitFor("the coupon on the merchant page", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            sections.scrollBy(0, 40);
            return sections.findViewById(R.id.tv_pull) != null;
        });
        // The page's head shows the merchant, and no word of its box
        assertTrue(com.zennorel.lemapay.StartProgram.texts(page.findViewById(R.id.clt_info)).contains("Corner Cafe"));
        assertFalse(com.zennorel.lemapay.StartProgram.texts(page).contains("Info"));
        assertTrue(com.zennorel.lemapay.StartProgram.texts(page.findViewById(R.id.clt_info)).stream().noneMatch(t -> t.contains("分"))); // its score has no Chinese unit
        // Opened from her city's list, with no position of hers, the page tells no distance, of the cafe nor of a shop near it
        assertTrue(com.zennorel.lemapay.StartProgram.texts(page).toString(), page.findViewById(R.id.tv_distance) != null && com.zennorel.lemapay.StartProgram.texts(page)
                .stream().noneMatch(t -> t.startsWith(page.getString(R.string.merchant_distance)) || t.matches("[0-9.]+k?m")));
        sections.findViewById(R.id.tv_pull).performClick();
        waitFor("Alice holds the coupon", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().userCoupons.values().stream().anyMatch(u -> u.toString().contains("10001"));
            }
        });

        MembershipCardCenterActivity pack = start(MembershipCardCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembershipCardCenterActivity.class));
        waitFor("the coupon in the card pack", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return text(pack.getWindow().getDecorView()).contains("Corner Cafe");
        });
        assertTrue(text(pack.getWindow().getDecorView()).contains("Corner Cafe"));
    }

    /** On the map: from the Find tab in her city Alice opens the map; tapping the cafe's marker shows its card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a common phone: the map has room above the shop's card
    public void aliceSeesTheCafeOnTheMap() {
        SPUtils.getInstance().put("city_location", "{\"key\":\"Phnom Penh\",\"value\":\"Phnom Penh\"}");
        MainActivity main = login("alice", "alice123");
        View map = findTab(main).requireView().findViewById(R.id.iv_map);
        Intent[] opened = new Intent[1];
        waitFor("the map", 10_000, () -> {
            map.performClick();
            return (opened[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(com.zennorel.lemapay.ui.leservice.LeServiceJobsTest.STANDING); // at the cafe
        MerchantSearchMapActivity onMap = start(MerchantSearchMapActivity.class, opened[0]);
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(com.zennorel.lemapay.ui.leservice.LeServiceJobsTest.STANDING);
        assertEquals("Distance", ((TextView) onMap.findViewById(R.id.cb_distance)).getText().toString()); // no distance picked yet
        MerchantMapFragment markers = (MerchantMapFragment) onMap.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MerchantMapFragment).findFirst().get();
        // the map opens on the whole world, the shops' markers in one heap; once her position is known it shows the streets around her
        waitFor("the cafe's marker on the map, clear of the other shops'", 10_000, () -> {
            View cafe = markers.getMarkerViews().get("30001");
            android.graphics.Rect at = new android.graphics.Rect(), other = new android.graphics.Rect();
            if (cafe == null || cafe.getParent() == null || cafe.getWidth() == 0) {
                return false;
            }
            cafe.getHitRect(at);
            return markers.getMarkerViews().values().stream().noneMatch(v -> {
                v.getHitRect(other);
                return v != cafe && v.getParent() == cafe.getParent() && android.graphics.Rect.intersects(at, other);
            });
        });
        com.zennorel.lemapay.StartProgram.tap(markers.getMarkerViews().get("30001"));
        View card = markers.requireView();
        assertEquals("Corner Cafe", ((TextView) card.findViewById(R.id.tv_shop_name)).getText().toString());
        // the card's buttons work under a finger: the way there (no map app here, so the app says to install one) and the details
        com.zennorel.lemapay.StartProgram.tap(card.findViewById(R.id.tv_view_route));
        assertTrue(com.zennorel.lemapay.StartProgram.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(onMap.getString(R.string.pls_install_map)));
        ShadowDialog.getLatestDialog().dismiss();
        com.zennorel.lemapay.StartProgram.tap(card.findViewById(R.id.tv_take_taxi));
        assertEquals(MerchantDetailsActivity.class.getName(), shadowOf(onMap).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no location, Alice picks her city by hand and the Find tab lists its merchants; she filters them by type and back. */
    @Test
    public void aliceChoosesHerCity() {
        MainActivity main = login("alice", "alice123");
        FindFragment find = findTab(main);
        View manual = find.requireView().findViewById(R.id.tv_manual_location);
        Intent[] picker = new Intent[1];
        waitFor("the city picker", 10_000, () -> {
            manual.performClick();
            return (picker[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        SelectCityActivity pick = start(SelectCityActivity.class, picker[0]);
        RecyclerView cities = pick.findViewById(R.id.rv_list);
        waitFor("the cities", 10_000, () -> cities.getChildCount() > 0);
        assertEquals("Phnom Penh", ((TextView) cities.getChildAt(0).findViewById(R.id.tv_sort)).getText().toString());
        cities.getChildAt(0).findViewById(R.id.tv_sort).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(main).receiveResult(picker[0], shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        assertEquals("Phnom Penh", ((TextView) find.requireView().findViewById(R.id.tv_address)).getText().toString());
        waitFor("Corner Cafe in the list", 10_000, () -> {
            MerchantListFragment list = child(find, MerchantListFragment.class);
            return list != null && list.getView() != null && text(list.requireView().findViewById(R.id.recyclerview)).contains("Corner Cafe");
        });

        // She narrows the list to a type of merchant, and the type box's "all" brings every merchant back
        RecyclerView rows = child(find, MerchantListFragment.class).requireView().findViewById(R.id.recyclerview);
        TextView type = find.requireView().findViewById(R.id.cb_type);
        pick(find, type, "Services");
        waitFor("the services alone", 10_000, () -> text(rows).contains("Mobile Airtime") && !text(rows).contains("Corner Cafe"));
        assertEquals("Services", type.getText().toString());
        pick(find, type, "All");
        waitFor("every merchant again", 10_000, () -> {
            // the list as tall as a phone's (the tab shows it in a short frame here)
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            return text(rows).contains("Mobile Airtime") && text(rows).contains("Corner Cafe");
        });
        assertEquals(main.getString(R.string.bill_classification), type.getText().toString());
    }

    /** Opens the Find tab's filter panel of the box and taps the choice. */
    private static void pick(FindFragment find, View box, String choice) {
        box.performClick();
        TextView[] row = new TextView[1];
        waitFor("the choice " + choice, 10_000, () -> {
            com.zennorel.lemapay.ui.merchant.fragment.MerchantSortFragment panel =
                    child(find, com.zennorel.lemapay.ui.merchant.fragment.MerchantSortFragment.class);
            RecyclerView choices = panel == null || panel.isHidden() || panel.getView() == null ? null : panel.requireView().findViewById(R.id.rv_list);
            if (choices == null || choices.getAdapter() == null) {
                return false;
            }
            choices.measure(0, 0);
            choices.layout(0, 0, 1000, 1000);
            for (int i = 0; i < choices.getAdapter().getItemCount(); i++) {
                TextView t = choices.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_sort);
                row[0] = choice.contentEquals(t.getText()) ? t : row[0];
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** Alice searches "corner": the cafe alone is listed, and the word stays in her search history. */
    @Test
    public void aliceSearchesForTheCafe() {
        logIn("alice", "alice123");
        MerchantSearchActivity search = start(MerchantSearchActivity.class, null);
        ((TextView) search.findViewById(R.id.edit_text)).setText("corner");
        search.findViewById(R.id.tv_search).performClick();
        ShadowLooper.idleMainLooper();
        MerchantListFragment list = (MerchantListFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerview);
        waitFor("Corner Cafe in the results", 10_000, () -> text(rows).contains("Corner Cafe"));
        assertFalse(text(rows).contains("Mobile Airtime"));
        assertFalse("the search history gives way to the results", search.findViewById(R.id.flt_list).isShown());
        assertEquals("[\"corner\"]", SPUtils.getInstance().getString("sp_merchant_search_history"));
    }

    /** A word searched again moves to the newest end of the history instead of being kept twice. */
    @Test
    public void aRepeatedSearchMovesToTheNewestEnd() {
        logIn("alice", "alice123");
        SPUtils.getInstance().put("sp_merchant_search_history", "[\"corner\",\"travel\"]");
        MerchantSearchActivity search = start(MerchantSearchActivity.class, null);
        ((TextView) search.findViewById(R.id.edit_text)).setText("corner");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("[\"travel\",\"corner\"]", SPUtils.getInstance().getString("sp_merchant_search_history"));
    }

    /** In the coupon centre: Alice opens it from her card pack and claims a coupon the cafe offers. */
    @Test
    public void aliceClaimsACouponInTheCouponCentre() {
        cafeCreatesACoupon();
        logIn("alice", "alice123");
        MembershipCardCenterActivity pack = start(MembershipCardCenterActivity.class, null);
        pack.findViewById(R.id.flt_receive_coupon).performClick();
        CouponCenterActivity centre = start(CouponCenterActivity.class, waitForStarted(pack, 5_000));
        RecyclerView rows = centre.findViewById(R.id.recyclerview);
        waitFor("a coupon on offer", 10_000, () -> rows.findViewById(R.id.tv_pull) != null);
        // The claim button shows its word, on a background that tells selected (white word on red) from not
        TextView pull = rows.findViewById(R.id.tv_pull);
        android.graphics.drawable.Drawable selected = pull.getBackground() == null ? null : pull.getBackground().getCurrent();
        pull.setSelected(false);
        assertTrue(pull.getText() + " on " + selected, "Claim".contentEquals(pull.getText()) && selected != null && selected != pull.getBackground().getCurrent());
        pull.setSelected(true);
        // The row's figure and its unit on one line
        View row = (View) pull.getParent();
        assertEquals(row.findViewById(R.id.tv_amount).getTop(), row.findViewById(row.findViewById(R.id.tv_unit).isShown() ? R.id.tv_unit : R.id.tv_off).getTop());
        int held = couponsHeldBy("10001");
        rows.findViewById(R.id.tv_pull).performClick();
        waitFor("Alice holds one more coupon", 10_000, () -> couponsHeldBy("10001") == held + 1);
    }

    /** With no coupon: Alice's card pack opens on her coupon list, which shows its empty view and text. */
    @Test
    public void anEmptyCouponListShowsItsEmptyView() {
        dropAlicesCoupons();
        logIn("alice", "alice123");
        MembershipCardCenterActivity pack = start(MembershipCardCenterActivity.class, null);
        ArrayList<View> empty = new ArrayList<>();
        waitFor("the empty view", 10_000, () -> {
            empty.clear();
            pack.getWindow().getDecorView().findViewsWithText(empty, pack.getString(R.string.no_used_card), View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty() && empty.get(0).isShown();
        });
    }

    private static int couponsHeldBy(String uid) {
        synchronized (server.state()) {
            return (int) server.state().userCoupons.values().stream().filter(u -> uid.equals(u.get("uid").getAsString())).count();
        }
    }

    /** Alice opens a coupon she holds; it tells what it is worth and how it is used, it is ready, and "use" opens her pay code. */
    @Test
    public void aliceOpensHerCouponAndUsesIt() {
        cafeCreatesACoupon();
        logIn("alice", "alice123");
        String offered = newestCouponOf("10003");
        String held = ApiManager.lemapPayService.getCoupon(offered, 1).blockingFirst().data.bill_id;
        CouponDetailActivity detail = start(CouponDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra(CouponDetailActivity.BILL_ID, held));
        waitFor("the coupon's detail", 10_000, () -> "Corner Cafe".contentEquals(((TextView) detail.findViewById(R.id.tv_shop_name)).getText()));
        assertEquals("use now", ((TextView) detail.findViewById(R.id.rb_goto_use)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_status).getVisibility()); // a ready coupon tells its status on the button only
        // what the coupon is worth, from what spend, where, until when and how many a person
        assertEquals("$5.00 cash coupon", ((TextView) detail.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("no minimum spend", ((TextView) detail.findViewById(R.id.tv_use_situation)).getText().toString());
        assertEquals("Use it when you pay Corner Cafe from 2026-01-01 to 2030-12-31, 1 per person",
                ((TextView) detail.findViewById(R.id.tv_use_notice)).getText().toString());
        // the notes below, one row at a time as they scroll by (coupon_detail_note's row fills the list's height)
        RecyclerView notes = detail.findViewById(R.id.recycler_view);
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < notes.getAdapter().getItemCount(); i++) {
            notes.scrollToPosition(i);
            notes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            notes.layout(0, 0, 1000, 1000);
            read.append(text(notes.findViewHolderForAdapterPosition(i).itemView));
        }
        assertEquals("Valid\n2026-01-01 - 2030-12-31\nUse\nno minimum spend\nEach person\n1 per person\nMerchant\nCorner Cafe\n", read.toString());
        detail.findViewById(R.id.rb_goto_use).performClick();
        assertEquals(PayBusinessActivity.class.getName(), waitForStarted(detail, 5_000).getComponent().getClassName());
    }

    /** The cafe's coupon overview: the coupons taken and used in the last 7 days (all of this run), the batches running
     *  and the one that starts later. */
    @Test
    public void theMerchantSeesItsCouponOverview() {
        cafeCreatesACoupon("2030-01-01");
        cafeCreatesACoupon();
        logIn("alice", "alice123");
        ApiManager.lemapPayService.getCoupon(newestCouponOf("10003"), 1).blockingFirst();
        logIn("cafe", "cafe123");
        int taken = 0, used = 0, running = 0;
        synchronized (server.state()) {
            for (JsonObject c : server.state().coupons.values()) {
                running += "10003".equals(c.get("shop_uid").getAsString()) && c.get("status").getAsInt() == 1
                        && !"2030-01-01".equals(c.get("start_time").getAsString()) ? 1 : 0;
            }
            for (JsonObject u : server.state().userCoupons.values()) {
                if ("10003".equals(server.state().coupons.get(u.get("coupon").getAsString()).get("shop_uid").getAsString())) {
                    taken++;
                    used += u.get("status").getAsInt();
                }
            }
        }
        MerchantCouponInfoActivity info = start(MerchantCouponInfoActivity.class, null);
        TextView name = info.findViewById(R.id.tv_merchant_name);
        waitFor("the overview", 10_000, () -> "Corner Cafe".contentEquals(name.getText()));
        assertEquals(String.valueOf(taken), ((TextView) info.findViewById(R.id.tv_take_num)).getText().toString());
        assertEquals(String.valueOf(used), ((TextView) info.findViewById(R.id.tv_destroy_num)).getText().toString());
        assertEquals(String.valueOf(running), ((TextView) info.findViewById(R.id.tv_spreading_num)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.tv_not_start_num)).getText().toString());
        // each count follows what it counts, the period's counts under the period's choice
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(info);
        String[] captioned = {"Last 7 days", "Last 30 days", "Coupons taken", String.valueOf(taken), "Coupons used", String.valueOf(used),
                "Create a coupon", "All", "Active", String.valueOf(running), "Not started", "1", "Ended"};
        assertEquals(shown.toString(), java.util.Arrays.asList(captioned), shown.subList(shown.indexOf("Last 7 days"), shown.indexOf("Ended") + 1));
        // a finger on "Active", scrolled into sight, opens the coupons running
        View active = info.findViewById(R.id.tv_spreading);
        active.requestRectangleOnScreen(new android.graphics.Rect(0, 0, active.getWidth(), active.getHeight()), true);
        com.zennorel.lemapay.StartProgram.tap(active);
        assertEquals(1, waitForStarted(info, 5_000).getIntExtra("extra_coupon_state_type", -1));
    }

    /** The cafe's red-envelope sticker carries its name and the QR code of its link. */
    @Test
    public void theMerchantShowsItsRedEnvelopeSticker() {
        logIn("cafe", "cafe123");
        MerchantRedPackStickerActivity sticker = start(MerchantRedPackStickerActivity.class, null);
        TextView name = sticker.findViewById(R.id.tv_merchant_name);
        waitFor("the sticker", 10_000, () -> "Corner Cafe".contentEquals(name.getText()));
        ImageView qr = sticker.findViewById(R.id.iv_scan_code);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // read as a scanner reads it: the cafe's red-envelope link
        Uri link = Uri.parse(com.zennorel.lemapay.StartProgram.qrText(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        assertEquals("red_envelope_coupon", link.getQueryParameter("ac"));
        assertEquals(account("cafe").shopId, link.getQueryParameter("code"));
        // the picture its tap saves (ll_save) holds that code
        ImageView saved = sticker.findViewById(R.id.ll_save).findViewById(R.id.iv_scan_code2);
        assertTrue(saved != null && ((BitmapDrawable) saved.getDrawable()).getBitmap() == ((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    /** By link: the cafe's red-envelope link, scanned by Alice, opens the cafe's coupon centre with its tips; she claims its coupon. */
    @Test
    public void aliceOpensTheCafesRedEnvelopeLink() {
        logIn("cafe", "cafe123");
        ApiManager.lemapPayService.addMerchantCoupon(java.util.Map.of("coupon_type", "3", "amount", "2", "coupon_num", "1", "limit_type", "1",
                "coupon_limit_num", "1", "start_time", "2026-01-01", "end_time", "2030-12-31", "way_type", "2")).blockingFirst();
        String link = ApiManager.lemapPayService.getRedEnvelopeUrl().blockingFirst().data.getCode_url();
        logIn("alice", "alice123");
        com.zennorel.lemapay.ui.home.ScanCodeActivity scan = start(com.zennorel.lemapay.ui.home.ScanCodeActivity.class, null);
        scan.handleSuccess(link);
        CouponCenterActivity centre = start(CouponCenterActivity.class, waitForStarted(scan, 5_000));
        waitFor("the cafe's coupon centre", 10_000, () -> "Corner Cafe".contentEquals(centre.getTitle()));
        // Alice claims the cafe's one coupon of the link; none is left to claim, under the title and above the tips
        waitFor("the coupon", 10_000, () -> centre.findViewById(R.id.tv_pull) != null);
        int held = couponsHeldBy("10001");
        com.zennorel.lemapay.StartProgram.tap(centre.findViewById(R.id.tv_pull));
        waitFor("Alice holds it", 10_000, () -> couponsHeldBy("10001") == held + 1);
        waitFor("the tips", 10_000, () -> text(centre.getWindow().getDecorView()).contains("Use them when you pay Corner Cafe"));
        assertTrue(text(centre.getWindow().getDecorView()).contains("1 coupon of Corner Cafe to claim"));
        // a finger on "my coupons" opens the card pack
        com.zennorel.lemapay.StartProgram.tap(centre.findViewById(R.id.tv_my_coupon));
        assertEquals(MembershipCardCenterActivity.class.getName(), waitForStarted(centre, 5_000).getComponent().getClassName());
    }

    /** Alice pays the cafe 12.50; the success screen offers a review, where she gives 4 stars and a few words; the review is the cafe's newest. */
    @Test
    public void aliceReviewsTheCafeAfterPaying() {
        logIn("alice", "alice123");
        MainActivity.Companion.launch(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScanTransitionActivity scan = start(ScanTransitionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanTransitionActivity.class).putExtra("qr_url", server.baseUrl() + "?ct=api&ac=qr&code=shop30001"));
        MerchantPayInfoActivity amount = start(MerchantPayInfoActivity.class, waitForStarted(scan, 10_000));
        waitFor("the currency", 10_000, () -> amount.getCurrency() != null);
        // the account chooser only for one with accounts to choose from
        assertEquals(com.zennorel.lemapay.common.SwitchAccountUtils.INSTANCE.hasMoreAccount(), amount.findViewById(R.id.tv_account_name).isShown());
        ((TextView) amount.findViewById(R.id.et_amount)).setText("12.50");
        amount.findViewById(R.id.btn_confirm).performClick();
        PayConfirmActivity confirm = start(PayConfirmActivity.class, waitForStarted(amount, 10_000));
        confirm.findViewById(R.id.btn_pay).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                confirm.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
        PayScanSuccessActivity paid = start(PayScanSuccessActivity.class, waitForStarted(confirm, 10_000));
        paid.findViewById(R.id.go_to_comment).performClick();

        MerchantCommentActivity review = start(MerchantCommentActivity.class, waitForStarted(paid, 5_000));
        ((ScaleRatingBar) review.findViewById(R.id.rating_bar)).setRating(4);
        ((TextView) review.findViewById(R.id.et_input)).setText("Good coffee");
        review.findViewById(R.id.btn_submit).performClick();
        assertEquals(CommentSuccessActivity.class.getName(), waitForStarted(review, 10_000).getComponent().getClassName());
        synchronized (server.state()) {
            JsonObject newest = account("cafe").comments.get(0);
            assertEquals("Good coffee", newest.get("content").getAsString());
            assertEquals(4, newest.get("score").getAsInt());
        }
    }

    /** A review of a paid order with six photos picked from the album, the most it takes (the add-photo tile goes); the cafe's newest review carries the uploaded photos. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a common phone; on Robolectric's smaller default screen the layout leaves the photo grid no height
    public void aReviewCarriesAPickedPhoto() throws Exception {
        logIn("alice", "alice123");
        String[] order = new String[1];
        ApiManager.lemapPayService.createPayOrder("30001", "USD", "6.00", "a cake", "", "", "0", "")
                .subscribe(r -> order[0] = r.data.order_id);
        waitFor("the order", 10_000, () -> order[0] != null);
        synchronized (server.state()) {
            server.state().orders.get(order[0]).addProperty("status", 1);
        }
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cake.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MerchantCommentActivity review = start(MerchantCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MerchantCommentActivity.class).putExtra("shop_name", "Corner Cafe").putExtra("order_id", order[0]));
        RecyclerView photos = review.findViewById(R.id.recycler_view);
        waitFor("the add-photo tile", 5_000, () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.flt_upload_photos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto).performClick();
        Intent[] picker = new Intent[1];
        waitFor("the album", 5_000, () -> (picker[0] = shadowOf(review).getNextStartedActivity()) != null);
        android.content.ClipData six = android.content.ClipData.newRawUri("", android.net.Uri.fromFile(photo));
        for (int i = 1; i < 6; i++) {
            six.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(photo)));
        }
        Intent chosen = new Intent();
        chosen.setClipData(six);
        shadowOf(review).receiveResult(picker[0], android.app.Activity.RESULT_OK, chosen);
        waitFor("the six photos without the add-photo tile", 5_000, () -> photos.getAdapter().getItemCount() == 6);

        ((ScaleRatingBar) review.findViewById(R.id.rating_bar)).setRating(5);
        ((TextView) review.findViewById(R.id.et_input)).setText("Lovely cake");
        review.findViewById(R.id.btn_submit).performClick();
        assertEquals(CommentSuccessActivity.class.getName(), waitForStarted(review, 20_000).getComponent().getClassName());
        synchronized (server.state()) {
            JsonObject newest = account("cafe").comments.get(0);
            assertEquals("Lovely cake", newest.get("content").getAsString());
            assertFalse(newest.get("image").getAsString().isEmpty());
        }
    }

    private static String newestCouponOf(String shopUid) {
        synchronized (server.state()) {
            String id = null;
            for (JsonObject c : server.state().coupons.values()) {
                if (shopUid.equals(c.get("shop_uid").getAsString()) && c.get("status").getAsInt() == 1) {
                    id = c.get("bill_id").getAsString();
                }
            }
            return id;
        }
    }
}
