/*
 * Checks SaveUtil.isUnsafeEnvironment on the test package manager, once without and once with a
 * specific package installed.
 */
package com.zennorel.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The payment-environment check that SplashActivity runs before anything else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveUtilTest {

    @Test
    public void plainDeviceIsSafe() {
        // A new application's package manager holds none of the packages the check looks for, so
        // the result is false.
        assertFalse(SaveUtil.isUnsafeEnvironment(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void installedXposedMakesItUnsafe() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo xposed = new PackageInfo();
        // A PackageInfo carrying only a package name, with no ApplicationInfo, is enough to turn
        // the result to true.
        xposed.packageName = "de.robv.android.xposed.installer";
        shadowOf(app.getPackageManager()).installPackage(xposed);
        assertTrue(SaveUtil.isUnsafeEnvironment(app));
    }
}
