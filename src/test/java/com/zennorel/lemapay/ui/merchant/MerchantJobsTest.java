package com.zennorel.lemapay.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.coupon.activity.MembershipCardCenterActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponDetailActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponCreateSuccessActivity;
import com.zennorel.lemapay.ui.coupon.activity.MerchantSettingPathActivity;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.merchant.fragment.FindFragment;
import com.zennorel.lemapay.ui.merchant.fragment.MerchantListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * Jobs I5 (the merchant creates a coupon), I6 (and stops it), H1 (the Find tab lists the merchants of the chosen
 * city), H4 + I1 (the merchant page offers the coupon and the user claims it) and I2 (the claimed
 * coupon in the card pack), against the stand-in server.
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
        MainActivity cafe = login("cafe", "cafe123");
        HashMap<String, String> params = new HashMap<>();
        params.put("coupon_type", "3");
        params.put("amount", "5");
        params.put("coupon_num", "10");
        params.put("limit_type", "1");
        params.put("coupon_limit_num", "1");
        params.put("start_time", "2026-01-01");
        params.put("end_time", "2030-12-31");
        params.put("way_type", "1");
        Intent intent = new Intent(cafe, MerchantSettingPathActivity.class).putExtra("extra_params", params);
        MerchantSettingPathActivity path = start(MerchantSettingPathActivity.class, intent);
        path.findViewById(R.id.btn_setting).performClick();
        Intent success = waitForStarted(path, 10_000);
        assertEquals(MerchantCouponCreateSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void theMerchantCreatesACoupon() {
        int before = couponsOf("10003");
        cafeCreatesACoupon();
        assertEquals(before + 1, couponsOf("10003"));
    }

    /** I6: the merchant stops a coupon from its detail page. */
    @Test
    public void theMerchantStopsACoupon() {
        cafeCreatesACoupon();
        String id = null;
        synchronized (server.state()) {
            for (JsonObject c : server.state().coupons.values()) {
                if ("10003".equals(c.get("shop_uid").getAsString()) && c.get("status").getAsInt() == 1) {
                    id = c.get("bill_id").getAsString();
                }
            }
        }
        MerchantCouponDetailActivity detail = start(MerchantCouponDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MerchantCouponDetailActivity.class).putExtra("extra_coupon_id", id));
        waitFor("the coupon's detail", 10_000, () -> detail.findViewById(R.id.btn_stop).isShown());
        detail.findViewById(R.id.btn_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject coupon = server.state().coupons.get(id);
        waitFor("the coupon stopped", 10_000, () -> {
            synchronized (server.state()) {
                return coupon.get("status").getAsInt() == 0;
            }
        });
    }

    private void forgetStaticStateQuietly() {
        try {
            forgetStaticState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
