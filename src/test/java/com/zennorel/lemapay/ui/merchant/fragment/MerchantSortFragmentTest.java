/*
 * Builds a category panel holding "0" All and "5" Cafe, attaches it to a bare activity, taps both
 * rows and checks what its listener received. The listener is set before the fragment is added,
 * and the main looper is idled after adding and after tapping so that layout and click callbacks
 * have run before anything is read or asserted.
 */
package com.zennorel.lemapay.ui.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.merchant.model.FiltrateDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter panel of the Find tab (here the category) starts on the "all" choice (key "0")
 * when nothing was chosen before; tapping that row again changes nothing, tapping another reports
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MerchantSortFragmentTest.App.class)
public class MerchantSortFragmentTest {

    /**
     * Replaces the application for this test, turning debug off and making the main-process
     * start-up hook do nothing.
     */
    public static class App extends AwesomeQlyApplication {
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    @Test
    public void theCategoryPanelStartsOnAllAndReportsAnotherChoice() {
        ArrayList<FiltrateDetailModel> categories = new ArrayList<>();
        categories.add(new FiltrateDetailModel("0", "All"));
        categories.add(new FiltrateDetailModel("5", "Cafe"));
        MerchantSortFragment panel = MerchantSortFragment.Companion.newInstance(2, null, categories);
        List<String> chosen = new ArrayList<>();
        panel.setOnClickItemClickListener(new MerchantSortFragment.OnClickItemClickListener() {
            // Only the keys of selected rows are recorded, so the final list shows every selection
            // that was reported, in order.
            @Override public void onItemSelected(FiltrateDetailModel model) { chosen.add(model.getKey()); }
            @Override public void onClose() { }
        });
        FragmentActivity find = Robolectric.setupActivity(FragmentActivity.class);
        find.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // Runs pending main-thread work so the RecyclerView has created the row views read below.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = panel.requireView().findViewById(R.id.rv_list);
        TextView all = rows.getChildAt(0).findViewById(R.id.tv_sort);
        TextView cafe = rows.getChildAt(1).findViewById(R.id.tv_sort);
        // Confirms child 0 is the All row before it is tapped.
        assertEquals("All", all.getText().toString());
        // All is the starting choice, so this tap should report nothing, while the Cafe tap should
        // report "5".
        all.performClick();
        cafe.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly ["5"] proves the All tap was not reported and the Cafe tap was reported once.
        assertEquals(List.of("5"), chosen);
    }
}
