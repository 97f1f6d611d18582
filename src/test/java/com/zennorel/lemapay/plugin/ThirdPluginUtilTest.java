package com.zennorel.lemapay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.plugin.utils.PayErrCode;
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job Q1, the way back: a partner app that paid, signed or logged in through this wallet gets its
 * result at its own lmapi entry, and the wallet's transit screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdPluginUtilTest {

    /** A pay result (command 2) goes to the partner's LmEntryPayActivity with code, data and command. */
    @Test
    public void payResultGoesToThePartnersPayEntry() {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPluginUtil.Companion.create()
                .setPackageName("com.partner.shop")
                .setErrorCode(PayErrCode.Companion.getErrOk())
                .setThirdType(2)
                .setData("{\"order_id\":\"77\"}")
                .launchBackToThirdApp(wallet);
        Intent back = shadowOf(wallet).getNextStartedActivity();
        assertEquals("com.partner.shop", back.getComponent().getPackageName());
        assertEquals("com.partner.shop.lmapi.LmEntryPayActivity", back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("_lmapi_baseresp_errcode", -99));
        assertEquals(2, back.getIntExtra("_lmapi_command_type", 0));
        assertEquals("{\"order_id\":\"77\"}", back.getStringExtra("_lmapi_baseresp_data"));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(wallet.isFinishing());
    }

    /** A cancelled login (command 1) goes to LmEntryActivity with the cancel code and the app's cancel text. */
    @Test
    public void cancelledLoginGoesToTheAuthEntryWithTheCancelText() {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPluginUtil.Companion.create()
                .setPackageName("com.partner.shop")
                .setThirdType(1)
                .launchBackToThirdApp(wallet);
        Intent back = shadowOf(wallet).getNextStartedActivity();
        assertEquals("com.partner.shop.lmapi.LmEntryActivity", back.getComponent().getClassName());
        assertEquals(PayErrCode.Companion.getErrUserCancel(), back.getIntExtra("_lmapi_baseresp_errcode", 0));
        assertEquals(wallet.getString(R.string.third_user_cancel), back.getStringExtra("_lmapi_baseresp_errstr"));
    }

    /** Without the caller's package there is nowhere to answer: the call is refused. */
    @Test(expected = IllegalStateException.class)
    public void noPartnerPackageIsRefused() {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPluginUtil.Companion.create().setThirdType(2).launchBackToThirdApp(wallet);
    }
}
