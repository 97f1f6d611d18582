package com.zennorel.lemapay.ui.leservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zennorel.lemapay.LoggedInTestBase;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.ui.leservice.model.ChatExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import cc.shinichi.library.view.HackyViewPager;
import cc.shinichi.library.view.ImagePreviewAdapter;
import cc.shinichi.library.view.photoview.PhotoView;

/**
 * Job Q5 (F15's images): the image messages a chat hands MessagePreviewActivity open in the image preview library's
 * pager at the one tapped; on this screen a tap on the picture shows or hides the bar instead of closing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePreviewTest extends LoggedInTestBase {

    /** An image message of the chat, its picture a small file on the phone. */
    private static MessageBean image(String queueId, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ChatExtKt.toSendImgMessage(file.getPath(), queueId, 1);
    }

    @Test
    public void chatImagesOpenAtTheTappedOne() throws Exception {
        logIn("alice@example.com", "alice123");
        String queueId;
        synchronized (server.state()) {
            queueId = server.state().singleQueue("10001", "10002").queueId;
        }
        List<MessageBean> images = Arrays.asList(image(queueId, "first.png"), image(queueId, "second.png"));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePreviewActivity.Companion.start(chat, images, 1, 1);
        MessagePreviewActivity preview = start(MessagePreviewActivity.class, shadowOf(chat).getNextStartedActivity());

        HackyViewPager pager = preview.findViewById(R.id.view_pager);
        ImagePreviewAdapter adapter = (ImagePreviewAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_count)).getText().toString());
        waitFor("the tapped picture", 5_000, () -> adapter.getItemView(1) != null);
        assertTrue(adapter.getItemView(1) instanceof PhotoView);

        adapter.getItemView(1).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.rlt_bar).getVisibility());
        assertFalse(preview.isFinishing());
    }
}
