package com.zennorel.lemapay.ui.splash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.event.WeChatAuthEvent;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.fragment.LoginThirdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs A14 (frozen account: go on with a linked account), A5 (third-party login entry) and A6 (bind a phone after it). */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountAndThirdPartyTest extends LoginFlowTestBase {

    @Test
    public void frozenAccountGoesOnWithALinkedAccount() {
        logIn("alice@example.com", "alice123");

        AccountWhenFailActivity fail = start(AccountWhenFailActivity.class, null);
        RecyclerView list = fail.findViewById(R.id.recycler_view);
        waitFor("the linked accounts", 10_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent main = waitForStarted(fail, 10_000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void googleEntryWithoutPlayServicesSaysSo() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginThirdFragment third = fragment(login, LoginThirdFragment.class);
        waitFor("the third-party panel", 10_000, () -> view(third, R.id.mIvGoogle).isShown());
        view(third, R.id.mIvGoogle).performClick();
        waitFor("a toast", 5_000, () -> ShadowToast.getLatestToast() != null);
        // utilcode's ToastUtils shows its text in the toast's own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.login_not_google_service), toast.getText().toString());
    }

    /** A6: a WeChat sign-in (the SDK's answer posted as WeChat would) that no account has yet asks to bind a phone. */
    @Test
    public void unboundWeChatLoginAsksToBindAPhone() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        WeChatAuthEvent.Companion.post("wx-code");
        Intent bind = waitForStarted(login, 10_000);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-code", bind.getStringExtra("login_code"));
    }
}
