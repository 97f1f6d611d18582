/*
 * Puts one real app and the EMPTY padding item into the menu adapter, hosts it the way the Home
 * tab does (a DelegateAdapter on a VirtualLayoutManager), then reads the nested grid's cells. The
 * outer list must be laid out before the grid can be found, and the grid must be laid out before
 * its cells exist. The tap listener records each app it is given, so the checks compare that
 * record after each click.
 */
package com.zennorel.lemapay.ui.home.adapter.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.model.AppMenusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Home tab's menu grid: each of the user's apps shows its title and opens on a tap;
 * the blank cells that pad a row show nothing and take no tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeAppMenuAdapterTest {

    @Test
    public void appsOpenAndBlankCellsDoNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppMenusModel.MyApp pay = new AppMenusModel.MyApp("", "Phone top-up", "1", "https://127.0.0.1/topup", 0);
        List<AppMenusModel.MyApp> opened = new ArrayList<>();
        // The listener is a Kotlin function, hence the returned Unit; it appends every app it
        // receives to opened, in tap order.
        HomeAppMenuAdapter menus = new HomeAppMenuAdapter(activity,
                new ArrayList<>(Arrays.asList(pay, AppMenusModel.MyApp.Companion.getEMPTY())), app -> {
                    opened.add(app);
                    return kotlin.Unit.INSTANCE;
                });

        RecyclerView home = new RecyclerView(activity);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        home.setLayoutManager(layoutManager);
        DelegateAdapter delegate = new DelegateAdapter(layoutManager);
        delegate.setAdapters(Arrays.asList(menus));
        home.setAdapter(delegate);
        activity.setContentView(home);
        layout(home);
        // The grid lives in the outer list's first bound row, which exists only after the layout
        // above.
        RecyclerView grid = home.getChildAt(0).findViewById(R.id.rv_menu);
        layout(grid);

        View app = grid.getChildAt(0);
        View blank = grid.getChildAt(1);
        assertEquals("Phone top-up", ((TextView) app.findViewById(R.id.tv_menu)).getText().toString());
        app.performClick();
        assertEquals(Arrays.asList(pay), opened);
        // Opened still holding just pay after this tap shows the blank cell passed nothing to the
        // listener.
        blank.performClick();
        assertEquals(Arrays.asList(pay), opened);
    }

    /**
     * Exact 1080x1920 specs give every cell room to bind; idling the main looper runs work the
     * layout posted before the test reads children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
