// Stands in for the LemaPay backend (REST API and IM websocket), on 127.0.0.1, speaking the app's wire format.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The stand-in backend. REST: POST {base}?ct=..&ac=.. with form field post_data, AES-encrypted with a key and IV taken from
 * MD5(encryptKey + csrf header); the answer, the envelope {code,msg,data,timestamp}, goes back encrypted the same way
 * (header "encrypt: 0": plain both ways). GET and multipart requests are read and answered plain. IM: websocket at {base}ws.
 * The encrypt key is the same setting the app's HostStrategy reads: system property "lemapay.encrypt_key".
 */
public final class StandInServer {

    /** The seed file, relative to the project root (the Maven working directory). */
    public static final String SEED = "stubs/server/seed.json";

    /** The answer's code for an endpoint the stand-in has no handler for (an ApiException in the app). */
    public static final int NO_HANDLER = 404;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final String encryptKey;
    private final State state;
    private final Handlers handlers;
    final Sockets sockets;
    private final MockWebServer server = new MockWebServer();

    /** The S3 stand-in (HTTPS, as the AWS SDK speaks): the region the aws token names, and the bucket it names. */
    public static final String S3_REGION = "standin-1", S3_BUCKET = "lemapay-chat";
    private final MockWebServer s3 = new MockWebServer();
    private SSLContext tls;

    public StandInServer(Path seed, String encryptKey) throws IOException {
        this.encryptKey = encryptKey;
        this.state = State.load(seed);
        this.sockets = new Sockets(this);
        this.handlers = new Handlers(this, state);
    }

    /** The encrypt key setting, shared with the app's HostStrategy.getEncryptKey(). */
    public static String encryptKeySetting() {
        return System.getProperty("lemapay.encrypt_key", "LemaPayAesKey");
    }

    /** Starts on 127.0.0.1 on a free port, with the seed at {@link #SEED} and the encrypt key setting. */
    public static StandInServer launch() throws IOException {
        StandInServer s = new StandInServer(Paths.get(SEED), encryptKeySetting());
        s.start();
        return s;
    }

    /** The stand-ins running in this class loader. */
    private static final java.util.List<StandInServer> RUNNING = new java.util.ArrayList<>();

    /**
     * One stand-in for every test of this class loader (the app's ApiManager reads its host once): the running one
     * "lemapay.host" already points at, else one launched now with "lemapay.host" set to it, so HostStrategy points
     * every host here. Nothing needs to stop it.
     */
    public static StandInServer shared() throws IOException {
        synchronized (RUNNING) {
            for (StandInServer s : RUNNING) {
                if (s.baseUrl().equals(System.getProperty("lemapay.host"))) {
                    return s;
                }
            }
        }
        StandInServer s = launch();
        System.setProperty("lemapay.host", s.baseUrl());
        // The AWS SDK reads its regions from this file, where S3_REGION's s3 endpoint is the S3 stand-in; HTTPS trusts its certificate.
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", s.regionsFile());
        HttpsURLConnection.setDefaultSSLSocketFactory(s.tls.getSocketFactory());
        for (String backend : new String[]{"potato.host", "norraren.host"}) {
            if (System.getProperty(backend) == null) {
                System.setProperty(backend, s.otherBackendsUrl());
            }
        }
        return s;
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        tls = selfSignedTls();
        s3.useHttps(tls.getSocketFactory(), false);
        s3.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s3Put(request);
            }
        });
        s3.start(InetAddress.getByName("127.0.0.1"), 0);
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
    }

    public void stop() throws IOException {
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
        sockets.closeAll();
        server.shutdown();
        s3.shutdown();
    }

    /** A key and certificate for 127.0.0.1 made by the JDK's keytool, both served and trusted. */
    private static SSLContext selfSignedTls() throws IOException {
        try {
            java.io.File store = java.io.File.createTempFile("standin-s3", ".p12");
            store.delete();
            char[] password = "standin".toCharArray();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                    "-validity", "30", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin",
                    "-keypass", "standin").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            keytool.waitFor();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            // Launched outside a Robolectric test the context is the JDK's, whose TLS classes initialise on first use; a test
            // later puts Conscrypt first, under which that initialisation fails (ECFieldF2m): initialise them now.
            context.createSSLEngine();
            return context;
        } catch (java.security.GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The AWS SDK's regions file naming only S3_REGION, whose s3 endpoint is the S3 stand-in. */
    private String regionsFile() throws IOException {
        Path file = java.nio.file.Files.createTempFile("standin-regions", ".xml");
        java.nio.file.Files.write(file, ("<XmlFile><Regions><Region><Name>" + S3_REGION + "</Name><Domain>amazonaws.com</Domain>"
                + "<Endpoint><ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https><Hostname>127.0.0.1:" + s3.getPort()
                + "</Hostname></Endpoint></Region></Regions></XmlFile>").getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /** S3 PUT object, path style (/bucket/key): the bytes kept in State.files as "bucket/key" (served at {base}files/bucket/key). */
    private MockResponse s3Put(RecordedRequest request) {
        if (!"PUT".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        byte[] body = request.getBody().readByteArray();
        String sha = request.getHeader("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) {
            body = awsChunked(body);
        }
        String name = request.getRequestUrl().encodedPath().substring(1);
        synchronized (state) {
            state.files.put(name, body);
        }
        System.out.println("[stand-in] S3 PUT " + name);
        return new MockResponse().setHeader("ETag", "\"" + md5(body) + "\"");
    }

    /** The payload of an aws-chunked body: chunks "<hex size>;chunk-signature=...\r\n<bytes>\r\n", the last one empty. */
    private static byte[] awsChunked(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while (true) {
            int eol = text.indexOf("\r\n", at);
            int size = Integer.parseInt(text.substring(at, eol).split(";")[0], 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
    }

    /** The REST base, ending in "/": what HostStrategy hands the app for HOST, IM_HOST and the other hosts. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The base of the other backends on this server (the settings potato.host and norraren.host): no trailing "/". */
    public String otherBackendsUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The websocket address given to the app as im_websocket at login. */
    public String webSocketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    /** Whether a websocket is bound (im/bind_client) to the account. */
    public boolean online(String uid) {
        synchronized (state) {
            return sockets.online(uid);
        }
    }

    /**
     * For tests: the phone of a test that ended is gone (the JVM keeps its sockets, a phone's process would not), so
     * the server lets go of any socket still bound to the account.
     */
    public void forgetSockets(String uid) {
        synchronized (state) {
            sockets.unbind(uid);
        }
    }

    /**
     * For tests: the account uid posts a text message to the chat queueId, as im:im/post does, and the other members
     * receive it over the websocket (10001). Returns the message as stored.
     */
    public JsonObject postAs(String uid, String queueId, String text) {
        synchronized (state) {
            return handlers.postAs(uid, queueId, text);
        }
    }

    /** For tests: the backend pushes an event (app_id, type, data) to the account's sockets, as its handlers do. */
    public void push(String uid, int appId, int type, JsonElement data) {
        synchronized (state) {
            sockets.push(uid, appId, type, data);
        }
    }

    /** For tests: as postAs, a picture message; the picture is served at {base}files/name. */
    public JsonObject postImageAs(String uid, String queueId, String name, byte[] bytes) {
        synchronized (state) {
            return handlers.postImageAs(uid, queueId, name, bytes);
        }
    }

    /** For tests: the account uid types in the chat queueId, as its app's 50004 says; the other members receive 10012. */
    public void typingAs(String uid, String queueId) {
        synchronized (state) {
            State.Queue q = state.queues.get(queueId);
            JsonObject data = new JsonObject();
            data.addProperty("queue_id", q.queueId);
            data.addProperty("uid", uid);
            for (String member : q.members) {
                if (!member.equals(uid)) {
                    sockets.push(member, 1, 10012, data);
                }
            }
        }
    }

    /** For tests: a request of another phone (op "ct/ac", or "im:_ct/_ac" for LeServices; its token in req), answered as the app's are. */
    public JsonObject call(String op, JsonObject req) {
        synchronized (state) {
            return handlers.call(op, req);
        }
    }

    /** The state, for reading in tests; hold its lock (synchronized) while reading. */
    public State state() {
        return state;
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(sockets.newListener());
        }
        if ("GET".equals(request.getMethod()) && url.encodedPath().startsWith("/files/")) {
            synchronized (state) {
                byte[] bytes = state.files.get(url.encodedPath().substring("/files/".length()));
                return bytes == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(bytes));
            }
        }
        if ("GET".equals(request.getMethod()) && ("web".equals(url.queryParameter("ct")) || url.encodedPath().startsWith("/h5"))) {
            // The agreement pages (LemaPayApplication.getAgreementUrl) and the H5 pages under h5_url, as plain pages.
            String title = "web".equals(url.queryParameter("ct")) ? "Agreement " + url.queryParameter("type") : "LemaPay " + url.queryParameter("page");
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
        }
        String csrf = request.getHeader("csrf");
        String contentType = request.getHeader("Content-Type");
        boolean plain = !"POST".equals(request.getMethod()) || csrf == null
                || (contentType != null && contentType.startsWith("multipart/"));
        String ct = url.queryParameter("ct"), ac = url.queryParameter("ac");
        JsonObject req = new JsonObject();
        String key = null, iv = null;
        try {
            if (!plain && "0".equals(request.getHeader("encrypt"))) {
                String postData = form(request.getBody().readUtf8()).get("post_data");
                req = postData == null ? req : JsonParser.parseString(postData).getAsJsonObject();
            } else if (!plain) {
                String k = md5(encryptKey + csrf);
                key = k.substring(0, 16);
                iv = k.substring(16, 32);
                String postData = form(request.getBody().readUtf8()).get("post_data");
                if (postData != null) {
                    String json = postData.trim().startsWith("{") ? postData : decrypt(key, iv, postData);
                    req = JsonParser.parseString(json).getAsJsonObject();
                }
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                req = multipart(contentType, request.getBody().readByteArray());
            } else if ("POST".equals(request.getMethod()) && contentType != null && contentType.startsWith("application/x-www-form")) {
                for (Map.Entry<String, String> e : form(request.getBody().readUtf8()).entrySet()) {
                    req.addProperty(e.getKey(), e.getValue());
                }
            }
        } catch (Exception e) {
            return reply(envelope(-10005, "bad request: " + e.getMessage(), null), key, iv);
        }
        for (String name : url.queryParameterNames()) {
            if (!req.has(name)) {
                req.addProperty(name, url.queryParameter(name));
            }
        }
        if (ct == null && url.encodedPath().length() > 1) {
            JsonObject answer;
            synchronized (state) {
                answer = handlers.callPath(url.encodedPath().substring(1), req);
            }
            System.out.println("[stand-in] " + request.getMethod() + " " + url.encodedPath() + (answer == null ? " -> 404" : ""));
            return answer == null ? new MockResponse().setResponseCode(404) : reply(answer, null, null);
        }
        // Trimmed: some services name "ct=member &ac=..." with a space.
        String op = (ct == null ? "" : ct.trim()) + "/" + (ac == null ? "" : ac.trim());
        if ("im".equals(ct) && "get_im_data".equals(ac) && req.has("_ct")) {
            op = "im:" + str(req, "_ct") + "/" + str(req, "_ac");
        }
        JsonObject answer;
        synchronized (state) {
            answer = handlers.call(op, req);
        }
        System.out.println("[stand-in] " + request.getMethod() + " " + op + " -> " + answer.get("code") + " " + answer.get("msg"));
        return reply(answer, key, iv);
    }

    private MockResponse reply(JsonObject answer, String key, String iv) {
        String body = GSON.toJson(answer);
        try {
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(key == null ? body : encrypt(key, iv, body));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        o.addProperty("timestamp", State.now());
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A multipart upload: its text parts (post_data is JSON and is merged in), the file part kept in State.upload. */
    private JsonObject multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject req = new JsonObject();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                req.addProperty("_file_name", file.group(1));
                synchronized (state) {
                    state.upload = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            } else if (name.find()) {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if ("post_data".equals(name.group(1)) && value.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(value).getAsJsonObject().entrySet()) {
                        req.add(e.getKey(), e.getValue());
                    }
                } else {
                    req.addProperty(name.group(1), value);
                }
            }
        }
        return req;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    // --- the app's AES: AES/CBC/PKCS5Padding, Base64 text; key = md5[0..16], IV = md5[16..32] of MD5(encryptKey + csrf) ---

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String key, String iv, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String key, String iv, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** The start command: runs the stand-in until the process ends. Args: [encrypt key] [seed path]. Then start the app
     *  with -Dlemapay.host=<the REST base printed> (and the same lemapay.encrypt_key). */
    public static void main(String[] args) throws Exception {
        String key = args.length > 0 ? args[0] : System.getProperty("lemapay.encryptKey", "");
        StandInServer s = new StandInServer(Paths.get(args.length > 1 ? args[1] : SEED), key);
        s.start();
        System.out.println("[stand-in] REST " + s.baseUrl() + "  websocket " + s.webSocketUrl());
        Thread.currentThread().join();
    }

    /** The IM websocket side: client ids, binding to accounts, heartbeats, acks and pushes. */
    static final class Sockets {
        private final StandInServer owner;
        private final Map<String, WebSocket> clients = new LinkedHashMap<>();
        private final Map<String, String> boundUid = new LinkedHashMap<>();
        private long nextEvent = 1;
        /** event id -> uid, until the client acks it with {"ac":50001,"id":...}. */
        final Map<String, String> unacked = new LinkedHashMap<>();
        /** uid -> 1 foreground, 0 background (ac 50003 / 50002). */
        final Map<String, Integer> foreground = new LinkedHashMap<>();

        Sockets(StandInServer owner) {
            this.owner = owner;
        }

        WebSocketListener newListener() {
            return new WebSocketListener() {
                String clientId;

                @Override
                public void onOpen(WebSocket ws, Response response) {
                    JsonObject data = new JsonObject();
                    synchronized (owner.state) {
                        clientId = "c" + owner.state.newId();
                        clients.put(clientId, ws);
                    }
                    data.addProperty("client_id", clientId);
                    ws.send(GSON.toJson(frame(0, 1, data, 0)));
                    offerUntilBound(ws, clientId, data);
                }

                @Override
                public void onMessage(WebSocket ws, String text) {
                    if ("~H#C~".equals(text)) {
                        ws.send("~H#S~");
                        return;
                    }
                    synchronized (owner.state) {
                        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                        int ac = o.get("ac").getAsInt();
                        String uid = boundUid.get(clientId);
                        if (ac == 50001) {
                            unacked.remove(str(o, "id"));
                        } else if ((ac == 50002 || ac == 50003) && uid != null) {
                            foreground.put(uid, ac == 50003 ? 1 : 0);
                        } else if (ac == 50004 && uid != null) {
                            State.Queue q = owner.state.queues.get(str(o, "queue_id"));
                            if (q != null && q.members.contains(uid)) {
                                JsonObject data = new JsonObject();
                                data.addProperty("queue_id", q.queueId);
                                data.addProperty("uid", uid);
                                for (String member : q.members) {
                                    if (!member.equals(uid)) {
                                        push(member, 1, 10012, data);
                                    }
                                }
                            }
                        }
                    }
                }

                /** The client closes: it leaves the account at once, and the server closes its side too. */
                @Override
                public void onClosing(WebSocket ws, int code, String reason) {
                    drop();
                    ws.close(1000, null);
                }

                @Override
                public void onClosed(WebSocket ws, int code, String reason) {
                    drop();
                }

                @Override
                public void onFailure(WebSocket ws, Throwable t, Response response) {
                    drop();
                }

                private void drop() {
                    synchronized (owner.state) {
                        clients.remove(clientId);
                        String uid = boundUid.remove(clientId);
                        if (uid != null && !online(uid)) {
                            presence(uid, 0);
                        }
                    }
                }
            };
        }

        /**
         * A client that connects on this machine may read before it listens and miss its client id (a network's latency
         * hides that on a phone), so the id is offered again every half second until the client binds or leaves.
         */
        private void offerUntilBound(WebSocket ws, String clientId, JsonObject data) {
            OFFERS.schedule(() -> {
                synchronized (owner.state) {
                    if (!clients.containsKey(clientId) || boundUid.containsKey(clientId)) {
                        return;
                    }
                    ws.send(GSON.toJson(frame(0, 1, data, 0)));
                }
                offerUntilBound(ws, clientId, data);
            }, 500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        private static final java.util.concurrent.ScheduledExecutorService OFFERS =
                java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "stand-in socket offers");
                    t.setDaemon(true);
                    return t;
                });

        /** im:im/bind_client: the socket with this client id now receives the account's pushes. */
        boolean bind(String clientId, String uid) {
            if (!clients.containsKey(clientId)) {
                return false;
            }
            boolean was = online(uid);
            boundUid.put(clientId, uid);
            if (!was) {
                presence(uid, 1);
            }
            return true;
        }

        void unbind(String uid) {
            if (boundUid.values().removeIf(uid::equals)) {
                presence(uid, 0);
            }
        }

        /** 10007 (UserOnlineEvent: uid, time, is_online) to those who share a chat with the account, as its first socket binds or its last leaves. */
        private void presence(String uid, int online) {
            JsonObject data = new JsonObject();
            data.addProperty("uid", uid);
            data.addProperty("time", State.now());
            data.addProperty("is_online", online);
            java.util.Set<String> peers = new java.util.LinkedHashSet<>();
            for (State.Queue q : owner.state.queues.values()) {
                if (q.members.contains(uid)) {
                    peers.addAll(q.members);
                }
            }
            peers.remove(uid);
            for (String peer : peers) {
                push(peer, 2, 10007, data);
            }
        }

        boolean online(String uid) {
            return boundUid.containsValue(uid);
        }

        /** Sends {app_id,type,id,need_ack:1,data} to every socket bound to the account. */
        void push(String uid, int appId, int type, JsonElement data) {
            JsonObject f = frame(appId, type, data, 1);
            for (Map.Entry<String, String> e : boundUid.entrySet()) {
                if (e.getValue().equals(uid)) {
                    unacked.put(f.get("id").getAsString(), uid);
                    clients.get(e.getKey()).send(GSON.toJson(f));
                }
            }
        }

        private JsonObject frame(int appId, int type, JsonElement data, int needAck) {
            JsonObject f = new JsonObject();
            f.addProperty("app_id", appId);
            f.addProperty("type", type);
            f.addProperty("id", "e" + (nextEvent++));
            f.addProperty("need_ack", needAck);
            f.add("data", data);
            return f;
        }

        void closeAll() {
            synchronized (owner.state) {
                for (WebSocket ws : clients.values()) {
                    ws.close(1001, "server stops");
                }
                clients.clear();
                boundUid.clear();
            }
        }
    }
}
