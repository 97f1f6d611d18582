package com.zennorel.lemapay;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): Robolectric creates LemaPayApplication, the stand-in server runs on 127.0.0.1,
 * the launcher activity of the manifest starts and goes on to the screens it starts; each screen is printed with
 * its visible texts, and the last one saved as target/screen.png.
 * Run: mvn -B test -Dtest=StartProgram -Dseconds=8
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    static {
        try {
            StandInServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity as the manifest declares it and follows the activities it starts for the given seconds. */
    public static Activity launch(int seconds, boolean print) throws Exception {
        processStart();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent, print);
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next, print);
            }
        }
        return activity;
    }

    private static Application started;

    /**
     * What the system does as the app's process starts and the person has done before: the content providers of the
     * manifest are created (Robolectric creates none; Facebook's FacebookInitProvider initialises its SDK), and the
     * person has granted what the manifest asks for. Once for each application Robolectric creates.
     */
    public static void processStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (started == app) {
            return;
        }
        started = app;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    private static Activity start(Intent intent, boolean print) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        if (print) {
            System.out.println("== " + type.getSimpleName() + ": " + texts(activity));
        }
        return activity;
    }

    /**
     * A finger's tap on the middle of view as a person gives it: the view scrolled into sight, its middle on the screen, the down and
     * up given to its window where the view shows (what lies over it there takes the tap), and what the tap posts run. A list row that
     * the test laid out beyond the window is given the tap itself.
     */
    public static void tap(View view) {
        View to = view;
        while (to.getParent() instanceof View && !(to.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            to = (View) to.getParent();
        }
        int[] at = new int[2], row = new int[2];
        view.getLocationInWindow(at);
        boolean beyond = at[0] + view.getWidth() / 2 > view.getRootView().getWidth() || at[1] + view.getHeight() / 2 > view.getRootView().getHeight();
        if (to.getParent() instanceof View && beyond) {
            to.getLocationInWindow(row);
        } else {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // a scroll under way ends (it would take the touch)
            view.getLocationInWindow(at);
            android.graphics.Rect seen = new android.graphics.Rect();
            if (!view.getGlobalVisibleRect(seen) || !seen.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)) {
                throw new AssertionError("out of a finger's reach: " + view);
            }
            to = view.getRootView();
        }
        float x = at[0] - row[0] + view.getWidth() / 2f, y = at[1] - row[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        to.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        to.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Keys typed into box after its text, each down and up as a keyboard gives it (the box's key listener takes or drops it). */
    public static void type(TextView box, String keys) {
        android.text.Selection.setSelection((android.text.Spannable) box.getText(), box.length());
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(keys.toCharArray())) {
            box.dispatchKeyEvent(key);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The shown texts from the first of these on are these, in this order. */
    public static void inOrder(List<String> shown, String... texts) {
        int at = Math.max(0, shown.indexOf(texts[0]));
        org.junit.Assert.assertEquals(shown.toString(), java.util.Arrays.asList(texts), shown.subList(at, Math.min(shown.size(), at + texts.length)));
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** What a QR picture holds, read module by module as a scanner reads a clean picture (the app's own album decoder, without
     *  its retries at other scales, misses about one code in a hundred), or null where the picture holds no QR. */
    public static String qrText(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels))),
                    java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (com.google.zxing.ReaderException e) {
            return null;
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity last = launch(Integer.getInteger("seconds", 8), true);
        View root = last.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== on screen: " + last.getClass().getName() + " (target/screen.png)");
    }
}
