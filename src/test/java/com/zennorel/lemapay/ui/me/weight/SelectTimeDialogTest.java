package com.zennorel.lemapay.ui.me.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/**
 * The date filter of the bill list (bills by month or by a range of days): what the
 * dialog reports on confirm is what the bill list then asks the server for. (The application
 * class is not in the build yet, hence a bare AwesomeQlyApplication.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SelectTimeDialogTest.App.class)
public class SelectTimeDialogTest {

    public static class App extends AwesomeQlyApplication {
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    private final JSONObject[] result = new JSONObject[1];

    private SelectTimeDialog dialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return new SelectTimeDialog(activity, data -> {
            result[0] = data;
            return Unit.INSTANCE;
        });
    }

    private void confirm(SelectTimeDialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rangeGivenBackwardsIsReportedInOrder() throws Exception {
        SelectTimeDialog dialog = dialog();
        dialog.showDialogRange("2024", "03", "20", "2024", "03", "05");
        confirm(dialog);
        assertTrue(result[0].getBoolean("isDay"));
        assertEquals("2024-03-05", result[0].getString("startYMD"));
        assertEquals("2024-03-20", result[0].getString("endYMD"));
    }

    /** Moving the year off the current one keeps the month the wheel showed (the current month). */
    @Test
    public void monthIsKeptWhenTheYearChanges() {
        SelectTimeDialog dialog = dialog();
        java.util.Calendar now = java.util.Calendar.getInstance();
        ((WheelListView) dialog.findViewById(R.id.wlv_year)).setSelectedItem(String.valueOf(now.get(java.util.Calendar.YEAR) - 1));
        assertEquals(String.format("%02d", now.get(java.util.Calendar.MONTH) + 1),
                ((WheelListView) dialog.findViewById(R.id.wlv_month)).getSelectedItem());
    }
}
