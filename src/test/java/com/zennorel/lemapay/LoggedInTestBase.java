package com.zennorel.lemapay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zennorel.lemapay.common.AccountUtils;
import com.zennorel.lemapay.common.database.AwesomeDataBase;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.splash.contract.impl.LoginExtKtKt;

import org.json.JSONObject;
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
 * A seeded account logged in as the login presenter's loginTransform does it: the app's Retrofit login service
 * against StandInServer.shared(), the answer parsed into the Room account and made current.
 */
public abstract class LoggedInTestBase {

    protected static final StandInServer server;

    static {
        try {
            server = StandInServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The person has granted what the manifest asks for. */
    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    protected static Account logIn(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("login_type", "0");
        map.put("password", password);
        JsonObject answer = ApiManager.lemapPayService.login(map).blockingFirst();
        try {
            Account a = Account.parse(new JSONObject(answer.toString()).optJSONObject("data"));
            boolean existing = !a.isFirstLogin();
            LemaPayApplication.getInstance().updateAccount(a, existing);
            LoginExtKtKt.refreshLoginData();
            if (existing) {
                a.save();
            }
            AccountUtils.Companion.setLoginSp(a);
            return a;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An earlier test's background work (the chat list's refresh, a request reading the account) can build the database
     * again on that test's files after its @After, and this test's application then starts on it: forget it here too.
     */
    @Before
    public void forgetEarlierTests() throws Exception {
        forgetStaticState();
    }

    /** Robolectric keeps static state between tests, and the next test's application starts before its @Before. */
    @After
    public void forgetThisTest() throws Exception {
        forgetStaticState();
        forgetDatabase(false);
    }

    public void forgetStaticState() throws Exception {
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
        LemaPayApplication.getInstance().updateAccount(null, true);
        forgetDatabase(true);
        // the chat helper's subscriptions follow the database they were opened on (the app's logout releases them)
        com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper.INSTANCE.release();
        LemaPayRetrofitClient.INSTANCE.removeToken();
        // the authority cache outlives the database it was read from (a partner role read an owner's rights)
        com.zennorel.lemapay.common.AuthorityUtil.Companion.getInstance().clearPurview();
        java.lang.reflect.Field sp = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        sp.setAccessible(true);
        ((Map<?, ?>) sp.get(null)).clear();
    }

    /**
     * Forgets the database instance, unless keepOpenHere and it is open on this test's own files (the application
     * opened it at its start; a second instance on the same file met SQLITE_BUSY). The next test's application, and a
     * test after an earlier test's work built it again on that test's files, need their own.
     */
    public static void forgetDatabase(boolean keepOpenHere) throws Exception {
        java.lang.reflect.Field field = AwesomeDataBase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        AwesomeDataBase db = (AwesomeDataBase) field.get(null);
        if (!keepOpenHere || db == null || !db.isOpen() || !db.getOpenHelper().getWritableDatabase().getPath()
                .equals(RuntimeEnvironment.getApplication().getDatabasePath("AwesomeLemaPaySafe.db").getPath())) {
            field.set(null, null);
        }
    }

    protected static State.Account account(String username) {
        synchronized (server.state()) {
            for (State.Account a : server.state().accounts.values()) {
                if (username.equals(a.username)) {
                    return a;
                }
            }
        }
        throw new AssertionError(username);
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

    /** The text of the latest toast (utilcode's toasts hold it in their own view), or null. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
    }

    protected static Intent waitForStarted(Activity from, long millis) {
        Intent[] found = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), millis,
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }
}
