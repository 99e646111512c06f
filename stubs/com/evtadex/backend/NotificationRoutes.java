/*
 * The backend stand-in's calls for the notification list (part of EvtadexBackend): each account's
 * notifications, newest first (each also counts in the account's unread count until the list is
 * fetched), and the answers to the requests that a notification asks for and no other area keeps:
 *   GET  /apis/notification/v0/notificationLogs?skip=&limit=   the signed-in user's notifications; fetched = read
 *   PUT  /apis/fenvetix/v0/{fenveTixId}/confirmBuddies {accepted}   a diver tagged as a log's buddy confirms or not
 *   POST /apis/entity/v0/{entityId}/staff/approveInvite, declineInvite   an invited diver joins a business's staff, or not
 * A notification is {notif: {id, notificationType, notification, userIdFrom, ownerId, status, createDT,
 * createDTUTC, payload}, duser: {userId, userName, userImageUrl, userDiveType}}, as the app reads it.
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NotificationRoutes implements EvtadexBackend.Routes {

    private static final String FENVETIX = "/apis/fenvetix/v0/";
    private static final String ENTITY = "/apis/entity/v0/";

    private final EvtadexBackend backend;
    /** Each notification's JSON, by the unread-count entry it stands beside in its account's list. */
    private final Map<EvtadexBackend.Notification, JsonObject> items = new LinkedHashMap<>();
    /**
     * The requests asked, by "log/{id}" (the divers tagged as the log's buddies) and "staff/{entityId}"
     * (the divers invited to the business's staff): each diver's answer, null while not answered.
     */
    private final Map<String, Map<EvtadexBackend.Account, Boolean>> requests = new HashMap<>();

    NotificationRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    /**
     * Sends the account a notification of the given type (PushNotificationType's header) from the
     * other diver, with its payload's ids (logId, groupId, entityId, postId, ...); returns its id.
     */
    public synchronized String notify(EvtadexBackend.Account to, EvtadexBackend.Account from, String type, String message,
                                      Map<String, String> payload) {
        JsonObject notif = new JsonObject();
        String id = backend.newId();
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        notif.addProperty("id", id);
        notif.addProperty("notificationType", type);
        notif.addProperty("notification", message);
        notif.addProperty("userIdFrom", from.ownerId);
        notif.addProperty("ownerId", to.ownerId);
        notif.addProperty("status", "unread");
        notif.addProperty("createDT", format.format(now));
        notif.addProperty("createDTUTC", now / 1000);
        JsonObject ids = new JsonObject();
        payload.forEach(ids::addProperty);
        notif.add("payload", ids);
        JsonObject user = new JsonObject();
        user.addProperty("userId", from.ownerId);
        user.addProperty("userName", from.userName);
        user.addProperty("userImageUrl", "");
        user.addProperty("userDiveType", "");
        JsonObject item = new JsonObject();
        item.add("notif", notif);
        item.add("duser", user);
        EvtadexBackend.Notification entry = new EvtadexBackend.Notification(message);
        to.notifications.add(entry);
        items.put(entry, item);
        backend.routes(StandInRoutes.class).push(to, notif);
        return id;
    }

    /** Tags the diver as a buddy of the log, unanswered until the diver confirms or rejects it. */
    public synchronized void tagLogBuddy(String logId, EvtadexBackend.Account buddy) {
        requests.computeIfAbsent("log/" + logId, key -> new LinkedHashMap<>()).put(buddy, null);
    }

    /** Invites the diver to the business's staff; approving adds the diver to it (ProfileRoutes). */
    public synchronized void inviteStaff(String entityId, EvtadexBackend.Account invited) {
        requests.computeIfAbsent("staff/" + entityId, key -> new LinkedHashMap<>()).put(invited, null);
    }

    /** The diver's answer to a request ("log/{id}", "staff/{entityId}"): true, false, or null while not answered. */
    public synchronized Boolean answer(String request, EvtadexBackend.Account diver) {
        return requests.getOrDefault(request, Map.of()).get(diver);
    }

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET") && path.equals("/apis/notification/v0/notificationLogs")) {
            return backend.ok(list(backend.session(exchange, true), query));
        }
        if (method.equals("PUT") && path.startsWith(FENVETIX) && path.endsWith("/confirmBuddies")) {
            String logId = EvtadexBackend.decode(path.substring(FENVETIX.length(), path.length() - "/confirmBuddies".length()));
            JsonElement accepted = backend.body(exchange).get("accepted");
            return backend.ok(answer(backend.session(exchange, true), "log/" + logId, accepted != null && accepted.getAsBoolean()));
        }
        if (method.equals("POST") && path.startsWith(ENTITY)
                && (path.endsWith("/staff/approveInvite") || path.endsWith("/staff/declineInvite"))) {
            String rest = path.substring(ENTITY.length());
            String entityId = EvtadexBackend.decode(rest.substring(0, rest.indexOf('/')));
            boolean approve = path.endsWith("/approveInvite");
            JsonElement answered = answer(backend.session(exchange, true), "staff/" + entityId, approve);
            if (approve) {
                backend.routes(ProfileRoutes.class).addStaff(entityId, backend.session(exchange, true), "staff");
            }
            return backend.ok(answered);
        }
        return null;
    }

    /** A page of the account's notifications, newest first; those on the page are read from now on. */
    private synchronized JsonElement list(EvtadexBackend.Account account, Map<String, String> query) {
        List<EvtadexBackend.Notification> newestFirst = new ArrayList<>(account.notifications);
        Collections.reverse(newestFirst);
        JsonArray page = new JsonArray();
        for (EvtadexBackend.Notification entry : EvtadexBackend.page(newestFirst, query)) {
            JsonObject item = items.get(entry);
            if (item != null) {
                page.add(item.deepCopy());
                entry.read = true;
                item.getAsJsonObject("notif").addProperty("status", "read");
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", page);
        return result;
    }

    private synchronized JsonElement answer(EvtadexBackend.Account account, String request, boolean yes)
            throws EvtadexBackend.Refusal {
        Map<EvtadexBackend.Account, Boolean> asked = requests.get(request);
        if (asked == null || !asked.containsKey(account) || asked.get(account) != null) {
            throw new EvtadexBackend.Refusal(400, "nothing to answer: " + request);
        }
        asked.put(account, yes);
        return new JsonPrimitive("success");
    }
}
