/*
 * The backend stand-in's calls for dive logs (part of EvtadexBackend): the raw logs a user's dive
 * computer uploaded (those DeviceRoutes took in are adopted here), the user's published logs and the
 * gear they name (DiscoverRoutes keeps the posts):
 *   GET    /apis/divelog/v0/getRawLogs?type=&hide=&filterBy=&start=&end=&limit=&skip=   the user's raw logs
 *   PUT    /apis/divelog/v0/hideRawLog {hide, logIds}      into the trash (1) or back out of it (0)
 *   DELETE /apis/fenvetix/v0/{id}?permanently=             a raw log deleted (for good: gone)
 *   DELETE /apis/divelog/v0/cleanTrashcan                  every hidden raw log gone
 *   GET    /apis/discover/v0/post/search?userId=&postType=fenvetix&skip=&limit=   a user's published logs
 *   POST   /apis/divelog/v0/getLogStatus {logIds: "a,b"}  each raw log's status (Raw, or Post once a post carries it) and hide
 *   GET    /apis/discover/v0/post/fenvetix/keys?filterBy=updateTime&start=&end=&limit=&skip=   the keys of the user's posted logs
 *   PUT    /apis/fenvetix/v0/{id}/buddies ["userId", ...]   the buddies of the user's posted log (its Discover post's diveBuddies)
 *   GET    /apis/user/v0/gear/history, /apis/user/v0/gear/lastTimeUsed   from the gear of the user's logs
 * Raw logs are JSON objects with the app's field names (FenveTix, the post models); one that a post
 * carries (its fenveTix's id) is posted, and is no longer listed among the raw logs.
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LogRoutes implements EvtadexBackend.Routes {

    private static final String[] GEAR_KINDS = {"fins", "BCD", "camera", "cameraHousing", "cameraLens", "cameraLight",
            "cameraStrobe", "lightTorch"};

    private final EvtadexBackend backend;
    private final Map<String, JsonObject> rawLogs = new LinkedHashMap<>();

    LogRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET")) {
            switch (path) {
                case "/apis/divelog/v0/getRawLogs":
                    return backend.ok(rawLogs(backend.session(exchange, true), query));
                case "/apis/discover/v0/post/search":
                    if (!"fenvetix".equals(query.get("postType"))) {
                        return null;
                    }
                    return backend.ok(named("posts", page(postsOf(query.get("userId")), query)));
                case "/apis/discover/v0/post/fenvetix/keys":
                    return backend.ok(named("logs", page(postedKeys(backend.session(exchange, true), query), query)));
                case "/apis/user/v0/gear/history":
                    return backend.ok(gearHistory(backend.session(exchange, true)));
                case "/apis/user/v0/gear/lastTimeUsed":
                    return backend.ok(lastGear(backend.session(exchange, true)));
                default:
                    return null;
            }
        }
        if (method.equals("POST") && path.equals("/apis/divelog/v0/getLogStatus")) {
            return backend.ok(logStatus(backend.session(exchange, true), EvtadexBackend.string(backend.body(exchange), "logIds")));
        }
        if (method.equals("PUT") && path.startsWith("/apis/fenvetix/v0/") && path.endsWith("/buddies")) {
            String id = EvtadexBackend.decode(path.substring("/apis/fenvetix/v0/".length(), path.length() - "/buddies".length()));
            try (InputStream in = exchange.getRequestBody()) {
                return backend.ok(tagBuddies(backend.session(exchange, true), id,
                        JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            }
        }
        if (method.equals("PUT") && path.equals("/apis/divelog/v0/hideRawLog")) {
            return backend.ok(hide(backend.session(exchange, true), backend.body(exchange)));
        }
        if (method.equals("DELETE") && path.equals("/apis/divelog/v0/cleanTrashcan")) {
            return backend.ok(cleanTrashcan(backend.session(exchange, true)));
        }
        if (method.equals("DELETE") && path.startsWith("/apis/fenvetix/v0/")) {
            return backend.ok(deleteRawLog(backend.session(exchange, true),
                    EvtadexBackend.decode(path.substring("/apis/fenvetix/v0/".length())), "true".equals(query.get("permanently"))));
        }
        return null;
    }

    // ---- raw logs ----

    /** The user's raw logs, with those the dive computer sync uploaded (DeviceRoutes) taken in. */
    private synchronized List<JsonObject> rawLogsOf(EvtadexBackend.Account account) {
        for (JsonObject uploaded : backend.routes(DeviceRoutes.class).getLogs(account.ownerId)) {
            String id = EvtadexBackend.string(uploaded, "_id");
            if (!rawLogs.containsKey(id)) {
                stamp(uploaded, 0);
                rawLogs.put(id, uploaded);
            }
        }
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject log : rawLogs.values()) {
            if (account.ownerId.equals(EvtadexBackend.string(log, "ownerId"))) {
                owned.add(log);
            }
        }
        return owned;
    }

    private synchronized JsonObject rawLogs(EvtadexBackend.Account account, Map<String, String> query) {
        String hide = query.get("hide");
        String filterBy = query.get("filterBy");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject log : rawLogsOf(account)) {
            if (hide != null && !hide.equals(EvtadexBackend.string(log, "hide")) || posted(log) != null) {
                continue;
            }
            if (filterBy != null) {
                long time = millis(EvtadexBackend.string(log, filterBy));
                if (query.get("start") != null && time < Long.parseLong(query.get("start"))
                        || query.get("end") != null && time > Long.parseLong(query.get("end"))) {
                    continue;
                }
            }
            JsonObject copy = log.deepCopy();
            if ("0".equals(query.get("type"))) {
                JsonObject basic = new JsonObject();
                for (String field : new String[]{"_id", "status", "hide", "diveType", "diveMaxDepth", "diveDuration", "key"}) {
                    if (copy.has(field)) {
                        basic.add(field, copy.get(field));
                    }
                }
                copy = basic;
            } else if ("2".equals(query.get("type"))) {
                copy.remove("diveRawHEX");
            }
            found.add(copy);
        }
        return named("logs", page(found, query));
    }

    private synchronized JsonObject hide(EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        if (!body.has("logIds") || !body.get("logIds").isJsonArray()) {
            throw new EvtadexBackend.Refusal(400, "logIds are needed");
        }
        int hide = body.has("hide") ? body.get("hide").getAsInt() : 1;
        List<JsonObject> owned = rawLogsOf(account);
        JsonArray changed = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("logIds")) {
            JsonObject log = rawLogs.get(id.getAsString());
            if (log != null && owned.contains(log)) {
                stamp(log, hide);
                changed.add(id.getAsString());
            }
        }
        return named("logIds", changed);
    }

    private synchronized JsonObject deleteRawLog(EvtadexBackend.Account account, String id, boolean permanently)
            throws EvtadexBackend.Refusal {
        JsonObject log = rawLogs.get(id);
        if (log == null || !rawLogsOf(account).contains(log)) {
            throw new EvtadexBackend.Refusal(404, "no such log " + id);
        }
        if (permanently) {
            rawLogs.remove(id);
        } else {
            stamp(log, 1);
        }
        return log.deepCopy();
    }

    private synchronized JsonArray cleanTrashcan(EvtadexBackend.Account account) {
        JsonArray removed = new JsonArray();
        for (JsonObject log : rawLogsOf(account)) {
            if ("1".equals(EvtadexBackend.string(log, "hide"))) {
                rawLogs.remove(EvtadexBackend.string(log, "_id"));
                JsonObject key = new JsonObject();
                key.add("_id", log.get("_id"));
                key.add("key", log.get("key"));
                removed.add(key);
            }
        }
        return removed;
    }

    /** The status of each of the user's raw logs named ("a,b,c"): Raw, or Post once posted; hidden or not. */
    private synchronized JsonObject logStatus(EvtadexBackend.Account account, String logIds) {
        JsonArray statuses = new JsonArray();
        List<JsonObject> owned = rawLogsOf(account);
        for (String id : logIds.split(",")) {
            JsonObject log = rawLogs.get(id);
            if (log != null && owned.contains(log)) {
                JsonObject status = new JsonObject();
                status.addProperty("_id", id);
                status.addProperty("status", posted(log) != null ? "Post" : "Raw");
                status.add("hide", log.get("hide"));
                statuses.add(status);
            }
        }
        return named("logs", statuses);
    }

    /** The post (DiscoverRoutes keeps the posts) that carries the raw log, or null. */
    private JsonObject posted(JsonObject log) {
        String id = EvtadexBackend.string(log, "_id");
        for (JsonObject post : backend.routes(DiscoverRoutes.class).posts()) {
            JsonObject carried = post.getAsJsonObject("fenveTix");
            if (carried != null && (id.equals(EvtadexBackend.string(carried, "id")) || id.equals(EvtadexBackend.string(carried, "_id")))) {
                return post;
            }
        }
        return null;
    }

    /** The id and key of each of the user's posted logs, published between start and end (ms) when given. */
    private List<JsonObject> postedKeys(EvtadexBackend.Account account, Map<String, String> query) {
        List<JsonObject> keys = new ArrayList<>();
        for (JsonObject post : postsOf(account.ownerId)) {
            long published = post.get("publishTime").getAsLong() * 1000;
            JsonObject log = post.getAsJsonObject("fenveTix");
            if (log != null && log.has("key") && (query.get("start") == null || published >= Long.parseLong(query.get("start")))
                    && (query.get("end") == null || published <= Long.parseLong(query.get("end")))) {
                JsonObject key = new JsonObject();
                key.addProperty("_id", EvtadexBackend.string(log, "id"));
                key.add("key", log.get("key"));
                keys.add(key);
            }
        }
        return keys;
    }

    /** Writes the buddies (user ids) onto the user's posted log of the id: its post's fenveTix.diveBuddies. */
    private JsonArray tagBuddies(EvtadexBackend.Account account, String id, JsonElement buddies) throws EvtadexBackend.Refusal {
        if (!buddies.isJsonArray()) {
            throw new EvtadexBackend.Refusal(400, "a list of user ids is needed");
        }
        for (JsonObject post : postsOf(account.ownerId)) {
            JsonObject log = post.getAsJsonObject("fenveTix");
            if (log != null && id.equals(EvtadexBackend.string(log, "id"))) {
                synchronized (backend.routes(DiscoverRoutes.class)) {
                    log.add("diveBuddies", buddies.deepCopy());
                }
                return buddies.getAsJsonArray().deepCopy();
            }
        }
        throw new EvtadexBackend.Refusal(404, "no posted log " + id);
    }

    /** Marks a raw log hidden or not, as changed now. */
    private static void stamp(JsonObject log, int hide) {
        log.addProperty("hide", hide);
        log.addProperty("modifyDT", EvtadexBackend.now());
    }

    // ---- posts ----

    /** The user's posts of dive logs (DiscoverRoutes keeps the posts), newest first. */
    private List<JsonObject> postsOf(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : backend.routes(DiscoverRoutes.class).posts()) {
            if (userId != null && userId.equals(EvtadexBackend.string(post, "userId"))
                    && "fenvetix".equals(EvtadexBackend.string(post, "postType"))) {
                found.add(post);
            }
        }
        return found;
    }

    // ---- gear ----

    /** The user's logs' gear, newest log first. */
    private synchronized List<JsonObject> gearOf(EvtadexBackend.Account account) {
        List<JsonObject> gear = new ArrayList<>();
        for (JsonObject post : postsOf(account.ownerId)) {
            JsonObject log = post.getAsJsonObject("fenveTix");
            if (log != null && log.has("_DiveGear") && log.get("_DiveGear").isJsonObject()) {
                gear.add(log.getAsJsonObject("_DiveGear")); // the posts come newest first
            }
        }
        return gear;
    }

    /** Each kind of gear the user's logs name, each brand and model once. */
    private synchronized JsonObject gearHistory(EvtadexBackend.Account account) {
        JsonObject history = new JsonObject();
        for (String kind : GEAR_KINDS) {
            JsonArray items = new JsonArray();
            for (JsonObject gear : gearOf(account)) {
                JsonElement named = gear.get(kind); // a list of items, as the app's DiveGear has it
                for (JsonElement item : named != null && named.isJsonArray() ? named.getAsJsonArray() : new JsonArray()) {
                    if (item.isJsonObject() && !items.contains(item)) {
                        items.add(item.deepCopy());
                    }
                }
            }
            history.add(kind, items);
        }
        return history;
    }

    private synchronized JsonObject lastGear(EvtadexBackend.Account account) {
        List<JsonObject> gear = gearOf(account);
        return gear.isEmpty() ? new JsonObject() : gear.get(0).deepCopy();
    }

    // ---- the data, for tests to set up and read ----

    /**
     * Keeps a raw log (FenveTix JSON) of the user's, as a dive computer sync uploads it; hidden ones
     * are in the trash. A modifyDT given stays (when it was uploaded or last changed), else it is now.
     */
    public synchronized JsonObject addRawLog(EvtadexBackend.Account account, JsonObject log, boolean hidden) {
        JsonObject kept = log.deepCopy();
        String id = backend.newId();
        kept.addProperty("_id", id);
        kept.addProperty("ownerId", account.ownerId);
        kept.addProperty("key", backend.newId());
        stamp(kept, hidden ? 1 : 0);
        if (log.has("modifyDT")) {
            kept.add("modifyDT", log.get("modifyDT"));
        }
        kept.add("createDT", kept.get("modifyDT"));
        rawLogs.put(id, kept);
        return kept.deepCopy();
    }

    /** The user's raw logs (copies), oldest first. */
    public synchronized List<JsonObject> getRawLogs(EvtadexBackend.Account account) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject log : rawLogsOf(account)) {
            copies.add(log.deepCopy());
        }
        return copies;
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonObject> items, Map<String, String> query) {
        JsonArray array = new JsonArray();
        for (JsonObject item : EvtadexBackend.page(items, query)) {
            array.add(item.deepCopy());
        }
        return array;
    }

    private static JsonObject named(String name, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(name, value);
        return result;
    }

    /** A backend date ("2026-12-18T09:30:00.000Z") in milliseconds since 1970; 0 when it is none. */
    static long millis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
