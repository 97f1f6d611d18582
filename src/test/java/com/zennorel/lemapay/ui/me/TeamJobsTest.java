package com.zennorel.lemapay.ui.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.LoggedInTestBase;
import com.zennorel.lemapay.ui.me.model.GradeLevelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Team and organisation accounts: invite-to-register QR (N7).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends LoggedInTestBase {

    /** N7: the invite screen shows the QR of the caller's registration link for the grade, and shares that link. */
    @Test
    public void inviteToRegisterSharesTheGradeLink() {
        login("alice@example.com", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteRegisterActivity.class);
        intent.putExtra("is_red_vip", GradeLevelModel.Companion.getUSER_GRADE_OUT_TYPE());
        InviteRegisterActivity invite = start(InviteRegisterActivity.class, intent);
        waitFor("the QR code", 10_000, () -> ((ImageView) invite.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        invite.onOptionsItemSelected(shadowOf(invite).getOptionsMenu().getItem(0));
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView channels = share.getWindow().getDecorView().findViewById(R.id.recycler_view);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        String copied = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.endsWith("?ct=member&ac=invite&code=LM10001&type=2"));
    }
}
