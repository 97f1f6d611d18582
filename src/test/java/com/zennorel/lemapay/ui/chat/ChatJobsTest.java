package com.zennorel.lemapay.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.google.gson.JsonObject;
import com.zennorel.business.view.RedDotTextView;
import com.zennorel.business.view.SmartRefreshBridgeLayout;
import com.zennorel.lemapay.OtherPhone;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.common.SchemeMainActivity;
import com.zennorel.lemapay.common.database.AwesomeDataBase;
import com.zennorel.lemapay.common.database.helper.MessageHelper;
import com.zennorel.lemapay.common.database.persistence.RecentMessage;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.manager.UserManager;
import com.zennorel.lemapay.service.LemaService;
import com.zennorel.lemapay.ui.chat.fragment.AtPicFragment;
import com.zennorel.lemapay.ui.chat.fragment.ChatMainFragment;
import com.zennorel.lemapay.ui.chat.fragment.FriendChooseAzListFragment;
import com.zennorel.lemapay.ui.chat.fragment.FriendMailListFragment;
import com.zennorel.lemapay.ui.chat.fragment.FriendOptDialogFragment;
import com.zennorel.lemapay.ui.chat.fragment.MessageForwardListFragment;
import com.zennorel.lemapay.ui.chat.fragment.RecentMessageListFragment;
import com.zennorel.lemapay.ui.chat.fragment.SearchFriendFragment;
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.leservice.MessagePreviewActivity;
import com.zennorel.lemapay.ui.home.ScanCodeActivity;
import com.zennorel.lemapay.ui.me.FeedbackActivity;
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog;
import com.zennorel.lemapay.ui.transfer.TransferConfirmActivity;
import com.zennorel.lemapay.ui.transfer.TransferInfoActivity;
import com.zennorel.lemapay.ui.home.fragment.ContactsFragment;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.LazyKt;

import standin.server.State;

/**
 * The chat, contact and group jobs against the stand-in server: the account logs in
 * from the login screen, the main screen opens and Android starts the LemaService it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends LoginFlowTestBase {

    /** MessageHelper keeps the message table of the database it opened first; a fresh install opens the new one. */
    @Before
    public void forgetMessageDatabase() throws Exception {
        Field dao = MessageHelper.class.getDeclaredField("dao$delegate");
        dao.setAccessible(true);
        dao.set(MessageHelper.Companion.getINSTANCE(), LazyKt.lazy(() -> AwesomeDataBase.getInstance(RuntimeEnvironment.getApplication()).getMessageDao()));
    }

    @After
    public void stopService() {
        LemaService.Companion.stopService();
    }

    private MainActivity login(String account, String password) {
        MainActivity main = start(MainActivity.class, logIn(account, password));
        Intent[] service = new Intent[1];
        waitFor("LemaService started", 15_000, () -> (service[0] = shadowOf(main).getNextStartedService()) != null);
        server.forgetSockets(UserManager.instance.getUserId());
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
        try {
            FriendRequestListActivity.Companion.start(main);
            FriendRequestListActivity requests = started(main, FriendRequestListActivity.class);
            RecyclerView list = requests.findViewById(R.id.recycler_view);
            waitFor("the request in the list", 10_000, () -> shown(list).contains("Corner Cafe"));
            // a finger on the name opens the asker's profile
            com.zennorel.lemapay.StartProgram.tap(list.getChildAt(0).findViewById(R.id.tv_title));
            assertEquals(com.zennorel.lemapay.ui.chat.FriendsInfoActivity.class.getName(), waitForStarted(requests, 5_000).getComponent().getClassName());
            list.getChildAt(0).findViewById(R.id.tv_accept).performClick();

            waitFor("Alice and the cafe are friends", 10_000, () -> {
                synchronized (server.state()) {
                    return server.state().friend("10001", "10003") != null;
                }
            });
            waitFor("the row shows the request accepted", 5_000,
                    () -> list.getChildAt(0).findViewById(R.id.tv_added).getVisibility() == View.VISIBLE);
        } finally {
            // the friendship would go on in later tests' friend lists (TeamJobsTest's chooser)
            synchronized (server.state()) {
                server.state().requests.removeIf(r -> r.fromUid.equals("10003") && r.toUid.equals("10001"));
                server.state().friends.get("10001").remove("10003");
                server.state().friends.get("10003").remove("10001");
            }
        }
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
        // before a search the page shows no user, nor that none was found
        List<String> before = StartProgram.texts(page.requireView());
        assertEquals(before.toString(), false, before.contains(search.getString(R.string.chat_search_user_not_found)) || before.contains("Item main") || before.contains("Title") || before.contains("Status"));
        ((TextView) page.requireView().findViewById(R.id.et_keyword)).setText("12345605");
        page.requireView().findViewById(R.id.btn_search).performClick();
        waitFor("Lema Travel found", 10_000,
                () -> shown(page.requireView().findViewById(R.id.tv_title)).contains("Lema Travel"));
        assertEquals(true, page.requireView().findViewById(R.id.tv_title).isShown() && !StartProgram.texts(page.requireView()).contains("Item main"));
        page.requireView().findViewById(R.id.tv_accept).performClick();
        waitFor("a request from Bob to Lema Travel on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().requests.stream()
                        .anyMatch(r -> r.fromUid.equals("10002") && r.toUid.equals("10005") && r.status == 0);
            }
        });
    }

    /** The Chat tab lists the conversations, and a message that arrives over the websocket shows in its row. */
    @Test
    public void chatListShowsTheConversationAndAMessageThatArrives() throws InterruptedException {
        MainActivity main = login("alice", "alice123");
        main.findViewById(R.id.tv_tab_chat).performClick();
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        RecentMessageListFragment recent = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class);
        RecyclerView list = recent.requireView().findViewById(R.id.recycler_view);
        row(list, "Bob");
        // the list reloads as the socket connects, and the server's list is the base: a message must come after that answer
        reloaded(recent);
        // the head of the list is the other-devices notice: no word of its own, its close button only with it
        View head = fragment(recent.getChildFragmentManager(), com.zennorel.lemapay.ui.chat.fragment.ChatMainHeadFragment.class).requireView();
        assertEquals(StartProgram.texts(head).toString(), false, StartProgram.texts(head).contains("Head"));
        assertEquals(head.findViewById(R.id.rll_content).isShown(), head.findViewById(R.id.iv_close).isShown());

        String queueId;
        synchronized (server.state()) {
            queueId = server.state().singleQueue("10001", "10002").queueId;
        }
        server.postAs("10002", queueId, "see you at eight");
        row(list, "see you at eight");
        // A picture's row keeps its word in the list from the server
        server.postImageAs("10002", queueId, "menu.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        row(list, "[Photo]");
        pullDownFromServer(recent);
        row(list, "[Photo]");
    }

    /** Waits for the chat list's reload as the socket connects. */
    private static void reloaded(RecentMessageListFragment recent) {
        RecyclerView list = recent.requireView().findViewById(R.id.recycler_view);
        com.scwang.smartrefresh.layout.SmartRefreshLayout reload = recent.requireView().findViewById(R.id.refresh_layout);
        int[] settled = {0};
        waitFor("the list's reload done", 15_000, () -> {
            settled[0] = shown(list) != null && reload.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None ? settled[0] + 1 : 0;
            return settled[0] >= 10;
        });
    }

    /** The chat list's row of the queue (its RecentMessage), once it is there. */
    private static RecentMessage recent(RecyclerView list, String queueId) {
        RecentMessage[] found = new RecentMessage[1];
        waitFor("the chat in the list", 10_000, () -> (found[0] = (RecentMessage) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(m -> ((RecentMessage) m).getQueue_id().equals(queueId)).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** Pinning Bob's chat and marking it unread from the row's menu; both hold when the list loads again from the server. */
    @Test
    public void pinAndUnreadMarkHoldAfterTheListReloads() throws InterruptedException {
        String queueId = queueOf("10001", "10002");
        synchronized (server.state()) {
            State.Queue q = server.state().queues.get(queueId);
            q.pin.remove("10001");
            q.lastRead.put("10001", q.messages.get(q.messages.size() - 1).get("msg_id").getAsString());
        }
        try {
            MainActivity main = login("alice", "alice123");
            ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
            RecentMessageListFragment recents = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class);
            RecyclerView list = recents.requireView().findViewById(R.id.recycler_view);
            row(list, "Bob");
            reloaded(recents);
            for (int menuItem : new int[]{R.id.tv_top, R.id.tv_read}) {
                row(list, "Bob").performLongClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(menuItem).performClick();
            }
            waitFor("the row pinned and marked unread", 10_000, () -> ((RedDotTextView) row(list, "Bob").findViewById(R.id.tv_unread_count)).getCount() == 1
                    && row(list, "Bob").findViewById(R.id.iv_top).getVisibility() == View.VISIBLE);
            pullDownFromServer(recents);
            assertEquals(1, recent(list, queueId).getPin());
            assertEquals(1, recent(list, queueId).getRead_status());
            // deleted from the row's menu (OK), the chat stays out of the server's list, its unread mark cleared, until Bob writes again
            row(list, "Bob").performLongClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
            confirmDialog();
            waitFor("the row deleted", 10_000, () -> !listed(list, queueId));
            pullDownFromServer(recents);
            assertEquals(false, listed(list, queueId));
            int others = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().mapToInt(m -> ((RecentMessage) m).getUnread_count()).sum();
            server.postAs("10002", queueId, "are you there?");
            row(list, "are you there?");
            assertEquals(0, recent(list, queueId).getRead_status());
            // its one new message counted once, on the row and on the Chat tab's badge (with the other chats' unread)
            assertEquals(1, ((RedDotTextView) row(list, "are you there?").findViewById(R.id.tv_unread_count)).getCount());
            TextView badge = main.findViewById(R.id.tv_chat_badge);
            waitFor("the Chat tab's badge", 10_000, () -> Integer.parseInt(badge.getText().toString()) > others);
            assertEquals(String.valueOf(others + 1), badge.getText().toString());
        } finally {
            synchronized (server.state()) {
                server.state().queues.get(queueId).pin.remove("10001");
                server.state().queues.get(queueId).markedUnread.remove("10001");
                server.state().queues.get(queueId).deleted.remove("10001");
            }
        }
    }

    private static boolean listed(RecyclerView list, String queueId) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(m -> ((RecentMessage) m).getQueue_id().equals(queueId));
    }

    /** The person pulls the chat list down; the phone's own copy of the list goes first, so the list that shows next is the server's. */
    private static void pullDownFromServer(RecentMessageListFragment recents) throws InterruptedException {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) recents.requireView().findViewById(R.id.recycler_view)).getAdapter();
        List<?> before = adapter.getData();
        Thread forget = new Thread(() -> AwesomeDataBase.getInstance(RuntimeEnvironment.getApplication()).recentMessageDao().deleteChatAll());
        forget.start();
        forget.join();
        ((SmartRefreshBridgeLayout) recents.requireView().findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor("the list from the server", 10_000, () -> adapter.getData() != before);
    }

    private static void friendStatus(String uid, String friendUid, int status) {
        synchronized (server.state()) {
            server.state().friends.get(uid).get(friendUid).status = status;
        }
    }

    private static void confirmDialog() {
        waitFor("a dialog", 5_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The Contacts page of the Chat tab lists the friends under their letter, each with when they were last seen; tapping
     *  one opens their profile, and a remark set there redraws their row; the page's invite shares the invitation's text and link. */
    @Test
    public void contactsListTheFriendsUnderTheirLetter() {
        MainActivity main = login("alice", "alice123");
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        chat.requireView().findViewById(R.id.tv_tab_contacts).performClick();
        ContactsFragment contacts = fragment(chat.getChildFragmentManager(), ContactsFragment.class);
        FriendMailListFragment[] friends = new FriendMailListFragment[1];
        waitFor("the friend list", 5_000, () -> (friends[0] = fragment(contacts.getChildFragmentManager(), FriendMailListFragment.class)) != null
                && friends[0].getView() != null);
        RecyclerView list = friends[0].requireView().findViewById(R.id.recycler_view);
        waitFor("the letter B", 10_000, () -> shown(list).contains("B\n"));
        View bob = row(list, "Bob");
        // his row shows when he was last seen and his name: no admin mark, no letter header
        assertEquals(2, StartProgram.texts(bob).size());
        bob.performClick();
        FriendsInfoActivity profile = started(main, FriendsInfoActivity.class);
        waitFor("Bob's profile", 10_000, () -> shown(profile.findViewById(R.id.tv_friends_marks)).contains("Bob"));
        int[] changed = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed[0] = positionStart;
            }
        });
        try {
            row(profile.findViewById(R.id.recycler_view), profile.getString(R.string.chat_remarks_set)).findViewById(R.id.tv_more).performClick();
            FriendRemarkActivity remark = started(profile, FriendRemarkActivity.class);
            ((TextView) remark.findViewById(R.id.edt_remarks)).setText("Bobby from work");
            remark.findViewById(R.id.tv_change).performClick();
            waitFor("a contacts row redrawn", 10_000, () -> changed[0] >= 0);
            // Robolectric lays out no window behind the profile: the row to be redrawn is checked, not its new text
            assertEquals("Bob\n", text(list.getLayoutManager().findViewByPosition(changed[0]).findViewById(R.id.tv_title)));
        } finally {
            synchronized (server.state()) {
                server.state().friend("10001", "10002").remark = "";
            }
        }
        // the contacts' invite (im/invite_url) shares the invitation's text before its link: its SMS entry by SMS,
        // its share entry through the share sheet, here copied by its "copy link"
        waitFor("the invite's share", 10_000, () -> {
            contacts.onClickInvite();
            return ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.chat.widget.ShareChatDialog;
        });
        shareEntry(0).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:", sms == null ? null : sms.getDataString());
        contacts.onClickInvite();
        for (int entry : new int[]{2, 2}) {
            shareEntry(entry).performClick();
        }
        String copied = ((android.content.ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.startsWith("Alice invites you to LemaPay#http"));
        assertEquals(copied, sms.getStringExtra("sms_body"));
    }

    private static View shareEntry(int entry) {
        RecyclerView channels = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.recycler_view);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        return channels.findViewHolderForAdapterPosition(entry).itemView;
    }

    /** Muting the chat with a friend and blocking them from the profile; the server holds the chat muted and them blocked. */
    @Test
    public void blockingAFriendFromTheProfile() {
        MainActivity main = login("alice", "alice123");
        try {
            FriendsInfoActivity.Companion.startWithUid(main, "10002");
            FriendsInfoActivity profile = started(main, FriendsInfoActivity.class);
            waitFor("Bob's profile", 10_000, () -> shown(profile.findViewById(R.id.tv_friends_marks)).contains("Bob"));
            // the mute switch says what it does; a finger's tap on it mutes the chat on the server
            finger(profile, () -> row(profile.findViewById(R.id.recycler_view), profile.getString(R.string.chat_msg_do_not_disturb)).findViewById(R.id.switch_button), 150);
            waitFor("the chat muted on the server", 10_000, () -> {
                synchronized (server.state()) {
                    return Integer.valueOf(1).equals(server.state().singleQueue("10001", "10002").mute.get("10001"));
                }
            });
            shadowOf(profile).clickMenuItem(291);
            FriendOptDialogFragment[] opt = new FriendOptDialogFragment[1];
            waitFor("the options", 5_000, () -> (opt[0] = fragment(profile.getSupportFragmentManager(), FriendOptDialogFragment.class)) != null
                    && opt[0].getView() != null);
            // each entry says what it does: a finger on "Add to blacklist", through the sheet's window
            View block = withText(opt[0].requireView(), profile.getString(R.string.chat_add_to_blacklist));
            int[] at = new int[2];
            block.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                opt[0].requireDialog().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + block.getWidth() / 2f, at[1] + block.getHeight() / 2f, 0));
            }
            confirmDialog();
            waitFor("Bob blocked on the server", 10_000, () -> {
                synchronized (server.state()) {
                    return server.state().friends.get("10001").get("10002").status == -2;
                }
            });
        } finally {
            friendStatus("10001", "10002", 1);
            synchronized (server.state()) {
                server.state().singleQueue("10001", "10002").mute.remove("10001");
            }
        }
    }

    /** The blacklist says it is empty, then shows a blocked friend; tapping them opens their profile. */
    @Test
    public void blacklistShowsABlockedFriend() {
        MainActivity main = login("alice", "alice123");
        BlacklistActivity.Companion.start(main);
        BlacklistActivity empty = started(main, BlacklistActivity.class);
        String none = empty.getString(R.string.load_data_layout_empty);
        waitFor("the empty blacklist", 10_000, () -> StartProgram.texts(empty).contains(none));
        assertEquals(false, StartProgram.texts(empty).contains("Icon"));
        friendStatus("10001", "10002", -2);
        try {
            BlacklistActivity.Companion.start(main);
            BlacklistActivity blacklist = started(main, BlacklistActivity.class);
            row(blacklist.findViewById(R.id.recycler_view), "Bob").performClick();
            FriendsInfoActivity profile = started(blacklist, FriendsInfoActivity.class);
            waitFor("Bob's profile", 10_000, () -> shown(profile.findViewById(R.id.tv_friends_marks)).contains("Bob"));
        } finally {
            friendStatus("10001", "10002", 1);
        }
    }

    /** The group list shows the groups the user is in, and no other chat. */
    @Test
    public void groupListShowsTheGroups() {
        MainActivity main = login("alice", "alice123");
        State.Queue group = group("Dinner club", "10001", "10002");
        try {
            ChatGroupListActivity.Companion.start(main);
            ChatGroupListActivity groups = started(main, ChatGroupListActivity.class);
            waitFor("the group in the list", 10_000, () -> shown(groups.findViewById(R.id.recycler_view)).contains("Dinner club"));
            assertEquals(false, shown(groups.findViewById(R.id.recycler_view)).contains("Lema Travel"));
        } finally {
            synchronized (server.state()) {
                server.state().queues.remove(group.queueId);
            }
        }
    }

    /** With no chat at all, the group list shows its empty state. */
    @Test
    public void anEmptyGroupListShowsItsEmptyState() {
        MainActivity main = login("airtime", "airtime123");
        ChatGroupListActivity.Companion.start(main);
        ChatGroupListActivity groups = started(main, ChatGroupListActivity.class);
        waitFor("the empty state", 10_000, () -> groups.findViewById(R.id.hint_layout) != null
                && shown(groups.findViewById(R.id.hint_layout)).contains(groups.getString(R.string.load_data_layout_empty)));
    }

    /** Switching vibration in the message settings; the server keeps the new setting. */
    @Test
    public void messageSettingGoesToTheServer() {
        MainActivity main = login("alice", "alice123");
        int before;
        synchronized (server.state()) {
            JsonObject config = server.state().accounts.get("10001").chatConfig;
            before = config.has("app_shock_notify") ? config.get("app_shock_notify").getAsInt() : 1;
        }
        ChatSettingActivity.Companion.start(main);
        ChatSettingActivity settings = started(main, ChatSettingActivity.class);
        waitFor("the settings from the server", 10_000, () -> SPUtils.getInstance().contains(ChatSettingActivity.CONCUSSION + "10001"));
        // each switch stands beside the words of what it turns on
        for (int id : new int[]{R.id.btn_msg, R.id.btn_show_msg_detail, R.id.btn_voice_video, R.id.btn_voice, R.id.btn_concussion, R.id.sb_gathering_notice, R.id.sb_system_notice}) {
            assertNotEquals("", text((View) settings.findViewById(id).getParent()).trim());
        }
        // a finger on the system notices' switch asks first, as its row does, and leaves them on until the answer
        com.kyleduo.switchbutton.SwitchButton system = settings.findViewById(R.id.sb_system_notice);
        com.zennorel.lemapay.StartProgram.tap(system);
        assertTrue(system.isChecked() && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.btn_concussion).performClick();
        waitFor("vibration switched on the server", 10_000, () -> {
            synchronized (server.state()) {
                JsonObject config = server.state().accounts.get("10001").chatConfig;
                return config.has("app_shock_notify") && config.get("app_shock_notify").getAsInt() == 1 - before;
            }
        });
    }

    /** The row of the chat list that shows title, once it is there. */
    private static View row(RecyclerView list, String title) {
        View[] row = new View[1];
        waitFor(title + " in the chat list", 10_000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i)).contains(title)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            scrollOn(list);
            return false;
        });
        return row[0];
    }

    /** The rows off the screen are laid out once the person scrolls there: down, and from the top again (a chat's messages stand newest first from the bottom). */
    private static void scrollOn(RecyclerView list) {
        if (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
        } else {
            boolean upwards = list.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) list.getLayoutManager()).getReverseLayout();
            list.scrollToPosition(upwards ? list.getAdapter().getItemCount() - 1 : 0);
        }
    }

    /** Android binds the chat screens to LemaService; Robolectric binds nothing by itself, so the service's binder is handed to it. */
    private static void bindableLemaService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LemaService.class),
                Robolectric.buildService(LemaService.class).get().onBind(null));
    }

    /** Opens the chat of the Chat tab's row that shows title. */
    private static ChatActivity openChat(MainActivity main, String title) {
        bindableLemaService();
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        RecentMessageListFragment recent = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class);
        RecyclerView list = recent.requireView().findViewById(R.id.recycler_view);
        row(list, title).performClick();
        return started(main, ChatActivity.class);
    }

    /** The person pulls the message list down, which loads the history the phone does not hold yet. */
    private static View pullDown(ChatActivity chat) {
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        ((SmartRefreshBridgeLayout) chat.findViewById(R.id.refreshLayout)).autoRefresh();
        return chat.findViewById(R.id.message_list);
    }

    private static String queueOf(String uid, String otherUid) {
        synchronized (server.state()) {
            return server.state().singleQueue(uid, otherUid).queueId;
        }
    }

    /**
     * Opening the chat with Bob from the chat list shows his name; pulling it down loads what the phone does not hold
     * yet: his reply, from his phone, to Alice's question, shown with the question it quotes. Each message shows once,
     * also those that arrive over the socket while the chat opens.
     */
    @Test
    public void openingAChatLoadsItsHistory() {
        MainActivity main = login("alice", "alice123");
        String queueId = queueOf("10001", "10002");
        String asked = server.postAs("10001", queueId, "shall we meet at the pier?").get("msg_id").getAsString();
        for (int i = 1; i <= 24; i++) {
            server.postAs("10002", queueId, "pier photo " + i);
        }
        // a file Alice sends from her tablet
        synchronized (server.state()) {
            server.state().files.put("pier-map.pdf", new byte[]{'%', 'P', 'D', 'F'});
        }
        OtherPhone tablet = new OtherPhone(server, "alices-tablet");
        tablet.logIn("alice", "alice123");
        assertEquals(0, tablet.call("im:im/post", "queue_id", queueId, "msg_type", "4", "uuid", java.util.UUID.randomUUID().toString(),
                "file", "pier-map.pdf", "file_realname", "pier-map.pdf").get("code").getAsInt());
        OtherPhone bob = new OtherPhone(server, "bobs-phone");
        bob.logIn("bob", "bob123");
        bob.call("im:im/post", "queue_id", queueId, "msg_type", "1", "uuid", java.util.UUID.randomUUID().toString(),
                "text", "are you still coming?", "reply", asked);
        ChatActivity chat = openChat(main, "Bob");
        waitFor("Bob's name in the title", 10_000, () -> "Bob".equals(((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString()));
        View messages = pullDown(chat);
        waitFor("Bob's reply with the question it quotes", 10_000, () -> {
            shown(messages);
            for (int i = 0; i < ((RecyclerView) messages).getChildCount(); i++) {
                String row = text(((RecyclerView) messages).getChildAt(i));
                if (row.contains("are you still coming?") && row.contains("shall we meet at the pier?")) {
                    return true;
                }
            }
            // the chat may open at its unread mark, above the reply
            scrollOn((RecyclerView) messages);
            return false;
        });
        // the reply's bubble holds its text and the quote; no placeholder word stands beside them
        View bubble = messageRow(messages, "are you still coming?").findViewById(R.id.llt_text_root);
        assertEquals(true, text(bubble).contains("are you still coming?") && text(bubble).contains("shall we meet at the pier?"));
        assertEquals(java.util.Collections.emptyList(), placeholderWords(messageRow(messages, "are you still coming?")));
        // Bob's reply offers no resend and no read tick, Alice's file from her tablet (sent) no resend
        View reply = messageRow(messages, "are you still coming?");
        assertEquals(false, reply.findViewById(R.id.aurora_ib_msgitem_resend).isShown() || reply.findViewById(R.id.iv_status).isShown());
        assertEquals(false, row((RecyclerView) messages, "pier-map.pdf").findViewById(R.id.aurora_ib_msgitem_resend).isShown());
        eachMessageOnce(chat);
    }

    /** The placeholder words a message row shows: the names of its parts instead of the message. */
    private static java.util.List<String> placeholderWords(View row) {
        java.util.List<String> words = new java.util.ArrayList<>(java.util.Arrays.asList(text(row).split("\n")));
        words.retainAll(java.util.Arrays.asList("Text", "Avatar", "Select"));
        return words;
    }

    /** The pull-down's header gone: the list back in its place. */
    private static void pullDownDone(ChatActivity chat) {
        waitFor("the pull-down done", 10_000, () -> ((SmartRefreshBridgeLayout) chat.findViewById(R.id.refreshLayout)).getState() == RefreshState.None);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Once the pull-down has loaded, the chat holds each message once. */
    private static void eachMessageOnce(ChatActivity chat) {
        pullDownDone(chat);
        java.util.List<MessageBean> rows = chat.getChatFragment().getMessageAdapter().getItems();
        assertEquals(rows.stream().map(m -> m.msg_id).distinct().count(), rows.size());
    }

    /**
     * A text typed in the chat, an emoji picked from the emoji panel and both sent, by finger on a phone; the server
     * holds them in the chat, from Alice. Nothing records or plays meanwhile: no recorder buttons, no speaker note.
     */
    @Test
    @Config(qualifiers = PHONE)
    public void sendingATextPostsItToTheChat() {
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        String queueId = queueOf("10001", "10002");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        assertEquals(false, StartProgram.texts(chat).contains(chat.getString(R.string.cancel)) || chat.findViewById(R.id.tv_switch_speaker).isShown());
        ((TextView) chat.findViewById(R.id.et_input)).setText("on my way");
        finger(chat, () -> chat.findViewById(R.id.iv_emoji), 150);
        finger(chat, () -> ((RecyclerView) chat.findViewById(R.id.emojiRecyclerView)).getChildAt(0).findViewById(R.id.ivEmoji), 150);
        finger(chat, () -> chat.findViewById(R.id.iv_send), 150);
        waitFor("the text on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("from_uid").getAsString().equals("10001")
                        && m.getAsJsonObject("content").has("text") && m.getAsJsonObject("content").get("text").getAsString().contains("on my way")
                        && m.getAsJsonObject("content").get("text").getAsString().contains("[smile]"));
            }
        });
    }

    /** A phone's screen (the layouts are checked by finger at its size). */
    private static final String PHONE = "w360dp-h640dp-xxhdpi";

    /** A doodle drawn by finger on the chat's drawing board and confirmed goes to Bob as a picture. */
    @Test
    @Config(qualifiers = PHONE)
    public void drawingADoodleSendsIt() {
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        String queueId = queueOf("10001", "10002");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        finger(chat, () -> chat.findViewById(R.id.iv_panel), 150);
        finger(chat, () -> chat.findViewById(R.id.tv_draw), 150);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] open = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor("the drawing board", 5_000, () -> (open[0] = shadowOf(chat).getNextStartedActivityForResult()) != null);
        com.zennorel.lemapay.ui.leservice.DrawActivity draw = start(com.zennorel.lemapay.ui.leservice.DrawActivity.class, open[0].intent);
        com.zennorel.lemapay.ui.leservice.weight.draw.CustomDrawView board = draw.findViewById(R.id.custom_draw_view);
        int[] at = new int[2];
        board.getLocationInWindow(at);
        float x = at[0] + board.getWidth() / 3f, y = at[1] + board.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            draw.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, x + step * 30, y + step * 30, 0));
        }
        assertEquals("one stroke drawn", 1, board.mPaths.size());
        finger(draw, () -> withText(draw.getWindow().getDecorView(), draw.getString(R.string.confirm)), 150);
        waitFor("the drawing saved", 10_000, () -> draw.isFinishing());
        shadowOf(chat).receiveResult(open[0].intent, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        waitFor("the doodle in the chat", 20_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("msg_type").getAsInt() == 2
                        && m.get("from_uid").getAsString().equals("10001"));
            }
        });
    }

    /** A reply to Bob's message (long-press, reply, text, send) is sent and kept with the message it quotes. */
    @Test
    public void replyingToAMessageKeepsItsQuote() {
        MainActivity main = login("alice", "alice123");
        String queueId = queueOf("10001", "10002");
        server.postAs("10002", queueId, "dinner on the boat?");
        ChatActivity chat = openChat(main, "Bob");
        View messages = pullDown(chat);
        waitFor("Bob's message", 10_000, () -> shown(messages).contains("dinner on the boat?"));
        hold(chat, messages, "dinner on the boat?");
        finger(chat, () -> chat.findViewById(R.id.tv_reply), 150);
        ((TextView) chat.findViewById(R.id.et_input)).setText("yes, at eight");
        StartProgram.tap(chat.findViewById(R.id.iv_send));
        waitFor("the reply sent and kept with its quote", 10_000, () -> {
            String id;
            synchronized (server.state()) {
                id = server.state().queues.get(queueId).messages.stream().filter(m -> m.toString().contains("yes, at eight"))
                        .map(m -> m.get("msg_id").getAsString()).findFirst().orElse(null);
            }
            MessageBean kept = id == null ? null : MessageHelper.Companion.getINSTANCE().queryMessage(id);
            return kept != null && kept.reply != null && "dinner on the boat?".equals(kept.reply.content.text);
        });
        // the closed select bar leaves no keyboard behind: with none up, the emoji and extras buttons open their panels
        StartProgram.tap(chat.findViewById(R.id.iv_emoji));
        assertEquals(true, chat.findViewById(R.id.flt_emoji).isShown());
        StartProgram.tap(chat.findViewById(R.id.iv_panel));
        assertEquals(true, chat.findViewById(R.id.llt_control).isShown());
    }

    /** A voice note recorded by a tap on the microphone: Cancel drops it, Done sends it to Bob; a finger reaches each. */
    @Test
    public void recordingByTapIsCancelledOrSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        String queueId = queueOf("10001", "10002");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        for (int button : new int[]{R.id.tv_cancel, R.id.tv_finish}) {
            StartProgram.tap(chat.findViewById(R.id.iv_voice));
            waitFor("the recorder's buttons", 5_000, () -> chat.findViewById(button).isShown()); // once the permission check is back
            StartProgram.tap(chat.findViewById(button));
            assertEquals(false, chat.findViewById(R.id.record_layout).isShown());
        }
        waitFor("the voice note on the server", 20_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().filter(m -> m.get("msg_type").getAsInt() == 3
                        && m.get("from_uid").getAsString().equals("10001")).count() == 1;
            }
        });
    }

    /** A picture sent in the chat goes up to S3 with the aws token's credentials; the stand-in holds its bytes and the message naming it. */
    @Test
    public void sendingAPictureUploadsItToS3AndPostsIt() throws Exception {
        sendPicture(android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
    }

    /** A picture too large to go up as it is goes up compressed; its upload is registered with the copy's size and hash, and it is posted. */
    @Test
    public void sendingALargePictureUploadsItsCompressedCopy() throws Exception {
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(600, 400, android.graphics.Bitmap.Config.ARGB_8888);
        java.util.Random noise = new java.util.Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setPixel(x, y, 0xFF000000 | noise.nextInt(0x1000000));
            }
        }
        sendPicture(photo);
    }

    /** Alice picks the photo, saved as a PNG, from the chat's album; it is on S3 and its message in the chat. */
    private void sendPicture(android.graphics.Bitmap photo) throws Exception {
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        String queueId = queueOf("10001", "10002");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        long before;
        synchronized (server.state()) {
            before = server.state().queues.get(queueId).messages.size();
        }
        // the panel's album opens the system picker; the picture comes back as the picker answers
        chat.findViewById(R.id.tv_album).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] pick = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor("the system picker", 5_000, () -> (pick[0] = shadowOf(chat).getNextStartedActivityForResult()) != null
                && Intent.ACTION_GET_CONTENT.equals(pick[0].intent.getAction()));
        shadowOf(chat).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        waitFor("the picture on S3 and its message in the chat", 20_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().skip(before).anyMatch(m -> {
                    if (!m.getAsJsonObject("content").has("image")) {
                        return false;
                    }
                    String name = m.getAsJsonObject("content").getAsJsonObject("image").getAsJsonObject("src").get("name").getAsString();
                    byte[] bytes = server.state().files.get(name);
                    return bytes != null && name.toLowerCase().contains(standin.server.StandInServer.md5(bytes).toLowerCase());
                });
            }
        });
    }

    /** The chat panel's camera on Android 7 or later, which stops a file link from leaving the app: the camera starts and
     *  no word that a permission is needed shows. */
    @Test
    public void shootingFromTheChatStartsTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        android.os.StrictMode.enableDeathOnFileUriExposure(); // as Android sets it for an app that targets 7 or later
        try {
            ShadowToast.reset();
            chat.findViewById(R.id.tv_shoot).performClick();
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, waitForStarted(chat, 5_000).getAction());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(null, ShadowToast.getLatestToast() == null ? null : toast());
        } finally {
            android.os.StrictMode.disableDeathOnFileUriExposure();
        }
    }

    /** A transfer to Bob from the chat's panel; the money moves and the transfer card is posted in the chat. */
    @Test
    public void transferFromTheChatPostsTheTransferCard() {
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        String queueId = queueOf("10001", "10002");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        chat.findViewById(R.id.tv_transfer).performClick();
        TransferInfoActivity info = started(chat, TransferInfoActivity.class);
        waitFor("the wallets", 10_000, () -> info.getSelectedCurrency() != null);
        ((TextView) info.findViewById(R.id.et_amount)).setText("5");
        info.findViewById(R.id.btn_transfer).performClick();
        TransferConfirmActivity pay = started(info, TransferConfirmActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor("the pay password dialog", 10_000, () -> (dialog[0] = (PasswordDialog)
                pay.getSupportFragmentManager().findFragmentByTag("password")) != null && dialog[0].getDialog() != null);
        ((TextView) dialog[0].getDialog().findViewById(R.id.input)).setText("123456");
        waitFor("the transfer card in the chat", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("msg_type").getAsInt() == 10
                        && m.get("from_uid").getAsString().equals("10001"));
            }
        });
    }

    /** My QR card shows the code and carries the server's add-friend code for an NFC tap. */
    @Test
    public void myQrCardCarriesMyAddFriendCode() {
        MainActivity main = login("alice", "alice123");
        MeCodeActivity.Companion.start(main);
        MeCodeActivity card = started(main, MeCodeActivity.class);
        String code;
        synchronized (server.state()) {
            code = server.state().accounts.get("10001").lemaCode;
        }
        waitFor("the QR code", 10_000, () -> ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        assertEquals("lema_nfc:add_friend:" + code, card.getMessage());
    }

    /** The contacts' scan of a QR card opens the person's profile, and "add" sends them a friend request. */
    @Test
    public void scanningACardAndAddingSendsAFriendRequest() {
        MainActivity main = login("alice", "alice123");
        synchronized (server.state()) {
            server.state().requests.removeIf(r -> r.fromUid.equals("10001") && r.toUid.equals("10004"));
        }
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        fragment(chat.getChildFragmentManager(), ContactsFragment.class).onClickScan();
        ScanCodeActivity scan = started(main, ScanCodeActivity.class);
        // the card's link as the server hands it to Mobile Airtime (friends/my_url)
        OtherPhone airtime = new OtherPhone(server, "airtime-phone");
        airtime.logIn("airtime", "airtime123");
        scan.handleSuccess(airtime.call("im:friends/my_url").getAsJsonObject("data").get("url").getAsString());
        FriendsInfoActivity profile = started(scan, FriendsInfoActivity.class);
        addFromProfileSendsARequestToMobileAirtime(profile);
    }

    /** A profile opened by uid of someone who is no friend (a group member, say): "add" sends them a friend request. */
    @Test
    public void addingFromAProfileOpenedByUidSendsAFriendRequest() {
        MainActivity main = login("alice", "alice123");
        synchronized (server.state()) {
            server.state().requests.removeIf(r -> r.fromUid.equals("10001") && r.toUid.equals("10004"));
        }
        FriendsInfoActivity.Companion.startWithUid(main, "10004");
        FriendsInfoActivity profile = started(main, FriendsInfoActivity.class);
        addFromProfileSendsARequestToMobileAirtime(profile);
    }

    /** Mobile Airtime's profile shown, its "add" sends them a request from Alice. */
    private void addFromProfileSendsARequestToMobileAirtime(FriendsInfoActivity profile) {
        waitFor("the profile", 10_000, () -> shown(profile.findViewById(R.id.tv_friends_marks)).contains("Mobile Airtime")
                && profile.findViewById(R.id.lin_add_friend) != null);
        profile.findViewById(R.id.lin_add_friend).performClick();
        waitFor("a request from Alice to Mobile Airtime", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().requests.stream().anyMatch(r -> r.fromUid.equals("10001") && r.toUid.equals("10004") && r.status == 0);
            }
        });
    }

    /** By NFC: a tap of Mobile Airtime's card (the NDEF message its MeCodeActivity writes, with the code of friends/my_url) sends them a friend request. */
    @Test
    public void tappingACardByNfcSendsAFriendRequest() {
        MainActivity main = login("alice", "alice123");
        synchronized (server.state()) {
            server.state().requests.removeIf(r -> r.fromUid.equals("10001") && r.toUid.equals("10004"));
        }
        OtherPhone airtime = new OtherPhone(server, "airtime-phone");
        airtime.logIn("airtime", "airtime123");
        String code = airtime.call("im:friends/my_url").getAsJsonObject("data").get("url").getAsString().split("#")[1];
        NdefMessage tag = new NdefMessage(NdefRecord.createMime("text/plain", ("lema_nfc:add_friend:" + code).getBytes()));
        // the tap plays the phone's notification sound; Robolectric's media player knows no media by itself
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        start(SchemeMainActivity.class, new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{tag}));
        waitFor("a request from Alice to Mobile Airtime", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().requests.stream().anyMatch(r -> r.fromUid.equals("10001") && r.toUid.equals("10004") && r.status == 0);
            }
        });
        assertEquals(main.getString(R.string.chat_has_been_sent), toast());
    }

    /** Reporting a user: a reason from the server's list and a text; the server holds the complaint. */
    @Test
    public void reportingAUserSubmitsTheComplaint() {
        MainActivity main = login("alice", "alice123");
        ComplaintTypeListActivity.Companion.start(main, "person", "10002");
        ComplaintTypeListActivity types = started(main, ComplaintTypeListActivity.class);
        RecyclerView list = types.findViewById(R.id.rv_list);
        waitFor("the reasons", 10_000, () -> shown(list).contains("Harassment"));
        list.getChildAt(1).findViewById(R.id.tv_type).performClick();
        FeedbackActivity feedback = started(types, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.et_input)).setText("He keeps sending me messages at night");
        feedback.findViewById(R.id.btn).performClick();
        waitFor("the complaint on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().complaints.stream().anyMatch(c -> c.get("uid").getAsString().equals("10001")
                        && c.get("object_id").getAsString().equals("10002") && c.get("type_id").getAsString().equals("2"));
            }
        });
    }

    /** The TextView under v that shows text, or null. */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static State.Queue group(String title, String... members) {
        State.Queue group = new State.Queue();
        synchronized (server.state()) {
            group.queueId = server.state().newId();
            group.type = 2;
            group.title = title;
            group.members.addAll(java.util.Arrays.asList(members));
            server.state().queues.put(group.queueId, group);
        }
        return group;
    }

    /** Leaving a group from its detail screen; the server takes Alice out of it. */
    @Test
    public void leavingAGroupFromItsDetail() {
        MainActivity main = login("alice", "alice123");
        State.Queue group = group("Book club", "10002", "10001");
        try {
            GroupChatDetailActivity.Companion.launch(main, group.queueId, null, null, null);
            GroupChatDetailActivity detail = started(main, GroupChatDetailActivity.class);
            RecyclerView rows = detail.findViewById(R.id.recycler_view);
            waitFor("Bob among the members", 10_000, () -> shown(rows).contains("Bob"));
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            String leave = detail.getString(R.string.chat_delete_and_esc);
            waitFor("the leave row", 5_000, () -> shown(rows).contains(leave));
            withText(rows, leave).performClick();
            waitFor("the leave dialog", 5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
            waitFor("Alice out of the group on the server", 10_000, () -> {
                synchronized (server.state()) {
                    return !group.members.contains("10001");
                }
            });
        } finally {
            synchronized (server.state()) {
                server.state().queues.remove(group.queueId);
            }
        }
    }

    /** The owner adds two friends, one the travel desk, from the group's detail; the server holds the new members, and
     *  the owner stays the owner: the detail keeps her "Remove members" row and her pencil renames the group. */
    @Test
    public void addingAMemberFromTheGroupDetail() {
        MainActivity main = login("alice", "alice123");
        State.Queue group = group("Chess club", "10001", "10002");
        boolean cafeWasFriend, deskWasFriend;
        synchronized (server.state()) {
            cafeWasFriend = server.state().friend("10001", "10003") != null;
            deskWasFriend = server.state().friend("10001", "10005") != null;
            server.state().befriend("10001", "10003");
            server.state().serviceQueue("10001", "10005", "Lema Travel"); // a friend's chat with the desk is its service chat
            server.state().befriend("10001", "10005");
        }
        try {
            GroupChatDetailActivity.Companion.launch(main, group.queueId, null, null, null);
            GroupChatDetailActivity detail = started(main, GroupChatDetailActivity.class);
            row(detail.findViewById(R.id.recycler_view), detail.getString(R.string.chat_add_member)).performClick();
            FriendChooseActivity choose = started(detail, FriendChooseActivity.class);
            FriendChooseAzListFragment[] friends = new FriendChooseAzListFragment[1];
            waitFor("the friends to choose from", 5_000, () -> (friends[0] = fragment(choose.getSupportFragmentManager(), FriendChooseAzListFragment.class)) != null
                    && friends[0].getView() != null);
            row(friends[0].requireView().findViewById(R.id.recycler_view), "Corner Cafe").performClick();
            StartProgram.tap(row(friends[0].requireView().findViewById(R.id.recycler_view), "Lema Travel"));
            waitFor("Lema Travel picked", 5_000, () -> ticked(row(friends[0].requireView().findViewById(R.id.recycler_view), "Lema Travel").findViewById(R.id.checkbox)));
            shadowOf(choose).clickMenuItem(R.id.menu_next);
            waitFor("the cafe and the desk in the group on the server", 10_000, () -> {
                synchronized (server.state()) {
                    return group.members.contains("10003") && group.members.contains("10005") && group.members.contains("10001");
                }
            });
            RecyclerView rows = detail.findViewById(R.id.recycler_view);
            row(rows, "Lema Travel"); // the detail lists the new members
            row(rows, detail.getString(R.string.chat_delete_member));
            rows.scrollToPosition(0);
            waitFor("the pencil", 5_000, () -> rows.findViewById(R.id.iv_modify) != null && rows.findViewById(R.id.iv_modify).isShown());
            StartProgram.tap(rows.findViewById(R.id.iv_modify));
            assertEquals(EditGroupInfoActivity.class.getName(), waitForStarted(detail, 5_000).getComponent().getClassName());
        } finally {
            synchronized (server.state()) {
                server.state().queues.remove(group.queueId);
                if (!cafeWasFriend) {
                    server.state().friends.get("10001").remove("10003");
                    server.state().friends.get("10003").remove("10001");
                }
                if (!deskWasFriend) {
                    server.state().friends.get("10001").remove("10005");
                    server.state().friends.get("10005").remove("10001");
                }
            }
        }
    }

    /** The owner's delete-member chooser; a search that matches no member shows its empty state. */
    @Test
    public void aSearchMatchingNoMemberShowsTheEmptyState() {
        MainActivity main = login("alice", "alice123");
        State.Queue group = group("Chess club", "10001", "10002");
        try {
            com.zennorel.lemapay.ui.chat.FriendChooseLocalActivity choose = deleteMemberChooser(main, group);
            ((TextView) choose.findViewById(R.id.edit_text)).setText("Nobody");
            waitFor("the empty state", 10_000, () -> choose.findViewById(R.id.mLoadDataLayout) != null
                    && shown(choose.findViewById(R.id.mLoadDataLayout)).contains(choose.getString(R.string.load_data_layout_empty)));
        } finally {
            synchronized (server.state()) {
                server.state().queues.remove(group.queueId);
            }
        }
    }

    /** The group owner's delete-member chooser, opened from the group's detail. */
    private static com.zennorel.lemapay.ui.chat.FriendChooseLocalActivity deleteMemberChooser(MainActivity main, State.Queue group) {
        GroupChatDetailActivity.Companion.launch(main, group.queueId, null, null, null);
        GroupChatDetailActivity detail = started(main, GroupChatDetailActivity.class);
        row(detail.findViewById(R.id.recycler_view), detail.getString(R.string.chat_delete_member)).performClick();
        return started(detail, com.zennorel.lemapay.ui.chat.FriendChooseLocalActivity.class);
    }

    /** The owner leaves the group and hands it to Bob, picked among the members; Bob owns it on the server. */
    @Test
    public void handingTheGroupOverAndLeaving() {
        MainActivity main = login("alice", "alice123");
        State.Queue group = group("Film club", "10001", "10003", "10002");
        try {
            GroupChatDetailActivity.Companion.launch(main, group.queueId, null, null, null);
            GroupChatDetailActivity detail = started(main, GroupChatDetailActivity.class);
            String leave = detail.getString(R.string.chat_delete_and_disband);
            withText(row(detail.findViewById(R.id.recycler_view), leave), leave).performClick();
            waitFor("the leave dialog", 5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_esc_designation).performClick();
            FriendChooseActivity choose = started(detail, FriendChooseActivity.class);
            FriendChooseAzListFragment[] members = new FriendChooseAzListFragment[1];
            waitFor("the members to choose from", 5_000, () -> (members[0] = fragment(choose.getSupportFragmentManager(), FriendChooseAzListFragment.class)) != null
                    && members[0].getView() != null);
            row(members[0].requireView().findViewById(R.id.recycler_view), "Bob").performClick();
            waitFor("the handover prompt", 5_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("Bob owning the group, Alice out", 10_000, () -> {
                synchronized (server.state()) {
                    return !group.members.contains("10001") && "10002".equals(group.members.get(0));
                }
            });
        } finally {
            synchronized (server.state()) {
                server.state().queues.remove(group.queueId);
            }
        }
    }

    /** In her chat's detail, opened by its title, the owner renames the group by her pencil, turns the phone in the member
     *  chooser, picks the cafe among the members by its box (a finger's tap), sees it ticked once the row is redrawn, and removes it; her chat then has the new title and
     *  count and the tips, which Bob's open chat gets too. */
    @Test
    public void removingAMemberPickedByItsBox() throws InterruptedException {
        State.Queue group = group("Riverside lunch", "10001", "10002", "10003");
        server.postAs("10002", group.queueId, "Noon?");
        OtherPhone bob = new OtherPhone(server, "bobs-phone");
        bob.logIn("bob", "bob123");
        bob.connect();
        MainActivity main = login("alice", "alice123");
        try {
            ChatActivity chat = openChat(main, "Riverside lunch");
            StartProgram.tap(chat.findViewById(R.id.lin_toolbar_title));
            GroupChatDetailActivity detail = started(chat, GroupChatDetailActivity.class);
            RecyclerView rows = detail.findViewById(R.id.recycler_view);
            waitFor("the pencil", 5_000, () -> shown(rows).contains("Riverside lunch") && rows.findViewById(R.id.iv_modify) != null);
            StartProgram.tap(rows.findViewById(R.id.iv_modify));
            EditGroupInfoActivity edit = started(detail, EditGroupInfoActivity.class);
            ((TextView) edit.findViewById(R.id.edit_text)).setText("Riverside dinner");
            shadowOf(edit).clickMenuItem(R.id.menu_confirm);
            row(rows, detail.getString(R.string.chat_delete_member)).performClick();
            // the phone is turned while the chooser is open: it comes back with the members and still removes them
            com.zennorel.lemapay.ui.chat.FriendChooseLocalActivity choose = Robolectric.buildActivity(com.zennorel.lemapay.ui.chat.FriendChooseLocalActivity.class,
                    waitForStarted(detail, 5_000)).setup().recreate().get();
            RecyclerView members = choose.findViewById(R.id.recycler_view);
            StartProgram.tap(row(members, "Corner Cafe").findViewById(R.id.checkbox));
            waitFor("the cafe's box ticked", 5_000, () -> ticked(row(members, "Corner Cafe").findViewById(R.id.checkbox)));
            shadowOf(choose).clickMenuItem(R.id.menu_next);
            waitFor("the delete prompt", 5_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            detail.finish();
            waitFor("the new title and count", 10_000, () -> shown(chat.findViewById(R.id.toolbar_title)).equals("Riverside dinner(2)\n"));
            row(chat.findViewById(R.id.message_list), "Alice removed Corner Cafe");
            waitFor("the tips on Bob's phone", 10_000, () -> bob.pushes.toString().contains("Alice renamed the group \\\"Riverside dinner\\\"")
                    && bob.pushes.toString().contains("Alice removed Corner Cafe"));
        } finally {
            bob.close();
            synchronized (server.state()) {
                server.state().queues.remove(group.queueId);
            }
        }
    }

    /** Whether a chooser's box is shown and draws its selected state. */
    private static boolean ticked(View box) {
        android.graphics.drawable.Drawable drawn = box.getBackground() == null ? null : box.getBackground().getCurrent();
        return box.isShown() && drawn instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) drawn)
                .getColor().getDefaultColor() == box.getContext().getColor(R.color.res_ph_pressed);
    }

    /** The notice centre lists a notice, marks the notices seen read on the server, and pages on as the person scrolls. */
    @Test
    public void noticeCentreShowsANoticeAndMarksItRead() {
        MainActivity main = login("alice", "alice123");
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        JsonObject notice;
        int all;
        synchronized (server.state()) {
            for (int i = 1; i <= 21; i++) {
                added.add(server.state().notify(server.state().accounts.get("10001"), "Lema", "Reminder " + i));
            }
            notice = server.state().notify(server.state().accounts.get("10001"), "Lema", "Your monthly statement is ready");
            added.add(notice);
            all = server.state().accounts.get("10001").notices.size();
        }
        try {
            NoticeActivity.Companion.startNotice(main, "");
            NoticeActivity notices = started(main, NoticeActivity.class);
            RecyclerView list = notices.findViewById(R.id.recyclerview);
            waitFor("the notice in the list", 10_000, () -> shown(list).contains("Your monthly statement is ready"));
            waitFor("the notice read on the server", 10_000, () -> {
                synchronized (server.state()) {
                    return notice.get("readcount").getAsInt() == 1;
                }
            });
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
            waitFor("the last page", 10_000, () -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                shown(list);
                return rows.getLoadMoreView().getLoadMoreStatus() == com.chad.library.adapter.base.loadmore.LoadMoreView.STATUS_END;
            });
            assertEquals("each notice once", all, rows.getData().size());
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10001").notices.removeAll(added);
            }
        }
    }

    /**
     * Shaking while Mobile Airtime shook a moment ago a street away finds them, and not the Corner Cafe, which shook
     * in another town; adding them sends a friend request.
     */
    @Test
    public void shakingFindsSomeoneWhoShookAndAddsThem() {
        MainActivity main = login("alice", "alice123");
        synchronized (server.state()) {
            server.state().requests.removeIf(r -> r.fromUid.equals("10001") && r.toUid.equals("10004"));
            for (String[] shook : new String[][]{{"10004", "11.5571", "104.9290"}, {"10003", "13.3633", "103.8564"}}) {
                JsonObject shake = new JsonObject();
                shake.addProperty("uid", shook[0]);
                shake.addProperty("time", State.now());
                shake.addProperty("shake_id", server.state().newId());
                shake.addProperty("lat", shook[1]);
                shake.addProperty("lng", shook[2]);
                server.state().shakes.add(shake);
            }
        }
        // the phone's accelerometer, which ShakeManager listens to, and its place
        shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FriendShakeActivity.Companion.start(main);
        org.robolectric.android.controller.ActivityController<FriendShakeActivity> controller =
                Robolectric.buildActivity(FriendShakeActivity.class, waitForStarted(main, 5_000));
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(11.5564);
        here.setLongitude(104.9282);
        shadowOf((android.location.LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(here.getProvider(), here);
        try {
            FriendShakeActivity shake = controller.setup().get();
            shake.findViewById(R.id.root_layout).performClick();
            ShakeResultActivity found = started(shake, ShakeResultActivity.class);
            RecyclerView list = found.findViewById(R.id.recycler_view);
            waitFor("Mobile Airtime found", 5_000, () -> shown(list).contains("Mobile Airtime"));
            assertEquals(false, shown(list).contains("Corner Cafe"));
            assertEquals(false, found.findViewById(R.id.tv_add).isEnabled()); // no one picked yet
            com.zennorel.lemapay.StartProgram.tap(list.getChildAt(0));
            com.zennorel.lemapay.StartProgram.tap(found.findViewById(R.id.tv_add));
            waitFor("a request from Alice to Mobile Airtime", 10_000, () -> {
                synchronized (server.state()) {
                    return server.state().requests.stream().anyMatch(r -> r.fromUid.equals("10001") && r.toUid.equals("10004") && r.status == 0);
                }
            });
            // the row tells the request is sent, not that they are friends yet
            waitFor("the row's request sent", 5_000, () -> com.zennorel.lemapay.StartProgram.texts(list.getChildAt(0)).contains("Sent"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** While Bob types in their chat, Alice's chat list shows the typing mark in his row. */
    @Test
    public void typingOfAFriendShowsInTheChatList() {
        MainActivity main = login("alice", "alice123");
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        RecentMessageListFragment recent = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class);
        RecyclerView list = recent.requireView().findViewById(R.id.recycler_view);
        View bob = row(list, "Bob");
        assertNotEquals(View.VISIBLE, bob.findViewById(R.id.loading).getVisibility());
        String queueId = queueOf("10001", "10002");
        long[] typed = {0};
        waitFor("Bob typing in his row", 10_000, () -> {
            // his app says so again every few seconds while he types
            if (System.currentTimeMillis() - typed[0] > 1_000) {
                typed[0] = System.currentTimeMillis();
                server.typingAs("10002", queueId);
            }
            return bob.findViewById(R.id.loading).getVisibility() == View.VISIBLE;
        });
    }

    /**
     * The chat list's syncs (the socket's connecting starts one more) have landed: it shows the server's chats, the ones
     * presence pushes update. A sync still on its way puts its older copy of a chat over them, and the push it missed
     * (Bob online) is lost: his going offline then changes nothing.
     */
    private static void chatListSynced(MainActivity main) {
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        View recent = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class).requireView();
        SmartRefreshBridgeLayout refresh = recent.findViewById(R.id.refresh_layout);
        BaseQuickAdapter<?, ?> chats = (BaseQuickAdapter<?, ?>) ((RecyclerView) recent.findViewById(R.id.recycler_view)).getAdapter();
        waitFor("the chat list synced", 10_000, () -> refresh.getState() == RefreshState.None && !chats.getData().isEmpty()
                && chats.getData().stream().allMatch(r -> RecentMessageCache.Companion.getInstance().get(((RecentMessage) r).getQueue_id()) == r));
    }

    /** Bob's phone connecting, then leaving, shows in the subtitle of Alice's open chat with him: online, then last seen. */
    @Test
    public void aFriendComingOnlineShowsInTheChatSubtitle() throws InterruptedException {
        // the server tells Alice only of Bob's first socket: with one still bound from before, his phone's is no news
        waitFor("Bob offline on the server", 10_000, () -> !server.online("10002"));
        MainActivity main = login("alice", "alice123");
        chatListSynced(main);
        ChatActivity chat = openChat(main, "Bob");
        TextView subtitle = chat.findViewById(R.id.toolbar_title_sub);
        String online = chat.getString(R.string.chat_online);
        // the chat's detail shows when he was last seen, or the online text, while it finds him online
        waitFor("when Bob was last seen", 10_000, () -> subtitle.getText().length() > 0 && !subtitle.getText().toString().contains(online));
        // the push changes only a chat that holds him offline (a second sync of the list may be rebuilding the cache)
        RecentMessage[] bobChat = new RecentMessage[1];
        waitFor("Bob's chat cached", 10_000, () -> (bobChat[0] = RecentMessageCache.Companion.getInstance().get(queueOf("10001", "10002"))) != null);
        assertEquals(0, bobChat[0].getFriend_online());
        OtherPhone bob = new OtherPhone(server, "bobs-phone");
        assertEquals(0, bob.logIn("bob", "bob123").get("code").getAsInt());
        try {
            bob.connect();
            waitFor("Bob online", 10_000, () -> online.equals(subtitle.getText().toString()));
        } finally {
            bob.close();
        }
        waitFor("Bob offline", 10_000, () -> !online.equals(subtitle.getText().toString()));
    }

    /** A finger held on the message's text, once the pull-down is done, until it is a long-press, then lifted. */
    private static void hold(ChatActivity chat, View messages, String text) {
        pullDownDone(chat);
        finger(chat, () -> messageRow(messages, text).findViewById(R.id.aurora_tv_msgitem_message), ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** A finger put on the middle of the view find gives (scrolled into sight once the screen has settled), given to the screen, and lifted after millis; what the tap posts runs. */
    private static void finger(Activity screen, java.util.function.Supplier<View> find, long millis) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View view = find.get();
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view = find.get(); // the list may have bound the row anew meanwhile
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The message row that shows text. */
    private static View messageRow(View messages, String text) {
        RecyclerView list = (RecyclerView) messages;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Recalling a sent message for everyone: long-press, delete, "for all"; the server marks it recalled. */
    @Test
    public void recallingAMessageForEveryone() {
        MainActivity main = login("alice", "alice123");
        String queueId = queueOf("10001", "10002");
        JsonObject sent = server.postAs("10001", queueId, "wrong chat, sorry");
        ChatActivity chat = openChat(main, "Bob");
        View messages = pullDown(chat);
        waitFor("the message in the chat", 10_000, () -> shown(messages).contains("wrong chat, sorry"));
        hold(chat, messages, "wrong chat, sorry");
        finger(chat, () -> chat.findViewById(R.id.iv_delete), 150);
        waitFor("the delete dialog", 5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_all)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the message recalled on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("msg_id").equals(sent.get("msg_id"))
                        && m.get("status").getAsInt() == -1);
            }
        });
    }

    /**
     * Forwarding Bob's messages to the Lema Travel chat, by finger on a phone: one held, a second picked by its text, a third
     * by its tick box, forward, pick the chat, send; they are posted there and kept as sent.
     */
    @Test
    @Config(qualifiers = PHONE)
    public void forwardingAMessageToAnotherChat() {
        MainActivity main = login("alice", "alice123");
        String travel;
        synchronized (server.state()) {
            travel = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
        }
        server.postAs("10002", queueOf("10001", "10002"), "the table is booked for eight");
        server.postAs("10002", queueOf("10001", "10002"), "by the window");
        server.postAs("10002", queueOf("10001", "10002"), "bring the tickets");
        ChatActivity chat = openChat(main, "Bob");
        View messages = pullDown(chat);
        waitFor("Bob's messages", 10_000, () -> shown(messages).contains("the table is booked for eight") && shown(messages).contains("bring the tickets"));
        hold(chat, messages, "the table is booked for eight");
        // picking shows the row's tick box, ticked, with no word beside the message
        waitFor("the message picked", 5_000, () -> {
            CheckBox box = row((RecyclerView) messages, "the table is booked for eight").findViewById(R.id.cb_select);
            return box.getVisibility() == View.VISIBLE && box.isChecked();
        });
        assertEquals(java.util.Collections.emptyList(), placeholderWords(row((RecyclerView) messages, "the table is booked for eight")));
        finger(chat, () -> row((RecyclerView) messages, "by the window").findViewById(R.id.aurora_tv_msgitem_message), 150);
        finger(chat, () -> row((RecyclerView) messages, "bring the tickets").findViewById(R.id.cb_select), 150);
        finger(chat, () -> chat.findViewById(R.id.tv_forward), 150);
        MessageForwardListActivity forward = started(chat, MessageForwardListActivity.class);
        MessageForwardListFragment[] chats = new MessageForwardListFragment[1];
        waitFor("the chats to forward to", 5_000, () -> (chats[0] = fragment(forward.getSupportFragmentManager(), MessageForwardListFragment.class)) != null
                && chats[0].getView() != null);
        row(chats[0].requireView().findViewById(R.id.recycler_view), "Lema Travel").performClick();
        ChatActivity target = started(forward, ChatActivity.class);
        waitFor("the forward ready to send", 10_000, () -> target.getChatFragment() != null && target.getChatFragment().getView() != null
                && target.findViewById(R.id.llt_operation).getVisibility() == View.VISIBLE);
        finger(target, () -> target.findViewById(R.id.iv_send), 150);
        for (String text : new String[]{"the table is booked for eight", "by the window", "bring the tickets"}) {
            waitFor("the forwarded message sent and kept in the travel chat: " + text, 10_000, () -> {
                String id;
                synchronized (server.state()) {
                    id = server.state().queues.get(travel).messages.stream().filter(m -> m.has("is_forward")
                            && m.getAsJsonObject("content").get("text").getAsString().equals(text))
                            .map(m -> m.get("msg_id").getAsString()).findFirst().orElse(null);
                }
                MessageBean kept = id == null ? null : MessageHelper.Companion.getINSTANCE().queryMessage(id);
                return kept != null && kept.forward != null && text.equals(kept.forward.content.text);
            });
        }
    }

    /** In the chat with Lema Travel, the desk's message that comes while the chat is open shows the desk's name as it
     *  shows; a finger held on the desk's avatar mentions it by that name (the mention's tag), and the mention goes to the server. */
    @Test
    public void theTravelDeskIsNamedAndMentionedInItsChat() {
        MainActivity main = login("alice", "alice123");
        String travel;
        synchronized (server.state()) {
            travel = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
        }
        server.postAs("10005", travel, "the boat tour starts at nine");
        ChatActivity chat = openChat(main, "Lema Travel");
        View messages = pullDown(chat);
        waitFor("the desk's message", 10_000, () -> shown(messages).contains("the boat tour starts at nine"));
        server.postAs("10005", travel, "two seats are left");
        waitFor("the desk's next message", 10_000, () -> shown(messages).contains("two seats are left"));
        assertTrue(text(messageRow(messages, "two seats are left")).contains("Lema Travel\n"));
        finger(chat, () -> messageRow(messages, "two seats are left").findViewById(R.id.aurora_iv_msgitem_avatar), ViewConfiguration.getLongPressTimeout() + 100);
        ((TextView) chat.findViewById(R.id.et_input)).append("please hold two seats");
        chat.findViewById(R.id.iv_send).performClick();
        waitFor("the mention on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(travel).messages.stream().anyMatch(m -> m.get("from_uid").getAsString().equals("10001")
                        && m.getAsJsonObject("content").get("text").getAsString().equals("<!%ac=10002,uid=10005,name=Lema Travel%!>please hold two seats"));
            }
        });
    }

    /** Sending a contact card in the chat with Bob: the card button, a friend in the chooser, confirm; the server posts the card. */
    @Test
    public void sendingAContactCard() {
        MainActivity main = login("alice", "alice123");
        String queueId = queueOf("10001", "10002");
        ChatActivity chat = openChat(main, "Bob");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null
                && chat.getChatInfoModel() != null);
        chat.findViewById(R.id.tv_card).performClick();
        FriendChooseActivity choose = started(chat, FriendChooseActivity.class);
        FriendChooseAzListFragment[] friends = new FriendChooseAzListFragment[1];
        waitFor("the friends to choose from", 5_000, () -> (friends[0] = fragment(choose.getSupportFragmentManager(), FriendChooseAzListFragment.class)) != null
                && friends[0].getView() != null);
        row(friends[0].requireView().findViewById(R.id.recycler_view), "Bob").performClick();
        waitFor("the card dialog", 5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the card in the chat", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("msg_type").getAsInt() == 8
                        && m.get("from_uid").getAsString().equals("10001"));
            }
        });
    }

    /**
     * A quick reply to Bob from the chat list's keyboard overlay; the server holds it. The row's keyboard button
     * calls the list's onClickKeyboardStart (the row view of this build shows no such button).
     */
    @Test
    public void quickReplyFromTheChatList() {
        MainActivity main = login("alice", "alice123");
        bindableLemaService();
        String queueId = queueOf("10001", "10002");
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        RecentMessageListFragment recent = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class);
        RecyclerView list = recent.requireView().findViewById(R.id.recycler_view);
        View bob = row(list, "Bob");
        RecentMessage bobChat = (RecentMessage) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(m -> ((RecentMessage) m).getQueue_id().equals(queueId)).findFirst().get();
        recent.onClickKeyboardStart(bobChat, bob);
        KeyBordChatActivity reply = started(main, KeyBordChatActivity.class);
        ((TextView) reply.findViewById(R.id.et_input)).setText("five minutes away");
        reply.findViewById(R.id.iv_send).performClick();
        waitFor("the reply on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("from_uid").getAsString().equals("10001")
                        && m.getAsJsonObject("content").has("text") && m.getAsJsonObject("content").get("text").getAsString().equals("five minutes away"));
            }
        });
    }

    /** A new group with Bob and the Corner Cafe: chosen from the contacts, named, created; the server holds it. */
    @Test
    public void creatingAGroupWithTwoFriends() {
        MainActivity main = login("alice", "alice123");
        boolean cafeWasFriend;
        synchronized (server.state()) {
            cafeWasFriend = server.state().friend("10001", "10003") != null;
            server.state().befriend("10001", "10003");
        }
        try {
            ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
            fragment(chat.getChildFragmentManager(), ContactsFragment.class).onClickGroupChat();
            FriendCreateGroupChooseActivity choose = started(main, FriendCreateGroupChooseActivity.class);
            FriendChooseAzListFragment[] friends = new FriendChooseAzListFragment[1];
            waitFor("the friends to choose from", 5_000, () -> (friends[0] = fragment(choose.getSupportFragmentManager(), FriendChooseAzListFragment.class)) != null
                    && friends[0].getView() != null);
            RecyclerView list = friends[0].requireView().findViewById(R.id.recycler_view);
            View bob = row(list, "Bob");
            // a friend's row shows the friend and when last seen: no letter header of its own (the letters have their rows), no word on its check boxes
            List<String> seen = StartProgram.texts(bob);
            assertEquals(seen.toString(), false, seen.contains("Header") || seen.contains("Check") || seen.contains("Checkbox"));
            bob.performClick();
            row(list, "Corner Cafe").performClick();
            choose.findViewById(R.id.bt_next).performClick();
            EditGroupInfoActivity edit = started(choose, EditGroupInfoActivity.class);
            ((TextView) edit.findViewById(R.id.edit_text)).setText("Weekend trip");
            edit.findViewById(R.id.bt_next).performClick();
            waitFor("the group on the server", 10_000, () -> {
                synchronized (server.state()) {
                    return server.state().queues.values().stream().anyMatch(q -> q.type == 2 && q.title.equals("Weekend trip")
                            && q.members.containsAll(java.util.Arrays.asList("10001", "10002", "10003")));
                }
            });
        } finally {
            synchronized (server.state()) {
                server.state().queues.values().removeIf(q -> q.title.equals("Weekend trip"));
                if (!cafeWasFriend) {
                    server.state().friends.get("10001").remove("10003");
                    server.state().friends.get("10003").remove("10001");
                }
            }
        }
    }

    /** A finger's tap on a picture Bob sent opens the preview on it. */
    @Test
    public void tappingAPictureOpensThePreview() {
        MainActivity main = login("alice", "alice123");
        server.postImageAs("10002", queueOf("10001", "10002"), "beach.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ChatActivity chat = openChat(main, "Bob");
        RecyclerView messages = (RecyclerView) pullDown(chat);
        pullDownDone(chat);
        java.util.function.Supplier<View> photo = () -> {
            RecyclerView.ViewHolder newest = messages.findViewHolderForAdapterPosition(0);
            return newest == null ? null : newest.itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        };
        waitFor("the picture in the chat, the newest message", 10_000, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return photo.get() != null;
        });
        finger(chat, photo, 150);
        MessagePreviewActivity preview = started(chat, MessagePreviewActivity.class);
        ViewPager pages = preview.findViewById(R.id.view_pager);
        waitFor("the picture in the preview", 5_000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() >= 1);
    }

    /** The receiving side: Bob's text and picture, sent while Alice has their chat open, reach her app over the websocket and show there. */
    @Test
    public void aTextAndAPictureFromBobShowInTheOpenChat() {
        MainActivity main = login("alice", "alice123");
        ChatActivity chat = openChat(main, "Bob");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String queueId = queueOf("10001", "10002");
        server.postAs("10002", queueId, "here is the menu");
        server.postImageAs("10002", queueId, "menu.png", png.toByteArray());
        RecyclerView messages = chat.findViewById(R.id.message_list);
        waitFor("the picture in the chat", 10_000, () -> {
            boolean photo = false;
            for (int i = 0; i < messages.getChildCount(); i++) {
                photo |= messages.getChildAt(i).findViewById(R.id.aurora_iv_msgitem_photo) != null;
            }
            return photo;
        });
        // the text came first: it is above the picture, where the person scrolls up to
        waitFor("the text in the chat", 10_000, () -> {
            if (shown(messages).contains("here is the menu")) {
                return true;
            }
            messages.scrollBy(0, -messages.getHeight() / 2);
            return false;
        });
        // Bob's messages offer no resend and no read tick (those are for what Alice sends)
        for (int i = 0; i < messages.getChildCount(); i++) {
            for (int id : new int[]{R.id.aurora_ib_msgitem_resend, R.id.iv_status}) {
                View mark = messages.getChildAt(i).findViewById(id);
                assertTrue(mark == null || mark.getVisibility() != View.VISIBLE);
            }
        }
    }

    /** "@gif sunset" in the chat's input searches the pictures, a second page as the person scrolls; tapping one sends it to Bob. */
    @Test
    public void sendingAPictureFoundByGifSearch() {
        MainActivity main = login("alice", "alice123");
        String queueId = queueOf("10001", "10002");
        synchronized (server.state()) {
            for (int i = 1; i <= 31; i++) {
                server.state().files.put("sunset" + i + ".gif", new byte[]{'G', 'I', 'F', '8', '9', 'a'});
            }
        }
        ChatActivity chat = openChat(main, "Bob");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        ((TextView) chat.findViewById(R.id.et_input)).setText("@gif sunset");
        AtPicFragment[] found = new AtPicFragment[1];
        waitFor("the pictures found", 10_000, () -> (found[0] = fragment(chat.getChatFragment().getParentFragmentManager(), AtPicFragment.class)) != null
                && found[0].getView() != null && ((RecyclerView) found[0].requireView().findViewById(R.id.rv_list)).getChildCount() > 0);
        RecyclerView pictures = found[0].requireView().findViewById(R.id.rv_list);
        // the fragment's page is the one it asks for next: past 2 once the second page is in
        waitFor("the second page", 10_000, () -> {
            pictures.scrollToPosition(pictures.getAdapter().getItemCount() - 1);
            shown(pictures);
            return found[0].getPage() > 2;
        });
        assertEquals("each of the 31 pictures once", 31, ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData().size());
        pictures.scrollToPosition(0);
        shown(pictures);
        pictures.getChildAt(0).performClick();
        waitFor("the picture in the chat", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(queueId).messages.stream().anyMatch(m -> m.get("msg_type").getAsInt() == 2
                        && m.get("from_uid").getAsString().equals("10001") && m.toString().contains("sunset"));
            }
        });
    }

    /** A second word typed while the pictures of the one before are still on their way: only the second word's pictures are listed. */
    @Test
    public void gifSearchListsOnlyTheLastWordsPictures() throws InterruptedException {
        MainActivity main = login("alice", "alice123");
        synchronized (server.state()) {
            for (String name : new String[]{"noon1.gif", "dawn1.gif", "dawn2.gif", "dawn3.gif", "dusk1.gif", "dusk2.gif"}) {
                server.state().files.put(name, new byte[]{'G', 'I', 'F', '8', '9', 'a'});
            }
        }
        ChatActivity chat = openChat(main, "Bob");
        waitFor("the chat screen", 10_000, () -> chat.getChatFragment() != null && chat.getChatFragment().getView() != null);
        TextView input = chat.findViewById(R.id.et_input);
        input.setText("@gif noon");
        AtPicFragment[] found = new AtPicFragment[1];
        waitFor("the pictures found", 10_000, () -> (found[0] = fragment(chat.getChatFragment().getParentFragmentManager(), AtPicFragment.class)) != null
                && found[0].getView() != null && found[0].getMAdp().getData().size() == 1);
        input.setText("@gif dawn");
        input.setText("@gif dusk");
        java.util.function.Supplier<java.util.Set<String>> listed = () -> found[0].getMAdp().getData().stream().map(b -> b.src.name).collect(java.util.stream.Collectors.toSet());
        waitFor("dusk's pictures", 10_000, () -> listed.get().contains("dusk1.gif"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("dusk1.gif", "dusk2.gif")), listed.get());
    }

    /** A group needs two chosen friends besides the user; with one the chooser says so and goes no further. */
    @Test
    public void aGroupOfOneFriendIsRefused() {
        MainActivity main = login("alice", "alice123");
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        fragment(chat.getChildFragmentManager(), ContactsFragment.class).onClickGroupChat();
        FriendCreateGroupChooseActivity choose = started(main, FriendCreateGroupChooseActivity.class);
        FriendChooseAzListFragment[] friends = new FriendChooseAzListFragment[1];
        waitFor("the friends to choose from", 5_000, () -> (friends[0] = fragment(choose.getSupportFragmentManager(), FriendChooseAzListFragment.class)) != null
                && friends[0].getView() != null);
        row(friends[0].requireView().findViewById(R.id.recycler_view), "Bob").performClick();
        shadowOf(choose).clickMenuItem(R.id.menu_next);
        assertEquals(choose.getString(R.string.invite_create_min_cout_tip, 2), toast());
        assertEquals(null, shadowOf(choose).getNextStartedActivity());
    }

    /** A complaint under ten characters is refused before it is sent. */
    @Test
    public void aShortComplaintIsRefused() {
        MainActivity main = login("alice", "alice123");
        int complaints;
        synchronized (server.state()) {
            complaints = server.state().complaints.size();
        }
        FeedbackActivity.Companion.startWithComplaint(main, 2, "person", "10002");
        FeedbackActivity feedback = started(main, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.et_input)).setText("rude");
        feedback.findViewById(R.id.btn).performClick();
        assertEquals(feedback.getString(R.string.feedback_min_length), toast());
        synchronized (server.state()) {
            assertEquals(complaints, server.state().complaints.size());
        }
    }
}
