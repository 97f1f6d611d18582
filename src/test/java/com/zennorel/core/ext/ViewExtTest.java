/*
 * Lays out three 10×10 views in a FrameLayout, then checks that each margin setter moves its view
 * to the expected edge after the main looper runs.
 */
package com.zennorel.core.ext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A margin set on a view that is already on screen moves it at the next frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewExtTest {

    @Test
    public void marginsMoveViewsAlreadyLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View bottom = new View(activity);
        View top = new View(activity);
        View left = new View(activity);
        // Each view has a different gravity, so each margin moves exactly one edge that the test
        // can check.
        parent.addView(bottom, new FrameLayout.LayoutParams(10, 10, Gravity.BOTTOM));
        parent.addView(top, new FrameLayout.LayoutParams(10, 10, Gravity.TOP));
        parent.addView(left, new FrameLayout.LayoutParams(10, 10, Gravity.LEFT));
        activity.setContentView(parent);
        // The first layout pass runs here, so the views are already laid out before any margin
        // changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewExtKt.setBottomMargin(bottom, 40);
        // A margin change only requests a layout, so positions update only after the looper runs
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With bottom gravity and a margin of 40, the view's bottom sits 40 pixels above the
        // parent's height.
        assertEquals(parent.getHeight() - 40, bottom.getBottom());
        ViewExtKt.setTopMargin(top, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(30, top.getTop());
        ViewExtKt.setLeftMargin(left, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(20, left.getLeft());
    }
}
