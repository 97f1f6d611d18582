package com.zennorel.lemapay.ui.leservice.contract.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennorel.lemapay.common.database.helper.MessageHelper;
import com.zennorel.lemapay.im.chat.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a chat (F3) takes the history from the local database only while its seq ids run without a gap;
 * a gap sends the load to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceImplHistoryTest {

    private static MessageBean stored(String queueId, int seq) {
        MessageBean message = new MessageBean();
        message.msg_id = String.valueOf(100 + seq);
        message.queue_id = queueId;
        message.seq_id = seq;
        message.addtime = 1000 + seq;
        message.msg_type = 1;
        message.content.text = "text " + seq;
        return message;
    }

    @Test
    public void storedHistoryIsUsedOnlyWhileItsSeqIdsHaveNoGap() {
        ChatServiceImpl chat = new ChatServiceImpl();
        chat.setQueueId("q1");
        List<MessageBean> messages = new ArrayList<>();
        for (int seq = 1; seq <= 3; seq++) {
            messages.add(stored("q1", seq));
        }
        MessageHelper.Companion.getINSTANCE().insertMessagesSync(messages);
        assertEquals(3, chat.pullMessagesFromDb(null).size());

        List<MessageBean> afterGap = new ArrayList<>();
        afterGap.add(stored("q1", 5));
        MessageHelper.Companion.getINSTANCE().insertMessagesSync(afterGap);
        assertNull(chat.pullMessagesFromDb(null));
    }
}
