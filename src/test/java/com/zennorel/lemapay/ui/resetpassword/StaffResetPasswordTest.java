package com.zennorel.lemapay.ui.resetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.State;

/**
 * Staff (the cafe) opens the reset from its Me tab, finds a member by phone, has a new login password sent to the
 * member's phone, confirmed with the pay password. The member is one no other test logs in with: the server is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffResetPasswordTest extends LoginFlowTestBase {

    @Test
    public void staffSendsAMemberANewLoginPassword() {
        com.zennorel.lemapay.ui.home.MainActivity main = start(com.zennorel.lemapay.ui.home.MainActivity.class, logIn("cafe", "cafe123"));
        main.findViewById(R.id.tv_tab_me).performClick();
        waitFor("the reset password row", 10_000, () -> main.findViewById(R.id.mp_reset_password) != null
                && main.findViewById(R.id.mp_reset_password).isShown());
        com.zennorel.lemapay.StartProgram.tap(main.findViewById(R.id.mp_reset_password));
        VipResetPasswordActivity vip = start(VipResetPasswordActivity.class, waitForStarted(main, 10_000));
        vip.findViewById(R.id.tv_login_password).performClick();
        ResetPasswordActivity find = start(ResetPasswordActivity.class, waitForStarted(vip, 10_000));
        ((TextView) find.findViewById(R.id.et_account)).setText("12345604");
        find.findViewById(R.id.btn_next_step).performClick();

        VerifyIdentityActivity identity = start(VerifyIdentityActivity.class, waitForStarted(find, 10_000));
        assertEquals("Mobile Airtime", ((TextView) identity.findViewById(R.id.tv_name)).getText().toString());
        identity.findViewById(R.id.btn_continue).performClick();
        SelectNoticeActivity notice = start(SelectNoticeActivity.class, waitForStarted(identity, 10_000));
        // send_pwd sends a new password, no code
        assertEquals(java.util.Arrays.asList("We will send a new login password"), com.zennorel.lemapay.StartProgram.texts(notice.findViewById(R.id.tv_prompt)));
        // picking e-mail puts the member's e-mail in the field; back to the phone for the rest
        notice.findViewById(R.id.cb_email).performClick();
        assertEquals("airtime@example.com", ((TextView) notice.findViewById(R.id.et_account)).getText().toString());
        notice.findViewById(R.id.cb_phone).performClick();
        ((TextView) notice.findViewById(R.id.et_remark)).setText("lost phone");
        notice.findViewById(R.id.btn_continue).performClick();
        ConfirmResetInfoActivity confirm = start(ConfirmResetInfoActivity.class, waitForStarted(notice, 10_000));
        String code;
        synchronized (server.state()) {
            code = server.state().find("airtime@example.com").lemaCode;
        }
        // each of the member's details after its caption
        com.zennorel.lemapay.StartProgram.inOrder(com.zennorel.lemapay.StartProgram.texts(confirm), "Name", "Mobile Airtime", "Account", code,
                "Send to", "85512345604", "Remark", "lost phone", "Confirm");

        confirm.findViewById(R.id.btn_pay).performClick();
        ((TextView) passwordDialog(confirm).getDialog().findViewById(R.id.input)).setText("111111");
        Intent result = waitForStarted(confirm, 10_000);
        assertEquals(ResetResultActivity.class.getName(), result.getComponent().getClassName());
        // the cafe's screen tells of the member's password, not the cafe's own
        assertEquals(java.util.Arrays.asList("The login password has been reset"),
                com.zennorel.lemapay.StartProgram.texts(start(ResetResultActivity.class, result).findViewById(R.id.tv_reset_type)));
        // the reset history's row opens its details, each after its caption
        shadowOf(vip).clickMenuItem(546);
        OperationRecordActivity records = start(OperationRecordActivity.class, waitForStarted(vip, 10_000));
        waitFor("the reset in the history", 10_000, () -> records.findViewById(R.id.clt_item_main) != null);
        com.zennorel.lemapay.StartProgram.tap(records.findViewById(R.id.clt_item_main));
        OperatingDetailsActivity details = start(OperatingDetailsActivity.class, waitForStarted(records, 10_000));
        waitFor("the details", 10_000, () -> com.zennorel.lemapay.StartProgram.texts(details).contains("lost phone"));
        java.util.List<String> shown = com.zennorel.lemapay.StartProgram.texts(details);
        com.zennorel.lemapay.StartProgram.inOrder(shown, "Account", "Mobile Airtime(" + code + ")", "Operation", "reset login password", "Status", "sent",
                "Applicant", "Corner Cafe", "Sent to", "phone 85512345604", "Recipient", "Mobile Airtime", "Remark", "lost phone", "Operation time");
        synchronized (server.state()) {
            State.Account member = server.state().find("airtime@example.com");
            assertNotEquals("airtime123", member.password);
            assertTrue(member.needResetPassword);
            // back to the seed's password for the tests that log in as the airtime merchant
            member.password = "airtime123";
            member.needResetPassword = false;
        }
    }

    /** The member's details name its superior (Lema Travel is Alice's sub-account) and its credit line's state. */
    @Test
    public void theMembersDetailsNameItsSuperior() {
        logIn("alice@example.com", "alice123");
        ResetPasswordActivity find = start(ResetPasswordActivity.class, null);
        ((TextView) find.findViewById(R.id.et_account)).setText("12345605");
        find.findViewById(R.id.btn_next_step).performClick();
        VerifyIdentityActivity identity = start(VerifyIdentityActivity.class, waitForStarted(find, 10_000));
        identity.findViewById(R.id.tv_detail).performClick();
        VipInfoActivity info = start(VipInfoActivity.class, waitForStarted(identity, 10_000));
        String line;
        synchronized (server.state()) {
            line = server.state().accounts.get("10005").creditLimits.isEmpty() ? "no credit line" : "credit line open";
        }
        waitFor("the superior", 10_000, () -> com.zennorel.lemapay.StartProgram.texts(info).containsAll(
                java.util.Arrays.asList("Alice", "LM10001", line)));
    }

    /** The phone mode takes digits only: anything else is refused with the app's hint. */
    @Test
    public void aPhoneWithLettersIsRefused() {
        ResetPasswordActivity find = start(ResetPasswordActivity.class, new Intent().putExtra("reset_type", 2));
        ((TextView) find.findViewById(R.id.et_account)).setText("1234ab");
        find.findViewById(R.id.btn_next_step).performClick();
        assertEquals(find.getString(R.string.prompt_input_phone_error), toast());
    }

    static PasswordDialog passwordDialog(Activity activity) {
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("password")) != null
                && dialog[0].getDialog() != null);
        return dialog[0];
    }
}
