package im.potato.potato_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import im.potato.potato_sdk.model.AuthToken;
import im.potato.potato_sdk.utils.IdentifierUtils;
import im.potato.potato_sdk.utils.Login;
import im.potato.potato_sdk.utils.SdkUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Q3 / A5: signing in with Potato. The app opens the SDK's sign-in screen, which reads the client from Potato's
 * backend (a plain stand-in here), asks the Potato client (a fake installed package) for the user, and trades the
 * authorization for a token that goes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PotatoLoginTest {

    private String savedHost;

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer potato;
    private final List<String> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        potato = new MockWebServer();
        potato.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/inner/get_client_info/lemapay-client")) {
                    return new MockResponse().setBody("{\"success\":true,\"code\":0,\"data\":{\"client_id\":\"lemapay-client\","
                            + "\"client_name\":\"LemaPay\",\"client_icon\":\"" + potato.url("/icon.png")
                            + "\",\"redirect_uri\":\"lemapay://potato\"}}");
                }
                if (path.startsWith("/inner/get_client_info/")) {
                    return new MockResponse().setBody("{\"success\":false,\"code\":404,\"message\":\"unknown client\"}");
                }
                if (!"POST".equals(request.getMethod())) {
                    return new MockResponse().setResponseCode(404);
                }
                String body = request.getBody().readUtf8();
                synchronized (posted) {
                    posted.add(path + "?" + body);
                }
                if (path.equals("/inner/authorize")) {
                    return new MockResponse().setBody("{\"success\":true,\"data\":{\"session_id\":\"s-77\",\"client_id\":\"lemapay-client\"}}");
                }
                if (path.equals("/inner/token") && body.contains("session_id=s-77")) {
                    return new MockResponse().setBody("{\"success\":true,\"data\":{\"access_token\":\"potato-token-10001\","
                            + "\"expires_in\":\"7200\",\"token_type\":\"bearer\",\"scope\":\"base\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        potato.start();
        savedHost = System.getProperty("potato.host");
        System.setProperty("potato.host", potato.url("/").toString());
        // the Potato client, with its authorization screen
        ComponentName auth = new ComponentName(SdkUtils.POTATO_PACKAGE, "org.potato.messenger.AuthActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(auth);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(auth, new IntentFilter(SdkUtils.ACTION_AUTHORIZE));
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in server other test classes share in this JVM keeps its setting
        if (savedHost == null) {
            System.clearProperty("potato.host");
        } else {
            System.setProperty("potato.host", savedHost);
        }
        potato.shutdown();
    }

    private LoginActivity openSignIn(String clientId) {
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.applicationInfo.metaData = new Bundle();
        own.applicationInfo.metaData.putString(Login.META_CLIENT_ID, clientId);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        Login.login(settings);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(IdentifierUtils.REQUEST_FOR_AUTHORIZE, request.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signsInAndHandsTheTokenToTheApp() throws Exception {
        final LoginActivity signIn = openSignIn("lemapay-client");
        waitFor(() -> signIn.confirmButton.getVisibility() == View.VISIBLE);
        assertEquals("LemaPay", signIn.clientNameView.getText().toString());

        signIn.confirmButton.performClick();
        ShadowActivity.IntentForResult askClient = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(SdkUtils.POTATO_PACKAGE, askClient.intent.getComponent().getPackageName());
        shadowOf(signIn).receiveResult(askClient.intent, Activity.RESULT_OK, new Intent().putExtra("USER_ID", 10001));
        waitFor(signIn::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        AuthToken token = (AuthToken) shadowOf(signIn).getResultIntent().getExtras().getSerializable("getToken");
        assertEquals("potato-token-10001", token.accessToken);
        synchronized (posted) {
            assertTrue(posted.get(0), posted.get(0).startsWith("/inner/authorize?response_type=token&client_id=lemapay-client"));
            assertEquals("/inner/token?session_id=s-77&open_id=10001", posted.get(1));
        }
    }

    @Test
    public void unknownClientEndsWithTheBackendsMessage() throws Exception {
        final LoginActivity signIn = openSignIn("other-client");
        waitFor(signIn::isFinishing);

        assertEquals(IdentifierUtils.RESULT_FAIL, shadowOf(signIn).getResultCode());
        assertEquals("unknown client", shadowOf(signIn).getResultIntent().getStringExtra("error"));
    }
}
