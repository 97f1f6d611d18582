/*
 * Robolectric tests that bind LeOrderDetailAdapter rows built from LeOrderDetailBean values and
 * read back the bound views, plus one Parcel round trip of a bean. Each binding goes through bind,
 * which creates a fresh holder and binds one position, so checks on one row never see views left
 * by another. The suite runs under the App subclass named in @Config.
 */
package com.zennorel.lemapay.ui.leservice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder;
import com.zennorel.lemapay.ui.leservice.model.LeOrderDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The rows of an order's detail as the presenter builds them. A row without content shows "-",
 * its phone line below it; a document number stays folded until the user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeOrderDetailAdapterTest.App.class)
public class LeOrderDetailAdapterTest {

    /**
     * The three overrides return false or do nothing, so these application hooks do no work while
     * the tests run.
     */
    public static class App extends AwesomeQlyApplication {
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    /**
     * View type 0 is passed for every position, and each call inflates a new holder, so no views
     * are reused between binds.
     */
    private View bind(LeOrderDetailAdapter adapter, int position) {
        Context context = RuntimeEnvironment.getApplication();
        HomeViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void contactRowAndFoldedDocument() {
        Context context = RuntimeEnvironment.getApplication();
        LeOrderDetailAdapter adapter = new LeOrderDetailAdapter(context, Arrays.asList(
                new LeOrderDetailBean("Contact", "", "+86 12345678", 2, false, false, false, false),
                new LeOrderDetailBean("Guest", "ZHANG/SAN", "Passport:E123", 0, true, false, true, true)));

        View contact = bind(adapter, 0);
        assertEquals("Contact", ((TextView) contact.findViewById(R.id.tv_title1)).getText().toString());
        // The bean's empty second argument is bound as "-", not as an empty text.
        assertEquals("-", ((TextView) contact.findViewById(R.id.tv_content1)).getText().toString());
        TextView phone = contact.findViewById(R.id.tv_content2);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals("+86 12345678", phone.getText().toString());
        // assertNotEquals lets the box be either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, contact.findViewById(R.id.cb_look).getVisibility());

        View guest = bind(adapter, 1);
        TextView document = guest.findViewById(R.id.tv_content2);
        CheckBox look = guest.findViewById(R.id.cb_look);
        assertEquals("ZHANG/SAN", ((TextView) guest.findViewById(R.id.tv_content1)).getText().toString());
        assertEquals(View.VISIBLE, look.getVisibility());
        // Before the box is checked, the document line is folded to GONE.
        assertEquals(View.GONE, document.getVisibility());
        // Checking the box must reveal the line at once, so the adapter's check listener has to be
        // set during binding.
        look.setChecked(true);
        assertEquals(View.VISIBLE, document.getVisibility());
        assertEquals("Passport:E123", document.getText().toString());
    }

    /** A goods row with its issue under a title of its own keeps that title when it is passed on. */
    @Test
    public void secondLineTitleSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new LeOrderDetailBean("Goods", "Phone case", "Issue", "Broken", false).writeToParcel(parcel, 0);
        // Rewinding to 0 makes createFromParcel read from the start of what writeToParcel wrote,
        // not from the end of the data.
        parcel.setDataPosition(0);
        assertEquals("Issue", LeOrderDetailBean.CREATOR.createFromParcel(parcel).getTitle2());
        parcel.recycle();
    }
}
