/*
 * The backend stand-in's calls for groups and buddies (the community and connect screens), served
 * beside EvtadexBackend's. It keeps in memory the groups (profile, topics, members with their role,
 * invitations, join requests, the posts of each group) and the buddy requests between accounts,
 * and works on the accounts that EvtadexBackend keeps (a user is named by its ownerId, or by its
 * profile id as the buddy list gives it):
 *   POST  /apis/group/v0/create                   a group made by the signed-in user, who owns it
 *   GET   /apis/group/v0/myGroup, all, search      pages of groups ({"groups": [...]})
 *   GET   /apis/group/v0/myGroupsCount             how many groups the user owns and may own
 *   GET   /apis/group/v0/{groupId}/profile, PATCH the same to edit it (owner or admin)
 *   GET   /apis/group/v0/{groupId}/member          a page of its members ({"users": [...]})
 *   GET   /apis/group/v0/{userId}/group            the groups a user is in
 *   POST  /apis/group/v0/{groupId}/requestJoin, leave, invite, approveInvite, declineInvite, kickMember
 *   GET   /apis/discover/v0/post/groupFeed         a page of a group's posts, of one topic or all
 *   POST  /apis/buddy/v0/request; PUT approve, decline, cancel, unBuddy
 *   GET   /apis/user/v0/search                     divers by name or email, with their buddy status
 *   POST  /apis/user/v0/invite                     the signed-in user invites friends by email
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves only the paths tested in route and gives null for any other method and path. All group
 * and buddy state is read and changed under this object's lock, through synchronized methods or
 * the synchronized block in groupRoute. Accounts are compared by identity (==, and the identity of
 * map keys).
 */
public class CommunityRoutes implements EvtadexBackend.Routes {

    /** How many groups one user may own. */
    public static final int MAX_OWN_GROUPS = 5;

    private final EvtadexBackend backend;
    /**
     * Keyed by groupId in creation order. That order is the order of every group list, and it
     * breaks ties when allGroups sorts, since List.sort is stable.
     */
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Buddy requests not yet answered: who asked, to whom. */
    private final Map<EvtadexBackend.Account, Set<EvtadexBackend.Account>> buddyRequests = new LinkedHashMap<>();
    /** The emails each user invited to the app. */
    private final Map<EvtadexBackend.Account, List<String>> invitedEmails = new LinkedHashMap<>();

    /** A group: its profile, topics, members by role, invitations, join requests and posts. */
    public static class Group {
        public final String groupId;
        public final EvtadexBackend.Account owner;
        /**
         * Set once from EvtadexBackend.now(). profileOf also reports it as updateTime, because
         * edits keep no time of their own.
         */
        public final String createTime;
        public String name;
        public String description;
        public String image;
        public String background;
        public String privacy;
        /**
         * Each topic object carries topic, topicId, groupId and position, where position is its
         * index in this list. setProfile renumbers the positions whenever topics are given.
         */
        public final List<JsonObject> topics = new ArrayList<>();
        /** Members in the order they joined, each with "owner", "admin" or "member". */
        public final Map<EvtadexBackend.Account, String> members = new LinkedHashMap<>();
        public final Set<EvtadexBackend.Account> invited = new LinkedHashSet<>();
        public final Set<EvtadexBackend.Account> joinRequests = new LinkedHashSet<>();
        /**
         * Newest first, because addGroupPost inserts at index 0. profileOf takes lastPostTime from
         * index 0, and groupFeed's default order depends on this.
         */
        public final List<JsonObject> posts = new ArrayList<>();

        Group(String groupId, EvtadexBackend.Account owner, String createTime) {
            this.groupId = groupId;
            this.owner = owner;
            this.createTime = createTime;
            // The owner is a member from the start, so a new group has memberCount 1. Every
            // members.containsKey check (myGroups, the invite rights, feed access) treats the
            // owner as a member.
            members.put(owner, "owner");
        }

        /** The topics' names, in their order. */
        public synchronized List<String> topicNames() {
            List<String> names = new ArrayList<>();
            for (JsonObject topic : topics) {
                names.add(EvtadexBackend.string(topic, "topic"));
            }
            return names;
        }
    }

    public CommunityRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    // ---- the data, for tests to set up and read ----

    /** Makes a public group owned by the user, with the topics named. */
    public synchronized Group addGroup(EvtadexBackend.Account owner, String name, String description, String... topicNames) {
        // Unlike create, this sets the image and background to empty strings rather than leaving
        // them null. It also needs no name or ownership-limit check, so tests can build states the
        // HTTP calls would refuse.
        Group group = new Group(backend.newId(), owner, EvtadexBackend.now());
        group.name = name;
        group.description = description;
        group.privacy = "public";
        group.image = "";
        group.background = "";
        for (String topicName : topicNames) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topic", topicName);
            // addTopic gives each topic a fresh id and a position in argument order. For example,
            // topics "Reefs" and "Wrecks" get positions 0 and 1.
            addTopic(group, topic);
        }
        // Stored only after its topics exist, so no reader ever sees the group half built.
        groups.put(group.groupId, group);
        return group;
    }

    public synchronized Group findGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * The match is exact and case-sensitive. With several groups of the same name, the earliest
     * created wins; with none, the result is null.
     */
    public synchronized Group findGroupByName(String name) {
        for (Group group : groups.values()) {
            if (group.name.equals(name)) {
                return group;
            }
        }
        return null;
    }

    /** Adds the user to the group's members. */
    public synchronized void addMember(Group group, EvtadexBackend.Account account) {
        // putIfAbsent keeps an existing role, so adding the owner or an admin again does not make
        // them a plain member. Invitations and join requests are left as they are.
        group.members.putIfAbsent(account, "member");
    }

    /** A post of a member in the group, under a topic (null: none), as the posting call keeps it. */
    public synchronized JsonObject addGroupPost(Group group, EvtadexBackend.Account author, String topicId, String content) {
        JsonObject post = new JsonObject();
        post.addProperty("postId", backend.newId(32));
        post.addProperty("postType", "status");
        post.addProperty("privacy", "public");
        post.addProperty("content", content);
        post.addProperty("contentWithMention", content);
        post.addProperty("groupId", group.groupId);
        // When topicId names no topic of the group, the post still carries that topicId, so a feed
        // filtered by it finds the post, but the post has no topic name.
        if (topicId != null) {
            post.addProperty("topicId", topicId);
            for (JsonObject topic : group.topics) {
                if (topicId.equals(EvtadexBackend.string(topic, "topicId"))) {
                    post.addProperty("topic", EvtadexBackend.string(topic, "topic"));
                }
            }
        }
        post.addProperty("userId", author.ownerId);
        post.addProperty("userName", author.userName);
        post.addProperty("userImageUrl", "");
        // Stored as a number of milliseconds. profileOf reads it back with getAsString, so
        // lastPostTime is that number written as digits.
        post.addProperty("publishTime", System.currentTimeMillis());
        post.addProperty("likeCount", 0);
        post.addProperty("commentCount", 0);
        post.addProperty("shareCount", 0);
        post.addProperty("isLiked", 0);
        post.add("medias", new JsonArray());
        post.add("tags", new JsonArray());
        post.add("comments", new JsonArray());
        // Inserting at the front keeps the list newest first without sorting.
        group.posts.add(0, post);
        return post;
    }

    /** Whether from asked to, and to has not answered yet. */
    public synchronized boolean hasBuddyRequest(EvtadexBackend.Account from, EvtadexBackend.Account to) {
        // Set.of() answers false for a user who never asked, without adding an empty entry to the
        // map.
        return buddyRequests.getOrDefault(from, Set.of()).contains(to);
    }

    /** The one asks the other to be buddies, as the request call does. */
    public synchronized void addBuddyRequest(EvtadexBackend.Account from, EvtadexBackend.Account to) {
        // Unlike the HTTP request action, this does not check whether the two are already buddies
        // or whether the other asked first. Adding the same request twice has no effect, since
        // each sender's requests form a set.
        buddyRequests.computeIfAbsent(from, key -> new LinkedHashSet<>()).add(to);
    }

    /** Makes the two users buddies of each other. */
    public synchronized void makeBuddies(EvtadexBackend.Account one, EvtadexBackend.Account other) {
        // Each side is checked before adding, so calling this twice leaves each buddy listed once.
        // Pending requests between the two are not cleared here.
        if (!one.buddies.contains(other)) {
            one.buddies.add(other);
        }
        if (!other.buddies.contains(one)) {
            other.buddies.add(one);
        }
    }

    public synchronized List<String> getInvitedEmails(EvtadexBackend.Account account) {
        // Returns a copy, so callers cannot change the stored list. A user who never invited
        // anyone gets an empty list.
        return new ArrayList<>(invitedEmails.getOrDefault(account, List.of()));
    }

    // ---- HTTP ----

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (path.startsWith("/apis/group/v0/")) {
            // The prefix is cut off here, so groupRoute matches on the rest alone: "create",
            // "myGroup", or "{id}/{action}".
            return groupRoute(exchange, method, path.substring("/apis/group/v0/".length()), query);
        }
        if (method.equals("GET") && path.equals("/apis/discover/v0/post/groupFeed")) {
            // The read-only calls pass false to session; calls that act for the user or concern
            // the user's own data pass true. profileOf also copes with a null viewer.
            return backend.ok(groupFeed(backend.session(exchange, false), query));
        }
        // Every buddy action is accepted with either POST or PUT. An action outside the list falls
        // through to the later checks and ends in null.
        if (path.startsWith("/apis/buddy/v0/") && (method.equals("POST") || method.equals("PUT"))) {
            String action = path.substring("/apis/buddy/v0/".length());
            if (List.of("request", "approve", "decline", "cancel", "unBuddy").contains(action)) {
                EvtadexBackend.Account account = backend.session(exchange, true);
                return backend.ok(buddyAction(account, action, EvtadexBackend.string(backend.body(exchange), "buddyUserId")));
            }
        }
        if (method.equals("GET") && path.equals("/apis/user/v0/search")) {
            return backend.ok(searchUsers(backend.session(exchange, true), query));
        }
        if (method.equals("POST") && path.equals("/apis/user/v0/invite")) {
            // The invite body is a JSON array, not an object, so it is read with jsonBody instead
            // of backend.body.
            return backend.ok(invite(backend.session(exchange, true), jsonBody(exchange)));
        }
        return null;
    }

    private EvtadexBackend.Reply groupRoute(HttpExchange exchange, String method, String rest, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET")) {
            switch (rest) {
                case "myGroup":
                    return backend.ok(myGroups(backend.session(exchange, true), query));
                case "all":
                    return backend.ok(allGroups(backend.session(exchange, false), query, null));
                case "search":
                    return backend.ok(allGroups(backend.session(exchange, false), query, query.getOrDefault("queryString", "")));
                case "myGroupsCount":
                    return backend.ok(groupCount(backend.session(exchange, true)));
                default:
                    break;
            }
        } else if (method.equals("POST") && rest.equals("create")) {
            return backend.ok(create(backend.session(exchange, true), backend.body(exchange)));
        }
        // For "abc/profile", slash is 3, the id is "abc" and the action is "profile". A rest with
        // no slash (-1) or a leading slash (0, an empty id) is not served. An action with further
        // slashes, such as "profile/x", matches no case below.
        int slash = rest.indexOf('/');
        if (slash <= 0) {
            return null;
        }
        // Only the id is decoded. The action is compared as it arrives.
        String id = EvtadexBackend.decode(rest.substring(0, slash));
        String action = rest.substring(slash + 1);
        // Handled before the group lookup, because here the id names a user, not a group.
        if (method.equals("GET") && action.equals("group")) {
            return backend.ok(userGroups(backend.session(exchange, false), id, query));
        }
        Group group;
        synchronized (this) {
            group = groups.get(id);
        }
        // Any action on an unknown group, even one with no case below, is refused with 404 rather
        // than left to other routes.
        if (group == null) {
            throw new EvtadexBackend.Refusal(404, "no group " + id);
        }
        switch (method + " " + action) {
            case "GET profile":
                return backend.ok(profileOf(group, backend.session(exchange, false)));
            case "PATCH profile":
                return backend.ok(edit(group, backend.session(exchange, true), backend.body(exchange)));
            case "GET member":
                return backend.ok(members(group, query));
            case "POST requestJoin":
                return backend.ok(requestJoin(group, backend.session(exchange, true)));
            case "POST leave":
                return backend.ok(leave(group, backend.session(exchange, true)));
            case "POST invite":
                return backend.ok(inviteMembers(group, backend.session(exchange, true), backend.body(exchange)));
            case "POST approveInvite":
                return backend.ok(answerInvite(group, backend.session(exchange, true), true));
            case "POST declineInvite":
                return backend.ok(answerInvite(group, backend.session(exchange, true), false));
            case "POST kickMember":
                return backend.ok(kick(group, backend.session(exchange, true), backend.body(exchange)));
            default:
                return null;
        }
    }

    // ---- groups ----

    private synchronized JsonElement create(EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        // The name check uses the trimmed value, so a name of blanks is refused with 400.
        String name = EvtadexBackend.string(body, "groupName").trim();
        if (name.isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "groupName missing");
        }
        // Checked before anything is built. A user who already owns 5 groups gets 403 and nothing
        // changes.
        if (ownedCount(account) >= MAX_OWN_GROUPS) {
            throw new EvtadexBackend.Refusal(403, "you own the most groups you may");
        }
        Group group = new Group(backend.newId(), account, EvtadexBackend.now());
        // Any refusal from setProfile, such as topics that are not JSON, comes before groups.put,
        // so the new group is never stored.
        setProfile(group, body);
        if (group.privacy == null) {
            group.privacy = "public";
        }
        JsonArray userIds = new JsonArray();
        // Invitees are only invited, not added as members; they join through approveInvite or
        // requestJoin. Unknown ids and the creator are skipped. The reply lists each invitee's
        // ownerId even when they were named by profile id.
        for (String userId : ids(EvtadexBackend.string(body, "userIds"))) {
            EvtadexBackend.Account invitee = findUser(userId);
            if (invitee != null && invitee != account) {
                group.invited.add(invitee);
                userIds.add(invitee.ownerId);
            }
        }
        groups.put(group.groupId, group);
        JsonObject result = groupJson(group);
        result.add("userIds", userIds);
        return result;
    }

    private synchronized JsonElement edit(Group group, EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        // A non-member has no role (null), so only the owner or an admin gets past this check.
        String role = group.members.get(account);
        if (!"owner".equals(role) && !"admin".equals(role)) {
            throw new EvtadexBackend.Refusal(403, "only the group's owner or admins edit it");
        }
        setProfile(group, body);
        return groupJson(group);
    }

    /** The profile fields the body carries; topics are given as a JSON array in a string, each with its position. */
    private void setProfile(Group group, JsonObject body) throws EvtadexBackend.Refusal {
        // Only keys present in the body change a field, so a PATCH that carries just groupPrivacy
        // leaves the rest as it was.
        if (body.has("groupName")) {
            group.name = EvtadexBackend.string(body, "groupName");
        }
        if (body.has("groupDescription")) {
            group.description = EvtadexBackend.string(body, "groupDescription");
        }
        if (body.has("groupImg")) {
            group.image = EvtadexBackend.string(body, "groupImg");
        }
        if (body.has("backgroundImg")) {
            group.background = EvtadexBackend.string(body, "backgroundImg");
        }
        if (body.has("groupPrivacy")) {
            group.privacy = EvtadexBackend.string(body, "groupPrivacy");
        }
        // The given list replaces the topics entirely. Entries whose topicId matches a kept topic
        // reuse that object, and therefore its id, so posts under it stay linked. Other entries
        // become new topics, and kept topics left out are dropped. For example, with A(id1) and
        // B(id2) and the given list [{topicId:id2, topic:"B2"}, {topic:"C"}], the result is B2 at
        // position 0 and a new C at position 1, while A is gone.
        if (body.has("topics")) {
            JsonElement given;
            try {
                given = JsonParser.parseString(EvtadexBackend.string(body, "topics"));
            } catch (com.google.gson.JsonParseException e) {
                throw new EvtadexBackend.Refusal(400, "topics are not JSON");
            }
            if (!given.isJsonArray()) {
                throw new EvtadexBackend.Refusal(400, "topics must be a list");
            }
            // The current topics are copied aside before clearing, so the matching below can still
            // find the old objects.
            List<JsonObject> kept = new ArrayList<>(group.topics);
            group.topics.clear();
            for (JsonElement each : given.getAsJsonArray()) {
                JsonObject topic = each.getAsJsonObject();
                JsonObject old = null;
                for (JsonObject keptTopic : kept) {
                    if (EvtadexBackend.string(keptTopic, "topicId").equals(EvtadexBackend.string(topic, "topicId"))) {
                        old = keptTopic;
                    }
                }
                if (old != null) {
                    old.addProperty("topic", EvtadexBackend.string(topic, "topic"));
                    // Read before the add, so the position equals the index the topic gets.
                    old.addProperty("position", group.topics.size());
                    group.topics.add(old);
                } else {
                    JsonObject added = new JsonObject();
                    added.addProperty("topic", EvtadexBackend.string(topic, "topic"));
                    addTopic(group, added);
                }
            }
        }
    }

    private void addTopic(Group group, JsonObject topic) {
        // Changes the object passed in, which is then stored as it is. This has no lock of its
        // own; its callers hold this object's lock.
        topic.addProperty("topicId", backend.newId());
        topic.addProperty("groupId", group.groupId);
        topic.addProperty("position", group.topics.size());
        group.topics.add(topic);
    }

    private synchronized JsonElement myGroups(EvtadexBackend.Account account, Map<String, String> query) {
        List<Group> mine = new ArrayList<>();
        for (Group group : groups.values()) {
            // Membership in any role counts, so owned groups are included, in creation order and
            // unsorted.
            if (group.members.containsKey(account)) {
                mine.add(group);
            }
        }
        return groupPage(mine, account, query);
    }

    private synchronized JsonElement userGroups(EvtadexBackend.Account viewer, String userId, Map<String, String> query) {
        EvtadexBackend.Account user = findUser(userId);
        List<Group> theirs = new ArrayList<>();
        for (Group group : groups.values()) {
            // An unknown user gives an empty page, not a refusal. Private groups are listed, but
            // an unsearchable group appears only when the viewer is also a member.
            if (user != null && group.members.containsKey(user)
                    && (!"unsearchable".equals(group.privacy) || group.members.containsKey(viewer))) {
                theirs.add(group);
            }
        }
        return groupPage(theirs, viewer, query);
    }

    /** Groups that can be found (all but unsearchable ones), the named ones only with a search, in the order asked for. */
    private synchronized JsonElement allGroups(EvtadexBackend.Account viewer, Map<String, String> query, String search) {
        // A null search (the "all" call) and a blank search both leave words empty, so every
        // searchable group matches.
        String words = search == null ? "" : search.trim().toLowerCase(Locale.US);
        List<Group> found = new ArrayList<>();
        for (Group group : groups.values()) {
            if (!"unsearchable".equals(group.privacy) && (words.isEmpty()
                    || group.name.toLowerCase(Locale.US).contains(words)
                    || (group.description != null && group.description.toLowerCase(Locale.US).contains(words)))) {
                found.add(group);
            }
        }
        String order = query.getOrDefault("orderCriteria", "popularity");
        Comparator<Group> comparator;
        if (order.equals("memberCount")) {
            comparator = Comparator.comparingInt(group -> group.members.size());
        } else if (order.equals("postCount")) {
            comparator = Comparator.comparingInt(group -> group.posts.size());
        } else {
            // The default popularity, also used for any unrecognised orderCriteria, is members
            // plus posts. A group with 3 members and 2 posts scores 5.
            comparator = Comparator.comparingInt(group -> group.members.size() + group.posts.size());
        }
        // Largest first. The sort runs before paging, so each page is a slice of the whole ordered
        // list.
        found.sort(comparator.reversed());
        return groupPage(found, viewer, query);
    }

    /**
     * Has no lock of its own, but every caller is synchronized. Each entry goes through profileOf,
     * so it reflects the viewer's membership and role.
     */
    private JsonElement groupPage(List<Group> list, EvtadexBackend.Account viewer, Map<String, String> query) {
        JsonArray page = new JsonArray();
        for (Group group : EvtadexBackend.page(list, query)) {
            page.add(profileOf(group, viewer));
        }
        JsonObject result = new JsonObject();
        result.add("groups", page);
        return result;
    }

    private synchronized int ownedCount(EvtadexBackend.Account account) {
        int owned = 0;
        for (Group group : groups.values()) {
            // The owner field never changes, so leaving a group cannot lower this count; only
            // groups created through create or addGroup raise it.
            if (group.owner == account) {
                owned++;
            }
        }
        return owned;
    }

    private synchronized JsonElement groupCount(EvtadexBackend.Account account) {
        // Owned groups count as joined too, because the owner is a member. A user who owns 2
        // groups and is a member of 1 more gets ownGroupCount 2 and joinedGroupCount 3.
        int joined = 0;
        for (Group group : groups.values()) {
            if (group.members.containsKey(account)) {
                joined++;
            }
        }
        int owned = ownedCount(account);
        JsonObject result = new JsonObject();
        result.addProperty("ownGroupCount", owned);
        result.addProperty("joinedGroupCount", joined);
        // Uses the same limit as create, so at 5 owned this is false and create refuses with 403.
        result.addProperty("canCreateGroup", owned < MAX_OWN_GROUPS);
        result.addProperty("maxGroupCount", MAX_OWN_GROUPS);
        return result;
    }

    private JsonObject groupJson(Group group) {
        JsonObject json = new JsonObject();
        json.addProperty("groupId", group.groupId);
        json.addProperty("ownerId", group.owner.ownerId);
        json.addProperty("groupName", group.name);
        json.addProperty("groupDescription", group.description);
        json.addProperty("groupImg", group.image);
        json.addProperty("backgroundImg", group.background);
        json.addProperty("groupPrivacy", group.privacy);
        json.addProperty("memberCount", group.members.size());
        json.addProperty("postCount", group.posts.size());
        JsonArray topics = new JsonArray();
        for (JsonObject topic : group.topics) {
            // The topics are deep copied, so changes to the reply cannot reach the stored topic
            // objects.
            topics.add(topic.deepCopy());
        }
        json.add("topics", topics);
        return json;
    }

    /** The group as the viewer sees it: whether the viewer is in it, with which role, and its first members. */
    private synchronized JsonObject profileOf(Group group, EvtadexBackend.Account viewer) {
        JsonObject json = groupJson(group);
        json.addProperty("createTime", group.createTime);
        json.addProperty("updateTime", group.createTime);
        if (!group.posts.isEmpty()) {
            // Index 0 is the newest post. The key is absent when the group has no posts.
            json.addProperty("lastPostTime", group.posts.get(0).get("publishTime").getAsString());
        }
        json.addProperty("unreadCount", 0);
        // A null viewer, or one who is not a member, gives isJoined 0 and no identity.
        String role = viewer == null ? null : group.members.get(viewer);
        json.addProperty("isJoined", role != null ? 1 : 0);
        if (role != null) {
            json.addProperty("identity", role);
        }
        JsonArray members = new JsonArray();
        for (EvtadexBackend.Account member : group.members.keySet()) {
            // Only the first five members in join order are included, so the owner, who is put in
            // first, always appears among them.
            if (members.size() < 5) {
                members.add(userInfo(member));
            }
        }
        json.add("members", members);
        return json;
    }

    private synchronized JsonElement members(Group group, Map<String, String> query) {
        JsonArray page = new JsonArray();
        // The entries are copied into a list so that EvtadexBackend.page can slice them in join
        // order. Each user carries both ownerId and userId, with the same value.
        for (Map.Entry<EvtadexBackend.Account, String> member : EvtadexBackend.page(new ArrayList<>(group.members.entrySet()), query)) {
            JsonObject user = userInfo(member.getKey());
            user.addProperty("userId", member.getKey().ownerId);
            user.addProperty("identity", member.getValue());
            page.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("users", page);
        return result;
    }

    /** Joins a public group, or one the user was invited to; a request to join a private one waits for its owner. */
    private synchronized JsonElement requestJoin(Group group, EvtadexBackend.Account account) {
        // An existing member is left as they were and still gets "success".
        if (!group.members.containsKey(account)) {
            // Public groups and invitees join at once, and any invitation is used up. Joining
            // private and unsearchable groups records a request instead. Both outcomes reply
            // "success", so the reply does not tell them apart.
            if ("public".equals(group.privacy) || group.invited.contains(account)) {
                group.invited.remove(account);
                group.members.put(account, "member");
            } else {
                group.joinRequests.add(account);
            }
        }
        return new JsonPrimitive("success");
    }

    private synchronized JsonElement leave(Group group, EvtadexBackend.Account account) throws EvtadexBackend.Refusal {
        // The owner is refused before anything else, so a group always keeps its owner.
        if (group.owner == account) {
            throw new EvtadexBackend.Refusal(403, "the owner cannot leave the group");
        }
        // remove returns the old role, so null means the user was not a member. Pending
        // invitations are left untouched.
        if (group.members.remove(account) == null) {
            throw new EvtadexBackend.Refusal(400, "not a member of the group");
        }
        return new JsonPrimitive("success");
    }

    /** Invites users (their ids in one string, as a list) to the group: those already in it or invited, or unknown, fail. */
    private synchronized JsonElement inviteMembers(Group group, EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        // Any role may invite, not just the owner or admins.
        if (!group.members.containsKey(account)) {
            throw new EvtadexBackend.Refusal(403, "only members invite to the group");
        }
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        for (String userId : ids(EvtadexBackend.string(body, "userIds"))) {
            EvtadexBackend.Account invitee = findUser(userId);
            // The checks run in order: an unknown id, a current member, then an earlier invitation
            // (add returns false). Only a new invitation counts as success. The ids are echoed as
            // given, and a call where all fail still replies normally. For example, "[u1, u2]"
            // where u1 is a member gives failed [u1] and success [u2].
            if (invitee == null || group.members.containsKey(invitee) || !group.invited.add(invitee)) {
                failed.add(userId);
            } else {
                success.add(userId);
            }
        }
        JsonObject result = new JsonObject();
        result.add("success", success);
        result.add("failed", failed);
        return result;
    }

    private synchronized JsonElement answerInvite(Group group, EvtadexBackend.Account account, boolean approve) throws EvtadexBackend.Refusal {
        // The invitation is used up whether it is approved or declined, so a second answer is
        // refused with 400.
        if (!group.invited.remove(account)) {
            throw new EvtadexBackend.Refusal(400, "no invitation to the group");
        }
        if (approve) {
            // putIfAbsent keeps an existing role for a user who was invited while already a
            // member.
            group.members.putIfAbsent(account, "member");
        }
        return new JsonPrimitive(group.groupId);
    }

    private synchronized JsonElement kick(Group group, EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        // The target is looked up before the role check, but the role check refuses first, so a
        // non-admin gets 403 even when the target id is bad.
        String role = group.members.get(account);
        EvtadexBackend.Account member = findUser(EvtadexBackend.string(body, "userId"));
        if (!"owner".equals(role) && !"admin".equals(role)) {
            throw new EvtadexBackend.Refusal(403, "only the group's owner or admins remove members");
        }
        // Only the owner is protected, so an admin can remove another admin. Removal happens only
        // after the null and owner checks pass.
        if (member == null || member == group.owner || group.members.remove(member) == null) {
            throw new EvtadexBackend.Refusal(400, "not a member that can be removed");
        }
        return new JsonPrimitive(member.ownerId);
    }

    /** A page of the group's posts, newest first, of one topic when a topic is asked for; an unsearchable group's only for members. */
    private synchronized JsonElement groupFeed(EvtadexBackend.Account viewer, Map<String, String> query) throws EvtadexBackend.Refusal {
        // A missing groupId is looked up as "" and so ends in 404.
        Group group = groups.get(query.getOrDefault("groupId", ""));
        if (group == null) {
            throw new EvtadexBackend.Refusal(404, "no group " + query.get("groupId"));
        }
        String topicId = query.getOrDefault("topicId", "");
        List<JsonObject> posts = new ArrayList<>();
        // A non-member of an unsearchable group gets an empty page, not a refusal. Posts of
        // private groups are open to any viewer.
        if (!"unsearchable".equals(group.privacy) || group.members.containsKey(viewer)) {
            for (JsonObject post : group.posts) {
                // An empty or missing topicId gives every post.
                if (topicId.isEmpty() || topicId.equals(EvtadexBackend.string(post, "topicId"))) {
                    posts.add(post);
                }
            }
        }
        String order = query.getOrDefault("orderCriteria", "publishTime");
        // Only these two orders re-sort, largest first. publishTime and any other value keep the
        // stored newest-first order, and since the sort is stable, ties also stay newest first.
        if (order.equals("likeCount") || order.equals("commentCount")) {
            posts.sort(Comparator.comparingInt((JsonObject post) -> post.get(order).getAsInt()).reversed());
        }
        JsonArray page = new JsonArray();
        for (JsonObject post : EvtadexBackend.page(posts, query)) {
            // Deep copies, so callers cannot change stored posts through the reply.
            page.add(post.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("posts", page);
        return result;
    }

    // ---- buddies ----

    /**
     * request: asks the other to be buddies (when the other asked first, they become buddies);
     * approve/decline: answers the other's request; cancel: takes back one's own request; unBuddy:
     * they are buddies no more.
     */
    private synchronized JsonElement buddyAction(EvtadexBackend.Account account, String action, String buddyUserId) throws EvtadexBackend.Refusal {
        EvtadexBackend.Account other = findUser(buddyUserId);
        // An unknown id and the caller's own id are both refused with 400.
        if (other == null || other == account) {
            throw new EvtadexBackend.Refusal(400, "no such diver: " + buddyUserId);
        }
        switch (action) {
            case "request":
                if (account.buddies.contains(other)) {
                    throw new EvtadexBackend.Refusal(400, "already buddies");
                }
                // When both have asked, the second request answers the first: the other's pending
                // request is removed and the two become buddies at once. Asking again while one's
                // own request is pending changes nothing.
                if (hasBuddyRequest(other, account)) {
                    buddyRequests.get(other).remove(account);
                    makeBuddies(account, other);
                } else {
                    buddyRequests.computeIfAbsent(account, key -> new LinkedHashSet<>()).add(other);
                }
                break;
            case "approve":
            case "decline":
                // Approve and decline both need a pending request from the other and both clear
                // it; only approve adds the buddies.
                if (!hasBuddyRequest(other, account)) {
                    throw new EvtadexBackend.Refusal(400, "no buddy request from " + buddyUserId);
                }
                buddyRequests.get(other).remove(account);
                if (action.equals("approve")) {
                    makeBuddies(account, other);
                }
                break;
            case "cancel":
                if (!hasBuddyRequest(account, other)) {
                    throw new EvtadexBackend.Refusal(400, "no buddy request to " + buddyUserId);
                }
                buddyRequests.get(account).remove(other);
                break;
            // route only passes the five listed actions, so only unBuddy reaches this branch. It
            // removes the link on both sides.
            default:
                if (!account.buddies.remove(other)) {
                    throw new EvtadexBackend.Refusal(400, "not buddies");
                }
                other.buddies.remove(account);
                break;
        }
        return new JsonPrimitive("success");
    }

    /** Divers whose name or email holds the search words, but the searcher; with excludeBuddy=1, not the searcher's buddies. */
    private synchronized JsonElement searchUsers(EvtadexBackend.Account account, Map<String, String> query) {
        // Blank words match nobody here, unlike allGroups, where blank words match all.
        String words = query.getOrDefault("searchString", "").trim().toLowerCase(Locale.US);
        boolean excludeBuddies = "1".equals(query.get("excludeBuddy"));
        List<EvtadexBackend.Account> found = new ArrayList<>();
        for (EvtadexBackend.Account each : backend.accounts()) {
            if (each != account && !words.isEmpty()
                    && (each.userName.toLowerCase(Locale.US).contains(words) || each.email.contains(words))
                    && !(excludeBuddies && account.buddies.contains(each))) {
                found.add(each);
            }
        }
        JsonArray page = new JsonArray();
        for (EvtadexBackend.Account each : EvtadexBackend.page(found, query)) {
            JsonObject user = userInfo(each);
            user.addProperty("userId", each.ownerId);
            user.addProperty("buddyCount", each.buddies.size());
            // Checked in this order: buddies first, then the searcher's own pending request
            // ("request"), then the other's request to the searcher ("confirm"). If A asked B, A
            // sees B as "request" and B sees A as "confirm".
            String status = "normal";
            if (account.buddies.contains(each)) {
                status = "buddy";
            } else if (hasBuddyRequest(account, each)) {
                status = "request";
            } else if (hasBuddyRequest(each, account)) {
                status = "confirm";
            }
            user.addProperty("buddyStatus", status);
            user.addProperty("isBuddy", status.equals("buddy") ? 1 : 0);
            page.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("users", page);
        return result;
    }

    /** Keeps the emails the user invited (a JSON list of them). */
    private synchronized JsonElement invite(EvtadexBackend.Account account, JsonElement body) throws EvtadexBackend.Refusal {
        // A body that is not an array, or an empty one (including an empty body, which jsonBody
        // turns into []), is refused with 400.
        if (!body.isJsonArray() || body.getAsJsonArray().isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "a list of emails is needed");
        }
        List<String> emails = invitedEmails.computeIfAbsent(account, key -> new ArrayList<>());
        for (JsonElement email : body.getAsJsonArray()) {
            String address = email.getAsString().trim();
            // The only check is for an "@". Addresses are appended in the given order, and repeats
            // are kept.
            if (!address.contains("@")) {
                throw new EvtadexBackend.Refusal(400, "not an email: " + address);
            }
            emails.add(address);
        }
        return new JsonPrimitive(true);
    }

    // ---- helpers ----

    private JsonObject userInfo(EvtadexBackend.Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("ownerId", account.ownerId);
        user.addProperty("userName", account.userName);
        // The accounts shown here supply no first name, last name or image, so these are always
        // empty strings.
        user.addProperty("firstName", "");
        user.addProperty("lastName", "");
        user.addProperty("userImageUrl", "");
        return user;
    }

    /** A user by ownerId or by profile id. */
    private EvtadexBackend.Account findUser(String id) {
        // The ownerId is tried first. Only if it matches no account are profile ids scanned, and
        // if several accounts share a profile id, the last one wins.
        EvtadexBackend.Account account = backend.findAccountById(id);
        if (account == null) {
            for (EvtadexBackend.Account each : backend.accounts()) {
                if (each.profileId.equals(id)) {
                    account = each;
                }
            }
        }
        return account;
    }

    /** The ids in a list given as one string: a JSON array, or a list's text "[a, b]". */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        String inner = text.trim();
        // For ["a", "b"], the brackets are stripped, the text is split on commas, and each part is
        // trimmed and cleared of quotes, giving a and b. A bare "a" or "a,,b" also works because
        // empty parts are skipped. An id containing a comma or a quote cannot be passed.
        if (inner.startsWith("[") && inner.endsWith("]")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        for (String id : inner.split(",")) {
            String trimmed = id.trim().replace("\"", "");
            if (!trimmed.isEmpty()) {
                ids.add(trimmed);
            }
        }
        return ids;
    }

    private static JsonElement jsonBody(HttpExchange exchange) throws IOException, EvtadexBackend.Refusal {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty body becomes an empty array, so invite answers it with its own 400 rather
            // than a parse error. The stream is closed by the try block whichever way it exits.
            return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text);
        } catch (com.google.gson.JsonParseException e) {
            throw new EvtadexBackend.Refusal(400, "not JSON: " + e.getMessage());
        }
    }
}
