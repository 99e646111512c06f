/*
 * Stand-in for the app's REST backend (the server behind the Retrofit services' "apis/..." paths):
 * a small HTTP server on the loopback address, on a free port, that keeps its data in memory (the
 * app bundle per product, the terms of use and their versions, the accounts with their sessions,
 * buddies, dive spots and notifications, where this machine is) and answers from that data. It
 * serves the calls the app makes at start and on signing in:
 *   GET  /apis/appBundle/v0/bundle?product=   the app bundle (upgrade verdict, discover tabs, rating)
 *   GET  /apis/appBundle/v0/country, /geoip/json/   where the caller is (callers are on this machine)
 *   GET  /apis/user/v0/termOfCondition        the current terms (link, version, whether to sign)
 *   GET  /terms/{version}                     the terms' text, the page the link opens
 *   POST /apis/user/v0/signCondition          the signed-in user signs a version of the terms
 *   POST /apis/user/v0/checkEmail, /apis/user/v0/register, /apis/user/v1/login, /apis/user/v0/switchToken
 *   PUT  /apis/user/v0/profile/timezone       the signed-in user's time zone
 *   GET  /apis/buddy/v0/{userId}/buddy/list   a user's buddies (seen by anyone)
 *   GET  /apis/divespot/v0/myDiveSpot         the dive spots the signed-in user made
 *   GET  /apis/notification/v0/unReadCount
 * Replies use the backend's envelope {"statusCode": 200, "result": ...}; a refused call answers
 * with its HTTP code and {"statusCode": code, "message": ...}. The app is pointed at it through
 * ServerConfig's setting (system property evtadex.server.url = getBaseUrl()).
 * Run alone: java com.evtadex.backend.EvtadexBackend [port] (the class path needs Gson).
 */
package com.evtadex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EvtadexBackend {

    /** How long an access token holds, in seconds. */
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();

    private final Map<String, JsonObject> bundles = new HashMap<>();
    private final List<Terms> terms = new ArrayList<>();
    private final Map<String, Account> accountsById = new LinkedHashMap<>();
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Account> accountsByKey = new HashMap<>();
    private JsonObject hostLocation;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private volatile long lastRequestTime;

    /** A version of the terms of use. */
    public static class Terms {
        public final String version;
        public final String title;
        public final String text;

        Terms(String version, String title, String text) {
            this.version = version;
            this.title = title;
            this.text = text;
        }
    }

    /** An account: the user's profile and credentials, the session and what is kept for the user. */
    public static class Account {
        public final String ownerId;
        public final String profileId;
        public String email;
        String password;
        public final String userName;
        public final String createDT;
        public String emailVerified;
        public String signedTermsVersion;
        public String timeZone;
        String accessToken;
        String key;
        long expireTime;
        final List<Notification> notifications = new ArrayList<>();
        final List<Account> buddies = new ArrayList<>();
        final List<JsonObject> diveSpots = new ArrayList<>();

        Account(String ownerId, String profileId, String email, String password, String userName, String createDT) {
            this.ownerId = ownerId;
            this.profileId = profileId;
            this.email = email;
            this.password = password;
            this.userName = userName;
            this.createDT = createDT;
        }
    }

    /** A notification kept for an account. */
    public static class Notification {
        public final String message;
        public boolean read;

        Notification(String message) {
            this.message = message;
        }
    }

    private EvtadexBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "evtadex-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        seed();
        // each area's calls (one line an area, in its own class in this package):
        areaRoutes.add(new ShellRoutes(this));
        areaRoutes.add(community = new CommunityRoutes(this));
        areaRoutes.add(new PlanetRoutes(this));
        areaRoutes.add(new ProfileRoutes(this));
        areaRoutes.add(new ImRoutes(this));
        areaRoutes.add(new DeviceRoutes(this));
        areaRoutes.add(new NotificationRoutes(this));
        areaRoutes.add(new LogRoutes(this));
        areaRoutes.add(new DiscoverRoutes(this));
        areaRoutes.add(new StandInRoutes(this));
    }

    /** Starts a backend on a free loopback port. */
    public static EvtadexBackend start() throws IOException {
        return start(0);
    }

    public static EvtadexBackend start(int port) throws IOException {
        EvtadexBackend backend = new EvtadexBackend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The base URL to give the app (ServerConfig's evtadex.server.url), ending in '/'. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The calls served so far, one "METHOD /path -> code" a line, oldest first. */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** When the last call arrived (System.currentTimeMillis()), 0 before the first. */
    public long getLastRequestTime() {
        return lastRequestTime;
    }

    /** The data a fresh backend holds: the app's bundle, the first terms of use and where its callers are. */
    private void seed() {
        JsonObject bundle = new JsonObject();
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("status", "current");
        upgrade.addProperty("latestVersion", "1.0");
        upgrade.addProperty("oldSupportVersion", "1.0");
        upgrade.addProperty("message", "");
        upgrade.addProperty("storeLink", "");
        bundle.add("appUpgrade", upgrade);
        JsonObject appsflyer = new JsonObject();
        appsflyer.addProperty("enable", 0);
        bundle.add("appsflyer", appsflyer);
        JsonObject discover = new JsonObject();
        discover.addProperty("trending", 1);
        discover.addProperty("live", 1);
        discover.addProperty("following", 1);
        discover.addProperty("evtadex_log", 1);
        discover.addProperty("default", "live");
        JsonArray order = new JsonArray();
        for (String tab : new String[]{"live", "feature", "following", "deepblulog"}) {
            order.add(tab);
        }
        discover.add("order", order);
        bundle.add("discoverConfig", discover);
        JsonObject rating = new JsonObject();
        rating.addProperty("image", 2);
        rating.addProperty("video", 3);
        rating.addProperty("like", 1);
        rating.addProperty("comment", 1);
        rating.addProperty("log", 3);
        rating.addProperty("cache", 1);
        rating.addProperty("fire", 20);
        bundle.add("rating", rating);
        bundles.put("evtadex", bundle);

        addTerms("1.0", "Terms of Use",
                "These terms govern your use of the app and its service: your account, the dive logs, posts, "
                        + "photos and videos you share, and your dealings with other divers and dive businesses. "
                        + "You keep the rights to what you post and let the service show it to the people you share "
                        + "it with. Dive logs are records, not safety advice: plan and make your dives by your "
                        + "training. Do not post what is not yours, nor anything unlawful or abusive.");

        hostLocation = new JsonObject();
        hostLocation.addProperty("country_code", "TW");
        hostLocation.addProperty("country_name", "Taiwan");
        hostLocation.addProperty("region_code", "TPE");
        hostLocation.addProperty("region_name", "Taipei City");
        hostLocation.addProperty("city", "Taipei");
        hostLocation.addProperty("zip_code", "100");
        hostLocation.addProperty("time_zone", "Asia/Taipei");
        hostLocation.addProperty("latitude", 25.0330);
        hostLocation.addProperty("longitude", 121.5654);
        hostLocation.addProperty("metro_code", 0);
    }

    // ---- the data, for the start command and tests to set up ----

    /** Publishes a new version of the terms; signed-in users who signed an older one are asked to sign it. */
    public synchronized Terms addTerms(String version, String title, String text) {
        Terms added = new Terms(version, title, text);
        terms.add(added);
        return added;
    }

    /** Publishes a release of the product: the bundle's upgrade verdict (current, suggest, upgrade), version, message and link. */
    public synchronized void publishRelease(String product, String status, String version, String message, String storeLink) {
        JsonObject upgrade = bundles.get(product).getAsJsonObject("appUpgrade");
        upgrade.addProperty("status", status);
        upgrade.addProperty("latestVersion", version);
        upgrade.addProperty("message", message);
        upgrade.addProperty("storeLink", storeLink);
    }

    public synchronized Terms getCurrentTerms() {
        return terms.get(terms.size() - 1);
    }

    /**
     * Opens an account as sign-up does: the user agrees to the current terms on signing up. The email
     * counts as verified when verified is true.
     */
    public synchronized Account addAccount(String email, String password, String userName, boolean verified) {
        Account account = new Account(newId(), newId(), email.trim().toLowerCase(Locale.US), password, userName, now());
        account.emailVerified = verified ? "y" : "n";
        account.signedTermsVersion = getCurrentTerms().version;
        accountsById.put(account.ownerId, account);
        accountsByEmail.put(account.email, account);
        return account;
    }

    /** Moves the account to a new email, as a change of email does. */
    synchronized void changeEmail(Account account, String email) {
        accountsByEmail.remove(account.email);
        account.email = email.trim().toLowerCase(Locale.US);
        accountsByEmail.put(account.email, account);
    }

    public synchronized Account findAccountById(String ownerId) {
        return accountsById.get(ownerId);
    }

    /** Every account, oldest first. */
    synchronized List<Account> accounts() {
        return new ArrayList<>(accountsById.values());
    }

    /** The groups and buddy requests (CommunityRoutes), for tests to set up. */
    public CommunityRoutes community() {
        return community;
    }

    public synchronized Account findAccount(String email) {
        return email == null ? null : accountsByEmail.get(email.trim().toLowerCase(Locale.US));
    }

    // ---- HTTP ----

    static class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String contentType, String body) {
            this(code, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A refused call: its HTTP code and message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Reply reply;
        try {
            reply = route(exchange, method, path);
        } catch (Refusal refusal) {
            reply = refused(refusal.code, refusal.getMessage());
        } catch (RuntimeException e) {
            reply = refused(500, "server error: " + e);
        }
        lastRequestTime = System.currentTimeMillis();
        requestLog.add(method + " " + exchange.getRequestURI() + " -> " + reply.code);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        lastRequestTime = System.currentTimeMillis();
    }

    /** The calls of one part of the app, served beside those above: one class an area of the app. */
    interface Routes {
        /** The reply to a call, or null when the call is not one of these. */
        Reply route(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException, Refusal;
    }

    /** Each area's calls, tried in turn after the start's. */
    private final List<Routes> areaRoutes = new ArrayList<>();
    private CommunityRoutes community;

    /** The area's calls of the given class, for tests to set up and read its data. */
    public <T> T routes(Class<T> type) {
        for (Routes each : areaRoutes) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        throw new IllegalArgumentException("no routes " + type.getName());
    }


    private Reply route(HttpExchange exchange, String method, String path) throws IOException, Refusal {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Reply reply = startRoute(exchange, method, path, query);
        for (int i = 0; reply == null && i < areaRoutes.size(); i++) {
            reply = areaRoutes.get(i).route(exchange, method, path, query);
        }
        if (reply == null) {
            throw new Refusal(404, "no such call: " + method + " " + path);
        }
        return reply;
    }

    private Reply startRoute(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException, Refusal {
        if (method.equals("GET")) {
            switch (path) {
                case "/apis/appBundle/v0/bundle":
                    return ok(bundle(query.get("product")));
                case "/apis/appBundle/v0/country":
                case "/geoip/json/":
                    return new Reply(200, "application/json", gson.toJson(location(exchange)));
                case "/apis/user/v0/termOfCondition":
                    return ok(termsOfCondition(session(exchange, false)));
                case "/apis/notification/v0/unReadCount":
                    return ok(unreadCount(session(exchange, true)));
                case "/apis/divespot/v0/myDiveSpot":
                    return ok(mySpots(session(exchange, true), query));
                default:
                    if (path.startsWith("/terms/")) {
                        return termsPage(decode(path.substring("/terms/".length())));
                    }
                    if (path.startsWith("/apis/buddy/v0/") && path.endsWith("/buddy/list")
                            && path.length() >= "/apis/buddy/v0//buddy/list".length()) {
                        return ok(buddies(decode(path.substring("/apis/buddy/v0/".length(), path.length() - "/buddy/list".length())), query));
                    }
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "/apis/user/v0/checkEmail":
                    return ok(checkEmail(body(exchange)));
                case "/apis/user/v0/register":
                    return ok(register(body(exchange)));
                case "/apis/user/v1/login":
                    return ok(login(body(exchange)));
                case "/apis/user/v0/switchToken":
                    return ok(switchToken(body(exchange)));
                case "/apis/user/v0/signCondition":
                    return ok(signCondition(session(exchange, true), body(exchange)));
                default:
                    break;
            }
        } else if (method.equals("PUT") && path.equals("/apis/user/v0/profile/timezone")) {
            return ok(timeZone(session(exchange, true), body(exchange)));
        }
        return null;
    }

    Reply ok(JsonElement result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("statusCode", 200);
        envelope.add("result", result);
        return new Reply(200, "application/json", gson.toJson(envelope));
    }

    Reply refused(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("statusCode", code);
        envelope.addProperty("message", message);
        return new Reply(code, "application/json", gson.toJson(envelope));
    }

    // ---- the calls ----

    private synchronized JsonElement bundle(String product) throws Refusal {
        JsonObject bundle = product == null ? null : bundles.get(product);
        if (bundle == null) {
            throw new Refusal(404, "no bundle for product " + product);
        }
        return bundle.deepCopy();
    }

    private synchronized JsonObject location(HttpExchange exchange) {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject location = hostLocation.deepCopy();
        location.addProperty("ip", ip);
        return location;
    }

    private synchronized JsonElement termsOfCondition(Account account) {
        Terms current = getCurrentTerms();
        JsonObject result = new JsonObject();
        result.addProperty("link", getBaseUrl() + "terms/" + current.version);
        result.addProperty("version", current.version);
        result.addProperty("update", account != null && !current.version.equals(account.signedTermsVersion) ? "y" : "n");
        return result;
    }

    private synchronized Reply termsPage(String version) throws Refusal {
        for (Terms each : terms) {
            if (each.version.equals(version)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(each.title)
                        + "</title></head><body><h1>" + escape(each.title) + "</h1><p>Version " + escape(each.version)
                        + "</p><p>" + escape(each.text) + "</p></body></html>";
                return new Reply(200, "text/html; charset=utf-8", html);
            }
        }
        throw new Refusal(404, "no terms version " + version);
    }

    private synchronized JsonElement signCondition(Account account, JsonObject body) throws Refusal {
        String version = string(body, "version");
        for (Terms each : terms) {
            if (each.version.equals(version)) {
                account.signedTermsVersion = version;
                return new JsonPrimitive(version);
            }
        }
        throw new Refusal(400, "no terms version " + version);
    }

    private synchronized JsonElement checkEmail(JsonObject body) throws Refusal {
        String email = string(body, "email");
        if (email.isEmpty()) {
            throw new Refusal(400, "email missing");
        }
        JsonObject result = new JsonObject();
        result.addProperty("email", email);
        result.addProperty("duplicate", findAccount(email) != null ? "y" : "n");
        // The app tells a Facebook account by idType "facebook"; an email-and-password account has none.
        result.addProperty("idType", "");
        return result;
    }

    private synchronized JsonElement register(JsonObject body) throws Refusal {
        String email = string(body, "email");
        String password = string(body, "password");
        String userName = string(body, "userName");
        if (email.isEmpty() || password.isEmpty() || userName.isEmpty()) {
            throw new Refusal(400, "email, password and userName are needed");
        }
        if (findAccount(email) != null) {
            throw new Refusal(409, "this email is taken");
        }
        Account account = addAccount(email, password, userName, false);
        return signIn(account);
    }

    private synchronized JsonElement login(JsonObject body) throws Refusal {
        Account account = findAccount(string(body, "email"));
        if (account == null || !account.password.equals(string(body, "password"))) {
            throw new Refusal(403, "wrong email or password");
        }
        return signIn(account);
    }

    /** Opens a new session for the account: its key and token, and its profile. */
    JsonObject signIn(Account account) {
        JsonObject result = newSession(account);
        result.add("userInfo", profileOf(account));
        return result;
    }

    private JsonObject newSession(Account account) {
        if (account.accessToken != null) {
            accountsByToken.remove(account.accessToken);
        }
        if (account.key != null) {
            accountsByKey.remove(account.key);
        }
        account.accessToken = newToken();
        account.key = newToken();
        account.expireTime = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        accountsByToken.put(account.accessToken, account);
        accountsByKey.put(account.key, account);
        JsonObject result = new JsonObject();
        result.addProperty("key", account.key);
        result.addProperty("accessToken", account.accessToken);
        result.addProperty("expireTime", String.valueOf(account.expireTime));
        return result;
    }

    /** A new token for the session that the register key stands for; the key stays. */
    private synchronized JsonElement switchToken(JsonObject body) throws Refusal {
        Account account = accountsByKey.get(string(body, "key"));
        if (account == null) {
            throw new Refusal(401, "unknown session key");
        }
        // The session goes on: same key, a new token beside those still in use (renewals may run at once).
        account.accessToken = newToken();
        account.expireTime = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        accountsByToken.put(account.accessToken, account);
        JsonObject result = new JsonObject();
        result.addProperty("key", account.key);
        result.addProperty("accessToken", account.accessToken);
        result.addProperty("expireTime", String.valueOf(account.expireTime));
        return result;
    }

    JsonObject profileOf(Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", account.profileId);
        profile.addProperty("ownerId", account.ownerId);
        profile.addProperty("email", account.email);
        profile.addProperty("emailVerified", account.emailVerified);
        profile.addProperty("userName", account.userName);
        profile.addProperty("firstName", "");
        profile.addProperty("lastName", "");
        profile.addProperty("userImageUrl", "");
        profile.addProperty("backgroundUrl", "");
        profile.addProperty("shortBio", "");
        profile.addProperty("totalDives", 0);
        profile.addProperty("divecount", 0);
        profile.addProperty("unit", "Metric");
        profile.addProperty("pressureUnit", "Bar");
        profile.addProperty("status", "active");
        profile.addProperty("createDT", account.createDT);
        profile.addProperty("modifyDT", account.createDT);
        if (account.accessToken != null) {
            profile.addProperty("token", account.accessToken);
        }
        return profile;
    }

    private synchronized JsonElement timeZone(Account account, JsonObject body) throws Refusal {
        String zone = string(body, "timeZone");
        if (zone.isEmpty()) {
            throw new Refusal(400, "timeZone missing");
        }
        account.timeZone = zone;
        JsonObject result = new JsonObject();
        result.addProperty("timeZone", zone);
        return result;
    }

    /** A page of the user's buddies; an empty id (or an unknown user) has none. */
    private synchronized JsonElement buddies(String userId, Map<String, String> query) {
        Account account = accountsById.get(userId);
        JsonArray page = new JsonArray();
        if (account != null) {
            for (Account buddy : page(account.buddies, query)) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", buddy.ownerId);
                user.addProperty("ownerId", buddy.ownerId);
                user.addProperty("userName", buddy.userName);
                user.addProperty("userImageUrl", "");
                user.addProperty("isMyBuddy", "y");
                user.addProperty("buddyStatus", "buddy");
                user.addProperty("buddyCount", buddy.buddies.size());
                page.add(user);
            }
        }
        JsonObject result = new JsonObject();
        result.add("buddies", page);
        return result;
    }

    private synchronized JsonElement mySpots(Account account, Map<String, String> query) {
        JsonArray page = new JsonArray();
        for (JsonObject spot : page(account.diveSpots, query)) {
            page.add(spot.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("divespot", page);
        return result;
    }

    /** The part of a list that the query's skip and limit ask for. */
    static <T> List<T> page(List<T> items, Map<String, String> query) {
        int skip = Math.max(0, number(query.get("skip"), 0));
        int limit = Math.max(0, number(query.get("limit"), Integer.MAX_VALUE));
        int from = Math.min(skip, items.size());
        return items.subList(from, from + Math.min(limit, items.size() - from));
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized JsonElement unreadCount(Account account) {
        int count = 0;
        for (Notification notification : account.notifications) {
            if (!notification.read) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return result;
    }

    // ---- helpers ----

    /** The signed-in account of the call (header "Authorization: Bearer <token>"); with required, a call without one is refused. */
    synchronized Account session(HttpExchange exchange, boolean required) throws Refusal {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = null;
        if (header != null && header.startsWith("Bearer ")) {
            account = accountsByToken.get(header.substring("Bearer ".length()).trim());
            if (account != null && account.expireTime < System.currentTimeMillis() / 1000) {
                account = null;
            }
        }
        if (account == null && required) {
            throw new Refusal(401, "sign in first");
        }
        return account;
    }

    JsonObject body(HttpExchange exchange) throws IOException, Refusal {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement element = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new Refusal(400, "a JSON object is needed");
            }
            return element.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new Refusal(400, "not JSON: " + e.getMessage());
        }
    }

    static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return values;
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 24-digit hex id, the form a user's id takes. */
    String newId() {
        return newId(24);
    }

    /** A hex id of that many digits: 32 for a post, a business or a package. */
    String newId(int digits) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < digits / 2; i++) {
            id.append(String.format("%02x", random.nextInt(256)));
        }
        return id.toString();
    }

    private String newToken() {
        return newId() + newId();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static void main(String[] args) throws IOException {
        EvtadexBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Evtadex backend stand-in at " + backend.getBaseUrl() + " (Ctrl-C stops it)");
    }
}
