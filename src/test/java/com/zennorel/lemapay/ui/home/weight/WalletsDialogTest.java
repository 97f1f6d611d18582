/*
 * Shows the currency picker with USD and KHR, USD current, and a listener that gives every
 * currency the same fixed answer. The test then taps the second row and checks that KHR became
 * current and the dialog closed. The picker must be shown and the main looper idled before its
 * list is looked up.
 */
package com.zennorel.lemapay.ui.home.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.model.CurrencyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The currency picker of the recharge and withdraw screens: a tapped currency the screen accepts
 * becomes the current one, and the picker closes. (The application class
 * is not in the build yet, hence the plain Application.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletsDialogTest {

    private static final CurrencyModel USD = new CurrencyModel("US Dollar", "USD", "1000.00", "", "$", "0", "0", "0");
    private static final CurrencyModel KHR = new CurrencyModel("Cambodian Riel", "KHR", "400000.00", "", "R", "0", "0", "0");

    /**
     * Accept is what the listener returns for any tapped currency. The theme is set before the
     * dialog is built, so its views inflate with the app's style.
     */
    private static WalletsDialog picker(boolean accept) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        WalletsDialog dialog = new WalletsDialog(activity);
        dialog.setListener(currency -> accept);
        dialog.setWallets(Arrays.asList(USD, KHR));
        dialog.currentCurrency(USD);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void tapSecondRow(WalletsDialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // Measure(0, 0) passes UNSPECIFIED specs; the explicit layout that follows is what creates
        // the row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Adapter position 1 is KHR, following the setWallets order of USD then KHR.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedCurrencyBecomesCurrent() {
        WalletsDialog dialog = picker(true);
        tapSecondRow(dialog);
        assertEquals("KHR", dialog.getCurrency().getCode());
        assertFalse(dialog.isShowing());
    }
}
