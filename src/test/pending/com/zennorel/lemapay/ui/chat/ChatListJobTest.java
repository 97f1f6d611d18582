// Pending F2 test, to go back into ChatJobsTest (same helpers). It fails: the adapter holds Bob's and Lema Travel's
// rows (queue types 2 and 1 from session/index_v2), but the chat tab's RecyclerView is 52 px high, so only the
// header row is laid out; the height of the Chat tab's containers (fragment_chat_main / fl_chat_content /
// fragment_recent_message_list in MainActivity's ViewPager) is still to be mended.
class ChatListJobTest {
    @Test
    public void chatListShowsTheConversationAndAMessageThatArrives() {
        MainActivity main = login("alice", "alice123");
        main.findViewById(R.id.tv_tab_chat).performClick();
        ChatMainFragment chat = fragment(main.getSupportFragmentManager(), ChatMainFragment.class);
        RecentMessageListFragment recent = fragment(chat.getChildFragmentManager(), RecentMessageListFragment.class);
        RecyclerView list = recent.requireView().findViewById(R.id.recycler_view);
        waitFor("Bob in the chat list", 10_000, () -> shown(list).contains("Bob"));

        String queueId;
        synchronized (server.state()) {
            queueId = server.state().singleQueue("10001", "10002").queueId;
        }
        server.postAs("10002", queueId, "see you at eight");
        waitFor("Bob's new text in the row", 10_000, () -> shown(list).contains("see you at eight"));
    }

}
