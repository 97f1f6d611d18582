/*
 * Shows a BottomSimpleSelectDialog over two AppInfoModel entries and taps its second row. The
 * callback gets the zero-based position together with the item. The tap closes the dialog.
 */
package com.zennorel.business.view.dialogbottomselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.business.model.AppInfoModel;
import com.zennorel.lemapay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bottom select list (the map app chooser uses it): it lists the names, and a tap reports the
 * chosen entry and closes the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomSimpleSelectDialogTest {

    /**
     * AppInfoModel is filled through its public fields, and only the name and package the dialog
     * and callback read are set.
     */
    private static AppInfoModel app(String name, String packageName) {
        AppInfoModel model = new AppInfoModel();
        model.appName = name;
        model.packageName = packageName;
        return model;
    }

    @Test
    public void aTapReportsTheChosenEntryAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<AppInfoModel> apps = Arrays.asList(app("Waze", "com.waze"), app("Maps", "com.google.android.apps.maps"));
        List<String> chosen = new ArrayList<>();
        BottomSimpleSelectDialog<AppInfoModel> dialog = new BottomSimpleSelectDialog<>(activity, apps,
                (position, item) -> chosen.add(position + ":" + item.packageName));
        dialog.show();
        // Running the looper lets the RecyclerView lay out its rows; without it getChildAt(1)
        // could be null.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.rv_list);
        assertEquals("Maps", ((TextView) list.getChildAt(1).findViewById(R.id.item_tv)).getText().toString());
        list.getChildAt(1).performClick();

        // The single entry "1:..." shows that one tap gives one callback, with index 1 for the
        // second row.
        assertEquals(Arrays.asList("1:com.google.android.apps.maps"), chosen);
        assertFalse(dialog.isShowing());
    }
}
