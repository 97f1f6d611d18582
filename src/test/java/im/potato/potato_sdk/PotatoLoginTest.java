/*
 * Robolectric tests that drive the SDK sign-in screen end to end against the server held by
 * LoggedInTestBase. Each test captures the intent the caller starts, opens the sign-in screen with
 * it, and delivers activity results back by hand, because Robolectric does not pass results
 * between activities on its own. Every activity opened is recorded so teardown can close it.
 * Teardown also clears bob's Potato binding so one test's bound account does not carry into the
 * next.
 */
package im.potato.potato_sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.ui.setting.LoginSettingActivity;

import java.util.ArrayList;
import java.util.List;

import im.potato.potato_sdk.utils.IdentifierUtils;
import im.potato.potato_sdk.utils.Login;
import im.potato.potato_sdk.utils.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing in with Potato. The app starts the SDK's sign-in screen from the login settings only (its Potato
 * row binds the account; the login screen offers no Potato sign-in). The screen reads the client from Potato's
 * backend (the stand-in's inner/*), asks the Potato client (a fake installed package) for the user, and trades the
 * authorization for a token that goes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PotatoLoginTest extends LoggedInTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers for every activity opened through open, so teardown can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void potatoClientInstalled() {
        // the Potato client, with its authorization screen
        ComponentName auth = new ComponentName(SdkUtils.POTATO_PACKAGE, "org.potato.messenger.AuthActivity");
        // The activity is registered first and its intent filter after, so an intent for the
        // authorize action resolves to the client package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(auth);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(auth, new IntentFilter(SdkUtils.ACTION_AUTHORIZE));
    }

    @After
    public void closeAndUnbind() {
        for (ActivityController<?> c : built) {
            c.pause().stop().destroy();
        }
        // Removes the binding the first test creates while holding the server state's monitor, so
        // it does not race the server's own access to that state.
        synchronized (server.state()) {
            account("bob").openIds.remove("potato");
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test clicks them.
        ActivityController<T> c = (intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent)).setup();
        built.add(c);
        return c.get();
    }

    @Test
    public void signsInFromTheLoginSettingsAndBindsTheAccount() throws Exception {
        StartProgram.processStart();
        logIn("bob", "bob123");
        LoginSettingActivity settings = open(LoginSettingActivity.class, null);
        settings.findViewById(R.id.llt_potato).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(IdentifierUtils.REQUEST_FOR_AUTHORIZE, request.requestCode);

        LoginActivity signIn = open(LoginActivity.class, request.intent);
        waitFor("the client's details", 10_000, () -> signIn.confirmButton.getVisibility() == View.VISIBLE);
        assertEquals("LemaPay", signIn.clientNameView.getText().toString());
        signIn.confirmButton.performClick();
        ShadowActivity.IntentForResult askClient = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(SdkUtils.POTATO_PACKAGE, askClient.intent.getComponent().getPackageName());
        // Plays the client's answer of RESULT_OK with user 770002; the same number is later
        // expected as bob's stored Potato id, in string form.
        shadowOf(signIn).receiveResult(askClient.intent, Activity.RESULT_OK, new Intent().putExtra("USER_ID", 770002));
        waitFor("the token", 10_000, signIn::isFinishing);

        // The settings screen gets the sign-in screen's own result code and intent, as the
        // framework would deliver them on finish.
        shadowOf(settings).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        SwitchButton potato = settings.findViewById(R.id.sb_potato);
        // Binding completes asynchronously after the result arrives, so the switch is polled
        // rather than read once.
        waitFor("the Potato row to show bound", 10_000, potato::isChecked);
        assertEquals("770002", account("bob").openIds.get("potato"));
    }

    @Test
    public void unknownClientEndsWithTheBackendsMessage() {
        // Replacing the app's meta-data makes Login send the client id other-client, which the
        // backend rejects with the message checked below.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.applicationInfo.metaData = new Bundle();
        own.applicationInfo.metaData.putString(Login.META_CLIENT_ID, "other-client");
        Activity caller = open(Activity.class, null);
        Login.login(caller);
        LoginActivity signIn = open(LoginActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
        // Rejection still closes the screen, with RESULT_FAIL and the backend's text in the error
        // extra.
        waitFor("the screen to close", 10_000, signIn::isFinishing);

        assertEquals(IdentifierUtils.RESULT_FAIL, shadowOf(signIn).getResultCode());
        assertEquals("unknown client", shadowOf(signIn).getResultIntent().getStringExtra("error"));
    }
}
