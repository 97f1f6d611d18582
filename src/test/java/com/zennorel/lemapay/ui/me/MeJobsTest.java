package com.zennorel.lemapay.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.chat.fragment.GroupAvatarDialogFragment;
import com.zennorel.lemapay.manager.ApiManager;
import com.zennorel.lemapay.ui.home.LoggedInTestBase;
import com.zennorel.lemapay.ui.wealth.adapter.BillDetailListAdapter;
import com.zennorel.lemapay.ui.wealth.model.DetailModel;
import com.zennorel.lemapay.ui.wealth.model.RelateBill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/**
 * Jobs of the Me tab: edit the nickname and change the avatar, a bill's detail, feedback, the merchant hub and its
 * collection code, receipt records, O2O shop orders, the member centre H5, bills by type and deleting a bill, the "my pay" hub, applying for a credit limit.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends LoggedInTestBase {

    /** A recharge of the amount, as the recharge screen sends it; returns the bill the server booked. */
    private static State.Bill recharge(String amount) {
        boolean[] done = new boolean[1];
        ApiManager.lemapPayService.submitRecharge("USD", amount, "USD", 1, "").subscribe(r -> done[0] = true);
        waitFor("the recharge", 10_000, () -> done[0]);
        State.Account alice = account("10001");
        synchronized (server.state()) {
            for (int i = alice.bills.size() - 1; ; i--) {
                if (alice.bills.get(i).amount.compareTo(new java.math.BigDecimal(amount)) == 0) {
                    return alice.bills.get(i);
                }
            }
        }
    }

    /** The profile shows the account's rows and opens its organisation avatar; the user renames itself there, the server
     *  holds the name and the profile shows it back. */
    @Test
    public void nicknameIsChanged() {
        login("alice@example.com", "alice123");
        State.Account alice = account("10001");
        String before = alice.nickname;
        try {
            UserInfoActivity info = start(UserInfoActivity.class, null);
            // each row of the profile names what it holds
            int[][] rows = {{R.id.otv_vip_type, R.string.me_info_vip_type}, {R.id.oiv_short_name, R.string.me_info_short_name},
                    {R.id.oiv_company_name, R.string.me_info_company_name}, {R.id.oi_account, R.string.me_info_account},
                    {R.id.oi_name, R.string.me_info_name}, {R.id.oi_nickname, R.string.register_nickname}, {R.id.oi_lm_id, R.string.me_info_lema_code}};
            for (int[] row : rows) {
                assertEquals(info.getString(row[1]), ((TextView) info.findViewById(row[0]).findViewById(R.id.tv_title)).getText().toString());
            }
            // get_user fills the rows, and the organisation avatar row opens its screen
            waitForText(info, "personal");
            for (int row : new int[]{R.id.oiv_short_name, R.id.oiv_company_name, R.id.oi_name}) {
                assertEquals("Alice", ((TextView) info.findViewById(row).findViewById(R.id.tv_info)).getText().toString());
            }
            info.findViewById(R.id.ll_organ_avatar_layout).performClick();
            start(OrganAvatarActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
            // The avatar row is titled and holds the picture it changes
            assertEquals(java.util.Arrays.asList(info.getString(R.string.me_info_avatar)), com.zennorel.lemapay.StartProgram.texts(info.findViewById(R.id.ll_avatar_layout)));
            assertTrue(info.findViewById(R.id.ll_avatar_layout).findViewById(R.id.iv_avatar).isShown());
            info.findViewById(R.id.oi_nickname).performClick();
            Intent next = shadowOf(info).getNextStartedActivity();
            NicknameActivity nickname = start(NicknameActivity.class, next);
            ((TextView) nickname.findViewById(R.id.et_input)).setText("Alice Lee");
            nickname.findViewById(R.id.tv_change).performClick();
            waitFor("the new nickname on the server", 10_000, nickname::isFinishing);
            assertEquals("Alice Lee", alice.nickname);
            waitForText(start(UserInfoActivity.class, null), "Alice Lee");
        } finally {
            synchronized (server.state()) {
                alice.nickname = before;
            }
        }
    }

    /** Bob, with no LemaPay code yet, sets one from his profile by finger; his profile opened again shows it, its row locked. */
    @Test
    public void lemaPayCodeIsSet() {
        State.Account bob = account("10002");
        synchronized (server.state()) {
            bob.username = "";
        }
        try {
            login("bob@example.com", "bob123");
            UserInfoActivity info = start(UserInfoActivity.class, null);
            waitForText(info, "personal");
            com.zennorel.lemapay.StartProgram.tap(info.findViewById(R.id.oi_lm_id));
            LmCodeActivity code = start(LmCodeActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
            ((TextView) code.findViewById(R.id.et_input)).setText("boksok77");
            com.zennorel.lemapay.StartProgram.tap(code.findViewById(R.id.tv_change));
            confirm();
            waitFor("the code set", 10_000, code::isFinishing);
            UserInfoActivity again = start(UserInfoActivity.class, null);
            waitForText(again, "personal");
            assertEquals("boksok77", ((TextView) again.findViewById(R.id.oi_lm_id).findViewById(R.id.tv_info)).getText().toString());
            assertEquals(false, again.findViewById(R.id.oi_lm_id).isClickable());
        } finally {
            synchronized (server.state()) {
                bob.username = "bob";
            }
        }
    }

    /** The profile's avatar row opens the avatar screen with the user's avatar; a picture set there (uploaded, then named to
     *  update_member, as the screen does once the crop comes back) is the avatar the profile loads from the server when it
     *  reloads. The test sends those two calls itself: the screen first previews the crop with ImageView.setImageURI, which
     *  Robolectric's default graphics cannot decode from a file (no decoder). */
    @Test
    public void avatarIsChangedFromTheProfile() throws Exception {
        login("alice@example.com", "alice123");
        State.Account alice = account("10001");
        String before = alice.avatar;
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            UserInfoActivity info = start(UserInfoActivity.class, null);
            info.findViewById(R.id.ll_avatar_layout).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(info).getNextStartedActivityForResult();
            AvatarActivity avatar = start(AvatarActivity.class, opened.intent);
            assertTrue(avatar.findViewById(R.id.iv_chat_avatar).isShown());
            boolean[] done = new boolean[1];
            com.zennorel.lemapay.ext.FileExtensionsKtKt.uploadFile(picture.getPath(), false)
                    .flatMap(r -> ApiManager.userSettingService.updateAvatar(r.data.getFilename())).subscribe(r -> done[0] = true);
            waitFor("the new avatar", 10_000, () -> done[0]);
            shadowOf(info).receiveResult(opened.intent, 199, null); // the avatar screen's answer once it has a new avatar
            android.widget.ImageView shown = info.findViewById(R.id.iv_avatar).findViewById(R.id.iv_chat_avatar);
            waitFor("the avatar loaded", 10_000, () -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        } finally {
            synchronized (server.state()) {
                alice.avatar = before;
            }
        }
    }

    /** A bill's detail shows what the server booked, and when. */
    @Test
    public void billDetailShowsTheBill() {
        login("alice@example.com", "alice123");
        State.Bill bill = recharge("12.34");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BillDetailActivity.class);
        intent.putExtra("bill_id", bill.billId);
        BillDetailActivity detail = start(BillDetailActivity.class, intent);
        waitForText(detail, "12.34");
        // its time as a time, not as the seconds the server keeps (its row below those the default screen lays out)
        View rows = detail.findViewById(R.id.recycler_view);
        rows.layout(0, 0, 1000, 3000);
        assertTrue(shows(rows, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(bill.addtime * 1000))));
    }

    /** A paid order of several items shows its first item on the bill; one tap on "Show more" lists them all. Reloaded (as after a
     *  comment on the shop), the bill shows its first item under "Show more" again. */
    @Test
    public void billDetailShowsAllItemsOnOneTap() {
        login("alice@example.com", "alice123");
        String id = paidOrder("5.60", "latte#muffin");
        State.Bill bill;
        synchronized (server.state()) {
            bill = server.state().book(account("10001"), 1, "payment", "USD", new java.math.BigDecimal("5.60"), false, "10003", "latte#muffin");
            bill.orderId = id;
        }
        BillDetailActivity detail = start(BillDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("bill_id", bill.billId));
        View rows = detail.findViewById(R.id.recycler_view);
        waitFor("the first item", 10_000, () -> rows.findViewById(R.id.tv_watch) != null && shows(rows, "latte"));
        com.zennorel.lemapay.StartProgram.tap(rows.findViewById(R.id.tv_watch));
        rows.layout(0, 0, 1000, 3000);
        waitForText(detail, "muffin");
        assertEquals(detail.getString(R.string.order_collapse), ((TextView) rows.findViewById(R.id.tv_watch)).getText().toString());
        com.zennorel.lemapay.ui.pay.model.CommentSuccessEvent.Companion.post();
        waitFor("the bill reloaded", 10_000, () -> shows(rows, "latte") && !shows(rows, "muffin"));
        assertEquals(detail.getString(R.string.str_look_other), ((TextView) rows.findViewById(R.id.tv_watch)).getText().toString());
    }

    /** The bill's rows bound again to other rows, as a reload binds them: a row without a value or arrow shows none of the row
     *  it showed before, nor its line or two-line cap, and a finger on it opens nothing. */
    @Test
    public void billDetailRowBoundAgainShowsOnlyItsOwnRow() {
        login("alice@example.com", "alice123");
        BillDetailActivity detail = start(BillDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("bill_id", recharge("3.21").billId));
        waitForText(detail, "3.21");
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(R.id.recycler_view);
        BillDetailListAdapter adapter = (BillDetailListAdapter) rows.getAdapter();
        // the related bills' row (its value, arrow and line) and a refund's explanation, then two rows of another bill without a value
        adapter.replaceData(java.util.Arrays.asList(
                new DetailModel(detail.getString(R.string.bill_detail_relate_tip), detail.getString(R.string.bill_detail_relate), true, true, "",
                        java.util.Arrays.asList(new RelateBill("", "1", "1.00", 1, "1")), 0, ""),
                new DetailModel(detail.getString(R.string.refund_explain), "sold out", false, false, "", null, 0, "")));
        waitFor("the rows", 5_000, () -> shows(rows, "sold out"));
        adapter.replaceData(java.util.Arrays.asList(new DetailModel("Remark", "", false, false, "", null, 0, ""),
                new DetailModel("Note", "", false, false, "", null, 0, "")));
        waitFor("the rows bound again", 5_000, () -> shows(rows, "Note"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView value = rows.getChildAt(i).findViewById(R.id.tv_content);
            assertEquals("", value.getText().toString());
            assertEquals(null, value.getCompoundDrawables()[2]);
            assertEquals(Integer.MAX_VALUE, value.getMaxLines());
            assertEquals(false, rows.getChildAt(i).findViewById(R.id.big_line).isShown());
            com.zennorel.lemapay.StartProgram.tap(rows.getChildAt(i).findViewById(R.id.llt_item_main));
            assertEquals(false, ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.me.weight.BIllListDialog);
        }
    }

    /** Feedback written on the help screen reaches the server. */
    @Test
    public void feedbackIsSent() {
        login("alice@example.com", "alice123");
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        assertEquals(java.util.Arrays.asList("Add a picture"), com.zennorel.lemapay.StartProgram.texts(feedback.findViewById(R.id.rl_camera)));
        // a finger on the add-picture tile opens the picture sheet: the camera's picture and the recent photos in a row
        com.zennorel.lemapay.StartProgram.tap(feedback.findViewById(R.id.rl_camera));
        waitFor("the picture sheet", 10_000, () -> fragment(feedback, GroupAvatarDialogFragment.class) != null
                && fragment(feedback, GroupAvatarDialogFragment.class).getView() != null);
        GroupAvatarDialogFragment sheet = fragment(feedback, GroupAvatarDialogFragment.class);
        assertTrue(sheet.requireView().findViewById(R.id.hsc_list).isShown() && shows(sheet.requireView(), feedback.getString(R.string.choose_img_take_pic)));
        sheet.dismiss();
        ((TextView) feedback.findViewById(R.id.et_input)).setText("The bill list could show the month total.");
        feedback.findViewById(R.id.btn).performClick();
        waitFor("the answer", 10_000, () -> !feedback.findViewById(R.id.btn).isEnabled());
        synchronized (server.state()) {
            JsonObject sent = server.state().feedback.get(server.state().feedback.size() - 1);
            assertEquals("10001", sent.get("uid").getAsString());
            assertEquals("The bill list could show the month total.", sent.get("detail").getAsString());
        }
    }

    /** The cafe's collection code opens the merchant hub, which shows the shop and today's receipts; the cafe running
     *  membership cards, the code's membership entry opens their dashboard. */
    @Test
    public void merchantHubFromTheCollectionCode() {
        login("cafe", "cafe123");
        boolean cards = account("10003").cardOpen;
        account("10003").cardOpen = true;
        com.zennorel.lemapay.ui.transfer.ReceiverCodeActivity code =
                start(com.zennorel.lemapay.ui.transfer.ReceiverCodeActivity.class, null);
        waitFor("the merchant code", 10_000, () -> code.getString(R.string.gathering_gathering_lable).equals(String.valueOf(code.getTitle()))
                && code.findViewById(R.id.fly_merchant).isShown());
        // the picture its save icon saves (llt_save_bitmap) holds the code's QR, the one shown
        android.widget.ImageView saved = code.findViewById(R.id.llt_save_bitmap).findViewById(R.id.iv_qrcode_save);
        android.widget.ImageView shown = code.findViewById(R.id.iv_qrcode);
        assertTrue(saved != null && ((android.graphics.drawable.BitmapDrawable) saved.getDrawable()).getBitmap()
                == ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap());
        code.findViewById(R.id.flt_merchant_service).performClick();
        Intent hub = waitForStarted(code);
        assertEquals(TraderServiceActivity.class.getName(), hub.getComponent().getClassName());
        waitForText(start(TraderServiceActivity.class, hub), "Corner Cafe");
        code.findViewById(R.id.flt_membership).performClick();
        account("10003").cardOpen = cards;
        assertEquals(com.zennorel.lemapay.ui.member.activity.MerchantMembershipCardManageActivity.class.getName(),
                waitForStarted(code).getComponent().getClassName());
    }

    /** A receipt of the cafe is listed with its payer on the receipt records, under the day's count of receipts. */
    @Test
    public void receiptRecordsListTheReceipt() {
        login("cafe", "cafe123");
        long today;
        synchronized (server.state()) {
            State.Bill receipt = server.state().book(account("10003"), 1, "receipt", "USD", new java.math.BigDecimal("7.25"), true, "10002", "");
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
            today = account("10003").bills.stream().filter(b -> b.type == 1 && b.in && !b.deleted
                    && day.format(new java.util.Date(b.addtime * 1000)).equals(day.format(new java.util.Date(receipt.addtime * 1000)))).count();
        }
        TraderReceiptRecordingActivity records = start(TraderReceiptRecordingActivity.class, null);
        waitForText(records, "+7.25 USD");
        assertEquals(true, shows(records, "Bob"));
        assertEquals(true, shows(records, records.getString(R.string.me_shop_receipt_num, String.valueOf(today))));
        // the custom query: its start and end, picked on the wheels, read as dates and times, and the query between them lists the day's receipts
        records.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem());
        com.zennorel.lemapay.ui.me.TraderCustomQueryActivity query = start(com.zennorel.lemapay.ui.me.TraderCustomQueryActivity.class, waitForStarted(records, 5_000));
        for (int time : new int[]{R.id.tv_start_time_title, R.id.tv_end_time}) {
            waitFor("the query's times", 10_000, () -> query.findViewById(time) != null);
            com.zennorel.lemapay.StartProgram.tap(query.findViewById(time));
            waitFor("the wheels", 5_000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            com.zennorel.lemapay.StartProgram.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            String picked = ((TextView) query.findViewById(time)).getText().toString();
            assertTrue(picked, picked.matches(time == R.id.tv_start_time_title ? "\\d{4}-\\d\\d-\\d\\d 00:00" : "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
        waitFor("the query enabled", 5_000, () -> query.findViewById(R.id.btn_inquire).isEnabled());
        com.zennorel.lemapay.StartProgram.tap(query.findViewById(R.id.btn_inquire));
        waitForText(query, query.getString(R.string.me_shop_receipt_num, String.valueOf(today)));
    }

    /** The receipt records fail to load and say so; tapped once the server answers again, they list the receipt and the
     *  error is gone. */
    @Test
    public void receiptRecordsLoadAgainAfterAnError() {
        login("cafe", "cafe123");
        State.Account cafe = account("10003");
        String shop = cafe.shopId;
        TraderReceiptRecordingActivity records;
        synchronized (server.state()) {
            server.state().book(cafe, 1, "receipt", "USD", new java.math.BigDecimal("4.10"), true, "10002", "");
            cafe.shopId = ""; // the server refuses the records
        }
        try {
            records = start(TraderReceiptRecordingActivity.class, null);
            waitForText(records, records.getString(R.string.error_network));
        } finally {
            synchronized (server.state()) {
                cafe.shopId = shop;
            }
        }
        android.view.ViewGroup status = records.findViewById(R.id.ldl_status);
        for (int i = 0; i < status.getChildCount(); i++) {
            if (shows(status.getChildAt(i), records.getString(R.string.error_network))) {
                status.getChildAt(i).performClick();
            }
        }
        waitForText(records, "+4.10 USD");
        assertEquals(false, shows(records, records.getString(R.string.error_network)));
    }

    /** An order Alice placed at the cafe is listed among her shop orders. */
    @Test
    public void shopOrdersListTheOrder() {
        login("alice@example.com", "alice123");
        paidOrder("3.80", "two coffees");
        OrderTabActivity orders = start(OrderTabActivity.class, null);
        waitForText(orders, "Corner Cafe");
        assertEquals(true, shows(orders, "3.80"));
        // scrolled down to the order's foot: its count and what was paid
        ((androidx.recyclerview.widget.RecyclerView) orders.findViewById(R.id.recycler_view)).scrollBy(0, 600);
        waitForText(orders, "Items: 1, paid:");
    }

    /** Alice's order at the cafe, paid; its id. */
    private String paidOrder(String amount, String info) {
        String[] id = new String[1];
        ApiManager.lemapPayService.createPayOrder("30001", "USD", amount, info, "", "", "0", "")
                .subscribe(r -> id[0] = r.data.order_id);
        waitFor("the order", 10_000, () -> id[0] != null);
        synchronized (server.state()) {
            server.state().orders.get(id[0]).addProperty("status", 1);
        }
        return id[0];
    }

    /** The positive button of the confirm dialog shown last. */
    private static void confirm() {
        waitFor("the confirm dialog", 5_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** On a paid order's detail, headed by the shop, Alice complains, takes the complaint back and confirms; the buttons follow each step. */
    @Test
    public void orderComplaintButtonsFollowTheOrder() {
        login("alice@example.com", "alice123");
        String id = paidOrder("4.20", "a sandwich");
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("EXTRA_ORDER_ID", id));
        View doubt = detail.findViewById(R.id.btn_doubt), withdraw = detail.findViewById(R.id.btn_cancel_doubt),
                done = detail.findViewById(R.id.btn_confirm_order);
        // the layout shows every button until the detail arrives: a paid order offers a complaint and confirming, no withdrawal
        waitFor("the paid order's buttons", 10_000, () -> doubt.isShown() && done.isShown() && !withdraw.isShown());
        // the shop's header names the shop: no status or paid-by-another tip on Alice's own order
        assertEquals(java.util.Arrays.asList("Corner Cafe"),
                com.zennorel.lemapay.StartProgram.texts((View) detail.findViewById(R.id.tv_shop_name).getParent()));

        // the buttons say what they do, and a finger on the query asks what is wrong
        assertEquals(java.util.Arrays.asList("Confirm order", detail.getString(R.string.order_doubt)),
                com.zennorel.lemapay.StartProgram.texts(detail.findViewById(R.id.llt_more_operations)));
        com.zennorel.lemapay.StartProgram.tap(doubt);
        waitFor("the query box", 5_000, () -> ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.home.weight.InputDoubtDialog);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_input)).setText("cold sandwich");
        input.findViewById(R.id.tv_confirm).performClick();
        waitFor("the complaint withdrawable", 10_000, () -> withdraw.isShown() && !doubt.isShown());
        assertEquals(detail.getString(R.string.order_cancel_doubt), ((TextView) withdraw).getText().toString());

        withdraw.performClick();
        confirm();
        waitFor("a complaint possible again", 10_000, () -> doubt.isShown() && !withdraw.isShown());

        done.performClick();
        confirm();
        waitFor("the order confirmed", 10_000, () -> !done.isShown());
        synchronized (server.state()) {
            assertEquals(false, server.state().orders.get(id).has("question"));
            assertEquals(true, server.state().orders.get(id).has("committed"));
        }
    }

    /** Each shown row of the screen (id, title) names what it opens in its title. */
    private static void shownRowsReadTheirTitles(View screen, int[][] rows) {
        for (int[] row : rows) {
            View item = screen.findViewById(row[0]);
            if (item.isShown()) {
                assertEquals(screen.getContext().getString(row[1]), ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            }
        }
    }

    /** A business account opens the member centre from the Me tab: the H5 page of its h5_url, with its token; the tab
     *  also offers it the merchant services. */
    @Test
    public void memberCentreOpensFromTheMeTab() {
        com.zennorel.lemapay.common.database.model.Account cafe = login("cafe", "cafe123");
        com.zennorel.lemapay.ui.home.MainActivity main = start(com.zennorel.lemapay.ui.home.MainActivity.class, null);
        main.findViewById(R.id.tv_tab_me).performClick();
        waitFor("the member item", 10_000, () -> main.findViewById(R.id.mp_my_member) != null
                && main.findViewById(R.id.mp_my_member).isShown());
        // once its card is loaded, a merchant is offered its merchant services too
        waitFor("the card", 10_000, () -> main.getString(R.string.me_user_number_string, "LM10003")
                .contentEquals(((android.widget.TextView) main.findViewById(R.id.user_number)).getText()));
        assertEquals(true, main.findViewById(R.id.cv_top).isShown() && main.findViewById(R.id.mp_shop).isShown());
        // each row of the tab names what it opens
        View me = fragment(main, com.zennorel.lemapay.ui.home.fragment.MeFragment.class).requireView();
        shownRowsReadTheirTitles(me, new int[][]{{R.id.mp_shop, R.string.me_merchant_service},
                {R.id.mp_member_recharge, R.string.activity_member_recharge_title}, {R.id.mp_reset_password, R.string.me_reset_password},
                {R.id.mp_pay, R.string.le_wallet}, {R.id.mp_transaction_record, R.string.transaction_record},
                {R.id.mp_docking, R.string.me_handover_record}, {R.id.mp_invite_register, R.string.me_invite_register},
                {R.id.mp_my_member, R.string.my_member}});
        com.zennorel.lemapay.StartProgram.tap(main.findViewById(R.id.mp_my_member));
        Intent next = waitForStarted(main);
        assertEquals(MeMemberActivity.class.getName(), next.getComponent().getClassName());
        MeMemberActivity member = start(MeMemberActivity.class, next);
        assertEquals(cafe.getH5Url() + "/app_bridge/?page=vip&token=" + cafe.getToken() + "&uid=10003&type=2",
                shadowOf((android.webkit.WebView) member.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The bill list of the transaction record (Me tab), as MeFragment opens it, of one type (0: all). */
    private static BillListTypeActivity billList(int type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BillListTypeActivity.class)
                .putExtra("bill_type", type).putExtra(BillListTypeActivity.ENTRANCE_TYPE, true);
        return start(BillListTypeActivity.class, intent);
    }

    /** The shown bill row (not a month header) of the bill list whose texts include text. */
    private static android.view.View billRow(BillListTypeActivity bills, String text) {
        android.view.View[] row = new android.view.View[1];
        waitFor("the bill " + text, 10_000, () -> {
            androidx.recyclerview.widget.RecyclerView list = bills.findViewById(R.id.recycler_view);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getId() == R.id.llt_item_main && shows(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The bills of one type list the recharge just made. */
    @Test
    public void billsOfATypeListTheRecharge() {
        login("alice@example.com", "alice123");
        State.Bill bill = recharge("6.78");
        BillListTypeActivity bills = billList(bill.type);
        assertEquals(true, billRow(bills, "6.78") != null);
        // with bills listed the list's month head is hidden, and its month title with it
        android.view.ViewGroup list = (android.view.ViewGroup) fragment(bills, com.zennorel.lemapay.ui.me.fragment.BillTypeListFragment.class).requireView();
        for (int i = 1; i < list.getChildCount(); i++) {
            android.view.View month = list.getChildAt(i).findViewById(R.id.tv_title_month);
            assertEquals(false, month != null && month.isShown());
        }
    }

    /** The cafe deletes a bill by a long press; the server marks it deleted. */
    @Test
    public void aLongPressDeletesTheBill() {
        login("cafe", "cafe123");
        State.Bill bill;
        synchronized (server.state()) {
            bill = server.state().book(account("10003"), 1, "receipt", "USD", new java.math.BigDecimal("4.56"), true, "10002", "");
        }
        billRow(billList(0), "4.56").performLongClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", 10_000, () -> {
            synchronized (server.state()) {
                return bill.deleted;
            }
        });
    }

    /** A personal account (type 1, user_type 1) is offered no deletion on a long press. */
    @Test
    public void aPersonalAccountCannotDeleteABill() {
        login("alice@example.com", "alice123");
        recharge("3.21");
        billRow(billList(0), "3.21").performLongClick();
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** The "my pay" hub loads the pay stats and currencies; its recharge shortcut opens the recharge. */
    @Test
    public void myPayShortcutsOpenTheRecharge() {
        login("alice@example.com", "alice123");
        MePayActivity pay = start(MePayActivity.class, null);
        waitForText(pay, pay.getString(R.string.tv_exchange)); // shown once the stats allow the exchange
        android.view.View[] recharge = new android.view.View[1];
        waitFor("the recharge shortcut", 10_000, () -> {
            androidx.recyclerview.widget.RecyclerView list = pay.findViewById(R.id.rv_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), pay.getString(R.string.wallet_recharge))) {
                    recharge[0] = list.getChildAt(i).findViewById(R.id.tv_content);
                }
            }
            return recharge[0] != null;
        });
        Intent[] next = new Intent[1];
        waitFor("the recharge screen", 10_000, () -> { // the shortcut does nothing until the currencies are in
            recharge[0].performClick();
            return (next[0] = shadowOf(pay).getNextStartedActivity()) != null;
        });
        assertEquals(com.zennorel.lemapay.ui.wealth.RechargeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The Me tab shows Alice's credit application under review, and its partner entry tells how many invitations
     *  wait for her, the count highlighted, and opens them. */
    @Test
    public void meTabShowsTheApplicationAndTheInvitationsWaiting() {
        login("alice@example.com", "alice123");
        JsonObject application = new JsonObject(), invitation = new JsonObject();
        String waiting;
        synchronized (server.state()) {
            application.addProperty("bill_id", server.state().newId());
            application.addProperty("uid", "10001");
            application.addProperty("currency_code", "USD");
            application.addProperty("apply_amount", "90.00");
            application.addProperty("status", 0);
            server.state().creditApplications.add(application);
            invitation.addProperty("uid", "10005");
            invitation.addProperty("relation_uid", "10001");
            invitation.addProperty("groups", "");
            invitation.addProperty("status", 0);
            server.state().handovers.add(invitation);
            waiting = String.valueOf(server.state().handovers.stream().filter(h -> "10001".equals(h.get("relation_uid").getAsString()) && 0 == h.get("status").getAsInt()).count());
        }
        try {
            com.zennorel.lemapay.ui.home.MainActivity main = start(com.zennorel.lemapay.ui.home.MainActivity.class, null);
            android.view.View me = fragment(main, com.zennorel.lemapay.ui.home.fragment.MeFragment.class).requireView();
            // before her card is loaded the tab tells nothing of an application, and no view shows its id as a word
            java.util.List<String> before = com.zennorel.lemapay.StartProgram.texts(me);
            assertEquals(before.toString(), false, me.findViewById(R.id.user_data_re).isShown() || me.findViewById(R.id.user_data_fail).isShown()
                    || me.findViewById(R.id.user_data_audit).isShown() || before.contains("Layout me") || before.contains("Iv setting red"));
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3, false);
            waitFor("the invitations waiting", 10_000, () -> shows(me.findViewById(R.id.mp_docking), main.getString(R.string.credit_handover_tip, waiting)));
            // the note's count is highlighted
            android.text.SpannableString note = new android.text.SpannableString(((TextView) me.findViewById(R.id.mp_docking).findViewById(R.id.tv_info)).getText());
            Object[] spans = note.getSpans(0, note.length(), android.text.style.ForegroundColorSpan.class);
            assertEquals(waiting, spans.length == 1 ? note.subSequence(note.getSpanStart(spans[0]), note.getSpanEnd(spans[0])).toString() : note.toString());
            assertEquals(true, me.findViewById(R.id.user_data_audit).isShown() && !me.findViewById(R.id.user_data_re).isShown());
            com.zennorel.lemapay.StartProgram.tap(me.findViewById(R.id.mp_docking));
            Intent next = waitForStarted(main);
            assertEquals(HandoverActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(true, next.getIntExtra("sub_int", 0) > 0);
        } finally {
            synchronized (server.state()) {
                server.state().creditApplications.remove(application);
                server.state().handovers.remove(invitation);
            }
        }
    }

    /** A credit application of Alice's sub-account waits for her review; "my pay" tells so and its review
     *  entry opens the reviews with the count. */
    @Test
    public void myPayCountsTheApplicationsToReview() {
        login("alice@example.com", "alice123");
        JsonObject application = new JsonObject();
        synchronized (server.state()) {
            application.addProperty("bill_id", server.state().newId());
            application.addProperty("uid", "10005");
            application.addProperty("currency_code", "USD");
            application.addProperty("apply_amount", "80.00");
            application.addProperty("reason", "Deposits");
            application.addProperty("status", 0);
            server.state().creditApplications.add(application);
        }
        try {
            MePayActivity pay = start(MePayActivity.class, null);
            android.view.View review = pay.findViewById(R.id.mp_amount_review);
            waitFor("the count", 10_000, () -> com.zennorel.lemapay.StartProgram.texts(review).stream()
                    .anyMatch(t -> t.matches(java.util.regex.Pattern.quote(pay.getString(R.string.credit_review_tip, "")) + "[1-9]\\d*")));
            shownRowsReadTheirTitles(pay.findViewById(R.id.refreshLayout), new int[][]{{R.id.mp_lebei_bill, R.string.le_tab_title_bill},
                    {R.id.mp_amount_apply, R.string.amount_apply_title}, {R.id.mp_amount_review, R.string.le_tab_title_review}});
            com.zennorel.lemapay.StartProgram.tap(review);
            Intent next = waitForStarted(pay);
            assertEquals(AmountReviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra(AmountReviewActivity.HAS_REVIEW));
        } finally {
            synchronized (server.state()) {
                server.state().creditApplications.remove(application);
            }
        }
    }

    /** An application for a credit limit reaches the server, and the screen tells it is sent. */
    @Test
    public void creditLimitApplicationIsSent() {
        login("alice@example.com", "alice123");
        AmountApplyInputActivity apply = start(AmountApplyInputActivity.class, null);
        waitFor("the current limit", 10_000, () -> apply.findViewById(R.id.amount_layout).isShown());
        ((TextView) apply.findViewById(R.id.edit_text)).setText("1,500");
        ((TextView) apply.findViewById(R.id.edit_reason)).setText("Travel costs");
        apply.findViewById(R.id.wallet_next_step_button).performClick();
        waitFor("the sent page", 10_000, () -> fragment(apply, com.zennorel.lemapay.ui.wealth.fragment.ApplyCompeteFragment.class) != null);
        synchronized (server.state()) {
            JsonObject sent = server.state().creditApplications.get(server.state().creditApplications.size() - 1);
            assertEquals("10001", sent.get("uid").getAsString());
            assertEquals("1500.00", sent.get("apply_amount").getAsString());
            assertEquals("Travel costs", sent.get("reason").getAsString());
        }
    }

    /** The credit application's entrance: Lema Travel, whose superior is Alice, finds the credit service open and goes on to the application. */
    @Test
    public void aSubAccountOpensTheCreditApplication() {
        login("travel", "travel123");
        com.zennorel.lemapay.ui.me.AmountApplyActivityV2 applications = start(com.zennorel.lemapay.ui.me.AmountApplyActivityV2.class, null);
        // a finger on the bar's action, which says it applies
        java.util.ArrayList<View> apply = new java.util.ArrayList<>();
        waitFor("the apply action", 10_000, () -> {
            apply.clear();
            applications.getWindow().getDecorView().findViewsWithText(apply, "Apply", View.FIND_VIEWS_WITH_TEXT);
            apply.removeIf(v -> !"Apply".contentEquals(((TextView) v).getText()));
            return !apply.isEmpty();
        });
        com.zennorel.lemapay.StartProgram.tap(apply.get(0));
        assertEquals(AmountApplyInputActivity.class.getName(), waitForStarted(applications).getComponent().getClassName());
    }

    /** The credit application's tracking: Alice opens her waiting application and withdraws it; the server holds it cancelled. */
    @Test
    public void aWaitingCreditApplicationIsCancelled() {
        login("alice@example.com", "alice123");
        JsonObject sent = new JsonObject();
        synchronized (server.state()) {
            sent.addProperty("bill_id", server.state().newId());
            sent.addProperty("uid", "10001");
            sent.addProperty("currency_code", "USD");
            sent.addProperty("apply_amount", "800.00");
            sent.addProperty("reason", "Stock for the holidays");
            sent.addProperty("status", 0);
            sent.addProperty("addtime", State.now());
            server.state().creditApplications.add(sent);
        }
        // the list of her applications offers to cancel it
        com.zennorel.lemapay.ui.me.AmountApplyActivityV2 applications = start(com.zennorel.lemapay.ui.me.AmountApplyActivityV2.class, null);
        waitFor("the application's cancel", 10_000, () -> shows(applications, "800.00 USD") && com.zennorel.lemapay.StartProgram.texts(applications).contains("Cancel"));
        com.zennorel.lemapay.ui.me.AmountDetailActivity detail = start(com.zennorel.lemapay.ui.me.AmountDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.zennorel.lemapay.ui.me.AmountDetailActivity.class)
                        .putExtra("bill_id", sent.get("bill_id").getAsString()).putExtra("is_amount", false));
        waitFor("the cancel button", 10_000, () -> detail.findViewById(R.id.btn_cancel).isShown());
        assertEquals("800.00 USD", ((TextView) detail.findViewById(R.id.money_text)).getText().toString());
        assertEquals("Cancel", ((TextView) detail.findViewById(R.id.btn_cancel)).getText().toString());
        com.zennorel.lemapay.StartProgram.tap(detail.findViewById(R.id.btn_cancel));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the application cancelled", 10_000, () -> {
            synchronized (server.state()) {
                return sent.get("status").getAsInt() == -2;
            }
        });
    }

    private static Intent waitForStarted(android.app.Activity from) {
        Intent[] next = new Intent[1];
        waitFor("the next screen", 10_000, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
