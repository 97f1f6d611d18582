package im.potato.potato_sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

/**
 * The sign-in screen's worker thread (network calls), its way back to the main thread, dp sizes, and where the
 * Potato client's authorization screen is.
 */
public final class SdkUtils {
    public static final String POTATO_PACKAGE = "org.potato.messenger";
    public static final String ACTION_AUTHORIZE = "org.potato.messenger.action.SDK_AUTHORIZE";

    public static volatile Worker worker;
    private static float density = DisplayMetrics.DENSITY_DEFAULT / 160f;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A new worker for each sign-in screen: the screen quits it when it is destroyed. */
    public static void init(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        worker = new Worker();
        worker.start();
    }

    public static int dpToPx(float value) {
        return (int) (value * density + 0.5f);
    }

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Package and class name of the Potato client's authorization screen, or null when no client offers it. */
    public static List<String> findPotatoAuthActivity(Activity activity) {
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(POTATO_PACKAGE);
        List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        return Arrays.asList(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    public static final class Worker extends HandlerThread {
        private Handler handler;

        Worker() {
            super("potato_sdk_worker");
        }

        private synchronized Handler handler() {
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            return handler;
        }

        public void post(Runnable runnable) {
            handler().post(runnable);
        }

        public void remove(Runnable runnable) {
            handler().removeCallbacks(runnable);
        }
    }
}
