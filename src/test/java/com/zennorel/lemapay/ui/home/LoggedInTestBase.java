package com.zennorel.lemapay.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.zennorel.business.mvp.BaseMvpView;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient;
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.splash.contract.impl.LoginExtKtKt;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.State;

/**
 * Tests that start logged in, against StandInServer.shared(): the seeded account logs in by password as the login
 * screen's presenter does (member/login through the app's service and loginTransform), before the screen under test.
 */
public abstract class LoggedInTestBase {

    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        // an earlier test's background work can build the database again on that test's files after its @After
        forgetStaticState();
        server = StandInServer.shared();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        SPUtils.getInstance().put("sp_welcome", false);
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
        // the count of linked accounts, which the account chip hides on, outlives the database (the app's logout forgets it)
        com.zennorel.lemapay.common.SwitchAccountUtils.INSTANCE.setAccountNum(-1);
        java.lang.reflect.Field sp = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        sp.setAccessible(true);
        ((Map<?, ?>) sp.get(null)).clear();
    }

    /** Logs in with an e-mail or user name (login_type 2) and password; returns the app's current account. */
    protected static Account login(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("login_type", "2");
        map.put("password", password);
        Account[] done = new Account[1];
        Throwable[] failed = new Throwable[1];
        ApiManager.lemapPayService.login(map)
                .compose(LoginExtKtKt.loginTransform(new BaseMvpBridgePresenterImpl<BaseMvpView>(), 2))
                .subscribe(a -> done[0] = a, e -> failed[0] = e);
        waitFor("the login", 10_000, () -> done[0] != null || failed[0] != null);
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        return done[0];
    }

    protected static State.Account account(String uid) {
        synchronized (server.state()) {
            return server.state().accounts.get(uid);
        }
    }

    /** The screens a test started; Robolectric leaves them alive (their work and EventBus subscribers go on) otherwise. */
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

    /** The text of the latest toast; utilcode's ToastUtils shows it in the toast's own view. */
    protected static String toast() {
        waitFor("a toast", 5_000, () -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The next activity the given one starts, waited for. */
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

    /** The notice centre with the notice showing text tapped; the screen the notice opens, started. */
    protected static <T extends Activity> T openNotice(String text, Class<T> opens) {
        com.zennorel.lemapay.ui.chat.NoticeActivity notices = start(com.zennorel.lemapay.ui.chat.NoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.chat.NoticeActivity.class).putExtra("msg_id", ""));
        androidx.recyclerview.widget.RecyclerView list = notices.findViewById(com.zennorel.lemapay.R.id.recyclerview);
        View[] row = new View[1];
        waitFor("the notice " + text, 10_000, () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = row[0] == null && shows(list.getChildAt(i), text) ? list.getChildAt(i) : row[0];
            }
            list.scrollBy(0, row[0] == null ? 2000 : 0); // an older notice: further down, on a later page
            return row[0] != null;
        });
        row[0].performClick();
        Intent next = waitForStarted(notices, 10_000);
        org.junit.Assert.assertEquals(opens.getName(), next.getComponent().getClassName());
        return start(opens, next);
    }

    /** Whether a shown view under view has a text containing text. */
    protected static boolean shows(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the activity shows text; a timeout names what it shows instead. */
    protected static void waitForText(Activity activity, String text) {
        try {
            waitFor(text, 10_000, () -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError("timed out waiting for " + text + " on " + StartProgram.texts(activity));
        }
    }
}
