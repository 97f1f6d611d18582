package com.zennorel.lemapay.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.common.database.persistence.RecentMessage;
import com.zennorel.lemapay.ui.chat.fragment.ChatMainFragment;
import com.zennorel.lemapay.ui.chat.fragment.RecentMessageListFragment;
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.State;

/**
 * Jobs F2 (the chat list), G3 (friend requests) and G2 (add a friend) against the stand-in server.
 * Pending until ui.chat compiles with its neighbours (BaseImFragment and the leservice chat
 * classes, LemaService, AwesomeDataBase in the build) and the stand-in server has postAs(uid,
 * queueId, text), a message posted as that account and pushed over its websockets (10001).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends LoginFlowTestBase {

    private MainActivity login(String account, String password) {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, account);
        ((TextView) view(psw, R.id.editText)).setText(password);
        view(psw, R.id.btnLogin).performClick();
        Intent main = waitForStarted(login, 10_000);
        return start(MainActivity.class, main);
    }

    private static String rowsText(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), text);
        }
        return text.toString();
    }

    private static void collect(View v, StringBuilder text) {
        if (v instanceof TextView) {
            text.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text);
        }
    }

    @Test
    public void chatListShowsTheConversationAndAMessageThatArrives() {
        MainActivity main = login("alice", "alice123");
        ChatMainFragment chat = fragment(main, ChatMainFragment.class);
        assertNotNull("the Chat tab", chat);
        RecentMessageListFragment recent = fragment(main, RecentMessageListFragment.class);
        RecyclerView list = view(recent, R.id.recycler_view);
        waitFor("Bob in the chat list", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return rowsText(list).contains("Bob");
        });

        String queueId;
        synchronized (server.state()) {
            queueId = server.state().queues.values().stream()
                    .filter(q -> q.members.contains("10001") && q.members.contains("10002"))
                    .findFirst().get().queueId;
        }
        server.postAs("10002", queueId, "see you at eight");
        waitFor("Bob's new text in the row", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return rowsText(list).contains("see you at eight");
        });
        RecentMessage row = RecentMessageHelper.INSTANCE.getUnreadAllList().stream()
                .filter(r -> r.getQueue_id().equals(queueId)).findFirst().orElse(null);
        assertNotNull("the conversation counts as unread", row);
        assertTrue(row.getUnread_count() > 0);
    }

    @Test
    public void acceptingAFriendRequestMakesThemFriendsOnTheServer() {
        synchronized (server.state()) {
            State.Request r = new State.Request();
            r.fromUid = "10003";
            r.toUid = "10001";
            server.state().requests.add(r);
        }
        MainActivity main = login("alice", "alice123");
        FriendRequestListActivity.Companion.start(main);
        FriendRequestListActivity requests = start(FriendRequestListActivity.class, waitForStarted(main, 5_000));
        RecyclerView list = requests.findViewById(R.id.recycler_view);
        waitFor("the request in the list", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).findViewById(R.id.tv_accept).performClick();

        waitFor("Alice and the cafe are friends", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().friend("10001", "10003") != null;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_added).getVisibility());
    }

    @Test
    public void acceptingARequestThatIsGoneReloadsTheList() {
        synchronized (server.state()) {
            State.Request r = new State.Request();
            r.fromUid = "10003";
            r.toUid = "10001";
            server.state().requests.add(r);
        }
        MainActivity main = login("alice", "alice123");
        FriendRequestListActivity.Companion.start(main);
        FriendRequestListActivity requests = start(FriendRequestListActivity.class, waitForStarted(main, 5_000));
        RecyclerView list = requests.findViewById(R.id.recycler_view);
        waitFor("the request in the list", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return list.getChildCount() == 1;
        });
        synchronized (server.state()) {
            server.state().requests.clear();
        }
        list.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        waitFor("the error shown and no friendship", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null;
        });
        synchronized (server.state()) {
            assertEquals(null, server.state().friend("10001", "10003"));
        }
    }

    @Test
    public void searchingAUserAndAddingThemSendsAFriendRequest() {
        MainActivity main = login("alice", "alice123");
        FriendSearchActivity.Companion.start(main);
        FriendSearchActivity search = start(FriendSearchActivity.class, waitForStarted(main, 5_000));
        com.zennorel.lemapay.ui.chat.fragment.SearchFriendFragment page =
                fragment(search, com.zennorel.lemapay.ui.chat.fragment.SearchFriendFragment.class);
        ((TextView) view(page, R.id.et_keyword)).setText("12345603");
        view(page, R.id.btn_search).performClick();
        waitFor("the cafe found", 10_000, () -> {
            ShadowLooper.idleMainLooper();
            return ((TextView) view(page, R.id.tv_title)).getText().toString().contains("Corner Cafe");
        });
        view(page, R.id.tv_accept).performClick();
        waitFor("a request from Alice to the cafe on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().requests.stream()
                        .anyMatch(r -> r.fromUid.equals("10001") && r.toUid.equals("10003") && r.status == 0);
            }
        });
    }
}
