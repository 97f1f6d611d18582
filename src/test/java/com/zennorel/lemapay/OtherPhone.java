package com.zennorel.lemapay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.server.StandInServer;

/** Another phone against the stand-in server: its requests as its app sends them, and its IM socket with the pushes it gets. */
public final class OtherPhone {

    private final StandInServer server;
    private final String device;
    private String token = "";
    private WebSocket socket;
    /** The pushes this phone's socket received ({app_id, type, data}). */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();

    public OtherPhone(StandInServer server, String device) {
        this.server = server;
        this.device = device;
    }

    /** The answer ({code, msg, data}) to a request of this phone: fields as name, value pairs; its token and device added. */
    public JsonObject call(String op, String... fields) {
        JsonObject req = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            req.addProperty(fields[i], fields[i + 1]);
        }
        req.addProperty("token", token);
        req.addProperty("deviceid", device);
        req.addProperty("device_name", device);
        return server.call(op, req);
    }

    /** A password login; its token goes with the phone's next requests. */
    public JsonObject logIn(String account, String password) {
        JsonObject answer = call("member/login", "account", account, "password", password, "login_type", "0");
        if (answer.get("code").getAsInt() == 0) {
            token = answer.getAsJsonObject("data").get("token").getAsString();
        }
        return answer;
    }

    /** Connects the IM socket and binds it to the account logged in, as LemaService does. */
    public OtherPhone connect() throws InterruptedException {
        String[] clientId = new String[1];
        CountDownLatch offered = new CountDownLatch(1);
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.webSocketUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                if (frame.get("app_id").getAsInt() != 0) {
                    pushes.add(frame);
                } else if (clientId[0] == null) {
                    clientId[0] = frame.getAsJsonObject("data").get("client_id").getAsString();
                    offered.countDown();
                }
            }
        });
        offered.await(10, TimeUnit.SECONDS);
        call("im:im/bind_client", "client_id", clientId[0]);
        return this;
    }

    public void close() {
        socket.close(1000, null);
    }
}
