/*
 * Tests how handleHttpError treats two server error codes: each test builds an ApiException from
 * an APIERROR code and passes a callback that records the codes it receives, then checks the
 * client's token or the latest alert dialog along with what the callback got.
 */
package com.zennorel.lemapay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zennorel.business.base.ActivityStack;
import com.zennorel.core.error.ApiException;
import com.zennorel.lemapay.LemaPayApplication;
import com.zennorel.lemapay.common.database.model.Account;
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * handleHttpError: on an expired token (-10000) while an account is logged in, the account's
 * token is put back on the requests and the caller still gets the error; a login conflict shows
 * the login dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorExtTest {

    @Test
    public void expiredTokenPutsTheAccountTokenBack() {
        Account account = new Account();
        account.setUserId("10001");
        account.setToken("token-1");
        account.setTcp_uid("20001");
        LemaPayApplication.getInstance().updateAccount(account, false);
        // Clearing the client's token after updateAccount means the check below can only pass if
        // handleHttpError itself restored the account's token.
        LemaPayRetrofitClient.INSTANCE.removeToken();

        List<Integer> codes = new ArrayList<>();
        // The Kotlin callback must return Unit, hence the explicit kotlin.Unit.INSTANCE; both
        // tests pass true as the boolean argument.
        HttpErrorExtKt.handleHttpError(new ApiException(APIERROR.INSTANCE.getTokenInvalidCode(), "token expired", null), true, ex -> {
            codes.add(ex.getCode());
            return kotlin.Unit.INSTANCE;
        });

        assertEquals("token-1", LemaPayRetrofitClient.INSTANCE.getCurrentToken());
        assertEquals(1, codes.size());
        // The error still reaches the caller exactly once, with the expired-token code unchanged.
        assertEquals(-10000, (int) codes.get(0));
    }

    @Test
    public void loginConflictShowsTheLoginDialogInsteadOfTheError() {
        // A started activity is pushed onto ActivityStack before the conflict is handled.
        ActivityStack.newInstance().addActivity(Robolectric.buildActivity(Activity.class).setup().get());

        List<Integer> codes = new ArrayList<>();
        HttpErrorExtKt.handleHttpError(new ApiException(APIERROR.INSTANCE.getLoginConflictCode(), "logged in on another phone", null), true, ex -> {
            codes.add(ex.getCode());
            return kotlin.Unit.INSTANCE;
        });

        assertEquals("logged in on another phone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No recorded code means the conflict never reached the caller's callback.
        assertTrue(codes.isEmpty());
    }
}
