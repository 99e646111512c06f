/*
 * The backend stand-in's calls for profiles and bookings (part of EvtadexBackend, the app's REST
 * backend on this machine). It keeps in memory what each user adds to the account's profile (bio,
 * total dives, dives by continent), who follows whom, the dive businesses with their services and
 * staff, and the orders made on their services:
 *   GET  /apis/user/v0/profile/{userId}                   a user's profile (with the caller's relation to them)
 *   PUT  /apis/user/v0/profile                            the signed-in user edits the profile
 *   GET  /apis/user/v1/user/{userId}/continentSummary     a user's dives by continent
 *   GET  /apis/follow/v0/getFollowStatus?userId=          follow counts and whether the caller follows the user
 *   POST /apis/follow/v0/follow, /apis/follow/v0/unFollow (form field userId)
 *   GET  /apis/follow/v0/getFollowers, /apis/follow/v0/getFollowings  ?userId=&skip=&limit=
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ProfileRoutes implements EvtadexBackend.Routes {

    private static final String PROFILE = "/apis/user/v0/profile/";
    private static final String USER_V1 = "/apis/user/v1/user/";

    private final EvtadexBackend backend;
    /** What each user has set on the profile beyond the account (by ownerId): the profile's JSON fields. */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    /** Each user's dives by continent (by ownerId), in the fields the app reads. */
    private final Map<String, JsonObject> continentDives = new HashMap<>();
    /** The ids of the users each user follows (by ownerId), oldest first. */
    private final Map<String, List<String>> followings = new HashMap<>();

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
                default:
                    if (path.startsWith(PROFILE) && path.length() > PROFILE.length()) {
                        return backend.ok(profileCall(backend.session(exchange, false),
                                EvtadexBackend.decode(path.substring(PROFILE.length()))));
                    }
                    if (path.startsWith(USER_V1) && path.endsWith("/continentSummary")) {
                        return backend.ok(continentSummary(EvtadexBackend.decode(
                                path.substring(USER_V1.length(), path.length() - "/continentSummary".length()))));
                    }
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "/apis/follow/v0/follow":
                    return backend.ok(setFollow(backend.session(exchange, true), form(exchange).get("userId"), true));
                case "/apis/follow/v0/unFollow":
                    return backend.ok(setFollow(backend.session(exchange, true), form(exchange).get("userId"), false));
                default:
                    break;
            }
        } else if (method.equals("PUT") && path.equals("/apis/user/v0/profile")) {
            return backend.ok(updateProfile(backend.session(exchange, true), backend.body(exchange)));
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
        return profile;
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
        user.addProperty("userId", account.profileId);
        user.addProperty("ownerId", account.ownerId);
        user.addProperty("userName", account.userName);
        user.addProperty("userImageUrl", "");
        user.addProperty("followerCount", followerCount(account.ownerId));
        user.addProperty("followingCount", followings.getOrDefault(account.ownerId, List.of()).size());
        return user;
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
