package com.zennorel.lemapay.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.member.activity.MerchantCreateMembershipCardActivity;
import com.zennorel.lemapay.ui.member.activity.MerchantMembershipCardManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: the merchant agrees to the policy and opens its membership-card programme. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest extends LoggedInTestBase {

    @After
    public void seedAgain() {
        synchronized (server.state()) {
            account("cafe").cardOpen = false;
        }
    }

    @Test
    public void theMerchantOpensItsCardProgramme() {
        logIn("cafe", "cafe123");
        MerchantCreateMembershipCardActivity open = start(MerchantCreateMembershipCardActivity.class, null);
        open.findViewById(R.id.bt_agree_policy).performClick();
        Intent next = waitForStarted(open, 10_000);
        assertEquals(MerchantMembershipCardManageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(account("cafe").cardOpen);
    }
}
