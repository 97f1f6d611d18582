/*
 * Robolectric tests that start ImgsPreviewActivity from an intent, either made by its launch
 * helper or built by hand with the extra_imgs_array and extra_img_position extras. They then
 * inspect the HackyViewPager, the tv_count label and the pages. open builds and sets up the
 * activity, then idles the main looper so work posted during setup has run before the checks. The
 * video test registers media info for the clip's address in ShadowMediaPlayer and collects each
 * player created after it sets a listener.
 */
package com.zennorel.business.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import cc.shinichi.library.bean.ImgsBean;
import cc.shinichi.library.view.HackyViewPager;
import cc.shinichi.library.view.VideoPlayView;
import cc.shinichi.library.view.photoview.PhotoView;

import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The preview screen opens the pictures it is handed (a chat's picture, a receipt) as zoomable pages, and
 * a video's page hands its address to the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImgsPreviewActivityTest.App.class)
public class ImgsPreviewActivityTest {

    /** The screens' base application, until LemaPayApplication comes into the build. */
    public static class App extends AwesomeQlyApplication {
        /**
         * The overrides return false or do nothing, so the application starts without its
         * main-process setup and without debug mode.
         */
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test gets a fully set-up activity whose posted main-thread work has already run.
     */
    private ImgsPreviewActivity open(Intent intent) {
        ActivityController<ImgsPreviewActivity> controller = Robolectric.buildActivity(ImgsPreviewActivity.class, intent);
        ImgsPreviewActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensTheOnePictureItIsHanded() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches with a single address and a back-icon resource; the shadow of the starting
        // activity records the intent that launch started.
        ImgsPreviewActivity.Companion.launch(chat, "http://127.0.0.1/files/receipt.png", R.drawable.icon_back_white);
        Intent started = shadowOf(chat).getNextStartedActivity();

        ImgsPreviewActivity activity = open(started);

        HackyViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // With one picture the pager holds exactly one page, and that page is a PhotoView.
        assertEquals(1, pager.getChildCount());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
        // The count label is hidden when there is only one picture.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_count).getVisibility());
    }

    /** Opened from a context that is no activity (the application), as launch allows: the picture opens. */
    @Test
    public void opensFromTheApplication() {
        // Here the shadow of the application records the intent that launch started.
        ImgsPreviewActivity.Companion.launch(app, "http://127.0.0.1/files/receipt.png", R.drawable.icon_back_white);
        Intent started = shadowOf(app).getNextStartedActivity();

        HackyViewPager pager = open(started).findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void severalPicturesOpenAtTheTappedOneAndATapCloses() {
        ArrayList<ImgsBean> images = new ArrayList<>();
        images.add(new ImgsBean("http://127.0.0.1/files/a.png"));
        images.add(new ImgsBean("http://127.0.0.1/files/b.png"));
        images.add(new ImgsBean("http://127.0.0.1/files/c.png"));
        // Position 1 selects the second of the three pictures.
        Intent intent = new Intent(app, ImgsPreviewActivity.class)
                .putParcelableArrayListExtra("extra_imgs_array", images)
                .putExtra("extra_img_position", 1);

        ImgsPreviewActivity activity = open(intent);

        HackyViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        TextView count = activity.findViewById(R.id.tv_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The label shows the position counted from one over the number of pictures: position 1 of
        // 3 reads "2/3".
        assertEquals("2/3", count.getText().toString());

        // The pager also keeps neighbouring pages as children, so the shown page is the child
        // whose left edge equals the pager's scroll offset. isViewFromObject(child, child) passes
        // only where the adapter uses the page view itself as its object.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (pager.getAdapter().isViewFromObject(child, child) && child.getLeft() == pager.getScrollX()) {
                page = child;
            }
        }
        // A click on the shown page must finish the activity.
        page.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoPlaysFromItsPage() {
        String video = "http://127.0.0.1/files/clip.mp4";
        // Registers a 30000 ms duration with no preparation delay for the clip's address, so the
        // shadow player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ArrayList<ImgsBean> items = new ArrayList<>();
        // The second argument is the video's address; the page built for this item is expected to
        // be a VideoPlayView.
        items.add(new ImgsBean("http://127.0.0.1/files/clip.png", video, "m-1"));
        ImgsPreviewActivity activity = open(new Intent(app, ImgsPreviewActivity.class)
                .putParcelableArrayListExtra("extra_imgs_array", items));

        HackyViewPager pager = activity.findViewById(R.id.view_pager);
        VideoPlayView page = (VideoPlayView) pager.getChildAt(0);
        View play = page.findViewById(R.id.iv_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Set before the click, so the player that the tap creates is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Once playing starts, the play icon is hidden, exactly one player has been created, and
        // that player's data source is the clip's address.
        assertEquals(View.GONE, play.getVisibility());
        // the page hands the video's address to its player
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(video), players.get(0).getDataSource());
    }
}
