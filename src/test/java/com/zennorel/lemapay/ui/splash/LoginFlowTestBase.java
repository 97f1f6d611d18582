package com.zennorel.lemapay.ui.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.zennorel.business.base.ActivityStack;
import com.zennorel.lemapay.LemaPayApplication;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.ui.splash.fragment.LoginMainFragment;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The app started as the manifest declares it, against the stand-in server on 127.0.0.1. */
public abstract class LoginFlowTestBase {

    protected static StandInServer server;

    /** A fresh install: what an earlier test (or its background work) left in static state is forgotten first. */
    @Before
    public void startServer() throws Exception {
        forgetStaticState();
        LemaPayApplication.getInstance().updateAccount(null, false);
        server = StandInServer.shared();
        StartProgram.processStart();
    }

    /** Robolectric keeps static state between tests, and the next test's application starts before its @Before. */
    @After
    public void forgetThisTest() throws Exception {
        forgetStaticState();
        com.zennorel.lemapay.LoggedInTestBase.forgetDatabase(false);
    }

    public void forgetStaticState() throws Exception {
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
        com.zennorel.lemapay.LoggedInTestBase.forgetDatabase(true);
        // the chat helper's subscriptions follow the database they were opened on (the app's logout releases them)
        com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper.INSTANCE.release();
        LemaPayRetrofitClient.INSTANCE.removeToken();
        // the authority cache outlives the database it was read from (a partner role read an owner's rights)
        com.zennorel.lemapay.common.AuthorityUtil.Companion.getInstance().clearPurview();
        java.lang.reflect.Field sp = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        sp.setAccessible(true);
        ((java.util.Map<?, ?>) sp.get(null)).clear();
        ActivityStack.newInstance().finishAllActivity();
    }

    /** Marks the first-run guide as seen, as a second launch finds it. */
    protected static void guideSeen() {
        SPUtils.getInstance().put("sp_welcome", false);
    }

    /** The screens a test started; Robolectric leaves them alive (and their EventBus subscribers registered) otherwise. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        STARTED.add(c);
        return c.setup().get();
    }

    /** Runs the main looper until cond holds; network calls run on their own threads meanwhile. */
    protected static void waitFor(String what, long millis, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // what arrived meanwhile runs before the next look, also after a pause of the whole JVM
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for `from` to start an activity and returns the intent. */
    protected static Intent waitForStarted(Activity from, long millis) {
        Intent[] found = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), millis,
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(Activity activity, Class<F> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    protected static <V extends View> V view(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /** Types the account on the first login page and waits for the password page. */
    protected static LoginPswFragment passwordPage(LoginActivityV2 login, String account) {
        LoginMainFragment main = fragment(login, LoginMainFragment.class);
        ((TextView) view(main, R.id.editText)).setText(account);
        StartProgram.tap(view(main, R.id.btnLogin));
        waitFor("the password page", 10_000, () -> fragment(login, LoginPswFragment.class) != null
                && fragment(login, LoginPswFragment.class).getView() != null);
        return fragment(login, LoginPswFragment.class);
    }

    /** Logs in with a password from the login screen, as the person does, and waits for the screen it opens. */
    protected static Intent logIn(String account, String password) {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, account);
        ((TextView) view(psw, R.id.editText)).setText(password);
        StartProgram.tap(view(psw, R.id.btnLogin));
        return waitForStarted(login, 10_000);
    }

    /** Whether the page hides the one it was added over: its whole box is painted. */
    protected static boolean covers(Fragment page) {
        android.graphics.drawable.Drawable paint = page.requireView().getBackground();
        return paint != null && paint.getOpacity() == android.graphics.PixelFormat.OPAQUE;
    }

    /** The texts the view shows, after the main looper's clock moved on (frames, delayed work). */
    protected static String shown(View v) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return text(v);
    }

    protected static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The text of the toast shown last (utilcode's ToastUtils puts it in the toast's own view), waiting for one. */
    protected static String toast() {
        waitFor("a toast", 5_000, () -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
