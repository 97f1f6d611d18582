package com.zennorel.lemapay.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.manager.UserManager;
import com.zennorel.lemapay.service.LemaService;
import com.zennorel.lemapay.ui.chat.fragment.ChatMainFragment;
import com.zennorel.lemapay.ui.chat.fragment.RecentMessageListFragment;
import com.zennorel.lemapay.ui.chat.fragment.SearchFriendFragment;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.State;

/**
 * Jobs G3 (friend requests) and G2 (add a friend) against the stand-in server: the account logs in
 * from the login screen, the main screen opens and Android starts the LemaService it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends LoginFlowTestBase {

    @After
    public void stopService() {
        LemaService.Companion.stopService();
    }

    private MainActivity login(String account, String password) {
        MainActivity main = start(MainActivity.class, logIn(account, password));
        Intent[] service = new Intent[1];
        waitFor("LemaService started", 15_000, () -> (service[0] = shadowOf(main).getNextStartedService()) != null);
        Robolectric.buildService(LemaService.class, service[0]).create().startCommand(0, 1);
        waitFor("the websocket bound", 10_000, () -> server.online(UserManager.instance.getUserId()));
        return main;
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        return start(cls, waitForStarted(from, 5_000));
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** The texts the view shows, after the main looper's clock moved on (frames, delayed work). */
    private static String shown(View v) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return text(v);
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private void friendRequest(String fromUid, String toUid) {
        synchronized (server.state()) {
            server.state().requests.removeIf(r -> r.fromUid.equals(fromUid) && r.toUid.equals(toUid));
            State.Request r = new State.Request();
            r.fromUid = fromUid;
            r.toUid = toUid;
            server.state().requests.add(r);
        }
    }

    @Test
    public void acceptingAFriendRequestMakesThemFriendsOnTheServer() {
        friendRequest("10003", "10001");
        MainActivity main = login("alice", "alice123");
        FriendRequestListActivity.Companion.start(main);
        FriendRequestListActivity requests = started(main, FriendRequestListActivity.class);
        RecyclerView list = requests.findViewById(R.id.recycler_view);
        waitFor("the request in the list", 10_000, () -> shown(list).contains("Corner Cafe"));
        list.getChildAt(0).findViewById(R.id.tv_accept).performClick();

        waitFor("Alice and the cafe are friends", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().friend("10001", "10003") != null;
            }
        });
        waitFor("the row shows the request accepted", 5_000,
                () -> list.getChildAt(0).findViewById(R.id.tv_added).getVisibility() == View.VISIBLE);
    }

    @Test
    public void acceptingARequestThatIsGoneReloadsTheList() {
        friendRequest("10004", "10001");
        MainActivity main = login("alice", "alice123");
        FriendRequestListActivity.Companion.start(main);
        FriendRequestListActivity requests = started(main, FriendRequestListActivity.class);
        RecyclerView list = requests.findViewById(R.id.recycler_view);
        waitFor("the request in the list", 10_000, () -> shown(list).contains("Mobile Airtime"));
        synchronized (server.state()) {
            server.state().requests.removeIf(r -> r.fromUid.equals("10004"));
        }
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_accept).performClick();
        waitFor("the list loaded again without it", 10_000, () -> !shown(list).contains("Mobile Airtime"));
        synchronized (server.state()) {
            assertEquals(null, server.state().friend("10001", "10004"));
        }
    }

    @Test
    public void searchingAUserAndAddingThemSendsAFriendRequest() {
        MainActivity main = login("bob", "bob123");
        FriendSearchActivity.Companion.start(main);
        FriendSearchActivity search = started(main, FriendSearchActivity.class);
        SearchFriendFragment page = search.getSupportFragmentManager().getFragments().stream()
                .map(f -> (SearchFriendFragment) f).filter(f -> f.getType() == SearchFriendFragment.SEARCH_PHONE_TYPE).findFirst().get();
        ((TextView) page.requireView().findViewById(R.id.et_keyword)).setText("12345605");
        page.requireView().findViewById(R.id.btn_search).performClick();
        waitFor("Lema Travel found", 10_000,
                () -> shown(page.requireView().findViewById(R.id.tv_title)).contains("Lema Travel"));
        page.requireView().findViewById(R.id.tv_accept).performClick();
        waitFor("a request from Bob to Lema Travel on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().requests.stream()
                        .anyMatch(r -> r.fromUid.equals("10002") && r.toUid.equals("10005") && r.status == 0);
            }
        });
    }
}
