package com.zennorel.lemapay.ui.leservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennorel.business.base.ResultBean;
import com.zennorel.lemapay.OtherPhone;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.common.database.AwesomeDataBase;
import com.zennorel.lemapay.common.database.helper.MessageHelper;
import com.zennorel.lemapay.service.LemaService;
import com.zennorel.lemapay.ui.chat.fragment.ChatMainFragment;
import com.zennorel.lemapay.ui.chat.fragment.RecentMessageListFragment;
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity;
import com.zennorel.lemapay.ui.demand.activity.TravelServiceActivity;
import com.zennorel.lemapay.ui.demand.fragment.ProductListFragment;
import com.zennorel.lemapay.ui.home.MainActivity;
import com.zennorel.lemapay.ui.leservice.contract.impl.CityCodeImplGetCityCodeMapper;
import com.zennorel.lemapay.ui.leservice.fragment.JourneyChatFragment;
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderCostDetailFragment;
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderFragment;
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean;
import com.zennorel.lemapay.ui.pay.CashConfirmActivity;
import com.zennorel.lemapay.ui.pay.CashSuccessActivity;
import com.zennorel.lemapay.ui.pay.PayConfirmActivity;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.transfer.TransferJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.LazyKt;

/**
 * The travel service jobs through their screens, against the stand-in: a hotel's detail from the product list,
 * a request chat of its own with the travel service for each request, an order's detail and change
 * history from the order list, the order card of the service chat confirmed and paid and the order list's pay
 * through the cost detail, the cash order of the service chat cashed out on the credit line, a changed paid
 * order whose confirm goes to the refund, a paid order's voucher,
 * the current schedules, a done order rated and deleted, the city list, a place found, sent
 * in the service chat and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LeServiceJobsTest extends LoginFlowTestBase {

    /** MessageHelper keeps the message table of the database it opened first; a fresh install opens the new one. */
    @Before
    public void forgetMessageDatabase() throws Exception {
        Field dao = MessageHelper.class.getDeclaredField("dao$delegate");
        dao.setAccessible(true);
        dao.set(MessageHelper.Companion.getINSTANCE(), LazyKt.lazy(() -> AwesomeDataBase.getInstance(RuntimeEnvironment.getApplication()).getMessageDao()));
    }

    /** The orders and request chats a test made on the stand-in. */
    private final List<String> made = new ArrayList<>();

    @After
    public void forgetOrders() {
        LemaService.Companion.stopService();
        synchronized (server.state()) {
            made.forEach(server.state().travelOrders::remove);
            made.forEach(server.state().queues::remove);
        }
    }

    /** Alice logs in; the screens that follow are tall enough for their lists to show every row. */
    private void loginAlice() {
        RuntimeEnvironment.setQualifiers("h1600dp");
        logIn("alice@example.com", "alice123");
    }

    /** Alice logs in; the main screen opens and syncs her chats, Android starts and binds the LemaService it asks for. */
    private MainActivity loginToMain() {
        MainActivity main = start(MainActivity.class, logIn("alice@example.com", "alice123"));
        Intent[] service = new Intent[1];
        waitFor("LemaService started", 15_000, () -> (service[0] = shadowOf(main).getNextStartedService()) != null);
        server.forgetSockets("10001");
        Robolectric.buildService(LemaService.class, service[0]).create().startCommand(0, 1);
        waitFor("the websocket bound", 10_000, () -> server.online("10001"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LemaService.class),
                Robolectric.buildService(LemaService.class).get().onBind(null));
        return main;
    }

    /**
     * The way in: a request chat with the travel service titled as typed (ChargeAccountActivity), which opens the
     * service chat. Its pages are tall enough for the chat to show beside the tabs.
     */
    private JourneyActivity requestChat(String title) {
        RuntimeEnvironment.setQualifiers("h1600dp");
        ChargeAccountActivity charge = start(ChargeAccountActivity.class, null);
        ((TextView) charge.findViewById(R.id.et_title)).setText(title);
        charge.findViewById(R.id.btn_create).performClick();
        JourneyActivity chat = start(JourneyActivity.class, waitForStarted(charge, 10_000));
        waitFor("the chat page", 10_000, () -> chatPage(chat) != null && chatPage(chat).getView() != null);
        made.add(chat.getMQueueId());
        return chat;
    }

    /** The service chat of the seed's orders, opened as an order's title in the order list opens it (LeOrderTypeAdapter). */
    private JourneyActivity travelChat() {
        RuntimeEnvironment.setQualifiers("h1600dp");
        String queue;
        synchronized (server.state()) {
            queue = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
        }
        JourneyActivity chat = start(JourneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), JourneyActivity.class).putExtra("extra_queue_id", queue));
        waitFor("the chat page", 10_000, () -> chatPage(chat) != null && chatPage(chat).getView() != null);
        return chat;
    }

    private static JourneyChatFragment chatPage(JourneyActivity chat) {
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof JourneyChatFragment) {
                return (JourneyChatFragment) f;
            }
        }
        return null;
    }

    /** The travel service writes to Alice; its chat comes first in her chat list. */
    private static void deskWrites(String text) {
        synchronized (server.state()) {
            server.postAs("10005", server.state().serviceQueue("10001", "10005", "Lema Travel").queueId, text);
        }
    }

    /** The chat list's sync has stored the service chat's messages on the phone, as it does for every chat. */
    private static void travelChatSynced() {
        String queue;
        int last;
        synchronized (server.state()) {
            queue = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
            last = server.state().queues.get(queue).messages.size();
        }
        waitFor("the travel chat synced", 60_000, () -> MessageHelper.Companion.getINSTANCE().queryMessageOfSeqId(queue, last) != null);
    }

    private static int status(String orderId) {
        synchronized (server.state()) {
            return server.state().travelOrders.get(orderId).get("status").getAsInt();
        }
    }

    private static BigDecimal usd(String uid) {
        synchronized (server.state()) {
            return server.state().accounts.get(uid).balance("USD");
        }
    }

    /** A copy of Alice's seeded order (a hotel of 165.00 USD) under a new id and name, made by the travel service. */
    private JsonObject order(String name, int status) {
        synchronized (server.state()) {
            JsonObject o = server.state().travelOrders.get("T7001").deepCopy();
            String id = "T" + server.state().newId();
            o.addProperty("order_id", id);
            o.addProperty("order_sn", "LS" + id);
            o.addProperty("name", name);
            o.addProperty("status", status);
            for (String field : new String[]{"paid", "pay_id", "deleted", "score"}) {
                o.remove(field);
            }
            JsonArray history = new JsonArray();
            history.add(o.getAsJsonArray("history").get(0));
            o.add("history", history);
            o.add("invoices", new JsonArray());
            server.state().travelOrders.put(id, o);
            made.add(id);
            return o;
        }
    }

    private static boolean visible(View v, int id) {
        View found = v.findViewById(id);
        return found != null && found.getVisibility() == View.VISIBLE;
    }

    /** A row of the list (newest first) that shows all the texts and the view id, once it is there. */
    private static View row(ViewGroup list, int id, String... texts) {
        View[] row = new View[1];
        int[] way = {1};
        waitFor(String.join(", ", texts) + " in the list", 15_000, () -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                String shown = shown(list.getChildAt(i));
                boolean all = id == View.NO_ID || visible(list.getChildAt(i), id);
                for (String t : texts) {
                    all &= shown.contains(t);
                }
                row[0] = all ? list.getChildAt(i) : null;
            }
            // the rows off the screen are laid out once the person scrolls there, to the end and back (a chat's list loads
            // its older messages as a scroll nears them; a jump to a position does not)
            if (row[0] == null && list instanceof RecyclerView) {
                way[0] = list.canScrollVertically(way[0]) ? way[0] : -way[0];
                list.scrollBy(0, way[0] * list.getHeight() / 2);
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void confirmDialog() {
        waitFor("a dialog", 5_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The order list (LeOrderAllActivity, nothing in the app starts it) on the tab at index (0 all, 1 to be confirmed, 4 to be paid). */
    private static RecyclerView orderList(LeOrderAllActivity all, int index) {
        all.getMViewPager().setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) all.getMViewPager().getAdapter()).getItem(index);
        waitFor("the order list page", 10_000, () -> page.getView() != null);
        return page.requireView().findViewById(R.id.recycler_view);
    }

    /** The action row (LeOrderBottomBtnAdapter) under the order named name. */
    private static View actions(RecyclerView list, String name) {
        View[] row = new View[1];
        waitFor(name + " in the order list", 10_000, () -> {
            boolean named = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.findViewById(R.id.tv_btn1) != null) {
                    if (named) {
                        row[0] = child;
                        return true;
                    }
                } else if (shown(child).contains(name)) {
                    named = true;
                } else if (child.findViewById(R.id.tv_order_number) != null) {
                    named = false;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The operation cities under their letters; choosing one keeps it for the product screens. */
    @Test
    public void cityListHasLetterHeaders() {
        loginAlice();
        CityCodeActivity cities = start(CityCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CityCodeActivity.class)
                .putExtra(CityCodeActivity.CITY_ID, "1"));
        RecyclerView list = cities.findViewById(R.id.recyclerview);
        waitFor("the cities under their letters", 10_000, () -> {
            String s = shown(list);
            return s.contains("P\n") && s.indexOf("P\n") < s.indexOf("Phnom Penh") && s.indexOf("Phnom Penh") < s.indexOf("S\n")
                    && s.indexOf("S\n") < s.indexOf("Siem Reap");
        });
        // a letter's row shows its letter, a city's row its name: no word of the other kind's views
        List<String> seen = StartProgram.texts(list);
        assertTrue(seen.toString(), !seen.contains("Title") && !seen.contains("Name"));
        row(list, View.NO_ID, "Siem Reap").performClick();
        assertTrue(cities.isFinishing());
        assertTrue(SPUtils.getInstance().getString("leserver_city_id").contains("Siem Reap"));

        // cities sent with their letters apart still get one letter row each
        ResultBean<List<CityCodeBean>> sent = new ResultBean<>();
        sent.data = new ArrayList<>();
        for (String name : new String[]{"Siem Reap", "Phnom Penh", "Sihanoukville"}) {
            sent.data.add(new CityCodeBean(0, name, 0, "USD", "Cambodia", "Cambodia", name, name, "500", "0", "50", "", "0"));
        }
        assertEquals(2, CityCodeImplGetCityCodeMapper.INSTANCE.apply(sent).stream().filter(c -> c.getType() == CityCodeBean.TYPE_TITLE).count());
    }

    /** A hotel of the travel service's product list opens its detail. Its Book now makes a request chat, titled as
     *  typed, into which the hotel goes as its first message: at the server, as its card in the chat and in the chat's history.
     *  Each request chat is titled, and listed in the Chat tab, by its own title. */
    @Test
    public void hotelDetailArrives() {
        RuntimeEnvironment.setQualifiers("h1600dp");
        MainActivity main = loginToMain();
        // the city as CityCodeActivity keeps the user's choice
        SPUtils.getInstance().put("leserver_city_id", "{\"id\":\"1\",\"city\":\"Phnom Penh\",\"currency\":\"USD\"}");
        TravelServiceActivity travel = start(TravelServiceActivity.class, null);
        RecyclerView types = travel.findViewById(R.id.re_travelserver_fm);
        waitFor("the service types", 10_000, () -> types.getChildCount() > 0 && !SPUtils.getInstance().getString("product_config").isEmpty());
        types.getChildAt(0).performClick();
        ProductMainActivity products = start(ProductMainActivity.class, waitForStarted(travel, 10_000));
        RecyclerView list = fragment(products, ProductListFragment.class).requireView().findViewById(R.id.recyclerview);
        // Each hotel's row shows the area it is in by its name
        row(list, R.id.tv_location, "BKK Boutique", "\nBKK1\n");
        row(list, View.NO_ID, "Riverside Hotel").performClick();
        HotelDetailsActivity hotel = start(HotelDetailsActivity.class, waitForStarted(products, 10_000));
        RecyclerView detail = hotel.findViewById(R.id.recycler_view);
        waitFor("the hotel's detail", 10_000, () -> shown(detail).contains("Riverside Hotel"));
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.btn_order_now).getVisibility());
        // a finger on the header photo opens the album
        StartProgram.tap(detail.findViewById(R.id.iv_photo));
        assertEquals(PhotoAlbumActivity.class.getName(), waitForStarted(hotel, 5_000).getComponent().getClassName());
        // open 00:00-24:00: at work whenever it is looked at
        row(detail, R.id.tv_work, hotel.getString(R.string.hotel_at_work));
        Intent opened = request(hotel, "Riverside Hotel, 2 nights in May");
        JourneyActivity chat = start(JourneyActivity.class, opened);
        titled(chat, "Riverside Hotel, 2 nights in May");
        row(chat.findViewById(R.id.message_list), R.id.llt_product, "Riverside Hotel\n", "Riverside\n");
        waitFor("the hotel at the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().queues.get(chat.getMQueueId()).messages.stream().anyMatch(m -> m.get("msg_type").getAsInt() == 14
                        && m.getAsJsonObject("content").getAsJsonObject("product").get("name").getAsString().equals("Riverside Hotel"));
            }
        });
        // the chat opened again shows the hotel once, from its history: it is not sent a second time
        chat.finish();
        ViewGroup again = start(JourneyActivity.class, opened).findViewById(R.id.message_list);
        row(again, R.id.llt_product, "Riverside Hotel\n", "Riverside\n");
        int cards = 0;
        for (int i = 0; i < again.getChildCount(); i++) {
            cards += visible(again.getChildAt(i), R.id.llt_product) ? 1 : 0;
        }
        assertEquals(1, cards);
        // a second request, from BKK Boutique, is a chat of its own with its title and its hotel alone
        StartProgram.tap(row(list, View.NO_ID, "BKK Boutique"));
        HotelDetailsActivity bkk = start(HotelDetailsActivity.class, waitForStarted(products, 10_000));
        waitFor("the second hotel's detail", 10_000, () -> shown(bkk.findViewById(R.id.recycler_view)).contains("BKK Boutique"));
        JourneyActivity second = start(JourneyActivity.class, request(bkk, "BKK Boutique, 1 night in June"));
        titled(second, "BKK Boutique, 1 night in June");
        row(second.findViewById(R.id.message_list), R.id.llt_product, "BKK Boutique\n");
        waitFor("the second hotel at the server", 10_000, () -> hotels(second.getMQueueId()).endsWith("[BKK Boutique]"));
        assertEquals(Arrays.asList("Riverside Hotel, 2 nights in May: [Riverside Hotel]", "BKK Boutique, 1 night in June: [BKK Boutique]"),
                Arrays.asList(hotels(chat.getMQueueId()), hotels(second.getMQueueId())));
        made.addAll(Arrays.asList(chat.getMQueueId(), second.getMQueueId()));
        main.findViewById(R.id.tv_tab_chat).performClick();
        ChatMainFragment chats = fragment(main, ChatMainFragment.class);
        View recent = chats.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RecentMessageListFragment).findFirst().get().requireView();
        // the person pulls the list down: it loads again from the server
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) recent.findViewById(R.id.refresh_layout)).autoRefresh();
        row(recent.findViewById(R.id.recycler_view), View.NO_ID, "Riverside Hotel, 2 nights in May");
        row(recent.findViewById(R.id.recycler_view), View.NO_ID, "BKK Boutique, 1 night in June");
    }

    /** The chat's toolbar, set once from the chat's stored entry (create_queue's answer, or group/detail's title where it rewrote
     *  the entry first), reads the title given. */
    private static void titled(JourneyActivity chat, String title) {
        TextView shown = chat.findViewById(R.id.toolbar_title);
        waitFor("the chat's title", 10_000, () -> shown.length() > 0);
        assertEquals(title, shown.getText().toString());
    }

    /** From a hotel's detail: Book now opens the request's start, whose button makes the request chat titled as typed; the chat it opens. */
    private Intent request(HotelDetailsActivity hotel, String title) {
        StartProgram.tap(hotel.findViewById(R.id.btn_order_now));
        ChooseDemandActivity choose = start(ChooseDemandActivity.class, waitForStarted(hotel, 5_000));
        assertEquals("Make a request", ((TextView) choose.findViewById(R.id.btn_make_request)).getText().toString());
        StartProgram.tap(choose.findViewById(R.id.btn_make_request));
        Intent ask = waitForStarted(choose, 5_000);
        assertEquals(ChargeAccountActivity.class.getName(), ask.getComponent().getClassName());
        ChargeAccountActivity charge = start(ChargeAccountActivity.class, ask);
        ((TextView) charge.findViewById(R.id.et_title)).setText(title);
        StartProgram.tap(charge.findViewById(R.id.btn_create));
        waitFor("the request made", 10_000, charge::isFinishing);
        shadowOf(choose).receiveResult(ask, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());
        return waitForStarted(choose, 5_000);
    }

    /** The chat's title and the hotels sent in it, at the server. */
    private static String hotels(String queueId) {
        synchronized (server.state()) {
            return server.state().queues.get(queueId).title + ": " + server.state().queues.get(queueId).messages.stream().filter(m -> m.get("msg_type")
                    .getAsInt() == 14).map(m -> m.getAsJsonObject("content").getAsJsonObject("product").get("name").getAsString()).collect(java.util.stream.Collectors.toList());
        }
    }

    /** A request chat with the travel service, titled as typed, is made on the server; the desk's message comes into it,
     *  the desk named as its admin, names the account it bills under its title, and its title opens the chat's members with their roles. */
    @Test
    public void requestChatIsCreated() {
        loginToMain();
        JourneyActivity chat = requestChat("Trip to Siem Reap");
        server.postAs("10005", chat.getMQueueId(), "Your room is ready from noon.");
        ViewGroup messages = chat.findViewById(R.id.message_list);
        row(messages, View.NO_ID, "Your room is ready from noon.");
        // the desk's rows carry its name and "Admin"; Alice's own text no "Admin"
        ((TextView) chat.findViewById(R.id.et_input)).setText("Is breakfast included?");
        StartProgram.tap(chat.findViewById(R.id.iv_send));
        waitFor("the desk named as the admin", 10_000, () -> StartProgram.texts(row(messages, View.NO_ID, "Your room is ready from noon."))
                .containsAll(Arrays.asList("Lema Travel", "Admin")));
        assertFalse(StartProgram.texts(row(messages, View.NO_ID, "Is breakfast included?")).contains("Admin"));
        // the chat's name shows as its title; no order is being picked, so the picking bar is away, and the desk is no one to add
        TextView title = chat.findViewById(R.id.toolbar_title);
        waitFor("the chat's title", 10_000, () -> title.isShown() && title.length() > 0);
        assertFalse(chat.findViewById(R.id.cb_select_all).isShown() || chat.findViewById(R.id.fly_pay).isShown());
        assertFalse(chat.findViewById(R.id.tv_add_friend).isShown());
        // the title opens the chat's detail, with no placeholder where the billing account goes
        chat.findViewById(R.id.lin_toolbar_title).performClick();
        LeServiceGroupChatDetailActivity members = start(LeServiceGroupChatDetailActivity.class, waitForStarted(chat, 5_000));
        assertEquals(false, StartProgram.texts(members).contains("Toolbar title sub"));
        synchronized (server.state()) {
            assertEquals("Trip to Siem Reap", server.state().queues.get(chat.getMQueueId()).title);
        }
        waitFor("the billed account", 10_000, () -> "Alice(LM10001)".contentEquals(((TextView) chat.findViewById(R.id.toolbar_title_sub)).getText()));
        waitFor("the members with their roles", 10_000, () -> shown(members.getWindow().getDecorView()).contains("Lema Travel\n")
                && shown(members.getWindow().getDecorView()).contains(members.getString(R.string.le_service_admin))
                && shown(members.getWindow().getDecorView()).contains(members.getString(R.string.le_service_order_people)));
    }

    /** A ticket of the desk's flight choice (one flight, Phnom Penh to Siem Reap on Dec 20) as the app's FlightsBean reads it. */
    private static String ticket(String flight, String departs, String arrives) {
        return "{\"price\":\"120\",\"currency\":\"USD\",\"use_time\":2700,\"flightNoList\":[{\"flight_no\":\"" + flight
                + "\",\"departure_time\":\"2026-12-20 " + departs + ":00\",\"destination_time\":\"2026-12-20 " + arrives
                + ":00\",\"departure_airport_name\":\"Phnom Penh International\",\"destination_airport_name\":\"Siem Reap-Angkor\","
                + "\"show_sit_type\":\"Economy\",\"company_name\":\"Angkor Air\"}]}";
    }

    /** The desk's client sends a choice of two flights into the chat; Alice sees both, picks the first by its box, then the
     *  second by its row, and confirms: the second is posted as her flight check and shows in the chat. */
    @Test
    public void flightIsPickedFromTheDesksChoice() {
        OtherPhone desk = new OtherPhone(server, "travel-desk");
        desk.logIn("travel", "travel123");
        String queue;
        synchronized (server.state()) {
            queue = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
        }
        desk.call("im:im/post", "queue_id", queue, "msg_type", "11", "uuid", "flights-dec-20", "tips", "Two flights on Dec 20",
                "flight_tickets", "[" + ticket("K6 101", "07:30", "08:15") + "," + ticket("K6 105", "13:10", "13:55") + "]");
        loginToMain();
        travelChatSynced();
        JourneyActivity chat = travelChat();
        ViewGroup messages = chat.findViewById(R.id.message_list);
        ViewGroup tickets = row(messages, R.id.llt_air_ticket, "Two flights on Dec 20", "07:30", "08:15", "13:10", "13:55",
                "Phnom Penh International", "Siem Reap-Angkor", "Angkor Air K6 105").findViewById(R.id.llt_air_ticket);
        StartProgram.tap(tickets.getChildAt(0).findViewById(R.id.iv_select));
        StartProgram.tap(tickets.getChildAt(1));
        assertTrue(!tickets.getChildAt(0).findViewById(R.id.iv_select).isSelected() && tickets.getChildAt(1).findViewById(R.id.iv_select).isSelected());
        assertTrue(chat.findViewById(R.id.btn_confirm).isShown());
        StartProgram.tap(chat.findViewById(R.id.btn_confirm));
        waitFor("the flight check posted", 10_000, () -> {
            synchronized (server.state()) {
                List<JsonObject> posted = server.state().queues.get(queue).messages;
                JsonObject last = posted.get(posted.size() - 1);
                return last.get("msg_type").getAsInt() == 12 && last.getAsJsonObject("content").getAsJsonObject("flight_check")
                        .getAsJsonArray("flightNoList").get(0).getAsJsonObject().get("flight_no").getAsString().equals("K6 105");
            }
        });
        waitFor("the check in the chat", 10_000, () -> java.util.Collections.frequency(StartProgram.texts(messages), "13:10") == 2);
    }

    /** The order card of the service chat: ticked and confirmed, then ticked and paid; the balances move by its 165.00 USD
     *  and the chat and its Orders tab show it paid. */
    @Test
    public void confirmCostMakesThePayOrder() {
        assertEquals(2, status("T7001"));
        BigDecimal alice = usd("10001"), travel = usd("10005");
        deskWrites("Please confirm your booking.");
        loginToMain();
        travelChatSynced();
        JourneyActivity chat = travelChat();
        ViewGroup messages = chat.findViewById(R.id.message_list);
        View card = row(messages, R.id.cb_order_select, "Riverside Hotel, 2 nights", "To be confirmed");
        // the card's first row names the hotel; each row holds its label and value, no flight's words or picture
        ViewGroup services = card.findViewById(R.id.llt_services);
        View hotel = services.getChildAt(0);
        assertEquals(Arrays.asList(chat.getString(R.string.hotel_name), "Riverside Hotel"), Arrays.asList(((TextView) hotel.findViewById(R.id.tv_title))
                .getText().toString(), ((TextView) hotel.findViewById(R.id.tv_value)).getText().toString()));
        for (int i = 0; i < services.getChildCount(); i++) {
            assertEquals(2, ((ViewGroup) services.getChildAt(i)).getChildCount());
        }
        card.findViewById(R.id.cb_order_select).performClick();
        assertTrue(chat.findViewById(R.id.fly_confirm).isShown());
        chat.findViewById(R.id.fly_confirm).performClick();
        confirmDialog();
        waitFor("the order to be paid", 10_000, () -> status("T7001") == 10);

        // the chat's Orders tab lists it, not paid
        ViewPager pages = chat.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        RecyclerView orders = orderPage(chat).requireView().findViewById(R.id.recycler_view);
        waitFor("the order in the Orders tab", 10_000, () -> shown(orders).contains("Riverside Hotel, 2 nights\n"));
        assertFalse(shown(orders).contains("Paid\n"));
        pages.setCurrentItem(0);

        row(messages, R.id.cb_order_select, "Riverside Hotel, 2 nights", "To be paid").findViewById(R.id.cb_order_select).performClick();
        chat.findViewById(R.id.fly_pay).performClick();
        PayConfirmActivity pay = start(PayConfirmActivity.class, waitForStarted(chat, 10_000));
        TransferJobsTest.payWith(pay, "123456");
        // the payment itself settles the order: it is paid before the app, whose main thread stands still meanwhile, hears of the
        // payment (and reloads its lists or tells the server pay_success)
        long end = System.currentTimeMillis() + 10_000;
        while (!payOrderPaid("T7001")) {
            assertTrue("timed out waiting for the payment", System.currentTimeMillis() < end);
            sleep(20);
        }
        assertEquals(6, status("T7001"));
        assertEquals(0, alice.subtract(new BigDecimal("165")).compareTo(usd("10001")));
        assertEquals(0, travel.add(new BigDecimal("165")).compareTo(usd("10005")));
        // the chat shows the order's card paid, and no bubble it cannot draw
        row(messages, View.NO_ID, "Riverside Hotel, 2 nights", "Paid\n");
        assertFalse(shown(messages).contains(chat.getString(R.string.unknown_order_type)));
        // the Orders tab shows it paid, without a pull-down
        pages.setCurrentItem(1);
        waitFor("the order paid in the Orders tab", 10_000, () -> shown(orders).contains("Paid\n"));
        // Its newest change, the payment, lists what was paid, tagged neither refunded nor added
        row(orders, R.id.clt_item_main, "Riverside Hotel, 2 nights", "Paid\n").findViewById(R.id.clt_item_main).performClick();
        RecyclerView records = newestChange(chat);
        waitFor("the payment's costs", 10_000, () -> StartProgram.texts(records).contains("Room, 2 nights"));
        List<String> seen = StartProgram.texts(records);
        assertFalse(seen.toString(), seen.contains(chat.getString(R.string.le_service_refund)) || seen.contains(chat.getString(R.string.le_service_add)));
    }

    /** The change history of the order just tapped, opened from its detail, the newest record opened. */
    private static RecyclerView newestChange(Activity from) {
        LeServiceOrderDetailActivity detail = start(LeServiceOrderDetailActivity.class, waitForStarted(from, 10_000));
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        waitFor("the change history's row", 10_000, () -> visible(rows, R.id.tv_change_record));
        rows.findViewById(R.id.tv_change_record).performClick();
        return newestOpened(start(StrokeChangeRecordingActivity.class, waitForStarted(detail, 10_000)));
    }

    /** The records of the change history, the newest opened. */
    private static RecyclerView newestOpened(StrokeChangeRecordingActivity changes) {
        RecyclerView records = changes.findViewById(R.id.recycler_view);
        waitFor("the records", 10_000, () -> records.getChildCount() > 1);
        View newest = null;
        for (int i = 0; i < records.getChildCount(); i++) {
            newest = records.getChildAt(i).findViewById(R.id.cb_time) != null ? records.getChildAt(i) : newest;
        }
        StartProgram.tap(newest);
        return records;
    }

    private static boolean payOrderPaid(String orderId) {
        synchronized (server.state()) {
            return server.state().orders.values().stream().anyMatch(o -> o.has("travel_order_id")
                    && o.get("travel_order_id").getAsString().equals(orderId) && o.get("status").getAsInt() == 1);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The order list page of the service chat's Orders tab, once it is there. */
    private static Fragment orderPage(JourneyActivity chat) {
        Fragment[] page = new Fragment[1];
        waitFor("the chat's order page", 10_000, () -> {
            for (Fragment f : fragment(chat, LeOrderFragment.class).getChildFragmentManager().getFragments()) {
                page[0] = f.getView() != null ? f : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The card of Alice's cash order (30.00 USD at the hotel desk) confirmed, then paid: the cash-out screen takes her pay
     *  password, its success screen follows, her credit line owes the 30.00 and the order is paid. */
    @Test
    public void creditCashOut() {
        synchronized (server.state()) {
            server.state().accounts.get("10001").creditLimits.put("USD", new BigDecimal("100"));
        }
        try {
            loginToMain();
            travelChatSynced();
            JourneyActivity chat = travelChat();
            ViewGroup messages = chat.findViewById(R.id.message_list);
            row(messages, R.id.cb_order_select, "Cash at the hotel desk", "To be confirmed").findViewById(R.id.cb_order_select).performClick();
            StartProgram.tap(chat.findViewById(R.id.fly_confirm));
            confirmDialog();
            row(messages, R.id.cb_order_select, "Cash at the hotel desk", "To be paid").findViewById(R.id.cb_order_select).performClick();
            StartProgram.tap(chat.findViewById(R.id.fly_pay));
            Intent confirm = waitForStarted(chat, 10_000);
            assertEquals(CashConfirmActivity.class.getName(), confirm.getComponent().getClassName());
            CashConfirmActivity cash = start(CashConfirmActivity.class, confirm);
            StartProgram.inOrder(StartProgram.texts(cash), "Withdrawal amount", "30.00 USD", "Cash at the hotel desk", "Account", "Alice(LM10001)", "Pay");
            TransferJobsTest.payWith(cash, "123456");
            Intent success = waitForStarted(cash, 10_000);
            assertEquals(CashSuccessActivity.class.getName(), success.getComponent().getClassName());
            CashSuccessActivity done = start(CashSuccessActivity.class, success);
            StartProgram.inOrder(StartProgram.texts(done), "Withdrawal amount", "30.00 USD", "Total deducted", "30.00 USD");
            assertEquals(View.GONE, done.findViewById(R.id.tv_pay_fail_count).getVisibility()); // nothing failed
            assertEquals(6, status("T7002"));
            synchronized (server.state()) {
                assertEquals(0, new BigDecimal("30").compareTo(server.state().accounts.get("10001").creditOwed.get("USD")));
            }
        } finally {
            synchronized (server.state()) {
                server.state().accounts.get("10001").creditLimits.clear();
                server.state().accounts.get("10001").creditOwed.clear();
                server.state().accounts.get("10001").bills.removeIf(b -> b.credit);
                JsonObject order = server.state().travelOrders.get("T7002");
                order.addProperty("status", 2);
                order.remove("paid");
                order.remove("pay_id");
                order.add("invoices", new JsonArray());
            }
        }
    }

    /** The order list offers the pay of an order to be paid; its cost detail shows the total and leads to the pay screen. */
    @Test
    public void costDetailDialogShowsTheTotal() {
        String id = order("Riverside Hotel, to pay", 10).get("order_id").getAsString();
        loginAlice();
        LeOrderAllActivity all = start(LeOrderAllActivity.class, null);
        RecyclerView list = orderList(all, 4);
        View actions = actions(list, "Riverside Hotel, to pay");
        assertTrue(visible(actions, R.id.tv_btn4));
        assertEquals(all.getString(R.string.now_pay), ((TextView) actions.findViewById(R.id.tv_btn4)).getText().toString());
        actions.findViewById(R.id.tv_btn4).performClick();
        LeOrderCostDetailFragment[] cost = new LeOrderCostDetailFragment[1];
        waitFor("the cost detail with the total", 10_000, () -> {
            for (Fragment f : all.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof LeOrderCostDetailFragment && c.getView() != null) {
                        cost[0] = (LeOrderCostDetailFragment) c;
                    }
                }
            }
            return cost[0] != null && shown(cost[0].requireView()).contains("165.00 USD");
        });
        // its button that starts a query says so, not the status it leads to
        assertEquals(java.util.Arrays.asList("Query"), StartProgram.texts(cost[0].requireView().findViewById(R.id.fly_query)));
        cost[0].requireView().findViewById(R.id.fly_confirm).performClick();
        Intent pay = waitForStarted(all, 10_000);
        assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        synchronized (server.state()) {
            assertTrue(server.state().orders.values().stream().anyMatch(o -> o.has("travel_order_id")
                    && o.get("travel_order_id").getAsString().equals(id) && o.get("amount").getAsString().equals("165.00")));
        }
    }

    /** An order's row opens its detail with its rows; the order changed, so the change history opens from it. */
    @Test
    public void orderDetailHasItsRows() {
        JsonObject order = order("Riverside Hotel, upgraded", 2);
        String older;
        synchronized (server.state()) {
            older = order.getAsJsonArray("history").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString();
            JsonObject change = order.getAsJsonArray("history").get(0).getAsJsonObject().deepCopy();
            change.getAsJsonArray("list").get(0).getAsJsonObject().addProperty("content", "room upgraded to a suite");
            JsonObject cost = new JsonObject();
            cost.addProperty("pay_item_name", "Suite supplement");
            change.add("pay_item_list", new JsonArray());
            change.getAsJsonArray("pay_item_list").add(cost);
            order.getAsJsonArray("history").add(change);
        }
        loginAlice();
        LeOrderAllActivity all = start(LeOrderAllActivity.class, null);
        // a finger on the order's row opens it
        View named = row(orderList(all, 0), R.id.tv_order_number, "Riverside Hotel, upgraded");
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            named.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, named.getWidth() / 2f, named.getHeight() / 2f, 0));
        }
        LeServiceOrderDetailActivity detail = start(LeServiceOrderDetailActivity.class, waitForStarted(all, 10_000));
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        waitFor("the order's rows", 10_000, () -> shown(rows).contains("Double\n") && shown(rows).contains("King\n") && visible(rows, R.id.tv_change_record));
        rows.findViewById(R.id.tv_change_record).performClick();
        StrokeChangeRecordingActivity changes = start(StrokeChangeRecordingActivity.class, waitForStarted(detail, 10_000));
        RecyclerView records = newestOpened(changes);
        waitFor("the change", 10_000, () -> shown(records).contains("room upgraded to a suite") && shown(records).contains("Suite supplement"));
        // the older record stays closed: its change is not shown, and no row shows a word of its containers
        List<String> seen = StartProgram.texts(records);
        assertTrue(seen.toString(), seen.contains("room upgraded to a suite") && !seen.contains(older) && !seen.contains("Main") && !seen.contains("Item main"));
        // folded again, the newest record hides its change and its cost
        newestOpened(changes);
        waitFor("the change folded", 10_000, () -> !shown(records).contains("room upgraded to a suite"));
        assertFalse(shown(records).contains("Suite supplement"));
    }

    /** A search of the orders that finds none says the list is empty, not a word of its box. */
    @Test
    public void orderSearchThatFindsNoneSaysSo() {
        String queue;
        synchronized (server.state()) {
            queue = server.state().travelOrders.get("T7001").get("queue_id").getAsString();
        }
        loginAlice();
        com.zennorel.lemapay.ui.leservice.LeOrderSearchActivity search = start(com.zennorel.lemapay.ui.leservice.LeOrderSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.leservice.LeOrderSearchActivity.class).putExtra("queue_id", queue));
        TextView input = search.findViewById(R.id.et_input);
        input.setText("no such order");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty list", 10_000, () -> search.findViewById(R.id.empty_layout) != null && search.findViewById(R.id.empty_layout).isShown());
        List<String> seen = StartProgram.texts(search.findViewById(R.id.empty_layout));
        assertEquals(java.util.Arrays.asList(search.getString(R.string.load_data_layout_empty)), seen);
    }

    /** Another service chat opened on top of the open one (as its notice opens it): the Orders tab's search is of that chat. */
    @Test
    public void orderSearchIsOfTheChatOpenedOnTop() {
        loginToMain();
        JourneyActivity chat = requestChat("Trip to Kampot");
        String travel;
        synchronized (server.state()) {
            travel = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
        }
        chat.onNewIntent(new Intent(RuntimeEnvironment.getApplication(), JourneyActivity.class).putExtra("extra_queue_id", travel));
        shadowOf(chat).clearNextStartedActivities();
        fragment(chat, LeOrderFragment.class).requireView().findViewById(R.id.tv_search).performClick();
        Intent search = waitForStarted(chat, 5_000);
        assertEquals(LeOrderSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(travel, search.getStringExtra("queue_id"));
    }

    /** A paid order the desk made cheaper (one night less): its confirm goes to the refund, and the difference comes back;
     *  The refund's change tags the night taken off. */
    @Test
    public void paidOrderConfirmGoesToRefund() {
        JsonObject order = order("Riverside Hotel, one night", 2);
        synchronized (server.state()) {
            String payId = server.state().newId();
            JsonObject pay = new JsonObject();
            pay.addProperty("uid", "10001");
            pay.addProperty("currency_code", "USD");
            pay.addProperty("status", 1);
            server.state().orders.put(payId, pay);
            order.addProperty("pay_id", payId);
            order.addProperty("paid", "165.00");
            // two nights and the service charge paid, one night now
            order.getAsJsonArray("pay_items").get(0).getAsJsonObject().addProperty("paid_count", 2);
            order.getAsJsonArray("pay_items").get(0).getAsJsonObject().addProperty("count", 1);
            order.getAsJsonArray("pay_items").get(1).getAsJsonObject().addProperty("paid_count", 1);
        }
        BigDecimal alice = usd("10001"), travel = usd("10005");
        loginAlice();
        LeOrderAllActivity all = start(LeOrderAllActivity.class, null);
        View actions = actions(orderList(all, 1), "Riverside Hotel, one night");
        assertTrue(visible(actions, R.id.tv_btn2));
        actions.findViewById(R.id.tv_btn2).performClick();
        confirmDialog();
        OrderRefundActivity refund = start(OrderRefundActivity.class, waitForStarted(all, 10_000));
        waitFor("the refund's amount", 10_000, () -> shown(refund.getWindow().getDecorView()).contains("+80.00 USD"));
        StartProgram.inOrder(StartProgram.texts(refund), "Refund amount", "+80.00 USD", "Confirm");
        StartProgram.tap(refund.findViewById(R.id.btn_confirm));
        waitFor("the refund done", 10_000, () -> alice.add(new BigDecimal("80")).compareTo(usd("10001")) == 0);
        assertEquals(0, travel.subtract(new BigDecimal("80")).compareTo(usd("10005")));
        assertEquals(6, status(order.get("order_id").getAsString()));
        // the refund's change tags the night taken off, and only it
        actions(orderList(all, 1), "Riverside Hotel, one night").findViewById(R.id.llt_item_main).performClick();
        RecyclerView records = newestChange(all);
        waitFor("the refund's costs", 10_000, () -> StartProgram.texts(records).contains("Service charge"));
        List<String> seen = StartProgram.texts(records);
        assertEquals(seen.toString(), seen.indexOf("Room, 2 nights") + 1, seen.indexOf(all.getString(R.string.le_service_refund)));
        assertEquals(seen.toString(), 1, java.util.Collections.frequency(seen, all.getString(R.string.le_service_refund)));
    }

    /** A paid order the desk made dearer (a third night): its confirm goes to the pay of the difference. */
    @Test
    public void paidOrderConfirmPaysTheDifference() {
        String id = order("Riverside Hotel, three nights", 2).get("order_id").getAsString();
        synchronized (server.state()) {
            server.state().travelOrders.get(id).addProperty("paid", "165.00");
            server.state().travelOrders.get(id).getAsJsonArray("pay_items").get(0).getAsJsonObject().addProperty("count", 3);
        }
        loginAlice();
        LeOrderAllActivity all = start(LeOrderAllActivity.class, null);
        actions(orderList(all, 1), "Riverside Hotel, three nights").findViewById(R.id.tv_btn2).performClick();
        confirmDialog();
        Intent pay = waitForStarted(all, 10_000);
        assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(10, status(id));
        synchronized (server.state()) {
            assertTrue(server.state().orders.values().stream().anyMatch(o -> o.has("travel_order_id")
                    && o.get("travel_order_id").getAsString().equals(id) && o.get("amount").getAsString().equals("80.00")));
        }
    }

    /** The vouchers of a paid order list the invoice the travel service issued; one tapped is downloaded and kept: its row
     *  no longer offers the download. */
    @Test
    public void paidOrderListsItsVoucher() {
        JsonObject order = order("Riverside Hotel, paid", 6);
        String name = "invoice-" + order.get("order_sn").getAsString() + ".txt";
        synchronized (server.state()) {
            server.state().files.put(name, "Riverside Hotel\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoice_id", 1);
            invoice.addProperty("realname", name);
            invoice.addProperty("url", server.baseUrl() + "files/" + name);
            invoice.addProperty("md5parent", "");
            invoice.addProperty("format", "txt");
            order.getAsJsonArray("invoices").add(invoice);
        }
        loginAlice();
        ConsumptionVoucherActivity vouchers = start(ConsumptionVoucherActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConsumptionVoucherActivity.class).putExtra("order_id", order.get("order_id").getAsString()));
        RecyclerView list = vouchers.findViewById(R.id.rv_list);
        row(list, R.id.iv_download, name).findViewById(R.id.cly_main).performClick();
        waitFor("the voucher kept", 15_000, () -> list.getChildCount() == 1 && !visible(list.getChildAt(0), R.id.iv_download)
                && new java.io.File(vouchers.getMAdp().getData().get(0).getMd5parent()).isFile());
    }

    /** A paid order the travel service issued nothing for shows the vouchers' empty state. */
    @Test
    public void orderWithoutVoucherShowsTheEmptyState() {
        JsonObject order = order("Riverside Hotel, no voucher", 6);
        loginAlice();
        ConsumptionVoucherActivity vouchers = start(ConsumptionVoucherActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConsumptionVoucherActivity.class).putExtra("order_id", order.get("order_id").getAsString()));
        waitFor("the empty state", 10_000, () -> vouchers.findViewById(R.id.mLoadDataLayout) != null
                && shown(vouchers.findViewById(R.id.mLoadDataLayout)).contains(vouchers.getString(R.string.le_no_certificate)));
    }

    /** The seed's done order of Alice's as it was: not rated, not deleted, its history its first entry. */
    @After
    public void doneOrderAsSeeded() {
        synchronized (server.state()) {
            JsonObject order = server.state().travelOrders.get("T7003");
            order.remove("score");
            order.remove("deleted");
            JsonArray history = new JsonArray();
            history.add(order.getAsJsonArray("history").get(0));
            order.add("history", history);
        }
    }

    /** The service chat's order page offers Alice's done order (seed T7003) its review and deletion; the server keeps the score,
     *  then drops the order. */
    @Test
    public void doneOrderIsRatedAndDeleted() {
        loginToMain();
        JourneyActivity chat = travelChat();
        ((ViewPager) chat.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = orderPage(chat).requireView().findViewById(R.id.recycler_view);
        View actions = actions(list, "BKK Boutique, 1 night");
        assertTrue(visible(actions, R.id.tv_btn1) && visible(actions, R.id.tv_btn2));
        assertEquals(chat.getString(R.string.order_review), ((TextView) actions.findViewById(R.id.tv_btn2)).getText().toString());
        actions.findViewById(R.id.tv_btn2).performClick();
        waitFor("the rating dialog", 5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the score on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().travelOrders.get("T7003").has("score") && server.state().travelOrders.get("T7003").get("score").getAsInt() == 4;
            }
        });
        // the list loads again after the rating
        long reloaded = System.currentTimeMillis() + 1_000;
        waitFor("the list loaded again", 5_000, () -> System.currentTimeMillis() > reloaded);
        actions(list, "BKK Boutique, 1 night").findViewById(R.id.tv_btn1).performClick();
        confirmDialog();
        waitFor("the order deleted", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().travelOrders.get("T7003").has("deleted");
            }
        });
        waitFor("the order gone from the list", 10_000, () -> !shown(list).contains("BKK Boutique, 1 night"));
    }

    /** Alice stands at the Independence Monument (each screen has its own LocationManager, told before it is created). */
    public static final Application.ActivityLifecycleCallbacks STANDING = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityPreCreated(Activity activity, Bundle saved) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(11.5564);
            here.setLongitude(104.9282);
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        @Override public void onActivityCreated(Activity activity, Bundle saved) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    /** The service chat's location button opens the place picker where Alice stands. */
    private LocationActivity placePicker(JourneyActivity chat) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        app.registerActivityLifecycleCallbacks(STANDING);
        chat.findViewById(R.id.tv_location).performClick();
        try {
            return start(LocationActivity.class, waitForStarted(chat, 10_000));
        } finally {
            app.unregisterActivityLifecycleCallbacks(STANDING);
        }
    }

    /** The location message of the chat with the travel service that names the address, on the server. */
    private static boolean sent(String address, double lat) {
        synchronized (server.state()) {
            String queue = server.state().serviceQueue("10001", "10005", "Lema Travel").queueId;
            return server.state().queues.get(queue).messages.stream().anyMatch(m -> m.get("msg_type").getAsInt() == 5
                    && m.getAsJsonObject("content").getAsJsonObject("location").get("address").getAsString().equals(address)
                    && m.getAsJsonObject("content").getAsJsonObject("location").get("lat").getAsDouble() == lat);
        }
    }

    /** The picker names where Alice stands and the places around; the one picked is sent in the chat. */
    @Test
    public void pickedPositionIsNamed() {
        loginToMain();
        JourneyActivity chat = travelChat();
        LocationActivity picker = placePicker(chat);
        RecyclerView places = picker.findViewById(R.id.recycler_view);
        waitFor("the address and the places around", 10_000, () -> shown(places).contains("Norodom Blvd, Phnom Penh")
                && shown(places).indexOf("Norodom Blvd, Phnom Penh") < shown(places).indexOf("Independence Monument"));
        row(places, View.NO_ID, "Independence Monument").performClick();
        picker.findViewById(R.id.tv_send).performClick();
        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor("the place in the chat", 10_000, () -> sent("Independence Monument", 11.5564));
    }

    /** A place found by its name and sent in the chat; its message opens the map with the place's address. */
    @Test
    public void sharedLocationShowsItsAddress() {
        loginToMain();
        JourneyActivity chat = travelChat();
        LocationActivity picker = placePicker(chat);
        waitFor("the places around", 10_000, () -> shown(picker.findViewById(R.id.recycler_view)).contains("Independence Monument"));
        picker.findViewById(R.id.tv_search).performClick();
        LocationSearchActivity search = start(LocationSearchActivity.class, waitForStarted(picker, 10_000));
        ((TextView) search.findViewById(R.id.et_input)).setText("market");
        RecyclerView found = search.findViewById(R.id.recycler_view);
        row(found, View.NO_ID, "Central Market").performClick();
        waitFor("the place chosen", 10_000, search::isFinishing);
        shadowOf(picker).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor("the place in the chat", 10_000, () -> sent("Central Market", 11.5696));

        row(chat.findViewById(R.id.message_list), R.id.llt_location, "Central Market").findViewById(R.id.llt_location).performClick();
        LocationPreviewActivity preview = start(LocationPreviewActivity.class, waitForStarted(chat, 10_000));
        assertEquals("Central Market", ((TextView) preview.findViewById(R.id.tv_address)).getText().toString());
    }

    /** A confirmed order of Alice's is listed among her current schedules. */
    @Test
    public void currentSchedulesListTheConfirmedOrder() {
        loginAlice();
        order("Airport pick-up at 9", 5);
        com.zennorel.lemapay.ui.demand.activity.ScheduleActivity schedules =
                start(com.zennorel.lemapay.ui.demand.activity.ScheduleActivity.class, null);
        waitFor("the confirmed order", 10_000, () -> com.zennorel.lemapay.StartProgram.texts(schedules)
                .contains("Airport pick-up at 9"));
        // its room: the stay's dates, its nights and the rooms
        assertTrue(com.zennorel.lemapay.StartProgram.texts(schedules).stream()
                .anyMatch(t -> t.endsWith("2026-12-22 2 nights " + schedules.getString(R.string.le_room_unit, "1"))));
    }
}
