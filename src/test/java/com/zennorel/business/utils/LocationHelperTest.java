/*
 * Checks which dialog checkLocationEnabled shows and what it returns for two settings of the GPS
 * and network providers. activityWithProviders builds a started activity and sets the shadow
 * location providers. After the check, shownTitle runs the main looper and reads the title of the
 * latest dialog. With both providers off the call returns true and asks for location. With only
 * GPS off it returns false and asks for GPS.
 */
package com.zennorel.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennorel.lemapay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Before locating, the screens ask the user to turn location on when it is off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {

    private Activity activityWithProviders(boolean gps, boolean network) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme goes on before setup so that the activity, and the dialog built from it later,
        // use the app's theme.
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The providers are set after setup and before any check, so checkLocationEnabled reads
        // these values.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        return activity;
    }

    private String shownTitle() {
        // The dialog is shown through posted work, so the looper runs first or getLatestDialog may
        // not have it yet.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void withLocationOffTheUserIsAskedToTurnItOn() {
        Activity activity = activityWithProviders(false, false);

        assertTrue(LocationHelper.Companion.getInstance().checkLocationEnabled(activity, null));
        assertEquals(activity.getString(R.string.dialog_location_title_location_enable), shownTitle());
    }

    @Test
    public void withOnlyGpsOffTheUserIsAskedForGpsAndLocatingGoesOn() {
        Activity activity = activityWithProviders(false, true);

        // With the network provider still on, the call returns false but the GPS title is still
        // shown.
        assertFalse(LocationHelper.Companion.getInstance().checkLocationEnabled(activity, null));
        assertEquals(activity.getString(R.string.dialog_location_title_gps_enable), shownTitle());
    }
}
