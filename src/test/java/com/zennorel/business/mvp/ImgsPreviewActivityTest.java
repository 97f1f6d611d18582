package com.zennorel.business.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennorel.lemapay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.zennorel.core.AwesomeQlyApplication;

/**
 * F15: a tapped picture (an avatar, a payment voucher) opens full screen; a single picture shows
 * no counter, and back closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImgsPreviewActivityTest.App.class)
public class ImgsPreviewActivityTest {

    public static class App extends AwesomeQlyApplication {
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    @Test
    public void aTappedPictureOpensFullScreenAndBackClosesIt() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ImgsPreviewActivity.Companion.launch(caller, "http://127.0.0.1/avatar.png", R.drawable.icon_back_white);
        Intent started = shadowOf(caller).getNextStartedActivity();

        ImgsPreviewActivity preview = Robolectric.buildActivity(ImgsPreviewActivity.class, started).setup().get();

        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, preview.findViewById(R.id.tv_count).getVisibility());
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
    }
}
