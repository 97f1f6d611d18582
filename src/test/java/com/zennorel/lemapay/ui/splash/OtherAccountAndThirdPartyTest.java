package com.zennorel.lemapay.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.LemaPayApplication;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.common.SchemeMainActivity;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginThirdFragment;
import com.zennorel.lemapay.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Frozen account: go on with a linked account; third-party login entry; bind a phone after it; and
 * a lema://account link hands over another user's login.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountAndThirdPartyTest extends LoginFlowTestBase {

    /** A frozen account logs in; its calls are refused and the app offers its linked accounts, where it goes on as one. */
    @Test
    public void frozenAccountGoesOnWithALinkedAccount() {
        synchronized (server.state()) {
            server.state().find("travel").frozen = true;
        }
        try {
            MainActivity main = start(MainActivity.class, logIn("travel", "travel123"));
            AccountWhenFailActivity fail = start(AccountWhenFailActivity.class, waitForStarted(main, 10_000));
            RecyclerView list = fail.findViewById(R.id.recycler_view);
            View[] airtime = new View[1];
            waitFor("the linked accounts", 10_000, () -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(R.id.tv_toast_title);
                    airtime[0] = "Mobile Airtime".contentEquals(name.getText()) ? list.getChildAt(i) : airtime[0];
                }
                return airtime[0] != null;
            });
            // the account's name follows its caption
            java.util.List<String> row = com.zennorel.lemapay.StartProgram.texts(airtime[0]);
            assertEquals(row.toString(), 1, row.indexOf("Mobile Airtime"));
            assertTrue(row.toString(), java.util.Arrays.asList(fail.getString(R.string.role_all_name_label), fail.getString(R.string.register_all_team_name)).contains(row.get(0)));
            // the title stands above the list's rows
            java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(fail);
            assertTrue(shown.toString(), -1 < shown.indexOf("Choose an account") && shown.indexOf("Choose an account") < shown.indexOf(row.get(0)));
            com.zennorel.lemapay.StartProgram.tap(airtime[0].findViewById(R.id.tv_toast_title));
            Intent[] next = new Intent[1];
            // each refused call of the main screen opened this screen again
            waitFor("the next screen", 10_000, () -> (next[0] = shadowOf(fail).getNextStartedActivity()) != null
                    && !AccountWhenFailActivity.class.getName().equals(next[0].getComponent().getClassName()));
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("10004", LemaPayApplication.getInstance().getAccount().getUserId());
        } finally {
            synchronized (server.state()) {
                server.state().find("travel").frozen = false;
            }
        }
    }

    @Test
    public void googleEntryWithoutPlayServicesSaysSo() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginThirdFragment third = fragment(login, LoginThirdFragment.class);
        waitFor("the third-party panel", 10_000, () -> view(third, R.id.mIvGoogle).isShown());
        // the panel holds the platforms only, no account box of its own
        assertEquals(null, view(third, R.id.editText));
        com.zennorel.lemapay.StartProgram.tap(view(third, R.id.mIvGoogle));
        assertEquals(login.getString(R.string.login_not_google_service), toast());
    }

    /** WeChat's answer to the app's sign-in request, sent as WeChat sends it: the SendAuth.Resp to the app's WXEntryActivity. */
    public static Intent weChatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wx_authorize";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    /**
     * A WeChat sign-in (the SDK's answer delivered to WXEntryActivity as WeChat sends it) that no account has yet asks to bind a phone; with
     * the phone's code it logs in, and the server holds the WeChat id on that phone's account. A number that has an account is offered as it.
     */
    @Test
    public void unboundWeChatLoginBindsAPhoneAndLogsIn() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginThirdFragment third = fragment(login, LoginThirdFragment.class);
        waitFor("the third-party panel", 10_000, () -> view(third, R.id.mIvWeChat).isShown());
        assertEquals("WeChat", ((TextView) view(third, R.id.mIvWeChat)).getText().toString()); // the button names WeChat, not its pay
        // Another WeChat user types the cafe's number with a dash; it is the cafe's 12345603, whose account is offered
        start(WXEntryActivity.class, weChatAnswer("wx-cafe"));
        BindPhoneActivity cafe = start(BindPhoneActivity.class, waitForStarted(login, 10_000));
        pickCountry(cafe, "Cambodia");
        TextView number = cafe.findViewById(R.id.et_account);
        com.zennorel.lemapay.StartProgram.type(number, "1234-5603");
        assertEquals("12345603", number.getText().toString());
        com.zennorel.lemapay.StartProgram.tap(cafe.findViewById(R.id.tvResend));
        waitFor("the code the server sent", 10_000, () -> server.state().verCodes.containsKey("85512345603|reg"));
        ((TextView) cafe.findViewById(R.id.et_code)).setText(server.state().verCodes.get("85512345603|reg"));
        com.zennorel.lemapay.StartProgram.tap(cafe.findViewById(R.id.btn_sign_in));
        waitFor("the question", 10_000, () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        java.util.List<String> question = com.zennorel.lemapay.StartProgram.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(question.toString(), question.contains("+855 **03 already has an account (Corner Cafe); log in to it?"));

        start(WXEntryActivity.class, weChatAnswer("wx-code"));
        Intent intent = waitForStarted(login, 10_000);
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());

        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        assertEquals(bind.getString(R.string.register_phone_hint), String.valueOf(((TextView) bind.findViewById(R.id.et_account)).getHint()));
        // the phone is Chinese
        pickCountry(bind, "China");
        assertEquals("+86", ((TextView) bind.findViewById(R.id.tv_spinner)).getText().toString());
        String phone = "86" + "77001234";
        ((TextView) bind.findViewById(R.id.et_account)).setText("77001234");
        bind.findViewById(R.id.resend_view).performClick();
        waitFor("the code the server sent", 10_000, () -> server.state().verCodes.containsKey(phone + "|reg"));
        ((TextView) bind.findViewById(R.id.et_code)).setText(server.state().verCodes.get(phone + "|reg"));
        bind.findViewById(R.id.btn_sign_in).performClick();
        Intent main = waitForStarted(bind, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        synchronized (server.state()) {
            assertEquals("wx-code", server.state().find(phone).openIds.get("wechat"));
        }
    }

    /** The link carries Bob's uid, token and name; the start it opens logs in with that token. */
    @Test
    public void accountLinkLogsInTheUserItCarries() {
        guideSeen();
        synchronized (server.state()) {
            server.state().find("bob").tokens.add("bob-link-token");
        }
        SchemeMainActivity scheme = start(SchemeMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lema://account/10002/bob-link-token/Bob")));
        Intent splash = waitForStarted(scheme, 5_000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        Intent main = waitForStarted(start(SplashActivity.class, splash), 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("10002", LemaPayApplication.getInstance().getAccount().getUserId());
    }

    /** A link with only the uid and the token logs in as well. */
    @Test
    public void accountLinkWithoutTheNameLogsInToo() {
        guideSeen();
        synchronized (server.state()) {
            server.state().find("bob").tokens.add("bob-link-token");
        }
        Intent splash = waitForStarted(start(SchemeMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lema://account/10002/bob-link-token"))), 5_000);
        waitForStarted(start(SplashActivity.class, splash), 10_000);
        assertEquals("10002", LemaPayApplication.getInstance().getAccount().getUserId());
    }

    /** The country picked from the list the bind screen's area code opens, which answers the request 98. */
    private static void pickCountry(BindPhoneActivity bind, String name) {
        bind.findViewById(R.id.tv_spinner).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(98, pick.requestCode);
        shadowOf(bind).getNextStartedActivity(); // the same start, also listed among the plain ones
        AreaCodeActivity areas = start(AreaCodeActivity.class, pick.intent);
        RecyclerView list = areas.findViewById(R.id.recyclerview);
        View[] row = new View[1];
        waitFor(name + "'s row on the list", 10_000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView country = list.getChildAt(i).findViewById(R.id.tv_countries);
                row[0] = country != null && name.contentEquals(country.getText()) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        // the letter rows between the countries show their letter only
        java.util.List<String> seen = com.zennorel.lemapay.StartProgram.texts(list);
        assertEquals(seen.toString(), false, seen.contains("Countries") || seen.contains("Code"));
        row[0].performClick();
        shadowOf(bind).receiveResult(pick.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
    }
}
