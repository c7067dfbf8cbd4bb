// A stand-in for the app's servers (string resource host, customer_service_link, device_data_link, web links): one local HTTP server on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's servers as one small HTTP server on 127.0.0.1, port from the system property
 * collab.port (default 18923, as the string resource host says). Every answer is the app's
 * ResponseObject {code, data, msg}. State (users, codes, sessions, orders) lives in memory.
 * Sign-in checks what it is sent; purchases, payments and the authority checks answer unpaid / not
 * VIP. Only a test may answer VIP, by replacing a route with route(prefix, handler).
 */
public final class LocalServer {
    public static final int DEFAULT_PORT = 18923;
    // How long an issued SMS/email code stays valid.
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    // Codes of the answers (the callbacks show msg for every non-zero code).
    public static final int OK = 0;
    public static final int SESSION_INVALID = 3;
    public static final int NOT_VIP = 5;
    public static final int BAD_REQUEST = 100;
    public static final int ALREADY_REGISTERED = 101;
    public static final int WRONG_CODE = 102;
    public static final int UNKNOWN_USER = 103;
    public static final int WRONG_PASSWORD = 104;
    public static final int ACCOUNT_CLOSED = 112;
    public static final int CODE_EXPIRED = 113;
    public static final int NOT_PAID = 120;

    // One running server per JVM: a later class loader (another Robolectric sandbox) takes the port over.
    private static final String JVM_KEY = "stubs.server.LocalServer.httpServer";
    private static LocalServer instance;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor;
    private final int port;
    // The server's own routes, and the routes set afterwards (by tests), which take precedence.
    private final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> overrides = new ConcurrentHashMap<>();
    private volatile boolean installing;

    // ---- state ----
    final Map<String, Account> accounts = new LinkedHashMap<>();   // by login (mobile or email)
    final Map<String, Code> codes = new LinkedHashMap<>();         // latest code by recipient
    final Map<String, Session> sessions = new LinkedHashMap<>();   // by token
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, String>> logEvents = new ArrayList<>();
    final List<Map<String, String>> deviceReports = new ArrayList<>();
    final List<String> requests = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100000);
    String lastRecipient;
    // Opens the credentials that the app sends RSA-sealed (encrypted=1) and seals the names it answers.
    // What it can't open: a code request is answered for the address as sent (see lastCode()), and
    // register, reset and login are refused with code 100; choose, switch and close go by the token.
    final InstallKeyCipher cipher = new InstallKeyCipher();

    /** A user: the personal account with its stored credentials and its enterprise staff places. */
    static final class Account {
        String userId;
        String login;
        String password;
        final List<Ent> ents = new ArrayList<>();
    }

    static final class Ent {
        String entId;
        String entName;
        String staffId;
        String staffName;
        String staffMobile;
        String authorityEndTime = "";
    }

    static final class Code {
        String value;
        String type;
        long expiresAt;
    }

    static final class Session {
        String token;
        String login;
        // The id the session acts as: the personal userId or an enterprise staffId.
        String actingId;
        boolean ent;
    }

    private LocalServer(HttpServer http, ExecutorService executor, int port) {
        this.http = http;
        this.executor = executor;
        this.port = port;
    }

    /** Starts the server once (idempotent) and returns the running one. */
    public static synchronized LocalServer start() {
        if (instance != null) return instance;
        int port = Integer.getInteger("collab.port", DEFAULT_PORT);
        Object previous = System.getProperties().get(JVM_KEY);
        if (previous instanceof HttpServer) {
            // Left by another class loader of this JVM: free the port for this one.
            ((HttpServer) previous).stop(0);
            System.getProperties().remove(JVM_KEY);
        }
        HttpServer http;
        try {
            http = bind(port);
        } catch (BindException e) {
            throw new IllegalStateException("port " + port + " on 127.0.0.1 is in use (set -Dcollab.port)", e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the local server", e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        LocalServer server = new LocalServer(http, executor, port);
        http.createContext("/", server::dispatch);
        server.restoreRoutes();
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a run never
        // stays alive for the server's sake.
        Thread starter = new Thread(http::start, "local-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.getProperties().put(JVM_KEY, http);
        instance = server;
        return server;
    }

    private static HttpServer bind(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        return HttpServer.create(address, 0);
    }

    /** Runs the server on its own until the process is stopped: java -cp ... stubs.server.LocalServer */
    public static void main(String[] args) throws InterruptedException {
        LocalServer server = start();
        System.out.println("local server on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** The running server, or null before start(). */
    public static synchronized LocalServer get() {
        return instance;
    }

    /** Stops the server (tests that want the port back). */
    public static synchronized void stop() {
        if (instance == null) return;
        instance.http.stop(0);
        instance.executor.shutdownNow();
        if (System.getProperties().get(JVM_KEY) == instance.http) System.getProperties().remove(JVM_KEY);
        instance = null;
    }

    public int port() {
        return port;
    }

    /** The base address, as the string resource host holds it: http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /**
     * Serves requests whose path starts with pathPrefix by h; the longest matching prefix wins. A
     * later route for the same prefix replaces the earlier one, and a route set after the server's
     * own (by a test) is looked up before them, so route("/authority/", h) answers every authority
     * check. A null h removes a route set by a test.
     */
    public void route(String pathPrefix, HttpHandler h) {
        Map<String, HttpHandler> table = installing ? routes : overrides;
        if (h == null) {
            overrides.remove(pathPrefix);
        } else {
            table.put(pathPrefix, h);
        }
    }

    private static HttpHandler match(Map<String, HttpHandler> table, String path) {
        HttpHandler handler = null;
        int best = -1;
        for (Map.Entry<String, HttpHandler> e : table.entrySet()) {
            String prefix = e.getKey();
            if (path.startsWith(prefix) && prefix.length() > best) {
                best = prefix.length();
                handler = e.getValue();
            }
        }
        return handler;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path);
        }
        HttpHandler handler = match(overrides, path);
        if (handler == null) handler = match(routes, path);
        try {
            if (handler == null) {
                byte[] body = GSON.toJson(answer(404, null, "no such path: " + path)).getBytes(StandardCharsets.UTF_8);
                send(exchange, 404, "application/json; charset=utf-8", body);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            // Reaches the app as an HTTP failure (code -1), unless the handler had already answered.
            byte[] body = GSON.toJson(answer(500, null, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            if (exchange.getResponseCode() < 0) send(exchange, 500, "application/json; charset=utf-8", body);
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- helpers for routes

    /** The form fields of a POST body (x-www-form-urlencoded) together with the query string's. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parseInto(exchange.getRequestURI().getRawQuery(), fields);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (out.size() > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseInto(out.toString(StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parseInto(String raw, Map<String, String> fields) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The ResponseObject shape: {code, data, msg}. */
    public static Map<String, Object> answer(int code, Object data, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("data", data);
        body.put("msg", msg);
        return body;
    }

    /** Sends {code, data, msg} as JSON with HTTP 200 (the callbacks read any other status as -1). */
    public static void reply(HttpExchange exchange, int code, Object data, String msg) throws IOException {
        sendJson(exchange, answer(code, data, msg));
    }

    public static void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    // ---------------------------------------------------------------- for tests

    /** Forgets every user, code, session, order and record, and the routes tests replaced. */
    public synchronized void reset() {
        accounts.clear();
        codes.clear();
        sessions.clear();
        orders.clear();
        logEvents.clear();
        deviceReports.clear();
        requests.clear();
        lastRecipient = null;
        restoreRoutes();
    }

    /** Puts back the server's own routes, dropping those a test replaced or added; keeps the state. */
    public synchronized void restoreRoutes() {
        overrides.clear();
        routes.clear();
        installing = true;
        try {
            AccountRoutes.install(this);
            ServiceRoutes.install(this);
            CloudRoutes.install(this);
        } finally {
            installing = false;
        }
    }

    /** The last code "sent" to this mobile number or email (even if expired), or null. */
    public synchronized String lastCode(String mobileOrEmail) {
        Code code = codes.get(mobileOrEmail);
        return code == null ? null : code.value;
    }

    /** The last code "sent" to anyone, e.g. when the number travelled encrypted. */
    public synchronized String lastCode() {
        return lastRecipient == null ? null : lastCode(lastRecipient);
    }

    /** Makes the outstanding code of this recipient expired (for the expired-code case). */
    public synchronized void expireCode(String mobileOrEmail) {
        Code code = codes.get(mobileOrEmail);
        if (code != null) code.expiresAt = System.currentTimeMillis() - 1;
    }

    /** Registers a user directly (as signup would; replaces a user of the same login), returning its personal userId. */
    public synchronized String addUser(String mobileOrEmail, String password) {
        Account account = new Account();
        account.userId = newId();
        account.login = mobileOrEmail;
        account.password = password;
        accounts.put(mobileOrEmail, account);
        return account.userId;
    }

    /**
     * Adds an enterprise place to a registered user; returns the staffId, which is the id the app
     * switches to (LocalUser.id, chooseUserId). Null if the user is unknown.
     */
    public synchronized String addEnterprise(String mobile, String entId, String entName) {
        Account account = accounts.get(mobile);
        if (account == null) return null;
        Ent ent = new Ent();
        ent.entId = entId;
        ent.entName = entName;
        ent.staffId = newId();
        ent.staffName = mobile;
        ent.staffMobile = mobile;
        account.ents.add(ent);
        return ent.staffId;
    }

    public synchronized boolean hasUser(String mobileOrEmail) {
        return accounts.containsKey(mobileOrEmail);
    }

    /** The personal userId of a user, or null. */
    public synchronized String userIdOf(String mobileOrEmail) {
        Account account = accounts.get(mobileOrEmail);
        return account == null ? null : account.userId;
    }

    /** The stored password (clear text when it was sent in clear), or null. */
    public synchronized String passwordOf(String mobileOrEmail) {
        Account account = accounts.get(mobileOrEmail);
        return account == null ? null : account.password;
    }

    /** The id (personal userId or staffId) a token acts as, or null if the token is not valid. */
    public synchronized String userIdForToken(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session == null ? null : session.actingId;
    }

    /** True if token is a live session acting as userId. */
    public synchronized boolean isValidToken(String userId, String token) {
        Session session = token == null ? null : sessions.get(token);
        return session != null && session.actingId.equals(userId);
    }

    /** The live tokens of a user (all its personal and enterprise sessions). */
    public synchronized List<String> tokensOf(String mobileOrEmail) {
        List<String> tokens = new ArrayList<>();
        for (Session s : sessions.values()) if (s.login.equals(mobileOrEmail)) tokens.add(s.token);
        return tokens;
    }

    /** Every order placed: productId, providerType, userId, orderNo, paid (always false). */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    /** The /pdf/log/android events received (userId, isEnt, funcId, deviceId, version). */
    public synchronized List<Map<String, String>> logEvents() {
        return new ArrayList<>(logEvents);
    }

    /** The device_data_link reports received (query fields). */
    public synchronized List<Map<String, String>> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    /** "METHOD /path" of every request received, oldest first. */
    public synchronized List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }
}
