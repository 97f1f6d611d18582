/*
 * Checks what LMPassengerClient.openTrip returns and starts for each state of the passenger app on
 * the shadow package manager. Each test sets up that state with installPassengerApp, or leaves it
 * out, and then calls openTrip, which changes only the start latitude. A return of 0 comes with a
 * started activity whose data and extras carry the trip. Not installed gives -1, installed without
 * the SDK metadata gives -2, and a start latitude of 0 gives -3.
 */
package com.zennorel.business.plugin.passenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening the passenger app at a trip, and the codes returned when that cannot be done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LMPassengerClientTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With null there is no metadata Bundle at all, which is the installed-without-SDK case that
     * gives -2.
     */
    private void installPassengerApp(Integer openSdkVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zennorel.passenger";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        if (openSdkVersion != null) {
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt("OPEN_SDK_VERSION", openSdkVersion);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The other arguments stay fixed, so each test differs from the others only in the installed
     * app and this latitude.
     */
    private int openTrip(double startLatitude) {
        return LMPassengerClient.INSTANCE.openTrip(app, "lemapay", "Airport", 104.9, startLatitude,
                "Hotel", 104.92, 11.56);
    }

    @Test
    public void opensThePassengerAppAtTheTrip() {
        installPassengerApp(1);

        assertEquals(0, openTrip(11.55));

        // The shadow records the intent that openTrip passed to startActivity, so its data and
        // extras can be read back here.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("lema_passenger://lema.plugin.passenger/passenger", started.getDataString());
        assertEquals("Airport", started.getStringExtra("START_ADDRESS"));
        assertEquals("Hotel", started.getStringExtra("END_ADDRESS"));
        assertEquals(11.56, started.getDoubleExtra("END_LATITUDE", 0), 0);
    }

    @Test
    public void notInstalledGivesMinusOne() {
        assertEquals(-1, openTrip(11.55));
    }

    @Test
    public void installedWithoutTheSdkGivesMinusTwo() {
        installPassengerApp(null);

        assertEquals(-2, openTrip(11.55));
    }

    @Test
    public void aCoordinateOutOfRangeGivesMinusThree() {
        installPassengerApp(1);

        // The app is installed with SDK version 1, as in the success test, so -3 comes from the
        // start latitude of 0 alone, while 11.55 passes.
        assertEquals(-3, openTrip(0));
    }
}
