/*
 * The backend stand-in's calls for profiles and bookings (part of EvtadexBackend, the app's REST
 * backend on this machine). It keeps in memory what each user adds to the account's profile (bio,
 * total dives, dives by continent), who follows whom, the dive businesses with their services and
 * staff, and the orders made on their services:
 *   GET  /apis/user/v0/profile/{userId}                   a user's profile (with the caller's relation to them, the businesses the user owns or staffs)
 *   PUT  /apis/user/v0/profile                            the signed-in user edits the profile
 *   GET  /apis/user/v1/user/{userId}/continentSummary     a user's dives by continent
 *   GET  /apis/follow/v0/getFollowStatus?userId=          follow counts and whether the caller follows the user
 *   POST /apis/follow/v0/follow, /apis/follow/v0/unFollow (form field userId)
 *   GET  /apis/follow/v0/getFollowers, /apis/follow/v0/getFollowings  ?userId=&skip=&limit=
 *   GET  /apis/diveCert/v0/certMetaAll                    the certifications that divers can hold, by agency
 *   GET  /apis/diveCert/v0/instructor?userName&isTraining&skip&limit   the users holding a professional certification
 *        whose name holds userName, the caller's buddies first (whom a log may ask to sign it)
 *   POST, PUT /apis/user/v0/diveCert; DELETE /apis/user/v0/diveCert/{id}   the signed-in user's certifications
 *        (in the profile's "diveCert"; each waits for verification once added or changed)
 *   GET  /apis/entity/v0/{entityId}                       a dive business's profile (with the caller's role and follow)
 *   GET  /apis/entity/v0/{entityId}/information           its about text, highlights and about images
 *   POST /apis/follow/v0/followEntity, /apis/follow/v0/unFollowEntity (form field entityId)
 *   GET  /apis/media/v0/userMedia?userId&skip&limit         a user's photos and videos, newest first
 *   GET  /apis/album/v0/{entityId}/albumList?skip&limit, /apis/album/v0/{albumId}, /apis/album/v0/{albumId}/mediaList?skip&limit
 *   GET  /apis/entity/v0/entityList?countryCode&entityType&skip&limit, /apis/entity/v0/boundSearch?top&left&bottom&right
 *        the dive businesses of a country (of the types listed; nearest the "geo" position first with sortBy=geo, most
 *        followed first with sortBy=follower), or whose "geolocation" ("lat,lng") lies in the box
 *   GET  /apis/entity/v0/{entityId}/services, /apis/entity/v0/{entityId}/service/{serviceId}
 *   GET  /apis/entity/v0/{entityId}/staffs?skip=&limit=   its staff
 *   POST /apis/entity/v0/{entityId}/order                 a diver books a service (a pending order)
 *   GET  /apis/entity/v0/{entityId}/order/{orderId}; PUT the same (change it: it then waits for the other party);
 *        PUT .../status (pending, cancel; completed by the party it waits for; rejected by the business's owner)
 *   GET  /apis/entity/v0/service/orders/{orderId}/snapshot  the service as it was when booked
 *   GET  /apis/entity/v0/orders/user/list?status&expired&skip&limit&entityId   the caller's orders
 *   GET  /apis/entity/v0/{entityId}/order/list?status&expired&buyer&skip&limit the business's orders (its owner)
 *   GET  /apis/entity/v0/orders/user/pendingCount, /apis/entity/v0/{entityId}/orders/pendingCount
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class ProfileRoutes implements EvtadexBackend.Routes {

    private static final String PROFILE = "/apis/user/v0/profile/";
    private static final String USER_V1 = "/apis/user/v1/user/";
    private static final String ENTITY = "/apis/entity/v0/";
    private static final String DIVE_CERT = "/apis/user/v0/diveCert";
    private static final String ALBUM = "/apis/album/v0/";

    private final EvtadexBackend backend;
    /** What each user has set on the profile beyond the account (by ownerId): the profile's JSON fields. */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    /** Each user's dives by continent (by ownerId), in the fields the app reads. */
    private final Map<String, JsonObject> continentDives = new HashMap<>();
    /** The ids of the users each user follows (by ownerId), oldest first. */
    private final Map<String, List<String>> followings = new HashMap<>();
    /** The dive businesses by entityId, in the fields the app reads (ownerId is their owner's). */
    private final Map<String, JsonObject> entities = new LinkedHashMap<>();
    /** Each business's services, and staff, by entityId. */
    private final Map<String, List<JsonObject>> services = new HashMap<>();
    private final Map<String, List<JsonObject>> staffs = new HashMap<>();
    /** Each business's information (about, highlights, about images), and who follows it (ownerIds), by entityId. */
    private final Map<String, JsonObject> informations = new HashMap<>();
    private final Map<String, List<String>> entityFollowers = new HashMap<>();
    /** The businesses' photo albums, oldest first; each holds its photos under "medias". */
    private final List<JsonObject> albums = new ArrayList<>();
    /** Each user's photos and videos (DbMedia's fields), oldest first, by ownerId. */
    private final Map<String, List<JsonObject>> userMedias = new HashMap<>();
    /** The certifications that divers can hold (DiveCert's fields), in the catalogue's order. */
    private final List<JsonObject> certMetas = new ArrayList<>();
    /** The orders, oldest first; each keeps the service as booked under "snapshot". */
    private final List<JsonObject> orders = new ArrayList<>();

    /** The profile calls of each running backend, for tests to reach. */
    private static final Map<EvtadexBackend, ProfileRoutes> OF_BACKEND = new WeakHashMap<>();

    ProfileRoutes(EvtadexBackend backend) {
        this.backend = backend;
        synchronized (OF_BACKEND) {
            OF_BACKEND.put(backend, this);
        }
    }

    /** The profile calls that a backend serves. */
    public static ProfileRoutes of(EvtadexBackend backend) {
        synchronized (OF_BACKEND) {
            return OF_BACKEND.get(backend);
        }
    }

    // ---- the data, for tests to set up ----

    /** Sets fields of a user's profile, e.g. shortBio or totalDives, as an edit would. */
    public synchronized void setProfileField(String ownerId, String name, Object value) {
        JsonObject fields = profiles.computeIfAbsent(ownerId, id -> new JsonObject());
        fields.add(name, backend.gson.toJsonTree(value));
    }

    /** The profile the backend holds for a user, as the profile call answers it to the user. */
    public synchronized JsonObject getProfile(String ownerId) {
        EvtadexBackend.Account account = backend.findAccountById(ownerId);
        return account == null ? null : profile(account, account);
    }

    /** Sets a user's dive count on a continent (a field of the summary: "Asia", "Pacific Ocean" ...). */
    public synchronized void setContinentDives(String ownerId, String continent, int dives) {
        continentDives.computeIfAbsent(ownerId, id -> new JsonObject()).addProperty(continent, dives);
    }

    /** Adds a certification of an agency to the catalogue; requiredField names what verifies it ("issueNo,issueUrl"). */
    public synchronized void addCertMeta(String id, String organizationName, int organizationRank, String level, int rank,
                                         String requiredField) {
        JsonObject meta = new JsonObject();
        meta.addProperty("id", id);
        meta.addProperty("organizationName", organizationName);
        meta.addProperty("organizationRank", String.valueOf(organizationRank));
        meta.addProperty("certificationLevel", level);
        meta.addProperty("certificationRank", String.valueOf(rank));
        meta.addProperty("certificationRole", rank >= 500 ? "Pro" : "Regular");
        meta.addProperty("displayOrder", String.valueOf(certMetas.size()));
        meta.addProperty("requiredField", requiredField);
        meta.addProperty("createTime", EvtadexBackend.now());
        meta.addProperty("updateTime", EvtadexBackend.now());
        certMetas.add(meta);
    }

    /** Adds a certification of the catalogue to the user's, as the app's add call does; returns its id. */
    public synchronized String addDiveCert(EvtadexBackend.Account account, String metaId, String issueNo) {
        JsonObject body = new JsonObject();
        body.addProperty("certificationMetaId", metaId);
        body.addProperty("issueNo", issueNo);
        try {
            return EvtadexBackend.string(saveDiveCert(account, body, true).getAsJsonObject(), "id");
        } catch (EvtadexBackend.Refusal refusal) {
            throw new IllegalArgumentException(refusal.getMessage());
        }
    }

    /** The user's certifications as the backend holds them (copies). */
    public synchronized JsonArray getDiveCerts(String ownerId) {
        return diveCerts(ownerId).deepCopy();
    }

    /** Makes follower follow the user, as the follow call does. */
    public synchronized void follow(String followerId, String ownerId) {
        List<String> followed = followings.computeIfAbsent(followerId, id -> new ArrayList<>());
        if (!followed.contains(ownerId)) {
            followed.add(ownerId);
        }
    }

    public synchronized boolean isFollowing(String followerId, String ownerId) {
        return followings.getOrDefault(followerId, List.of()).contains(ownerId);
    }

    /** Opens a dive business owned by the account; type is the server's key ("diveshop" ...). */
    public synchronized String addEntity(EvtadexBackend.Account owner, String name, String type, String countryCode) {
        JsonObject entity = new JsonObject();
        String entityId = backend.newId(32);
        entity.addProperty("entityId", entityId);
        entity.addProperty("ownerId", owner.ownerId);
        entity.addProperty("name", name);
        entity.addProperty("businessName", name);
        entity.addProperty("entityType", type);
        entity.addProperty("isReseller", "n");
        entity.addProperty("status", "active");
        entity.addProperty("countryCode", countryCode);
        entity.addProperty("imageUrl", "");
        entity.addProperty("backgroundUrl", "");
        entity.addProperty("followerCount", 0);
        entities.put(entityId, entity);
        services.put(entityId, new ArrayList<>());
        staffs.put(entityId, new ArrayList<>());
        return entityId;
    }

    /** The business as the backend holds it (a copy), or null. */
    public synchronized JsonObject getEntity(String entityId) {
        JsonObject entity = entities.get(entityId);
        return entity == null ? null : entity.deepCopy();
    }

    /** Sets a field of a dive business, e.g. its "geolocation" ("lat,lng") or "city". */
    public synchronized void setEntityField(String entityId, String name, Object value) {
        entities.get(entityId).add(name, backend.gson.toJsonTree(value));
    }

    /** Adds a service with one item priced per unit ("dive", "package" or "days"); returns its id. */
    public synchronized String addService(String entityId, String title, String currency, double price, String unit) {
        JsonObject service = new JsonObject();
        String serviceId = backend.newId(32);
        service.addProperty("serviceId", serviceId);
        service.addProperty("entityId", entityId);
        service.addProperty("title", title);
        service.addProperty("description", "");
        service.addProperty("currency", currency);
        service.addProperty("price", String.valueOf(price));
        service.add("imageUrls", new JsonArray());
        service.add("included", new JsonArray());
        service.add("diveSpots", new JsonArray());
        service.add("medias", new JsonArray());
        service.addProperty("createTime", System.currentTimeMillis());
        service.addProperty("updateTime", System.currentTimeMillis());
        JsonObject item = new JsonObject();
        item.addProperty("serviceItemId", backend.newId());
        item.addProperty("title", title);
        item.addProperty("price", price);
        item.addProperty("oriPrice", price);
        item.addProperty("currency", currency);
        item.addProperty("gearIncluded", "n");
        item.addProperty("duration", 1);
        item.addProperty("unit", unit);
        JsonArray items = new JsonArray();
        items.add(item);
        service.add("serviceItems", items);
        services.get(entityId).add(service);
        return serviceId;
    }

    /** Sets what the business's Information tab tells: its about text and highlights. */
    public synchronized void setInformation(String entityId, String about, String... highlights) {
        JsonObject information = new JsonObject();
        information.addProperty("entityId", entityId);
        information.addProperty("about", about);
        information.addProperty("aboutDisplay", "y");
        JsonArray list = new JsonArray();
        for (String highlight : highlights) {
            list.add(highlight);
        }
        information.add("highlights", list);
        information.addProperty("highlightsDisplay", highlights.length > 0 ? "y" : "n");
        information.add("aboutImages", new JsonArray());
        informations.put(entityId, information);
    }

    public synchronized boolean isFollowingEntity(String ownerId, String entityId) {
        return entityFollowers.getOrDefault(entityId, List.of()).contains(ownerId);
    }

    /** Opens a photo album of the business; returns its id. */
    public synchronized String addAlbum(String entityId, String name) {
        JsonObject album = new JsonObject();
        String albumId = backend.newId();
        album.addProperty("albumId", albumId);
        album.addProperty("entityId", entityId);
        album.addProperty("ownerId", EvtadexBackend.string(entities.get(entityId), "ownerId"));
        album.addProperty("name", name);
        album.addProperty("description", "");
        album.addProperty("kind", "album");
        album.addProperty("type", "custom");
        album.addProperty("createTime", System.currentTimeMillis() / 1000);
        album.add("medias", new JsonArray());
        albums.add(album);
        return albumId;
    }

    /** Adds a photo to an album; returns its id. */
    public synchronized String addAlbumPhoto(String albumId, String url, String caption) {
        JsonObject album = albums.stream().filter(each -> EvtadexBackend.string(each, "albumId").equals(albumId)).findFirst().get();
        JsonObject photo = media(EvtadexBackend.string(album, "ownerId"), url, "Photo", caption);
        photo.add("entityId", album.get("entityId"));
        photo.addProperty("displayindex", album.getAsJsonArray("medias").size());
        album.getAsJsonArray("medias").add(photo);
        return EvtadexBackend.string(photo, "_id");
    }

    /** Adds a photo or video ("Photo", "Video") to the user's gallery; returns its id. */
    public synchronized String addUserMedia(EvtadexBackend.Account owner, String url, String type, String caption) {
        JsonObject media = media(owner.ownerId, url, type, caption);
        userMedias.computeIfAbsent(owner.ownerId, id -> new ArrayList<>()).add(media);
        return EvtadexBackend.string(media, "_id");
    }

    private synchronized JsonElement userMedia(Map<String, String> query) {
        List<JsonObject> newestFirst = new ArrayList<>(userMedias.getOrDefault(query.get("userId"), List.of()));
        java.util.Collections.reverse(newestFirst);
        JsonObject result = new JsonObject();
        result.add("medias", copies(EvtadexBackend.page(newestFirst, query)));
        return result;
    }

    private JsonObject media(String ownerId, String url, String type, String caption) {
        JsonObject media = new JsonObject();
        media.addProperty("_id", backend.newId());
        media.addProperty("url", url);
        media.addProperty("thumbnailUrl", url);
        media.addProperty("type", type);
        media.addProperty("caption", caption);
        media.addProperty("privacy", "public");
        media.addProperty("createDTUTC", System.currentTimeMillis() / 1000);
        media.addProperty("likeCount", 0);
        media.addProperty("commentCount", 0);
        media.addProperty("ownerId", ownerId);
        return media;
    }

    /** Makes the account one of the business's staff. */
    public synchronized void addStaff(String entityId, EvtadexBackend.Account account, String role) {
        JsonObject staff = userOf(account);
        staff.addProperty("role", role);
        staffs.get(entityId).add(staff);
    }

    /** Books the service's first item for the buyer as the order call does: a pending order; returns its id. */
    public synchronized String addOrder(EvtadexBackend.Account buyer, String entityId, String serviceId, String startDate, int guests) {
        try {
            return placeOrder(buyer, entityId, serviceId, startDate, guests);
        } catch (EvtadexBackend.Refusal refusal) {
            throw new IllegalArgumentException(refusal.getMessage());
        }
    }

    /** Changes the number of guests of an order as the change call does, by the buyer or the business's owner. */
    public synchronized void changeOrder(EvtadexBackend.Account by, String orderId, int guests) {
        try {
            JsonObject order = order(orderId);
            JsonObject body = order.deepCopy();
            body.addProperty("guestQty", guests);
            updateOrder(by, EvtadexBackend.string(order, "entityId"), orderId, body);
        } catch (EvtadexBackend.Refusal refusal) {
            throw new IllegalArgumentException(refusal.getMessage());
        }
    }

    private String placeOrder(EvtadexBackend.Account buyer, String entityId, String serviceId, String startDate, int guests)
            throws EvtadexBackend.Refusal {
        JsonObject item = service(entityId, serviceId).getAsJsonArray("serviceItems").get(0).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.addProperty("serviceId", serviceId);
        body.addProperty("serviceItemId", EvtadexBackend.string(item, "serviceItemId"));
        body.addProperty("startDate", startDate);
        body.addProperty("endDate", startDate);
        body.addProperty("amount", item.get("price").getAsDouble() * guests);
        body.addProperty("buyer", buyer.ownerId);
        body.addProperty("guestQty", guests);
        body.addProperty("rentalQty", 0);
        body.addProperty("qty", 1);
        return EvtadexBackend.string(createOrder(buyer, entityId, body).getAsJsonObject(), "orderId");
    }

    /** The orders the backend holds, oldest first (copies). */
    public synchronized List<JsonObject> getOrders() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject order : orders) {
            copies.add(order.deepCopy());
        }
        return copies;
    }

    // ---- HTTP ----

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET")) {
            switch (path) {
                case "/apis/follow/v0/getFollowStatus":
                    return backend.ok(followStatus(backend.session(exchange, false), query.get("userId")));
                case "/apis/follow/v0/getFollowers":
                    return backend.ok(followUsers(query, true));
                case "/apis/follow/v0/getFollowings":
                    return backend.ok(followUsers(query, false));
                case "/apis/media/v0/userMedia":
                    return backend.ok(userMedia(query));
                case "/apis/diveCert/v0/certMetaAll":
                    return backend.ok(copies(certMetas));
                case "/apis/diveCert/v0/instructor":
                    return backend.ok(instructors(backend.session(exchange, true), query));
                default:
                    if (path.startsWith(PROFILE) && path.length() > PROFILE.length()) {
                        return backend.ok(profileCall(backend.session(exchange, false),
                                EvtadexBackend.decode(path.substring(PROFILE.length()))));
                    }
                    if (path.startsWith(ALBUM)) {
                        return albumGet(segments(path.substring(ALBUM.length())), query);
                    }
                    if (path.startsWith(ENTITY)) {
                        return entityGet(backend.session(exchange, false), segments(path.substring(ENTITY.length())), query);
                    }
                    if (path.startsWith(USER_V1) && path.endsWith("/continentSummary")) {
                        return backend.ok(continentSummary(EvtadexBackend.decode(
                                path.substring(USER_V1.length(), path.length() - "/continentSummary".length()))));
                    }
            }
        } else if (path.equals(DIVE_CERT) && (method.equals("POST") || method.equals("PUT"))) {
            return backend.ok(saveDiveCert(backend.session(exchange, true), backend.body(exchange), method.equals("POST")));
        } else if (method.equals("DELETE") && path.startsWith(DIVE_CERT + "/")) {
            return backend.ok(deleteDiveCert(backend.session(exchange, true), EvtadexBackend.decode(path.substring(DIVE_CERT.length() + 1))));
        } else if (method.equals("POST")) {
            switch (path) {
                case "/apis/follow/v0/follow":
                    return backend.ok(setFollow(backend.session(exchange, true), form(exchange).get("userId"), true));
                case "/apis/follow/v0/unFollow":
                    return backend.ok(setFollow(backend.session(exchange, true), form(exchange).get("userId"), false));
                case "/apis/follow/v0/followEntity":
                    return backend.ok(followEntity(backend.session(exchange, true), form(exchange).get("entityId"), true));
                case "/apis/follow/v0/unFollowEntity":
                    return backend.ok(followEntity(backend.session(exchange, true), form(exchange).get("entityId"), false));
                default:
                    String[] post = path.startsWith(ENTITY) ? segments(path.substring(ENTITY.length())) : new String[0];
                    if (post.length == 2 && post[1].equals("order")) {
                        return backend.ok(createOrder(backend.session(exchange, true), post[0], backend.body(exchange)));
                    }
            }
        } else if (method.equals("PUT") && path.equals("/apis/user/v0/profile")) {
            return backend.ok(updateProfile(backend.session(exchange, true), backend.body(exchange)));
        } else if (method.equals("PUT") && path.startsWith(ENTITY)) {
            String[] put = segments(path.substring(ENTITY.length()));
            if (put.length >= 3 && put[1].equals("order")) {
                EvtadexBackend.Account account = backend.session(exchange, true);
                if (put.length == 3) {
                    return backend.ok(updateOrder(account, put[0], put[2], backend.body(exchange)));
                }
                if (put.length == 4 && put[3].equals("status")) {
                    return backend.ok(updateOrderStatus(account, put[0], put[2], EvtadexBackend.string(backend.body(exchange), "status")));
                }
            }
        }
        return null;
    }

    // ---- the calls ----

    private EvtadexBackend.Account account(String ownerId) throws EvtadexBackend.Refusal {
        EvtadexBackend.Account account = ownerId == null ? null : backend.findAccountById(ownerId);
        if (account == null) {
            throw new EvtadexBackend.Refusal(404, "no user " + ownerId);
        }
        return account;
    }

    /** The user's profile as the viewer sees it (viewer may be null, a guest). */
    private JsonObject profile(EvtadexBackend.Account account, EvtadexBackend.Account viewer) {
        JsonObject profile = backend.profileOf(account);
        if (viewer != account) {
            profile.remove("token");
            profile.remove("email");
        }
        JsonObject fields = profiles.get(account.ownerId);
        if (fields != null) {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                profile.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        profile.addProperty("followerCount", followerCount(account.ownerId));
        profile.addProperty("followingCount", followings.getOrDefault(account.ownerId, List.of()).size());
        profile.add("entities", entitiesOf(account));
        return profile;
    }

    /** The businesses the user owns or staffs, each with the user's role there (owner, or the staff role). */
    private JsonArray entitiesOf(EvtadexBackend.Account account) {
        JsonArray list = new JsonArray();
        for (JsonObject entity : entities.values()) {
            String role = account.ownerId.equals(EvtadexBackend.string(entity, "ownerId")) ? "owner" : null;
            for (JsonObject staff : staffs.get(EvtadexBackend.string(entity, "entityId"))) {
                if (role == null && account.ownerId.equals(EvtadexBackend.string(staff, "ownerId"))) {
                    role = EvtadexBackend.string(staff, "role");
                }
            }
            if (role != null) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"entityId", "entityType", "name", "imageUrl", "status", "isReseller"}) {
                    item.add(field, entity.get(field));
                }
                item.addProperty("role", role);
                list.add(item);
            }
        }
        return list;
    }

    private int followerCount(String ownerId) {
        int count = 0;
        for (List<String> followed : followings.values()) {
            if (followed.contains(ownerId)) {
                count++;
            }
        }
        return count;
    }

    private synchronized JsonElement profileCall(EvtadexBackend.Account viewer, String ownerId) throws EvtadexBackend.Refusal {
        return profile(account(ownerId), viewer);
    }

    private synchronized JsonElement updateProfile(EvtadexBackend.Account account, JsonObject body) {
        JsonObject fields = profiles.computeIfAbsent(account.ownerId, id -> new JsonObject());
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!field.getValue().isJsonNull()) {
                fields.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return profile(account, account);
    }

    private JsonArray diveCerts(String ownerId) {
        JsonObject fields = profiles.computeIfAbsent(ownerId, id -> new JsonObject());
        if (!fields.has("diveCert")) {
            fields.add("diveCert", new JsonArray());
        }
        return fields.getAsJsonArray("diveCert");
    }

    private static JsonArray copies(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item.deepCopy());
        }
        return list;
    }

    /** Adds a certification of the catalogue to the user's, or changes one of theirs (by "id"); it then waits for verification. */
    private synchronized JsonElement saveDiveCert(EvtadexBackend.Account account, JsonObject body, boolean add) throws EvtadexBackend.Refusal {
        JsonObject meta = null;
        for (JsonObject each : certMetas) {
            if (EvtadexBackend.string(each, "id").equals(EvtadexBackend.string(body, "certificationMetaId"))) {
                meta = each;
            }
        }
        if (meta == null) {
            throw new EvtadexBackend.Refusal(400, "no certification " + EvtadexBackend.string(body, "certificationMetaId"));
        }
        JsonObject cert = add ? new JsonObject() : diveCert(account, EvtadexBackend.string(body, "id"));
        if (add) {
            cert.addProperty("id", backend.newId());
            cert.addProperty("ownerId", account.ownerId);
            diveCerts(account.ownerId).add(cert);
        }
        cert.add("certificationMetaId", meta.get("id"));
        for (String name : new String[]{"organizationName", "organizationRank", "certificationLevel", "certificationRank",
                "certificationRole", "displayOrder"}) {
            cert.add(name, meta.get(name));
        }
        cert.addProperty("issueNo", EvtadexBackend.string(body, "issueNo"));
        cert.addProperty("issueUrl", EvtadexBackend.string(body, "issueUrl"));
        cert.addProperty("issueStatus", "waitVerify");
        return cert.deepCopy();
    }

    /** The users (but the caller) with a professional certification, whose name holds userName; buddies first, then by name. */
    private synchronized JsonElement instructors(EvtadexBackend.Account caller, Map<String, String> query) {
        String words = query.getOrDefault("userName", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> profile : profiles.entrySet()) {
            EvtadexBackend.Account account = backend.findAccountById(profile.getKey());
            JsonArray proCerts = new JsonArray();
            for (JsonElement cert : diveCerts(profile.getKey())) {
                if ("Pro".equals(EvtadexBackend.string(cert.getAsJsonObject(), "certificationRole"))) {
                    proCerts.add(cert.deepCopy());
                }
            }
            if (account == null || account == caller || proCerts.size() == 0 || !account.userName.toLowerCase(Locale.ROOT).contains(words)) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", account.ownerId);
            user.addProperty("ownerId", account.ownerId);
            user.addProperty("userName", account.userName);
            user.addProperty("userImageUrl", "");
            user.addProperty("isBuddy", caller.buddies.contains(account) ? 1 : 0);
            user.add("diveCert", proCerts);
            found.add(user);
        }
        found.sort(Comparator.comparing((JsonObject user) -> user.get("isBuddy").getAsInt() == 0)
                .thenComparing(user -> EvtadexBackend.string(user, "userName")));
        JsonObject result = new JsonObject();
        result.add("result", copies(EvtadexBackend.page(found, query)));
        result.addProperty("userName", query.getOrDefault("userName", ""));
        return result;
    }

    private JsonObject diveCert(EvtadexBackend.Account account, String id) throws EvtadexBackend.Refusal {
        for (JsonElement each : diveCerts(account.ownerId)) {
            if (EvtadexBackend.string(each.getAsJsonObject(), "id").equals(id)) {
                return each.getAsJsonObject();
            }
        }
        throw new EvtadexBackend.Refusal(404, "no certification " + id + " of yours");
    }

    private synchronized JsonElement deleteDiveCert(EvtadexBackend.Account account, String id) throws EvtadexBackend.Refusal {
        diveCerts(account.ownerId).remove(diveCert(account, id));
        return new com.google.gson.JsonPrimitive("success");
    }

    private synchronized JsonElement continentSummary(String ownerId) throws EvtadexBackend.Refusal {
        account(ownerId);
        JsonObject summary = continentDives.getOrDefault(ownerId, new JsonObject()).deepCopy();
        summary.addProperty("modifyDT", EvtadexBackend.now());
        return summary;
    }

    private synchronized JsonElement followStatus(EvtadexBackend.Account viewer, String ownerId) throws EvtadexBackend.Refusal {
        EvtadexBackend.Account account = account(ownerId);
        JsonObject result = new JsonObject();
        result.addProperty("followerCount", followerCount(account.ownerId));
        result.addProperty("followingCount", followings.getOrDefault(account.ownerId, List.of()).size());
        result.addProperty("status", viewer == account ? 2 : viewer != null && isFollowing(viewer.ownerId, account.ownerId) ? 1 : 0);
        return result;
    }

    private synchronized JsonElement setFollow(EvtadexBackend.Account viewer, String ownerId, boolean follow) throws EvtadexBackend.Refusal {
        EvtadexBackend.Account account = account(ownerId);
        if (account == viewer) {
            throw new EvtadexBackend.Refusal(400, "one cannot follow oneself");
        }
        if (follow) {
            follow(viewer.ownerId, account.ownerId);
        } else {
            followings.getOrDefault(viewer.ownerId, new ArrayList<>()).remove(account.ownerId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("follow", follow ? 1 : 0);
        result.addProperty("followerCount", followerCount(account.ownerId));
        result.addProperty("followingCount", followings.getOrDefault(account.ownerId, List.of()).size());
        return result;
    }

    /** A page of the users who follow the user (followers) or whom the user follows. */
    private synchronized JsonElement followUsers(Map<String, String> query, boolean followers) throws EvtadexBackend.Refusal {
        EvtadexBackend.Account account = account(query.get("userId"));
        List<String> ids = new ArrayList<>();
        if (followers) {
            for (Map.Entry<String, List<String>> each : followings.entrySet()) {
                if (each.getValue().contains(account.ownerId)) {
                    ids.add(each.getKey());
                }
            }
        } else {
            ids.addAll(followings.getOrDefault(account.ownerId, List.of()));
        }
        JsonArray users = new JsonArray();
        for (String id : EvtadexBackend.page(ids, query)) {
            users.add(userOf(backend.findAccountById(id)));
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        return result;
    }

    /** A user as the lists carry one. */
    private JsonObject userOf(EvtadexBackend.Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.ownerId);
        user.addProperty("ownerId", account.ownerId);
        user.addProperty("userName", account.userName);
        user.addProperty("userImageUrl", "");
        user.addProperty("followerCount", followerCount(account.ownerId));
        user.addProperty("followingCount", followings.getOrDefault(account.ownerId, List.of()).size());
        return user;
    }

    // ---- businesses and orders ----

    private static String[] segments(String path) {
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = EvtadexBackend.decode(parts[i]);
        }
        return parts;
    }

    private synchronized EvtadexBackend.Reply entityGet(EvtadexBackend.Account caller, String[] parts, Map<String, String> query)
            throws EvtadexBackend.Refusal {
        if (parts.length == 3 && parts[0].equals("orders") && parts[1].equals("user")) {
            EvtadexBackend.Account account = signedIn(caller);
            if (parts[2].equals("list")) {
                return backend.ok(orderList(query, order -> account.ownerId.equals(EvtadexBackend.string(order, "buyer"))
                        && (!query.containsKey("entityId") || query.get("entityId").equals(EvtadexBackend.string(order, "entityId")))));
            }
            if (parts[2].equals("pendingCount")) {
                return backend.ok(pendingCount(order -> account.ownerId.equals(EvtadexBackend.string(order, "buyer"))));
            }
        }
        if (parts.length == 4 && parts[0].equals("service") && parts[1].equals("orders") && parts[3].equals("snapshot")) {
            return backend.ok(order(parts[2]).get("snapshot").deepCopy());
        }
        if (parts.length == 1 && (parts[0].equals("entityList") || parts[0].equals("boundSearch"))) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject each : entities.values()) {
                if (parts[0].equals("entityList") ? listed(each, query) : inBox(each, query)) {
                    found.add(entityOf(each, caller));
                }
            }
            if ("follower".equals(query.get("sortBy"))) {
                found.sort(Comparator.comparingInt((JsonObject each) -> each.get("followerCount").getAsInt()).reversed());
            } else if ("geo".equals(query.get("sortBy")) && query.containsKey("geo")) {
                found.sort(Comparator.comparingDouble(each -> distance(query.get("geo"), EvtadexBackend.string(each, "geolocation"))));
            }
            JsonArray list = new JsonArray();
            EvtadexBackend.page(found, query).forEach(list::add);
            JsonObject result = new JsonObject();
            result.add("entities", list);
            return backend.ok(result);
        }
        JsonObject entity = entity(parts[0]);
        String entityId = parts[0];
        if (parts.length == 1) {
            return backend.ok(entityOf(entity, caller));
        }
        if (parts.length == 2 && parts[1].equals("information")) {
            JsonObject information = informations.get(entityId);
            if (information == null) {
                information = new JsonObject();
                information.addProperty("entityId", entityId);
                information.addProperty("aboutDisplay", "n");
                information.addProperty("highlightsDisplay", "n");
            }
            return backend.ok(information.deepCopy());
        }
        if (parts.length == 2 && parts[1].equals("services")) {
            JsonArray list = new JsonArray();
            for (JsonObject service : services.get(entityId)) {
                list.add(serviceOf(service, caller));
            }
            return backend.ok(list);
        }
        if (parts.length == 3 && parts[1].equals("service")) {
            return backend.ok(serviceOf(service(entityId, parts[2]), caller));
        }
        if (parts.length == 2 && parts[1].equals("staffs")) {
            JsonArray list = new JsonArray();
            for (JsonObject staff : EvtadexBackend.page(staffs.get(entityId), query)) {
                list.add(staff.deepCopy());
            }
            JsonObject result = new JsonObject();
            result.add("users", list);
            result.addProperty("totalCount", staffs.get(entityId).size());
            return backend.ok(result);
        }
        if (parts.length == 3 && parts[1].equals("order") && parts[2].equals("list")) {
            owner(signedIn(caller), entity);
            return backend.ok(orderList(query, order -> entityId.equals(EvtadexBackend.string(order, "entityId"))
                    && (!query.containsKey("buyer") || query.get("buyer").equals(EvtadexBackend.string(order, "buyer")))));
        }
        if (parts.length == 3 && parts[1].equals("orders") && parts[2].equals("pendingCount")) {
            owner(signedIn(caller), entity);
            return backend.ok(pendingCount(order -> entityId.equals(EvtadexBackend.string(order, "entityId"))));
        }
        if (parts.length == 3 && parts[1].equals("order")) {
            JsonObject order = order(parts[2]);
            party(signedIn(caller), order);
            return backend.ok(orderOf(order));
        }
        return null;
    }

    private static EvtadexBackend.Account signedIn(EvtadexBackend.Account caller) throws EvtadexBackend.Refusal {
        if (caller == null) {
            throw new EvtadexBackend.Refusal(401, "sign in first");
        }
        return caller;
    }

    private static boolean listed(JsonObject entity, Map<String, String> query) {
        String type = query.get("entityType");
        return (!query.containsKey("countryCode") || query.get("countryCode").equals(EvtadexBackend.string(entity, "countryCode")))
                && (type == null || List.of(type.split(",")).contains(EvtadexBackend.string(entity, "entityType")));
    }

    /** The angle between two "lat,lng" positions; a business without a position is farthest. */
    private static double distance(String from, String to) {
        try {
            String[] a = from.split(","), b = to.split(",");
            double lat1 = Math.toRadians(Double.parseDouble(a[0].trim())), lat2 = Math.toRadians(Double.parseDouble(b[0].trim()));
            double dLng = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
            return Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** How many dive businesses lie within the box (top/left/bottom/right): a region's shopCount. */
    synchronized int countInBox(Map<String, String> box) {
        return (int) entities.values().stream().filter(each -> inBox(each, box)).count();
    }

    /** Whether the business's "lat,lng" lies within the query's top/left/bottom/right (a box across the date line too). */
    private static boolean inBox(JsonObject entity, Map<String, String> query) {
        String[] location = EvtadexBackend.string(entity, "geolocation").split(",");
        try {
            double lat = Double.parseDouble(location[0].trim());
            double lng = Double.parseDouble(location[1].trim());
            double left = Double.parseDouble(query.get("left"));
            double right = Double.parseDouble(query.get("right"));
            return Double.parseDouble(query.get("bottom")) <= lat && lat <= Double.parseDouble(query.get("top"))
                    && (left <= right ? left <= lng && lng <= right : left <= lng || lng <= right);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JsonObject entity(String entityId) throws EvtadexBackend.Refusal {
        JsonObject entity = entities.get(entityId);
        if (entity == null) {
            throw new EvtadexBackend.Refusal(404, "no business " + entityId);
        }
        return entity;
    }

    private JsonObject service(String entityId, String serviceId) throws EvtadexBackend.Refusal {
        for (JsonObject service : services.get(entityId)) {
            if (EvtadexBackend.string(service, "serviceId").equals(serviceId)) {
                return service;
            }
        }
        throw new EvtadexBackend.Refusal(404, "no service " + serviceId);
    }

    private JsonObject order(String orderId) throws EvtadexBackend.Refusal {
        for (JsonObject order : orders) {
            if (EvtadexBackend.string(order, "orderId").equals(orderId)) {
                return order;
            }
        }
        throw new EvtadexBackend.Refusal(404, "no order " + orderId);
    }

    private static void owner(EvtadexBackend.Account account, JsonObject entity) throws EvtadexBackend.Refusal {
        if (!account.ownerId.equals(EvtadexBackend.string(entity, "ownerId"))) {
            throw new EvtadexBackend.Refusal(403, "only the business's owner may do this");
        }
    }

    /** Only the buyer and the business's owner see or change an order. */
    private void party(EvtadexBackend.Account account, JsonObject order) throws EvtadexBackend.Refusal {
        if (!account.ownerId.equals(EvtadexBackend.string(order, "buyer"))) {
            owner(account, entity(EvtadexBackend.string(order, "entityId")));
        }
    }

    /** A business as the caller sees it: whether they follow it, and their role in it (owner, staff or none). */
    private JsonObject entityOf(JsonObject entity, EvtadexBackend.Account caller) {
        JsonObject copy = entity.deepCopy();
        List<String> followers = entityFollowers.getOrDefault(EvtadexBackend.string(entity, "entityId"), List.of());
        copy.addProperty("isFollow", caller != null && followers.contains(caller.ownerId) ? 1 : 0);
        copy.addProperty("followerCount", followers.size());
        String role = "none";
        if (caller != null && caller.ownerId.equals(EvtadexBackend.string(entity, "ownerId"))) {
            role = "owner";
        } else if (caller != null) {
            for (JsonObject staff : staffs.get(EvtadexBackend.string(entity, "entityId"))) {
                if (caller.ownerId.equals(EvtadexBackend.string(staff, "ownerId"))) {
                    role = "staff";
                }
            }
        }
        copy.addProperty("entityStatus", role);
        return copy;
    }

    private synchronized JsonElement followEntity(EvtadexBackend.Account account, String entityId, boolean follow) throws EvtadexBackend.Refusal {
        entity(entityId);
        List<String> followers = entityFollowers.computeIfAbsent(entityId, id -> new ArrayList<>());
        if (follow ? followers.contains(account.ownerId) : !followers.remove(account.ownerId)) {
            throw new EvtadexBackend.Refusal(400, follow ? "already following" : "not following");
        }
        if (follow) {
            followers.add(account.ownerId);
        }
        entities.get(entityId).addProperty("followerCount", followers.size());
        return new com.google.gson.JsonPrimitive("success");
    }

    /** The album calls: a business's albums, one album, an album's photos. */
    private synchronized EvtadexBackend.Reply albumGet(String[] parts, Map<String, String> query) throws EvtadexBackend.Refusal {
        if (parts.length == 2 && parts[1].equals("albumList")) {
            entity(parts[0]);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject album : albums) {
                if (EvtadexBackend.string(album, "entityId").equals(parts[0])) {
                    found.add(album);
                }
            }
            JsonObject result = new JsonObject();
            result.add("albums", copies(EvtadexBackend.page(found, query)));
            return backend.ok(result);
        }
        for (JsonObject album : albums) {
            if (EvtadexBackend.string(album, "albumId").equals(parts[0])) {
                if (parts.length == 1) {
                    return backend.ok(album.deepCopy());
                }
                if (parts.length == 2 && parts[1].equals("mediaList")) {
                    List<JsonObject> medias = new ArrayList<>();
                    for (JsonElement media : album.getAsJsonArray("medias")) {
                        medias.add(media.getAsJsonObject());
                    }
                    JsonObject result = new JsonObject();
                    result.add("medias", copies(EvtadexBackend.page(medias, query)));
                    return backend.ok(result);
                }
            }
        }
        throw new EvtadexBackend.Refusal(404, "no album " + parts[0]);
    }

    private JsonObject serviceOf(JsonObject service, EvtadexBackend.Account caller) {
        JsonObject copy = service.deepCopy();
        copy.add("entityInfo", entityOf(entities.get(EvtadexBackend.string(service, "entityId")), caller));
        return copy;
    }

    private synchronized JsonElement createOrder(EvtadexBackend.Account buyer, String entityId, JsonObject body) throws EvtadexBackend.Refusal {
        JsonObject entity = entity(entityId);
        JsonObject service = service(entityId, EvtadexBackend.string(body, "serviceId"));
        JsonObject item = serviceItem(service, EvtadexBackend.string(body, "serviceItemId"));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", backend.newId());
        order.addProperty("entityId", entityId);
        order.addProperty("createTime", EvtadexBackend.now());
        order.addProperty("title", EvtadexBackend.string(service, "title"));
        order.addProperty("description", EvtadexBackend.string(service, "description"));
        order.add("included", service.get("included").deepCopy());
        order.addProperty("status", "pending");
        order.addProperty("targetUser", EvtadexBackend.string(entity, "ownerId"));
        order.addProperty("delFlag", "n");
        order.addProperty("buyer", buyer.ownerId);
        order.add("snapshot", serviceOf(service, buyer));
        setOrderFields(order, body, item);
        orders.add(order);
        return orderOf(order);
    }

    private static JsonObject serviceItem(JsonObject service, String serviceItemId) throws EvtadexBackend.Refusal {
        for (JsonElement each : service.getAsJsonArray("serviceItems")) {
            if (EvtadexBackend.string(each.getAsJsonObject(), "serviceItemId").equals(serviceItemId)) {
                return each.getAsJsonObject();
            }
        }
        throw new EvtadexBackend.Refusal(400, "no service item " + serviceItemId);
    }

    /** The fields of an order that its body sets (dates, notes, amounts), with its one booked item. */
    private void setOrderFields(JsonObject order, JsonObject body, JsonObject item) throws EvtadexBackend.Refusal {
        if (EvtadexBackend.string(body, "startDate").isEmpty() || number(body, "guestQty") <= 0) {
            throw new EvtadexBackend.Refusal(400, "a start date and at least one guest are needed");
        }
        for (String name : new String[]{"serviceId", "serviceItemId", "startDate", "endDate", "amount", "shopNote",
                "customerNote", "guestQty", "rentalQty", "qty"}) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                order.add(name, body.get(name).deepCopy());
            }
        }
        order.addProperty("updateTime", EvtadexBackend.now());
        JsonObject orderItem = new JsonObject();
        orderItem.addProperty("orderItemId", backend.newId());
        orderItem.addProperty("orderId", EvtadexBackend.string(order, "orderId"));
        orderItem.addProperty("createTime", EvtadexBackend.now());
        orderItem.addProperty("updateTime", EvtadexBackend.now());
        orderItem.addProperty("guestQty", number(body, "guestQty"));
        orderItem.addProperty("qty", Math.max(1, number(body, "qty")));
        orderItem.add("duration", item.get("duration"));
        orderItem.add("currency", item.get("currency"));
        orderItem.add("unitPrice", item.get("price"));
        orderItem.addProperty("subtotal", body.has("amount") ? body.get("amount").getAsDouble() : 0);
        orderItem.add("gearIncluded", item.get("gearIncluded"));
        orderItem.add("serviceItemId", item.get("serviceItemId"));
        orderItem.add("unit", item.get("unit"));
        JsonArray orderItems = new JsonArray();
        orderItems.add(orderItem);
        order.add("orderItems", orderItems);
    }

    private static int number(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private synchronized JsonElement updateOrder(EvtadexBackend.Account account, String entityId, String orderId, JsonObject body)
            throws EvtadexBackend.Refusal {
        JsonObject order = order(orderId);
        party(account, order);
        JsonObject service = service(entityId, EvtadexBackend.string(order, "serviceId"));
        setOrderFields(order, body, serviceItem(service, EvtadexBackend.string(order, "serviceItemId")));
        order.addProperty("status", "pending");
        // A changed order waits for the other party's answer.
        String buyer = EvtadexBackend.string(order, "buyer");
        order.addProperty("targetUser", account.ownerId.equals(buyer) ? EvtadexBackend.string(entity(entityId), "ownerId") : buyer);
        return orderOf(order);
    }

    private synchronized JsonElement updateOrderStatus(EvtadexBackend.Account account, String entityId, String orderId, String status)
            throws EvtadexBackend.Refusal {
        JsonObject order = order(orderId);
        party(account, order);
        boolean byOwner = account.ownerId.equals(EvtadexBackend.string(entity(entityId), "ownerId"));
        switch (status) {
            case "completed":
                if (!account.ownerId.equals(EvtadexBackend.string(order, "targetUser"))) {
                    throw new EvtadexBackend.Refusal(403, "only the party the order waits for accepts it");
                }
                break;
            case "rejected":
                if (!byOwner) {
                    throw new EvtadexBackend.Refusal(403, "only the business rejects an order");
                }
                break;
            case "cancel":
            case "pending":
                break;
            default:
                throw new EvtadexBackend.Refusal(400, "no status " + status);
        }
        order.addProperty("status", status);
        order.addProperty("updateTime", EvtadexBackend.now());
        return orderOf(order);
    }

    /** An order as the app reads it: with the business's and the buyer's profiles, without the snapshot. */
    private JsonObject orderOf(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.remove("snapshot");
        copy.addProperty("expired", expired(order) ? "y" : "n");
        copy.add("entityInfo", entityOf(entities.get(EvtadexBackend.string(order, "entityId")), null));
        copy.add("buyerInfo", userOf(backend.findAccountById(EvtadexBackend.string(order, "buyer"))));
        return copy;
    }

    /** An order has expired once its last day ("yyyy-MM-dd") is past. */
    private static boolean expired(JsonObject order) {
        String last = EvtadexBackend.string(order, "endDate");
        if (last.isEmpty()) {
            last = EvtadexBackend.string(order, "startDate");
        }
        return !last.isEmpty() && last.compareTo(java.time.LocalDate.now().toString()) < 0;
    }

    private JsonElement orderList(Map<String, String> query, java.util.function.Predicate<JsonObject> whose) {
        List<JsonObject> matching = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (whose.test(order)
                    && (!query.containsKey("status") || query.get("status").equals(EvtadexBackend.string(order, "status")))
                    && (!query.containsKey("expired") || query.get("expired").equals(expired(order) ? "y" : "n"))) {
                matching.add(order);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : EvtadexBackend.page(matching, query)) {
            list.add(orderOf(order));
        }
        JsonObject result = new JsonObject();
        result.add("orders", list);
        result.addProperty("totalCount", matching.size());
        return result;
    }

    private JsonElement pendingCount(java.util.function.Predicate<JsonObject> whose) {
        int count = 0;
        for (JsonObject order : orders) {
            if (whose.test(order) && "pending".equals(EvtadexBackend.string(order, "status")) && !expired(order)) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("pendingCount", count);
        return result;
    }

    /** The fields of a form-encoded body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(EvtadexBackend.decode(pair.substring(0, equals)), EvtadexBackend.decode(pair.substring(equals + 1)));
                }
            }
        }
        return values;
    }
}
