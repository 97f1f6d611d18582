// Stands in for the backend's endpoints (?ct=..&ac=.. and the IM operations _ct/_ac): each answer is computed from State.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.State.Account;
import standin.server.State.Bill;
import standin.server.State.Friend;
import standin.server.State.Queue;
import standin.server.State.Request;

import static standin.server.StandInServer.str;

/** The endpoint table. Error codes are the ones the app's converter, HttpErrorExt and presenters act on. */
final class Handlers {

    static final int TOKEN_INVALID = -10000, ACCOUNT_UNKNOWN = -1, WRONG_PASSWORD = -10102, TOO_MANY_TRIES = -20108,
            NO_BOUND_CONTACT = -20119, WRONG_PAY_PASSWORD = -10115, INSUFFICIENT_BALANCE = -10105, LOGIN_EXPIRED = 4001,
            FORCED_LOGOUT = -10101, NOT_SET = -10114, FAILED = -20000, PAGE = 20;
    /** Metres within which two shakes (friends/shake) find each other. */
    static final int SHAKE_NEAR = 1000;

    interface Op {
        JsonElement run(JsonObject req, Account me);
    }

    static final class Fail extends RuntimeException {
        final int code;

        final JsonElement data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        /** An answer with its own message and data (code 0 included: a state the app reads beside the message). */
        Fail(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private final StandInServer server;
    private final State state;
    /** Operations that need no login; they get the caller's account when the token names one. */
    private final Map<String, Op> open = new LinkedHashMap<>();
    private final Map<String, Op> authed = new LinkedHashMap<>();
    /** Other backends on their own paths (Potato's inner/..., NorraRen's norraren/...), answering in their own format. */
    private final Map<String, java.util.function.Function<JsonObject, JsonObject>> paths = new LinkedHashMap<>();

    Handlers(StandInServer server, State state) {
        this.server = server;
        this.state = state;
        account();
        wallet();
        pay();
        scanPay();
        chat();
        home();
        settings();
        groups();
        merchants();
        coupons();
        memberCards();
        valueCards();
        more();
        thirdParty();
        passwordResets();
        travel();
        partners();
        team();
        subAccounts();
        superiors();
        for (JsonObject order : state.travelOrders.values()) {
            travelLog(order, "order made by " + state.accounts.get(str(state.travel, "service_uid")).nickname, false);
        }
        for (JsonObject s : state.subs) { // the seed's applications waiting for their superior, told as mine/send_parent tells it
            if (s.get("status").getAsInt() == 0 && !s.get("invited").getAsBoolean()) {
                typedNotice(state.accounts.get(str(s, "pid")), 17, "sub-account application", state.accounts.get(str(s, "uid")).nickname + " asks you to be its superior", "0");
            }
        }
        for (JsonObject m : state.seedMessages) {
            postAs(str(m, "from"), state.singleQueue(str(m, "from"), str(m, "to")).queueId, str(m, "text"));
        }
    }

    /** The answer of the backend whose path starts the request's path (the rest is in _path_rest); null when none. */
    JsonObject callPath(String path, JsonObject req) {
        for (Map.Entry<String, java.util.function.Function<JsonObject, JsonObject>> e : paths.entrySet()) {
            if (path.equals(e.getKey()) || path.startsWith(e.getKey() + "/")) {
                req.addProperty("_path_rest", path.substring(e.getKey().length()).replaceFirst("^/", ""));
                return e.getValue().apply(req);
            }
        }
        return null;
    }

    JsonObject call(String op, JsonObject req) {
        return call(op, req, state.byToken(str(req, "token")));
    }

    private JsonObject call(String op, JsonObject req, Account me) {
        Op handler = open.get(op);
        if (handler == null) {
            handler = authed.get(op);
            if (handler == null) {
                return StandInServer.envelope(StandInServer.NO_HANDLER, "the stand-in server has no handler for " + op, null);
            }
            if (me == null) {
                for (Account a : state.accounts.values()) {
                    if (a.kickedTokens.contains(str(req, "token"))) {
                        return StandInServer.envelope(FORCED_LOGOUT, "your account logged in on another device", null);
                    }
                }
                return StandInServer.envelope(TOKEN_INVALID, "token invalid, please log in again", null);
            }
            if (me.frozen && !op.matches("api/(re_)?relation_list|api/select_member")) {
                return StandInServer.envelope(-11002, "this account is frozen", null);
            }
        }
        try {
            JsonElement data = handler.run(req, me);
            return StandInServer.envelope(0, "success", data == null ? new JsonObject() : data);
        } catch (Fail f) {
            return StandInServer.envelope(f.code, f.getMessage(), f.data);
        }
    }

    // ------------------------------------------------------------------ account, login, register

    private void account() {
        open.put("member/check_version", (req, me) -> state.version);
        open.put("member/account_is_exists", (req, me) -> {
            String input = str(req, "account");
            Account a = state.find(input);
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            JsonObject o = new JsonObject();
            JsonArray areas = new JsonArray();
            if (input.contains("@")) {
                o.addProperty("login_type", 2);
                o.addProperty("account", input);
            } else if (input.equals(a.phone) || input.equals(a.areaCode + a.phone)) {
                o.addProperty("login_type", 1);
                o.addProperty("account", a.phone);
                areas.add(a.areaCode);
            } else {
                o.addProperty("login_type", 0);
                o.addProperty("account", input);
            }
            o.add("area_code", areas);
            o.addProperty("uid", a.uid);
            return o;
        });
        open.put("member/send_ver_code", (req, me) -> {
            String account = str(req, "account"), action = str(req, "action");
            // A code for registering or for a new phone number goes to a number no account has yet.
            if (!"reg".equals(action) && !"change_phone_num".equals(action) && state.find(account) == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            String code = state.newCode();
            state.verCodes.put(account + "|" + action, code);
            System.out.println("[stand-in] verification code for " + account + " (" + action + "): " + code);
            return new JsonObject();
        });
        open.put("member/check_ver_code", (req, me) -> {
            checkCode(str(req, "account"), str(req, "action"), str(req, "code"));
            return new JsonObject();
        });
        open.put("member/login", (req, me) -> {
            if ("4".equals(str(req, "login_type"))) {
                return session(thirdAccount(str(req, "type"), thirdOpenId(req)), req);
            }
            if ("3".equals(str(req, "login_type")) && str(req, "ver_code").isEmpty()) {
                // the Potato SDK's token as the new device's confirmation sends it (DeviceAuthPresenterImpl.login(3, token))
                return session(thirdAccount("potato", state.thirdTokens.getOrDefault(str(req, "account"), str(req, "account"))), req);
            }
            Account a = state.find(str(req, "account"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            if (req.has("ver_code")) {
                if (a.phone.isEmpty() && a.email.isEmpty()) {
                    throw new Fail(NO_BOUND_CONTACT, "no phone or e-mail is bound to this account; customer service：+85512345605");
                }
                checkCode(str(req, "account"), "login", str(req, "ver_code"));
            } else {
                if (a.wrongPasswords >= 5) {
                    throw new Fail(TOO_MANY_TRIES, "too many wrong passwords, log in with a verification code");
                }
                if (!a.password.equals(str(req, "password"))) {
                    a.wrongPasswords++;
                    throw new Fail(a.wrongPasswords >= 5 ? TOO_MANY_TRIES : WRONG_PASSWORD, "wrong password");
                }
                if (a.deviceAuth && !a.devices.contains(str(req, "deviceid"))) {
                    // DeviceLoginModel: the accounts a code can go to; a code login then adds the device.
                    JsonObject data = new JsonObject();
                    data.addProperty("uid", a.uid);
                    JsonArray to = new JsonArray();
                    for (String[] t : new String[][]{{"phone", a.phone.isEmpty() ? "" : a.areaCode + a.phone}, {"email", a.email}}) {
                        if (!t[1].isEmpty()) {
                            JsonObject o = new JsonObject();
                            o.addProperty("type", t[0]);
                            o.addProperty("account", t[1]);
                            to.add(o);
                        }
                    }
                    data.add("login_account", to);
                    data.addProperty("socket_url", "");
                    data.addProperty("socket_sign", "");
                    if (server.sockets.online(a.uid)) {
                        // the account's devices online are asked to approve this one (300008); DeviceAuthActivity waits
                        JsonObject apply = new JsonObject();
                        apply.addProperty("device_id", str(req, "deviceid"));
                        apply.addProperty("device_name", str(req, "device_name"));
                        server.sockets.push(a.uid, 3, 300008, apply);
                        throw new Fail(-20117, "this device is new to the account; approve it on your other device", data);
                    }
                    throw new Fail(-20118, "this device is new to the account; confirm it with a verification code", data);
                }
            }
            a.wrongPasswords = 0;
            return session(a, req);
        });
        open.put("member/token_login", (req, me) -> {
            if (me == null) {
                throw new Fail(LOGIN_EXPIRED, "login expired, please log in again");
            }
            return accountData(me, str(req, "token"));
        });
        open.put("member/reg_is_exists", (req, me) -> {
            if ("4".equals(str(req, "login_type"))) {
                return bindThirdPhone(req);
            }
            for (String k : new String[]{"email", "phone"}) {
                if (!str(req, k).isEmpty() && state.find(str(req, k)) != null) {
                    throw new Fail(FAILED, "this " + k + " is already registered");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            o.add("group_labels", new JsonArray());
            return o;
        });
        open.put("member/register", (req, me) -> {
            if ("4".equals(str(req, "by"))) {
                // A third-party sign-up: a new account that the provider's open id logs in.
                String type = str(req, "third_type"), openId = thirdOpenId(req);
                if (type.isEmpty() || openId.isEmpty() || boundTo(type, openId) != null) {
                    throw new Fail(FAILED, "this " + type + " account cannot be registered again");
                }
                Account a = newAccount(str(req, "short_name").isEmpty() ? type + " user" : str(req, "short_name"), "", "", "", "", str(req, "type"));
                a.openIds.put(type, openId);
                return session(a, req);
            }
            String email = str(req, "email"), phone = str(req, "phone"), area = str(req, "phone_area_code");
            String id = email.isEmpty() ? phone : email;
            if (id.isEmpty() || str(req, "password").isEmpty()) {
                throw new Fail(FAILED, "account and password are required");
            }
            if (state.find(id) != null || (!phone.isEmpty() && state.find(area + phone) != null)) {
                throw new Fail(FAILED, "this account is already registered");
            }
            String code = str(req, "ver_code");
            if (!code.equals(state.verCodes.get(id + "|reg")) && !code.equals(state.verCodes.get(area + phone + "|reg"))) {
                throw new Fail(FAILED, "wrong verification code");
            }
            String name = !str(req, "nickname").isEmpty() ? str(req, "nickname") : str(req, "short_name");
            return session(newAccount(name.isEmpty() ? id : name, email, area, phone, str(req, "password"), str(req, "type")), req);
        });
        authed.put("api/relation_list", (req, me) -> list(relation(me, str(req, "token")), 1, false));
        authed.put("api/re_relation_list", (req, me) -> list(relation(me, str(req, "token")), 1, false));
        authed.put("api/select_member", (req, me) -> {
            // pid: the account to act as (the caller's own label, or a linked account); uid: the caller's uid, or the
            // chosen account's code (as the account switch sends it).
            // A partner acting for another account keeps its own list (State.partnerTokens).
            Account as = str(req, "pid").isEmpty() ? me : state.accounts.get(str(req, "pid")), viewer = viewer(me, str(req, "token"));
            if (!linked(viewer).contains(as) || !(me.uid.equals(str(req, "uid")) || viewer.uid.equals(str(req, "uid")) || as.lemaCode.equals(str(req, "uid")))) {
                throw new Fail(FAILED, "this account is not linked to you");
            }
            if (as == me) {
                return accountData(me, str(req, "token"));
            }
            String token = state.newToken();
            as.tokens.add(token);
            if (handover(as.uid, viewer.uid) != null) {
                state.partnerTokens.put(token, viewer.uid);
            }
            return accountData(as, token);
        });
        authed.put("api/get_user", (req, me) -> accountData(me, str(req, "token")));
        authed.put("api/update_member", (req, me) -> {
            if (req.has("nickname")) {
                me.nickname = str(req, "nickname");
            }
            if (req.has("username")) {
                if (state.find(str(req, "username")) != null) {
                    throw new Fail(FAILED, "this LemaPay code is taken");
                }
                me.username = str(req, "username");
            }
            if (req.has("avatar")) {
                // the name of an uploaded file, served where api/upload's filelink points; "del" removes the avatar
                me.avatar = "del".equals(str(req, "avatar")) ? "" : server.baseUrl() + "files/" + str(req, "avatar");
            }
            return accountData(me, str(req, "token"));
        });
        authed.put("api/has_login_pwd", (req, me) -> {
            if (me.password.isEmpty()) {
                throw new Fail(NOT_SET, "no login password set");
            }
            return stateOf(1);
        });
        authed.put("api/has_pay_pwd", (req, me) -> {
            if (me.payPassword.isEmpty()) {
                throw new Fail(NOT_SET, "no pay password set");
            }
            return stateOf(1);
        });
        authed.put("api/change_pwd", (req, me) -> {
            if (!me.password.equals(str(req, "old_pwd"))) {
                throw new Fail(WRONG_PASSWORD, "wrong password");
            }
            me.password = str(req, "new_pwd");
            return new JsonObject();
        });
        authed.put("api/set_pay_pwd", (req, me) -> {
            if (!str(req, "pay_password").equals(str(req, "repay_password"))) {
                throw new Fail(FAILED, "the two pay passwords differ");
            }
            me.payPassword = str(req, "pay_password");
            return new JsonObject();
        });
        authed.put("api/reset_pay_pwd", (req, me) -> {
            if (!me.payPassword.equals(str(req, "pay_password"))) {
                throw new Fail(WRONG_PAY_PASSWORD, "wrong pay password");
            }
            me.payPassword = str(req, "new_pay_password");
            return new JsonObject();
        });
        authed.put("api/logout", (req, me) -> {
            me.tokens.remove(str(req, "token"));
            server.sockets.unbind(me.uid);
            return new JsonObject();
        });
        authed.put("mine/list_device", (req, me) -> {
            // DeviceManagerModel: the single-device switch and the devices that logged in (AuthDeviceModel).
            JsonArray arr = new JsonArray();
            for (String d : me.devices) {
                JsonObject last = null;
                for (JsonObject log : me.loginLog) {
                    if (last == null && str(log, "device_id").equals(d)) {
                        last = log;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("device_id", d);
                o.addProperty("device_name", last == null ? "" : str(last, "device_name"));
                o.addProperty("lastlogin_time", last == null ? 0 : last.get("logintime").getAsInt());
                o.addProperty("lastlogin_time_text", last == null ? "" : str(last, "logintime_text"));
                o.addProperty("addtime", last == null ? 0 : last.get("logintime").getAsInt());
                o.addProperty("addtime_text", last == null ? "" : str(last, "logintime_text"));
                o.addProperty("login_status", me.tokens.stream().anyMatch(t -> d.equals(me.tokenDevices.get(t))) ? 1 : 0);
                arr.add(o);
            }
            JsonObject o = list(arr, arr.size(), false);
            o.addProperty("single_device_login", me.singleDeviceLogin);
            return o;
        });
    }

    private Account newAccount(String nickname, String email, String area, String phone, String password, String type) {
        Account a = new Account();
        a.uid = state.newId();
        a.email = email;
        a.phone = phone;
        a.areaCode = phone.isEmpty() ? "" : area;
        a.password = password;
        a.payPassword = "";
        a.type = "2".equals(type) ? 2 : 1;
        a.nickname = nickname;
        a.username = "";
        a.lemaCode = "LM" + a.uid;
        for (String c : state.currencies.keySet()) {
            a.balances.put(c, BigDecimal.ZERO);
        }
        state.accounts.put(a.uid, a);
        return a;
    }

    /** Whether the code was sent to any of the accounts (whatever the action). */
    private boolean codeSentTo(String code, String... accounts) {
        for (Map.Entry<String, String> e : state.verCodes.entrySet()) {
            for (String account : accounts) {
                if (!code.isEmpty() && !account.isEmpty() && e.getKey().startsWith(account + "|") && e.getValue().equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkCode(String account, String action, String code) {
        if (code.isEmpty() || !code.equals(state.verCodes.get(account + "|" + action))) {
            throw new Fail(FAILED, "wrong verification code");
        }
    }

    private JsonObject session(Account a, JsonObject req) {
        String token = state.newToken();
        if (a.singleDeviceLogin == 1) {
            a.kickedTokens.addAll(a.tokens);
            a.tokens.clear();
        }
        a.tokens.add(token);
        a.tokenDevices.put(token, str(req, "deviceid"));
        if (!str(req, "deviceid").isEmpty()) {
            a.devices.add(str(req, "deviceid"));
        }
        JsonObject log = new JsonObject();
        log.addProperty("device_name", str(req, "device_name"));
        log.addProperty("device_id", str(req, "deviceid"));
        log.addProperty("loginway_text", req.has("ver_code") ? "verification code" : "password");
        log.addProperty("logintime", State.now());
        log.addProperty("logintime_text", stamp());
        a.loginLog.add(0, log);
        return accountData(a, token);
    }

    /** The login data Account.parse reads. */
    private JsonObject accountData(Account a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("token", token);
        o.addProperty("nickname", a.nickname);
        o.addProperty("username", a.username);
        o.addProperty("lema_code", a.username);
        o.addProperty("code", a.lemaCode);
        o.addProperty("email", a.email);
        o.addProperty("phone_area_code", a.areaCode);
        o.addProperty("phone", a.phone);
        o.addProperty("avatar", a.avatar);
        o.addProperty("level", "1");
        o.addProperty("tcp_uid", a.uid);
        o.addProperty("select_member", 0);
        o.addProperty("type", a.type);
        o.addProperty("user_type", a.userType);
        o.addProperty("is_super", 1);
        o.addProperty("is_need_reset_pwd", a.needResetPassword ? 1 : 0);
        o.addProperty("h5_url", server.baseUrl() + "h5");
        o.addProperty("user_code", a.lemaCode);
        o.addProperty("color", a.color);
        o.addProperty("first_name", a.nickname.isEmpty() ? "" : a.nickname.substring(0, 1));
        o.addProperty("close_mini_pay", a.closeMiniPay);
        o.addProperty("specific_member", 0);
        o.addProperty("im_websocket", server.webSocketUrl());
        JsonArray labels = new JsonArray();
        for (JsonElement e : relation(a, token)) {
            JsonObject row = e.getAsJsonObject(), label = new JsonObject();
            for (String k : new String[]{"uid", "groups", "lema_name", "code", "type", "status"}) {
                label.add(k, row.get(k));
            }
            labels.add(label);
        }
        o.add("group_labels", labels);
        // UserInfoModel: the phone as shown, the Potato account and the other bound sign-ins (BindBean).
        o.addProperty("hidden_phone", masked(a.phone));
        o.addProperty("potato_area_code", "");
        o.addProperty("potato", a.openIds.containsKey("potato") ? masked(a.openIds.get("potato")) : "");
        JsonArray binding = new JsonArray();
        for (Map.Entry<String, String> e : a.openIds.entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("type_name", e.getKey());
            b.addProperty("nickname", masked(e.getValue()));
            b.addProperty("status", 1);
            binding.add(b);
        }
        o.add("binding", binding);
        // UserInfoModel (the profile): the account's names and type, its organisation avatar (none kept: its initial and
        // colour), its superior, its credit applications waiting and those waiting for its review (as api/pay_stat)
        for (String k : new String[]{"member_name", "name", "short_name"}) {
            o.addProperty(k, a.nickname);
        }
        o.addProperty("user_type_str", a.type == 2 ? "merchant" : "personal");
        o.addProperty("level_icon", "");
        o.addProperty("username_is_edited", a.username.isEmpty() ? "0" : "1");
        o.addProperty("org_avatar", "");
        o.addProperty("org_first_name", a.nickname.isEmpty() ? "" : a.nickname.substring(0, 1));
        o.addProperty("org_color", a.color);
        o.addProperty("telegram_area_code", "");
        o.addProperty("telegram", "");
        Account parent = superior(a.uid);
        o.addProperty("parentname", parent == null ? "" : parent.nickname);
        o.addProperty("is_parent", state.subs.stream().anyMatch(s -> a.uid.equals(str(s, "pid")) && 1 == s.get("status").getAsInt()) ? "1" : "0");
        o.addProperty("my_card_apply_count", String.valueOf(state.creditApplications.stream()
                .filter(c -> a.uid.equals(str(c, "uid")) && 0 == c.get("status").getAsInt()).count()));
        o.addProperty("my_sub_card_apply_count", String.valueOf(state.creditApplications.stream()
                .filter(c -> reviewer(c) == a && 0 == c.get("status").getAsInt()).count()));
        return o;
    }

    /** The first and last four characters, the rest as '*' (shorter texts: all but the last two). */
    private static String masked(String text) {
        if (text.length() <= 8) {
            return text.isEmpty() ? "" : "**" + text.substring(Math.max(0, text.length() - 2));
        }
        return text.substring(0, 4) + "****" + text.substring(text.length() - 4);
    }

    /** The account, the accounts linked with it (seed "links") and those it agreed to be a handover partner of. */
    private List<Account> linked(Account me) {
        List<Account> all = new ArrayList<>(Arrays.asList(me));
        for (String[] link : state.links) {
            if (Arrays.asList(link).contains(me.uid)) {
                all.add(state.accounts.get(link[0].equals(me.uid) ? link[1] : link[0]));
            }
        }
        for (JsonObject h : state.handovers) {
            if (me.uid.equals(str(h, "relation_uid")) && 1 == h.get("status").getAsInt()) {
                all.add(state.accounts.get(str(h, "uid")));
            }
        }
        return all;
    }

    /** The account req's key names (pid, tmp_pid): the caller when empty or "0", else one linked to the token's holder
     *  (api/relation_list); any other is refused. */
    private Account chosen(Account me, JsonObject req, String key) {
        String uid = str(req, key).isEmpty() || "0".equals(str(req, key)) ? me.uid : str(req, key);
        return linked(viewer(me, str(req, "token"))).stream().filter(a -> a.uid.equals(uid)).findFirst()
                .orElseThrow(() -> new Fail(FAILED, "this account is not linked to you"));
    }

    /** Who holds the token: the partner when select_member handed it to a handover partner, else the account. */
    private Account viewer(Account me, String token) {
        return state.partnerTokens.containsKey(token) ? state.accounts.get(state.partnerTokens.get(token)) : me;
    }

    /** The accounts the token's holder may switch to (SwitchAccountModel), logged in as me; for a partner, the account it
     *  acts for with its roles and their modules' rights. */
    private JsonArray relation(Account me, String token) {
        JsonArray arr = new JsonArray();
        Account viewer = viewer(me, token);
        for (Account a : linked(viewer)) {
            JsonObject row = relationRow(a, a == me), h = handover(a.uid, viewer.uid);
            if (h != null && 1 == h.get("status").getAsInt()) {
                row.addProperty("groups", str(h, "groups"));
                row.addProperty("is_super", 0);
                row.addProperty("manager_name", viewer.nickname);
                row.addProperty("manager_code", viewer.lemaCode);
                JsonObject purviews = row.getAsJsonObject("purviews");
                for (String tab : purviews.keySet()) {
                    boolean granted = false;
                    for (JsonObject r : state.roles) {
                        granted |= Arrays.asList(str(h, "groups").split(",")).contains(str(r, "id"))
                                && ("1".equals(str(r, "is_fixed")) || Arrays.asList(str(r, "modules").split(",")).contains(tab));
                    }
                    purviews.addProperty(tab, granted ? 1 : 0);
                }
            }
            arr.add(row);
        }
        return arr;
    }

    private JsonObject relationRow(Account me, boolean loggedIn) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", me.uid);
        o.addProperty("code", me.lemaCode);
        o.addProperty("groups", "1");
        o.addProperty("is_super", 1);
        o.addProperty("lema_name", me.nickname);
        o.addProperty("login_in", loggedIn ? 1 : 0);
        o.addProperty("status", 1);
        o.addProperty("type", me.type);
        o.addProperty("avatar", me.avatar);
        o.addProperty("color", me.color);
        o.addProperty("manager_name", "");
        o.addProperty("manager_code", "");
        o.addProperty("first_name", me.nickname.isEmpty() ? "" : me.nickname.substring(0, 1));
        JsonObject purviews = new JsonObject();
        for (String tab : new String[]{"pay", "accept", "credit", "treasure", "complete", "sub", "account", "transfer",
                "getout", "exchange", "crowd", "refund", "coupon", "card", "recharge_card"}) {
            purviews.addProperty(tab, 1);
        }
        o.add("purviews", purviews);
        return o;
    }

    // ------------------------------------------------------------------ merchants (Find tab)

    private void merchants() {
        authed.put("nearby/get_filtrate", (req, me) -> {
            // FiltrateModel: each filter a FindFilterModel whose item_list holds the choices (key sent back, value shown).
            List<String> categories = new ArrayList<>(), cities = new ArrayList<>();
            for (Account a : state.accounts.values()) {
                for (String[] v : new String[][]{{str(a.shop, "category"), "c"}, {str(a.shop, "city"), "t"}}) {
                    List<String> into = "c".equals(v[1]) ? categories : cities;
                    if (!a.shopId.isEmpty() && !v[0].isEmpty() && !into.contains(v[0])) {
                        into.add(v[0]);
                    }
                }
            }
            // classify and discounts start with "0", all merchants (MerchantSortFragment preselects it, FindFragment resets its box on it)
            JsonObject o = new JsonObject();
            o.add("location", filter(new String[][]{{"1000", "1 km"}, {"3000", "3 km"}, {"5000", "5 km"}, {"10000", "10 km"}}));
            o.add("classify", filter(java.util.stream.Stream.concat(java.util.stream.Stream.<String[]>of(new String[]{"0", "All"}),
                    categories.stream().map(c -> new String[]{c, c})).toArray(String[][]::new)));
            o.add("discounts", filter(new String[][]{{"0", "All"}, {"coupon", "with coupons"}, {"card", "membership card"}}));
            o.add("city", filter(cities.stream().map(c -> new String[]{c, c}).toArray(String[][]::new)));
            return o;
        });
        authed.put("nearby/get_location_city", (req, me) -> {
            // LocationModel: the city of the nearest merchant within 50 km of the position.
            String city = "";
            double nearest = 50000;
            for (Account a : state.accounts.values()) {
                double d = a.shopId.isEmpty() ? -1 : distance(a, req);
                if (d >= 0 && d < nearest && !str(a.shop, "city").isEmpty()) {
                    nearest = d;
                    city = str(a.shop, "city");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("lat", str(req, "lat"));
            o.addProperty("lon", str(req, "lon"));
            o.addProperty("cn_name", city);
            return o;
        });
        authed.put("nearby/merchant_list", (req, me) -> {
            return paged(nearby(me, req), req, PAGE, m -> m);
        });
        authed.put("nearby/merchant_details", (req, me) -> {
            Account a = shop(str(req, "shop_id"));
            JsonObject o = merchant(me, a, req);
            JsonArray images = new JsonArray();
            if (!a.avatar.isEmpty()) {
                images.add(a.avatar);
            }
            o.add("images", images);
            JsonObject card = new JsonObject();
            String held = "";
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "uid").equals(me.uid) && str(c, "shop_uid").equals(a.uid)) {
                    held = str(c, "id");
                }
            }
            card.addProperty("vip_card", held);
            card.addProperty("vip_card_service", a.cardOpen ? "1" : "0");
            o.add("card", card);
            o.add("coupons", claimable(me, a, "").getAsJsonArray("list"));
            JsonArray comments = new JsonArray();
            for (int i = 0; i < Math.min(3, a.comments.size()); i++) {
                comments.add(comment(a.comments.get(i)));
            }
            o.add("comments", comments);
            JsonObject around = new JsonObject();
            around.addProperty("shop_id", a.shopId);
            around.addProperty("lat", str(req, "lat"));
            around.addProperty("lon", str(req, "lon"));
            List<JsonObject> others = nearby(me, around);
            JsonArray merchants = new JsonArray(), classify = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject other : others) {
                if (merchants.size() < PAGE) {
                    merchants.add(other);
                }
                if (!str(other, "classify_text").isEmpty() && !seen.contains(str(other, "classify_text"))) {
                    seen.add(str(other, "classify_text"));
                    JsonObject c = new JsonObject();
                    c.addProperty("key", str(other, "classify_text"));
                    c.addProperty("value", str(other, "classify_text"));
                    classify.add(c);
                }
            }
            o.add("merchants", merchants);
            o.add("classify", classify);
            o.addProperty("merchant_total", String.valueOf(others.size()));
            return o;
        });
        authed.put("nearby/comment_list", (req, me) -> {
            return paged(shop(str(req, "shop_id")).comments, req, PAGE, this::comment);
        });
        authed.put("nearby/add_comment", (req, me) -> {
            JsonObject order = payOrder(me, str(req, "order_id"));
            if (order.get("status").getAsInt() != 1) {
                throw new Fail(FAILED, "only a paid order can be reviewed");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", state.newId());
            c.addProperty("uid", me.uid);
            c.addProperty("nickname", "1".equals(str(req, "anonymity")) ? "" : me.nickname);
            c.addProperty("content", str(req, "content"));
            c.addProperty("image", str(req, "image"));
            // the rating as MerchantCommentActivity sends it, a float such as "4.0"
            c.addProperty("score", str(req, "score").isEmpty() ? 5 : new BigDecimal(str(req, "score")).intValue());
            c.addProperty("addtime", State.now());
            state.accounts.get(str(order, "shop_uid")).comments.add(0, c);
            order.addProperty("comment_id", str(c, "id"));
            return new JsonObject();
        });
    }

    /** FindFilterModel: the choices as key/value. */
    private static JsonObject filter(String[][] choices) {
        JsonArray items = new JsonArray();
        for (String[] c : choices) {
            JsonObject item = new JsonObject();
            item.addProperty("key", c[0]);
            item.addProperty("value", c[1]);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("item_list", items);
        return o;
    }

    /** The merchants the list's filters let through, nearest first: keyword, classify and discounts (coupon, card; "0" all),
     *  location (at most so many metres), city_id, and all but shop_id. */
    private List<JsonObject> nearby(Account me, JsonObject req) {
        String keyword = str(req, "keyword").toLowerCase(), classify = str(req, "classify"), discounts = str(req, "discounts");
        double within = intOf(str(req, "location"), 0);
        List<JsonObject> shops = new ArrayList<>();
        for (Account a : state.accounts.values()) {
            JsonObject m = a.shopId.isEmpty() ? null : merchant(me, a, req);
            if (m != null && (keyword.isEmpty() || a.nickname.toLowerCase().contains(keyword))
                    && (classify.isEmpty() || "0".equals(classify) || classify.equals(str(a.shop, "category")))
                    && (!"coupon".equals(discounts) || "1".equals(str(m, "coupon"))) && (!"card".equals(discounts) || a.cardOpen)
                    && (within <= 0 || distance(a, req) <= within) && (str(req, "city_id").isEmpty() || str(req, "city_id").equals(str(a.shop, "city")))
                    && !a.shopId.equals(str(req, "shop_id"))) {
                shops.add(m);
            }
        }
        shops.sort((x, y) -> Double.compare(distance(state.accounts.get(str(x, "uid")), req), distance(state.accounts.get(str(y, "uid")), req)));
        return shops;
    }

    /** Metres from the lat/lon of the request to the merchant; -1 without a position (the app posts lat and lon empty then). */
    private static double distance(Account a, JsonObject req) {
        double lat = a.shop.has("lat") ? a.shop.get("lat").getAsDouble() : 0, lon = a.shop.has("lon") ? a.shop.get("lon").getAsDouble() : 0;
        return metres(lat, lon, req);
    }

    /** MerchantModel as the Find tab lists it (the merchant page adds its lists). */
    private JsonObject merchant(Account me, Account a, JsonObject req) {
        JsonObject o = new JsonObject();
        double score = 0, distance = distance(a, req);
        for (JsonObject c : a.comments) {
            score += c.get("score").getAsInt();
        }
        o.addProperty("shop_id", a.shopId);
        o.addProperty("uid", a.uid);
        o.addProperty("shop_name", a.nickname);
        o.addProperty("name", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("image", a.avatar);
        o.addProperty("score", String.format(java.util.Locale.ROOT, "%.1f", a.comments.isEmpty() ? 5.0 : score / a.comments.size()));
        o.addProperty("classify_text", str(a.shop, "category"));
        o.addProperty("coupon", claimable(me, a, "").getAsJsonArray("list").size() > 0 ? "1" : "0");
        o.addProperty("distance", distance < 0 ? "" : distance < 1000 ? (long) distance + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", distance / 1000));
        o.addProperty("lat", a.shop.has("lat") ? a.shop.get("lat").getAsString() : "");
        o.addProperty("lon", a.shop.has("lon") ? a.shop.get("lon").getAsString() : "");
        o.addProperty("address", str(a.shop, "address"));
        o.addProperty("opening_hours", str(a.shop, "opening_hours"));
        o.addProperty("contact", str(a.shop, "phone"));
        o.addProperty("comment_total", String.valueOf(a.comments.size()));
        return o;
    }

    /** MerchantCommentModel of a stored review. */
    private JsonObject comment(JsonObject c) {
        Account a = state.accounts.get(str(c, "uid"));
        boolean anonymous = str(c, "nickname").isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("name", anonymous ? "" : a.nickname);
        o.addProperty("first_name", anonymous || a.nickname.isEmpty() ? "" : a.nickname.substring(0, 1));
        o.addProperty("avatar", anonymous ? "" : a.avatar);
        o.addProperty("color", a.color);
        o.addProperty("anonymity", anonymous ? "1" : "0");
        o.addProperty("score", str(c, "score"));
        o.addProperty("date_text", day(c.get("addtime").getAsLong()));
        o.addProperty("content", str(c, "content"));
        JsonArray images = new JsonArray();
        for (String image : str(c, "image").split(",")) {
            if (!image.trim().isEmpty()) {
                images.add(fileUrl(image.trim()));
            }
        }
        o.add("image", images);
        return o;
    }

    // ------------------------------------------------------------------ coupons

    private void coupons() {
        authed.put("merchant/coupon_type", (req, me) -> {
            JsonObject o = new JsonObject();
            o.add("coupon_type_list", idTitles(new String[][]{{"1", "Voucher (spend at least)"}, {"2", "Discount coupon"}, {"3", "Cash coupon"}}));
            o.add("way_type_list", idTitles(new String[][]{{"1", "Coupon centre"}, {"2", "Red-envelope link"}, {"3", "After payment"}}));
            JsonObject explain = new JsonObject();
            explain.addProperty("label", "");
            explain.addProperty("info", "");
            o.add("explain", explain);
            o.addProperty("state", "1");
            return o;
        });
        authed.put("merchant/add_coupon", (req, me) -> {
            merchantOf(me);
            JsonObject c = new JsonObject();
            String id = state.newId();
            c.addProperty("bill_id", id);
            c.addProperty("shop_uid", me.uid);
            c.addProperty("coupon_type", intOf(str(req, "coupon_type"), 3));
            for (String k : new String[]{"start_time", "end_time", "way_type", "limit_type"}) {
                c.addProperty(k, str(req, k));
            }
            // a discount coupon's amount comes as the percent off p (the form's box) and is kept as the rate the pay screen reads,
            // the tenths paid: (100 - p) / 10
            c.addProperty("amount", money(c.get("coupon_type").getAsInt() == 2 ? new BigDecimal(100).subtract(amount(str(req, "amount"))).divide(BigDecimal.TEN) : amount(str(req, "amount"))));
            c.addProperty("title", couponTitle(c)); // the form sends no name: the coupon is named by what it is worth
            c.addProperty("threshold_amount", str(req, "threshold_amount").isEmpty() ? "0.00" : money(new BigDecimal(str(req, "threshold_amount"))));
            c.addProperty("limit_amount", str(req, "limit_amount").isEmpty() ? "0.00" : money(new BigDecimal(str(req, "limit_amount"))));
            c.addProperty("coupon_num", Math.max(1, intOf(str(req, "coupon_num"), 1)));
            c.addProperty("coupon_limit_num", Math.max(1, intOf(str(req, "coupon_limit_num"), 1)));
            c.addProperty("status", 1);
            c.addProperty("taken", 0);
            c.addProperty("used", 0);
            state.coupons.put(id, c);
            return new JsonObject();
        });
        authed.put("merchant/coupon", (req, me) -> {
            merchantOf(me);
            int issued = 0, taken = 0, running = 0, ended = 0, waiting = 0;
            for (JsonObject c : state.coupons.values()) {
                if (str(c, "shop_uid").equals(me.uid)) {
                    // running, not started yet (start_time ahead), or ended (stopped or past end_time)
                    boolean over = c.get("status").getAsInt() != 1 || (time(str(c, "end_time"), true) != 0 && time(str(c, "end_time"), true) < State.now());
                    boolean ahead = !over && time(str(c, "start_time"), false) > State.now();
                    issued += c.get("coupon_num").getAsInt();
                    taken += c.get("taken").getAsInt();
                    running += over || ahead ? 0 : 1;
                    waiting += ahead ? 1 : 0;
                    ended += over ? 1 : 0;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("shop_name", me.nickname);
            o.addProperty("avatar", me.avatar);
            o.addProperty("color", me.color);
            o.addProperty("first_name", me.nickname.substring(0, 1));
            o.addProperty("coupon_num", String.valueOf(issued));
            o.addProperty("re_coupon_num", String.valueOf(taken));
            o.addProperty("start_num", String.valueOf(running));
            o.addProperty("end_num", String.valueOf(ended));
            o.addProperty("not_num", String.valueOf(waiting));
            o.addProperty("state", "1");
            // the coupons taken and those used (their order paid) in the last 7 and 30 days
            for (int days : new int[]{7, 30}) {
                int got = 0, used = 0;
                long since = State.now() - days * 86400L;
                for (JsonObject u : state.userCoupons.values()) {
                    JsonObject c = state.coupons.get(str(u, "coupon")), order = state.orders.get(str(u, "order_id"));
                    if (c != null && str(c, "shop_uid").equals(me.uid)) {
                        got += u.has("addtime") && u.get("addtime").getAsLong() >= since ? 1 : 0;
                        used += u.get("status").getAsInt() == 1 && order != null && time(str(order, "pay_time"), true) >= since ? 1 : 0;
                    }
                }
                JsonObject period = new JsonObject();
                period.addProperty("coupon_num", String.valueOf(got));
                period.addProperty("re_coupon_num", String.valueOf(used));
                o.add(days == 7 ? "seven" : "thirty", period);
            }
            return o;
        });
        authed.put("merchant/coupon_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            String tab = str(req, "tab");
            for (JsonObject c : state.coupons.values()) {
                // MerchantCouponManageListFragment's tabs: all, start (running), not (not started yet), end (stopped or over)
                if (str(c, "shop_uid").equals(me.uid) && ("all".equals(tab) || tab.equals(couponPhase(c)))) {
                    arr.add(merchantCoupon(c));
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("merchant/coupon_detail", (req, me) -> {
            JsonObject c = ownCoupon(me, str(req, "bill_id"));
            JsonObject o = merchantCoupon(c);
            // a discount coupon given back as the percent off the merchant entered
            String given = c.get("coupon_type").getAsInt() == 2 ? BigDecimal.TEN.subtract(new BigDecimal(str(c, "amount"))).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString() : str(c, "amount");
            o.addProperty("amount", given);
            o.addProperty("amount_text", c.get("coupon_type").getAsInt() == 2 ? given + "% off" : given);
            o.addProperty("threshold_amount", str(c, "threshold_amount"));
            o.addProperty("limit_amount", str(c, "limit_amount"));
            o.addProperty("state", "1");
            // MerchantCouponDetailActivity reads four rows by position: start day, end day, how many, how many a person
            String[][] rows = {{"start_time", "Start", str(c, "start_time")}, {"end_time", "End", str(c, "end_time")},
                    {"coupon_num", "Total", c.get("coupon_num").getAsInt() + (c.get("coupon_num").getAsInt() == 1 ? " coupon" : " coupons")}, {"coupon_limit_num", "Each person", c.get("coupon_limit_num").getAsInt() + " per person"}};
            o.add("info_list", infoList(rows));
            JsonObject way = new JsonObject();
            way.addProperty("label", "Offered through");
            way.addProperty("info", String.join(", ", wayTitles(str(c, "way_type"))));
            o.add("way_type_text", way);
            return o;
        });
        authed.put("merchant/stop_coupon", (req, me) -> {
            // -1: stopped, as MerchantCouponManageListFragment marks it (no Modify and Stop then)
            ownCoupon(me, str(req, "bill_id")).addProperty("status", -1);
            return new JsonObject();
        });
        authed.put("merchant/update_way_type", (req, me) -> {
            ownCoupon(me, str(req, "bill_id")).addProperty("way_type", str(req, "way_type"));
            return new JsonObject();
        });
        authed.put("merchant/red_envelope_url", (req, me) -> {
            merchantOf(me);
            JsonObject o = new JsonObject();
            o.addProperty("code_url", server.baseUrl() + "coupon.lemapay.com/?ct=coupon&ac=red_envelope_coupon&code=" + me.shopId);
            o.addProperty("state", "1");
            o.addProperty("shop_name", me.nickname);
            o.addProperty("avatar", me.avatar);
            return o;
        });
        authed.put("coupon/centre", (req, me) -> claimable(me, null, "1"));
        authed.put("nearby/get_coupon", (req, me) -> claimable(me, shop(str(req, "shop_id")), ""));
        authed.put("coupon/coupon_log", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject u : state.userCoupons.values()) {
                if (str(u, "uid").equals(me.uid) && u.get("status").getAsInt() == 1) {
                    JsonObject o = couponBean(me, state.coupons.get(str(u, "coupon")));
                    o.addProperty("bill_id", str(u, "bill_id"));
                    o.addProperty("status", 1);
                    o.addProperty("status_text", "used");
                    arr.add(o);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("coupon/red_envelope_coupon", (req, me) -> {
            // CouponCenterListBean: the shop's coupons offered by its red-envelope link, with the shop's name and two tips
            Account shop = shop(str(req, "code"));
            JsonObject o = claimable(me, shop, "2");
            o.addProperty("shop_name", shop.nickname);
            o.addProperty("title", o.get("total").getAsInt() + (o.get("total").getAsInt() == 1 ? " coupon of " : " coupons of ") + shop.nickname + " to claim");
            o.addProperty("notice_text", "Use them when you pay " + shop.nickname);
            o.addProperty("state", 1);
            return o;
        });
        authed.put("coupon/get_coupon", (req, me) -> {
            JsonObject c = state.coupons.get(str(req, "bill_id"));
            if (c == null || c.get("status").getAsInt() != 1) {
                throw new Fail(FAILED, "this coupon is no longer offered");
            }
            if (c.get("taken").getAsInt() >= c.get("coupon_num").getAsInt()) {
                throw new Fail(FAILED, "all coupons are taken");
            }
            if (held(me, str(c, "bill_id")) >= c.get("coupon_limit_num").getAsInt()) {
                throw new Fail(FAILED, "you already have this coupon");
            }
            c.addProperty("taken", c.get("taken").getAsInt() + 1);
            JsonObject u = new JsonObject();
            String id = state.newId();
            u.addProperty("bill_id", id);
            u.addProperty("coupon", str(c, "bill_id"));
            u.addProperty("uid", me.uid);
            u.addProperty("status", 0);
            u.addProperty("addtime", State.now());
            state.userCoupons.put(id, u);
            JsonObject o = new JsonObject();
            o.addProperty("bill_id", id);
            o.addProperty("state", 1);
            return o;
        });
        authed.put("coupon/my_card", (req, me) -> {
            JsonArray arr = new JsonArray();
            boolean invalid = "2".equals(str(req, "tab"));
            for (JsonObject u : state.userCoupons.values()) {
                if (str(u, "uid").equals(me.uid) && (u.get("status").getAsInt() != 0) == invalid) {
                    JsonObject o = couponBean(me, state.coupons.get(str(u, "coupon")));
                    o.addProperty("bill_id", str(u, "bill_id"));
                    o.addProperty("status", u.get("status").getAsInt());
                    o.addProperty("status_text", u.get("status").getAsInt() == 0 ? "unused" : "used");
                    o.addProperty("date_text_color", "#666666");
                    arr.add(o);
                }
            }
            JsonObject o = list(arr, arr.size(), false);
            // the card pack's member-card tab counts the cards held (card/my_vip)
            o.addProperty("other_total", state.vipCards.values().stream().filter(c -> str(c, "uid").equals(me.uid) && c.get("status").getAsInt() == 1).count());
            return o;
        });
        authed.put("coupon/coupon_detail", (req, me) -> {
            JsonObject u = state.userCoupons.get(str(req, "bill_id"));
            if (u == null || !str(u, "uid").equals(me.uid)) {
                throw new Fail(FAILED, "no such coupon");
            }
            JsonObject c = state.coupons.get(str(u, "coupon"));
            JsonObject o = couponBean(me, c);
            o.addProperty("id", str(u, "bill_id"));
            o.addProperty("order_id", str(u, "order_id"));
            // CouponDetailActivity: "1" ready to use (opens the pay code), "2" used
            o.addProperty("status", u.get("status").getAsInt() == 0 ? "1" : "2");
            o.addProperty("status_text", u.get("status").getAsInt() == 0 ? "use now" : "used");
            // CouponDetailActivity's texts, from the batch: what it takes off (type 1 a fixed reduction, 2 a rate in tenths
            // of the price paid, at most limit_amount off, 3 cash), from what spend, where and how many a person
            int type = c.get("coupon_type").getAsInt();
            BigDecimal threshold = new BigDecimal(str(c, "threshold_amount")), limit = new BigDecimal(str(c, "limit_amount"));
            String shopName = state.accounts.get(str(c, "shop_uid")).nickname, perPerson = c.get("coupon_limit_num").getAsInt() + " per person";
            String use = (threshold.signum() > 0 ? "on a spend of $" + money(threshold) + " or more" : "no minimum spend")
                    + (type == 2 && limit.signum() > 0 ? ", at most $" + money(limit) + " off" : "");
            o.addProperty("title", couponTitle(c));
            o.addProperty("sub_title", use);
            o.addProperty("notice_text", "Use it when you pay " + shopName + " from " + str(c, "start_time") + " to " + str(c, "end_time") + ", " + perPerson);
            o.addProperty("tips_text", "");
            o.addProperty("state", "1");
            o.add("info_list", infoList(new String[][]{{"date", "Valid", str(c, "start_time") + " - " + str(c, "end_time")},
                    {"use", "Use", use}, {"limit", "Each person", perPerson}, {"shop", "Merchant", shopName}}));
            return o;
        });
        authed.put("coupon/before_pay_coupon", (req, me) -> {
            Account shop = shop(str(req, "shop_id"));
            JsonArray mine = new JsonArray(), offered = new JsonArray();
            for (JsonObject u : state.userCoupons.values()) {
                JsonObject c = state.coupons.get(str(u, "coupon"));
                if (str(u, "uid").equals(me.uid) && u.get("status").getAsInt() == 0 && str(c, "shop_uid").equals(shop.uid)) {
                    JsonObject o = couponBean(me, c);
                    o.addProperty("bill_id", str(u, "bill_id"));
                    mine.add(o);
                }
            }
            for (JsonObject c : state.coupons.values()) {
                if (str(c, "shop_uid").equals(shop.uid) && c.get("status").getAsInt() == 1 && held(me, str(c, "bill_id")) == 0
                        && c.get("taken").getAsInt() < c.get("coupon_num").getAsInt()) {
                    offered.add(couponBean(me, c));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", shop.nickname);
            o.addProperty("state", "1");
            o.add("re_coupon", mine);
            o.add("un_coupon", offered);
            // MerchantVipCardBean: the payer's membership card at the shop ("0" when none).
            JsonObject card = vipCard(me, shop), vip = new JsonObject();
            vip.addProperty("card_id", card == null ? "" : str(card, "id"));
            vip.addProperty("amount", card == null ? "0" : str(card, "balance"));
            vip.addProperty("title", shop.nickname);
            o.add("vip_card", vip);
            return o;
        });
    }

    /** A batch's phase as the merchant's tabs name it: "not" before its start day, "end" stopped or past its end day, else "start". */
    private static String couponPhase(JsonObject c) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return c.get("status").getAsInt() != 1 || (!str(c, "end_time").isEmpty() && str(c, "end_time").compareTo(today) < 0) ? "end"
                : str(c, "start_time").compareTo(today) > 0 ? "not" : "start";
    }

    /** A coupon's note rows (key, label, info), as the coupon screens read info_list. */
    private static JsonArray infoList(String[][] rows) {
        JsonArray info = new JsonArray();
        for (String[] r : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("key", r[0]);
            row.addProperty("label", r[1]);
            row.addProperty("info", r[2]);
            info.add(row);
        }
        return info;
    }

    /** The titles of the way types (comma-separated ids) a batch is offered through, as merchant/coupon_type lists them. */
    private static List<String> wayTitles(String wayType) {
        List<String> titles = new ArrayList<>();
        String[] names = {"Coupon centre", "Red-envelope link", "After payment"};
        for (String id : wayType.split(",")) {
            int i = intOf(id.trim(), 0);
            if (i >= 1 && i <= names.length) {
                titles.add(names[i - 1]);
            }
        }
        return titles;
    }

    private static JsonArray idTitles(String[][] rows) {
        JsonArray arr = new JsonArray();
        for (String[] r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r[0]);
            o.addProperty("title", r[1]);
            o.addProperty("sub_title", "");
            o.addProperty("check", 0);
            arr.add(o);
        }
        return arr;
    }

    private void merchantOf(Account me) {
        if (me.shopId.isEmpty()) {
            throw new Fail(FAILED, "this account is not a merchant");
        }
    }

    private JsonObject ownCoupon(Account me, String billId) {
        JsonObject c = state.coupons.get(billId);
        if (c == null || !str(c, "shop_uid").equals(me.uid)) {
            throw new Fail(FAILED, "no such coupon");
        }
        return c;
    }

    private int held(Account me, String couponId) {
        int n = 0;
        for (JsonObject u : state.userCoupons.values()) {
            n += str(u, "uid").equals(me.uid) && str(u, "coupon").equals(couponId) ? 1 : 0;
        }
        return n;
    }

    /** Running coupons offered through the given way type (of one shop, or all), which the caller does not hold yet. */
    private JsonObject claimable(Account me, Account shop, String wayType) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : state.coupons.values()) {
            if (c.get("status").getAsInt() == 1 && str(c, "way_type").contains(wayType) && (shop == null || str(c, "shop_uid").equals(shop.uid))
                    && held(me, str(c, "bill_id")) == 0 && c.get("taken").getAsInt() < c.get("coupon_num").getAsInt()) {
                arr.add(couponBean(me, c));
            }
        }
        return list(arr, arr.size(), false);
    }

    /** A batch's name by what it is worth: "20% off", "$4.00 off", "$5.00 cash coupon". */
    private static String couponTitle(JsonObject c) {
        int type = c.get("coupon_type").getAsInt();
        BigDecimal amount = new BigDecimal(str(c, "amount"));
        return type == 2 ? BigDecimal.TEN.subtract(amount).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString() + "% off"
                : "$" + money(amount) + (type == 3 ? " cash coupon" : " off");
    }

    /** CouponBean / MeCouponBean of a batch. */
    private JsonObject couponBean(Account me, JsonObject c) {
        Account shop = state.accounts.get(str(c, "shop_uid"));
        JsonObject o = new JsonObject();
        int type = c.get("coupon_type").getAsInt();
        o.addProperty("bill_id", str(c, "bill_id"));
        o.addProperty("shop_name", shop.nickname);
        o.addProperty("title", str(c, "title"));
        o.addProperty("date_text", str(c, "start_time") + " - " + str(c, "end_time"));
        o.addProperty("amount", str(c, "amount"));
        // a discount's amount is the rate out of 10 that the pay screen reads; the lists show its unit after it, so the unit names the percent off
        o.addProperty("amount_unit", type == 2 ? "/10 paid, " + BigDecimal.TEN.subtract(new BigDecimal(str(c, "amount"))).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString() + "% off" : "$");
        o.addProperty("rate", type == 2 ? new BigDecimal(str(c, "amount")).divide(BigDecimal.TEN, 4, RoundingMode.HALF_UP).doubleValue() : 0);
        o.addProperty("coupon_type", type);
        o.addProperty("threshold_amount", Double.parseDouble(str(c, "threshold_amount")));
        o.addProperty("limit_amount", Double.parseDouble(str(c, "limit_amount")));
        o.addProperty("coupon_num", String.valueOf(c.get("coupon_num").getAsInt()));
        o.addProperty("coupon_surplus_num", String.valueOf(c.get("coupon_num").getAsInt() - c.get("taken").getAsInt()));
        o.addProperty("surplus_status", c.get("taken").getAsInt() < c.get("coupon_num").getAsInt() ? 1 : 0);
        // the claim button's word (status 1), or the label's when none is left (0)
        o.addProperty("surplus_status_text", c.get("taken").getAsInt() < c.get("coupon_num").getAsInt() ? "Claim" : "None left");
        o.addProperty("notice_text", "");
        o.addProperty("color", shop.color);
        o.addProperty("avatar", shop.avatar);
        o.addProperty("first_name", shop.nickname.substring(0, 1));
        return o;
    }

    private JsonObject merchantCoupon(JsonObject c) {
        JsonObject o = new JsonObject();
        int type = c.get("coupon_type").getAsInt();
        o.addProperty("bill_id", str(c, "bill_id"));
        o.addProperty("way_type", str(c, "way_type"));
        o.addProperty("coupon_num", String.valueOf(c.get("coupon_num").getAsInt()));
        o.addProperty("use_coupon_num", String.valueOf(c.get("used").getAsInt()));
        o.addProperty("coupon_surplus_num", String.valueOf(c.get("coupon_num").getAsInt() - c.get("taken").getAsInt()));
        o.addProperty("coupon_type", String.valueOf(type));
        o.addProperty("coupon_type_text", type == 1 ? "Voucher" : type == 2 ? "Discount coupon" : "Cash coupon");
        o.addProperty("date_text", str(c, "start_time") + " - " + str(c, "end_time"));
        o.addProperty("status", String.valueOf(c.get("status").getAsInt()));
        o.addProperty("status_text", c.get("status").getAsInt() == 1 ? "running" : "stopped");
        o.addProperty("title", str(c, "title"));
        return o;
    }

    /** What a held coupon takes off the amount at the given shop, or fails when it does not apply. */
    private BigDecimal discount(Account me, String userCouponId, String shopUid, BigDecimal amount) {
        JsonObject u = state.userCoupons.get(userCouponId);
        JsonObject c = u == null ? null : state.coupons.get(str(u, "coupon"));
        if (c == null || !str(u, "uid").equals(me.uid) || u.get("status").getAsInt() != 0 || !str(c, "shop_uid").equals(shopUid)) {
            throw new Fail(FAILED, "this coupon cannot be used here");
        }
        if (amount.compareTo(new BigDecimal(str(c, "threshold_amount"))) < 0) {
            throw new Fail(FAILED, "the amount does not reach the coupon's threshold");
        }
        BigDecimal off = c.get("coupon_type").getAsInt() == 2
                ? amount.subtract(amount.multiply(new BigDecimal(str(c, "amount"))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP))
                : new BigDecimal(str(c, "amount"));
        BigDecimal limit = new BigDecimal(str(c, "limit_amount"));
        if (limit.signum() > 0 && off.compareTo(limit) > 0) {
            off = limit;
        }
        return off.min(amount);
    }

    // ------------------------------------------------------------------ membership cards

    private void memberCards() {
        authed.put("merchant/open_card", (req, me) -> {
            merchantOf(me);
            me.cardOpen = true;
            return stateOf(1);
        });
        authed.put("merchant/card_config", (req, me) -> {
            merchantOf(me);
            JsonObject c = new JsonObject();
            c.addProperty("min_amount", amount(str(req, "min_amount")).toPlainString());
            c.addProperty("max_amount", amount(str(req, "max_amount")).toPlainString());
            c.addProperty("rate", str(req, "rate").isEmpty() ? "0" : str(req, "rate"));
            // the amounts alone: custom top-ups stay on (their id) or off as merchant/add_card left them
            if (me.cardConfig != null && me.cardConfig.has("id")) {
                c.add("id", me.cardConfig.get("id"));
            }
            me.cardConfig = c;
            return c;
        });
        authed.put("merchant/add_card", (req, me) -> {
            merchantOf(me);
            // recharge_amount: the programmes as CreateMemberRechargeActActivity sends them, [{"amount":..,"extra_amount":..}];
            // min_amount/max_amount/rate come with them when custom amounts are switched on
            if (!str(req, "min_amount").isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("min_amount", amount(str(req, "min_amount")).toPlainString());
                c.addProperty("max_amount", amount(str(req, "max_amount")).toPlainString());
                c.addProperty("rate", str(req, "rate").isEmpty() ? "0" : str(req, "rate"));
                c.addProperty("id", state.newId());
                me.cardConfig = c;
            }
            // MemberRechargeActActivity sends the custom amounts alone with recharge_amount empty
            for (JsonElement e : com.google.gson.JsonParser.parseString(str(req, "recharge_amount").isEmpty() ? "[]" : str(req, "recharge_amount")).getAsJsonArray()) {
                BigDecimal recharge = amount(e.getAsJsonObject().get("amount").getAsString());
                JsonObject p = new JsonObject();
                p.addProperty("id", state.newId());
                p.addProperty("amount", recharge.intValue());
                p.addProperty("extra_amount", e.getAsJsonObject().get("extra_amount").getAsInt());
                p.addProperty("title", "Recharge " + recharge.intValue());
                p.addProperty("sub_title", "");
                p.addProperty("third_title", "");
                p.addProperty("status", "1");
                p.addProperty("status_text", "running");
                p.addProperty("add_time_text", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                p.addProperty("stop_time_text", "");
                me.promotions.add(0, p);
            }
            return stateOf(1);
        });
        authed.put("merchant/stop_card", (req, me) -> {
            for (JsonObject p : me.promotions) {
                if (str(p, "id").equals(str(req, "id"))) {
                    p.addProperty("status", "0");
                    p.addProperty("status_text", "stopped");
                    p.addProperty("stop_time_text", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                    return stateOf(1);
                }
            }
            throw new Fail(FAILED, "no such promotion");
        });
        authed.put("merchant/card_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            String tab = str(req, "tab");
            for (JsonObject p : me.promotions) {
                // MemberRechargeActFragmentAdapter's tabs: all, start (running), end (stopped)
                if ("all".equals(tab) || ("start".equals(tab)) == "1".equals(str(p, "status"))) {
                    arr.add(p);
                }
            }
            return list(arr, arr.size(), false);
        });
        // NumCardModel: the promotions running (at most 5 once the custom amounts are set), whether those are set, the config.
        authed.put("merchant/limit_sum", (req, me) -> {
            merchantOf(me);
            int running = 0;
            for (JsonObject p : me.promotions) {
                running += "1".equals(str(p, "status")) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sum", String.valueOf(running));
            o.addProperty("defined_card", me.cardConfig == null || !me.cardConfig.has("id") ? "0" : "1");
            o.addProperty("state", me.cardOpen ? "1" : "0");
            o.add("card_config", me.cardConfig == null ? JsonNull.INSTANCE : me.cardConfig);
            return o;
        });
        authed.put("merchant/card", (req, me) -> {
            merchantOf(me);
            BigDecimal paid = BigDecimal.ZERO, month = BigDecimal.ZERO, day = BigDecimal.ZERO;
            int members = 0, newMembers = 0;
            long dayAgo = State.now() - 86400;
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "shop_uid").equals(me.uid)) {
                    members++;
                    newMembers += c.get("addtime").getAsLong() > dayAgo ? 1 : 0;
                    paid = paid.add(new BigDecimal(str(c, "paid")));
                    for (JsonObject r : cardRecharges(c)) {
                        month = monthOf(r.get("addtime").getAsLong()).equals(monthOf(State.now())) ? month.add(new BigDecimal(str(r, "paid"))) : month;
                        day = r.get("addtime").getAsLong() > dayAgo ? day.add(new BigDecimal(str(r, "paid"))) : day;
                    }
                }
            }
            // MerchantMembershipModel: members, this month's recharges, all recharges, members and recharges of the last day
            JsonObject o = new JsonObject();
            o.addProperty("vip_num", String.valueOf(members));
            o.addProperty("this_month", money(month));
            o.addProperty("recharge_amount", money(paid));
            o.addProperty("yesterday_num", String.valueOf(newMembers));
            o.addProperty("yesterday_amount", money(day));
            o.addProperty("avatar", me.avatar);
            o.addProperty("color", me.color);
            o.addProperty("first_name", me.nickname.substring(0, 1));
            o.addProperty("shop_name", me.nickname);
            o.addProperty("state", me.cardOpen ? "1" : "0");
            JsonArray acts = new JsonArray();
            for (JsonObject p : me.promotions) {
                if ("1".equals(str(p, "status"))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("title", str(p, "title"));
                    a.addProperty("sub_title", "+" + p.get("extra_amount").getAsInt());
                    acts.add(a);
                }
            }
            o.add("vip_activity", acts);
            // CardConfig: empty values until the merchant sets its custom amounts
            o.add("card_config", me.cardConfig == null ? com.google.gson.JsonParser.parseString("{\"min_amount\":\"\",\"max_amount\":\"\",\"rate\":\"\"}") : me.cardConfig);
            o.addProperty("agreement_url", "");
            return o;
        });
        authed.put("merchant/get_card_url", (req, me) -> {
            merchantOf(me);
            JsonObject o = new JsonObject();
            o.addProperty("code_url", server.baseUrl() + "card.lemapay.com/?ct=merchant&ac=get_card&code=" + me.shopId);
            o.addProperty("shop_name", me.nickname);
            o.addProperty("color", me.color);
            o.addProperty("avatar", me.avatar);
            o.addProperty("first_name", me.nickname.substring(0, 1));
            o.addProperty("state", "1");
            return o;
        });
        authed.put("merchant/get_card", (req, me) -> {
            Account shop = shop(str(req, "shop_id").isEmpty() ? str(req, "code") : str(req, "shop_id"));
            if (!shop.cardOpen) {
                throw new Fail(FAILED, "this merchant has no membership card");
            }
            JsonObject mine = vipCard(me, shop);
            JsonArray running = new JsonArray();
            for (JsonObject p : shop.promotions) {
                if ("1".equals(str(p, "status"))) {
                    running.add(p);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("amount_text", mine == null ? "0.00" : str(mine, "balance"));
            o.add("list", running);
            o.addProperty("shop_name", shop.nickname);
            o.addProperty("color", shop.color);
            o.addProperty("avatar", shop.avatar);
            o.addProperty("first_name", shop.nickname.substring(0, 1));
            o.addProperty("vip_card", mine == null ? "" : str(mine, "id"));
            o.addProperty("state", "1");
            o.addProperty("agreement_url", "");
            if (shop.cardConfig != null) {
                // custom top-ups on: the id card/recharge_details and card/recharge name them by; "0" (no amount box) while off
                JsonObject d = shop.cardConfig.deepCopy();
                if (!d.has("id")) {
                    d.addProperty("id", "0");
                }
                o.add("defined_card", d);
            }
            return o;
        });
        authed.put("card/recharge_details", (req, me) -> {
            BigDecimal[] r = cardRecharge(req);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(req, "id"));
            o.addProperty("amount", money(r[0]));
            // the confirm screen's figure: what is paid (the extra given stands in the remark)
            o.addProperty("amount_text", money(r[0]));
            o.addProperty("code", "");
            o.addProperty("remark", r[1].signum() > 0 ? "+" + money(r[1]) : "");
            o.addProperty("pay_type_text", "balance");
            o.addProperty("currency_code", currency(""));
            o.addProperty("state", "1");
            return o;
        });
        authed.put("card/recharge", (req, me) -> {
            BigDecimal[] r = cardRecharge(req);
            Account shop = state.accounts.get(str(req, "_shop_uid"));
            String code = currency("");
            authorize(me, req);
            if (me.balance(code).compareTo(r[0]) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            state.book(me, 6, "membership card", code, r[0], false, shop.uid, "");
            state.book(shop, 6, "membership card", code, r[0], true, me.uid, "");
            JsonObject card = vipCard(me, shop);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("id", state.newId());
                card.addProperty("uid", me.uid);
                card.addProperty("shop_uid", shop.uid);
                card.addProperty("currency_code", code);
                card.addProperty("balance", "0.00");
                card.addProperty("paid", "0.00");
                card.addProperty("status", 1);
                card.addProperty("addtime", State.now());
                card.add("log", new JsonArray());
                state.vipCards.put(str(card, "id"), card);
            }
            card.addProperty("balance", money(new BigDecimal(str(card, "balance")).add(r[0]).add(r[1])));
            card.addProperty("paid", money(new BigDecimal(str(card, "paid")).add(r[0])));
            cardLog(card, "recharge", r[0].add(r[1]), true);
            // what the merchant's overviews add up: the amount paid, the extra given, when
            JsonObject row = card.getAsJsonArray("log").get(card.getAsJsonArray("log").size() - 1).getAsJsonObject();
            row.addProperty("paid", money(r[0]));
            row.addProperty("extra", money(r[1]));
            row.addProperty("addtime", State.now());
            JsonObject o = new JsonObject();
            o.addProperty("amount_text", money(r[0].add(r[1])));
            o.addProperty("remark", r[1].signum() > 0 ? "+" + money(r[1]) : "");
            o.addProperty("pay_type_text", "balance");
            o.addProperty("state", "1");
            return o;
        });
        authed.put("card/my_vip", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "uid").equals(me.uid) && c.get("status").getAsInt() == 1) {
                    arr.add(memberModel(c));
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("card/vip_details", (req, me) -> memberModel(ownCard(me, str(req, "id"))));
        authed.put("card/vip_log", (req, me) -> {
            // LookBalanceActivity's tabs: "use" the card's payments, "recharge" its recharges
            JsonArray arr = new JsonArray();
            for (JsonElement e : ownCard(me, str(req, "id")).getAsJsonArray("log")) {
                if (cardLogOfTab(e.getAsJsonObject(), str(req, "tab"))) {
                    arr.add(e.deepCopy());
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("card/refund", (req, me) -> {
            JsonObject card = ownCard(me, str(req, "id"));
            authorize(me, req);
            Account shop = state.accounts.get(str(card, "shop_uid"));
            BigDecimal back = new BigDecimal(str(card, "balance")).min(new BigDecimal(str(card, "paid")));
            if (back.signum() > 0) {
                state.book(shop, 6, "membership card refund", str(card, "currency_code"), back, false, me.uid, "");
                state.book(me, 6, "membership card refund", str(card, "currency_code"), back, true, shop.uid, "");
            }
            cardLog(card, "refund", back, false);
            card.addProperty("balance", "0.00");
            card.addProperty("status", 0);
            JsonObject o = new JsonObject();
            o.addProperty("amount_text", money(back));
            o.addProperty("state", "1");
            return o;
        });
        authed.put("merchant/member_card", (req, me) -> {
            JsonObject o = new JsonObject();
            int n = 0, added = 0;
            for (JsonObject c : state.vipCards.values()) {
                n += str(c, "shop_uid").equals(me.uid) ? 1 : 0;
                added += str(c, "shop_uid").equals(me.uid) && monthOf(c.get("addtime").getAsLong()).equals(monthOf(State.now())) ? 1 : 0;
            }
            // all members and those new this month
            o.addProperty("all_vip_num", String.valueOf(n));
            o.addProperty("new_vip_num", String.valueOf(added));
            o.add("info_list", new JsonArray());
            return o;
        });
        authed.put("merchant/member_card_list", (req, me) -> {
            // tab "all", or "new": those who joined this month, as member_card's new_vip_num counts them
            JsonArray arr = new JsonArray();
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "shop_uid").equals(me.uid) && (!"new".equals(str(req, "tab")) || monthOf(c.get("addtime").getAsLong()).equals(monthOf(State.now())))) {
                    Account a = state.accounts.get(str(c, "uid"));
                    JsonObject o = new JsonObject();
                    o.addProperty("name", a.nickname);
                    o.addProperty("code", a.lemaCode);
                    o.addProperty("avatar", a.avatar);
                    o.addProperty("first_name", a.nickname.substring(0, 1));
                    o.addProperty("addtime_text", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(c.get("addtime").getAsLong() * 1000)));
                    arr.add(o);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("merchant/member_card_log", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "shop_uid").equals(me.uid)) {
                    for (JsonElement e : c.getAsJsonArray("log")) {
                        // MemberShipRechargeRecordActivity's tabs: "recharge", "pay", "refund"
                        if (!cardLogOfTab(e.getAsJsonObject(), str(req, "tab"))) {
                            continue;
                        }
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        row.addProperty("name", state.accounts.get(str(c, "uid")).nickname);
                        arr.add(row);
                    }
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("merchant/member_card_recharge", (req, me) -> {
            BigDecimal paid = BigDecimal.ZERO, balance = BigDecimal.ZERO, extra = BigDecimal.ZERO, extraLeft = BigDecimal.ZERO;
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "shop_uid").equals(me.uid)) {
                    paid = paid.add(new BigDecimal(str(c, "paid")));
                    balance = balance.add(new BigDecimal(str(c, "balance")));
                    // the extras given, and what of the balance is beyond what was paid in (as memberModel splits it)
                    for (JsonObject r : cardRecharges(c)) {
                        extra = extra.add(new BigDecimal(str(r, "extra")));
                    }
                    extraLeft = extraLeft.add(new BigDecimal(str(c, "balance")).subtract(new BigDecimal(str(c, "balance")).min(new BigDecimal(str(c, "paid")))));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("all_amount", money(paid));
            o.addProperty("re_pay_amount", money(paid));
            o.addProperty("un_pay_amount", money(balance));
            o.addProperty("re_extra_amount", money(extra));
            o.addProperty("un_extra_amount", money(extraLeft));
            return o;
        });
        authed.put("api/card_stat", (req, me) -> {
            BigDecimal balance = BigDecimal.ZERO;
            for (JsonObject c : state.vipCards.values()) {
                if (str(c, "uid").equals(me.uid)) {
                    balance = balance.add(new BigDecimal(str(c, "balance")));
                }
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"order_unpay", "order_unconfirm", "order_impeach", "order_pay", "order_cancellation",
                    "my_card_apply_count", "my_sub_card_apply_count", "my_sub", "my_relation"}) {
                o.addProperty(k, 0);
            }
            // the partner invitations waiting for the caller (the handover entry opens their page)
            o.addProperty("my_relation", state.handovers.stream().filter(h -> me.uid.equals(str(h, "relation_uid")) && 0 == h.get("status").getAsInt()).count());
            o.addProperty("avatar", me.avatar);
            o.addProperty("color", me.color);
            o.addProperty("first_name", me.nickname.isEmpty() ? "" : me.nickname.substring(0, 1));
            o.addProperty("nickname", me.nickname);
            o.addProperty("code", me.lemaCode);
            o.addProperty("lema_code", me.username);
            o.addProperty("level_icon", "");
            int flow = creditFlow(me);
            o.addProperty("flow_status", String.valueOf(flow));
            o.addProperty("str", "");
            o.addProperty("fail_reason", flow == -1 ? str(lastApplication(me), "reject_reason") : "");
            o.addProperty("user_type", me.type);
            // a recharge agent (Account.rechargeQuota): the member recharge entry with what is left of its quota
            o.addProperty("is_financial", me.rechargeQuota.isEmpty() ? "0" : "1");
            o.addProperty("recharge_amount", me.rechargeQuota.isEmpty() ? "" : money(me.rechargeQuota.get(agentCurrency(me))));
            o.addProperty("recharge_currency_code", me.rechargeQuota.isEmpty() ? currency("") : agentCurrency(me));
            // MeFragment: "1" offers a merchant account (user_type 10005) its merchant services
            o.addProperty("member_user_type", me.userType == 10005 ? "1" : "0");
            o.addProperty("balance", money(balance));
            o.addProperty("balance_currency_code", currency(""));
            // MeFragment: "1" offers the staff of a merchant account resetting its members' passwords (mine/check_accounts, send_pwd)
            o.addProperty("is_technology", me.userType == 10005 ? "1" : "0");
            return o;
        });
    }

    /** What a card recharge costs and adds: [paid, extra], from a promotion id, or the id of a shop's custom top-ups
     *  (merchant/get_card's defined_card) and an amount within its min and max, given its rate %. */
    private BigDecimal[] cardRecharge(JsonObject req) {
        String id = str(req, "id");
        for (Account shop : state.accounts.values()) {
            for (JsonObject p : shop.promotions) {
                if (str(p, "id").equals(id) && "1".equals(str(p, "status"))) {
                    req.addProperty("_shop_uid", shop.uid);
                    return new BigDecimal[]{BigDecimal.valueOf(p.get("amount").getAsInt()), BigDecimal.valueOf(p.get("extra_amount").getAsInt())};
                }
            }
            if (shop.cardConfig != null && shop.cardConfig.has("id") && str(shop.cardConfig, "id").equals(id)) {
                BigDecimal amount = amount(str(req, "amount"));
                if (amount.compareTo(new BigDecimal(str(shop.cardConfig, "min_amount"))) < 0) {
                    throw new Fail(FAILED, "not below " + str(shop.cardConfig, "min_amount"));
                }
                if (amount.compareTo(new BigDecimal(str(shop.cardConfig, "max_amount"))) > 0) {
                    throw new Fail(FAILED, "not above " + str(shop.cardConfig, "max_amount"));
                }
                req.addProperty("_shop_uid", shop.uid);
                return new BigDecimal[]{amount, amount.multiply(new BigDecimal(str(shop.cardConfig, "rate"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN)};
            }
        }
        throw new Fail(FAILED, "no such recharge offer");
    }

    /** The recharges of a membership card (its log rows with paid, extra and addtime). */
    private static List<JsonObject> cardRecharges(JsonObject card) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : card.getAsJsonArray("log")) {
            if (e.getAsJsonObject().has("paid")) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject vipCard(Account me, Account shop) {
        for (JsonObject c : state.vipCards.values()) {
            if (str(c, "uid").equals(me.uid) && str(c, "shop_uid").equals(shop.uid) && c.get("status").getAsInt() == 1) {
                return c;
            }
        }
        return null;
    }

    private JsonObject ownCard(Account me, String id) {
        JsonObject c = state.vipCards.get(id);
        if (c == null || !str(c, "uid").equals(me.uid)) {
            throw new Fail(FAILED, "no such membership card");
        }
        return c;
    }

    /** Whether a card's log row (titled recharge, payment or refund) belongs to the tab asked for; no tab: all. */
    private static boolean cardLogOfTab(JsonObject row, String tab) {
        String title = str(row, "title");
        return tab.isEmpty() || ("recharge".equals(tab) && "recharge".equals(title))
                || (("use".equals(tab) || "pay".equals(tab)) && "payment".equals(title)) || ("refund".equals(tab) && "refund".equals(title));
    }

    private void cardLog(JsonObject card, String title, BigDecimal amount, boolean in) {
        JsonObject row = new JsonObject();
        row.addProperty("order_id", state.newId());
        row.addProperty("addtime_text", stamp());
        row.addProperty("amount_text", (in ? "+" : "-") + money(amount));
        row.addProperty("title", title);
        row.addProperty("color", in ? "#1AAD19" : "#292929");
        card.getAsJsonArray("log").add(row);
    }

    /** MemberModel of a card. */
    private JsonObject memberModel(JsonObject c) {
        Account shop = state.accounts.get(str(c, "shop_uid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("shop_id", shop.shopId);
        o.addProperty("shop_name", shop.nickname);
        o.addProperty("currency_code", str(c, "currency_code"));
        o.addProperty("amount_text", str(c, "balance"));
        // LookBalanceActivity and ReturnOutCardActivity: the balance, the part of it paid in (what a refund returns) and the gift
        BigDecimal balance = new BigDecimal(str(c, "balance")), paid = balance.min(new BigDecimal(str(c, "paid")));
        o.addProperty("title", shop.nickname + " membership card");
        o.addProperty("amount", money(balance));
        o.addProperty("recharge_amount", money(paid));
        o.addProperty("extra_amount", money(balance.subtract(paid)));
        o.addProperty("avatar", shop.avatar);
        o.addProperty("color", shop.color);
        o.addProperty("first_name", shop.nickname.substring(0, 1));
        return o;
    }

    // ------------------------------------------------------------------ stored-value cards

    private void valueCards() {
        authed.put("value_card/card_code", (req, me) -> {
            String code = str(req, "qr_code").isEmpty() ? str(req, "code") : str(req, "qr_code");
            for (JsonObject c : state.valueCards.values()) {
                if (str(c, "code").equals(code)) {
                    return storedInfo(c, false);
                }
            }
            throw new Fail(FAILED, "invalid card code");
        });
        authed.put("value_card/check_card", (req, me) -> storedInfo(valueCard(str(req, "card_no"), str(req, "pwd")), true));
        authed.put("value_card/card_details", (req, me) -> {
            JsonObject c = state.valueCards.get(str(req, "card_no"));
            if (c == null || !(str(c, "used_by").equals(me.uid) || str(c, "shop_uid").equals(me.uid))) {
                throw new Fail(FAILED, "no such card");
            }
            JsonObject o = storedValue(c);
            o.addProperty("pwd", str(c, "shop_uid").equals(me.uid) ? str(c, "pwd") : "");
            o.addProperty("code_url", server.baseUrl() + "card.lemapay.com/?ct=value_card&ac=card_code&code=" + str(c, "code"));
            o.addProperty("data_text", str(o, "date_text"));
            o.addProperty("state", "1");
            return o;
        });
        authed.put("value_card/card_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            String amount = str(req, "amount"), cur = str(req, "currency");
            // the app's tabs (StoredValueCardActivity): all, activate (unused, status 1), activated (used, status 2)
            String tab = Map.of("all", "", "activate", "1", "activated", "2").getOrDefault(str(req, "tab"), str(req, "tab"));
            for (JsonObject c : state.valueCards.values()) {
                if (str(c, "shop_uid").equals(me.uid) && (amount.isEmpty() || new BigDecimal(amount).compareTo(new BigDecimal(str(c, "amount"))) == 0)
                        && (cur.isEmpty() || cur.equals(str(c, "currency_code"))) && (tab.isEmpty() || "0".equals(tab) || tab.equals(String.valueOf(c.get("status").getAsInt())))) {
                    arr.add(storedValue(c));
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("value_card/card_filtrate", (req, me) -> {
            JsonArray currencies = new JsonArray(), amounts = new JsonArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JsonObject c : state.valueCards.values()) {
                if (str(c, "shop_uid").equals(me.uid)) {
                    if (seen.add("c" + str(c, "currency_code"))) {
                        currencies.add(nameValue(str(c, "currency_code"), str(c, "currency_code")));
                    }
                    if (seen.add("a" + str(c, "amount"))) {
                        amounts.add(nameValue(str(c, "amount"), str(c, "amount")));
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("currency", currencies);
            o.add("amount", amounts);
            o.addProperty("state", "1");
            return o;
        });
    }

    private JsonObject valueCard(String cardNo, String pwd) {
        JsonObject c = state.valueCards.get(cardNo);
        if (c == null || !str(c, "pwd").equals(pwd)) {
            throw new Fail(FAILED, "wrong card number or password");
        }
        return c;
    }

    /** MyCurrencyBillItemModel rows: what the credit line owes in each currency, with the balance to repay it from. */
    private JsonArray owedItems(Account me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : me.creditOwed.entrySet()) {
            if (e.getValue().signum() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("amount", money(e.getValue()));
                item.addProperty("unpay_amount", money(e.getValue()));
                item.addProperty("name", str(state.currencies.get(e.getKey()), "name"));
                item.addProperty("currency_code", e.getKey());
                item.addProperty("usable_amounts", money(me.balance(e.getKey())));
                item.addProperty("minimum_amounts", "0.00");
                // this month's repayments and refunds back onto the line (BillMonthActivity)
                BigDecimal repaid = BigDecimal.ZERO, refunded = BigDecimal.ZERO;
                for (Bill b : me.bills) {
                    if (b.currency.equals(e.getKey()) && monthOf(b.addtime).equals(monthOf(State.now()))) {
                        repaid = "repayment".equals(b.typeStr) ? repaid.add(b.amount) : repaid;
                        refunded = "refund (credit line)".equals(b.typeStr) ? refunded.add(b.amount) : refunded;
                    }
                }
                item.addProperty("repay_amount", money(repaid));
                item.addProperty("refund_amount", money(refunded));
                item.addProperty("sub_bill_tips", "");
                list.add(item);
            }
        }
        return list;
    }

    /** Whether the account, a recharge agent (the service desk), reviews another account's recharge: waiting, or taken by it. */
    private boolean reviews(Account me, Bill b) {
        return !me.rechargeQuota.isEmpty() && b.type == 2 && !me.bills.contains(b) && (b.status == 0 || me.uid.equals(b.reviewer));
    }

    /** Another account's recharge the caller reviews. */
    private Bill reviewed(Account me, String billId) {
        for (Account owner : state.accounts.values()) {
            Bill b = state.findBill(owner, billId);
            if (b != null && reviews(me, b)) {
                return b;
            }
        }
        throw new Fail(FAILED, "no such recharge to review");
    }

    /** The first currency of a recharge agent's quota; other accounts are refused. */
    private static String agentCurrency(Account me) {
        if (me.rechargeQuota.isEmpty()) {
            throw new Fail(ACCOUNT_UNKNOWN, "only a recharge agent can recharge for members");
        }
        return me.rechargeQuota.keySet().iterator().next();
    }

    private JsonObject cardByCode(String code) {
        for (JsonObject c : state.valueCards.values()) {
            if (str(c, "code").equals(code)) {
                return c;
            }
        }
        throw new Fail(FAILED, "invalid card code");
    }

    /** StoredRechargeInfoModel: what redeeming the card would add. */
    private JsonObject storedInfo(JsonObject c, boolean withPwd) {
        if (c.get("status").getAsInt() != 1) {
            throw new Fail(FAILED, "this card is already used");
        }
        JsonObject o = new JsonObject();
        o.addProperty("card_no", str(c, "card_no"));
        o.addProperty("pwd", withPwd ? str(c, "pwd") : "");
        o.addProperty("card_code", str(c, "code"));
        o.addProperty("currency_code", str(c, "currency_code"));
        o.addProperty("amount", str(c, "amount"));
        o.addProperty("remark", "");
        o.addProperty("pay_type", "7");
        o.addProperty("pay_type_text", "stored-value card");
        o.addProperty("name_code", state.accounts.get(str(c, "shop_uid")).nickname);
        o.addProperty("state", "1");
        return o;
    }

    /** StoredValueCardModel. */
    private JsonObject storedValue(JsonObject c) {
        int status = c.get("status").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("card_no", str(c, "card_no"));
        o.addProperty("amount", str(c, "amount"));
        o.addProperty("currency", str(c, "currency_code"));
        o.addProperty("currency_code", str(c, "currency_code"));
        o.addProperty("date_text", str(c, "start_time") + " - " + str(c, "end_time")); // its valid period
        o.addProperty("status", String.valueOf(status));
        o.addProperty("status_text", status == 1 ? "unused" : "used");
        return o;
    }

    private static JsonObject nameValue(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    // ------------------------------------------------------------------ merchant receipts and refunds, forwarding, shake, complaints, misc

    private void more() {
        authed.put("merchant/get_receipts", (req, me) -> {
            merchantOf(me);
            Map<String, BigDecimal> today = new LinkedHashMap<>();
            String day = day(State.now());
            for (Bill b : me.bills) {
                if (b.type == 1 && b.in && day(b.addtime).equals(day)) {
                    today.merge(b.currency, b.amount, BigDecimal::add);
                }
            }
            JsonArray amounts = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal> e : today.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("amount", money(e.getValue()));
                m.addProperty("currency_code", e.getKey());
                amounts.add(m);
                sum = sum.add(e.getValue().multiply(rateOf(e.getKey())));
            }
            JsonObject o = new JsonObject();
            o.add("amount", amounts);
            o.addProperty("sum", money(sum));
            o.addProperty("state", "1");
            o.addProperty("vip_card_service", me.cardOpen ? "1" : "0");
            o.addProperty("value_card", "1");
            o.addProperty("avatar", me.avatar);
            o.addProperty("color", me.color);
            o.addProperty("first_name", me.nickname.substring(0, 1));
            o.addProperty("shop_name", me.nickname);
            return o;
        });
        authed.put("merchant/receipts_list", (req, me) -> {
            merchantOf(me);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (Bill b : me.bills) {
                if ((b.type == 1 && b.in || b.type == 99 && !b.in) && !b.deleted) {
                    String day = day(b.addtime);
                    JsonObject group = days.computeIfAbsent(day, k -> {
                        JsonObject g = new JsonObject();
                        JsonObject count = new JsonObject();
                        count.addProperty("day", k);
                        // CountDaysBean: how many receipts and refunds (receipts_sum, refund_sum) and their totals (amount_text, refund_text)
                        count.addProperty("receipts_sum", "0");
                        count.addProperty("refund_sum", "0");
                        count.addProperty("amount_text", "0.00");
                        count.addProperty("refund_text", "0.00");
                        g.add("count_days", count);
                        g.add("list", new JsonArray());
                        return g;
                    });
                    JsonObject count = group.getAsJsonObject("count_days");
                    String key = b.in ? "receipts_sum" : "refund_sum", total = b.in ? "amount_text" : "refund_text";
                    count.addProperty(key, String.valueOf(Integer.parseInt(str(count, key)) + 1));
                    count.addProperty(total, money(new BigDecimal(str(count, total)).add(b.amount)));
                    Account payer = state.accounts.get(b.otherUid);
                    JsonObject row = new JsonObject();
                    row.addProperty("name", payer == null ? "" : payer.nickname);
                    row.addProperty("amount_text", money(b.amount) + " " + b.currency);
                    row.addProperty("refund_text", b.in ? "" : "refund");
                    row.addProperty("add_time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(b.addtime * 1000)));
                    row.addProperty("day", day);
                    row.addProperty("type_text", b.typeStr);
                    row.addProperty("bill_id", b.billId);
                    group.getAsJsonArray("list").add(row);
                }
            }
            JsonArray arr = new JsonArray();
            days.values().forEach(arr::add);
            return list(arr, arr.size(), false);
        });
        authed.put("merchant/refund", (req, me) -> {
            merchantOf(me);
            String orderId = str(req, "order_id");
            JsonObject order = state.orders.get(orderId);
            if (order == null || !str(order, "shop_uid").equals(me.uid) || order.get("status").getAsInt() != 1) {
                throw new Fail(FAILED, "no paid order to refund");
            }
            Account payer = state.accounts.get(str(order, "uid"));
            String code = str(order, "currency_code");
            BigDecimal amount = new BigDecimal(str(order, "pay_amount"));
            authorize(me, req);
            if (me.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            state.book(me, 99, "refund", code, amount, false, payer.uid, orderId).orderId = orderId;
            if (order.has("pay_type") && order.get("pay_type").getAsInt() == 2) {
                // paid on the credit line: the refund goes back onto it
                payer.creditOwed.merge(code, amount.negate(), BigDecimal::add);
                Bill back = state.book(payer, 99, "refund (credit line)", code, BigDecimal.ZERO, true, me.uid, orderId);
                back.amount = amount;
                back.orderId = orderId;
            } else {
                state.book(payer, 99, "refund", code, amount, true, me.uid, orderId).orderId = orderId;
            }
            order.addProperty("status", 2);
            return stateOf(1);
        });
        authed.put("im:im/post_batch", (req, me) -> {
            Queue target = queue(me, str(req, "queue_id"));
            String[] uuids = str(req, "uuids").split(",");
            JsonArray posted = new JsonArray();
            String[] ids = str(req, "forwards").split(",");
            for (int i = 0; i < ids.length; i++) {
                JsonObject original = message(me, ids[i]);
                // a forwarded message forwards its original again
                original = original.has("forward") ? original.getAsJsonObject("forward") : original;
                JsonObject quoted = new JsonObject();
                quoted.add("forward", original.deepCopy());
                posted.add(postMessage(me, target, original.get("msg_type").getAsInt(), i < uuids.length ? uuids[i].trim() : "",
                        quoted, original.getAsJsonObject("content").deepCopy()));
            }
            JsonObject o = new JsonObject();
            o.add("list", posted);
            return o;
        });
        authed.put("im:friends/shake", (req, me) -> {
            long now = State.now();
            state.shakes.removeIf(x -> now - x.get("time").getAsLong() > 60 || str(x, "uid").equals(me.uid));
            JsonObject mine = new JsonObject();
            String shakeId = state.newId();
            mine.addProperty("uid", me.uid);
            mine.addProperty("time", now);
            mine.addProperty("shake_id", shakeId);
            mine.addProperty("lat", str(req, "lat"));
            mine.addProperty("lng", str(req, "lng"));
            JsonArray found = new JsonArray();
            for (JsonObject x : state.shakes) {
                double apart = apart(mine, x);
                if (apart >= 0 && apart <= SHAKE_NEAR) {
                    found.add(userInfo(me, state.accounts.get(str(x, "uid"))));
                }
            }
            state.shakes.add(mine);
            JsonObject o = new JsonObject();
            o.addProperty("shake_id", shakeId);
            o.add("list", found);
            return o;
        });
        authed.put("im:friends/batch_request", (req, me) -> {
            for (String uid : str(req, "friend_uids").split(",")) {
                Account a = state.accounts.get(uid.trim());
                if (a != null && a != me && state.friend(me.uid, a.uid) == null) {
                    Request r = new Request();
                    r.fromUid = me.uid;
                    r.toUid = a.uid;
                    r.addtime = State.now();
                    state.requests.add(r);
                    server.sockets.push(a.uid, 2, 10005, friendModel(a, me));
                }
            }
            return new JsonObject();
        });
        authed.put("im:im/search_pic", (req, me) -> {
            // the pictures the server holds whose name has the words typed after "@gif ", a page of pagesize
            List<String> found = new ArrayList<>();
            for (String name : state.files.keySet()) {
                if (name.toLowerCase().contains(str(req, "q").trim().toLowerCase()) && name.matches("(?i).*\\.(gif|png|jpe?g)")) {
                    found.add(name);
                }
            }
            return paged(found, req, intOf(str(req, "pagesize"), PAGE), name -> imageBean(name, name));
        });
        authed.put("complaint/type_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            String[] types = {"Fraud", "Harassment", "Spam", "Other"};
            for (int i = 0; i < types.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", i + 1);
                t.addProperty("text", types[i]);
                arr.add(t);
            }
            return list(arr, arr.size(), false);
        });
        authed.put("complaint/submit", (req, me) -> {
            if (str(req, "content").isEmpty() && str(req, "type_id").isEmpty()) {
                throw new Fail(FAILED, "choose a reason");
            }
            req.addProperty("uid", me.uid);
            state.complaints.add(req);
            return new JsonObject();
        });
        authed.put("api/get_apply_data", (req, me) -> {
            // MaxMinAmountModel: the caller's own credit line (type 0) in the currency; no limit on what it may apply for.
            JsonObject o = new JsonObject();
            String code = currency(str(req, "currency_code"));
            o.addProperty("type", 0);
            o.addProperty("currency_code", code);
            o.addProperty("total_amount", money(me.creditLimits.getOrDefault(code, BigDecimal.ZERO)));
            o.addProperty("max_amount", "");
            o.addProperty("apply_text", "");
            return o;
        });
        authed.put("api/apply", (req, me) -> {
            JsonObject a = new JsonObject();
            a.addProperty("bill_id", state.newId());
            a.addProperty("uid", me.uid);
            a.addProperty("currency_code", currency(str(req, "currency_code")));
            a.addProperty("apply_amount", money(amount(str(req, "apply_amount"))));
            a.addProperty("reason", str(req, "reasson"));
            a.addProperty("status", 0);
            a.addProperty("addtime", State.now());
            state.creditApplications.add(a);
            JsonObject o = stateOf(1);
            o.addProperty("bill_id", str(a, "bill_id"));
            return o;
        });
        authed.put("help/submit_feedback", (req, me) -> {
            if (str(req, "detail").isEmpty()) {
                throw new Fail(FAILED, "write your feedback");
            }
            req.addProperty("uid", me.uid);
            state.feedback.add(req);
            return new JsonObject();
        });
        authed.put("api/check_account_edit", (req, me) -> {
            Account a = state.find(str(req, "account"));
            if (a != null && a != me) {
                throw new Fail(FAILED, "this account is already in use");
            }
            return new JsonObject();
        });
        authed.put("api/change_phone_num", (req, me) -> {
            // The app sends the area code as its label shows it ("+855").
            String area = str(req, "area_code").replace("+", ""), phone = str(req, "phone_num"), code = str(req, "ver_code");
            Account other = state.find(area + phone);
            if (other != null && other != me) {
                throw new Fail(FAILED, "this phone number is already in use");
            }
            boolean ok = false;
            for (Map.Entry<String, String> e : state.verCodes.entrySet()) {
                ok |= (e.getKey().startsWith(area + phone + "|") || e.getKey().startsWith(phone + "|")) && e.getValue().equals(code);
            }
            if (!ok) {
                throw new Fail(FAILED, "wrong verification code");
            }
            me.areaCode = area;
            me.phone = phone;
            return new JsonObject();
        });
        authed.put("mine/close_pay", (req, me) -> {
            // Turning password-free pay off (pay 1) needs no pay password; turning it on does.
            if (intOf(str(req, "pay"), 0) == 0) {
                checkPayPassword(me, str(req, "pwd"));
            }
            me.closeMiniPay = intOf(str(req, "pay"), 0);
            return stateOf(1);
        });
        authed.put("mine/recharge_list", (req, me) -> {
            // The caller's recharges and, for the service desk (a recharge agent), the others' recharges it reviews; tab
            // kf_pending: those waiting (status 0), kf_audit: those decided, else all.
            JsonArray arr = new JsonArray();
            String tab = str(req, "tab");
            for (Account owner : state.accounts.values()) {
                for (Bill b : owner.bills) {
                    if (b.type == 2 && b.in && !b.deleted && (owner == me || reviews(me, b))
                            && (!"kf_pending".equals(tab) || b.status == 0) && (!"kf_audit".equals(tab) || b.status != 0)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("bill_id", b.billId);
                        o.addProperty("amount", money(b.amount));
                        o.addProperty("currency_code", b.currency);
                        o.addProperty("nickname", owner.nickname);
                        o.addProperty("code", owner.lemaCode);
                        o.addProperty("status", b.status);
                        o.addProperty("status_text", b.status == 1 ? "success" : b.status == 0 ? "processing" : "cancelled");
                        o.addProperty("avatar", owner.avatar);
                        o.addProperty("color", owner.color);
                        o.addProperty("addtime", String.valueOf(b.addtime));
                        // RechargeReviewAdapter shows add_time and add_time_text, in the form the screens show times
                        String when = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(b.addtime * 1000));
                        o.addProperty("add_time", when);
                        o.addProperty("add_time_text", when);
                        o.addProperty("first_name", owner.nickname.substring(0, 1));
                        arr.add(o);
                    }
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("mine/kf_handle", (req, me) -> {
            // The desk takes a waiting recharge to check it
            Bill b = reviewed(me, str(req, "bill_id"));
            if (b.flowStatus != 0) {
                throw new Fail(FAILED, "this recharge is already taken");
            }
            b.flowStatus = 1;
            b.reviewer = me.uid;
            return stateOf(1);
        });
        authed.put("mine/kf_reject", (req, me) -> {
            // The desk finds no such payment: the recharge fails (nothing of it was credited)
            Bill b = reviewed(me, str(req, "bill_id"));
            if (b.flowStatus != 1 || !b.reviewer.equals(me.uid)) {
                throw new Fail(FAILED, "take the recharge first");
            }
            b.status = -1;
            b.review = str(req, "reason");
            return stateOf(1);
        });
        authed.put("payment/pay_stat", (req, me) -> {
            BigDecimal total = BigDecimal.ZERO;
            for (String c : state.currencies.keySet()) {
                total = total.add(me.balance(c).multiply(state.rate(c)));
            }
            JsonObject o = new JsonObject();
            // the caller's credit applications waiting, and those of its sub-accounts waiting for its review
            o.addProperty("my_card_apply_count", String.valueOf(state.creditApplications.stream()
                    .filter(a -> me.uid.equals(str(a, "uid")) && 0 == a.get("status").getAsInt()).count()));
            o.addProperty("my_sub_card_apply_count", String.valueOf(state.creditApplications.stream()
                    .filter(a -> reviewer(a) == me && 0 == a.get("status").getAsInt()).count()));
            o.addProperty("credit_text", "");
            o.addProperty("amount", money(total));
            o.addProperty("bill_status", "0");
            o.addProperty("hidden_exchange", 0);
            return o;
        });
        authed.put("smart/par_value", (req, me) -> {
            JsonObject o = new JsonObject();
            JsonArray arr = new JsonArray();
            for (String v : new String[]{"1", "2", "5", "10", "20"}) {
                JsonObject p = new JsonObject();
                p.addProperty("bill_id", "par" + v);
                p.addProperty("amount", money(new BigDecimal(v)));
                p.addProperty("par_value", v);
                arr.add(p);
            }
            o.addProperty("currency_code", currency(""));
            o.add("list", arr);
            return o;
        });
        // 1 a number it tops up (8 digits or more, the country code included), -1 one it refuses
        authed.put("smart/check_phone", (req, me) -> stateOf(str(req, "phone").replaceAll("\\D", "").length() >= 8 ? 1 : -1));
        authed.put("smart/create_order", (req, me) -> {
            // An airtime top-up is an order of the airtime merchant (seed "airtime": true), paid like any merchant order.
            Account provider = null;
            for (Account a : state.accounts.values()) {
                if (a.shop.has("airtime")) {
                    provider = a;
                }
            }
            if (provider == null || !str(req, "bill_id").startsWith("par") || str(req, "phone").isEmpty()) {
                throw new Fail(FAILED, "airtime top-up is not offered");
            }
            BigDecimal value = amount(str(req, "bill_id").substring(3));
            String orderId = state.newId();
            JsonObject order = new JsonObject();
            order.addProperty("uid", me.uid);
            order.addProperty("shop_uid", provider.uid);
            order.addProperty("shop_id", provider.shopId);
            order.addProperty("currency_code", currency(""));
            order.addProperty("amount", money(value));
            order.addProperty("pay_amount", money(value));
            order.addProperty("discount_amount", "0.00");
            order.addProperty("order_info", "airtime " + str(req, "phone"));
            order.addProperty("status", 0);
            order.addProperty("addtime", stamp());
            state.orders.put(orderId, order);
            JsonObject o = new JsonObject();
            o.addProperty("shop_id", provider.shopId);
            o.addProperty("order_id", orderId);
            o.addProperty("pay_amount", money(value));
            o.addProperty("currency_code", currency(""));
            o.addProperty("remark", str(order, "order_info"));
            o.addProperty("state", "1");
            return o;
        });
        authed.put("role/check_max_amount", (req, me) -> {
            // No role limits the amount of an account that pays for itself.
            amount(str(req, "amount"));
            return stateOf(1);
        });
        authed.put("api/pay_code", (req, me) -> {
            String code = String.format("28%016d", Math.abs(new java.util.Random().nextLong()) % 10000000000000000L);
            JsonObject issued = new JsonObject();
            issued.addProperty("uid", me.uid);
            issued.addProperty("time", State.now());
            state.payCodes.put(code, issued);
            JsonObject o = new JsonObject();
            o.addProperty("pay_code", code);
            o.addProperty("close_mini_pay", me.closeMiniPay);
            o.addProperty("interval_time", 60);
            o.addProperty("interval_getdata_time", 3);
            return o;
        });
        authed.put("wealth/pay_code_data", (req, me) -> {
            JsonObject issued = state.payCodes.get(str(req, "pay_code"));
            if (issued == null || !str(issued, "uid").equals(me.uid)) {
                throw new Fail(FAILED, "no such pay code");
            }
            // state 1 once a merchant has charged the code: an order of its shop naming the code (made by a test as the shop's
            // terminal would; the app has no terminal); socket_data as the pay message (SocketDataModel) of that order
            for (Map.Entry<String, JsonObject> e : state.orders.entrySet()) {
                JsonObject order = e.getValue();
                if (str(req, "pay_code").equals(str(order, "pay_code")) && order.has("shop_uid")) {
                    Account shop = state.accounts.get(str(order, "shop_uid"));
                    JsonObject data = new JsonObject(), recver = new JsonObject(), socket = new JsonObject();
                    for (String k : new String[]{"uid", "amount", "pay_amount", "discount_amount", "currency_code", "bill_id"}) {
                        data.addProperty(k, str(order, k));
                    }
                    data.addProperty("order_id", e.getKey());
                    data.addProperty("currency_name", str(state.currencies.get(str(order, "currency_code")), "name"));
                    data.addProperty("pay_type", 1);
                    data.addProperty("pay_status", order.get("status").getAsInt() == 1 ? "1" : "0");
                    recver.addProperty("name", shop.nickname);
                    recver.addProperty("shop_id", shop.shopId);
                    data.add("recver_info", recver);
                    socket.addProperty("action", 0);
                    socket.addProperty("msg", "");
                    socket.add("data", data);
                    JsonObject o = stateOf(1);
                    o.add("socket_data", socket);
                    return o;
                }
            }
            return stateOf(0);
        });
        authed.put("smart/close_order", (req, me) -> {
            JsonObject order = payOrder(me, str(req, "order_id"));
            if (order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "this order cannot be closed");
            }
            order.addProperty("status", -1);
            return stateOf(1);
        });
        authed.put("web/get_web_data", (req, me) -> {
            // The H5 pages' data call (WebViewActivity): params _ct/_ac name the operation of this server, as in get_im_data.
            if (str(req, "_ct").isEmpty() || str(req, "_ac").isEmpty() || "web".equals(str(req, "_ct"))) {
                throw new Fail(FAILED, "name the data with _ct and _ac");
            }
            JsonObject answer = call(str(req, "_ct") + "/" + str(req, "_ac"), req);
            if (answer.get("code").getAsInt() != 0) {
                throw new Fail(answer.get("code").getAsInt(), str(answer, "msg"), answer.get("data"));
            }
            return answer.get("data");
        });
        authed.put("mine/recharge_detail", (req, me) -> {
            Bill b = state.findBill(me, str(req, "bill_id"));
            if (b == null) {
                b = reviewed(me, str(req, "bill_id"));
            }
            if (b.type != 2) {
                throw new Fail(FAILED, "no such recharge");
            }
            JsonObject o = new JsonObject();
            o.addProperty("bill_id", b.billId);
            o.addProperty("status", b.status);
            o.addProperty("flow_status", b.flowStatus);
            // RechargeBottomBtnAdapter: 1 offers the desk to take the waiting recharge, else its decision
            o.addProperty("is_kf", reviews(me, b) && b.status == 0 && b.flowStatus == 0 ? 1 : 0);
            o.addProperty("cw_name", state.accounts.containsKey(b.reviewer) ? state.accounts.get(b.reviewer).nickname : "");
            // the "Recharge type" row: a stored-value card's, an agent's for the member (mine/kf_submit), else the wallet's own
            Account agent = state.accounts.get(b.otherUid);
            o.addProperty("recharge_from_text", "stored-value card".equals(b.typeStr) ? "stored-value card"
                    : agent != null ? "recharged by " + agent.nickname : "wallet recharge");
            // a wallet recharge's pay type is its remark; a member pays the agent in cash
            o.addProperty("pay_type", "recharge".equals(b.typeStr) && agent != null ? 1 : intOf(b.remark, 0));
            Account owner = me;
            for (Account a : state.accounts.values()) {
                owner = a.bills.contains(b) ? a : owner;
            }
            o.addProperty("uid", owner.uid);
            o.addProperty("code", owner.lemaCode);
            o.addProperty("nickname", owner.nickname);
            o.addProperty("amount", money(b.amount));
            o.addProperty("currency_code", b.currency);
            o.addProperty("apply_amount", money(b.amount));
            o.addProperty("apply_currency_code", b.currency);
            String when = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(b.addtime * 1000));
            o.addProperty("add_time", when);
            o.addProperty("recharge_time", when);
            o.addProperty("cw_certificate", "");
            o.addProperty("cw_remark", b.review);
            return o;
        });
        authed.put("mine/sign_contract", (req, me) -> {
            // SignAppModel rows: the auto-pay contracts in force that the account signed with partner apps.
            JsonArray arr = new JsonArray();
            for (JsonObject c : state.contracts.values()) {
                if (str(c, "uid").equals(me.uid) && c.get("status").getAsInt() == 1) {
                    JsonObject row = new JsonObject();
                    row.addProperty("app_name", str(state.partnerApps.get(str(c, "appid")), "name"));
                    row.addProperty("sign_id", str(c, "sign_id"));
                    row.addProperty("avatar", "");
                    arr.add(row);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("mine/sign_contract_details", (req, me) -> {
            JsonObject c = contract(me, str(req, "sign_id")), app = state.partnerApps.get(str(c, "appid"));
            JsonObject o = new JsonObject();
            o.addProperty("avatar", "");
            o.addProperty("sign_id", str(c, "sign_id"));
            o.addProperty("app_name", str(app, "name"));
            o.addProperty("service_name", str(c, "service_name"));
            o.addProperty("once_amount", str(c, "limit_per_time"));
            o.addProperty("per_day_amount", str(c, "limit_per_day"));
            o.addProperty("highlight_sign_text", "");
            o.addProperty("sign_text", str(app, "name") + " may charge your wallet without a password within these limits");
            o.addProperty("tmp_id", me.uid);
            o.addProperty("url", "");
            o.addProperty("protect", 1);
            o.addProperty("is_allow_custom_limit", 1);
            o.add("info_list", signRows(me));
            return o;
        });
        authed.put("mine/set_sign_amount", (req, me) -> {
            // PaySignSetLimitActivity: the contract's limits, per payment and per day
            JsonObject c = contract(me, str(req, "sign_id"));
            c.addProperty("limit_per_time", money(amount(str(req, "once_amount"))));
            c.addProperty("limit_per_day", money(amount(str(req, "per_day_amount"))));
            return stateOf(1);
        });
        authed.put("mine/sign_close", (req, me) -> {
            contract(me, str(req, "sign_id")).addProperty("status", 0);
            return stateOf(1);
        });
        authed.put("api/order_list", (req, me) -> {
            // O2oOrderModel rows: the caller's orders at merchants, by tab (all, wait_pay, paid, refunded, my_doubt, my_uncommit).
            String tab = str(req, "tab");
            List<JsonObject> found = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : state.orders.entrySet()) {
                JsonObject o = e.getValue();
                int status = o.has("status") ? o.get("status").getAsInt() : 0;
                if (o.has("shop_uid") && str(o, "uid").equals(me.uid) && (str(req, "currency_code").isEmpty() || str(req, "currency_code").equals(str(o, "currency_code")))
                        && (tab.isEmpty() || "all".equals(tab) || ("wait_pay".equals(tab) && status == 0) || ("paid".equals(tab) && status == 1)
                        || ("refunded".equals(tab) && status == 2) || ("my_doubt".equals(tab) && o.has("question"))
                        || ("my_uncommit".equals(tab) && status == 1 && !o.has("committed")))) {
                    found.add(0, o2oOrder(e.getKey(), o));
                }
            }
            JsonObject o = paged(found, req, PAGE, row -> row);
            o.addProperty("other_total", 0);
            return o;
        });
        authed.put("api/order_detail", (req, me) -> {
            JsonObject order = payOrder(me, str(req, "order_id")), row = o2oOrder(str(req, "order_id"), order);
            Account shop = state.accounts.get(str(order, "shop_uid"));
            JsonObject shopInfo = new JsonObject();
            shopInfo.addProperty("id", shop.shopId);
            shopInfo.addProperty("name", shop.nickname);
            shopInfo.addProperty("short_name", shop.nickname);
            shopInfo.addProperty("avatar", shop.avatar);
            shopInfo.addProperty("color", shop.color);
            shopInfo.addProperty("first_name", shop.nickname.isEmpty() ? "" : shop.nickname.substring(0, 1));
            JsonObject info = new JsonObject();
            for (String k : new String[]{"order_id", "uid", "pay_uid", "currency_code", "currency_name", "pay_amount", "payable_amount", "discount_amount",
                    "cash_amount", "status", "status_str", "pay_status", "is_can_question", "addtime"}) {
                info.add(k, row.get(k));
            }
            info.addProperty("amount", str(order, "amount"));
            info.addProperty("order_status", String.valueOf(row.get("status").getAsInt()));
            info.addProperty("flow_status", String.valueOf(row.get("status").getAsInt()));
            info.addProperty("pay_type", 1);
            info.addProperty("pay_type_str", "balance");
            info.addProperty("pay_time", str(order, "pay_time"));
            info.addProperty("currency_symbol", str(state.currencies.get(str(order, "currency_code")), "symbol"));
            Account appointed = state.accounts.get(str(order, "appoint_uid")), paidBy = state.accounts.get(str(order, "payable_uid"));
            info.addProperty("appoint_name", appointed == null ? "" : appointed.nickname);
            info.addProperty("payable_name", paidBy == null ? "" : paidBy.nickname);
            info.addProperty("group_amounts", "");
            info.addProperty("is_question", order.has("question") ? 1 : 0);
            info.addProperty("question_counts", str(order, "question_counts"));
            info.addProperty("question_time", str(order, "question_time"));
            JsonObject cs = new JsonObject();
            cs.addProperty("nickname", "");
            cs.addProperty("uid", "");
            info.add("question_cs", cs);
            JsonObject o = new JsonObject();
            o.addProperty("state", "1");
            o.add("shop_info", shopInfo);
            o.add("order_info", info);
            o.add("order_goods", row.get("order_goods"));
            return o;
        });
        authed.put("api/else_pay_req", (req, me) -> {
            // Asking another account to pay an unpaid order of mine (PayAnotherResultModel); it reaches the payer as a notice.
            JsonObject order = payOrder(me, str(req, "order_id"));
            Account payer = state.accounts.get(str(req, "pay_uid"));
            if (payer == null || payer == me) {
                throw new Fail(ACCOUNT_UNKNOWN, "no such payer");
            }
            if (order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "this order is already paid");
            }
            order.addProperty("appoint_uid", payer.uid);
            order.addProperty("appoint_remark", str(req, "remark"));
            // the payer's bill of the request (type 100, to pay: status 0), which the notice (type 16) opens
            Bill ask = new Bill();
            ask.billId = state.newId();
            ask.type = 100;
            ask.typeStr = "payment request";
            ask.currency = str(order, "currency_code");
            ask.amount = new BigDecimal(str(order, "pay_amount"));
            ask.addtime = State.now();
            ask.otherUid = me.uid;
            ask.remark = str(req, "remark");
            ask.orderId = str(req, "order_id");
            ask.status = 0;
            payer.bills.add(0, ask);
            typedNotice(payer, 16, "payment request", me.nickname + " asks you to pay " + str(order, "pay_amount") + " " + str(order, "currency_code")
                    + " at " + state.accounts.get(str(order, "shop_uid")).nickname + (str(req, "remark").isEmpty() ? "" : ": " + str(req, "remark")), ask.billId)
                    .addProperty("order_id", str(req, "order_id"));
            JsonObject info = new JsonObject();
            info.addProperty("uid", payer.uid);
            info.addProperty("nickname", payer.nickname);
            info.addProperty("phone", payer.phone);
            JsonObject o = new JsonObject();
            o.add("else_payer_info", info);
            o.addProperty("amount", str(order, "pay_amount"));
            o.addProperty("currency_code", str(order, "currency_code"));
            o.addProperty("socket_state", server.sockets.online(payer.uid) ? "1" : "0");
            return o;
        });
        authed.put("api/else_pay", (req, me) -> {
            // The asked account pays the order from its own balance.
            JsonObject order = state.orders.get(str(req, "order_id"));
            if (order == null || !order.has("shop_uid") || !me.uid.equals(str(order, "appoint_uid"))) {
                throw new Fail(FAILED, "nobody asked you to pay this order");
            }
            if (order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "this order is already paid");
            }
            Account shop = state.accounts.get(str(order, "shop_uid"));
            String code = str(order, "currency_code");
            BigDecimal amount = new BigDecimal(str(order, "pay_amount"));
            authorize(me, req);
            if (me.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            Bill out = state.book(me, 1, "payment for " + state.accounts.get(str(order, "uid")).nickname, code, amount, false, shop.uid, str(order, "order_info"));
            state.book(shop, 1, "receipt", code, amount, true, me.uid, str(order, "order_info")).orderId = out.orderId = str(req, "order_id");
            order.addProperty("status", 1);
            order.addProperty("bill_id", out.billId);
            order.addProperty("payable_uid", me.uid);
            me.bills.stream().filter(b -> b.type == 100 && b.orderId.equals(str(req, "order_id"))).forEach(b -> b.status = 1);
            order.addProperty("pay_time", stamp());
            return stateOf(1);
        });
        authed.put("api/commit_order", (req, me) -> {
            // The customer confirms a paid order as done.
            JsonObject order = payOrder(me, str(req, "order_id"));
            if (order.get("status").getAsInt() != 1 || order.has("committed")) {
                throw new Fail(FAILED, "only a paid order can be confirmed");
            }
            order.addProperty("committed", true);
            return stateOf(1);
        });
        authed.put("api/question_order", (req, me) -> {
            JsonObject order = payOrder(me, str(req, "order_id"));
            if (order.get("status").getAsInt() != 1 || order.has("question")) {
                throw new Fail(FAILED, "only a paid order can be questioned, once at a time");
            }
            order.addProperty("question", str(req, "question"));
            order.addProperty("question_counts", String.valueOf(intOf(str(order, "question_counts"), 0) + 1));
            order.addProperty("question_time", stamp());
            return stateOf(1);
        });
        authed.put("api/cancal_question_order", (req, me) -> {
            JsonObject order = payOrder(me, str(req, "order_id"));
            if (order.remove("question") == null) {
                throw new Fail(FAILED, "this order is not questioned");
            }
            return stateOf(1);
        });
        authed.put("mine/add_device", (req, me) -> {
            String device = str(req, "getout_device_id").isEmpty() ? str(req, "user_device_id") : str(req, "getout_device_id");
            me.devices.add(device);
            // the approved device's session, handed to it by member/check_device_exists
            String token = state.newToken();
            me.tokens.add(token);
            me.tokenDevices.put(token, device);
            me.approvedTokens.put(device, token);
            return stateOf(1);
        });
    }

    /** O2oOrderModel of an order at a merchant: status -1 to be paid, 0 paid (to confirm), 1 done, 2 refunded, -3 closed. */
    private JsonObject o2oOrder(String orderId, JsonObject order) {
        Account shop = state.accounts.get(str(order, "shop_uid"));
        int status = order.has("status") ? order.get("status").getAsInt() : 0;
        int shown = status == 0 ? -1 : status == 1 ? (order.has("committed") ? 1 : 0) : status == 2 ? 2 : -3;
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("uid", str(order, "uid"));
        // the account that paid it: another one asked to pay it (api/else_pay), else the owner
        o.addProperty("pay_uid", order.has("payable_uid") ? str(order, "payable_uid") : str(order, "uid"));
        o.addProperty("shop_id", shop.shopId);
        o.addProperty("shop_name", shop.nickname);
        o.addProperty("another_name", "");
        o.addProperty("logo", shop.avatar);
        o.addProperty("color", shop.color);
        o.addProperty("first_name", shop.nickname.isEmpty() ? "" : shop.nickname.substring(0, 1));
        o.addProperty("currency_code", str(order, "currency_code"));
        o.addProperty("currency_name", str(state.currencies.get(str(order, "currency_code")), "name"));
        o.addProperty("pay_amount", str(order, "pay_amount"));
        o.addProperty("payable_amount", str(order, "pay_amount"));
        o.addProperty("cash_amount", "0.00");
        o.addProperty("discount_amount", str(order, "discount_amount").isEmpty() ? "0.00" : str(order, "discount_amount"));
        o.addProperty("status", shown);
        o.addProperty("status_str", shown == -1 ? "to be paid" : shown == 0 ? "paid" : shown == 1 ? "done" : shown == 2 ? "refunded" : "closed");
        o.addProperty("pay_status", status == 1 || status == 2 ? 1 : 0);
        o.addProperty("is_can_question", status != 1 ? 2 : order.has("question") ? 1 : 0);
        o.addProperty("remark", str(order, "order_info"));
        o.addProperty("addtime", str(order, "addtime"));
        o.addProperty("goods_num", "1");
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_name", str(order, "order_info").isEmpty() ? shop.nickname : str(order, "order_info"));
        goods.addProperty("price", str(order, "amount"));
        goods.addProperty("currency_code", str(order, "currency_code"));
        goods.addProperty("num", "1");
        goods.addProperty("thumb", shop.avatar);
        JsonArray goodsList = new JsonArray();
        goodsList.add(goods);
        o.add("order_goods", goodsList);
        return o;
    }

    /** The time now as the screens show it. */
    private static String stamp() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    private static String monthOf(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(seconds * 1000));
    }

    /** A time as the app sends it (unix seconds, yyyy-MM-dd or yyyy-MM) in unix seconds; the end of that day when end; 0 when empty. */
    private static long time(String text, boolean end) {
        if (text.isEmpty()) {
            return 0;
        }
        if (text.matches("\\d{9,}")) {
            return Long.parseLong(text);
        }
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy-MM", "yyyy.MM.dd", "yyyy/MM/dd"}) {
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(text).getTime() / 1000 + (end ? 86399 : 0);
            } catch (java.text.ParseException ignored) {
            }
        }
        throw new Fail(FAILED, "unreadable date " + text);
    }

    private static String day(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }

    // ------------------------------------------------------------------ settings and security

    private void settings() {
        authed.put("api/set_pwd", (req, me) -> {
            if (str(req, "new_pwd").isEmpty()) {
                throw new Fail(FAILED, "the password is empty");
            }
            me.password = str(req, "new_pwd");
            return stateOf(1);
        });
        authed.put("api/first_login_reset_pwd", (req, me) -> {
            if (str(req, "pwd").isEmpty()) {
                throw new Fail(FAILED, "the password is empty");
            }
            Account holder = state.find(str(req, "username"));
            if (holder != null && holder != me) {
                throw new Fail(FAILED, "this LemaPay code is taken");
            }
            me.password = str(req, "pwd");
            if (!str(req, "username").isEmpty()) {
                me.username = str(req, "username");
            }
            me.needResetPassword = false;
            return new JsonObject();
        });
        open.put("member/forget_pwd", (req, me) -> {
            String phone = str(req, "phone"), area = str(req, "phone_area_code"), email = str(req, "email");
            Account a = state.find(email.isEmpty() ? area + phone : email);
            if (a == null) {
                a = state.find(phone);
            }
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            String code = str(req, "ver_code");
            boolean ok = false;
            for (String k : new String[]{area + phone, phone, email}) {
                ok |= !k.isEmpty() && code.equals(state.verCodes.get(k + "|forget_pwd"));
            }
            if (!ok) {
                throw new Fail(FAILED, "wrong verification code");
            }
            a.password = str(req, "new_password");
            a.wrongPasswords = 0;
            return new JsonObject();
        });
        authed.put("mine/verify_pwd", (req, me) -> {
            // LockStateBean: 1 right, -2 wrong (tries left in the message), -3 locked for the time in hour/minute/second,
            // -1 no login password to check.
            long left = me.unlockLockedUntil - State.now();
            if (me.password.isEmpty()) {
                throw new Fail(0, "no login password set", lockState(-1, 0));
            }
            if (left > 0) {
                throw new Fail(0, "too many wrong passwords, try again later", lockState(-3, left));
            }
            if (!me.password.equals(str(req, "pwd"))) {
                if (++me.unlockWrong >= 5) {
                    me.unlockWrong = 0;
                    me.unlockLockedUntil = State.now() + 30 * 60;
                    throw new Fail(0, "too many wrong passwords, try again in 30 minutes", lockState(-3, 30 * 60));
                }
                throw new Fail(0, "wrong password, " + (5 - me.unlockWrong) + (me.unlockWrong == 4 ? " try left" : " tries left"), lockState(-2, 0));
            }
            me.unlockWrong = 0;
            return lockState(1, 0);
        });
        authed.put("api/get_pay_seq", (req, me) -> paySequence(me));
        authed.put("api/set_pay_seq", (req, me) -> {
            List<String> ids = new ArrayList<>(), codes = new ArrayList<>();
            for (String k : str(req, "pay_ids").split(",")) {
                if (!k.trim().isEmpty() && !"1".equals(k.trim()) && !"2".equals(k.trim())) {
                    throw new Fail(FAILED, "unknown pay type " + k);
                }
                if (!k.trim().isEmpty()) {
                    ids.add(k.trim());
                }
            }
            for (String c : str(req, "pay_codes").split(",")) {
                if (!c.trim().isEmpty() && !state.currencies.containsKey(c.trim())) {
                    throw new Fail(FAILED, "unknown currency " + c);
                }
                if (!c.trim().isEmpty()) {
                    codes.add(c.trim());
                }
            }
            if (!ids.isEmpty()) {
                me.paySeqIds.clear();
                me.paySeqIds.addAll(ids);
            }
            if (!codes.isEmpty()) {
                me.paySeqCodes.clear();
                me.paySeqCodes.addAll(codes);
            }
            return paySequence(me);
        });
        authed.put("mine/device_login_log", (req, me) -> {
            JsonArray arr = new JsonArray();
            me.loginLog.forEach(arr::add);
            return list(arr, arr.size(), false);
        });
        authed.put("mine/set_single_device_login", (req, me) -> {
            me.singleDeviceLogin = intOf(str(req, "single_device_login"), 0);
            return new JsonObject();
        });
        Op questions = (req, me) -> {
            JsonArray arr = new JsonArray();
            state.questions.forEach((id, text) -> arr.add(question(id, text)));
            return list(arr, arr.size(), false);
        };
        open.put("member/secret_faq", questions);
        open.put("label/secret_faq", questions);
        open.put("member/check_questions_pwd", (req, me) -> {
            // From the login screens the account is named by account_uid; signed in, the caller's own.
            Account a = state.accounts.get(str(req, "account_uid"));
            if (a == null) {
                a = me;
            }
            if (a == null || a.safeAnswers.isEmpty()) {
                throw new Fail(FAILED, "no security questions set");
            }
            if (!answersMatch(a, req)) {
                throw new Fail(FAILED, "the answers do not match");
            }
            return stateOf(1);
        });
        open.put("member/check_device_exists", (req, me) -> {
            // DeviceAuthActivity polls it from the device waiting for approval (its deviceid): state 1 once the account
            // has the device, with the token mine/add_device made for it (handed out once).
            Account a = state.accounts.get(str(req, "uid"));
            String device = str(req, "deviceid");
            JsonObject o = stateOf(a != null && a.devices.contains(device) ? 1 : 0);
            o.addProperty("device_id", device);
            o.addProperty("device_name", str(req, "device_name"));
            o.addProperty("token", a == null || !a.approvedTokens.containsKey(device) ? "" : a.approvedTokens.remove(device));
            return o;
        });
        authed.put("mine/safe_questions", (req, me) -> {
            // Actions: mine_set / pay_set (set), validate, delete, get_stat, get_questions, get_group (the review chat).
            String action = str(req, "action");
            if (action.endsWith("set")) {
                Map<String, String> answers = new LinkedHashMap<>();
                for (int i = 1; i <= 3; i++) {
                    String q = str(req, "question" + i);
                    if (!state.questions.containsKey(q) || str(req, "answer" + i).isEmpty() || answers.containsKey(q)) {
                        throw new Fail(FAILED, "choose three questions and answer each");
                    }
                    answers.put(q, str(req, "answer" + i));
                }
                me.safeAnswers.clear();
                me.safeAnswers.putAll(answers);
            } else if ("validate".equals(action) && !answersMatch(me, req)) {
                throw new Fail(FAILED, "the answers do not match");
            } else if ("delete".equals(action)) {
                me.safeAnswers.clear();
            } else if ("get_stat".equals(action) && me.safeAnswers.isEmpty()) {
                throw new Fail(ACCOUNT_UNKNOWN, "no security questions set", stateOfText("status", "-1"));
            } else if ("get_group".equals(action)) {
                // The review chat with customer service, opened by EncryptedAuditActivity: a group of the account alone.
                Queue q = null;
                for (Queue each : state.queues.values()) {
                    if (each.type == 2 && each.members.size() == 1 && each.members.contains(me.uid) && each.title.equals("Security review")) {
                        q = each;
                    }
                }
                if (q == null) {
                    q = new Queue();
                    q.queueId = state.newId();
                    q.type = 2;
                    q.title = "Security review";
                    q.members.add(me.uid);
                    state.queues.put(q.queueId, q);
                }
                JsonObject o = stateOfText("status", me.safeAnswers.isEmpty() ? "-1" : "1");
                o.addProperty("queue_id", q.queueId);
                return o;
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", me.safeAnswers.isEmpty() ? "-1" : "1");
            JsonArray arr = new JsonArray();
            if (me.safeAnswers.isEmpty()) {
                state.questions.forEach((id, text) -> arr.add(question(id, text)));
            } else {
                me.safeAnswers.keySet().forEach(id -> arr.add(question(id, state.questions.get(id))));
            }
            o.add("questions", arr);
            return o;
        });
        open.put("member/check_questions", (req, me) -> {
            // Recovering an account from the login screen (AccountModel): the one whose answers these are.
            for (Account a : state.accounts.values()) {
                if (!a.safeAnswers.isEmpty() && answersMatch(a, req)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("account", a.username.isEmpty() ? a.lemaCode : a.username);
                    o.addProperty("phone", a.phone.isEmpty() ? "" : "+" + a.areaCode + " " + masked(a.phone));
                    o.addProperty("email", a.email);
                    o.addProperty("state", "1");
                    return o;
                }
            }
            throw new Fail(FAILED, "no account has these answers");
        });
    }

    /** PaymentSequenceModel: the pay types (1 balance; 2 credit line, -1: no account has one) and currencies in the account's order. */
    private JsonObject paySequence(Account me) {
        List<String> ids = new ArrayList<>(me.paySeqIds), codes = new ArrayList<>(me.paySeqCodes);
        for (String k : new String[]{"1", "2"}) {
            if (!ids.contains(k)) {
                ids.add(k);
            }
        }
        for (String c : state.currencies.keySet()) {
            if (!codes.contains(c)) {
                codes.add(c);
            }
        }
        JsonArray payIds = new JsonArray();
        for (String k : ids) {
            JsonObject t = new JsonObject();
            t.addProperty("key", Integer.parseInt(k));
            t.addProperty("text", "1".equals(k) ? "balance" : "credit line");
            t.addProperty("lastNumber", "");
            t.addProperty("status", "1".equals(k) ? 1 : -1);
            payIds.add(t);
        }
        JsonArray payCodes = new JsonArray();
        for (String code : codes) {
            JsonObject c = state.currencies.get(code);
            JsonObject o = new JsonObject();
            o.addProperty("id", code);
            o.addProperty("code", code);
            o.addProperty("name", str(c, "name"));
            o.addProperty("en_name", str(c, "name"));
            o.addProperty("symbol", str(c, "symbol"));
            o.addProperty("exg_rate", str(c, "rate"));
            o.addProperty("status", "1");
            o.addProperty("addtime", "");
            o.addProperty("admin_uid", "");
            o.addProperty("edit_uid", "");
            payCodes.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("pay_ids", payIds);
        o.add("pay_codes", payCodes);
        return o;
    }

    private static boolean answersMatch(Account a, JsonObject req) {
        for (int i = 1; i <= 3; i++) {
            if (!str(req, "answer" + i).equals(a.safeAnswers.get(str(req, "question" + i)))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject lockState(int value, long seconds) {
        JsonObject o = stateOf(value);
        o.addProperty("hour", seconds / 3600);
        o.addProperty("minute", (seconds + 59) / 60);
        o.addProperty("second", seconds);
        return o;
    }

    private static JsonObject stateOfText(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject question(String id, String text) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("content", text);
        return q;
    }

    // ------------------------------------------------------------------ group chats

    private void groups() {
        authed.put("im:group/create", (req, me) -> {
            Queue q = new Queue();
            q.queueId = state.newId();
            q.type = 2;
            q.title = str(req, "title");
            q.members.add(me.uid);
            addMembers(me, q, str(req, "user_ids"));
            if (q.title.isEmpty()) {
                StringBuilder t = new StringBuilder();
                for (String m : q.members) {
                    t.append(t.length() == 0 ? "" : ", ").append(state.accounts.get(m).nickname);
                }
                q.title = t.toString();
            }
            state.queues.put(q.queueId, q);
            return groupDetail(me, q);
        });
        authed.put("im:group/detail", (req, me) -> {
            // also of the chat with the travel service (a titled queue of two), as JourneyActivity and its session management ask for it
            Queue q = queue(me, str(req, "queue_id"));
            return groupDetail(me, q.type == 1 && !q.title.isEmpty() ? q : group(me, q.queueId));
        });
        authed.put("im:group/invite", (req, me) -> {
            Queue q = group(me, str(req, "queue_id"));
            groupTip(me, q, 40004, " added ", addMembers(me, q, str(req, "user_ids")));
            return new JsonObject();
        });
        authed.put("im:group/kick", (req, me) -> {
            Queue q = group(me, str(req, "queue_id"));
            if (!q.members.get(0).equals(me.uid)) {
                throw new Fail(FAILED, "only the group owner can remove members");
            }
            List<String> removed = new ArrayList<>();
            for (String uid : str(req, "user_ids").split(",")) {
                if (!uid.trim().equals(me.uid) && q.members.contains(uid.trim())) {
                    removed.add(uid.trim());
                }
            }
            groupTip(me, q, 40005, " removed ", removed); // the removed are told too
            q.members.removeAll(removed);
            return new JsonObject();
        });
        authed.put("im:group/quit", (req, me) -> {
            Queue q = group(me, str(req, "queue_id"));
            String next = str(req, "new_master_id");
            q.members.remove(me.uid);
            if (!next.isEmpty() && q.members.remove(next)) {
                q.members.add(0, next);
            }
            groupTip(me, q, 40006, " left the group", new ArrayList<>());
            return new JsonObject();
        });
        authed.put("im:group/update", (req, me) -> {
            Queue q = group(me, str(req, "queue_id"));
            if (!str(req, "title").isEmpty()) {
                q.title = str(req, "title");
                groupTip(me, q, 40001, " renamed the group \"" + q.title + "\"", new ArrayList<>());
            }
            return groupDetail(me, q);
        });
        authed.put("im:group/operator_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            arr.add(friendModel(me, state.accounts.get(group(me, str(req, "queue_id")).members.get(0))));
            return arr;
        });
    }

    private Queue group(Account me, String queueId) {
        Queue q = queue(me, queueId);
        if (q.type != 2) {
            throw new Fail(FAILED, "not a group chat");
        }
        return q;
    }

    /** Only friends of the inviter join; the uids that joined. */
    private List<String> addMembers(Account me, Queue q, String uids) {
        List<String> added = new ArrayList<>();
        for (String uid : uids.split(",")) {
            uid = uid.trim();
            if (!uid.isEmpty() && !q.members.contains(uid) && state.friend(me.uid, uid) != null) {
                q.members.add(uid);
                added.add(uid);
            }
        }
        return added;
    }

    /** A group change posted into the group as the app reads it: a tip (msg_type 0) of content type 40001 renamed, 40004
     *  added, 40005 removed (these two naming the members in user_list, uid and name), 40006 left. None when no one joined
     *  or was removed. */
    private void groupTip(Account me, Queue q, int type, String did, List<String> uids) {
        JsonObject content = new JsonObject();
        JsonArray users = new JsonArray();
        for (String uid : uids) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("name", state.accounts.get(uid).nickname);
            did += (users.size() == 0 ? "" : ", ") + state.accounts.get(uid).nickname;
            users.add(u);
        }
        if (!uids.isEmpty()) {
            content.add("user_list", users);
        } else if (type == 40004 || type == 40005) {
            return;
        }
        content.addProperty("type", type);
        content.addProperty("tips", me.nickname + did);
        postMessage(me, q, 0, "", null, content);
    }

    /** GroupChatDetailModel; a group's first member is its owner (master, role 1; the others role 0). Of the chat with the
     *  travel service: the service desk is the master, the roles as user/role has them and bill_info, the account the chat
     *  is for (its first member). */
    private JsonObject groupDetail(Account me, Queue q) {
        JsonObject o = new JsonObject();
        JsonArray users = new JsonArray();
        int online = 0;
        String service = str(state.travel, "service_uid"), master = q.type == 1 && q.members.contains(service) ? service : q.members.get(0);
        for (String m : q.members) {
            JsonObject u = friendModel(me, state.accounts.get(m));
            u.addProperty("is_master", m.equals(master) ? 1 : 0);
            u.addProperty("role", q.type == 1 ? (m.equals(service) ? 2 : 1) : m.equals(master) ? 1 : 0);
            users.add(u);
            online += server.sockets.online(m) ? 1 : 0;
        }
        o.addProperty("queue_id", q.queueId);
        o.addProperty("account", q.queueId);
        o.addProperty("title", q.title);
        o.addProperty("avatar", "");
        o.addProperty("total", q.members.size());
        o.addProperty("online", online);
        o.addProperty("color", "#3F7EFF");
        o.add("user_list", users);
        if (q.type == 1) {
            JsonObject bill = new JsonObject();
            bill.addProperty("code", state.accounts.get(q.members.get(0)).lemaCode);
            bill.addProperty("display_name", state.accounts.get(q.members.get(0)).nickname);
            o.add("bill_info", bill);
        }
        o.addProperty("addtime", State.now());
        return o;
    }

    // ------------------------------------------------------------------ wallet and bills

    private void wallet() {
        authed.put("api/get_currencys", (req, me) -> currencies(me));
        authed.put("mine/get_currencys", (req, me) -> currencies(me));
        authed.put("api/treasure_wallets", (req, me) -> {
            String code = currency(str(req, "currency_code"));
            JsonObject c = state.currencies.get(code);
            BigDecimal usable = me.balance(code), getout = withdrawing(me, code);
            BigDecimal rate = state.rate(code);
            JsonObject o = new JsonObject();
            o.addProperty("symbol", str(c, "symbol"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("total", money(usable.add(getout)));
            o.addProperty("usable", money(usable));
            o.addProperty("getout", money(getout));
            o.addProperty("unconfirm", "0.00");
            o.addProperty("total_convert", money(usable.add(getout).multiply(rate)));
            o.addProperty("usable_convert", money(usable.multiply(rate)));
            o.addProperty("getout_convert", money(getout.multiply(rate)));
            o.addProperty("unconfirm_convert", "0.00");
            o.addProperty("liquidation_amount", "0.00");
            return o;
        });
        authed.put("api/check_wallets", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject c : state.currencies.values()) {
                String code = str(c, "code");
                JsonObject w = new JsonObject();
                w.addProperty("id", me.uid + code);
                w.addProperty("uid", me.uid);
                w.addProperty("currency_code", code);
                w.addProperty("user_type", String.valueOf(me.userType));
                w.addProperty("amount", money(me.balance(code)));
                w.addProperty("status", "1");
                w.addProperty("name", str(c, "name"));
                w.addProperty("display_name", str(c, "name"));
                w.addProperty("currency_name", str(c, "name"));
                w.addProperty("symbol", str(c, "symbol"));
                w.addProperty("total_amount", money(me.balance(code)));
                w.addProperty("frozen_amount", "0.00");
                w.addProperty("uncommit_amount", "0.00");
                arr.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("wallets", arr);
            return o;
        });
        authed.put("api/check_credit", (req, me) -> stateOf(me.creditLimits.isEmpty() ? 0 : 1));
        authed.put("api/credit_getout", (req, me) -> {
            // Cash out on the credit line (RreditGetoutModel): the cash service of a travel order (lekf_order_id), whose pay
            // order from order/confirm_to_pay it pays, and with it the order (order/pay_success); the line goes down.
            String code = currency(str(req, "currency_code"));
            BigDecimal amount = amount(str(req, "amount"));
            JsonObject paid = new JsonObject();
            state.orders.forEach((id, o) -> {
                if ("cash".equals(str(o, "kind")) && o.get("status").getAsInt() == 0 && str(o, "uid").equals(me.uid)
                        && str(o, "travel_order_id").equals(str(req, "lekf_order_id"))) {
                    paid.addProperty("pay_id", id);
                }
            });
            JsonObject pay = state.orders.get(str(paid, "pay_id"));
            if (pay == null || !str(pay, "currency_code").equals(code) || new BigDecimal(str(pay, "amount")).compareTo(amount) != 0) {
                throw new Fail(FAILED, "no such cash order");
            }
            authorize(me, req);
            if (creditLeft(me, code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "your credit line is not enough");
            }
            me.creditOwed.merge(code, amount, BigDecimal::add);
            Bill b = state.book(me, 7, "credit cash-out", code, BigDecimal.ZERO, false, str(req, "uid"), str(req, "lekf_order_id"));
            b.amount = amount;
            b.credit = true;
            b.orderId = str(req, "order_id");
            pay.addProperty("status", 1);
            authed.get("im:order/pay_success").run(paid, me);
            JsonObject o = new JsonObject();
            o.addProperty("amount_text", money(amount) + " " + code);
            o.addProperty("from_amount_text", money(amount) + " " + code);
            o.addProperty("pay_type_text", "credit line");
            o.addProperty("remark", str(pay, "order_info"));
            o.addProperty("state", "1");
            o.addProperty("is_batch_pay", "0");
            o.addProperty("suc_tip", "");
            o.addProperty("fail_tip", "");
            o.addProperty("suc_count", 1);
            o.addProperty("fail_count", 0);
            return o;
        });
        authed.put("api/frozen", (req, me) -> {
            // A pre-authorisation (QR action 700001, an order of kind "frozen"): its amount is frozen on the payer's credit line.
            JsonObject order = state.orders.get(str(req, "order_id"));
            if (order == null || !"frozen".equals(str(order, "kind")) || order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "no such pre-authorisation");
            }
            BigDecimal amount = new BigDecimal(str(order, "amount"));
            if (creditLeft(me, str(order, "currency_code")).compareTo(amount) < 0) {
                throw new Fail(0, "your credit line is not enough for this pre-authorisation", stateOf(0));
            }
            me.creditOwed.merge(str(order, "currency_code"), amount, BigDecimal::add);
            Bill b = state.book(me, 6, "pre-authorisation", str(order, "currency_code"), amount, false, str(order, "shop_uid"), str(order, "order_info"));
            me.balances.merge(str(order, "currency_code"), amount, BigDecimal::add); // frozen on the credit line: the balance stays
            b.credit = true;
            b.status = 0;
            b.orderId = str(req, "order_id");
            order.addProperty("status", 1);
            order.addProperty("uid", me.uid);
            order.addProperty("bill_id", b.billId);
            JsonObject o = stateOf(1);
            o.addProperty("bill_id", b.billId);
            return o;
        });
        authed.put("api/treasure_credit", (req, me) -> {
            // Without a credit line in the currency the LeBei tab shows zero amounts and flow_status 0 (not applied);
            // with one (Account.creditLimits) it is open (1): the limit, what is left of it and what is owed.
            BigDecimal limit = me.creditLimits.get(currency(str(req, "currency_code")));
            BigDecimal owed = me.creditOwed.getOrDefault(currency(str(req, "currency_code")), BigDecimal.ZERO);
            JsonObject user = new JsonObject();
            user.addProperty("uid", me.uid);
            user.addProperty("flow_status", limit == null ? 0 : 1);
            user.addProperty("str", "");
            JsonObject credit = new JsonObject();
            for (String k : new String[]{"total_amount", "symbol_amount", "symbol_frozen_amount", "symbol_sub_frozen_amount",
                    "symbol_uncommit_amount", "symbol_sub_uncommit_amount", "symbol_cur_bill_unpay", "symbol_sub_cur_bill_unpay",
                    "symbol_last_bill_unpay", "symbol_sub_last_bill_unpay"}) {
                credit.addProperty(k, "0.00");
            }
            if (limit != null) {
                // pre-authorisations (api/frozen) hold part of the line: frozen, not billed
                BigDecimal frozen = BigDecimal.ZERO;
                for (JsonObject order : state.orders.values()) {
                    if ("frozen".equals(str(order, "kind")) && me.uid.equals(str(order, "uid")) && order.get("status").getAsInt() == 1
                            && currency(str(req, "currency_code")).equals(str(order, "currency_code"))) {
                        frozen = frozen.add(new BigDecimal(str(order, "amount")));
                    }
                }
                credit.addProperty("total_amount", money(limit));
                credit.addProperty("symbol_amount", money(limit.subtract(owed)));
                credit.addProperty("symbol_frozen_amount", money(frozen));
                credit.addProperty("symbol_cur_bill_unpay", money(owed.subtract(frozen)));
            }
            JsonObject guess = new JsonObject();
            guess.addProperty("tag", 0);
            guess.addProperty("current_currency", currency(str(req, "currency_code")));
            guess.addProperty("text", "");
            JsonObject o = new JsonObject();
            o.add("user", user);
            o.add("credit", credit);
            o.add("equity_currency", currencies(me).getAsJsonArray("list"));
            o.add("guess_params", guess);
            return o;
        });
        authed.put("api/get_repayment_data", (req, me) -> {
            // BillBackMoneyModel: what the credit line owes (Account.creditOwed) as one bill to repay, and the wallets.
            JsonArray list = owedItems(me), wallets = new JsonArray();
            boolean usable = true, balance = false;
            for (Map.Entry<String, BigDecimal> e : me.creditOwed.entrySet()) {
                usable &= me.balance(e.getKey()).compareTo(e.getValue()) >= 0;
            }
            if (list.size() == 0) {
                throw new Fail(FAILED, "there is no bill to repay");
            }
            for (JsonObject c : state.currencies.values()) {
                JsonObject w = new JsonObject();
                w.addProperty("currency_code", str(c, "code"));
                w.addProperty("name", str(c, "name"));
                w.addProperty("display_name", str(c, "name"));
                w.addProperty("amount", money(me.balance(str(c, "code"))));
                wallets.add(w);
                balance |= me.balance(str(c, "code")).signum() > 0;
            }
            JsonObject bills = new JsonObject();
            bills.addProperty("type", 1);
            bills.addProperty("status", 1);
            bills.addProperty("str", "to repay"); // the bill's status in words, as my_bill words it
            bills.addProperty("has_due", 1);
            bills.addProperty("month", new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()));
            bills.addProperty("has_balance", balance ? 1 : 0);
            bills.addProperty("has_usable", usable ? 1 : 0);
            bills.add("groups", new JsonArray());
            bills.add("list", list);
            JsonObject o = new JsonObject();
            o.add("bills", bills);
            o.add("wallet", wallets);
            return o;
        });
        authed.put("api/my_bill", (req, me) -> {
            // MyCurrencyBillModel: the month's statement of the credit line, what it owes by currency (status -1: to repay,
            // 0: nothing billed).
            JsonArray list = owedItems(me);
            String month = str(req, "month").isEmpty() ? new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()) : str(req, "month");
            JsonObject params = new JsonObject();
            params.addProperty("bill_tips", "");
            params.addProperty("text", list.size() == 0 ? "no bill" : "to repay");
            params.addProperty("month", month);
            params.addProperty("start_day", month + "-01");
            params.addProperty("end_day", month + "-28");
            params.addProperty("status", list.size() == 0 ? "0" : "-1");
            params.addProperty("sub_status", "0");
            JsonObject o = new JsonObject();
            o.addProperty("total", list.size());
            o.addProperty("id", me.uid);
            o.addProperty("state", "1");
            o.add("guess_params", params);
            o.add("list", list);
            o.add("origin_list", list.deepCopy());
            return o;
        });
        authed.put("bills/repayment", (req, me) -> {
            // capital_group: [{currency, amount}]; each amount comes off the balance and off what the credit line owes.
            authorize(me, req);
            Bill last = null;
            for (JsonElement e : com.google.gson.JsonParser.parseString(str(req, "capital_group")).getAsJsonArray()) {
                String code = currency(str(e.getAsJsonObject(), "currency"));
                BigDecimal value = amount(str(e.getAsJsonObject(), "amount").replace(",", ""));
                BigDecimal owed = me.creditOwed.getOrDefault(code, BigDecimal.ZERO);
                if (value.compareTo(owed) > 0) {
                    throw new Fail(FAILED, "more than is owed (" + money(owed) + " " + code + ")");
                }
                if (me.balance(code).compareTo(value) < 0) {
                    throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
                }
                me.creditOwed.put(code, owed.subtract(value));
                last = state.book(me, 6, "repayment", code, value, false, "", "");
            }
            if (last == null) {
                throw new Fail(FAILED, "nothing to repay");
            }
            return applyStatus(last);
        });
        authed.put("api/user_credit", (req, me) -> {
            // UserCreditState: 1 (open) for an account with a credit line or a superior to apply to (an agreed sub-account
            // row naming it), else -3 (not open): the credit applications go to the superior (api/apply_list my_audit)
            boolean superior = false;
            for (JsonObject sub : state.subs) {
                superior |= me.uid.equals(str(sub, "uid")) && 1 == sub.get("status").getAsInt();
            }
            boolean open = superior || !me.creditLimits.isEmpty();
            JsonObject o = stateOf(1);
            o.addProperty("flow_status", open ? 1 : -3);
            o.addProperty("title", open ? "" : "The credit line is not open");
            o.addProperty("content", open ? "" : "Ask an account to be your superior first; it reviews your applications.");
            return o;
        });
        authed.put("api/payment_logs", (req, me) -> bills(me, req, str(req, "currency_code")));
        authed.put("api/bill_list", (req, me) -> statements(me, req, false));
        authed.put("bills/origin_bill_list", (req, me) -> statements(me, req, true));
        authed.put("api/bill_info", (req, me) -> {
            Bill b = state.findBill(me, str(req, "bill_id"));
            if (b == null) {
                throw new Fail(FAILED, "no such bill");
            }
            Account other = state.accounts.get(b.otherUid);
            JsonObject o = billJson(b);
            o.addProperty("amount", money(b.amount)); // the figure without the list's sign: the pay screens take it as it is
            o.addProperty("sub_type", "");
            o.addProperty("logo", other == null ? "" : other.avatar);
            o.addProperty("shop_id", other == null ? "" : other.shopId);
            o.addProperty("to_name", other == null ? "" : other.nickname);
            o.addProperty("to_uid", b.in ? me.uid : b.otherUid);
            o.addProperty("pay_uid", b.in ? b.otherUid : me.uid);
            o.addProperty("from_uid", b.in ? b.otherUid : me.uid);
            o.addProperty("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(b.addtime * 1000))); // shown as it is
            o.addProperty("status_str", statusText(b));
            o.addProperty("other_str", b.type == 3 ? statusText(b) : ""); // a withdrawal's state ("Withdrawal status")
            // how it was paid: a recharge's pay type (1 cash, 5 NorraRen, 6 stored-value card), the credit line, a membership
            // card, a withdrawal to cash or a bank card, else the balance
            String[] payType = b.credit ? new String[]{"2", "credit line"} : "stored-value card".equals(b.typeStr) ? new String[]{"6", "stored-value card"}
                    : "recharge".equals(b.typeStr) ? ("5".equals(b.remark) ? new String[]{"5", "NorraRen"} : new String[]{"1", "cash"})
                    : b.typeStr.contains("membership card") ? new String[]{"1", "membership card"}
                    : b.typeStr.contains("withdraw") ? ("cash".equals(b.remark) ? new String[]{"1", "cash"} : new String[]{"1", "bank card"})
                    : new String[]{"1", "balance"};
            o.addProperty("pay_type", payType[0]);
            o.addProperty("pay_type_text", payType[1]);
            // an exchange (type 17): its rate and what went out, from the other bill of the pair (booked just before)
            int at = me.bills.indexOf(b);
            Bill pair = b.type != 17 ? null : b.in && at + 1 < me.bills.size() ? me.bills.get(at + 1) : !b.in && at > 0 ? me.bills.get(at - 1) : null;
            if (pair != null && pair.type == 17) {
                Bill out = b.in ? pair : b, in = b.in ? b : pair;
                o.addProperty("exchange_rate", "1 " + out.currency + " = " + state.rate(out.currency).divide(state.rate(in.currency), 8, RoundingMode.HALF_UP)
                        .stripTrailingZeros().toPlainString() + " " + in.currency);
                o.addProperty("from_amount", money(out.amount) + " " + out.currency);
            }
            o.addProperty("real_amount", money(b.amount));
            o.addProperty("total_amount", money(b.amount));
            o.add("relate_bill", new JsonArray());
            // the shop may refund a paid order it received (merchant/refund)
            JsonObject paid = b.orderId == null ? null : state.orders.get(b.orderId);
            Account shop = paid == null ? null : state.accounts.get(str(paid, "shop_uid"));
            // the order's item: its order info, else the shop, as its order detail (o2oOrder) names it
            o.addProperty("goods", paid == null ? "" : str(paid, "order_info").isEmpty() && shop != null ? shop.nickname : str(paid, "order_info"));
            o.addProperty("is_refund", b.in && paid != null && me.uid.equals(str(paid, "shop_uid"))
                    && paid.has("status") && paid.get("status").getAsInt() == 1 ? "1" : "");
            o.addProperty("shop_comment", b.in ? "0" : shopComment(me, b.orderId));
            // the other fields of a bill (BillDetailModel), which the backend sends empty where they do not apply
            for (String k : ("pay_trans_id co_order_id trans_info pay_mode refund_explain getout_time recharge_time kf_name cw_name used_fund "
                    + "exchange_rate apply_recharge_amount income_amount frozen_time auto_frozen_time apply_unfrozen_time unfrozen_time apply_name "
                    + "desi_name amount_group refund_amount refund_source refund_str other_str trans_name opt_name cw_remark pay_admin_name pay_time "
                    + "pay_name pay_code currency_name pay_amount rate_amount from_amount origin shop_name annex norraren_rate_amount tmp_pid is_refund "
                    + "lec_shop_id close_reason coupon_amount phone shop_vip_card card_amount shop_comment").split(" ")) {
                if (!o.has(k)) {
                    o.addProperty(k, "");
                }
            }
            return o;
        });
        authed.put("api/monthly_bills", (req, me) -> {
            // CurrencyListModel rows: the credit line's bills (Bill.credit) of the currency (all when empty) in the month (yyyy-MM,
            // all when empty); bills_type the statement's currency type (BillCurrencyTypeModel: 1 original, else settlement: the
            // amounts in the settlement currency, as api/bill_list)
            boolean settle = !"1".equals(str(req, "bills_type"));
            String code = str(req, "currency_code"), month = str(req, "month");
            List<Bill> shown = new ArrayList<>();
            for (Bill b : me.bills) {
                if (!b.deleted && b.credit && (code.isEmpty() || b.currency.equals(code))
                        && (month.isEmpty() || monthOf(b.addtime).equals(monthOf(time(month, false))))) {
                    shown.add(b);
                }
            }
            JsonObject o = page(shown, req);
            for (JsonElement e : o.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                String when = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(row.get("addtime").getAsLong() * 1000));
                row.addProperty("addTimeStr", when);
                row.addProperty("add_time", when);
                row.addProperty("title", str(row, "other_nickname").isEmpty() ? str(row, "type_str") : str(row, "other_nickname"));
                if (settle) {
                    Bill b = state.findBill(me, str(row, "bill_id"));
                    row.addProperty("amount", (b.in ? "+" : "-") + money(b.amount.multiply(state.rate(b.currency))));
                    row.addProperty("currency_code", currency(""));
                }
                row.addProperty("is_show", "1");
                row.addProperty("interest_total", "");
                row.add("interest_list", new JsonArray());
            }
            return o;
        });
        authed.put("api/bill_order", (req, me) -> {
            // BillFlowListModel: the bills of the type (0 all), in the month or between addtime1 and addtime2, by month.
            int type = intOf(str(req, "type"), 0);
            long from = time(str(req, "addtime1"), false), to = time(str(req, "addtime2"), true);
            String month = str(req, "month");
            List<Bill> shown = new ArrayList<>();
            for (Bill b : me.bills) {
                if (!b.deleted && (type == 0 || b.type == type) && (month.isEmpty() || monthOf(b.addtime).equals(monthOf(time(month, false))))
                        && (from == 0 || b.addtime >= from) && (to == 0 || b.addtime <= to)) {
                    shown.add(b);
                }
            }
            int page = Math.max(1, intOf(str(req, "page"), 1));
            Map<String, JsonObject> months = new LinkedHashMap<>();
            for (int i = (page - 1) * PAGE; i < Math.min(shown.size(), page * PAGE); i++) {
                Bill b = shown.get(i);
                JsonObject group = months.computeIfAbsent(monthOf(b.addtime), m -> {
                    JsonObject count = new JsonObject();
                    count.addProperty("month", m);
                    BigDecimal income = BigDecimal.ZERO, out = BigDecimal.ZERO;
                    for (Bill each : shown) {
                        if (monthOf(each.addtime).equals(m)) {
                            income = each.in ? income.add(each.amount.multiply(state.rate(each.currency))) : income;
                            out = each.in ? out : out.add(each.amount.multiply(state.rate(each.currency)));
                        }
                    }
                    count.addProperty("income", money(income));
                    count.addProperty("out", money(out));
                    count.addProperty("addtime1", m + "-01");
                    count.addProperty("addtime2", m + "-31");
                    JsonObject g = new JsonObject();
                    g.add("count_months", count);
                    g.add("list", new JsonArray());
                    return g;
                });
                Account other = state.accounts.get(b.otherUid);
                JsonObject item = new JsonObject();
                item.addProperty("logo", other == null ? "" : other.avatar);
                item.addProperty("bill_id", b.billId);
                item.addProperty("amount", (b.in ? "+" : "-") + money(b.amount));
                item.addProperty("remark", other == null ? b.typeStr : other.nickname);
                item.addProperty("sub_remark", b.remark);
                item.addProperty("currency_code", b.currency);
                item.addProperty("pay_time_str", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(b.addtime * 1000)));
                item.addProperty("pay_info", b.typeStr);
                item.addProperty("trans_info", other == null ? "" : other.nickname);
                item.addProperty("shop_info", other == null ? "" : other.shopId);
                item.addProperty("status_str", statusText(b));
                item.addProperty("type", b.type);
                item.addProperty("fee_status", b.in ? 0 : 1);
                item.addProperty("status", b.status);
                item.addProperty("first_name", other == null || other.nickname.isEmpty() ? "" : other.nickname.substring(0, 1));
                item.addProperty("color", other == null ? "" : other.color);
                item.addProperty("type_str", b.typeStr);
                group.getAsJsonArray("list").add(item);
            }
            JsonArray arr = new JsonArray();
            months.values().forEach(arr::add);
            return list(arr, shown.size(), page * PAGE < shown.size());
        });
        authed.put("label/bill_menu", (req, me) -> {
            JsonArray types = new JsonArray();
            String[][] names = {{"0", "all"}, {"1", "payment"}, {"2", "recharge"}, {"3", "withdraw"}, {"12", "transfer"}, {"17", "exchange"}};
            for (String[] n : names) {
                JsonObject t = new JsonObject();
                t.addProperty("type", Integer.parseInt(n[0]));
                t.addProperty("title", n[1]);
                types.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("filtrate", types);
            o.add("catalog", types.deepCopy());
            o.addProperty("state", "1");
            return o;
        });
        authed.put("api/trans_pay_logs", (req, me) -> {
            String with = str(req, "trans_uid"), code = str(req, "currency_code");
            List<Bill> shown = new ArrayList<>();
            for (Bill b : me.bills) {
                if (!b.deleted && b.type == 12 && (with.isEmpty() || b.otherUid.equals(with)) && (code.isEmpty() || b.currency.equals(code))
                        && (str(req, "receive").isEmpty() || b.in == "1".equals(str(req, "receive")))) {
                    shown.add(b);
                }
            }
            // TransferRecordModel: the page's transfers grouped by month, each group with its month's income and out.
            JsonObject o = page(shown, req);
            JsonArray months = new JsonArray();
            JsonObject group = null;
            for (JsonElement e : o.getAsJsonArray("list")) {
                Bill b = state.findBill(me, str(e.getAsJsonObject(), "bill_id"));
                if (group == null || !str(group.getAsJsonObject("count_months"), "month").equals(monthOf(b.addtime))) {
                    BigDecimal income = BigDecimal.ZERO, out = BigDecimal.ZERO;
                    for (Bill m : shown) {
                        if (monthOf(m.addtime).equals(monthOf(b.addtime))) {
                            income = m.in ? income.add(m.amount) : income;
                            out = m.in ? out : out.add(m.amount);
                        }
                    }
                    JsonObject count = new JsonObject();
                    count.addProperty("month", monthOf(b.addtime));
                    count.addProperty("income", money(income));
                    count.addProperty("out", money(out));
                    group = new JsonObject();
                    group.add("count_months", count);
                    group.add("list", new JsonArray());
                    months.add(group);
                }
                Account other = state.accounts.get(b.otherUid);
                JsonObject row = new JsonObject();
                row.addProperty("bill_id", b.billId);
                row.addProperty("amount", (b.in ? "+" : "-") + money(b.amount));
                row.addProperty("currency_code", b.currency);
                row.addProperty("remark", b.remark);
                row.addProperty("pay_time", b.addtime);
                row.addProperty("pay_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(b.addtime * 1000)));
                row.addProperty("from_uid", b.in ? b.otherUid : me.uid);
                row.addProperty("to_uid", b.in ? me.uid : b.otherUid);
                row.addProperty("from_name", b.in && other != null ? other.nickname : me.nickname);
                row.addProperty("to_name", !b.in && other != null ? other.nickname : me.nickname);
                row.addProperty("logo", other == null ? "" : other.avatar);
                row.addProperty("color", other == null ? "" : other.color);
                row.addProperty("first_name", other == null || other.nickname.isEmpty() ? "" : other.nickname.substring(0, 1));
                group.getAsJsonArray("list").add(row);
            }
            o.add("list", months);
            return o;
        });
        authed.put("api/del_bill", (req, me) -> {
            Bill b = state.findBill(me, str(req, "bill_id"));
            if (b == null) {
                throw new Fail(FAILED, "no such bill");
            }
            b.deleted = true;
            return stateOf(1);
        });
        authed.put("api/get_rate", (req, me) -> {
            BigDecimal from = rateOf(str(req, "from_currency")), to = rateOf(str(req, "to_currency"));
            JsonObject o = new JsonObject();
            // c_rate turns an amount of from_currency into to_currency (ExchangeActivity multiplies by it); f_rate the other way
            o.addProperty("f_rate", to.divide(from, 8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            o.addProperty("c_rate", from.divide(to, 8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            return o;
        });
    }

    private String currency(String code) {
        return code.isEmpty() || !state.currencies.containsKey(code) ? state.currencies.keySet().iterator().next() : code;
    }

    private BigDecimal atSystemRate(BigDecimal value, String from, String to) {
        return value.multiply(rateOf(from)).divide(rateOf(to), 2, RoundingMode.HALF_UP);
    }

    private BigDecimal rateOf(String code) {
        BigDecimal r = state.rate(code);
        if (r == null) {
            throw new Fail(FAILED, "unknown currency " + code);
        }
        return r;
    }

    private JsonObject currencies(Account me) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : state.currencies.values()) {
            JsonObject o = c.deepCopy();
            String code = str(c, "code");
            o.addProperty("id", code);
            o.addProperty("amount", money(me.balance(code)));
            o.addProperty("usable", money(me.balance(code)));
            o.addProperty("free_amount", money(me.balance(code)));
            o.addProperty("account_amount", money(me.balance(code)));
            o.addProperty("total_amount", money(me.balance(code).add(withdrawing(me, code))));
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", arr);
        // the wallets a NorraRen payment can credit (RechargeActivity): riel
        JsonArray norraRen = new JsonArray();
        norraRen.add("KHR");
        o.add("norraren_currencies", norraRen);
        o.add("norrarenList", new JsonArray());
        o.addProperty("norraren_rate", "1");
        return o;
    }

    /** What withdrawals under way hold of the currency (taken from the balance until done or cancelled). */
    private static BigDecimal withdrawing(Account me, String code) {
        BigDecimal held = BigDecimal.ZERO;
        for (Bill b : me.bills) {
            if (b.type == 3 && b.status == 1 && !b.in && b.currency.equals(code)) {
                held = held.add(b.amount);
            }
        }
        return held;
    }

    /** Bills of a currency (all when empty) of the account the request's from_type names: 1 the wallet, 2 the credit line (LeBei);
     *  by tab (LeBeiBillLogFragment): "my" the caller's own, "other" those of its agreed sub-accounts, "all" both, newest first. */
    private JsonObject bills(Account me, JsonObject req, String currency) {
        int from = intOf(str(req, "from_type"), 0);
        String tab = str(req, "tab");
        List<Account> owners = new ArrayList<>();
        if (!"other".equals(tab)) {
            owners.add(me);
        }
        for (JsonObject sub : state.subs) {
            if (("other".equals(tab) || "all".equals(tab)) && me.uid.equals(str(sub, "pid")) && 1 == sub.get("status").getAsInt()) {
                owners.add(state.accounts.get(str(sub, "uid")));
            }
        }
        List<Bill> shown = new ArrayList<>();
        for (Account owner : owners) {
            for (Bill b : owner.bills) {
                if (!b.deleted && (currency.isEmpty() || b.currency.equals(currency)) && (from == 0 || b.credit == (from == 2))) {
                    shown.add(b);
                }
            }
        }
        shown.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        return page(shown, req);
    }

    /** MyHistoryItemModel rows: the credit line's statement of each month it was spent in, newest first, with what was spent
     *  by currency (origin), or in the settlement currency (the first, rate 1); repaid (1) once nothing of its currencies is
     *  owed, else to repay (-1), overdue (-2) from two months back. */
    private JsonObject statements(Account me, JsonObject req, boolean origin) {
        Map<String, Map<String, BigDecimal>> months = new LinkedHashMap<>();
        for (Bill b : me.bills) {
            if (b.credit && !b.deleted) {
                months.computeIfAbsent(monthOf(b.addtime), m -> new LinkedHashMap<>())
                        .merge(origin ? b.currency : currency(""), origin ? b.amount : b.amount.multiply(state.rate(b.currency)), BigDecimal::add);
            }
        }
        String lastMonth = monthOf(java.time.ZonedDateTime.now().minusMonths(1).toEpochSecond());
        List<JsonElement> arr = new ArrayList<>();
        for (Map.Entry<String, Map<String, BigDecimal>> m : months.entrySet()) {
            boolean owed = false;
            JsonArray amounts = new JsonArray();
            for (Map.Entry<String, BigDecimal> e : m.getValue().entrySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("name", e.getKey());
                a.addProperty("amount", money(e.getValue()));
                amounts.add(a);
            }
            for (Bill b : me.bills) {
                owed |= b.credit && !b.deleted && monthOf(b.addtime).equals(m.getKey()) && me.creditOwed.getOrDefault(b.currency, BigDecimal.ZERO).signum() > 0;
            }
            int status = !owed ? 1 : m.getKey().compareTo(lastMonth) < 0 ? -2 : -1;
            JsonObject o = new JsonObject();
            o.addProperty("bill_monthly", m.getKey());
            o.add("amount_currency", amounts);
            o.addProperty("status", status);
            o.addProperty("status_str", status == 1 ? "repaid" : status == -1 ? "to repay" : "overdue");
            arr.add(o);
        }
        return paged(arr, req, PAGE, e -> e);
    }

    private JsonObject page(List<Bill> shown, JsonObject req) {
        int page = Math.max(1, intOf(str(req, "page"), 1));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(shown.size(), page * PAGE); i++) {
            arr.add(billJson(shown.get(i)));
        }
        JsonObject o = list(arr, shown.size(), page * PAGE < shown.size());
        o.addProperty("currentPage", page);
        return o;
    }

    private JsonObject billJson(Bill b) {
        JsonObject o = new JsonObject();
        o.addProperty("bill_id", b.billId);
        o.addProperty("type", b.type);
        o.addProperty("amount", (b.in ? "+" : "-") + money(b.amount));
        o.addProperty("addtime", b.addtime);
        o.addProperty("type_str", b.typeStr);
        o.addProperty("currency_code", b.currency);
        o.addProperty("bill_in_type", b.in);
        o.addProperty("is_show", 1);
        o.addProperty("status", b.status);
        o.addProperty("remark", b.remark);
        o.addProperty("order_id", b.orderId);
        Account other = state.accounts.get(b.otherUid);
        o.addProperty("other_nickname", other == null ? "" : other.nickname);
        return o;
    }

    // ------------------------------------------------------------------ pay: transfer, recharge, withdraw, exchange

    private void pay() {
        authed.put("api/get_order_id", (req, me) -> {
            JsonObject o = new JsonObject();
            String id = state.newId();
            JsonObject order = new JsonObject();
            order.addProperty("uid", me.uid);
            state.orders.put(id, order);
            o.addProperty("order_id", id);
            o.addProperty("state", "1");
            return o;
        });
        authed.put("api/need_pay_pwd", (req, me) -> {
            // NeedPswModel: state 1 asks for the pay password, -1 means none is set yet; utma and timestamp
            // seed the pay token the app may send instead (BasePayActivity: MD5(uid+order_id+utma+timestamp+salt)).
            String orderId = str(req, "order_id").isEmpty() ? state.newId() : str(req, "order_id");
            JsonObject order = state.orders.computeIfAbsent(orderId, k -> new JsonObject());
            // an order of another account (one the caller was asked to pay, api/else_pay_req) stays its owner's
            if (!order.has("uid")) {
                order.addProperty("uid", me.uid);
            }
            order.addProperty("utma", state.newToken());
            order.addProperty("timestamp", State.now());
            JsonObject o = new JsonObject();
            o.addProperty("state", me.payPassword.isEmpty() ? -1 : 1);
            o.addProperty("order_id", orderId);
            o.addProperty("utma", str(order, "utma"));
            o.addProperty("timestamp", order.get("timestamp").getAsLong());
            return o;
        });
        authed.put("api/check_pay_pwd", (req, me) -> {
            if (req.has("pay_password")) {
                checkPayPassword(me, str(req, "pay_password"));
            }
            return stateOf(1);
        });
        authed.put("api/account_is_exists", (req, me) -> {
            Account a = !str(req, "im_uid").isEmpty() ? state.accounts.get(str(req, "im_uid")) : state.find(str(req, "account"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            JsonObject o = userInfo(me, a);
            o.addProperty("name", a.nickname);
            o.addProperty("lema_name", a.nickname);
            o.addProperty("code", a.lemaCode);
            o.addProperty("email", a.email);
            o.addProperty("first_name", a.nickname.isEmpty() ? "" : a.nickname.substring(0, 1));
            o.addProperty("state", "1");
            o.addProperty("account", a.username);
            o.addProperty("display_account", a.lemaCode);
            o.addProperty("im_uid", a.uid);
            JsonObject found = new JsonObject();
            found.addProperty("is_exists", 1);
            found.add("user_info", o);
            return found;
        });
        authed.put("api/verify_name", (req, me) -> {
            Account a = state.find(str(req, "account"));
            if (a == null || !a.nickname.equals(str(req, "name"))) {
                throw new Fail(FAILED, "the name does not match the account");
            }
            return stateOf(1);
        });
        authed.put("api/pay_group", (req, me) -> {
            String code = currency(str(req, "currency_code"));
            BigDecimal amount = amount(str(req, "amount"));
            boolean enough = me.balance(code).compareTo(amount) >= 0;
            JsonObject group = new JsonObject();
            group.addProperty("currency_code", code);
            group.addProperty("amount", money(amount));
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject usable = new JsonObject();
            usable.addProperty("state", enough ? "0" : "1");
            usable.addProperty("amount", money(me.balance(code)));
            JsonObject o = new JsonObject();
            o.add("list", groups);
            o.add("usable", usable);
            o.addProperty("state", enough ? "0" : "1");
            o.addProperty("amount", money(amount));
            return o;
        });
        authed.put("api/wallet_transfer", (req, me) -> {
            Account to = state.accounts.get(!str(req, "to_uid").isEmpty() ? str(req, "to_uid") : str(req, "im_to_uid"));
            if (to == null || to == me) {
                throw new Fail(ACCOUNT_UNKNOWN, "no such payee");
            }
            String code = currency(str(req, "currency_code"));
            BigDecimal amount = amount(str(req, "amount"));
            authorize(me, req);
            if (me.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            Bill out = state.book(me, 12, "transfer out", code, amount, false, to.uid, str(req, "remark"));
            Bill in = state.book(to, 12, "transfer in", code, amount, true, me.uid, str(req, "remark"));
            out.orderId = in.orderId = str(req, "order_id");
            Queue chat = state.singleQueue(me.uid, to.uid);
            if (!str(req, "im_to_uid").isEmpty() && chat != null) {
                JsonObject transfer = new JsonObject();
                transfer.addProperty("name", to.nickname);
                transfer.addProperty("currency_code", code);
                transfer.addProperty("amount", money(amount));
                transfer.addProperty("remark", out.remark);
                transfer.addProperty("bill_id", in.billId);
                transfer.addProperty("pay_type", str(req, "pay_type"));
                JsonObject content = new JsonObject();
                content.add("transfer", transfer);
                postMessage(me, chat, 10, "", null, content);
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            o.addProperty("currency_code", code);
            o.addProperty("amount", money(amount));
            o.addProperty("remark", out.remark);
            o.addProperty("bill_id", out.billId);
            o.addProperty("name", to.nickname);
            o.addProperty("code", to.lemaCode);
            o.addProperty("uid", to.uid);
            o.addProperty("nickname", to.nickname);
            o.addProperty("phone", to.phone);
            return o;
        });
        authed.put("api/recharge", (req, me) -> {
            if (req.has("card_no")) {
                // a scanned card QR (card_code) stands for the card without its password
                JsonObject c = str(req, "card_code").isEmpty() ? valueCard(str(req, "card_no"), str(req, "pwd")) : cardByCode(str(req, "card_code"));
                if (c.get("status").getAsInt() != 1) {
                    throw new Fail(FAILED, "this card is already used");
                }
                Account shop = state.accounts.get(str(c, "shop_uid"));
                BigDecimal value = new BigDecimal(str(c, "amount"));
                state.book(shop, 2, "stored-value card", str(c, "currency_code"), value, false, me.uid, str(c, "card_no"));
                Bill b = state.book(me, 2, "stored-value card", str(c, "currency_code"), value, true, shop.uid, str(c, "card_no"));
                c.addProperty("status", 2);
                c.addProperty("used_by", me.uid);
                c.addProperty("used_time", stamp());
                JsonObject pushed = new JsonObject();
                pushed.addProperty("status", 1);
                pushed.addProperty("card_no", str(c, "card_no"));
                server.sockets.push(me.uid, 3, 300015, pushed);
                server.sockets.push(shop.uid, 3, 300015, pushed);
                JsonObject o = new JsonObject();
                o.addProperty("state", 1);
                o.addProperty("bill_id", b.billId);
                JsonObject payData = new JsonObject();
                payData.addProperty("amount", money(value));
                payData.addProperty("currency_code", str(c, "currency_code"));
                payData.addProperty("pay_type_text", "stored-value card");
                o.add("pay_data", payData);
                return o;
            }
            String code = currency(str(req, "income_currency_code").isEmpty() ? str(req, "apply_currency_code") : str(req, "income_currency_code"));
            if ("5".equals(str(req, "pay_type"))) {
                // NorraRen (pay_type 5): the recharge waits for the payment in the NorraRen wallet; pay_data.norraren is
                // the order PayTask posts there, signed with the merchant key (setting norraren.merchant_key).
                String orderId = state.newId();
                JsonObject recharge = new JsonObject();
                recharge.addProperty("uid", me.uid);
                recharge.addProperty("currency_code", code);
                recharge.addProperty("amount", money(amount(str(req, "apply_amount"))));
                recharge.addProperty("status", 0);
                state.orders.put(orderId, recharge);
                JsonObject data = new JsonObject();
                data.addProperty("order_id", orderId);
                data.addProperty("money", str(recharge, "amount"));
                JsonObject norraRen = new JsonObject();
                norraRen.addProperty("app_id", "900123");
                norraRen.addProperty("data", data.toString());
                norraRen.addProperty("sign", StandInServer.md5(data + System.getProperty("norraren.merchant_key", "lemapay_merchant_key")));
                JsonObject payData = new JsonObject();
                payData.addProperty("order_id", orderId);
                payData.addProperty("h5_url", "");
                payData.addProperty("return_url", "");
                payData.add("norraren", norraRen);
                JsonObject o = new JsonObject();
                o.addProperty("state", 1);
                o.addProperty("bill_id", "");
                o.addProperty("pay_type", 5);
                o.add("pay_data", payData);
                return o;
            }
            // the recharge waits for the service desk (status 0): nothing is credited until the desk accepts it (mine/kf_submit)
            Bill b = state.book(me, 2, "recharge", code, amount(str(req, "apply_amount")), true, "", str(req, "pay_type"));
            b.status = 0;
            me.balances.put(code, me.balance(code).subtract(b.amount));
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            o.addProperty("bill_id", b.billId);
            o.addProperty("pay_type", intOf(str(req, "pay_type"), 0));
            JsonObject payData = new JsonObject();
            payData.addProperty("order_id", b.billId);
            payData.addProperty("h5_url", "");
            payData.addProperty("return_url", "");
            o.add("pay_data", payData);
            return o;
        });
        authed.put("api/recharge_cancel", (req, me) -> {
            Bill b = state.findBill(me, str(req, "bill_id"));
            if (b == null || b.type != 2 || b.status != 0) {
                throw new Fail(FAILED, "this recharge cannot be cancelled");
            }
            b.status = -1;
            return applyStatus(b);
        });
        authed.put("api/check_onlinepay_status", (req, me) -> {
            Bill b = state.findBill(me, str(req, "order_id"));
            JsonObject o = new JsonObject();
            o.addProperty("code", b != null && b.status == 1 ? 1 : 0);
            return o;
        });
        authed.put("payment/getout_data", (req, me) -> {
            JsonObject o = currencies(me);
            o.addProperty("tips", "");
            o.addProperty("amount_limit", "0");
            o.addProperty("user_type", String.valueOf(me.userType));
            o.addProperty("show_rate", "0");
            o.addProperty("getout_rate", "0");
            o.addProperty("state", "1");
            return o;
        });
        authed.put("api/bank_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            me.bankCards.forEach(arr::add);
            return list(arr, arr.size(), false);
        });
        authed.put("api/bank", (req, me) -> {
            if (str(req, "bank_card_no").isEmpty() || str(req, "user_name").isEmpty()) {
                throw new Fail(FAILED, "card number and holder name are required");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", state.newId());
            card.addProperty("bank_name", str(req, "bank_name"));
            card.addProperty("bank_card_no", str(req, "bank_card_no"));
            card.addProperty("user_name", str(req, "user_name"));
            me.bankCards.add(card);
            return card;
        });
        authed.put("api/unbank", (req, me) -> {
            if (!me.bankCards.removeIf(c -> str(c, "id").equals(str(req, "bank_id")))) {
                throw new Fail(FAILED, "no such bank card");
            }
            return new JsonObject();
        });
        authed.put("api/getout", (req, me) -> {
            String code = currency(str(req, "currency_code"));
            BigDecimal amount = amount(str(req, "amount"));
            authorize(me, req);
            if (me.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            // type 1: in cash (no card); 2: to a bank card of the account; another type goes nowhere.
            boolean cash = "1".equals(str(req, "type"));
            String bank = null;
            for (JsonObject c : me.bankCards) {
                bank = str(c, "id").equals(str(req, "bank_id")) ? str(c, "bank_name") : bank;
            }
            if (!cash && (bank == null || !"2".equals(str(req, "type")))) {
                throw new Fail(FAILED, "choose a bank card");
            }
            // the remark is where it goes ("Withdraw to"): a card by its bank's name, as the withdrawal screen names it
            Bill b = state.book(me, 3, cash ? "cash withdrawal" : "withdraw", code, amount, false, "", cash ? "cash" : bank);
            // a withdrawal waits with status 1 (BillDetailModel.isFinishStatus); its bill is its order (getout_cancel)
            b.status = 1;
            b.orderId = b.billId;
            return applyStatus(b);
        });
        authed.put("api/getout_cancel", (req, me) -> {
            Bill b = state.findBill(me, str(req, "bill_id"));
            if (b == null || b.type != 3 || b.status != 1) {
                throw new Fail(FAILED, "this withdrawal cannot be cancelled");
            }
            b.status = -1;
            me.balances.put(b.currency, me.balance(b.currency).add(b.amount));
            return applyStatus(b);
        });
        authed.put("payment/exchange", (req, me) -> {
            String from = str(req, "from_currency_code"), to = str(req, "currency_code");
            BigDecimal fromAmount = amount(str(req, "from_amount"));
            BigDecimal toAmount = fromAmount.multiply(rateOf(from)).divide(rateOf(to), 2, RoundingMode.DOWN);
            authorize(me, req);
            if (me.balance(from).compareTo(fromAmount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            state.book(me, 17, "exchange", from, fromAmount, false, "", to);
            Bill b = state.book(me, 17, "exchange", to, toAmount, true, "", from);
            JsonObject o = new JsonObject();
            o.addProperty("amount", money(toAmount));
            o.addProperty("bill_id", b.billId);
            o.addProperty("exchange_rate", rateOf(from).divide(rateOf(to), 8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            o.addProperty("from_amount", money(fromAmount));
            o.addProperty("state", 1);
            return o;
        });
    }

    /** A bill's status as text; a withdrawal (type 3) waits with status 1, other bills with 0. */
    private static String statusText(Bill b) {
        int waiting = b.type == 3 ? 1 : 0;
        return b.status == waiting ? "processing" : b.status < 0 ? "cancelled" : "success";
    }

    private static JsonObject applyStatus(Bill b) {
        JsonObject o = new JsonObject();
        o.addProperty("bill_id", b.billId);
        o.addProperty("state", 1);
        o.addProperty("interest", 0);
        o.addProperty("bills", "");
        o.addProperty("bill_tips", "");
        return o;
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text);
            if (a.signum() > 0) {
                return a;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(FAILED, "invalid amount");
    }

    private void checkPayPassword(Account me, String password) {
        if (me.payPassword.isEmpty()) {
            throw new Fail(FAILED, "no pay password set");
        }
        if (!me.payPassword.equals(password)) {
            throw new Fail(WRONG_PAY_PASSWORD, "wrong pay password");
        }
    }

    /** A pay order carries either the pay password or a pay token from check_pay_pwd (used once). */
    private void authorize(Account me, JsonObject req) {
        String payToken = str(req, "pay_token");
        JsonObject order = state.orders.get(str(req, "order_id"));
        if (!payToken.isEmpty() && order != null && order.has("utma") && payToken.equalsIgnoreCase(StandInServer.md5(
                me.uid + str(req, "order_id") + str(order, "utma") + str(order, "timestamp") + "YOUR_PAY_TOKEN_SALT"))) {
            order.remove("utma");
            return;
        }
        checkPayPassword(me, str(req, "pay_password"));
    }

    // ------------------------------------------------------------------ QR codes, merchant pay

    private void scanPay() {
        authed.put("api/recv_url", (req, me) -> {
            String code = "p" + state.newId();
            JsonObject qr = new JsonObject();
            qr.addProperty("action", str(req, "action").isEmpty() ? "600001" : str(req, "action"));
            qr.addProperty("uid", me.uid);
            qr.addProperty("amount", str(req, "amount").matches("0*\\.?0*") ? "" : str(req, "amount")); // one reading as zero ("0", ".") asks none
            qr.addProperty("currency_code", str(req, "currency_code"));
            qr.addProperty("remark", str(req, "remark"));
            state.qrCodes.put(code, qr);
            JsonObject o = new JsonObject();
            o.addProperty("state", "1");
            o.addProperty("user_type", String.valueOf(me.userType));
            // a link the app's routing takes for a QR code (WebViewUrlExt.dispatchUrl: <name>.<name>.com/?..ac=qr&code=)
            o.addProperty("code_url", server.baseUrl() + "pay.lemapay.com/?ct=api&ac=qr&code=" + code);
            o.addProperty("vip_card_service", me.cardOpen ? "1" : "0");
            // a merchant's code carries the platform's subsidy unless it asked for one without (is_subsidy 1): then the
            // menu to ask for one without is offered
            o.addProperty("is_level", me.userType == 10005 && !"1".equals(str(req, "is_subsidy")) ? "1" : "0");
            return o;
        });
        authed.put("api/qr", (req, me) -> {
            JsonObject qr = state.qrCodes.get(str(req, "code"));
            if (qr == null) {
                throw new Fail(FAILED, "invalid QR code");
            }
            Account a = state.accounts.get(str(qr, "uid"));
            JsonObject o = new JsonObject();
            o.addProperty("action", str(qr, "action"));
            o.addProperty("to_uid", a.uid);
            o.addProperty("amount", str(qr, "amount"));
            o.addProperty("currency_code", str(qr, "currency_code"));
            o.addProperty("remark", str(qr, "remark"));
            o.addProperty("name", a.nickname);
            o.addProperty("shop_id", a.shopId);
            o.addProperty("phone", a.phone);
            o.addProperty("phone_area_code", a.areaCode);
            o.addProperty("avatar", a.avatar);
            o.addProperty("color", a.color);
            o.addProperty("first_name", a.nickname.isEmpty() ? "" : a.nickname.substring(0, 1));
            o.addProperty("qr_code", str(req, "code"));
            o.addProperty("order_id", str(qr, "order_id"));
            o.addProperty("auto_frozen_time", str(qr, "auto_frozen_time"));
            return o;
        });
        authed.put("api/create_order", (req, me) -> {
            Account shop = shop(str(req, "shop_id"));
            String code = currency(str(req, "currency_code"));
            BigDecimal amount = amount(str(req, "amount"));
            String orderId = state.newId();
            JsonObject order = new JsonObject();
            order.addProperty("uid", me.uid);
            order.addProperty("shop_uid", shop.uid);
            order.addProperty("shop_id", shop.shopId);
            order.addProperty("currency_code", code);
            order.addProperty("amount", money(amount));
            order.addProperty("order_info", str(req, "order_info"));
            order.addProperty("status", 0);
            BigDecimal off = BigDecimal.ZERO;
            if (!str(req, "coupon_bill_id").isEmpty() && !"0".equals(str(req, "coupon_bill_id"))) {
                off = discount(me, str(req, "coupon_bill_id"), shop.uid, amount);
                order.addProperty("coupon_bill_id", str(req, "coupon_bill_id"));
            }
            order.addProperty("discount_amount", money(off));
            order.addProperty("use_vip_card", str(req, "use_vip_card"));
            // the payer's membership card at the shop pays what it holds of it, the wallet the rest (as MerchantPayInfoActivity offers)
            JsonObject card = "1".equals(str(req, "use_vip_card")) ? vipCard(me, shop) : null;
            BigDecimal onCard = card == null ? BigDecimal.ZERO : new BigDecimal(str(card, "balance")).min(amount.subtract(off));
            order.addProperty("card_amount", money(onCard));
            order.addProperty("pay_amount", money(amount.subtract(off).subtract(onCard)));
            order.addProperty("addtime", stamp());
            state.orders.put(orderId, order);
            return payInfo(orderId, order);
        });
        authed.put("shop/pay_order", (req, me) -> payInfo(str(req, "order_id"), payOrder(me, str(req, "order_id"))));
        authed.put("api/get_pay_type", (req, me) -> {
            // the account asked to pay another's order (api/else_pay_req) is offered its own pay types for it
            JsonObject asked = state.orders.get(str(req, "order_id"));
            JsonObject order = asked != null && me.uid.equals(str(asked, "appoint_uid")) ? asked : payOrder(me, str(req, "order_id"));
            // PayTypeModel: 1 the balance, 2 the credit line (of an account given one in the currency), 3 another account pays;
            // of the account paid from (tmp_pid), as api/scan_pay pays
            Account payer = chosen(me, req, "tmp_pid");
            String code = str(order, "currency_code");
            BigDecimal due = new BigDecimal(str(order, "pay_amount"));
            JsonArray arr = new JsonArray();
            for (int key = 1; key <= 3; key++) {
                if (key == 2 && !payer.creditLimits.containsKey(code)) {
                    continue;
                }
                boolean enough = key == 3 || (key == 1 ? payer.balance(code) : creditLeft(payer, code)).compareTo(due) >= 0;
                JsonObject t = new JsonObject();
                t.addProperty("key", key);
                t.addProperty("text", key == 1 ? "balance" : key == 2 ? "credit line" : "another account pays");
                t.addProperty("status", key == 2 && !enough ? "0" : "1");
                t.addProperty("enough", enough ? 1 : 0);
                arr.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("lits", arr);
            o.addProperty("state", "1");
            return o;
        });
        authed.put("api/scan_pay", (req, me) -> {
            String orderId = str(req, "order_id");
            JsonObject order = payOrder(me, orderId);
            if (order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "this order is already paid");
            }
            Account shop = state.accounts.get(str(order, "shop_uid"));
            String code = str(order, "currency_code");
            // the wallet's (or the credit line's) part, and what the membership card pays (create_order); all that is paid
            BigDecimal amount = new BigDecimal(str(order, "pay_amount"));
            BigDecimal onCard = new BigDecimal(str(order, "card_amount").isEmpty() ? "0" : str(order, "card_amount")), total = amount.add(onCard);
            authorize(me, req);
            // the account paid from (tmp_pid): the caller, or an account linked to it as api/relation_list gives them
            Account payer = chosen(me, req, "tmp_pid");
            boolean credit = "2".equals(str(req, "pay_type")) && !"1".equals(str(order, "use_vip_card"));
            if (credit ? creditLeft(payer, code).compareTo(amount) < 0 : payer.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, credit ? "your credit line is not enough" : "insufficient balance");
            }
            JsonObject card = "1".equals(str(order, "use_vip_card")) ? vipCard(payer, shop) : null;
            Bill out, in;
            if ("1".equals(str(order, "use_vip_card")) && card == null) {
                throw new Fail(FAILED, "you hold no membership card of this merchant");
            }
            if (card != null) {
                if (new BigDecimal(str(card, "balance")).compareTo(onCard) < 0) {
                    throw new Fail(INSUFFICIENT_BALANCE, "insufficient membership card balance");
                }
                card.addProperty("balance", money(new BigDecimal(str(card, "balance")).subtract(onCard)));
                cardLog(card, "payment", onCard, false);
                out = state.book(payer, 1, "payment (membership card)", code, total, false, shop.uid, str(order, "order_info"));
                in = state.book(shop, 1, "receipt (membership card)", code, total, true, payer.uid, str(order, "order_info"));
                // the shop was paid the card's part when the card was bought: only the wallet's part moves now
                payer.balances.merge(code, onCard, BigDecimal::add);
                shop.balances.merge(code, onCard.negate(), BigDecimal::add);
            } else if (credit) {
                // on the credit line: what it owes goes up, the balance stays
                payer.creditOwed.merge(code, amount, BigDecimal::add);
                out = state.book(payer, 1, "payment (credit line)", code, BigDecimal.ZERO, false, shop.uid, str(order, "order_info"));
                out.amount = amount;
                in = state.book(shop, 1, "receipt", code, amount, true, payer.uid, str(order, "order_info"));
            } else {
                out = state.book(payer, 1, "payment", code, amount, false, shop.uid, str(order, "order_info"));
                in = state.book(shop, 1, "receipt", code, amount, true, payer.uid, str(order, "order_info"));
            }
            out.orderId = in.orderId = orderId;
            order.addProperty("status", 1);
            order.addProperty("pay_type", credit ? 2 : 1);
            order.addProperty("pay_time", stamp());
            order.addProperty("bill_id", out.billId);
            if (order.has("travel_order_id")) {
                // the pay order of travel orders (order/confirm_to_pay): paying it settles them (order/pay_success)
                JsonObject paid = new JsonObject();
                paid.addProperty("pay_id", orderId);
                authed.get("im:order/pay_success").run(paid, me);
            }
            JsonObject used = state.userCoupons.get(str(order, "coupon_bill_id"));
            if (used != null) {
                used.addProperty("status", 1);
                used.addProperty("order_id", orderId);
                JsonObject c = state.coupons.get(str(used, "coupon"));
                c.addProperty("used", c.get("used").getAsInt() + 1);
            }
            JsonObject voice = new JsonObject();
            voice.addProperty("payable_amount", money(total));
            server.sockets.push(shop.uid, 3, 300011, voice);
            JsonObject o = new JsonObject();
            o.addProperty("bill_id", out.billId);
            o.addProperty("order_id", orderId);
            o.addProperty("to_name", shop.nickname);
            o.addProperty("amount", money(total));
            o.addProperty("discount_amount", str(order, "discount_amount"));
            o.addProperty("card_amount", money(onCard));
            o.addProperty("state", "1");
            o.addProperty("currency_code", code);
            o.addProperty("pay_type", credit ? 2 : 1);
            o.addProperty("pay_type_label", card != null ? (amount.signum() > 0 ? "membership card and balance" : "membership card") : credit ? "credit line" : "balance");
            o.addProperty("shop_id", shop.shopId);
            o.addProperty("remark", str(order, "order_info"));
            // PayResultModel: what was paid by currency (one here), the coupon's share as the merchant's offer
            JsonObject group = new JsonObject();
            group.addProperty("currency_code", code);
            group.addProperty("amount", money(total));
            group.addProperty("discount_amount", "0.00");
            group.addProperty("discount_currency_code", code);
            group.addProperty("coupon_amount", str(order, "discount_amount"));
            o.add("group", new JsonArray());
            o.getAsJsonArray("group").add(group);
            // the shop's coupons offered after payment that the payer may claim, and "1": the order may be reviewed
            o.add("un_coupon", claimable(me, shop, "3").getAsJsonArray("list"));
            o.addProperty("shop_comment", shopComment(me, orderId));
            return o;
        });
        authed.put("api/check_scan_pay", (req, me) -> stateOf(payOrder(me, str(req, "order_id")).get("status").getAsInt()));
    }

    /** "1" while the payer's paid order at a shop has no review of it yet (nearby/add_comment), else "0". */
    private String shopComment(Account me, String orderId) {
        JsonObject order = orderId == null ? null : state.orders.get(orderId);
        return order != null && order.has("shop_uid") && str(order, "uid").equals(me.uid) && order.has("status")
                && order.get("status").getAsInt() == 1 && !order.has("comment_id") ? "1" : "0";
    }

    private Account shop(String shopId) {
        for (Account a : state.accounts.values()) {
            if (!shopId.isEmpty() && shopId.equals(a.shopId)) {
                return a;
            }
        }
        throw new Fail(FAILED, "no such merchant");
    }

    private JsonObject payOrder(Account me, String orderId) {
        JsonObject order = state.orders.get(orderId);
        if (order == null || !order.has("shop_uid") || !str(order, "uid").equals(me.uid)) {
            throw new Fail(FAILED, "no such order");
        }
        return order;
    }

    /** PayInfoModel of a merchant order. */
    private JsonObject payInfo(String orderId, JsonObject order) {
        Account shop = state.accounts.get(str(order, "shop_uid"));
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("currency_code", str(order, "currency_code"));
        o.addProperty("currency_name", str(state.currencies.get(str(order, "currency_code")), "name"));
        o.addProperty("shop_id", shop.shopId);
        o.addProperty("shop_name", shop.nickname);
        o.addProperty("amount", str(order, "amount"));
        o.addProperty("pay_amount", str(order, "pay_amount"));
        // the coupon's part is coupon_amount; discount_amount is the platform's subsidy, which the stand-in gives none of
        o.addProperty("discount_amount", "0.00");
        o.addProperty("coupon_bill_id", str(order, "coupon_bill_id"));
        o.addProperty("coupon_amount", str(order, "discount_amount"));
        o.addProperty("card_amount", str(order, "card_amount"));
        o.addProperty("order_info", str(order, "order_info"));
        o.addProperty("pay_type", 1);
        o.addProperty("pay_mode", 1);
        o.addProperty("uid", str(order, "uid"));
        o.addProperty("bill_id", str(order, "bill_id"));
        return o;
    }

    // ------------------------------------------------------------------ home, notices, customer service

    private void home() {
        authed.put("label/app_menu", (req, me) -> {
            JsonObject o = state.appMenu.deepCopy();
            List<JsonElement> entries = new ArrayList<>();
            o.getAsJsonArray("my_app").forEach(entries::add);
            o.getAsJsonArray("recommend_app").forEach(entries::add);
            o.getAsJsonObject("rotation_chart").getAsJsonArray("list").forEach(entries::add);
            for (JsonElement e : entries) {
                String url = str(e.getAsJsonObject(), "url");
                if (!url.isEmpty() && !url.contains("://")) {
                    e.getAsJsonObject().addProperty("url", server.baseUrl() + url + (url.contains("?") ? "&" : "?") + "token=" + str(req, "token"));
                }
            }
            o.addProperty("state", "1");
            return o;
        });
        authed.put("popup/notice", (req, me) -> {
            JsonArray arr = new JsonArray();
            state.popups.forEach(p -> arr.add(p.deepCopy()));
            return list(arr, arr.size(), false);
        });
        authed.put("msg/unread_count", (req, me) -> {
            int unread = 0;
            for (JsonObject n : me.notices) {
                unread += n.get("readcount").getAsInt() == 0 ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("num", unread);
            o.addProperty("state", "1");
            o.addProperty("red_num", String.valueOf(unread));
            o.addProperty("msg_id", me.notices.isEmpty() ? "" : str(me.notices.get(0), "msg_id"));
            return o;
        });
        authed.put("msg/msg_list", (req, me) -> paged(me.notices, req, PAGE, n -> n));
        authed.put("msg/read_msg", (req, me) -> {
            // the notice centre marks the notices it showed at once, their ids comma-separated
            for (String id : str(req, "msg_id").split(",")) {
                notice(me, id.trim()).addProperty("readcount", 1);
            }
            return stateOf(1);
        });
        authed.put("msg/click_msg", (req, me) -> {
            notice(me, str(req, "msg_id")).addProperty("readcount", 1);
            return stateOf(1);
        });
        authed.put("msg/del_msg", (req, me) -> {
            me.notices.remove(notice(me, str(req, "msg_id")));
            return stateOf(1);
        });
        authed.put("msg/all_read", (req, me) -> {
            for (JsonObject n : me.notices) {
                n.addProperty("readcount", 1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            return o;
        });
        // JumpBillModel: where a bill notice's month opens: this month's unbilled statement (tab 2), last month's bill (1),
        // an older month's statement in the history (3).
        authed.put("msg/jump_bill", (req, me) -> {
            long month = time(str(req, "month"), false);
            if (month == 0) {
                throw new Fail(FAILED, "no such bill");
            }
            java.time.ZonedDateTime now = java.time.ZonedDateTime.now();
            JsonObject o = stateOf(1);
            o.addProperty("month", monthOf(month));
            o.addProperty("tab", monthOf(month).equals(monthOf(now.toEpochSecond())) ? 2 : monthOf(month).equals(monthOf(now.minusMonths(1).toEpochSecond())) ? 1 : 3);
            return o;
        });
        open.put("request/app_opt", (req, me) -> {
            state.logs.add(req);
            return new JsonObject();
        });
        open.put("request/error", (req, me) -> {
            state.logs.add(req);
            return new JsonObject();
        });
        open.put("member/contacts", (req, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("state", "1");
            o.add("list", state.serviceContacts.deepCopy());
            o.addProperty("tel", "");
            o.addProperty("consult_tel", "");
            return o;
        });
        authed.put("im/invite_url", (req, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + "?ct=member&ac=invite&code=" + me.lemaCode);
            o.addProperty("subject", me.nickname);
            o.addProperty("logo", "");
            // the invitation's text, shared before its link ("content#url", ContactsFragment.onClickInvite)
            o.addProperty("content", me.nickname + " invites you to LemaPay");
            o.addProperty("code", me.lemaCode);
            o.addProperty("name", me.nickname);
            return o;
        });
        // The logo drawn in the middle of invite QR codes: a solid blue square.
        state.files.put("logo.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGOwr/tPEmIY1TCqYfhqAABK2bwQkYJiEwAAAABJRU5ErkJggg=="));
        authed.put("api/get_level", (req, me) -> list(state.gradeLevels.deepCopy(), state.gradeLevels.size(), false));
        authed.put("api/register_url", (req, me) -> {
            // GradeCodeModel: the caller's registration link for the grade (type), with the caller as parent when has_pareant is 1.
            boolean known = false;
            for (JsonElement g : state.gradeLevels) {
                known |= str(g.getAsJsonObject(), "type").equals(str(req, "type"));
            }
            if (!known) {
                throw new Fail(FAILED, "no such grade");
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + "?ct=member&ac=invite&code=" + me.lemaCode + "&type=" + str(req, "type")
                    + ("1".equals(str(req, "has_pareant")) ? "&parentcode=" + me.lemaCode : ""));
            o.addProperty("subject", me.nickname);
            o.addProperty("logo", server.baseUrl() + "files/logo.png");
            // the invitation's text, shared before its link ("content#url", InviteRegisterActivity.shareGradeCode)
            o.addProperty("content", me.nickname + " invites you to register on LemaPay");
            o.addProperty("code", me.lemaCode);
            o.addProperty("name", me.nickname);
            return o;
        });
        authed.put("mine/is_recharge", (req, me) -> {
            // Recharging for members is for recharge agents (Account.rechargeQuota): what is left of the quota, and
            // whether an amount given fits in it.
            String code = str(req, "currency_code").isEmpty() ? agentCurrency(me) : str(req, "currency_code");
            BigDecimal left = me.rechargeQuota.getOrDefault(code, BigDecimal.ZERO);
            if (!str(req, "amount").isEmpty() && amount(str(req, "amount")).compareTo(left) > 0) {
                // -1: the amount refused (the app shows it and stays); -2 only warns, and the app goes on to the confirm:
                // another currency's quota covers it at the system's rate (kf_submit pays from it with the switch on)
                boolean other = me.rechargeQuota.entrySet().stream().anyMatch(q -> !q.getKey().equals(code)
                        && atSystemRate(amount(str(req, "amount")), code, q.getKey()).compareTo(q.getValue()) <= 0);
                throw new Fail(other ? -2 : -1, "the amount is more than your recharge quota (" + money(left) + " " + code + ")"
                        + (other ? "; pay it from another currency's quota" : ""));
            }
            JsonObject o = new JsonObject();
            o.addProperty("recharge_amount", money(left));
            o.addProperty("recharge_currency_code", code);
            return o;
        });
        authed.put("mine/account_is_exists", (req, me) -> {
            Account a = state.find(str(req, "account"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", a.uid);
            user.addProperty("code", a.lemaCode);
            user.addProperty("nickname", a.nickname);
            user.addProperty("avatar", a.avatar);
            user.addProperty("color", a.color);
            user.addProperty("first_name", a.nickname.substring(0, 1));
            JsonObject o = new JsonObject();
            o.addProperty("is_exists", 1);
            o.addProperty("state", 1);
            o.add("user_info", user);
            return o;
        });
        authed.put("mine/kf_submit", (req, me) -> {
            // The agent's recharge of a member: the amount comes off the agent's quota and is booked to the member; with a
            // bill_id, the desk accepts the member's waiting recharge it took (RechargeDetailActivity's "recharge success").
            String code = currency(str(req, "currency_code"));
            BigDecimal value = amount(str(req, "amount"));
            agentCurrency(me);
            authorize(me, req);
            Account member = state.accounts.get(str(req, "to_uid"));
            if (member == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            // is_rate 1 (the other-currency switch on): the use_currency_code quota pays use_amount, else the amount at the
            // rate sent (exg_rate, the amount's currency per unit of the other, RechargeMemberNextActivity.updateExchangeRate),
            // else at the system's rate (api/get_rate)
            boolean other = "1".equals(str(req, "is_rate"));
            String payCode = other ? currency(str(req, "use_currency_code")) : code;
            BigDecimal pay = !other ? value
                    : !str(req, "use_amount").isEmpty() ? amount(str(req, "use_amount"))
                    : !str(req, "exg_rate").isEmpty() ? value.divide(amount(str(req, "exg_rate")), 2, RoundingMode.HALF_UP)
                    : atSystemRate(value, code, payCode);
            BigDecimal left = me.rechargeQuota.getOrDefault(payCode, BigDecimal.ZERO);
            if (pay.compareTo(left) > 0) {
                throw new Fail(FAILED, "the amount is more than your recharge quota (" + money(left) + " " + payCode + ")");
            }
            Bill waiting = str(req, "bill_id").isEmpty() ? null : reviewed(me, str(req, "bill_id"));
            if (waiting != null && (waiting.status != 0 || waiting.flowStatus != 1 || !waiting.reviewer.equals(me.uid) || !member.bills.contains(waiting))) {
                throw new Fail(FAILED, "take the recharge first");
            }
            me.rechargeQuota.put(payCode, left.subtract(pay));
            if (waiting == null) {
                state.book(member, 2, "recharge", code, value, true, me.uid, str(req, "kf_remark")).reviewer = me.uid;
            } else {
                waiting.status = 1;
                waiting.currency = code;
                waiting.amount = value.setScale(2, RoundingMode.HALF_UP);
                member.balances.put(code, member.balance(code).add(waiting.amount));
            }
            JsonObject o = new JsonObject();
            o.addProperty("amount_text", money(value) + " " + code);
            o.addProperty("user_amount_text", member.nickname);
            return o;
        });
        authed.put("api/upload", (req, me) -> upload(req, false));
        authed.put("im/upload_image", (req, me) -> upload(req, false));
        authed.put("im/upload_chunked", (req, me) -> upload(req, true));
        authed.put("im:upload/aws_token", (req, me) -> {
            // AwsTokenBean: the bucket on the S3 stand-in, its region (StandInServer.S3_REGION) and temporary credentials.
            JsonObject credentials = new JsonObject();
            credentials.addProperty("access_key_id", "STANDIN" + me.uid);
            credentials.addProperty("secret_access_key", StandInServer.md5(me.uid + State.now()));
            credentials.addProperty("session_token", StandInServer.md5(me.uid + "session" + State.now()));
            credentials.addProperty("expire", State.now() + 3600);
            JsonObject o = new JsonObject();
            o.addProperty("bucket", StandInServer.S3_BUCKET);
            o.addProperty("region", StandInServer.S3_REGION);
            o.add("credentials", credentials);
            return o;
        });
        authed.put("im:upload/aws_callback", (req, me) -> {
            // A finished S3 upload registered by its "bucket/key": the object must be on the S3 stand-in, of the size and MD5 given.
            if (!state.files.containsKey(str(req, "file"))) {
                throw new Fail(FAILED, "no such upload: " + str(req, "file"));
            }
            byte[] object = state.files.get(str(req, "file"));
            if (!String.valueOf(object.length).equals(str(req, "size")) || !StandInServer.md5(object).equalsIgnoreCase(str(req, "hash"))) {
                throw new Fail(FAILED, "size or hash not those of " + str(req, "file"));
            }
            return new JsonObject();
        });
        authed.put("im:im/check_file", (req, me) -> {
            // UploadFileBean of a stored file with this content MD5 (url empty when none: the app uploads it then).
            String stored = "";
            for (Map.Entry<String, byte[]> e : state.files.entrySet()) {
                if (StandInServer.md5(e.getValue()).equalsIgnoreCase(str(req, "hash"))) {
                    stored = e.getKey();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("md5_name", stored);
            o.addProperty("path", stored.isEmpty() ? "" : "files/" + stored);
            o.addProperty("realname", str(req, "realname"));
            o.addProperty("filename", stored);
            o.addProperty("url", stored.isEmpty() ? "" : server.baseUrl() + "files/" + stored);
            o.addProperty("size", stored.isEmpty() ? 0 : state.files.get(stored).length);
            return o;
        });
        authed.put("mine/del_device", (req, me) -> {
            String device = str(req, "user_device_id");
            if (!me.devices.remove(device)) {
                throw new Fail(FAILED, "no such device");
            }
            // the device's sessions end: its next call is answered as a forced logout
            me.tokenDevices.forEach((token, d) -> {
                if (d.equals(device) && me.tokens.remove(token)) {
                    me.kickedTokens.add(token);
                }
            });
            return new JsonObject();
        });
    }

    /** api/upload and im/upload_image answer UploadBean (filename, filelink); im/upload_chunked UploadFileBean, url set once all chunks are in. */
    private JsonObject upload(JsonObject req, boolean chunked) {
        if (state.upload == null) {
            throw new Fail(FAILED, "no file in the upload");
        }
        String name = str(req, "_file_name");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        int chunks = Math.max(1, intOf(str(req, "chunks"), 1));
        String guid = str(req, "guid").isEmpty() ? state.newId() : str(req, "guid");
        Map<Integer, byte[]> parts = state.chunks.computeIfAbsent(guid, k -> new LinkedHashMap<>());
        parts.put(intOf(str(req, "chunk"), 0), state.upload);
        state.upload = null;
        JsonObject o = new JsonObject();
        String stored = "";
        long size = 0;
        if (parts.size() >= chunks) {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < chunks; i++) {
                byte[] b = parts.getOrDefault(i, new byte[0]);
                all.write(b, 0, b.length);
            }
            state.chunks.remove(guid);
            stored = StandInServer.md5(guid + name) + ext;
            state.files.put(stored, all.toByteArray());
            size = all.size();
        }
        String link = stored.isEmpty() ? "" : server.baseUrl() + "files/" + stored;
        if (chunked) {
            o.addProperty("md5_name", stored);
            o.addProperty("path", stored.isEmpty() ? "" : "files/" + stored);
            o.addProperty("realname", name);
            o.addProperty("filename", stored);
            o.addProperty("url", link);
            o.addProperty("size", size);
        } else {
            o.addProperty("filename", stored);
            o.addProperty("filelink", link);
        }
        return o;
    }

    private JsonObject notice(Account me, String msgId) {
        for (JsonObject n : me.notices) {
            if (str(n, "msg_id").equals(msgId)) {
                return n;
            }
        }
        throw new Fail(FAILED, "no such notice");
    }

    // ------------------------------------------------------------------ chat, friends (im:_ct/_ac)

    private void chat() {
        authed.put("im:im/bind_client", (req, me) -> {
            if (!server.sockets.bind(str(req, "client_id"), me.uid)) {
                throw new Fail(FAILED, "unknown client_id");
            }
            return new JsonObject();
        });
        authed.put("im:im/logout", (req, me) -> {
            server.sockets.unbind(me.uid);
            return new JsonObject();
        });
        authed.put("im:im/update_token", (req, me) -> {
            me.pushToken = str(req, "push_token");
            return new JsonObject();
        });
        authed.put("im:im/post", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            for (String member : q.members) {
                Friend f = state.friend(member, me.uid);
                if (q.type == 1 && !member.equals(me.uid) && f != null && f.status == -2) {
                    throw new Fail(FAILED, "the message was refused: you are on this user's blacklist");
                }
            }
            JsonObject content = messageContent(req);
            if (req.has("flight_msg_id")) {
                // a flight check: the ticket picked (flight_index) of the chat's flight choice
                JsonArray tickets = message(me, str(req, "flight_msg_id")).getAsJsonObject("content").getAsJsonArray("flight_tickets");
                int picked = intOf(str(req, "flight_index"), -1);
                if (tickets == null || picked < 0 || picked >= tickets.size()) {
                    throw new Fail(FAILED, "no such flight");
                }
                content.add("flight_check", tickets.get(picked).deepCopy());
            }
            JsonObject quoted = new JsonObject();
            if (req.has("reply")) {
                quoted.add("reply", message(me, str(req, "reply")).deepCopy());
            }
            return postMessage(me, q, intOf(str(req, "msg_type"), 1), str(req, "uuid"), quoted, content);
        });
        authed.put("im:im/pull", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            String before = str(req, "msg_id");
            int size = Math.max(1, intOf(str(req, "pagesize"), PAGE));
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject m : q.messages) {
                if (before.isEmpty() || "0".equals(before) || before.startsWith("message_create_id") || Long.parseLong(str(m, "msg_id")) < Long.parseLong(before)) {
                    older.add(0, m);
                }
            }
            JsonArray arr = new JsonArray();
            for (int i = 0; i < Math.min(size, older.size()); i++) {
                arr.add(older.get(i));
            }
            return list(arr, older.size(), older.size() > size);
        });
        authed.put("im:im/latest_msg", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            int seq = intOf(str(req, "seq_id"), 0);
            JsonArray arr = new JsonArray();
            for (JsonObject m : q.messages) {
                if (m.get("seq_id").getAsInt() > seq) {
                    arr.add(m);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("im:im/mark_read", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            String msgId = str(req, "msg_id");
            q.lastRead.put(me.uid, msgId);
            q.markedUnread.remove(me.uid);
            JsonObject data = new JsonObject();
            data.addProperty("queue_id", q.queueId);
            data.addProperty("msg_id", msgId);
            for (JsonObject m : q.messages) {
                if (!str(m, "from_uid").equals(me.uid) && Long.parseLong(str(m, "msg_id")) <= Long.parseLong(msgId)) {
                    m.addProperty("been_readed", 1);
                }
            }
            for (String member : q.members) {
                if (!member.equals(me.uid)) {
                    server.sockets.push(member, 2, 10008, data);
                }
            }
            return new JsonObject();
        });
        authed.put("im:session/index_v2", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (Queue q : state.queues.values()) {
                if (q.members.contains(me.uid) && !q.messages.isEmpty()
                        && Long.parseLong(str(q.messages.get(q.messages.size() - 1), "msg_id")) > Long.parseLong(q.deleted.getOrDefault(me.uid, "0"))) {
                    arr.add(queueInfo(me, q));
                }
            }
            JsonObject o = list(arr, arr.size(), false);
            o.addProperty("offset", 0);
            o.addProperty("pagesize", arr.size());
            o.addProperty("snap_id", "");
            return o;
        });
        authed.put("im:session/infos", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (String id : str(req, "queue_ids").split(",")) {
                Queue q = state.queues.get(id.trim());
                if (q != null && q.members.contains(me.uid)) {
                    arr.add(queueInfo(me, q));
                }
            }
            return arr;
        });
        authed.put("im:session/pin", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            q.pin.put(me.uid, intOf(str(req, "pin"), 0));
            // PinModel: the chat's pin state for the caller
            JsonObject o = new JsonObject();
            o.addProperty("queue_id", q.queueId);
            o.addProperty("pin", q.pin.get(me.uid));
            return o;
        });
        authed.put("im:session/mute", (req, me) -> {
            queue(me, str(req, "queue_id")).mute.put(me.uid, intOf(str(req, "is_mute"), 0));
            return new JsonObject();
        });
        authed.put("im:im/user_infos", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (String uid : str(req, "uids").split(",")) {
                Account a = state.accounts.get(uid.trim());
                if (a != null) {
                    arr.add(userInfo(me, a));
                }
            }
            return arr;
        });
        authed.put("im:friends/index", (req, me) -> {
            JsonArray arr = new JsonArray();
            String keyword = str(req, "keyword"), status = str(req, "status");
            Map<String, Friend> mine = state.friends.getOrDefault(me.uid, new LinkedHashMap<>());
            for (Map.Entry<String, Friend> e : mine.entrySet()) {
                Account a = state.accounts.get(e.getKey());
                if ((status.isEmpty() ? e.getValue().status == 1 : String.valueOf(e.getValue().status).equals(status))
                        && (keyword.isEmpty() || a.nickname.contains(keyword) || e.getValue().remark.contains(keyword))) {
                    arr.add(friendModel(me, a));
                }
            }
            return arr;
        });
        authed.put("im:friends/detail", (req, me) -> {
            Account a = state.accounts.get(str(req, "friend_uid"));
            if (a == null) {
                a = state.find(str(req, "friend_key"));
            }
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "no such user");
            }
            return userInfo(me, a);
        });
        authed.put("im:friends/search", (req, me) -> {
            JsonArray arr = new JsonArray();
            Account a = state.find(str(req, "keyword"));
            if (a != null && a != me) {
                JsonObject o = userInfo(me, a);
                o.addProperty("friend_uid", a.uid);
                arr.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", arr);
            return o;
        });
        authed.put("im:friends/request", (req, me) -> {
            Account a = state.accounts.get(str(req, "friend_uid"));
            if (a == null) {
                a = state.find(str(req, "friend_key"));
            }
            if (a == null || a == me) {
                throw new Fail(ACCOUNT_UNKNOWN, "no such user");
            }
            if (state.friend(me.uid, a.uid) != null) {
                throw new Fail(FAILED, "already friends");
            }
            Request r = new Request();
            r.fromUid = me.uid;
            r.toUid = a.uid;
            r.addtime = State.now();
            state.requests.add(r);
            server.sockets.push(a.uid, 2, 10005, friendModel(a, me));
            return friendModel(me, a);
        });
        authed.put("im:friends/req_log", (req, me) -> {
            JsonArray arr = new JsonArray();
            int unread = 0;
            for (Request r : state.requests) {
                if (r.toUid.equals(me.uid)) {
                    JsonObject o = friendModel(me, state.accounts.get(r.fromUid));
                    o.addProperty("action_status", r.status);
                    arr.add(o);
                    unread += r.status == 0 ? 1 : 0;
                }
            }
            JsonObject o = list(arr, arr.size(), false);
            o.addProperty("unread_count", unread);
            return o;
        });
        authed.put("im:friends/unread_count", (req, me) -> {
            int unread = 0;
            for (Request r : state.requests) {
                unread += r.toUid.equals(me.uid) && r.status == 0 ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("unread_count", unread);
            return o;
        });
        authed.put("im:friends/approve", (req, me) -> {
            String from = str(req, "friend_uid");
            Request found = null;
            for (Request r : state.requests) {
                if (r.toUid.equals(me.uid) && r.fromUid.equals(from) && r.status == 0) {
                    found = r;
                }
            }
            if (found == null) {
                // -10: handled meanwhile (FriendApplyForImpl loads the list again).
                throw new Fail(-10, "this friend request was already handled");
            }
            found.status = "1".equals(str(req, "status")) ? 1 : -1;
            Account a = state.accounts.get(from);
            if (found.status == 1) {
                state.befriend(me.uid, from);
                server.sockets.push(from, 2, 10020, friendModel(a, me));
            }
            return friendModel(me, a);
        });
        authed.put("im:friends/remark", (req, me) -> {
            Friend f = state.friend(me.uid, str(req, "uid"));
            if (f == null) {
                throw new Fail(FAILED, "not a friend");
            }
            f.remark = str(req, "remark_name");
            return new JsonObject();
        });
        authed.put("im:friends/delete", (req, me) -> {
            String other = str(req, "friend_uid");
            if (state.friend(me.uid, other) == null) {
                throw new Fail(FAILED, "not a friend");
            }
            state.friends.get(me.uid).remove(other);
            state.friends.get(other).remove(me.uid);
            return new JsonObject();
        });
        authed.put("im:friends/my_url", (req, me) -> {
            JsonObject o = new JsonObject();
            // the card's QR: a share link whose part after '#' is the code (MeCodeActivity, WebViewUrlExt.dispatchUrl)
            o.addProperty("url", server.baseUrl() + "share.lemapay.com/?ct=share&ac=friend#" + me.lemaCode);
            return o;
        });
        authed.put("im:im/get_config", (req, me) -> chatConfig(me));
        authed.put("im:im/update_config", (req, me) -> {
            for (Map.Entry<String, JsonElement> e : chatConfig(me).entrySet()) {
                if (req.has(e.getKey()) && !"version".equals(e.getKey())) {
                    me.chatConfig.addProperty(e.getKey(), intOf(str(req, e.getKey()), 1));
                }
            }
            return chatConfig(me);
        });
        authed.put("im:im/index", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (Queue q : state.queues.values()) {
                // type: the app's queue type of queueInfo (3 the groups), every chat when empty
                if (q.members.contains(me.uid) && (str(req, "type").isEmpty() || str(req, "type").equals(str(queueInfo(me, q), "type")))) {
                    arr.add(queueInfo(me, q));
                }
            }
            return arr;
        });
        authed.put("im:session/delete", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            q.lastRead.put(me.uid, q.messages.isEmpty() ? "0" : str(q.messages.get(q.messages.size() - 1), "msg_id"));
            q.deleted.put(me.uid, q.lastRead.get(me.uid));
            q.markedUnread.remove(me.uid);
            return new JsonObject();
        });
        authed.put("im:session/read_status", (req, me) -> {
            // 1: the caller marks the chat unread; 0: marks it read, up to its last message
            Queue q = queue(me, str(req, "queue_id"));
            if ("1".equals(str(req, "read_status"))) {
                q.markedUnread.add(me.uid);
            } else {
                q.markedUnread.remove(me.uid);
                if (!q.messages.isEmpty()) {
                    q.lastRead.put(me.uid, str(q.messages.get(q.messages.size() - 1), "msg_id"));
                }
            }
            return new JsonObject();
        });
        authed.put("im:im/delete", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (String id : str(req, "msg_ids").split(",")) {
                for (Queue q : state.queues.values()) {
                    for (JsonObject m : q.messages) {
                        if (str(m, "msg_id").equals(id.trim()) && q.members.contains(me.uid)) {
                            if (!str(m, "from_uid").equals(me.uid) && "1".equals(str(req, "for_all"))) {
                                throw new Fail(FAILED, "only your own messages can be recalled");
                            }
                            m.addProperty("status", -1);
                            JsonObject d = new JsonObject();
                            d.addProperty("uuid", str(m, "uuid"));
                            d.addProperty("queue_id", q.queueId);
                            d.addProperty("msg_id", str(m, "msg_id"));
                            arr.add(d);
                            if ("1".equals(str(req, "for_all"))) {
                                for (String member : q.members) {
                                    if (!member.equals(me.uid)) {
                                        server.sockets.push(member, 2, 10006, d);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return arr;
        });
        authed.put("im:friends/del_req_log", (req, me) -> {
            state.requests.removeIf(r -> r.toUid.equals(me.uid) && r.fromUid.equals(str(req, "friend_uid")));
            return new JsonObject();
        });
        authed.put("im:session/cancel", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            q.mute.remove(me.uid);
            q.pin.remove(me.uid);
            return new JsonObject();
        });
        authed.put("im:im/check_version", (req, me) -> {
            Queue q = queue(me, str(req, "queue_id"));
            JsonArray arr = new JsonArray();
            java.util.List<String> ids = java.util.Arrays.asList(str(req, "ids").split(","));
            for (JsonObject m : q.messages) {
                if (ids.contains(str(m, "msg_id"))) {
                    arr.add(m);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("im:friends/black", (req, me) -> friendStatus(me, str(req, "friend_uid"), -2));
        authed.put("im:friends/remove_black", (req, me) -> friendStatus(me, str(req, "friend_uid"), 1));
    }

    private JsonObject chatConfig(Account me) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"system_message_notify", "app_shock_notify", "app_voice_notify", "new_message_notify",
                "show_message_detail", "voice_video_notify", "transfer_voice_notify"}) {
            // every flag is on until changed but the spoken receipts (transfer_voice_notify), as the app's own defaults
            o.addProperty(k, me.chatConfig.has(k) ? me.chatConfig.get(k).getAsInt() : "transfer_voice_notify".equals(k) ? 0 : 1);
        }
        o.addProperty("version", "1");
        return o;
    }

    /** MessageContentBean of a posted message: text, and the image, voice, file, video, location or card it names. */
    private JsonObject messageContent(JsonObject req) {
        JsonObject content = new JsonObject();
        if (req.has("text")) {
            content.addProperty("text", str(req, "text"));
        }
        if (req.has("image")) {
            content.add("image", imageBean(str(req, "image"), str(req, "image")));
        }
        if (req.has("voice")) {
            JsonObject voice = new JsonObject();
            voice.addProperty("name", str(req, "voice"));
            voice.addProperty("url", fileUrl(str(req, "voice")));
            voice.addProperty("duration", intOf(str(req, "duration"), 0));
            content.add("voice", voice);
        }
        if (req.has("video")) {
            JsonObject video = new JsonObject();
            video.add("video", imageInfo(str(req, "video")));
            video.add("thumb", imageInfo(str(req, "thumb")));
            content.add("video", video);
        } else if (req.has("file")) {
            JsonObject file = new JsonObject();
            file.addProperty("name", str(req, "file"));
            file.addProperty("realname", str(req, "file_realname"));
            file.addProperty("url", fileUrl(str(req, "file")));
            byte[] bytes = state.files.get(str(req, "file"));
            file.addProperty("size", bytes == null ? 0 : bytes.length);
            content.add("file", file);
        }
        if (req.has("lat")) {
            JsonObject location = new JsonObject();
            location.addProperty("address", str(req, "address"));
            location.addProperty("lat", Double.parseDouble(str(req, "lat")));
            location.addProperty("lng", Double.parseDouble(str(req, "lng")));
            content.add("location", location);
        }
        if (req.has("tips")) {
            content.addProperty("tips", str(req, "tips"));
        }
        if (req.has("flight_tickets")) {
            content.add("flight_tickets", com.google.gson.JsonParser.parseString(str(req, "flight_tickets")).getAsJsonArray());
        }
        if (req.has("card_uid")) {
            Account a = state.accounts.get(str(req, "card_uid"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "no such user");
            }
            JsonObject card = new JsonObject();
            card.addProperty("uid", a.uid);
            card.addProperty("nickname", a.nickname);
            card.addProperty("avatar", a.avatar);
            card.addProperty("color", a.color);
            content.add("user_card", card);
        }
        if (req.has("product_id")) {
            // a travel product's card (msg_type 14) as the app's ProductBean reads it, from the product's detail
            JsonObject p = product(str(req, "product_id"));
            JsonObject product = new JsonObject();
            product.addProperty("id", str(p, "id"));
            product.addProperty("name", str(p, "name"));
            product.addProperty("en_name", str(p, "en_name"));
            product.addProperty("address", str(p, "location"));
            product.addProperty("cate_type", str(p, "type_name"));
            JsonArray pictures = pictures(p);
            product.addProperty("pic", pictures.size() == 0 ? "" : pictures.get(0).getAsString());
            content.add("product", product);
        }
        return content;
    }

    private String fileUrl(String name) {
        return name.startsWith("http") ? name : server.baseUrl() + "files/" + name;
    }

    private JsonObject imageInfo(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("url", fileUrl(name));
        o.addProperty("realname", name);
        byte[] bytes = state.files.get(name);
        o.addProperty("size", bytes == null ? 0 : bytes.length);
        return o;
    }

    private JsonObject imageBean(String src, String thumb) {
        JsonObject o = new JsonObject();
        o.add("src", imageInfo(src));
        o.add("thumb", imageInfo(thumb));
        return o;
    }

    /** For tests: as postAs, a picture (stored as the file name, as an upload leaves it) in an image message. */
    JsonObject postImageAs(String uid, String queueId, String name, byte[] bytes) {
        state.files.put(name, bytes);
        JsonObject req = new JsonObject();
        req.addProperty("queue_id", queueId);
        req.addProperty("msg_type", 2);
        req.addProperty("uuid", java.util.UUID.randomUUID().toString());
        req.addProperty("image", name);
        JsonObject answer = call("im:im/post", req, state.accounts.get(uid));
        if (answer.get("code").getAsInt() != 0) {
            throw new IllegalStateException(str(answer, "msg"));
        }
        return answer.getAsJsonObject("data");
    }

    /** StandInServer.postAs: a text message of the account, through the same path as im:im/post. */
    JsonObject postAs(String uid, String queueId, String text) {
        JsonObject req = new JsonObject();
        req.addProperty("queue_id", queueId);
        req.addProperty("msg_type", 1);
        req.addProperty("uuid", java.util.UUID.randomUUID().toString());
        req.addProperty("text", text);
        Account a = state.accounts.get(uid);
        JsonObject answer = call("im:im/post", req, a);
        if (answer.get("code").getAsInt() != 0) {
            throw new IllegalStateException(str(answer, "msg"));
        }
        return answer.getAsJsonObject("data");
    }

    /** The app's queue type (QueueInfoModel, RecentMessageAdapter, MessageBean): 1 a chat with a service, 2 between friends, 3 a group. */
    private static int queueType(Queue q) {
        return q.type == 2 ? 3 : q.title.isEmpty() ? 2 : 1;
    }

    /**
     * Adds a message to the chat and pushes it (10001) to the other members, a tip (msg_type 0) to every member; quoted may hold the message it replies to
     * ("reply") or forwards ("forward"), nested with its flag (is_reply, is_forward) as MessageBean reads them.
     */
    private JsonObject postMessage(Account me, Queue q, int msgType, String uuid, JsonObject quoted, JsonObject content) {
        JsonObject m = new JsonObject();
        m.addProperty("msg_id", state.newId());
        m.addProperty("from_uid", me.uid);
        m.addProperty("uid", me.uid);
        m.addProperty("addtime", State.now());
        m.addProperty("msg_type", msgType);
        m.addProperty("uuid", uuid);
        m.addProperty("queue_id", q.queueId);
        m.addProperty("nickname", me.nickname);
        m.addProperty("type", q.type);
        m.addProperty("queue_type", queueType(q));
        m.addProperty("seq_id", q.messages.size() + 1);
        m.addProperty("is_reply", 0);
        m.addProperty("been_readed", 0);
        m.addProperty("status", 0);
        m.addProperty("version", 1);
        m.add("content", content);
        m.add("user", userInfo(me, me));
        if (quoted != null) {
            for (Map.Entry<String, JsonElement> e : quoted.entrySet()) {
                m.addProperty("is_" + e.getKey(), 1);
                m.add(e.getKey(), e.getValue());
            }
        }
        q.messages.add(m);
        for (String member : q.members) {
            if (msgType == 0 || !member.equals(me.uid)) {
                // app_id 1 in a chat with the travel service (the app's JourneyActivity), else 2
                server.sockets.push(member, q.members.contains(str(state.travel, "service_uid")) ? 1 : 2, 10001, m);
            }
        }
        return m;
    }

    private JsonElement friendStatus(Account me, String other, int status) {
        Friend f = state.friend(me.uid, other);
        if (f == null) {
            throw new Fail(FAILED, "not a friend");
        }
        f.status = status;
        return new JsonObject();
    }

    private Queue queue(Account me, String queueId) {
        Queue q = state.queues.get(queueId);
        if (q == null || !q.members.contains(me.uid)) {
            throw new Fail(FAILED, "no such chat");
        }
        return q;
    }

    /** A message of the caller's chats by its msg_id, or the original a message there forwards. */
    private JsonObject message(Account me, String msgId) {
        for (Queue q : state.queues.values()) {
            if (!q.members.contains(me.uid)) {
                continue;
            }
            for (JsonObject m : q.messages) {
                if (str(m, "msg_id").equals(msgId.trim())) {
                    return m;
                }
                if (m.has("forward") && str(m.getAsJsonObject("forward"), "msg_id").equals(msgId.trim())) {
                    return m.getAsJsonObject("forward");
                }
            }
        }
        throw new Fail(FAILED, "no such message");
    }

    /** UserInfoBean / SearchFrienModel fields of another account, as seen by me. */
    private JsonObject userInfo(Account me, Account a) {
        Friend f = state.friend(me.uid, a.uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("avatar", a.avatar);
        o.addProperty("nickname", a.nickname);
        o.addProperty("username", a.username);
        o.addProperty("lema_code", a.username);
        o.addProperty("phone_area_code", a.areaCode);
        o.addProperty("phone", a.phone);
        o.addProperty("color", a.color);
        o.addProperty("type", a.type);
        o.addProperty("status", f != null ? f.status : requested(me.uid, a.uid) ? 0 : -1);
        o.addProperty("is_online", server.sockets.online(a.uid) ? 1 : 0);
        o.addProperty("last_seen", State.now());
        o.addProperty("remark_name", f == null ? "" : f.remark);
        o.addProperty("queue_id", f == null ? "0" : f.queueId);
        return o;
    }

    /** Whether a friend request from one account to the other waits for an answer. */
    private boolean requested(String fromUid, String toUid) {
        for (Request r : state.requests) {
            if (r.fromUid.equals(fromUid) && r.toUid.equals(toUid) && r.status == 0) {
                return true;
            }
        }
        return false;
    }

    /** FriendModel fields of a, as seen by me. */
    private JsonObject friendModel(Account me, Account a) {
        JsonObject o = userInfo(me, a);
        o.addProperty("account", a.lemaCode);
        o.addProperty("name", a.nickname);
        o.addProperty("is_show", 1);
        return o;
    }

    /** A message as the app words it in its chat list, seen by me (MessageBean.getContextText, with the app's strings). */
    private String replyContent(Account me, JsonObject m) {
        JsonObject c = m.getAsJsonObject("content");
        int type = m.get("msg_type").getAsInt();
        if (m.has("forward")) {
            return "[Forwarded] " + replyContent(me, m.getAsJsonObject("forward"));
        }
        if (type == 10) {
            JsonObject t = c.getAsJsonObject("transfer");
            return "[Transfer] " + (str(m, "from_uid").equals(me.uid) ? " sent " : " received ") + str(t, "amount") + str(t, "currency_code");
        }
        String[] words = {"", "", "[Photo]", "[Voice]", "[File]", "[Location]", "[Order]", "[Video]", "[Contact card]", "", "", "[Flight]", "[Flight]", "[Order]", "[Product]"};
        return type == 0 ? str(c, "tips") : type == 1 ? str(c, "text") : type < words.length ? words[type] : "";
    }

    /** QueueInfoModel of a chat, as seen by me. */
    private JsonObject queueInfo(Account me, Queue q) {
        JsonObject o = new JsonObject();
        Account other = null;
        for (String m : q.members) {
            if (!m.equals(me.uid)) {
                other = state.accounts.get(m);
            }
        }
        JsonObject last = q.messages.isEmpty() ? null : q.messages.get(q.messages.size() - 1);
        String read = q.lastRead.getOrDefault(me.uid, "0");
        int unread = 0, readSeq = 0;
        JsonArray users = new JsonArray();
        for (String m : q.members) {
            users.add(userInfo(me, state.accounts.get(m)));
        }
        for (JsonObject m : q.messages) {
            if (Long.parseLong(str(m, "msg_id")) <= Long.parseLong(read)) {
                readSeq = m.get("seq_id").getAsInt();
            } else if (!str(m, "from_uid").equals(me.uid)) {
                unread++;
            }
        }
        o.addProperty("queue_id", q.queueId);
        o.addProperty("type", queueType(q));
        o.addProperty("sub_type", 0);
        o.addProperty("replytime", last == null ? 0 : last.get("addtime").getAsLong());
        o.addProperty("reply_content", last == null ? "" : replyContent(me, last));
        o.addProperty("title", q.type == 1 && q.title.isEmpty() && other != null ? other.nickname : q.title);
        o.addProperty("avatar", other == null ? "" : other.avatar);
        o.addProperty("color", other == null ? "" : other.color);
        o.addProperty("unread_count", unread);
        o.addProperty("read_status", q.markedUnread.contains(me.uid) ? 1 : 0);
        o.addProperty("is_enabled", 1);
        o.addProperty("enable_time", 0);
        o.addProperty("user_count", q.members.size());
        o.add("user_list", users);
        Friend relation = other == null ? null : state.friend(me.uid, other.uid);
        o.addProperty("friend_status", relation == null ? -1 : relation.status);
        o.add("at_msg_ids", new JsonArray());
        o.addProperty("pin", q.pin.getOrDefault(me.uid, 0));
        o.addProperty("last_seq_id", q.messages.size());
        o.addProperty("last_read_seq_id", readSeq);
        o.addProperty("last_msg_read_status", 0);
        o.addProperty("is_mute", q.mute.getOrDefault(me.uid, 0));
        o.add("friend", other == null || q.type != 1 ? new JsonObject() : userInfo(me, other));
        JsonObject service = new JsonObject();
        service.addProperty("order_status", 0);
        service.addProperty("order_start_time", "");
        service.addProperty("order_type", "");
        service.addProperty("is_history", 0);
        service.addProperty("can_cancel", 0);
        o.add("service", service);
        if (last != null) {
            Account from = state.accounts.get(str(last, "from_uid"));
            Friend f = state.friend(me.uid, from.uid);
            JsonObject replyUser = new JsonObject();
            replyUser.addProperty("uid", from.uid);
            replyUser.addProperty("nickname", from.nickname);
            replyUser.addProperty("remark_name", f == null ? "" : f.remark);
            o.add("reply_user", replyUser);
        }
        return o;
    }

    // ------------------------------------------------------------------ travel service (LeService: im:operation/..., im:order/..., im:order_info/...)

    private void travel() {
        authed.put("im:order/service_list", (req, me) -> state.travel.getAsJsonArray("services").deepCopy());
        authed.put("im:order_info/base_data", (req, me) -> {
            JsonObject o = new JsonObject();
            o.add("serv_type", state.travel.getAsJsonArray("serv_type").deepCopy());
            o.add("order_status", state.travel.getAsJsonArray("order_status").deepCopy());
            return o;
        });
        authed.put("im:service/search_attr", (req, me) -> {
            // DemandOrderTypeModel: the product types and the order states (key as a number).
            JsonArray statuses = new JsonArray();
            for (JsonElement e : state.travel.getAsJsonArray("order_status")) {
                JsonObject s = new JsonObject();
                s.addProperty("key", Integer.parseInt(str(e.getAsJsonObject(), "value")));
                s.addProperty("name", str(e.getAsJsonObject(), "labe"));
                statuses.add(s);
            }
            JsonObject o = new JsonObject();
            o.add("order_type", state.travel.getAsJsonArray("product_types").deepCopy());
            o.add("order_status", statuses);
            return o;
        });
        authed.put("im:operation/get_operation_city", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonElement e : state.travel.getAsJsonArray("cities")) {
                String keyword = str(req, "keyword").toLowerCase();
                JsonObject c = e.getAsJsonObject();
                if (keyword.isEmpty() || str(c, "city").toLowerCase().contains(keyword) || str(c, "city_en").toLowerCase().contains(keyword)) {
                    arr.add(c.deepCopy());
                }
            }
            return arr;
        });
        authed.put("im:operation/get_location_info", (req, me) -> {
            // LocationInfoBean: the nearest city of the travel service within 50 km.
            String address = "";
            double nearest = 50000;
            for (JsonElement e : state.travel.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                double d = metres(c.get("lat").getAsDouble(), c.get("lon").getAsDouble(), req);
                if (d >= 0 && d < nearest) {
                    nearest = d;
                    address = str(c, "city") + ", " + str(c, "country");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("address", address);
            return o;
        });
        // Google's places and geocoding (GoogleService; GOOGLE_HOST points here), from the seed's travel.places.
        paths.put("place/nearbysearch/json", req -> places(req, "location", intOf(str(req, "radius"), 500), ""));
        paths.put("place/autocomplete/json", req -> {
            JsonObject o = places(req, "location", Double.MAX_VALUE, str(req, "input"));
            JsonArray predictions = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("results")) {
                JsonObject r = e.getAsJsonObject(), text = new JsonObject(), p = new JsonObject();
                text.addProperty("main_text", str(r, "name"));
                text.addProperty("secondary_text", str(r, "formatted_address"));
                p.addProperty("place_id", str(r, "place_id"));
                p.addProperty("description", str(r, "name") + ", " + str(r, "formatted_address"));
                p.add("structured_formatting", text);
                predictions.add(p);
            }
            o.remove("results");
            o.add("predictions", predictions);
            return o;
        });
        paths.put("place/details/json", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "NOT_FOUND");
            for (JsonElement e : state.travel.getAsJsonArray("places")) {
                if (str(e.getAsJsonObject(), "place_id").equals(str(req, "placeid"))) {
                    o.addProperty("status", "OK");
                    o.add("result", place(e.getAsJsonObject()));
                }
            }
            return o;
        });
        paths.put("geocode/json", req -> {
            // the address of the nearest place within 1 km
            JsonObject o = places(req, "latlng", 1000, "");
            JsonArray results = o.getAsJsonArray("results");
            while (results.size() > 1) {
                results.remove(1);
            }
            return o;
        });
        authed.put("im:operation/get_base_data", (req, me) -> {
            JsonObject o = state.travel.getAsJsonObject("product_config").deepCopy();
            for (JsonElement e : state.travel.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "id").equals(str(req, "city_id"))) {
                    // the price filter of the city
                    JsonObject price = o.getAsJsonObject("price");
                    price.addProperty("max_filter_price", Float.parseFloat(str(c, "max_filter_price")));
                    price.addProperty("min_filter_price", Float.parseFloat(str(c, "min_filter_price")));
                    price.addProperty("intervel_price", Float.parseFloat(str(c, "intervel_price")));
                    price.addProperty("currency", str(c, "currency"));
                }
            }
            return o;
        });
        authed.put("im:operation/get_item_list", (req, me) -> {
            // ProductItemModel rows of the type (0 hotels, 1 food, 2 sights, 3 fun) in the city, filtered and sorted.
            String keyword = str(req, "keyword").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : state.travel.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                BigDecimal price = new BigDecimal(str(p, "amount"));
                if (str(p, "type").equals(str(req, "type").isEmpty() ? "0" : str(req, "type"))
                        && (str(req, "city_id").isEmpty() || str(p, "city_id").equals(str(req, "city_id")))
                        && (keyword.isEmpty() || str(p, "name").toLowerCase().contains(keyword) || str(p, "en_name").toLowerCase().contains(keyword))
                        && (str(req, "location").isEmpty() || str(p, "area").equals(str(req, "location")))
                        && (str(req, "star_level").isEmpty() || str(req, "star_level").equals(str(p, "star_level")))
                        && (str(req, "cat_id").isEmpty() || str(req, "cat_id").equals(str(p, "cat_id")))
                        && (str(req, "min_price").isEmpty() || price.compareTo(new BigDecimal(str(req, "min_price"))) >= 0)
                        && (str(req, "max_price").isEmpty() || price.compareTo(new BigDecimal(str(req, "max_price"))) <= 0)) {
                    found.add(p);
                }
            }
            if ("price".equals(str(req, "priority"))) {
                found.sort((x, y) -> new BigDecimal(str(x, "amount")).compareTo(new BigDecimal(str(y, "amount"))));
            } else {
                found.sort((x, y) -> Double.compare(metres(x.get("lat").getAsDouble(), x.get("lng").getAsDouble(), req),
                        metres(y.get("lat").getAsDouble(), y.get("lng").getAsDouble(), req)));
            }
            return paged(found, req, intOf(str(req, "pagesize"), PAGE), p -> {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "en_name", "star_level", "location", "amount", "cat_name", "cat_color"}) {
                    o.add(k, p.get(k));
                }
                double d = metres(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), req);
                o.addProperty("distance", d < 0 ? "" : d < 1000 ? (long) d + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", d / 1000));
                o.add("picture", pictures(p));
                return o;
            });
        });
        authed.put("im:operation/get_item_detail", (req, me) -> {
            JsonObject p = product(str(req, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("good_id", str(p, "id"));
            for (String k : new String[]{"name", "en_name", "cat_type", "cat_name", "cat_color", "type_name", "star_level", "amount", "location",
                    "tel", "description", "open_start", "open_end", "lat", "lng"}) {
                o.add(k, p.get(k));
            }
            o.addProperty("status", 1);
            o.add("picture", pictures(p));
            o.addProperty("picture_num", pictures(p).size());
            String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
            // HotelFoodPositionAdapter: "1" open now
            o.addProperty("open_status", now.compareTo(str(p, "open_start")) >= 0 && now.compareTo(str(p, "open_end")) < 0 ? "1" : "0");
            return o;
        });
        authed.put("im:operation/get_photo_list", (req, me) -> {
            JsonObject p = product(str(req, "id"));
            JsonArray albums = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("photos")) {
                JsonObject album = new JsonObject();
                JsonArray urls = new JsonArray();
                e.getAsJsonObject().getAsJsonArray("type_list").forEach(u -> urls.add(server.baseUrl() + u.getAsString()));
                album.addProperty("type_title", str(e.getAsJsonObject(), "type_title"));
                album.addProperty("photo_num", urls.size());
                album.add("type_list", urls);
                albums.add(album);
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", str(p, "name"));
            o.add("list", albums);
            return o;
        });
        // The travel goods of the home's categories (TravelListPresenterImpl, MoreCategoryImpl): a category is a product type
        // of the seed's travel (key), its goods the products of that type (all without one).
        authed.put("api/category_more", (req, me) -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : state.travel.getAsJsonArray("product_types")) {
                JsonObject c = new JsonObject();
                c.addProperty("cat_id", str(e.getAsJsonObject(), "key"));
                c.addProperty("name", str(e.getAsJsonObject(), "name"));
                c.addProperty("en_name", str(e.getAsJsonObject(), "name"));
                c.addProperty("desc", "");
                c.addProperty("cover", "");
                c.addProperty("shop_id", state.accounts.get(str(state.travel, "service_uid")).shopId);
                cats.add(c);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", state.accounts.get(str(state.travel, "service_uid")).nickname);
            group.add("list", cats);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject o = new JsonObject();
            o.addProperty("state", "1");
            o.add("list", groups);
            return o;
        });
        authed.put("api/goods_list", (req, me) -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : state.travel.getAsJsonArray("products")) {
                if (str(req, "category_id").isEmpty() || str(req, "category_id").equals(str(e.getAsJsonObject(), "type"))) {
                    goods.add(e.getAsJsonObject());
                }
            }
            return paged(goods, req, PAGE, p -> {
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", str(p, "id"));
                o.addProperty("price", str(p, "amount"));
                o.addProperty("currency_code", str(state.travel.getAsJsonObject("product_config").getAsJsonObject("price"), "currency"));
                JsonArray photos = p.getAsJsonArray("photos");
                o.addProperty("thumb", photos.size() == 0 ? "" : server.baseUrl() + photos.get(0).getAsJsonObject().getAsJsonArray("type_list").get(0).getAsString());
                o.addProperty("goods_name", str(p, "name"));
                return o;
            });
        });
        authed.put("im:im/create_queue", (req, me) -> {
            // A new chat with the travel service for the request, titled as given, for the caller or an account linked to it
            // (api/relation_list, ChargeAccountActivity); the caller is in it too.
            // pid "0": no account chosen (ChargeAccountAdapter's default), the caller's own
            String pid = chosen(me, req, "pid").uid;
            Queue q = new Queue();
            q.queueId = state.newId();
            q.title = str(req, "title").isEmpty() ? "Lema Travel" : str(req, "title");
            q.members.add(pid);
            q.members.add(str(state.travel, "service_uid"));
            if (!q.members.contains(me.uid)) {
                q.members.add(me.uid);
            }
            state.queues.put(q.queueId, q);
            return queueInfo(me, q);
        });
        authed.put("im:user/role", (req, me) -> {
            // UserRoleInfoBean: in a chat with the travel service its staff have role 2, everyone else 1.
            Queue q = queue(me, str(req, "queue_id"));
            JsonArray arr = new JsonArray();
            for (String uid : str(req, "uids").split(",")) {
                Account a = state.accounts.get(uid.trim());
                if (a != null && q.members.contains(a.uid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", a.uid);
                    o.addProperty("queue_id", q.queueId);
                    o.addProperty("role", a.uid.equals(str(state.travel, "service_uid")) ? 2 : 1);
                    o.addProperty("addtime", 0);
                    o.addProperty("endtime", 0);
                    o.addProperty("status", 1);
                    o.add("user", userInfo(me, a));
                    arr.add(o);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("im:order_info/my_order_list", (req, me) -> travelOrders(me, req, null, intOf(str(req, "pagesize"), 10)));
        authed.put("im:order_info/queue_order_list", (req, me) -> travelOrders(me, req, queue(me, str(req, "queue_id")), intOf(str(req, "page_size"), 10)));
        authed.put("im:order_info/detail", (req, me) -> orderBean(travelOrder(me, str(req, "order_id"))));
        authed.put("im:order_info/curren_service", (req, me) -> schedules(me, req, true));
        authed.put("im:order_info/history_service", (req, me) -> schedules(me, req, false));
        authed.put("im:order_info/order_change_history_list", (req, me) -> travelOrder(me, str(req, "order_id")).getAsJsonArray("history").deepCopy());
        authed.put("im:order_info/invoice_list", (req, me) -> {
            JsonArray arr = travelOrder(me, str(req, "order_id")).getAsJsonArray("invoices").deepCopy();
            return list(arr, arr.size(), false);
        });
        authed.put("im:im/get_invoice", (req, me) -> {
            // The invoice of the order a message of the chat names (content order_id), issued once the order is paid.
            JsonObject order = null;
            for (Queue q : state.queues.values()) {
                for (JsonObject m : q.messages) {
                    if (q.members.contains(me.uid) && str(m, "msg_id").equals(str(req, "msg_id")) && m.getAsJsonObject("content").has("order_id")) {
                        order = travelOrder(me, str(m.getAsJsonObject("content"), "order_id"));
                    }
                }
            }
            if (order == null) {
                throw new Fail(FAILED, "no order in this message");
            }
            if (order.getAsJsonArray("invoices").size() == 0) {
                throw new Fail(FAILED, "the invoice is issued once the order is paid");
            }
            return order.getAsJsonArray("invoices").get(0);
        });
        authed.put("im:im/pay_item_list", (req, me) -> {
            JsonObject order = travelOrder(me, str(req, "order_id"));
            JsonObject total = new JsonObject();
            total.addProperty("real_payable_money", travelTotal(order).doubleValue());
            total.addProperty("show_real_payable_money", money(travelTotal(order)) + " " + str(order, "currency"));
            total.addProperty("status", order.get("status").getAsInt());
            total.addProperty("can_pay", canPay(order));
            JsonArray orders = new JsonArray();
            orders.add(orderBean(order));
            JsonObject o = new JsonObject();
            o.add("total", total);
            o.add("list", orders);
            return o;
        });
        authed.put("im:order/confirm_to_sure", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (String id : str(req, "order_id").split(",")) {
                // an order to be paid has its costs confirmed as they are (LeOrderCostImpl.confirmCost confirms, then pays)
                JsonObject order = travelOrder(me, id.trim());
                int status = order.get("status").getAsInt() == 10 ? 10 : 2;
                arr.addAll(travelStep(me, id.trim(), status, status == 10 ? 10 : confirmed(order), "confirmed by the customer", null));
            }
            return arr;
        });
        authed.put("im:order_info/order_refuse", (req, me) -> {
            if (str(req, "refuse_txt").isEmpty()) {
                throw new Fail(FAILED, "give a reason");
            }
            JsonArray arr = new JsonArray();
            for (String id : str(req, "order_id").split(",")) {
                JsonObject order = travelOrder(me, id.trim());
                order.addProperty("refuse_txt", str(req, "refuse_txt"));
                int status = order.get("status").getAsInt();
                arr.addAll(travelStep(me, id.trim(), status == 2 || status == 5 || status == 10 ? status : -1, 3, "refused: " + str(req, "refuse_txt"), null));
            }
            return arr;
        });
        authed.put("im:order/confirm_to_pay", (req, me) -> {
            // One pay order of the travel service's shop for what the orders still owe (order_id may list several), paid
            // by api/scan_pay (PayConfirmActivity); an order to be confirmed is confirmed first. A paid order that now
            // costs less than was paid goes to the refund of the difference instead (type 1, order/confirm_to_refund).
            // A cash service is no shop's sale: no shop_id, its pay order (kind cash) is cashed out on the credit line
            // by api/credit_getout (CashConfirmActivity, lekf_order_id).
            List<JsonObject> orders = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (String id : str(req, "order_id").split(",")) {
                JsonObject order = travelOrder(me, id.trim());
                if (order.get("status").getAsInt() == 2) {
                    travelStep(me, id.trim(), 2, confirmed(order), "confirmed by the customer", null);
                }
                BigDecimal due = travelTotal(order).subtract(paid(order));
                if (due.signum() < 0 && order.get("status").getAsInt() == 6) {
                    JsonObject refund = new JsonObject();
                    refund.addProperty("type", 1);
                    refund.addProperty("pay_id", str(order, "pay_id"));
                    refund.addProperty("notice_order_id", str(order, "order_id"));
                    refund.addProperty("serv_id", order.getAsJsonObject("service").get("serv_id").getAsString());
                    refund.addProperty("uid", me.uid);
                    refund.addProperty("currency", str(order, "currency"));
                    refund.addProperty("amount", money(due.negate()));
                    return refund;
                }
                if (order.get("status").getAsInt() != 10 || (!orders.isEmpty() && !str(order, "currency").equals(str(orders.get(0), "currency")))) {
                    throw new Fail(FAILED, str(order, "name") + " cannot be paid now");
                }
                orders.add(order);
                total = total.add(due);
            }
            JsonObject first = orders.get(0);
            Account service = state.accounts.get(str(state.travel, "service_uid"));
            String payId = state.newId();
            JsonObject pay = new JsonObject();
            pay.addProperty("uid", me.uid);
            pay.addProperty("shop_uid", service.uid);
            pay.addProperty("shop_id", service.shopId);
            pay.addProperty("currency_code", str(first, "currency"));
            pay.addProperty("amount", money(total));
            pay.addProperty("pay_amount", money(total));
            pay.addProperty("discount_amount", "0.00");
            pay.addProperty("order_info", str(first, "name") + (orders.size() > 1 ? " and " + (orders.size() - 1) + " more" : ""));
            pay.addProperty("travel_order_id", str(req, "order_id"));
            pay.addProperty("kind", str(first, "serv_type"));
            pay.addProperty("status", 0);
            pay.addProperty("addtime", stamp());
            state.orders.put(payId, pay);
            JsonObject o = new JsonObject();
            o.addProperty("type", 0);
            o.addProperty("pay_type", 1);
            o.addProperty("must_password", 1);
            o.addProperty("pay_id", payId);
            o.addProperty("order_id", payId);
            o.addProperty("notice_order_id", str(req, "order_id"));
            o.addProperty("serv_id", first.getAsJsonObject("service").get("serv_id").getAsString());
            o.addProperty("serv_type", str(first, "serv_type"));
            o.addProperty("shop_id", "cash".equals(str(first, "serv_type")) ? "" : service.shopId);
            o.addProperty("lekf_order_id", str(req, "order_id"));
            o.addProperty("uid", me.uid);
            o.addProperty("currency", str(first, "currency"));
            o.addProperty("currency_code", str(first, "currency"));
            o.addProperty("currency_name", str(state.currencies.get(str(first, "currency")), "name"));
            o.addProperty("amount", money(total));
            o.addProperty("pay_amount", money(total));
            o.addProperty("lowest_pay_money", money(total));
            o.addProperty("discount_amount", "0.00");
            o.addProperty("order_text", str(pay, "order_info"));
            JsonArray shown = new JsonArray(), parts = new JsonArray();
            shown.add(money(total) + " " + str(first, "currency"));
            o.add("show_amount", shown);
            // PayListBean: one part a currency, as show_amount shows them
            JsonObject part = new JsonObject();
            part.addProperty("amount", money(total));
            part.addProperty("currency", str(first, "currency"));
            parts.add(part);
            o.add("pay_list", parts);
            return o;
        });
        authed.put("im:order/pay_success", (req, me) -> {
            // Once the pay order is paid, its travel orders are paid and their invoices issued: by the payment itself (api/scan_pay,
            // api/credit_getout), so the app's own call after it finds them settled.
            JsonObject pay = state.orders.get(str(req, "pay_id"));
            if (pay == null || !pay.has("travel_order_id") || !str(pay, "uid").equals(me.uid)) {
                throw new Fail(FAILED, "no such payment");
            }
            if (pay.get("status").getAsInt() != 1) {
                throw new Fail(FAILED, "the payment has not been made");
            }
            JsonArray result = new JsonArray();
            for (String id : str(pay, "travel_order_id").split(",")) {
                JsonObject order = travelOrder(me, id.trim());
                if (order.get("status").getAsInt() == 6 && str(order, "pay_id").equals(str(req, "pay_id"))) {
                    continue;
                }
                BigDecimal due = travelTotal(order).subtract(paid(order));
                order.addProperty("paid", money(travelTotal(order)));
                order.addProperty("pay_id", str(req, "pay_id"));
                result.addAll(travelStep(me, str(order, "order_id"), 10, 6, "paid " + money(due) + " " + str(order, "currency"), pay));
                String name = "invoice-" + str(order, "order_sn") + ".txt";
                state.files.put(name, (str(order, "name") + "\n" + money(travelTotal(order)) + " " + str(order, "currency") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                JsonObject invoice = new JsonObject();
                invoice.addProperty("invoice_id", order.getAsJsonArray("invoices").size() + 1);
                invoice.addProperty("realname", name);
                invoice.addProperty("url", server.baseUrl() + "files/" + name);
                invoice.addProperty("md5parent", StandInServer.md5(name));
                invoice.addProperty("format", "txt");
                order.getAsJsonArray("invoices").add(invoice);
            }
            return result;
        });
        authed.put("im:order/confirm_to_refund", (req, me) -> {
            // What was paid beyond the order's costs goes back from the travel service to the customer; an order that
            // costs nothing any more is refunded (status 1).
            JsonObject order = travelOrder(me, str(req, "order_id"));
            JsonObject pay = state.orders.get(str(order, "pay_id"));
            BigDecimal amount = paid(order).subtract(travelTotal(order));
            if (order.get("status").getAsInt() != 6 || pay == null || amount.signum() <= 0) {
                throw new Fail(FAILED, "only a paid order can be refunded");
            }
            Account service = state.accounts.get(str(state.travel, "service_uid"));
            state.book(service, 5, "travel refund", str(pay, "currency_code"), amount, false, me.uid, str(order, "order_sn"));
            state.book(me, 5, "travel refund", str(pay, "currency_code"), amount, true, service.uid, str(order, "order_sn"));
            order.addProperty("paid", money(travelTotal(order)));
            travelStep(me, str(order, "order_id"), 6, travelTotal(order).signum() == 0 ? 1 : 6, "refunded " + money(amount) + " " + str(pay, "currency_code"), pay);
            return new JsonObject();
        });
        authed.put("im:order/order_del", (req, me) -> {
            JsonObject order = travelOrder(me, str(req, "order_id"));
            int status = order.get("status").getAsInt();
            if (status != 1 && status != 3 && status != 4 && status != 11) {
                throw new Fail(FAILED, "only a closed order can be deleted");
            }
            order.addProperty("deleted", true);
            return new JsonObject();
        });
        authed.put("im:order/order_comment", (req, me) -> {
            int score = intOf(str(req, "score"), 0);
            if (score < 1 || score > 5) {
                throw new Fail(FAILED, "score from 1 to 5");
            }
            travelStep(me, str(req, "order_id"), 11, 11, "rated " + score + "/5", null);
            travelOrder(me, str(req, "order_id")).addProperty("score", score);
            return new JsonObject();
        });
    }

    private JsonObject product(String id) {
        for (JsonElement e : state.travel.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(FAILED, "no such product");
    }

    private JsonArray pictures(JsonObject product) {
        JsonArray arr = new JsonArray();
        for (JsonElement album : product.getAsJsonArray("photos")) {
            album.getAsJsonObject().getAsJsonArray("type_list").forEach(u -> arr.add(server.baseUrl() + u.getAsString()));
        }
        return arr;
    }

    /** Metres between the places (lat, lng) of two shakes; -1 when one has none. */
    private static double apart(JsonObject shake, JsonObject other) {
        JsonObject from = new JsonObject();
        from.addProperty("lat", str(shake, "lat"));
        from.addProperty("lon", str(shake, "lng"));
        try {
            return metres(Double.parseDouble(str(other, "lat")), Double.parseDouble(str(other, "lng")), from);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Google's results for the seed's places within radius metres of the request's point (key: "lat,lng"), nearest
     *  first, whose name or address holds the text. */
    private JsonObject places(JsonObject req, String key, double radius, String text) {
        JsonObject at = new JsonObject();
        String[] point = str(req, key).split(",");
        if (point.length == 2) {
            at.addProperty("lat", point[0].trim());
            at.addProperty("lon", point[1].trim());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.travel.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (metres(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), at) <= radius
                    && (str(p, "name") + " " + str(p, "address")).toLowerCase().contains(text.toLowerCase())) {
                found.add(p);
            }
        }
        found.sort((x, y) -> Double.compare(metres(x.get("lat").getAsDouble(), x.get("lng").getAsDouble(), at),
                metres(y.get("lat").getAsDouble(), y.get("lng").getAsDouble(), at)));
        JsonArray results = new JsonArray();
        found.forEach(p -> results.add(place(p)));
        JsonObject o = new JsonObject();
        o.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        o.add("results", results);
        return o;
    }

    private static JsonObject place(JsonObject p) {
        JsonObject location = new JsonObject(), geometry = new JsonObject(), o = new JsonObject();
        location.add("lat", p.get("lat"));
        location.add("lng", p.get("lng"));
        geometry.add("location", location);
        o.addProperty("place_id", str(p, "place_id"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("formatted_address", str(p, "address"));
        o.add("geometry", geometry);
        return o;
    }

    /** Metres from the request's lat/lon to a point; -1 without a position. */
    private static double metres(double lat, double lon, JsonObject req) {
        try {
            double myLat = Double.parseDouble(str(req, "lat")), myLon = Double.parseDouble(str(req, "lon"));
            double dLat = Math.toRadians(lat - myLat), dLon = Math.toRadians(lon - myLon);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(myLat)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JsonObject travelOrder(Account me, String orderId) {
        JsonObject o = state.travelOrders.get(orderId);
        if (o == null || !str(o, "uid").equals(me.uid) || o.has("deleted")) {
            throw new Fail(FAILED, "no such order");
        }
        return o;
    }

    private static BigDecimal travelTotal(JsonObject order) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("pay_items")) {
            total = total.add(new BigDecimal(str(e.getAsJsonObject(), "unit_price")).multiply(new BigDecimal(e.getAsJsonObject().get("count").getAsInt())));
        }
        return total;
    }

    /** What the app may do with the order (LeOrderBottomBtnAdapter, OrderListViewHolder): 2 confirm it before expire_time,
     *  1 pay it (to be paid) or rate and delete it (done), 0 nothing. */
    private static int canPay(JsonObject order) {
        int status = order.get("status").getAsInt();
        return status == 2 ? 2 : status == 10 || status == 11 ? 1 : 0;
    }

    private static BigDecimal paid(JsonObject order) {
        return new BigDecimal(str(order, "paid").isEmpty() ? "0" : str(order, "paid"));
    }

    /** The status a confirmed order goes to: paid (6) when what was paid before its change covers it, else to be paid (10). */
    private static int confirmed(JsonObject order) {
        return paid(order).signum() > 0 && paid(order).compareTo(travelTotal(order)) >= 0 ? 6 : 10;
    }

    private String statusText(int status) {
        for (JsonElement e : state.travel.getAsJsonArray("order_status")) {
            if (str(e.getAsJsonObject(), "value").equals(String.valueOf(status))) {
                return str(e.getAsJsonObject(), "labe");
            }
        }
        return "";
    }

    /** Moves the order from one status to the next (from -1: refused), logs it in its history, posts it to the
     *  chat with the travel service; answers OrderOperationBean rows. */
    private JsonArray travelStep(Account me, String orderId, int from, int to, String what, JsonObject pay) {
        JsonObject order = travelOrder(me, orderId);
        if (order.get("status").getAsInt() != from) {
            throw new Fail(FAILED, "the order is " + statusText(order.get("status").getAsInt()).toLowerCase() + "; it cannot be " + statusText(to).toLowerCase());
        }
        order.addProperty("status", to);
        JsonObject entry = travelLog(order, what, pay != null);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("order_sn", str(order, "order_sn"));
        o.addProperty("queue_id", intOf(str(order, "queue_id"), 0));
        o.addProperty("error_code", 0);
        o.addProperty("error_msg", "");
        o.addProperty("status", to);
        o.addProperty("change_log_id", str(entry, "change_log_id"));
        o.addProperty("can_pay", canPay(order));
        o.addProperty("show_status", statusText(to));
        o.addProperty("serv_type", str(order, "serv_type"));
        JsonArray arr = new JsonArray();
        arr.add(o);
        return arr;
    }

    /** Logs what happened to the order (order_change_history_list; paid: a payment or refund, with its cost records) and the
     *  travel service posts the order's card (msg_type 13, content order_list) into its chat with the customer. */
    private JsonObject travelLog(JsonObject order, String what, boolean paid) {
        int to = order.get("status").getAsInt();
        JsonObject entry = new JsonObject();
        entry.addProperty("change_log_id", state.newId());
        entry.addProperty("addtime", stamp());
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("title", statusText(to));
        line.addProperty("content", what);
        lines.add(line);
        entry.add("list", lines);
        JsonArray costs = new JsonArray();
        if (paid) {
            // each record's action: what changed since the order was last paid or refunded (2 added, 1 taken off, 0 as it was; all 0 the first time)
            boolean before = false;
            for (JsonElement e : order.getAsJsonArray("pay_items")) {
                before |= e.getAsJsonObject().has("paid_count");
            }
            for (JsonElement e : order.getAsJsonArray("pay_items")) {
                JsonObject item = e.getAsJsonObject(), record = payItem(order, item, true);
                int was = item.has("paid_count") ? item.get("paid_count").getAsInt() : 0, now = item.get("count").getAsInt();
                record.addProperty("action", !before || was == now ? 0 : now > was ? 2 : 1);
                item.addProperty("paid_count", now);
                costs.add(record);
            }
        }
        entry.add("pay_item_list", costs);
        order.getAsJsonArray("history").add(entry);
        order.addProperty("change_log_id", str(entry, "change_log_id"));
        JsonObject content = new JsonObject();
        content.addProperty("text", str(order, "name") + ": " + what);
        content.addProperty("order_id", str(order, "order_id"));
        JsonArray cards = new JsonArray();
        cards.add(orderBean(order));
        content.add("order_list", cards);
        postMessage(state.accounts.get(str(state.travel, "service_uid")), state.queues.get(str(order, "queue_id")), 13,
                java.util.UUID.randomUUID().toString(), null, content);
        return entry;
    }

    /** A pay item as PayItemBean (asRecord: CostRecordBean, amounts as text). */
    private static JsonObject payItem(JsonObject order, JsonObject item, boolean asRecord) {
        BigDecimal unit = new BigDecimal(str(item, "unit_price")), sum = unit.multiply(new BigDecimal(item.get("count").getAsInt()));
        JsonObject o = new JsonObject();
        o.addProperty("pay_item_name", str(item, "pay_item_name"));
        o.addProperty("pay_item_title", str(item, "pay_item_title"));
        if (asRecord) {
            o.addProperty("real_payable_money", money(sum));
            o.addProperty("subsidy", "0.00");
            o.addProperty("change_pay_item_count", String.valueOf(item.get("count").getAsInt()));
        } else {
            o.addProperty("real_payable_money", sum.doubleValue());
            o.addProperty("subsidy", 0);
            o.addProperty("change_pay_item_count", item.get("count").getAsInt());
        }
        o.addProperty("show_real_payable_money", money(sum) + " " + str(order, "currency"));
        o.addProperty("show_subsidy", "0.00 " + str(order, "currency"));
        o.addProperty("currency", str(order, "currency"));
        o.addProperty("real_unit_price", money(unit));
        o.addProperty("show_real_unit_price", money(unit) + " " + str(order, "currency"));
        return o;
    }

    /** OrderBean of a travel order. */
    private JsonObject orderBean(JsonObject order) {
        Account service = state.accounts.get(str(state.travel, "service_uid")), customer = state.accounts.get(str(order, "uid"));
        int status = order.get("status").getAsInt();
        BigDecimal total = travelTotal(order);
        JsonObject info = new JsonObject();
        info.addProperty("order_id", str(order, "order_id"));
        info.addProperty("order_sn", str(order, "order_sn"));
        info.addProperty("change_log_id", str(order, "change_log_id"));
        info.addProperty("serv_id", order.getAsJsonObject("service").get("serv_id").getAsInt());
        info.addProperty("name", str(order, "name"));
        info.addProperty("serv_type", str(order, "serv_type"));
        info.addProperty("type", str(order, "serv_type"));
        info.addProperty("status", status);
        info.addProperty("show_status", statusText(status));
        info.addProperty("pay_status", status == 6 || status == 11 ? 1 : 0);
        info.addProperty("can_pay", canPay(order));
        info.addProperty("amount", money(total));
        info.addProperty("payable_money", money(total));
        info.addProperty("pre_money", "0.00");
        info.addProperty("pre_currency", str(order, "currency"));
        info.addProperty("currency", str(order, "currency"));
        info.addProperty("service_charge", "0.00");
        info.addProperty("refuse_txt", str(order, "refuse_txt"));
        info.addProperty("queue_id", intOf(str(order, "queue_id"), 0));
        info.addProperty("create_time", order.get("create_time").getAsLong());
        // the deadline to confirm, in seconds as create_time
        info.addProperty("expire_time", order.get("create_time").getAsLong() + 86400);
        info.addProperty("have_history_list", order.getAsJsonArray("history").size() > 1 ? 1 : 0);
        info.addProperty("member_id", customer.uid);
        info.addProperty("pid", customer.uid);
        info.addProperty("code", customer.lemaCode);
        info.addProperty("contact_name", customer.nickname);
        info.addProperty("mobile", customer.phone);
        info.addProperty("area_code", customer.areaCode);
        info.addProperty("ordering_man", customer.nickname);
        info.addProperty("order_user", customer.nickname);
        info.addProperty("shop_id", service.shopId);
        info.addProperty("shop_name", service.nickname);
        info.addProperty("show_create_user", service.nickname);
        info.addProperty("create_user", service.nickname);
        JsonObject o = new JsonObject();
        o.add("order_info", info);
        JsonObject amount = new JsonObject();
        amount.addProperty("txt", "Total " + money(total) + " " + str(order, "currency"));
        amount.add("amount", JsonNull.INSTANCE);
        JsonArray amounts = new JsonArray();
        amounts.add(amount);
        o.add("amount_txt", amounts);
        JsonArray details = new JsonArray(), items = new JsonArray();
        JsonObject costs = new JsonObject();
        JsonArray costList = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("pay_items")) {
            items.add(payItem(order, e.getAsJsonObject(), false));
            JsonObject cost = new JsonObject();
            cost.addProperty("title", str(e.getAsJsonObject(), "pay_item_name"));
            cost.addProperty("value", money(new BigDecimal(str(e.getAsJsonObject(), "unit_price")).multiply(new BigDecimal(e.getAsJsonObject().get("count").getAsInt()))) + " " + str(order, "currency"));
            costList.add(cost);
        }
        costs.addProperty("txt", "Costs");
        costs.add("list", costList);
        details.add(costs);
        o.add("amount_details", details);
        o.add("pay_item", items);
        JsonArray travellers = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("travellers")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("order_id", str(order, "order_id"));
            t.addProperty("status", 1);
            t.addProperty("show_status", statusText(status));
            t.addProperty("currency", str(order, "currency"));
            travellers.add(t);
        }
        o.add("travellers", travellers);
        JsonObject service0 = order.getAsJsonObject("service").deepCopy();
        service0.add("travellers", travellers.deepCopy());
        // InterTxtBean: what the order card shows; ServicesDataBean rows: what the order page shows (rooms, contact).
        JsonObject txt = new JsonObject();
        txt.addProperty("title", str(order, "name"));
        txt.addProperty("date", str(service0, "show_start_time"));
        txt.addProperty("addr_start", str(service0, "departure_address"));
        txt.addProperty("addr_end", str(service0, "destination_address"));
        JsonArray shownStatus = new JsonArray();
        shownStatus.add(statusText(status));
        txt.add("show_status", shownStatus);
        JsonObject interTxt = new JsonObject();
        interTxt.add("txt", txt);
        interTxt.addProperty("show_type", str(order, "serv_type"));
        interTxt.addProperty("tips_title", statusText(status));
        interTxt.addProperty("type", 0);
        service0.add("inter_txt", interTxt);
        JsonObject data = new JsonObject();
        data.add("rooms", service0.has("rooms") ? service0.get("rooms") : new JsonArray());
        data.add("travellers", travellers.deepCopy());
        data.addProperty("contact_name", customer.nickname);
        data.addProperty("contact_phone", customer.phone);
        data.addProperty("area_code", customer.areaCode);
        data.addProperty("customer_remark", str(service0, "remark"));
        data.addProperty("remark", str(service0, "remark"));
        for (String k : new String[]{"apply_money", "apply_currency", "apply_name", "hotel_name"}) {
            data.addProperty(k, str(service0, k)); // a cash service's: what is handed out, to whom; a hotel service's hotel
        }
        JsonArray dataRows = new JsonArray();
        dataRows.add(data);
        service0.add("data", dataRows);
        JsonArray services = new JsonArray();
        services.add(service0);
        o.add("services", services);
        o.add("other_info", new JsonArray());
        return o;
    }

    /** The customer's travel orders (of one chat when q is given), filtered by status (0 all), serv_type and search_key, paged. */
    private JsonObject travelOrders(Account me, JsonObject req, Queue q, int size) {
        String key = str(req, "search_key").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : state.travelOrders.values()) {
            if (str(o, "uid").equals(me.uid) && !o.has("deleted") && (q == null || str(o, "queue_id").equals(q.queueId))
                    && (str(req, "status").isEmpty() || "0".equals(str(req, "status")) || Arrays.asList(str(req, "status").split(",")).contains(o.get("status").getAsString()))
                    && (str(req, "serv_type").isEmpty() || str(req, "serv_type").equals(str(o, "serv_type")))
                    && (key.isEmpty() || str(o, "name").toLowerCase().contains(key) || str(o, "order_sn").toLowerCase().contains(key))) {
                found.add(0, o);
            }
        }
        return paged(found, req, size, this::orderBean);
    }

    /** HistoryScheduleModel rows: current (confirmed, to be paid, paid) or past services of the customer. */
    private JsonObject schedules(Account me, JsonObject req, boolean current) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : state.travelOrders.values()) {
            int status = o.get("status").getAsInt();
            if (str(o, "uid").equals(me.uid) && !o.has("deleted") && (current == (status == 5 || status == 10 || status == 6))
                    && (current || status == 1 || status == 3 || status == 4 || status == 11)) {
                found.add(o);
            }
        }
        return paged(found, req, intOf(str(req, "page_size"), 10), o -> {
            JsonObject service = o.getAsJsonObject("service");
            JsonObject title = new JsonObject();
            title.addProperty("order_id", str(o, "order_id"));
            title.addProperty("order_sn", str(o, "order_sn"));
            title.addProperty("show_create_user", state.accounts.get(str(state.travel, "service_uid")).nickname);
            title.addProperty("title", str(o, "name"));
            title.addProperty("date", str(service, "show_start_time"));
            title.addProperty("addr_start", str(service, "departure_address"));
            title.addProperty("addr_end", str(service, "destination_address"));
            title.addProperty("serv_type", str(o, "serv_type"));
            title.addProperty("show_serv_type", str(o, "serv_type"));
            JsonArray travellers = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("travellers")) {
                JsonObject t = new JsonObject();
                t.addProperty("traveller_id", str(e.getAsJsonObject(), "traveller_id"));
                t.addProperty("realname", str(e.getAsJsonObject(), "first_name") + " " + str(e.getAsJsonObject(), "last_name"));
                t.addProperty("show_status", statusText(o.get("status").getAsInt()));
                travellers.add(t);
            }
            JsonObject row = new JsonObject();
            row.add("title", title);
            row.add("data", service.deepCopy());
            row.add("travellers", travellers);
            return row;
        });
    }

    // ------------------------------------------------------------------ resetting another account's password (ui.resetpassword)

    private void passwordResets() {
        authed.put("mine/check_accounts", (req, me) -> {
            // type 1 phone (area code + number), 2 e-mail or Lema number, 3 Potato; or the account's uid.
            Account a = !str(req, "account_uid").isEmpty() ? state.accounts.get(str(req, "account_uid"))
                    : "3".equals(str(req, "type")) ? boundTo("potato", str(req, "account")) : state.find(str(req, "account"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            return memberInfo(a);
        });
        authed.put("mine/member_info", (req, me) -> memberInfo(member(str(req, "member_id"))));
        authed.put("mine/send_pwd", (req, me) -> {
            // by: 1 phone, 2 e-mail, 3 Potato (where the new password goes); type: 1 pay password, 2 login password.
            Account a = member(str(req, "account_uid"));
            int by = intOf(str(req, "by"), 1), type = intOf(str(req, "type"), 1);
            String to = str(req, "account");
            if (to.isEmpty() || by < 1 || by > 3) {
                throw new Fail(FAILED, "choose where the new password is sent");
            }
            authorize(me, req);
            String password = type == 2 ? "Lm" + state.newCode() : state.newCode();
            if (type == 2) {
                a.password = password;
                a.needResetPassword = true;
                a.wrongPasswords = 0;
            } else {
                a.payPassword = password;
            }
            System.out.println("[stand-in] new " + (type == 2 ? "login" : "pay") + " password of " + a.uid + " sent to " + to + ": " + password);
            JsonObject log = new JsonObject();
            log.addProperty("bill_id", state.newId());
            log.addProperty("uid", a.uid);
            log.addProperty("apply_uid", me.uid);
            log.addProperty("name", a.nickname);
            log.addProperty("lema_name", a.nickname);
            log.addProperty("code", a.lemaCode);
            log.addProperty("avatar", a.avatar);
            log.addProperty("color", a.color);
            log.addProperty("type_text", type == 2 ? "reset login password" : "reset pay password");
            log.addProperty("msg", (type == 2 ? "login" : "pay") + " password reset, sent to " + to);
            log.addProperty("status", "1");
            log.addProperty("status_text", "sent");
            log.addProperty("state", "1");
            log.addProperty("apply_name", me.nickname);
            log.addProperty("accept_name", a.nickname);
            log.addProperty("notification_text", by == 1 ? "phone" : by == 2 ? "e-mail" : "Potato");
            log.addProperty("notification_account", to);
            log.addProperty("remark", str(req, "remark"));
            log.addProperty("addtime", String.valueOf(State.now()));
            log.addProperty("add_time", stamp());
            state.passwordResets.add(0, log);
            return stateOf(1);
        });
        authed.put("mine/send_pwd_log", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject log : state.passwordResets) {
                if (str(log, "apply_uid").equals(me.uid)) {
                    arr.add(log);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("mine/send_pwd_log_details", (req, me) -> {
            for (JsonObject log : state.passwordResets) {
                if (str(log, "bill_id").equals(str(req, "bill_id")) && str(log, "apply_uid").equals(me.uid)) {
                    return log;
                }
            }
            throw new Fail(FAILED, "no such record");
        });
        authed.put("mine/member_sub", (req, me) -> {
            // The resets done for the member (no account here has sub-accounts of its own).
            Account a = member(str(req, "member_id"));
            JsonArray arr = new JsonArray();
            for (JsonObject log : state.passwordResets) {
                if (str(log, "uid").equals(a.uid)) {
                    arr.add(log);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("mine/member_account", (req, me) -> {
            // HandoverModel rows: the member's contacts among its friends.
            Account a = member(str(req, "member_id"));
            JsonArray arr = new JsonArray();
            for (Map.Entry<String, Friend> e : state.friends.getOrDefault(a.uid, new LinkedHashMap<>()).entrySet()) {
                Account f = state.accounts.get(e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("name", f.nickname);
                o.addProperty("nickname", f.nickname);
                o.addProperty("phoneNumber", f.phone);
                o.addProperty("avatar", f.avatar);
                o.addProperty("color", f.color);
                o.addProperty("first_name", f.nickname.isEmpty() ? "" : f.nickname.substring(0, 1));
                o.addProperty("account_name", f.lemaCode);
                o.addProperty("relation_uid", f.uid);
                o.addProperty("queue_id", e.getValue().queueId);
                o.addProperty("is_opt", 0);
                arr.add(o);
            }
            return list(arr, arr.size(), false);
        });
    }

    private Account member(String uid) {
        Account a = state.accounts.get(uid);
        if (a == null) {
            throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
        }
        return a;
    }

    /** CheckAccountModel of an account. */
    private JsonObject memberInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("name", a.nickname);
        o.addProperty("nickname", a.nickname);
        o.addProperty("lema_name", a.nickname);
        o.addProperty("code", a.lemaCode);
        o.addProperty("color", a.color);
        o.addProperty("avatar", a.avatar);
        o.addProperty("first_name", a.nickname.isEmpty() ? "" : a.nickname.substring(0, 1));
        o.addProperty("state", "1");
        o.addProperty("type", String.valueOf(a.type));
        o.addProperty("type_str", a.type == 2 ? "merchant" : "personal");
        o.addProperty("short_name", a.nickname);
        o.addProperty("member_name", a.nickname);
        o.addProperty("level_icon", "");
        // the credit line's state and the superior (the account whose agreed sub-account this is)
        int flow = creditFlow(a);
        Account parent = superior(a.uid);
        o.addProperty("flow_status", String.valueOf(flow));
        o.addProperty("flow_status_str", flow == 1 ? "credit line open" : flow == 4 ? "credit line applied for" : "no credit line");
        o.addProperty("origin_str", "registered");
        o.addProperty("time_str", "");
        o.addProperty("parent_name", parent == null ? "" : parent.nickname);
        o.addProperty("parent_code", parent == null ? "" : parent.lemaCode);
        o.addProperty("commercial_attache", "");
        o.addProperty("email", a.email);
        o.addProperty("potato", a.openIds.containsKey("potato") ? masked(a.openIds.get("potato")) : "");
        o.addProperty("potato_area_code", "");
        o.addProperty("phone", a.phone);
        o.addProperty("phone_area_code", a.areaCode);
        return o;
    }

    // ------------------------------------------------------------------ third-party sign-in (Potato, WeChat, Alipay, Facebook, Google)

    private void thirdParty() {
        open.put("member/third_login", (req, me) -> {
            JsonObject o = new JsonObject();
            o.add("list", state.thirdProviders.deepCopy());
            return o;
        });
        authed.put("api/bind_openid", (req, me) -> {
            String type = str(req, "type"), openId = thirdOpenId(req);
            Account other = boundTo(type, openId);
            if (other != null && other != me) {
                JsonObject data = new JsonObject();
                data.addProperty("open_id", openId);
                throw new Fail(-5, "this " + type + " account is bound to " + other.nickname + "; bind it here instead?", data);
            }
            return bindOpenId(me, type, openId);
        });
        authed.put("mine/change_bind_openid", (req, me) -> {
            String type = str(req, "type"), openId = str(req, "open_id");
            Account other = boundTo(type, openId);
            if (other == null) {
                throw new Fail(FAILED, "this " + type + " account is bound to no one");
            }
            other.openIds.remove(type);
            return bindOpenId(me, type, openId);
        });
        authed.put("api/unbind_openid", (req, me) -> {
            if (me.openIds.remove(str(req, "type")) == null) {
                throw new Fail(FAILED, "no " + str(req, "type") + " account is bound");
            }
            return stateOf(1);
        });
        open.put("member/send_ver_code_before", (req, me) -> {
            // AccountBindModel: whether the account has the phone (type 1) or e-mail (type 2) a code can go to.
            Account a = state.find(str(req, "account"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            boolean email = "2".equals(str(req, "type"));
            String to = email ? a.email : a.phone;
            JsonObject o = new JsonObject();
            o.addProperty("binding", to.isEmpty() ? 0 : 1);
            o.addProperty("phone_area_code", email ? "" : a.areaCode);
            o.addProperty("account", to);
            o.addProperty("login_type", email ? 2 : 1);
            throw new Fail(0, to.isEmpty() ? "no " + (email ? "e-mail" : "phone number") + " is bound to this account"
                    : "send a verification code to " + (email ? "" : "+" + a.areaCode + " ") + masked(to) + "?", o);
        });
        paths.put("norraren/pay/order", req -> norraRenOrder(req, System.getProperty("norraren.open_key", "norraren_open_key")));
        paths.put("norraren/sandbox/pay/order", req -> norraRenOrder(req, System.getProperty("norraren.dev_key", "norraren_dev_key")));
        // Potato's sign-in backend (potato.host = potatoUrl()): its own envelope {success, code, message, data}.
        paths.put("inner/get_client_info", req -> {
            JsonObject c = state.potatoClients.get(str(req, "_path_rest"));
            return c == null ? potato(404, "unknown client", null) : potato(0, "", c.deepCopy());
        });
        paths.put("inner/authorize", req -> {
            JsonObject c = state.potatoClients.get(str(req, "client_id"));
            if (c == null || !"token".equals(str(req, "response_type"))) {
                return potato(400, "unknown client or response type", null);
            }
            JsonObject session = new JsonObject();
            session.addProperty("session_id", "s" + state.newId());
            session.addProperty("client_id", str(c, "client_id"));
            session.addProperty("expire", State.now() + 600);
            state.potatoSessions.put(str(session, "session_id"), session);
            return potato(0, "", session);
        });
        paths.put("inner/token", req -> {
            JsonObject session = state.potatoSessions.remove(str(req, "session_id"));
            if (session == null || str(req, "open_id").isEmpty()) {
                return potato(401, "authorization expired", null);
            }
            JsonObject t = new JsonObject();
            t.addProperty("access_token", state.newToken());
            t.addProperty("expires_in", "7200");
            t.addProperty("token_type", "bearer");
            t.addProperty("scope", "base");
            state.thirdTokens.put(str(t, "access_token"), str(req, "open_id"));
            return potato(0, "", t);
        });
    }

    /** NorraRen's order endpoint (PayTask, norraren.host = otherBackendsUrl()): the sign is MD5 of the other fields in key
     *  order, URL-encoded, + the key (setting norraren.open_key / norraren.dev_key, as the app's strings); answers
     *  {code 1, data {url, money}} or NorraRen's refusal codes. */
    private JsonObject norraRenOrder(JsonObject req, String key) {
        java.util.TreeMap<String, String> fields = new java.util.TreeMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getKey().startsWith("_") && !"sign".equals(e.getKey())) {
                fields.put(e.getKey(), e.getValue().getAsString());
            }
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JsonObject o = new JsonObject();
        if (!StandInServer.md5(query + key).equals(str(req, "sign"))) {
            o.addProperty("code", 4003);
            o.addProperty("msg", "sign error");
            return o;
        }
        String money;
        try {
            money = str(com.google.gson.JsonParser.parseString(str(req, "data")).getAsJsonObject(), "money");
        } catch (RuntimeException e) {
            money = "";
        }
        String orderId = state.newId();
        JsonObject order = new JsonObject();
        order.addProperty("app_id", str(req, "app_id"));
        order.addProperty("data", str(req, "data"));
        order.addProperty("money", money);
        order.addProperty("status", 0);
        state.orders.put(orderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("url", server.baseUrl() + "h5?page=norraren&order=" + orderId);
        data.addProperty("money", money);
        o.addProperty("code", 1);
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o;
    }

    private static JsonObject potato(int code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", code == 0);
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The open id a provider's access_token or code stands for: the one it handed out, else the token itself. */
    private String thirdOpenId(JsonObject req) {
        String token = !str(req, "access_token").isEmpty() ? str(req, "access_token") : str(req, "code");
        return state.thirdTokens.getOrDefault(token, token);
    }

    private Account boundTo(String type, String openId) {
        for (Account a : state.accounts.values()) {
            if (!openId.isEmpty() && openId.equals(a.openIds.get(type))) {
                return a;
            }
        }
        return null;
    }

    /** The account the sign-in is bound to; else for Potato -10100 (the app signs up with the token: register by 4),
     *  for the others -20201 with the profile BindPhoneActivity binds a phone with. */
    private Account thirdAccount(String type, String openId) {
        Account a = boundTo(type, openId);
        if (a == null && "potato".equals(type)) {
            throw new Fail(-10100, "this Potato account is not registered");
        }
        if (a == null) {
            JsonObject user = new JsonObject();
            user.addProperty("headimgurl", "");
            user.addProperty("nickname", "");
            user.addProperty("open_id", openId);
            user.addProperty("country_code", "");
            user.addProperty("phone", "");
            JsonObject third = new JsonObject();
            third.addProperty("third_type", type);
            third.add("userinfo", user);
            JsonObject data = new JsonObject();
            data.add("third_login", third);
            throw new Fail(-20201, "this " + type + " account is bound to no LemaPay account; bind a phone number", data);
        }
        return a;
    }

    private JsonObject bindOpenId(Account me, String type, String openId) {
        if (type.isEmpty() || openId.isEmpty()) {
            throw new Fail(FAILED, "sign-in failed");
        }
        me.openIds.put(type, openId);
        JsonObject o = stateOf(1);
        o.addProperty("potato", masked(openId));
        return o;
    }

    /** member/reg_is_exists for a third-party sign-in: the phone's account (thirdly_status -102, to confirm) or a new one. */
    private JsonObject bindThirdPhone(JsonObject req) {
        String area = str(req, "phone_area_code"), phone = str(req, "phone"), type = str(req, "third_type");
        String openId = str(req, "open_id").isEmpty() ? thirdOpenId(req) : str(req, "open_id");
        if (!codeSentTo(str(req, "ver_code"), area + phone, phone)) {
            throw new Fail(FAILED, "wrong verification code");
        }
        if (boundTo(type, openId) != null) {
            throw new Fail(FAILED, "this " + type + " account is already bound");
        }
        Account a = state.find(area + phone);
        boolean existing = a != null;
        if (!existing) {
            String name = str(req, "nickname").isEmpty() ? type + " user" : str(req, "nickname");
            a = newAccount(name, "", area, phone, "", "1");
            a.avatar = str(req, "headimgurl");
        }
        a.openIds.put(type, openId);
        JsonObject o = session(a, req);
        o.addProperty("state", 1);
        o.addProperty("thirdly_status", existing ? "-102" : "1");
        o.addProperty("thirdly_msg", existing ? "+" + area + " " + masked(phone) + " already has an account (" + a.nickname + "); log in to it?" : "");
        return o;
    }

    // ------------------------------------------------------------------ team accounts: roles, handover partners

    private void team() {
        authed.put("role/role_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject r : state.roles) {
                if (me.uid.equals(str(r, "uid"))) {
                    arr.add(r.deepCopy());
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("role/role_create", (req, me) -> {
            for (JsonObject r : state.roles) {
                if (me.uid.equals(str(r, "uid")) && str(req, "name").equals(str(r, "name"))) {
                    throw new Fail(FAILED, "this role already exists");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", state.newId());
            r.addProperty("uid", me.uid);
            r.addProperty("name", str(req, "name"));
            r.addProperty("is_fixed", "0");
            r.addProperty("modules", "");
            state.roles.add(r);
            return r.deepCopy();
        });
        authed.put("role/role", (req, me) -> {
            // Purview's JSON: each module 1 when the role's modules (comma-separated names) grant it, else 0
            JsonObject r = role(me, str(req, "role_id"));
            List<String> granted = Arrays.asList(str(r, "modules").split(","));
            JsonObject o = new JsonObject();
            for (String tab : new String[]{"pay", "accept", "credit", "treasure", "complete", "sub", "account", "transfer",
                    "getout", "exchange", "crowd", "refund", "coupon", "card", "recharge_card"}) {
                o.addProperty(tab, granted.contains(tab) ? 1 : 0);
            }
            return o;
        });
        authed.put("role/set_max_amount", (req, me) -> {
            // the most a holder of the role may pay at once; "0" takes the limit off
            JsonObject r = role(me, str(req, "role_id"));
            BigDecimal max = new BigDecimal(str(req, "amount").isEmpty() ? "0" : str(req, "amount"));
            if (max.signum() < 0) {
                throw new Fail(FAILED, "invalid amount");
            }
            r.addProperty("max_amount", max.signum() == 0 ? "" : money(max));
            return stateOf(1);
        });
        authed.put("role/role_edit", (req, me) -> {
            JsonObject r = role(me, str(req, "role_id"));
            r.addProperty("name", str(req, "name"));
            return r.deepCopy();
        });
        // A switch of AuthSettingActivity: the module (a Purview key) goes on or off the role's modules (comma-separated).
        authed.put("role/update_role", (req, me) -> {
            JsonObject r = role(me, str(req, "role_id"));
            List<String> modules = new ArrayList<>(Arrays.asList(str(r, "modules").split(",")));
            modules.remove("");
            if (!modules.remove(str(req, "modules"))) {
                modules.add(str(req, "modules"));
            }
            r.addProperty("modules", String.join(",", modules));
            return r.deepCopy();
        });
        authed.put("role/delete", (req, me) -> {
            JsonObject r = role(me, str(req, "role_id"));
            for (JsonObject h : state.handovers) {
                if (me.uid.equals(str(h, "uid")) && Arrays.asList(str(h, "groups").split(",")).contains(str(r, "id")) && h.get("status").getAsInt() >= 0) {
                    throw new Fail(-3, "partners still hold this role");
                }
            }
            state.roles.remove(r);
            return new JsonObject();
        });
        // ContactWayModel: the roles a partner can be invited to.
        authed.put("api/contact_ways", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject r : state.roles) {
                if (me.uid.equals(str(r, "uid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(r, "id"));
                    o.addProperty("type", "1".equals(str(r, "is_fixed")) ? 0 : 1);
                    o.addProperty("tel", me.phone);
                    o.addProperty("name", str(r, "name"));
                    o.addProperty("per_max_amount", str(r, "max_amount"));
                    o.addProperty("user_type", String.valueOf(me.type - 1));
                    o.addProperty("check", false);
                    arr.add(o);
                }
            }
            return list(arr, arr.size(), false);
        });
        authed.put("api/invite_url", (req, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + "?ct=member&ac=handover&code=" + me.lemaCode + "&groups=" + roleIds(me, str(req, "groups")));
            o.addProperty("subject", me.nickname);
            o.addProperty("logo", server.baseUrl() + "files/logo.png");
            o.addProperty("content", me.nickname + " invites you to be a partner");
            return o;
        });
        authed.put("api/invite_send", (req, me) -> {
            String account = str(req, "account");
            if (account.isEmpty() || ("2".equals(str(req, "by")) && !account.contains("@"))) {
                throw new Fail(FAILED, "enter where the invitation goes");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("uid", me.uid);
            invite.addProperty("by", intOf(str(req, "by"), 1));
            invite.addProperty("account", account);
            invite.addProperty("groups", roleIds(me, str(req, "groups")));
            state.handoverInvites.add(invite);
            throw new Fail(0, "the invitation was sent to " + account, stateOf(1));
        });
        // FindAccountSubModel: the account asked to be a partner (invite_uid) of the caller (uid), with the roles' names.
        authed.put("im/check_accounts", (req, me) -> {
            Account a = state.accounts.get(str(req, "account_uid"));
            if (a == null) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            JsonObject o = memberInfo(a);
            o.addProperty("uid", me.uid);
            o.addProperty("invite_uid", a.uid);
            o.addProperty("type_text", a.type == 2 ? "merchant" : "personal");
            o.addProperty("role_name", roleNames(roleIds(me, str(req, "groups"))));
            return o;
        });
        authed.put("im/affirm_invite", (req, me) -> {
            Account a = state.accounts.get(str(req, "invite_uid"));
            if (a == null || a == me) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            if (handover(me.uid, a.uid) != null || handover(a.uid, me.uid) != null) {
                throw new Fail(FAILED, a.nickname + " is already your partner or invited");
            }
            JsonObject h = new JsonObject();
            h.addProperty("uid", me.uid);
            h.addProperty("relation_uid", a.uid);
            h.addProperty("groups", roleIds(me, str(req, "groups")));
            h.addProperty("status", 0);
            h.addProperty("bill_id", "H" + state.newId());
            h.addProperty("addtime", State.now());
            state.handovers.add(h);
            typedNotice(a, 33, "partner invitation", me.nickname + " invites you to be its partner (" + roleNames(str(h, "groups")) + ")", str(h, "bill_id"));
            throw new Fail(0, "the invitation was sent to " + a.nickname, stateOf(1));
        });
        // HandoverModel rows: tab 1 the partners (either side, agreed), tab 0 the invitations to the caller.
        authed.put("api/account_list", (req, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : state.handovers) {
                boolean agreed = 1 == h.get("status").getAsInt();
                if ("1".equals(str(req, "tab")) ? agreed && (me.uid.equals(str(h, "uid")) || me.uid.equals(str(h, "relation_uid")))
                        : 0 == h.get("status").getAsInt() && me.uid.equals(str(h, "relation_uid"))) {
                    rows.add(h);
                }
            }
            return paged(rows, req, PAGE, h -> {
                Account other = state.accounts.get(me.uid.equals(str(h, "uid")) ? str(h, "relation_uid") : str(h, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("relation_uid", other.uid);
                o.addProperty("name", other.nickname);
                o.addProperty("nickname", other.nickname);
                o.addProperty("account_name", other.lemaCode);
                o.addProperty("avatar", other.avatar);
                o.addProperty("color", other.color);
                o.addProperty("first_name", other.nickname.isEmpty() ? "" : other.nickname.substring(0, 1));
                o.addProperty("manager", roleNames(str(h, "groups")));
                o.addProperty("groups", str(h, "groups"));
                o.addProperty("queue_id", "");
                o.addProperty("is_opt", other.uid.equals(str(h, "uid")) ? 1 : 0);
                JsonArray ways = new JsonArray();
                JsonObject phone = new JsonObject();
                phone.addProperty("type", "phone");
                phone.addProperty("tel", other.areaCode + other.phone);
                ways.add(phone);
                o.add("contact_ways", ways);
                o.add("other_ways", new JsonArray());
                return o;
            });
        });
        authed.put("api/handling_relation", (req, me) -> {
            String action = str(req, "action");
            JsonObject h = "agree".equals(action) || "reject".equals(action) ? handover(str(req, "relation_uid"), me.uid)
                    : "edit".equals(action) ? handover(me.uid, str(req, "relation_uid"))
                    : handover(me.uid, str(req, "relation_uid")) != null ? handover(me.uid, str(req, "relation_uid")) : handover(str(req, "relation_uid"), me.uid);
            if (h == null || (1 == h.get("status").getAsInt()) == ("agree".equals(action) || "reject".equals(action))) {
                throw new Fail(FAILED, "no such partner or invitation");
            }
            if ("agree".equals(action)) {
                h.addProperty("status", 1);
            } else if ("edit".equals(action)) {
                h.addProperty("groups", roleIds(me, str(req, "groups")));
            } else if ("reject".equals(action) || "cancel".equals(action)) {
                state.handovers.remove(h);
            } else {
                throw new Fail(FAILED, "unknown action");
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            return o;
        });
        // DockNoticeDetailModel: the partner invitation a notice (type 33) points at; status -2 waiting, -1 rejected, 1 agreed.
        authed.put("msg/relation_details", (req, me) -> {
            JsonObject h = invitation(me, str(req, "bill_id"));
            Account from = state.accounts.get(str(h, "uid"));
            int status = h.get("status").getAsInt();
            JsonObject o = memberInfo(from);
            o.addProperty("bill_id", str(h, "bill_id"));
            o.addProperty("title", from.nickname + " invites you to be its partner");
            o.addProperty("status", status == 0 ? "-2" : String.valueOf(status));
            o.addProperty("status_text", status == 0 ? "waiting" : status == 1 ? "agreed" : "rejected");
            o.addProperty("type", from.type == 2 ? "1" : "2");
            o.addProperty("type_text", roleNames(str(h, "groups")));
            o.addProperty("invite_name", from.nickname);
            o.addProperty("add_time", h.has("addtime") ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(h.get("addtime").getAsLong() * 1000)) : "");
            o.addProperty("state", 1);
            o.addProperty("msg", "");
            return o;
        });
        // The invited account agrees (the partnership holds) or rejects (kept as rejected); -8 once it is no longer waiting.
        authed.put("msg/audit_relation", (req, me) -> {
            JsonObject h = invitation(me, str(req, "bill_id"));
            if (h.get("status").getAsInt() != 0 || !me.uid.equals(str(h, "relation_uid"))) {
                throw new Fail(-8, "this invitation is no longer waiting");
            }
            h.addProperty("status", "agree".equals(str(req, "action")) ? 1 : -1);
            return stateOf(1);
        });
    }

    /** The partner invitation of the bill id between the caller and another account. */
    private JsonObject invitation(Account me, String billId) {
        for (JsonObject h : state.handovers) {
            if (billId.equals(str(h, "bill_id")) && (me.uid.equals(str(h, "uid")) || me.uid.equals(str(h, "relation_uid")))) {
                return h;
            }
        }
        throw new Fail(FAILED, "no such invitation");
    }

    /** A notice of the app's type (NoticeFragment opens by it) pointing at bill_id. */
    private JsonObject typedNotice(Account to, int type, String name, String content, String billId) {
        JsonObject n = state.notify(to, name, content);
        n.addProperty("type", type);
        n.getAsJsonObject("push_data").addProperty("bill_id", billId);
        return n;
    }

    // ------------------------------------------------------------------ team accounts: sub-accounts

    private void subAccounts() {
        // OffLineModel rows: the caller's sub-accounts of the tab's status (in review: their applications).
        authed.put("api/sub_list", (req, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sub : state.subs) {
                if (me.uid.equals(str(sub, "pid")) && str(req, "tab").equals(str(sub, "status")) && !sub.get("invited").getAsBoolean()) {
                    rows.add(sub);
                }
            }
            return paged(rows, req, PAGE, sub -> {
                Account a = state.accounts.get(str(sub, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("uid", a.uid);
                o.addProperty("type", 1);
                o.addProperty("type_str", "sub-account");
                o.addProperty("name", a.nickname);
                o.addProperty("level_icon", "");
                o.addProperty("num", "0");
                o.addProperty("str", "");
                o.addProperty("bill_id", str(sub, "bill_id"));
                o.addProperty("status", sub.get("status").getAsInt());
                o.addProperty("status_str", "");
                o.addProperty("code", a.lemaCode);
                o.add("contact_ways", new JsonArray());
                o.addProperty("amount", str(sub, "amount"));
                o.addProperty("is_apply", "2");
                return o;
            });
        });
        authed.put("api/handle_apply", (req, me) -> {
            JsonObject sub = null;
            for (JsonObject s : state.subs) {
                if (me.uid.equals(str(s, "pid")) && str(req, "bill_id").equals(str(s, "bill_id")) && 0 == s.get("status").getAsInt()
                        && !s.get("invited").getAsBoolean()) {
                    sub = s;
                }
            }
            if (sub == null) {
                throw new Fail(FAILED, "no such application");
            }
            sub.addProperty("status", "1".equals(str(req, "status")) ? 1 : -1);
            JsonObject o = stateOf(1);
            o.addProperty("bill_id", str(sub, "bill_id"));
            return o;
        });
        // FindAccountSubModel: the account by its Lema number and name (as the person was asked for both), or by uid.
        authed.put("mine/find_sub", (req, me) -> {
            Account a = !str(req, "sub_uid").isEmpty() ? state.accounts.get(str(req, "sub_uid")) : state.find(str(req, "code"));
            if (a == null || a == me || (str(req, "sub_uid").isEmpty() && !a.nickname.equals(str(req, "name")))) {
                throw new Fail(ACCOUNT_UNKNOWN, "no account with this number and name");
            }
            JsonObject o = memberInfo(a);
            o.addProperty("invite_uid", me.uid);
            o.addProperty("type_text", a.type == 2 ? "merchant" : "personal");
            o.addProperty("role_name", "");
            return o;
        });
        authed.put("mine/send_sub", (req, me) -> {
            Account a = state.accounts.get(str(req, "sub_uid"));
            if (a == null || a == me) {
                throw new Fail(ACCOUNT_UNKNOWN, "account does not exist");
            }
            for (JsonObject s : state.subs) {
                if (a.uid.equals(str(s, "uid")) && s.get("status").getAsInt() >= 0) {
                    throw new Fail(FAILED, a.nickname + " already has a superior or an invitation");
                }
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("pid", me.uid);
            sub.addProperty("uid", a.uid);
            sub.addProperty("bill_id", "S" + state.newId());
            sub.addProperty("amount", "");
            sub.addProperty("status", 0);
            sub.addProperty("invited", true);
            sub.addProperty("addtime", State.now());
            state.subs.add(sub);
            typedNotice(a, 17, "sub-account invitation", me.nickname + " invites you to be its sub-account", str(sub, "bill_id"));
            throw new Fail(0, "the invitation was sent to " + a.nickname, stateOf(1));
        });
        // InviteNoticeDetailModel: the superior's invitation a notice (type 17) points at; status 0 waiting, 1 agreed, -1 rejected.
        authed.put("mine/sub_details", (req, me) -> {
            JsonObject sub = subInvitation(me, str(req, "bill_id"));
            Account from = state.accounts.get(str(sub, "pid"));
            int status = sub.get("status").getAsInt();
            JsonObject o = memberInfo(from);
            o.addProperty("type", from.type == 2 ? "1" : "2");
            o.addProperty("type_text", "sub-account");
            o.addProperty("opt_name", from.nickname);
            o.addProperty("addtime", sub.has("addtime") ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(sub.get("addtime").getAsLong() * 1000)) : "");
            o.addProperty("status", String.valueOf(status));
            o.addProperty("status_text", status == 0 ? "waiting" : status == 1 ? "agreed" : "rejected");
            return o;
        });
        // The invited account agrees (it is the superior's sub-account) or rejects; -8 once the invitation no longer waits.
        authed.put("mine/handle_sub", (req, me) -> {
            JsonObject sub = subInvitation(me, str(req, "bill_id"));
            if (!sub.get("invited").getAsBoolean() || sub.get("status").getAsInt() != 0 || !me.uid.equals(str(sub, "uid"))) {
                throw new Fail(-8, "this invitation is no longer waiting");
            }
            sub.addProperty("status", "agree".equals(str(req, "action")) ? 1 : -1);
            sub.addProperty("invited", false);
            if ("agree".equals(str(req, "action"))) {
                typedNotice(state.accounts.get(str(sub, "pid")), 17, "sub-account", me.nickname + " agreed to be your sub-account", "0");
            }
            return stateOf(1);
        });
        // OfflineAmountModel rows: the caller's agreed sub-accounts with the amount each was given.
        authed.put("mine/sub_list", (req, me) -> {
            JsonArray arr = new JsonArray();
            for (JsonObject sub : state.subs) {
                if (me.uid.equals(str(sub, "pid")) && 1 == sub.get("status").getAsInt()) {
                    Account a = state.accounts.get(str(sub, "uid"));
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", a.uid);
                    o.addProperty("name", a.nickname);
                    o.addProperty("type", 1);
                    o.addProperty("type_str", "");
                    o.addProperty("bill_id", str(sub, "bill_id"));
                    o.addProperty("code", a.lemaCode);
                    o.addProperty("amount", str(sub, "amount"));
                    arr.add(o);
                }
            }
            return list(arr, arr.size(), false);
        });
        // MaxMinAmountModel: with apply_uid, the sub-account's amount (type 2 while none is set, else its sharing type) and
        // what the superior can give (its balance); without, the caller's own credit line as before.
        Op ownApplyData = authed.get("api/get_apply_data");
        authed.put("api/get_apply_data", (req, me) -> {
            if (str(req, "apply_uid").isEmpty()) {
                return ownApplyData.run(req, me);
            }
            JsonObject sub = agreedSub(me, str(req, "apply_uid"));
            String code = currency(str(req, "currency_code"));
            JsonObject o = new JsonObject();
            o.addProperty("type", str(sub, "amount").isEmpty() ? 2 : intOf(str(sub, "type"), 1));
            o.addProperty("parent_type", 0);
            o.addProperty("max_amount", money(me.balance(code)));
            o.addProperty("currency_code", code);
            o.addProperty("total_amount", str(sub, "amount"));
            o.addProperty("apply_text", "");
            return o;
        });
        authed.put("mine/agree_sub_apply", (req, me) -> {
            JsonObject sub = agreedSub(me, str(req, "apply_uid"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(str(req, "apply_amount"));
            } catch (NumberFormatException e) {
                throw new Fail(FAILED, "enter an amount");
            }
            String code = currency(str(req, "currency_code"));
            if (amount.signum() < 0 || amount.compareTo(me.balance(code)) > 0) {
                throw new Fail(FAILED, "the amount is beyond what you can give");
            }
            sub.addProperty("amount", money(amount));
            sub.addProperty("currency_code", code);
            sub.addProperty("type", "0".equals(str(req, "type")) ? "0" : "1");
            throw new Fail(0, "the amount of " + state.accounts.get(str(sub, "uid")).nickname + " is now " + money(amount) + " " + code, new JsonObject());
        });
        authed.put("mine/del_parent", (req, me) -> {
            for (JsonObject s : state.subs) {
                // The sub-account leaves its superior, or the superior removes the sub-account (its row's uid).
                boolean pair = me.uid.equals(str(s, "uid")) && str(req, "parent_uid").equals(str(s, "pid"))
                        || me.uid.equals(str(s, "pid")) && str(req, "parent_uid").equals(str(s, "uid"));
                if (pair && 1 == s.get("status").getAsInt()) {
                    state.subs.remove(s);
                    return stateOf(1);
                }
            }
            return stateOf(0);
        });
    }

    // ------------------------------------------------------------------ team accounts: superiors and credit reviews

    private void superiors() {
        // The caller asks the account of the Lema number and name to be its superior: an application the superior reviews
        // (api/sub_list "in review", api/handle_apply), as a sub-account's own application is.
        authed.put("mine/send_parent", (req, me) -> {
            Account a = state.find(str(req, "code"));
            if (a == null || a == me || !a.nickname.equals(str(req, "name"))) {
                throw new Fail(ACCOUNT_UNKNOWN, "no account with this number and name");
            }
            for (JsonObject s : state.subs) {
                if (me.uid.equals(str(s, "uid")) && s.get("status").getAsInt() >= 0) {
                    throw new Fail(FAILED, "you already have a superior or an application");
                }
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("pid", a.uid);
            sub.addProperty("uid", me.uid);
            sub.addProperty("bill_id", "S" + state.newId());
            sub.addProperty("amount", "");
            sub.addProperty("status", 0);
            sub.addProperty("invited", false);
            state.subs.add(sub);
            // bill_id "0": the notice opens the superior's sub-accounts in review (NoticeFragment)
            typedNotice(a, 17, "sub-account application", me.nickname + " asks you to be its superior", "0");
            return stateOf(1);
        });
        // ApplyShowModel: 1 while the caller has agreed sub-accounts, whose amounts it may adjust.
        authed.put("mine/is_apply", (req, me) -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_apply", state.subs.stream().anyMatch(s -> me.uid.equals(str(s, "pid")) && 1 == s.get("status").getAsInt()) ? 1 : 0);
            return o;
        });
        // ApplyModel rows of the credit applications (api/apply): tab my_audit those the caller reviews, else its own; status 99 all;
        // those in currency_code when it is given.
        authed.put("api/apply_list", (req, me) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : state.creditApplications) {
                boolean listed = "my_audit".equals(str(req, "tab")) ? reviewer(a) == me : me.uid.equals(str(a, "uid"));
                listed &= str(req, "currency_code").isEmpty() || str(req, "currency_code").equals(str(a, "currency_code"));
                if (listed && ("99".equals(str(req, "status")) || str(req, "status").equals(str(a, "status")))) {
                    rows.add(a);
                }
            }
            return paged(rows, req, PAGE, a -> {
                Account applicant = state.accounts.get(str(a, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("bill_id", str(a, "bill_id"));
                o.addProperty("user_name", applicant.nickname);
                o.addProperty("code", applicant.lemaCode);
                o.addProperty("currency_code", str(a, "currency_code"));
                o.addProperty("apply_amount", str(a, "apply_amount"));
                o.addProperty("parentid", reviewer(a) == null ? "" : reviewer(a).uid);
                o.addProperty("status", a.get("status").getAsInt());
                o.addProperty("addtime", a.has("addtime") ? a.get("addtime").getAsLong() : 0);
                o.addProperty("addtimeStr", "");
                o.addProperty("real_amount", str(a, "real_amount"));
                o.addProperty("display_real_amount", str(a, "real_amount"));
                return o;
            });
        });
        // AgreeReviewModel: the application and what the reviewer can give (its balance); sub_type -1 while the
        // sub-account has no amount set.
        authed.put("api/agree_apply_data", (req, me) -> {
            JsonObject a = reviewable(me, str(req, "bill_id"));
            JsonObject sub = agreedSub(me, str(a, "uid"));
            JsonObject o = new JsonObject();
            o.addProperty("current_amount", money(state.accounts.get(str(a, "uid")).creditLimits.getOrDefault(str(a, "currency_code"), BigDecimal.ZERO)));
            o.addProperty("apply_amount", str(a, "apply_amount"));
            o.addProperty("reasson", str(a, "reason"));
            o.addProperty("type", 0);
            o.addProperty("sub_type", str(sub, "amount").isEmpty() ? -1 : intOf(str(sub, "type"), 1));
            o.addProperty("max_amount", money(me.balance(str(a, "currency_code"))));
            return o;
        });
        authed.put("api/agree_apply", (req, me) -> {
            JsonObject a = reviewable(me, str(req, "bill_id"));
            BigDecimal amount = amount(str(req, "amount"));
            String code = str(a, "currency_code");
            if (amount.compareTo(me.balance(code)) > 0) {
                throw new Fail(FAILED, "the amount is beyond what you can give");
            }
            agreedSub(me, str(a, "uid")).addProperty("type", "0".equals(str(req, "type")) ? "0" : "1");
            state.accounts.get(str(a, "uid")).creditLimits.put(code, amount);
            a.addProperty("status", 1);
            a.addProperty("real_amount", money(amount));
            JsonObject o = stateOf(1);
            o.addProperty("bill_id", str(a, "bill_id"));
            return o;
        });
        authed.put("api/reject_apply", (req, me) -> {
            JsonObject a = reviewable(me, str(req, "bill_id"));
            a.addProperty("status", -1);
            a.addProperty("reject_reason", str(req, "reason"));
            JsonObject o = stateOf(1);
            o.addProperty("bill_id", str(a, "bill_id"));
            return o;
        });
        authed.put("api/apply_detail", (req, me) -> {
            // AmountDetailModel: a credit application of the caller, or one it reviews, with its review
            JsonObject a = null;
            for (JsonObject each : state.creditApplications) {
                a = str(req, "bill_id").equals(str(each, "bill_id")) && (me.uid.equals(str(each, "uid")) || reviewer(each) == me) ? each : a;
            }
            if (a == null) {
                throw new Fail(FAILED, "no such application");
            }
            Account applicant = state.accounts.get(str(a, "uid")), superior = reviewer(a);
            String code = str(a, "currency_code"), when = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((a.has("addtime") ? a.get("addtime").getAsLong() : State.now()) * 1000));
            JsonObject apply = new JsonObject();
            apply.addProperty("bill_id", str(a, "bill_id"));
            apply.addProperty("uid", applicant.uid);
            apply.addProperty("status", a.get("status").getAsInt());
            apply.addProperty("currency_code", code);
            apply.addProperty("apply_amount", str(a, "apply_amount"));
            apply.addProperty("display_apply_amount", str(a, "apply_amount") + " " + code);
            apply.addProperty("real_amount", str(a, "real_amount"));
            apply.addProperty("display_real_amount", str(a, "real_amount") + " " + code);
            apply.addProperty("reasson", str(a, "reason"));
            apply.addProperty("reject_reason", str(a, "reject_reason"));
            apply.addProperty("display_addtime", when);
            apply.addProperty("display_audit_time", a.get("status").getAsInt() == 0 ? "" : when);
            apply.addProperty("parent_name", superior == null ? "" : superior.nickname);
            apply.addProperty("parent_code", superior == null ? "" : superior.lemaCode);
            apply.addProperty("admin_name", superior == null ? "" : superior.nickname);
            apply.addProperty("agent_text", superior == null ? "" : superior.nickname);
            apply.addProperty("member_name", applicant.nickname);
            apply.addProperty("apply_name_text", applicant.nickname + "(" + applicant.lemaCode + ")");
            apply.addProperty("opt_remark", "");
            JsonObject o = stateOf(1);
            o.add("apply", apply);
            return o;
        });
        authed.put("api/cancel_apply", (req, me) -> {
            // The applicant withdraws its application while it waits (status -2)
            for (JsonObject a : state.creditApplications) {
                if (str(req, "bill_id").equals(str(a, "bill_id")) && me.uid.equals(str(a, "uid")) && 0 == a.get("status").getAsInt()) {
                    a.addProperty("status", -2);
                    JsonObject o = stateOf(1);
                    o.addProperty("bill_id", str(a, "bill_id"));
                    return o;
                }
            }
            throw new Fail(FAILED, "no waiting application to cancel");
        });
    }

    /** The superior who reviews a credit application: the applicant's, or null. */
    private Account reviewer(JsonObject application) {
        return superior(str(application, "uid"));
    }

    /** The superior of the account (by an agreed sub-account row), or null. */
    private Account superior(String uid) {
        for (JsonObject s : state.subs) {
            if (uid.equals(str(s, "uid")) && 1 == s.get("status").getAsInt()) {
                return state.accounts.get(str(s, "pid"));
            }
        }
        return null;
    }

    /** The application waiting for the caller's review. */
    private JsonObject reviewable(Account me, String billId) {
        for (JsonObject a : state.creditApplications) {
            if (billId.equals(str(a, "bill_id")) && 0 == a.get("status").getAsInt() && reviewer(a) == me) {
                return a;
            }
        }
        throw new Fail(FAILED, "no such application");
    }

    /** The sub-account row of the bill id between the caller and its superior or sub-account. */
    private JsonObject subInvitation(Account me, String billId) {
        for (JsonObject s : state.subs) {
            if (billId.equals(str(s, "bill_id")) && (me.uid.equals(str(s, "uid")) || me.uid.equals(str(s, "pid")))) {
                return s;
            }
        }
        throw new Fail(FAILED, "no such invitation");
    }

    private JsonObject agreedSub(Account me, String uid) {
        for (JsonObject s : state.subs) {
            if (me.uid.equals(str(s, "pid")) && uid.equals(str(s, "uid")) && 1 == s.get("status").getAsInt()) {
                return s;
            }
        }
        throw new Fail(FAILED, "not your sub-account");
    }

    private JsonObject role(Account me, String id) {
        for (JsonObject r : state.roles) {
            if (me.uid.equals(str(r, "uid")) && id.equals(str(r, "id"))) {
                return r;
            }
        }
        throw new Fail(FAILED, "no such role");
    }

    /** The role ids as sent (comma-separated, maybe with a trailing comma), each a role of the caller. */
    private String roleIds(Account me, String groups) {
        List<String> ids = new ArrayList<>();
        for (String id : groups.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(str(role(me, id.trim()), "id"));
            }
        }
        if (ids.isEmpty()) {
            throw new Fail(FAILED, "choose a role");
        }
        return String.join(",", ids);
    }

    private String roleNames(String ids) {
        List<String> names = new ArrayList<>();
        for (JsonObject r : state.roles) {
            if (Arrays.asList(ids.split(",")).contains(str(r, "id"))) {
                names.add(str(r, "name"));
            }
        }
        return String.join("\u3001", names);
    }

    private JsonObject handover(String uid, String relationUid) {
        for (JsonObject h : state.handovers) {
            if (uid.equals(str(h, "uid")) && relationUid.equals(str(h, "relation_uid")) && h.get("status").getAsInt() >= 0) {
                return h;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /** One page (the request's page, 1 first) of the rows, each as row makes it, as BaseListBean. */
    private static <T> JsonObject paged(List<T> rows, JsonObject req, int size, java.util.function.Function<T, JsonElement> row) {
        int page = Math.max(1, intOf(str(req, "page"), 1));
        size = Math.max(1, size);
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            arr.add(row.apply(rows.get(i)));
        }
        return list(arr, rows.size(), page * size < rows.size());
    }

    /** BaseListBean: list, total, have_next. */
    private static JsonObject list(JsonArray arr, int total, boolean haveNext) {
        JsonObject o = new JsonObject();
        o.add("list", arr);
        o.addProperty("total", total);
        o.addProperty("have_next", haveNext);
        return o;
    }

    private static JsonObject stateOf(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("state", value);
        return o;
    }

    // ------------------------------------------------------------------ partner apps: pay, auto-pay signing, sign-in (THIRD_PAY_HOST, AUTH_HOST)

    /** co_data: what the partner app hands over, URL-safe Base64 of JSON {appid, out_trade_no, amount, currency_code, subject}
     *  (a sign request: {appid, service_name, once_amount, per_day_amount}); the partner must be registered. */
    private JsonObject coData(JsonObject req) {
        JsonObject co;
        try {
            co = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(str(req, "co_data")),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(FAILED, "bad co_data");
        }
        if (!state.partnerApps.containsKey(str(co, "appid"))) {
            throw new Fail(FAILED, "unknown appid " + str(co, "appid"));
        }
        return co;
    }

    /** The partner's order named by co_data, made on first sight. */
    private JsonObject partnerOrder(JsonObject req) {
        JsonObject co = coData(req);
        return state.partnerOrders.computeIfAbsent(str(co, "appid") + "/" + str(co, "out_trade_no"), k -> {
            co.addProperty("amount", money(amount(str(co, "amount"))));
            co.addProperty("currency_code", currency(str(co, "currency_code")));
            co.addProperty("status", 0);
            return co;
        });
    }

    /** A partner's unpaid order (co_data) to be drawn on the caller's credit line, which must hold its amount. */
    private JsonObject creditOrder(Account me, JsonObject req) {
        JsonObject order = partnerOrder(req);
        if (order.get("status").getAsInt() != 0) {
            throw new Fail(FAILED, "this order is already done");
        }
        if (creditLeft(me, str(order, "currency_code")).compareTo(new BigDecimal(str(order, "amount"))) < 0) {
            throw new Fail(INSUFFICIENT_BALANCE, "your credit line is not enough");
        }
        return order;
    }

    /** PaySignModel's info_list (InfoListModel rows): the paying account, as the app's account chooser names it (key 1, the
     *  row it lets the person change); the limits are not rows, the screen shows them in its limit panel or edit fields. */
    private static JsonArray signRows(Account payer) {
        JsonObject row = new JsonObject();
        row.addProperty("label", "Pay account");
        row.addProperty("info", payer.nickname + "(" + payer.lemaCode + ")");
        row.addProperty("key", 1);
        JsonArray arr = new JsonArray();
        arr.add(row);
        return arr;
    }

    /** An auto-pay contract in force of the account. */
    private JsonObject contract(Account me, String signId) {
        JsonObject c = state.contracts.get(signId);
        if (c == null || !str(c, "uid").equals(me.uid) || c.get("status").getAsInt() != 1) {
            throw new Fail(FAILED, "no such contract");
        }
        return c;
    }

    /** BatchRechargeBean of a batch top-up the account is to pay. */
    private JsonObject batchRecharge(Account me, String billId) {
        JsonObject b = state.batchRecharges.get(billId);
        if (b == null || !str(b, "uid").equals(me.uid)) {
            throw new Fail(FAILED, "no such batch recharge");
        }
        JsonObject o = b.deepCopy();
        o.addProperty("code", me.lemaCode);
        o.addProperty("status_text", "1".equals(str(b, "status")) ? "waiting for payment" : "paid");
        o.addProperty("state", 1);
        return o;
    }

    private void partners() {
        authed.put("smart/recharge_detail", (req, me) -> batchRecharge(me, str(req, "bill_id")));
        authed.put("smart/batch_recharge", (req, me) -> {
            JsonObject b = state.batchRecharges.get(str(req, "bill_id"));
            batchRecharge(me, str(req, "bill_id"));
            if (!"1".equals(str(b, "status"))) {
                throw new Fail(FAILED, "this batch is already paid");
            }
            String code = str(b, "currency_code");
            BigDecimal amount = new BigDecimal(str(b, "amount"));
            authorize(me, req);
            if (me.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            Account shop = null;
            for (Account a : state.accounts.values()) {
                shop = a.shop.has("airtime") ? a : shop;
            }
            state.book(me, 1, "batch airtime top-up", code, amount, false, shop.uid, str(b, "remark"));
            state.book(shop, 1, "receipt", code, amount, true, me.uid, str(b, "remark"));
            b.addProperty("status", "2");
            return batchRecharge(me, str(req, "bill_id"));
        });
        authed.put("order/get_order_pay_info", (req, me) -> {
            JsonObject order = partnerOrder(req);
            if (order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "this order is already paid");
            }
            Account shop = state.accounts.get(str(state.partnerApps.get(str(order, "appid")), "shop_uid"));
            JsonObject amount = new JsonObject();
            amount.addProperty("pay_amount", str(order, "amount"));
            amount.addProperty("surplus_pay_amount", str(order, "amount"));
            amount.addProperty("subsidy_amount", "");
            JsonObject balance = new JsonObject();
            balance.addProperty("pay_type", 1);
            balance.addProperty("label", "balance");
            balance.addProperty("is_usable", me.balance(str(order, "currency_code")).compareTo(new BigDecimal(str(order, "amount"))) >= 0 ? 1 : 0);
            balance.addProperty("exchange_tip", "");
            JsonObject o = new JsonObject();
            o.addProperty("is_batch_pay", 0);
            o.addProperty("shop_name", shop.nickname);
            o.addProperty("subject", str(order, "subject"));
            o.addProperty("discount_tip", "");
            o.addProperty("pay_member_name", "");
            o.addProperty("recharge_currency_code", str(order, "currency_code"));
            o.addProperty("current_pay_uid", me.uid);
            o.add("amount_data", new JsonArray());
            o.getAsJsonArray("amount_data").add(amount);
            o.add("pay_types", new JsonArray());
            o.getAsJsonArray("pay_types").add(balance);
            return o;
        });
        authed.put("order/pay", (req, me) -> {
            JsonObject order = partnerOrder(req);
            if (order.get("status").getAsInt() != 0) {
                throw new Fail(FAILED, "this order is already paid");
            }
            Account shop = state.accounts.get(str(state.partnerApps.get(str(order, "appid")), "shop_uid"));
            String code = str(order, "currency_code");
            BigDecimal amount = new BigDecimal(str(order, "amount"));
            authorize(me, req);
            if (me.balance(code).compareTo(amount) < 0) {
                throw new Fail(INSUFFICIENT_BALANCE, "insufficient balance");
            }
            Bill out = state.book(me, 1, "payment", code, amount, false, shop.uid, str(order, "subject"));
            state.book(shop, 1, "receipt", code, amount, true, me.uid, str(order, "subject")).orderId = out.orderId = str(order, "out_trade_no");
            order.addProperty("status", 1);
            order.addProperty("pay_uid", me.uid);
            JsonObject o = new JsonObject();
            o.addProperty("out_trade_no", str(order, "out_trade_no"));
            o.addProperty("trade_no", out.billId);
            o.addProperty("amount", str(order, "amount"));
            o.addProperty("currency_code", code);
            // OrderQueryResultModel, which PayThirdSuccessActivity shows
            o.addProperty("order_id", str(order, "out_trade_no"));
            o.addProperty("tmp_id", me.uid);
            o.addProperty("exchange_bill_id", "");
            o.add("pay_groups", new JsonArray());
            o.getAsJsonArray("pay_groups").add(str(order, "amount") + " " + code);
            o.addProperty("suc_count", 1);
            o.addProperty("fail_count", 0);
            o.addProperty("pay_type_text", "balance");
            o.addProperty("is_exchange", 0);
            return o;
        });
        // Commands 3 and 4 of a partner app: cash out on the caller's credit line (as api/credit_getout) and a
        // pre-authorisation frozen on it (as api/frozen), co_data naming the partner's order
        authed.put("credit_getout/get_credit_getout_info", (req, me) -> {
            JsonObject order = creditOrder(me, req);
            JsonObject o = new JsonObject();
            o.add("amounts", new JsonArray());
            o.getAsJsonArray("amounts").add(str(order, "amount") + " " + str(order, "currency_code"));
            o.addProperty("subject", str(order, "subject"));
            o.addProperty("pay_member_name", me.nickname + "(" + me.lemaCode + ")");
            return o;
        });
        authed.put("credit_getout/credit_getout", (req, me) -> {
            JsonObject order = creditOrder(me, req);
            String code = str(order, "currency_code");
            BigDecimal amount = new BigDecimal(str(order, "amount"));
            authorize(me, req);
            me.creditOwed.merge(code, amount, BigDecimal::add);
            Bill b = state.book(me, 7, "credit cash-out", code, BigDecimal.ZERO, false, str(state.partnerApps.get(str(order, "appid")), "shop_uid"), str(order, "subject"));
            b.amount = amount;
            b.orderId = str(order, "out_trade_no");
            order.addProperty("status", 1);
            JsonObject o = new JsonObject();
            o.add("amounts", new JsonArray());
            o.getAsJsonArray("amounts").add(money(amount) + " " + code);
            o.addProperty("from_amount_text", money(amount) + " " + code);
            o.addProperty("pay_type_text", "credit line");
            o.addProperty("remark", str(order, "subject"));
            o.addProperty("is_batch_pay", 0);
            o.addProperty("suc_count", 1);
            o.addProperty("suc_tip", "");
            o.addProperty("fail_count", 0);
            o.addProperty("fail_tip", "");
            return o;
        });
        authed.put("credit_frozen/get_credit_frozen_info", (req, me) -> {
            JsonObject order = creditOrder(me, req);
            JsonObject o = new JsonObject();
            o.addProperty("display_amount", str(order, "amount"));
            o.addProperty("sub_title", "Pre-authorisation of " + str(state.partnerApps.get(str(order, "appid")), "name"));
            o.addProperty("subject", str(order, "subject"));
            o.addProperty("pay_member_name", "");
            o.addProperty("protocol_url", "");
            return o;
        });
        authed.put("credit_frozen/frozen", (req, me) -> {
            JsonObject order = creditOrder(me, req);
            String code = str(order, "currency_code");
            BigDecimal amount = new BigDecimal(str(order, "amount"));
            authorize(me, req);
            me.creditOwed.merge(code, amount, BigDecimal::add);
            Bill b = state.book(me, 6, "pre-authorisation", code, amount, false, str(state.partnerApps.get(str(order, "appid")), "shop_uid"), str(order, "subject"));
            me.balances.merge(code, amount, BigDecimal::add); // frozen on the credit line: the balance stays
            b.status = 0;
            b.orderId = str(order, "out_trade_no");
            order.addProperty("status", 1);
            JsonObject o = new JsonObject();
            o.addProperty("bill_id", b.billId);
            o.addProperty("tmp_id", me.uid);
            o.addProperty("display_amount", money(amount) + " " + code);
            o.addProperty("display_frozen_amount", money(amount) + " " + code);
            o.addProperty("subject", str(order, "subject"));
            return o;
        });
        authed.put("product_autopay_sign/get_sign_info", (req, me) -> {
            JsonObject co = coData(req), app = state.partnerApps.get(str(co, "appid"));
            JsonObject o = new JsonObject();
            o.addProperty("avatar", "");
            o.addProperty("sign_id", "");
            o.addProperty("app_name", str(app, "name"));
            o.addProperty("service_name", str(co, "service_name"));
            o.addProperty("once_amount", str(co, "once_amount"));
            o.addProperty("per_day_amount", str(co, "per_day_amount"));
            o.addProperty("highlight_sign_text", "");
            // the limits asked, which are signed unless the person types others
            o.addProperty("sign_text", str(app, "name") + " may charge your wallet without a password up to " + str(co, "once_amount")
                    + " a payment and " + str(co, "per_day_amount") + " a day, or within the limits you set");
            o.addProperty("tmp_id", me.uid);
            o.addProperty("url", "");
            o.addProperty("protect", 0);
            o.addProperty("is_allow_custom_limit", 1);
            o.add("info_list", signRows(me));
            return o;
        });
        authed.put("product_autopay_sign/sign", (req, me) -> {
            JsonObject co = coData(req);
            authorize(me, req);
            JsonObject c = new JsonObject();
            String id = state.newId();
            c.addProperty("sign_id", id);
            c.addProperty("uid", me.uid);
            c.addProperty("appid", str(co, "appid"));
            c.addProperty("service_name", str(co, "service_name"));
            c.addProperty("limit_per_time", money(amount(str(req, "limit_per_time"))));
            c.addProperty("limit_per_day", money(amount(str(req, "limit_per_day"))));
            c.addProperty("status", 1);
            c.addProperty("addtime", State.now());
            state.contracts.put(id, c);
            JsonObject o = new JsonObject();
            o.addProperty("sign_id", id);
            return o;
        });
        // Sign-in for a partner app (LMAuthH5Activity): connect gives the consent page (GET, no token); the page's
        // confirm hands the app the authorize address with the token, which answers the code for the partner.
        open.put("index/connect", (req, me) -> {
            if (!state.partnerApps.containsKey(str(req, "appid"))) {
                throw new Fail(FAILED, "unknown appid " + str(req, "appid"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", server.baseUrl() + "h5/auth?page=auth&appid=" + str(req, "appid") + "&scope=" + str(req, "scope")
                    + "&state=" + str(req, "state"));
            return o;
        });
        authed.put("index/authorize", (req, me) -> {
            if (!state.partnerApps.containsKey(str(req, "appid"))) {
                throw new Fail(FAILED, "unknown appid " + str(req, "appid"));
            }
            String code = state.newToken();
            JsonObject c = new JsonObject();
            c.addProperty("uid", me.uid);
            c.addProperty("appid", str(req, "appid"));
            c.addProperty("scope", str(req, "scope"));
            state.authCodes.put(code, c);
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("state", str(req, "state"));
            return o;
        });
    }

    /** LeBeiUserModel.FlowStatusType of the account's credit line: 1 open, 4 an application waiting, 0 none. */
    private int creditFlow(Account a) {
        if (!a.creditLimits.isEmpty()) {
            return 1;
        }
        // the account's latest credit application: waiting 4, refused -1 (the Me tab's "application failed"), else none
        JsonObject last = lastApplication(a);
        int status = last == null ? 1 : last.get("status").getAsInt();
        return status == 0 ? 4 : status == -1 ? -1 : 0;
    }

    private JsonObject lastApplication(Account a) {
        JsonObject last = null;
        for (JsonObject c : state.creditApplications) {
            last = a.uid.equals(str(c, "uid")) ? c : last;
        }
        return last;
    }

    /** What is left of the account's credit line in the currency: the limit less what is owed (zero without a line). */
    private static BigDecimal creditLeft(Account a, String code) {
        BigDecimal limit = a.creditLimits.get(code);
        return limit == null ? BigDecimal.ZERO : limit.subtract(a.creditOwed.getOrDefault(code, BigDecimal.ZERO));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int intOf(String text, int orElse) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return orElse;
        }
    }
}
