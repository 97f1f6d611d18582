package com.zennorel.lemapay.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.StartProgram;
import com.zennorel.lemapay.ui.home.LoggedInTestBase;
import com.zennorel.lemapay.ui.me.model.GradeLevelModel;

import com.google.gson.JsonObject;
import com.zennorel.lemapay.ui.chat.FriendChooseInviteActivity;
import com.zennorel.lemapay.ui.chat.fragment.FriendChooseAzListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Team and organisation accounts: handover partners, inviting one, roles, sub-accounts, inviting
 * one or asking a superior, adjusting a sub-account's amount, invite-to-register QR, reviewing credit applications,
 * switching to a linked account.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends LoggedInTestBase {

    private static final java.util.List<ActivityController<?>> STARTED = new java.util.ArrayList<>();

    /** As the base's start, but destroyed after the test: a list a screen refreshes after its job would answer the next test. */
    protected static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = (intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent)).setup();
        STARTED.add(c);
        return c.get();
    }

    @After
    public void destroyStarted() {
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** The invite screen shows the QR of the caller's registration link for the grade, saves the code as a picture, and shares
     *  that link after its text. */
    @Test
    public void inviteToRegisterSharesTheGradeLink() {
        login("alice@example.com", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteRegisterActivity.class);
        intent.putExtra("is_red_vip", GradeLevelModel.Companion.getUSER_GRADE_OUT_TYPE());
        InviteRegisterActivity invite = start(InviteRegisterActivity.class, intent);
        waitFor("the QR code", 10_000, () -> ((ImageView) invite.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        // the box saved as the picture is white around the code
        android.graphics.drawable.Drawable paper = invite.findViewById(R.id.ll_white_bg).getBackground();
        assertTrue(paper instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) paper).getColor() == android.graphics.Color.WHITE);
        StartProgram.tap(invite.findViewById(R.id.tv_save_photo));
        String saved = invite.getString(R.string.hint_photo_path);
        waitFor("the code saved", 10_000, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return org.robolectric.shadows.ShadowToast.getLatestToast() != null && toast().startsWith(saved);
        });
        invite.onOptionsItemSelected(shadowOf(invite).getOptionsMenu().getItem(0));
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView channels = share.getWindow().getDecorView().findViewById(R.id.recycler_view);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 1000);
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        String copied = ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.endsWith("?ct=member&ac=invite&code=LM10001&type=2"));
        // the invitation's text before the link
        assertTrue(copied, copied.startsWith("Alice invites you to register on LemaPay#http"));
    }

    /** A shown view with the id in a list row under view, or null. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getParent() != null && inRow(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown amount adjustment of the list row that shows text, or null (the lists then scroll on to their next rows). */
    private static View inRowOf(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i), found = child.findViewById(R.id.tv_adjusted_amount);
            found = view instanceof RecyclerView && found != null && found.isShown() && shows(child, text) ? found : inRowOf(child, text);
            if (found != null) {
                return found;
            }
        }
        if (view instanceof RecyclerView) {
            view.scrollBy(0, 100);
        }
        return null;
    }

    private static boolean inRow(View view) {
        for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject handover(String uid, String relationUid) {
        synchronized (server.state()) {
            for (JsonObject h : server.state().handovers) {
                if (uid.equals(h.get("uid").getAsString()) && relationUid.equals(h.get("relation_uid").getAsString())) {
                    return h;
                }
            }
        }
        return null;
    }

    /** The cafe's invitation waits on the "Received" page; agreeing makes the server hold the partnership. */
    @Test
    public void handoverInvitationIsAgreed() {
        login("alice@example.com", "alice123");
        HandoverActivity handover = start(HandoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HandoverActivity.class).putExtra("sub_int", 1));
        waitForText(handover, "Corner Cafe");
        shown(handover.getWindow().getDecorView(), R.id.btn_agree).performClick();
        assertTrue(com.zennorel.lemapay.StartProgram.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Accept the handover and act as Cashier?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the partnership", 10_000, () -> {
            synchronized (server.state()) {
                return handover("10003", "10001").get("status").getAsInt() == 1;
            }
        });
        assertEquals(handover.getString(R.string.agree_success), toast());
    }

    /** Alice's invitation to be a partner (sent from her other phone, as partnerIsInvited sends it) reaches the
     *  invited account as a notice; it opens the invitation there and agrees, and the server holds the partnership. */
    @Test
    public void partnerInvitationIsAgreedFromItsNotice() throws Exception {
        com.zennorel.lemapay.OtherPhone alicesPhone = new com.zennorel.lemapay.OtherPhone(server, "alices-phone");
        alicesPhone.logIn("alice", "alice123");
        alicesPhone.call("im/affirm_invite", "invite_uid", "10004", "groups", "2");
        login("airtime", "airtime123");
        com.zennorel.lemapay.ui.chat.InviteDockingDetailActivity detail = openNotice("Alice invites you to be its partner",
                com.zennorel.lemapay.ui.chat.InviteDockingDetailActivity.class);
        waitFor("the invitation", 10_000, () -> "Service".equals(((TextView) detail.findViewById(R.id.tv_type_name)).getText().toString()));
        detail.findViewById(R.id.tv_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the partnership", 10_000, () -> {
            synchronized (server.state()) {
                return handover("10001", "10004").get("status").getAsInt() == 1;
            }
        });
        waitFor("the buttons gone", 10_000, () -> !detail.findViewById(R.id.tv_agree).isShown());
    }

    /** Alice's invite screen with the role "Service" checked (the roles the server lists, not an earlier test's cache). */
    private static HandoverInviteActivity inviteWithServiceRole() {
        try {
            java.lang.reflect.Field cache = com.zennorel.lemapay.ui.chat.utils.CommonCache.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        login("alice@example.com", "alice123");
        HandoverInviteActivity invite = start(HandoverInviteActivity.class, null);
        RecyclerView roles = invite.findViewById(R.id.recycler_view);
        View[] service = new View[1];
        waitFor("the roles", 10_000, () -> {
            for (int i = 0; i < roles.getChildCount(); i++) {
                if (shows(roles.getChildAt(i), "Service")) {
                    service[0] = roles.getChildAt(i);
                }
            }
            return service[0] != null;
        });
        // a way to send it, tapped before a role is chosen, asks for the role
        com.zennorel.lemapay.StartProgram.tap(invite.findViewById(R.id.tv_lema_friend));
        assertEquals("Choose a role to hand over", toast());
        service[0].performClick();
        return invite;
    }

    /** A role chosen, a Lema friend picked (a finger's tap on the row of one choice, which shows no box) and the invitation
     *  confirmed; the server holds it for the friend. */
    @Test
    public void partnerIsInvited() {
        HandoverInviteActivity invite = inviteWithServiceRole();
        assertTrue(com.zennorel.lemapay.StartProgram.texts(invite.findViewById(R.id.ll_share)).contains("SMS"));
        invite.findViewById(R.id.tv_lema_friend).performClick();
        FriendChooseInviteActivity choose = start(FriendChooseInviteActivity.class, waitForStarted(invite, 5_000));
        View[] bob = new View[1];
        waitFor("Bob in the chooser", 10_000, () -> {
            FriendChooseAzListFragment friends = (FriendChooseAzListFragment) choose.getSupportFragmentManager().findFragmentByTag("tag_choice_list");
            RecyclerView rows = friends.getView() == null ? null : friends.requireView().findViewById(R.id.recycler_view);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                bob[0] = shows(rows.getChildAt(i), "Bob") ? rows.getChildAt(i) : bob[0];
            }
            return bob[0] != null;
        });
        assertEquals(false, bob[0].findViewById(R.id.checkbox).isShown());
        View name = bob[0].findViewById(R.id.tv_title);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            bob[0].dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, name.getLeft() + name.getWidth() / 2f, name.getTop() + name.getHeight() / 2f, 0));
        }
        InviteDockingConfirmActivity confirm = start(InviteDockingConfirmActivity.class, waitForStarted(invite, 10_000));
        assertEquals("Service", ((TextView) confirm.findViewById(R.id.tv_type_text)).getText().toString());
        confirm.findViewById(R.id.btn_next).performClick();
        waitFor("the invitation on the server", 10_000, () -> handover("10001", "10002") != null);
        synchronized (server.state()) {
            assertEquals("2", handover("10001", "10002").get("groups").getAsString());
            assertEquals(0, handover("10001", "10002").get("status").getAsInt());
        }
    }

    /** By Potato the invitation goes to the Potato account typed in the dialog. */
    @Test
    public void partnerIsInvitedByPotato() {
        HandoverInviteActivity invite = inviteWithServiceRole();
        invite.findViewById(R.id.tv_potato).performClick();
        waitFor("the recipient dialog", 10_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText("potato-7788");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the invitation on the server", 10_000, () -> {
            synchronized (server.state()) {
                return server.state().handoverInvites.stream().anyMatch(i -> "potato-7788".equals(i.get("account").getAsString())
                        && i.get("by").getAsInt() == 3 && "2".equals(i.get("groups").getAsString()));
            }
        });
    }

    /** A role added from the role screen's menu is held by the server and listed. */
    @Test
    public void roleIsCreated() {
        login("alice@example.com", "alice123");
        HandoverRoleActivity roles = start(HandoverRoleActivity.class, null);
        waitForText(roles, "Service");
        roles.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_role_name)).setText("Cashier");
        add.findViewById(R.id.tv_confirm).performClick();
        waitForText(roles, "Cashier");
        synchronized (server.state()) {
            assertTrue(server.state().roles.stream().anyMatch(r -> "10001".equals(r.get("uid").getAsString())
                    && "Cashier".equals(r.get("name").getAsString())));
        }
    }

    /** A role that a partner still holds is not deleted; the screen says why and the server keeps it. */
    @Test
    public void roleHeldByAPartnerStays() {
        login("cafe", "cafe123");
        HandoverRoleActivity roles = start(HandoverRoleActivity.class, null);
        waitForText(roles, "Cashier");
        shown(roles.getWindow().getDecorView(), R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", 10_000, () -> ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog);
        assertEquals("partners still hold this role",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        synchronized (server.state()) {
            assertTrue(server.state().roles.stream().anyMatch(r -> "Cashier".equals(r.get("name").getAsString())
                    && "10003".equals(r.get("uid").getAsString())));
        }
    }

    /** The rights of Alice's role "Service", each named, show what the server grants it (pay), a right switched on (accept) and its pay
     *  limit set to 50 are kept. */
    @Test
    public void aRolesRightsAndPayLimit() {
        login("alice", "alice123");
        JsonObject service;
        synchronized (server.state()) {
            service = server.state().roles.stream().filter(r -> "2".equals(r.get("id").getAsString())).findFirst().get();
            service.addProperty("modules", "pay");
        }
        try {
            com.zennorel.lemapay.ui.me.model.ContactWayModel role = new com.zennorel.lemapay.ui.me.model.ContactWayModel("2", 1, "", "Service", "", "0", false);
            AuthSettingActivity rights = start(AuthSettingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AuthSettingActivity.class).putExtra("contact_way_model", role));
            waitFor("the role's rights", 10_000, () -> rights.findViewById(R.id.ll_content).isShown());
            // each switch is named by its right (a "Service" role is no merchant: no card or coupon rights); pay's tip offers the limit
            assertEquals(java.util.Arrays.asList("Pay", rights.getString(R.string.pay_max_amount_no_set) + rights.getString(R.string.pay_max_amount_no_set_click),
                    "Transfer", "Withdraw", "Exchange", "Receive money", "Credit", "Wallet", "Complete information", "Sub-accounts", "Accounts",
                    "Groups", "Refund"), com.zennorel.lemapay.StartProgram.texts(rights.findViewById(R.id.ll_content)));
            assertEquals(true, ((com.zennorel.lemapay.ui.me.weight.FundSettingView) rights.findViewById(R.id.fs_pay)).isChecked());
            assertEquals(false, ((com.zennorel.lemapay.ui.me.weight.FundSettingView) rights.findViewById(R.id.fs_accept)).isChecked());
            // switching "accept" on gives the role that module on the server (role/update_role), and the switch stays on
            rights.findViewById(R.id.fs_accept).findViewById(R.id.ff_switch_button).performClick();
            waitFor("the module granted", 10_000, () -> {
                synchronized (server.state()) {
                    return "pay,accept".equals(service.get("modules").getAsString());
                }
            });
            assertEquals(true, ((com.zennorel.lemapay.ui.me.weight.FundSettingView) rights.findViewById(R.id.fs_accept)).isChecked());
            AuthPayMaxActivity limit = start(AuthPayMaxActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AuthPayMaxActivity.class).putExtra("contact_way_model", role));
            StartProgram.type(limit.findViewById(R.id.edit), "5a0"); // the letter is not taken
            limit.findViewById(R.id.btn).performClick();
            waitFor("the limit kept", 10_000, () -> {
                synchronized (server.state()) {
                    return "50.00".equals(service.get("max_amount") == null ? null : service.get("max_amount").getAsString());
                }
            });
        } finally {
            synchronized (server.state()) {
                service.addProperty("modules", "");
                service.remove("max_amount");
            }
        }
    }

    private static JsonObject sub(String pid, String uid) {
        synchronized (server.state()) {
            for (JsonObject s : server.state().subs) {
                if (pid.equals(s.get("pid").getAsString()) && uid.equals(s.get("uid").getAsString())) {
                    return s;
                }
            }
        }
        return null;
    }

    /** Bob's application waits "In review", where the superior's notice of it opens; the superior agrees and the server holds Bob as its sub-account. */
    @Test
    public void subAccountApplicationIsAgreed() {
        login("alice@example.com", "alice123");
        OffLineActivity subs = openNotice("Bob asks you to be its superior", OffLineActivity.class);
        waitForText(subs, "Bob");
        shown(subs.getWindow().getDecorView(), R.id.btn_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Bob agreed", 10_000, () -> {
            synchronized (server.state()) {
                return sub("10001", "10002").get("status").getAsInt() == 1;
            }
        });
    }

    /** The superior invites an account by its Lema number and name; the invited account opens the invitation from its
     *  notice and agrees, and the server holds it as the superior's sub-account. */
    @Test
    public void subAccountIsInvited() throws Exception {
        login("alice@example.com", "alice123");
        InviteOffLineActivity invite = start(InviteOffLineActivity.class, null);
        invite.findViewById(R.id.rl_invite_reg).performClick();
        InviteOffLineAccountActivity account = start(InviteOffLineAccountActivity.class, waitForStarted(invite, 5_000));
        ((TextView) account.findViewById(R.id.et_account)).setText("LM10004");
        ((TextView) account.findViewById(R.id.et_nickname)).setText("Mobile Airtime");
        account.findViewById(R.id.tv_next).performClick();
        InviteOffLineConfirmActivity confirm = start(InviteOffLineConfirmActivity.class, waitForStarted(account, 10_000));
        waitForText(confirm, "Mobile Airtime");
        assertTrue(shows(confirm, "Account: LM10004"));
        confirm.findViewById(R.id.btn_next).performClick();
        waitFor("the invitation on the server", 10_000, () -> sub("10001", "10004") != null);
        waitFor("the confirmation closed", 10_000, confirm::isFinishing);
        destroyStarted();
        forgetStaticState();
        login("airtime", "airtime123");
        com.zennorel.lemapay.ui.chat.InviteNoticeDetailActivity detail = openNotice("Alice invites you to be its sub-account",
                com.zennorel.lemapay.ui.chat.InviteNoticeDetailActivity.class);
        waitFor("the invitation", 10_000, () -> "LM10001".equals(((TextView) detail.findViewById(R.id.tv_account_code)).getText().toString()));
        detail.findViewById(R.id.tv_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the agreed sub-account", 10_000, () -> {
            synchronized (server.state()) {
                return sub("10001", "10004").get("status").getAsInt() == 1;
            }
        });
        waitFor("the buttons gone", 10_000, () -> !detail.findViewById(R.id.tv_agree).isShown());
        // the superior's notice of it opens its sub-accounts
        destroyStarted();
        forgetStaticState();
        login("alice@example.com", "alice123");
        openNotice("Mobile Airtime agreed to be your sub-account", OffLineActivity.class);
    }

    /** A merchant asks Lema Travel, by its Lema number and name, to be its superior; the application waits for Lema Travel,
     *  whose notice of it opens its sub-accounts in review. */
    @Test
    public void superiorIsAsked() throws Exception {
        login("cafe", "cafe123");
        AddTopLineActivity add = start(AddTopLineActivity.class, null);
        ((TextView) add.findViewById(R.id.et_account)).setText("LM10005");
        ((TextView) add.findViewById(R.id.et_nickname)).setText("Lema Travel");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor("the application on the server", 10_000, () -> sub("10005", "10003") != null);
        waitFor("the screen closed", 10_000, add::isFinishing);
        synchronized (server.state()) {
            assertEquals(0, sub("10005", "10003").get("status").getAsInt());
        }
        destroyStarted();
        forgetStaticState();
        login("travel", "travel123");
        waitForText(openNotice("Corner Cafe asks you to be its superior", OffLineActivity.class), "Corner Cafe");
    }

    /** Alice logged in, Lema Travel's application (filled here) for a credit limit of 300 waiting for her; her review screen's
     *  button pressed on it opens the review's screen. */
    private static AmountReviewOptActivity reviewTravelsApplication(JsonObject application, int button) {
        login("alice@example.com", "alice123");
        synchronized (server.state()) {
            application.addProperty("bill_id", server.state().newId());
            application.addProperty("uid", "10005");
            application.addProperty("currency_code", "USD");
            application.addProperty("apply_amount", "300.00");
            application.addProperty("reason", "Tour deposits");
            application.addProperty("status", 0);
            server.state().creditApplications.add(application);
        }
        AmountReviewActivity review = start(AmountReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AmountReviewActivity.class).putExtra(AmountReviewActivity.HAS_REVIEW, "1"));
        waitFor("the application", 10_000, () -> shown(review.getWindow().getDecorView(), button) != null);
        // its buttons sit in the row's button bar, which shows no word of its own
        org.junit.Assert.assertFalse(com.zennorel.lemapay.StartProgram.texts(review).contains("Btn"));
        shown(review.getWindow().getDecorView(), button).performClick();
        return start(AmountReviewOptActivity.class, waitForStarted(review, 10_000));
    }

    /** The superior approves its sub-account's application for a credit limit, the limit only for what it saves; the server holds it approved so. */
    @Test
    public void creditApplicationIsApproved() {
        JsonObject application = new JsonObject();
        AmountReviewOptActivity opt = reviewTravelsApplication(application, R.id.btn_agree);
        waitFor("the amount asked for", 10_000, () -> opt.findViewById(R.id.edit_text) != null
                && "300.00".equals(((TextView) opt.findViewById(R.id.edit_text)).getText().toString()));
        opt.findViewById(R.id.rb_only).performClick(); // the limit only for what it saves, not shared
        opt.findViewById(R.id.btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen closed", 10_000, opt::isFinishing);
        synchronized (server.state()) {
            assertEquals(1, application.get("status").getAsInt());
            assertEquals(0, new java.math.BigDecimal("300").compareTo(account("10005").creditLimits.get("USD")));
            assertEquals("0", sub("10001", "10005").get("type").getAsString());
        }
    }

    /** An amount above what the superior can give is refused on the review screen, with no approval asked for. */
    @Test
    public void creditApprovalAboveWhatCanBeGivenIsRefused() {
        JsonObject application = new JsonObject();
        try {
            AmountReviewOptActivity opt = reviewTravelsApplication(application, R.id.btn_agree);
            waitFor("the amount asked for", 10_000, () -> opt.findViewById(R.id.edit_text) != null
                    && "300.00".equals(((TextView) opt.findViewById(R.id.edit_text)).getText().toString()));
            ((TextView) opt.findViewById(R.id.edit_text)).setText("1,000,000");
            opt.findViewById(R.id.btn).performClick();
            assertEquals(opt.getString(R.string.only_input_current_max_money), toast());
            Dialog latest = ShadowDialog.getLatestDialog();
            assertEquals(false, latest instanceof AlertDialog && latest.isShowing());
        } finally {
            synchronized (server.state()) {
                server.state().creditApplications.remove(application);
            }
        }
    }

    /** The superior refuses its sub-account's application with a reason; the sub-account's Me tab tells the application
     *  failed and, tapped, why. */
    @Test
    public void creditApplicationIsRefused() {
        java.util.Map<String, java.math.BigDecimal> limits;
        synchronized (server.state()) { // a line granted by another test
            limits = new java.util.HashMap<>(account("10005").creditLimits);
            account("10005").creditLimits.clear();
        }
        try {
            AmountReviewOptActivity opt = reviewTravelsApplication(new JsonObject(), R.id.btn_reject);
            ((TextView) opt.findViewById(R.id.edit_text)).setText("No deposits this month");
            opt.findViewById(R.id.id_btn_3).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the screen closed", 10_000, opt::isFinishing);
            assertEquals("Application rejected", toast());
            login("travel", "travel123");
            com.zennorel.lemapay.ui.home.MainActivity main = start(com.zennorel.lemapay.ui.home.MainActivity.class, null);
            View me = fragment(main, com.zennorel.lemapay.ui.home.fragment.MeFragment.class).requireView();
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3, false);
            waitFor("the application failed", 10_000, () -> me.findViewById(R.id.user_data_fail).isShown());
            com.zennorel.lemapay.StartProgram.tap(me.findViewById(R.id.user_data_fail));
            assertEquals("No deposits this month", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_failure_audit)).getText().toString());
        } finally {
            synchronized (server.state()) {
                account("10005").creditLimits.putAll(limits);
            }
        }
    }

    /** Lema Travel switches to its linked account from the settings' account chip; app and server now act as Mobile Airtime. */
    @Test
    public void linkedAccountIsSwitchedTo() {
        login("travel", "travel123");
        // a switch refreshes every page of the stack: not those earlier tests left open
        com.zennorel.business.base.ActivityStack.newInstance().finishAllActivity();
        com.zennorel.lemapay.ui.setting.SettingActivity settings = start(com.zennorel.lemapay.ui.setting.SettingActivity.class, null);
        try {
            // a finger on the account chip, which names the account once, opens the chooser
            View chip = settings.findViewById(R.id.change_account_view);
            waitFor("the chip's name", 10_000, () -> StartProgram.texts(chip).equals(java.util.Arrays.asList("Lema Travel")));
            StartProgram.tap(chip);
            waitFor("the accounts", 10_000, () -> ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.me.weight.ChooseAccountDialog);
            RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
            accounts.measure(0, 0);
            accounts.layout(0, 0, 1000, 1000);
            View[] airtime = new View[1];
            for (int i = 0; i < accounts.getChildCount(); i++) {
                if (shows(accounts.getChildAt(i), "Mobile Airtime")) {
                    airtime[0] = accounts.getChildAt(i);
                }
            }
            // the rows hold the accounts only; the dialog's head holds no word
            assertEquals(false, shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Head") || shows(airtime[0], "Title"));
            airtime[0].performClick();
            com.zennorel.lemapay.LemaPayApplication app = com.zennorel.lemapay.LemaPayApplication.getInstance();
            waitFor("the switch", 10_000, () -> "10004".equals(app.getAccount().getUserId()));
            synchronized (server.state()) {
                assertEquals("10004", server.state().byToken(app.getAccount().getToken()).uid);
            }
        } finally {
            com.zennorel.lemapay.common.socket.IMWebSocket.Companion.getInstance().closeSocket();
        }
    }

    /** A partner switches to the account it agreed to act for; it acts with the rights of its role's modules. */
    @Test
    public void partnerSwitchesToTheAccountItActsFor() {
        JsonObject partnership = new JsonObject(), cashier;
        synchronized (server.state()) {
            partnership.addProperty("uid", "10003");
            partnership.addProperty("relation_uid", "10002");
            partnership.addProperty("groups", "3");
            partnership.addProperty("status", 1);
            server.state().handovers.add(partnership);
            cashier = server.state().roles.stream().filter(r -> "3".equals(r.get("id").getAsString())).findFirst().get();
            cashier.addProperty("modules", "refund");
        }
        login("bob", "bob123");
        com.zennorel.business.base.ActivityStack.newInstance().finishAllActivity();
        com.zennorel.lemapay.ui.setting.SettingActivity settings = start(com.zennorel.lemapay.ui.setting.SettingActivity.class, null);
        try {
            StartProgram.tap(settings.findViewById(R.id.change_account_view));
            waitFor("the accounts", 10_000, () -> ShadowDialog.getLatestDialog() instanceof com.zennorel.lemapay.ui.me.weight.ChooseAccountDialog);
            RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
            accounts.measure(0, 0);
            accounts.layout(0, 0, 1000, 1000);
            for (int i = 0; i < accounts.getChildCount(); i++) {
                if (shows(accounts.getChildAt(i), "Corner Cafe")) {
                    accounts.getChildAt(i).performClick();
                }
            }
            com.zennorel.lemapay.LemaPayApplication app = com.zennorel.lemapay.LemaPayApplication.getInstance();
            waitFor("the switch", 10_000, () -> "10003".equals(app.getAccount().getUserId()));
            synchronized (server.state()) {
                assertEquals("10003", server.state().byToken(app.getAccount().getToken()).uid);
            }
            com.zennorel.lemapay.common.AuthorityUtil rights = com.zennorel.lemapay.common.AuthorityUtil.Companion.getInstance();
            assertTrue(rights.hasRefundAuthority(false) && !rights.hasPayAuthority(false));
        } finally {
            com.zennorel.lemapay.common.socket.IMWebSocket.Companion.getInstance().closeSocket();
            synchronized (server.state()) {
                server.state().handovers.remove(partnership);
                cashier.addProperty("modules", "");
            }
        }
    }

    /** The superior opens its sub-accounts from its notice, turns to the agreed ones, adjusts Lema Travel's amount, its own only, and confirms it; the server holds it. */
    @Test
    public void subAccountAmountIsAdjusted() {
        login("alice@example.com", "alice123");
        OffLineActivity subs = openNotice("Bob asks you to be its superior", OffLineActivity.class);
        java.util.ArrayList<View> agreed = new java.util.ArrayList<>();
        subs.findViewById(R.id.indicator).findViewsWithText(agreed, "Agreed", View.FIND_VIEWS_WITH_TEXT);
        StartProgram.tap(agreed.get(0));
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) subs.findViewById(R.id.viewpager)).getCurrentItem());
        View[] adjustIt = new View[1];
        waitFor("Lema Travel's row", 10_000, () -> (adjustIt[0] = inRowOf(subs.getWindow().getDecorView(), "Lema Travel")) != null);
        adjustIt[0].performClick();
        AdjustmentOfflineAmountActivity adjust = start(AdjustmentOfflineAmountActivity.class, waitForStarted(subs, 10_000));
        waitFor("the amounts", 10_000, () -> "0.00".equals(((TextView) adjust.findViewById(R.id.tv_now)).getText().toString())
                && !((TextView) adjust.findViewById(R.id.tv_bank_card)).getText().toString().isEmpty());
        // a failed answer drops the pick (showTip); picking the same entry again takes it back
        adjust.showTip("");
        StartProgram.tap(adjust.findViewById(R.id.oiv_select_off_line));
        java.util.ArrayList<View> travel = new java.util.ArrayList<>();
        waitFor("the entries", 5_000, () -> {
            if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) return false;
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(travel, "Lema Travel", View.FIND_VIEWS_WITH_TEXT);
            return !travel.isEmpty();
        });
        StartProgram.tap(travel.get(0));
        // Confirm waits for the amount: a finger on it before one is typed does nothing
        StartProgram.tap(adjust.findViewById(R.id.button));
        assertEquals(null, shadowOf(adjust).getNextStartedActivity());
        StartProgram.type(adjust.findViewById(R.id.edit_text), "."); // a lone point reads 0, the amount already held
        StartProgram.tap(adjust.findViewById(R.id.button));
        assertEquals(null, shadowOf(adjust).getNextStartedActivity());
        ((TextView) adjust.findViewById(R.id.edit_text)).setText("");
        StartProgram.type(adjust.findViewById(R.id.edit_text), "15a0.0."); // neither the letter nor a second point is taken
        StartProgram.tap(adjust.findViewById(R.id.rb_only));
        StartProgram.tap(adjust.findViewById(R.id.button));
        AgreeAdjustmentActivity agree = start(AgreeAdjustmentActivity.class, waitForStarted(adjust, 5_000));
        assertEquals("150.00", ((TextView) agree.findViewById(R.id.tv_adjusted_amount)).getText().toString());
        java.util.List<String> shown = StartProgram.texts(agree);
        assertEquals(java.util.Arrays.asList("Current amount", "0.00", "New amount", "150.00"), shown.subList(shown.indexOf("Current amount"), shown.indexOf("Current amount") + 4));
        StartProgram.tap(agree.findViewById(R.id.btn));
        waitFor("the new amount", 10_000, () -> {
            synchronized (server.state()) {
                return "150.00".equals(sub("10001", "10005").get("amount").getAsString());
            }
        });
        synchronized (server.state()) {
            assertEquals("0", sub("10001", "10005").get("type").getAsString());
        }
    }
}
