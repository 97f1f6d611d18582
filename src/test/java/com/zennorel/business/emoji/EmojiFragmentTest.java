/*
 * Robolectric test that adds EmojiFragment to a bare FragmentActivity and clicks the first cell of
 * its grid. It checks that the listener's onEmojiClick receives that emoji's tag. The IO scheduler
 * is replaced by trampoline, so anything scheduled on it runs at once on the calling thread.
 * tearDown resets all RxJava hooks so later tests get the normal schedulers.
 */
package com.zennorel.business.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.business.emoji.model.EmojiIcon;
import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The emoji panel of the chat input lists the emojis of emoji.xml, and a tap hands the tapped
 * emoji to the input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EmojiFragmentTest.App.class)
public class EmojiFragmentTest {

    /**
     * The overrides return false or do nothing, so the application starts without its main-process
     * setup and without debug mode.
     */
    public static class App extends AwesomeQlyApplication {
        @Override public boolean isDebugEnabled() { return false; }
        @Override public void onMainProcessCreate() { }
        @Override public void setDebugMode(boolean debug) { }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aTappedEmojiGoesToTheInput() {
        // Installed before the panel is created, so any loading the panel does on the IO scheduler
        // has finished before the grid is read.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        List<String> typed = new ArrayList<>();
        EmojiFragment panel = EmojiFragment.Companion.newInstance(new EmojiFragment.OnEmojiClickListener() {
            @Override public void onEmojiClick(EmojiIcon emoji) { typed.add(emoji.getTag()); }
            @Override public void onEmojiLongClick(EmojiIcon emoji1, EmojiIcon emoji2) { }
            @Override public void onEmojiBatter(EmojiIcon emoji, int count) { }
            @Override public void onEmojiDelete() { }
        });
        FragmentActivity chat = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, and idle then runs work posted to the
        // main thread, so the grid has laid out its children before getChildAt(0).
        chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = panel.requireView().findViewById(R.id.emojiRecyclerView);
        grid.getChildAt(0).findViewById(R.id.rlEmoji).performClick();

        // The first emoji of the list is expected to carry the tag "[smile]", and only one click
        // is recorded.
        assertEquals(List.of("[smile]"), typed);
    }
}
