// Stands in for the backend's data store: accounts, devices and tokens, wallets, bills, friends and chats, in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** All state of the stand-in. Every read and change runs under the lock of this object (see StandInServer). */
public final class State {

    public static final class Account {
        public String uid, nickname, username, lemaCode, email, areaCode, phone, password, payPassword, avatar = "", color = "#3F7EFF";
        public int type = 1, userType = 1, wrongPasswords;
        public String shopId = "";
        /** The merchant's shop: name, address, lat, lon, phone, category (seed "shop"). */
        public JsonObject shop = new JsonObject();
        public final List<JsonObject> comments = new ArrayList<>();
        /** Membership-card programme of a merchant: open, its custom-amount config (its "id" once custom top-ups are on), its recharge promotions. */
        public boolean cardOpen;
        public JsonObject cardConfig;
        public final List<JsonObject> promotions = new ArrayList<>();
        public boolean needResetPassword;
        /** A password login from a device the account has not used must be confirmed with a code (-20118). */
        public boolean deviceAuth;
        /** A frozen account's calls are refused (-11002) but those that go on with a linked account. */
        public boolean frozen;
        public final Map<String, BigDecimal> balances = new LinkedHashMap<>();
        public final List<Bill> bills = new ArrayList<>();
        public final Set<String> tokens = new LinkedHashSet<>();
        public final Set<String> devices = new LinkedHashSet<>();
        /** The device (deviceid) each token was handed to: mine/list_device shows a device logged in while one of its tokens
         *  lives; mine/del_device ends the device's tokens. */
        public final Map<String, String> tokenDevices = new LinkedHashMap<>();
        /** Devices approved by another of the account's devices (mine/add_device) -> the token waiting for them. */
        public final Map<String, String> approvedTokens = new LinkedHashMap<>();
        /** Tokens ended by a login elsewhere under single-device login or by removing their device: calls with them get "forced logout". */
        public final Set<String> kickedTokens = new LinkedHashSet<>();
        public final List<JsonObject> bankCards = new ArrayList<>();
        public String pushToken = "";
        public final List<JsonObject> notices = new ArrayList<>();
        public final JsonObject chatConfig = new JsonObject();
        public final List<JsonObject> loginLog = new ArrayList<>();
        /** question id -> answer. */
        public final Map<String, String> safeAnswers = new LinkedHashMap<>();
        public int singleDeviceLogin, closeMiniPay;
        /** Third-party sign-ins bound to the account: type (potato, wechat, alipay, facebook, google) -> open id. */
        public final Map<String, String> openIds = new LinkedHashMap<>();
        /** Wrong login passwords at the unlock screen (mine/verify_pwd) and the time (unix s) its lock ends. */
        public int unlockWrong;
        public long unlockLockedUntil;
        /** The pay order: pay type keys (1 balance, 2 credit line) and currency codes, as set in api/set_pay_seq. */
        public final List<String> paySeqIds = new ArrayList<>(), paySeqCodes = new ArrayList<>();
        /** The credit line ("LeBei") by currency: the limit granted and what is owed on it (spent, not yet repaid). */
        public final Map<String, BigDecimal> creditLimits = new LinkedHashMap<>(), creditOwed = new LinkedHashMap<>();
        /** A recharge agent's quota for recharging members (mine/is_recharge, mine/kf_submit): currency -> amount left. */
        public final Map<String, BigDecimal> rechargeQuota = new LinkedHashMap<>();

        public BigDecimal balance(String currency) {
            return balances.getOrDefault(currency, BigDecimal.ZERO);
        }
    }

    public static final class Bill {
        public String billId, currency, remark = "", otherUid = "", orderId = "";
        public int type, status = 1;
        public String typeStr;
        public BigDecimal amount;
        public boolean in;
        public long addtime;
        public boolean deleted;
        /** Spent on the credit line (a credit cash-out, a pre-authorisation): the monthly statements list it. */
        public boolean credit;
        /** A recharge waiting for the service desk (status 0): 1 once a desk account took it (mine/kf_handle), which one,
         *  and why it refused it (mine/kf_reject). */
        public int flowStatus;
        public String reviewer = "", review = "";
    }

    /** A chat queue (session); type 1 is a chat between two friends, 2 a group. */
    public static final class Queue {
        public String queueId, title = "";
        public int type = 1;
        public final List<String> members = new ArrayList<>();
        public final List<JsonObject> messages = new ArrayList<>();
        public final Map<String, String> lastRead = new LinkedHashMap<>();
        public final Map<String, Integer> pin = new LinkedHashMap<>(), mute = new LinkedHashMap<>();
        /** The accounts that marked the chat unread (session/read_status 1), until they read it. */
        public final Set<String> markedUnread = new LinkedHashSet<>();
        /** Account -> the chat's last message id when it deleted the chat (session/delete); its list leaves the chat out until a newer one. */
        public final Map<String, String> deleted = new LinkedHashMap<>();
    }

    public static final class Friend {
        public String remark = "";
        public int status = 1; // 1 friend, -2 blocked (FriendModel.IFriendStatus)
        public String queueId;
    }

    public static final class Request {
        public String fromUid, toUid;
        public int status; // 0 pending, 1 approved, -1 refused
        public long addtime;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Roles of team accounts (role/*, api/contact_ways): id, uid (the account), name, is_fixed ("1" built in), modules. */
    public final List<JsonObject> roles = new ArrayList<>();
    /** Handover partners (api/account_list): uid the inviting account, relation_uid the partner, groups (its role ids),
     *  status 0 invited, 1 agreed. */
    public final List<JsonObject> handovers = new ArrayList<>();
    /** Tokens select_member handed a handover partner of the account it acts for: token -> the partner's uid. */
    public final Map<String, String> partnerTokens = new LinkedHashMap<>();
    /** Partner invitations sent by SMS, e-mail or Potato (api/invite_send): uid, by (1 phone, 2 e-mail, 3 Potato), account, groups. */
    public final List<JsonObject> handoverInvites = new ArrayList<>();
    /** Sub-accounts: pid the superior, uid the sub-account, bill_id, amount (its limit), status 0 in review, 1 agreed,
     *  -1 rejected; invited true while the superior's invitation waits for the sub-account (not the superior's review). */
    public final List<JsonObject> subs = new ArrayList<>();
    /** Linked accounts (api/relation_list, api/select_member): pairs of uids that may switch to each other. */
    public final List<String[]> links = new ArrayList<>();
    public final Map<String, JsonObject> currencies = new LinkedHashMap<>();
    public final Map<String, Queue> queues = new LinkedHashMap<>();
    /** uid -> friend uid -> relation. */
    public final Map<String, Map<String, Friend>> friends = new LinkedHashMap<>();
    public final List<Request> requests = new ArrayList<>();
    /** The seed's first messages (from, to, text), posted into the two accounts' chat when the server starts. */
    public final List<JsonObject> seedMessages = new ArrayList<>();
    /** account (as sent) + "|" + action -> verification code. */
    public final Map<String, String> verCodes = new LinkedHashMap<>();
    /** order ids handed out by get_order_id and the orders made by create_order / recharge. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** code -> what a scanned QR code stands for (action 600001 pay a person, 600004 pay a merchant). */
    public final Map<String, JsonObject> qrCodes = new LinkedHashMap<>();
    public JsonObject version = new JsonObject();
    /** The home screen's menu (label/app_menu: my_app, recommend_app, rotation_chart); relative urls are on this server. */
    public JsonObject appMenu = new JsonObject();
    /** The grades a registration link can invite to (api/get_level: type 1 inner, 2 outer). */
    public final JsonArray gradeLevels = new JsonArray();
    /** Merchants' coupon batches by bill_id: shop_uid, coupon_type, title, amount, threshold_amount, limit_amount,
     *  start_time, end_time, coupon_num, way_type, status (1 running, 0 stopped), taken, used. */
    public final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    /** Coupons users hold by bill_id: coupon (batch id), uid, status 0 unused, 1 used; order_id once used. */
    public final Map<String, JsonObject> userCoupons = new LinkedHashMap<>();
    /** Membership cards by id: uid, shop_uid, currency_code, balance, paid, extra, addtime, log (BalanceModel rows), status. */
    public final Map<String, JsonObject> vipCards = new LinkedHashMap<>();
    /** Stored-value cards by card_no: pwd, code (the card's QR code), amount, currency_code, shop_uid, status (1 unused, 2 used), used_by, used_time. */
    public final Map<String, JsonObject> valueCards = new LinkedHashMap<>();
    /** Pay codes shown by PayBusinessActivity: code -> uid, issued (unix s). */
    public final Map<String, JsonObject> payCodes = new LinkedHashMap<>();
    /** Complaints and feedback as received. */
    public final List<JsonObject> complaints = new ArrayList<>(), feedback = new ArrayList<>();
    /** Applications for a credit limit (api/apply): bill_id, uid, currency_code, apply_amount, reason, status 0 pending. */
    public final List<JsonObject> creditApplications = new ArrayList<>();
    /** Recent shakes (friends/shake): uid, lat, lng, time, shake_id. */
    public final List<JsonObject> shakes = new ArrayList<>();
    /** The travel service (seed "travel"): service_uid, cities, services, serv_type, order_status, product_types,
     *  product_config, products. */
    public JsonObject travel = new JsonObject();
    /** Travel orders by order_id: the seed's order (uid, serv_type, name, currency, service, travellers, pay_items: paid_count once paid) with
     *  queue_id, status (OrderBean.STATUS_*), history (entries of order_change_history_list), pay_id, invoices, deleted, score. */
    public final Map<String, JsonObject> travelOrders = new LinkedHashMap<>();
    /** Passwords reset for another account by mine/send_pwd (OperationalModel rows), newest first. */
    public final List<JsonObject> passwordResets = new ArrayList<>();
    /** Reports sent to the log host (request/app_opt, request/error), as received. */
    public final List<JsonObject> logs = new ArrayList<>();
    /** The pop-up announcements of popup/notice (DialogNotifyModel rows: id, type, show, title, content, url...). */
    public final List<JsonObject> popups = new ArrayList<>();
    /** The service desks member/contacts lists (seed "service_contacts": name, area_code, tel). */
    public final JsonArray serviceContacts = new JsonArray();
    /** The security questions to choose from: id -> text. */
    public final Map<String, String> questions = new LinkedHashMap<>();
    /** Uploaded files by name (served at {base}files/<name>); the file part of the upload being handled; chunks by guid. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The sign-in providers member/third_login lists (auth_type, app_id, open "0" for offered). */
    public final JsonArray thirdProviders = new JsonArray();
    /** Access tokens and codes the sign-in providers handed out (Potato inner/token) -> open id. */
    public final Map<String, String> thirdTokens = new LinkedHashMap<>();
    /** Potato sign-in clients by client_id (client_name, client_icon, redirect_uri) and sessions of inner/authorize. */
    public final Map<String, JsonObject> potatoClients = new LinkedHashMap<>(), potatoSessions = new LinkedHashMap<>();
    /** Partner apps (seed partner_apps: appid, name, package, shop_uid) paying, signing and signing in through the wallet:
     *  their orders by appid/out_trade_no, the auth codes handed out, the auto-pay contracts signed, by id. */
    public final Map<String, JsonObject> partnerApps = new LinkedHashMap<>(), partnerOrders = new LinkedHashMap<>(),
            authCodes = new LinkedHashMap<>(), contracts = new LinkedHashMap<>();
    /** Batch airtime top-ups waiting for their payer to confirm (bill_id, uid, amount, currency_code, sum, apply_text, remark, status 1 waiting / 2 paid). */
    public final Map<String, JsonObject> batchRecharges = new LinkedHashMap<>();
    public byte[] upload;
    public final Map<String, Map<Integer, byte[]>> chunks = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    public static State load(Path seed) throws IOException {
        State state = new State();
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state.apply(JsonParser.parseReader(reader).getAsJsonObject());
        }
        return state;
    }

    private void apply(JsonObject seed) {
        if (seed.has("version")) {
            version = seed.getAsJsonObject("version");
        }
        for (JsonElement e : seed.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            currencies.put(c.get("code").getAsString(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.uid = o.get("uid").getAsString();
            a.nickname = str(o, "nickname");
            a.username = str(o, "username");
            a.lemaCode = str(o, "lema_code");
            a.email = str(o, "email");
            a.areaCode = str(o, "phone_area_code");
            a.phone = str(o, "phone");
            a.password = str(o, "password");
            a.payPassword = str(o, "pay_password");
            a.type = o.has("type") ? o.get("type").getAsInt() : 1;
            a.userType = o.has("user_type") ? o.get("user_type").getAsInt() : 1;
            a.shopId = str(o, "shop_id");
            if (o.has("shop")) {
                a.shop = o.getAsJsonObject("shop");
            }
            if (o.has("balances")) {
                for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("balances").entrySet()) {
                    a.balances.put(b.getKey(), new BigDecimal(b.getValue().getAsString()));
                }
            }
            accounts.put(a.uid, a);
            if (!a.shopId.isEmpty()) {
                JsonObject qr = new JsonObject();
                qr.addProperty("action", "600004");
                qr.addProperty("uid", a.uid);
                qrCodes.put("shop" + a.shopId, qr);
            }
            nextId = Math.max(nextId, Long.parseLong(a.uid.replaceAll("\\D", "0")) + 1);
        }
        if (seed.has("value_cards")) {
            for (JsonElement e : seed.getAsJsonArray("value_cards")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("status", 1);
                valueCards.put(str(c, "card_no"), c);
            }
        }
        if (seed.has("questions")) {
            for (JsonElement e : seed.getAsJsonArray("questions")) {
                questions.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "content"));
            }
        }
        if (seed.has("app_menu")) {
            appMenu = seed.getAsJsonObject("app_menu");
        }
        if (seed.has("grade_levels")) {
            gradeLevels.addAll(seed.getAsJsonArray("grade_levels"));
        }
        if (seed.has("service_contacts")) {
            serviceContacts.addAll(seed.getAsJsonArray("service_contacts"));
        }
        if (seed.has("third_providers")) {
            thirdProviders.addAll(seed.getAsJsonArray("third_providers"));
        }
        if (seed.has("potato_clients")) {
            for (JsonElement e : seed.getAsJsonArray("potato_clients")) {
                potatoClients.put(str(e.getAsJsonObject(), "client_id"), e.getAsJsonObject());
            }
        }
        if (seed.has("partner_apps")) {
            for (JsonElement e : seed.getAsJsonArray("partner_apps")) {
                partnerApps.put(str(e.getAsJsonObject(), "appid"), e.getAsJsonObject());
            }
        }
        if (seed.has("travel")) {
            travel = seed.getAsJsonObject("travel");
            for (JsonElement e : travel.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                Queue q = serviceQueue(str(o, "uid"), str(travel, "service_uid"), "Lema Travel");
                o.addProperty("queue_id", q.queueId);
                o.addProperty("status", o.has("status") ? o.get("status").getAsInt() : 2);
                o.addProperty("create_time", now());
                o.add("history", new JsonArray());
                o.add("invoices", new JsonArray());
                travelOrders.put(str(o, "order_id"), o);
            }
        }
        if (seed.has("friends")) {
            for (JsonElement e : seed.getAsJsonArray("friends")) {
                JsonArray pair = e.getAsJsonArray();
                befriend(pair.get(0).getAsString(), pair.get(1).getAsString());
            }
        }
        if (seed.has("roles")) {
            seed.getAsJsonArray("roles").forEach(e -> roles.add(e.getAsJsonObject()));
        }
        if (seed.has("subs")) {
            seed.getAsJsonArray("subs").forEach(e -> subs.add(e.getAsJsonObject()));
        }
        if (seed.has("links")) {
            seed.getAsJsonArray("links").forEach(e -> links.add(new String[]{e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()}));
        }
        if (seed.has("handovers")) {
            seed.getAsJsonArray("handovers").forEach(e -> handovers.add(e.getAsJsonObject()));
        }
        if (seed.has("messages")) {
            seed.getAsJsonArray("messages").forEach(e -> seedMessages.add(e.getAsJsonObject()));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The account an identifier names: area code + phone, phone, e-mail, username, Lema code or uid. */
    public Account find(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (account.equals(a.areaCode + a.phone) || account.equals(a.phone) || account.equalsIgnoreCase(a.email)
                    || account.equals(a.username) || account.equals(a.lemaCode) || account.equals(a.uid)) {
                return a;
            }
        }
        return null;
    }

    public Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.tokens.contains(token)) {
                return a;
            }
        }
        return null;
    }

    public Queue befriend(String uid, String friendUid) {
        Queue queue = singleQueue(uid, friendUid);
        if (queue == null) {
            queue = new Queue();
            queue.queueId = newId();
            queue.members.add(uid);
            queue.members.add(friendUid);
            queues.put(queue.queueId, queue);
        }
        for (String[] p : new String[][]{{uid, friendUid}, {friendUid, uid}}) {
            Friend f = friends.computeIfAbsent(p[0], k -> new LinkedHashMap<>()).computeIfAbsent(p[1], k -> new Friend());
            f.queueId = queue.queueId;
        }
        return queue;
    }

    /** The chat of a customer with the travel service (made when missing). */
    public Queue serviceQueue(String uid, String serviceUid, String title) {
        Queue queue = singleQueue(uid, serviceUid);
        if (queue == null) {
            queue = new Queue();
            queue.queueId = newId();
            queue.title = title;
            queue.members.add(uid);
            queue.members.add(serviceUid);
            queues.put(queue.queueId, queue);
        }
        return queue;
    }

    public Queue singleQueue(String uid, String otherUid) {
        for (Queue q : queues.values()) {
            if (q.type == 1 && q.members.contains(uid) && q.members.contains(otherUid)) {
                return q;
            }
        }
        return null;
    }

    public Friend friend(String uid, String friendUid) {
        Map<String, Friend> mine = friends.get(uid);
        return mine == null ? null : mine.get(friendUid);
    }

    /** Adds a bill to the account and moves its balance; amount is positive, in says which way. */
    public Bill book(Account a, int type, String typeStr, String currency, BigDecimal amount, boolean in, String otherUid, String remark) {
        a.balances.put(currency, in ? a.balance(currency).add(amount) : a.balance(currency).subtract(amount));
        Bill b = new Bill();
        b.billId = newId();
        b.type = type;
        b.typeStr = typeStr;
        b.currency = currency;
        b.amount = amount.setScale(2, RoundingMode.HALF_UP);
        b.in = in;
        b.addtime = now();
        b.otherUid = otherUid == null ? "" : otherUid;
        b.remark = remark == null ? "" : remark;
        a.bills.add(0, b);
        notify(a, typeStr, typeStr + " " + (in ? "+" : "-") + b.amount.toPlainString() + " " + currency).addProperty("bill_id", b.billId);
        return b;
    }

    /** A notice in the account's notice centre (msg/msg_list); returned for adding what it points at. */
    public JsonObject notify(Account a, String name, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("msg_id", newId());
        notice.addProperty("uid", a.uid);
        notice.addProperty("type", 300002);
        notice.addProperty("send_type", "1");
        notice.addProperty("content", content);
        notice.addProperty("readcount", 0);
        notice.addProperty("delcount", 0);
        notice.addProperty("addtime", String.valueOf(now()));
        notice.addProperty("action", 0);
        notice.addProperty("is_red", 1);
        notice.addProperty("pid", a.uid);
        notice.addProperty("name", name);
        // what the notice row shows (NoticeModel.push_data)
        JsonObject push = new JsonObject();
        push.addProperty("title", name);
        push.addProperty("content", content);
        push.addProperty("label_title", name);
        push.addProperty("label_content", content);
        push.addProperty("datetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now() * 1000)));
        push.addProperty("msg_id", notice.get("msg_id").getAsString());
        push.addProperty("amount_title", "");
        push.add("list", new JsonArray());
        notice.add("push_data", push);
        a.notices.add(0, notice);
        return notice;
    }

    public Bill findBill(Account a, String billId) {
        for (Bill b : a.bills) {
            if (b.billId.equals(billId) && !b.deleted) {
                return b;
            }
        }
        return null;
    }

    /** Value of one unit of the currency in the base currency of the seed (rate of the base is 1). */
    public BigDecimal rate(String currency) {
        JsonObject c = currencies.get(currency);
        return c == null ? null : new BigDecimal(c.get("rate").getAsString());
    }
}
