/*
 * Checks that toSortedList puts pinned conversations (pin 1) before unpinned ones (pin 0), and
 * orders each group by descending addtime.
 */
package com.zennorel.lemapay.ui.chat;

import static org.junit.Assert.assertEquals;

import com.zennorel.lemapay.common.database.persistence.RecentMessage;
import com.zennorel.lemapay.ui.chat.ext.ListSortExtKtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The chat list's order: pinned conversations first, then the newest.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentListOrderTest {

    /**
     * Builds one row where only the queue id, pin flag and addtime vary, since those are the
     * values the sort is checked on.
     */
    private static RecentMessage recent(String queueId, int pin, long addtime) {
        RecentMessage m = new RecentMessage(queueId, 2);
        m.setPin(pin);
        m.setAddtime(addtime);
        return m;
    }

    @Test
    public void pinnedComeFirstThenTheNewest() {
        // Input is deliberately mixed: pinned rows at 200 and 50 must lead, so "new" at 300 still
        // falls behind "pinned-old" at 50.
        List<RecentMessage> sorted = ListSortExtKtKt.toSortedList(Arrays.asList(
                recent("old", 0, 100), recent("pinned-old", 1, 50), recent("new", 0, 300), recent("pinned-new", 1, 200)));
        assertEquals("pinned-new", sorted.get(0).getQueue_id());
        assertEquals("pinned-old", sorted.get(1).getQueue_id());
        assertEquals("new", sorted.get(2).getQueue_id());
        assertEquals("old", sorted.get(3).getQueue_id());
    }
}
