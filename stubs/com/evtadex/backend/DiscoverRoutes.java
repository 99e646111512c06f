/*
 * The backend stand-in's calls for the discover screens (posts, feeds, likes, comments, media,
 * hashtags, trending slides, link previews, app ratings), served beside EvtadexBackend's. It keeps
 * in memory the posts (newest first; a dive log is a post of type "fenvetix" carrying its log, shown with its buddies' names),
 * who liked each post and each photo or video, the comments on each, the trending slides and the
 * ratings given, and works on the accounts EvtadexBackend keeps (a post's author by its ownerId).
 * A post names its privacy: "public", "buddies" (its author's buddies see it) or "private".
 *   GET    /apis/discover/v0/post/liveFeed?limit&skip&publishTime   the newest posts, older than publishTime (s)
 *   GET    /apis/discover/v0/post/trendingFeed, followerFeed, diveLogFeed   ?limit&skip
 *   GET    /apis/discover/v0/post/entityFeed?entityId&limit&skip   a dive business's posts
 *   GET    /apis/discover/v0/post/userFeed?userId&limit&skip       a diver's own posts
 *   GET    /apis/discover/v0/spot/{diveSpotId}/recommend?skip&limit  the dive logs logged at a spot
 *   GET    /apis/discover/v0/post/search/tag?queryString&orderCriteria&groupId&postType   posts of a hashtag
 *   POST   /apis/discover/v0/post                         the signed-in user posts (into a group's topic too)
 *   GET    /apis/discover/v0/post/{postId}; PUT the same (its author edits), DELETE (its author)
 *   GET    /apis/discover/v0/post/fenveTix/{fenveTixId}  the post of a dive log
 *   POST   /apis/discover/v0/post/{postId}/like, unlike, shareCount
 *   GET    /apis/discover/v0/post/{postId}/comment?limit&skip; POST the same (comment, mentions)
 *   POST   /apis/discover/v0/openGraph/parser            the preview of a link (its page's og: or title)
 *   GET    /apis/media/v0/{mediaId}; POST .../like, .../unlike; GET and POST .../comment
 *   GET    /apis/trending/v0/slider/mobile               the trending slides
 *   GET    /apis/user/v1/user/atData                     whom the signed-in user may mention (buddies)
 *   POST   /apis/user/v1/user/appRating                  the signed-in user's answer to the rating card
 *   PUT    /apis/fenvetix/v0/{fenveTixId}/confirmInstructorSign   the instructor asked (approveByUserId) confirms
 *                                             or rejects the log ({"accepted": true|false})
 *   GET    /apis/discover/v0/post/{userId}/fenveTix?skip&limit     a diver's dive logs
 *   GET    /apis/discover/v0/post/searchAsDiveBuddies?userId&skip&limit   the dive logs that tag the diver (diveBuddies)
 *   GET    /apis/discover/v0/post/trashcan?postType&skip&limit     the signed-in user's deleted posts (a deleted post goes there)
 *   POST   /apis/discover/v0/post/recover                         brings the signed-in user's deleted posts back {postIds}
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoverRoutes implements EvtadexBackend.Routes {

    private static final String POST = "/apis/discover/v0/post/";
    private static final String MEDIA = "/apis/media/v0/";
    private static final String SPOT = "/apis/discover/v0/spot/";
    private static final Pattern HASHTAG = Pattern.compile("(^|\\s)#+([\\w+-]+)");
    private static final Pattern MENTION = Pattern.compile("\\[@(\\w+);([\\w-]+)\\]");

    private final EvtadexBackend backend;
    /** The posts, newest first. */
    private final List<JsonObject> posts = new ArrayList<>();
    /** Who likes each post and each photo or video, by its id. */
    private final Map<String, Set<EvtadexBackend.Account>> likes = new HashMap<>();
    /** The comments on each post and each photo or video, by its id, oldest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Each photo or video of a post, by its id. */
    private final Map<String, JsonObject> medias = new HashMap<>();
    private final List<JsonObject> sliders = new ArrayList<>();
    /** The deleted posts, last deleted first, until recovered. */
    private final List<JsonObject> trash = new ArrayList<>();
    /** Each account's answers to the rating card, oldest first. */
    private final Map<EvtadexBackend.Account, List<String>> ratings = new HashMap<>();

    DiscoverRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    // ---- the data, for tests to set up and read ----

    /** A post of the author (status, photo, video or url), public, as the posting call keeps it. */
    public synchronized JsonObject addPost(EvtadexBackend.Account author, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        return store(author, body);
    }

    /** A post as the posting call keeps it, from the fields of its body (content, medias, privacy, groupId ...). */
    public synchronized JsonObject addPost(EvtadexBackend.Account author, JsonObject body) {
        return store(author, body);
    }

    /** The author's dive log, posted: log holds the log's fields (id, diveDT, _diveProfile, divespot ...). */
    public synchronized JsonObject addDiveLog(EvtadexBackend.Account author, JsonObject log, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("postType", "fenvetix");
        body.addProperty("content", content);
        body.add("fenveTix", log);
        return store(author, body);
    }

    /** Shows the post in the featured (trending) feed. */
    public synchronized void feature(JsonObject post) {
        post.addProperty("isTrending", "y");
    }

    /** A trending slide that opens the link. */
    public synchronized JsonObject addSlider(String title, String imageUrl, String link) {
        JsonObject slide = new JsonObject();
        slide.addProperty("_id", backend.newId());
        slide.addProperty("title", title);
        slide.addProperty("content", title);
        slide.addProperty("imageUrl", imageUrl);
        slide.addProperty("link", link);
        slide.addProperty("status", "active");
        slide.addProperty("target", "self");
        sliders.add(slide);
        return slide;
    }

    /** A comment of the user on a post or a photo or video, by its id, as the comment call keeps it. */
    public synchronized JsonObject addComment(String targetId, EvtadexBackend.Account author, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("comment", text);
        return comment(author, targetId, body);
    }

    public synchronized JsonObject findPost(String postId) {
        for (JsonObject post : posts) {
            if (postId.equals(EvtadexBackend.string(post, "postId"))) {
                return post;
            }
        }
        return null;
    }

    /** The posts, newest first. */
    public synchronized List<JsonObject> posts() {
        return new ArrayList<>(posts);
    }

    /** The account's answers to the rating card, oldest first. */
    public synchronized List<String> ratings(EvtadexBackend.Account account) {
        return new ArrayList<>(ratings.getOrDefault(account, List.of()));
    }

    public synchronized boolean likes(EvtadexBackend.Account account, String id) {
        return likes.getOrDefault(id, Set.of()).contains(account);
    }

    /** The comments on a post or a photo or video, oldest first. */
    public synchronized List<JsonObject> comments(String id) {
        return new ArrayList<>(comments.getOrDefault(id, List.of()));
    }

    // ---- HTTP ----

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (path.startsWith(POST)) {
            return postRoute(exchange, method, path.substring(POST.length()), query);
        }
        if (path.startsWith(SPOT) && path.endsWith("/recommend") && method.equals("GET")) {
            Map<String, String> spotQuery = new HashMap<>(query);
            spotQuery.put("diveSpotId", EvtadexBackend.decode(path.substring(SPOT.length(), path.length() - "/recommend".length())));
            return backend.ok(feed(backend.session(exchange, false), spotQuery, "spot"));
        }
        if (path.equals("/apis/discover/v0/post") && method.equals("POST")) {
            return backend.ok(create(backend.session(exchange, true), backend.body(exchange)));
        }
        if (path.equals("/apis/discover/v0/openGraph/parser") && method.equals("POST")) {
            return backend.ok(openGraph(EvtadexBackend.decode(EvtadexBackend.string(backend.body(exchange), "url"))));
        }
        if (path.startsWith(MEDIA) && !path.equals(MEDIA + "recommend") && !path.equals(MEDIA + "userMedia")) {
            return mediaRoute(exchange, method, path.substring(MEDIA.length()).split("/"), query);
        }
        if (path.equals("/apis/trending/v0/slider/mobile") && method.equals("GET")) {
            return backend.ok(slides());
        }
        if (path.equals("/apis/user/v1/user/atData") && method.equals("GET")) {
            return backend.ok(mentionable(backend.session(exchange, true)));
        }
        if (path.equals("/apis/user/v1/user/appRating") && method.equals("POST")) {
            return backend.ok(rate(backend.session(exchange, true), EvtadexBackend.string(backend.body(exchange), "status")));
        }
        if (path.startsWith("/apis/fenvetix/v0/") && path.endsWith("/confirmInstructorSign") && method.equals("PUT")) {
            String logId = path.substring("/apis/fenvetix/v0/".length(), path.length() - "/confirmInstructorSign".length());
            return backend.ok(confirmSign(backend.session(exchange, true), logId, backend.body(exchange)));
        }
        return null;
    }

    private EvtadexBackend.Reply postRoute(HttpExchange exchange, String method, String rest, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        String[] parts = rest.split("/");
        if (method.equals("GET") && parts.length == 1) {
            EvtadexBackend.Account viewer = backend.session(exchange, false);
            switch (rest) {
                case "liveFeed":
                    return backend.ok(feed(viewer, query, "live"));
                case "trendingFeed":
                    return backend.ok(feed(viewer, query, "trending"));
                case "followerFeed":
                    return backend.ok(feed(backend.session(exchange, true), query, "follower"));
                case "diveLogFeed":
                    return backend.ok(feed(viewer, query, "diveLog"));
                case "entityFeed":
                    return backend.ok(feed(viewer, query, "entity"));
                case "userFeed":
                    return backend.ok(feed(viewer, query, "user"));
                case "searchAsDiveBuddies":
                    return backend.ok(feed(viewer, query, "tagged"));
                case "trashcan":
                    return backend.ok(trashcan(backend.session(exchange, true), query));
                default:
                    return backend.ok(show(viewer, visiblePost(viewer, EvtadexBackend.decode(rest))));
            }
        }
        if (method.equals("GET") && rest.equals("search/tag")) {
            return backend.ok(tagSearch(backend.session(exchange, false), query));
        }
        if (method.equals("GET") && parts.length == 2 && parts[0].equals("fenveTix")) {
            EvtadexBackend.Account viewer = backend.session(exchange, false);
            return backend.ok(show(viewer, visiblePost(viewer, postIdOfLog(EvtadexBackend.decode(parts[1])))));
        }
        if (parts.length == 1 && (method.equals("PUT") || method.equals("DELETE"))) {
            EvtadexBackend.Account account = backend.session(exchange, true);
            return backend.ok(method.equals("PUT") ? update(account, EvtadexBackend.decode(rest), backend.body(exchange))
                    : delete(account, EvtadexBackend.decode(rest)));
        }
        if (parts.length == 2 && !parts[0].equals("comment") && !parts[0].equals("media")) {
            String postId = EvtadexBackend.decode(parts[0]);
            switch (method + " " + parts[1]) {
                case "POST like":
                case "POST unlike": {
                    EvtadexBackend.Account account = backend.session(exchange, true);
                    return backend.ok(like(account, visiblePost(account, postId), parts[1].equals("like")));
                }
                case "POST shareCount":
                    return backend.ok(share(visiblePost(backend.session(exchange, false), postId)));
                case "GET comment": {
                    visiblePost(backend.session(exchange, false), postId);
                    return backend.ok(commentPage(postId, query, "comments"));
                }
                case "POST comment": {
                    EvtadexBackend.Account account = backend.session(exchange, true);
                    visiblePost(account, postId);
                    return backend.ok(commentOn(account, postId, backend.body(exchange)));
                }
                case "GET fenveTix": {
                    Map<String, String> userQuery = new HashMap<>(query);
                    userQuery.put("userId", postId);
                    return backend.ok(feed(backend.session(exchange, false), userQuery, "userLogs"));
                }
                default:
                    break;
            }
        }
        if (method.equals("POST") && rest.equals("recover")) {
            return backend.ok(recover(backend.session(exchange, true), backend.body(exchange)));
        }
        return null;
    }

    private EvtadexBackend.Reply mediaRoute(HttpExchange exchange, String method, String[] parts, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        String mediaId = EvtadexBackend.decode(parts[0]);
        String action = method + (parts.length > 1 ? " " + parts[1] : "");
        if (parts.length > 2 || !action.matches("GET|POST like|POST unlike|GET comment|POST comment")) {
            return null;
        }
        EvtadexBackend.Account account = backend.session(exchange, !method.equals("GET"));
        JsonObject media = visibleMedia(account, mediaId);
        switch (action) {
            case "GET":
                return backend.ok(showMedia(account, media));
            case "POST like":
            case "POST unlike":
                likeMedia(account, media, parts[1].equals("like"));
                return backend.ok(new JsonPrimitive("success"));
            case "GET comment":
                return backend.ok(commentPage(mediaId, query, "result"));
            default:
                return backend.ok(commentOn(account, mediaId, backend.body(exchange)));
        }
    }

    // ---- the calls ----

    /** A page of a feed as the viewer may see it. */
    private synchronized JsonElement feed(EvtadexBackend.Account viewer, Map<String, String> query, String kind) {
        long before = number(query.get("publishTime"));
        ProfileRoutes profiles = backend.routes(ProfileRoutes.class);
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject post : posts) {
            boolean inGroup = !EvtadexBackend.string(post, "groupId").isEmpty();
            boolean listed;
            switch (kind) {
                case "live":
                    listed = !inGroup && (before <= 0 || post.get("publishTime").getAsLong() < before);
                    break;
                case "trending":
                    listed = !inGroup && "y".equals(EvtadexBackend.string(post, "isTrending"));
                    break;
                case "follower":
                    listed = !inGroup && profiles.isFollowing(viewer.ownerId, EvtadexBackend.string(post, "userId"));
                    break;
                case "entity":
                    listed = EvtadexBackend.string(post, "entityId").equals(query.get("entityId"));
                    break;
                case "user":
                    listed = !inGroup && EvtadexBackend.string(post, "entityId").isEmpty()
                            && EvtadexBackend.string(post, "userId").equals(query.get("userId"));
                    break;
                case "spot":
                    listed = post.has("fenveTix")
                            && EvtadexBackend.string(post.getAsJsonObject("fenveTix"), "diveSpotId").equals(query.get("diveSpotId"));
                    break;
                case "userLogs":
                    listed = post.has("fenveTix") && EvtadexBackend.string(post, "userId").equals(query.get("userId"));
                    break;
                case "tagged":
                    listed = post.has("fenveTix") && post.getAsJsonObject("fenveTix").has("diveBuddies")
                            && post.getAsJsonObject("fenveTix").getAsJsonArray("diveBuddies").contains(new JsonPrimitive(query.getOrDefault("userId", "")));
                    break;
                default:
                    listed = !inGroup && "fenvetix".equals(EvtadexBackend.string(post, "postType"));
                    break;
            }
            if (listed && canSee(viewer, post)) {
                feed.add(post);
            }
        }
        return postsResult(viewer, EvtadexBackend.page(feed, query));
    }

    private JsonObject postsResult(EvtadexBackend.Account viewer, List<JsonObject> page) {
        JsonArray list = new JsonArray();
        for (JsonObject post : page) {
            list.add(show(viewer, post));
        }
        JsonObject result = new JsonObject();
        result.add("posts", list);
        return result;
    }

    /** The posts with a hashtag (with or without its '#'), in a group when one is named, by the order asked. */
    private synchronized JsonElement tagSearch(EvtadexBackend.Account viewer, Map<String, String> query) {
        String tag = query.getOrDefault("queryString", "").replaceFirst("^#+", "").toLowerCase(Locale.US);
        String groupId = query.getOrDefault("groupId", "");
        String postType = query.getOrDefault("postType", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            boolean tagged = false;
            for (JsonElement each : post.getAsJsonArray("tags")) {
                tagged |= each.getAsString().equalsIgnoreCase(tag);
            }
            if (tagged && groupId.equals(EvtadexBackend.string(post, "groupId")) && canSee(viewer, post)
                    && (postType.isEmpty() || postType.equals(EvtadexBackend.string(post, "postType")))) {
                found.add(post);
            }
        }
        String order = query.getOrDefault("orderCriteria", "latest");
        if (order.equals("likes") || order.equals("comments")) {
            String count = order.equals("likes") ? "likeCount" : "commentCount";
            found.sort(Comparator.comparingInt((JsonObject post) -> post.get(count).getAsInt()).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject post : EvtadexBackend.page(found, query)) {
            list.add(show(viewer, post));
        }
        return list;
    }

    private synchronized JsonElement create(EvtadexBackend.Account author, JsonObject body) throws EvtadexBackend.Refusal {
        String groupId = EvtadexBackend.string(body, "groupId");
        if (!groupId.isEmpty()) {
            CommunityRoutes.Group group = backend.community().findGroup(groupId);
            if (group == null || !group.members.containsKey(author)) {
                throw new EvtadexBackend.Refusal(403, "post in a group you are in");
            }
        }
        if (EvtadexBackend.string(body, "content").trim().isEmpty() && !body.has("medias") && !body.has("fenveTix")
                && EvtadexBackend.string(body, "ogUrl").isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "an empty post");
        }
        return show(author, store(author, body));
    }

    /** Keeps a post made from a posting call's body: its type, text with mentions and tags, medias and place. */
    private JsonObject store(EvtadexBackend.Account author, JsonObject body) {
        JsonObject post = new JsonObject();
        post.addProperty("postId", backend.newId(32));
        post.addProperty("userId", author.ownerId);
        post.addProperty("userName", author.userName);
        post.addProperty("userImageUrl", "");
        post.addProperty("publishTime", System.currentTimeMillis() / 1000);
        post.addProperty("likeCount", 0);
        post.addProperty("commentCount", 0);
        post.addProperty("shareCount", 0);
        post.add("comments", new JsonArray());
        fill(post, body);
        String groupId = EvtadexBackend.string(post, "groupId");
        if (!groupId.isEmpty()) {
            CommunityRoutes community = backend.community();
            synchronized (community) {
                CommunityRoutes.Group group = community.findGroup(groupId);
                for (JsonObject topic : group.topics) {
                    if (EvtadexBackend.string(topic, "topicId").equals(EvtadexBackend.string(post, "topicId"))) {
                        post.addProperty("topic", EvtadexBackend.string(topic, "topic"));
                    }
                }
                group.posts.add(0, post);
            }
        }
        posts.add(0, post);
        return post;
    }

    /** Sets the post's fields from a posting or editing call's body. */
    private void fill(JsonObject post, JsonObject body) {
        for (String field : new String[]{"groupId", "topicId", "entityId", "checkInSpotId", "ogUrl", "ogTitle",
                "ogDescription", "ogImageUrl"}) {
            if (body.has(field)) {
                post.addProperty(field, EvtadexBackend.string(body, field));
            }
        }
        if (body.has("checkInSpotInfo")) {
            post.add("checkInSpotInfo", body.get("checkInSpotInfo").deepCopy());
        }
        String privacy = EvtadexBackend.string(body, "privacy");
        post.addProperty("privacy", privacy.isEmpty() ? "public" : privacy);
        JsonArray mentions = body.has("mentions") && body.get("mentions").isJsonArray()
                ? body.getAsJsonArray("mentions").deepCopy() : new JsonArray();
        String text = EvtadexBackend.string(body, "content");
        post.addProperty("contentWithMention", text);
        post.addProperty("content", plainText(text, mentions));
        post.add("mentions", mentions);
        JsonArray tags = new JsonArray();
        Matcher hashtag = HASHTAG.matcher(text);
        while (hashtag.find()) {
            tags.add(hashtag.group(2));
        }
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            for (JsonElement tag : body.getAsJsonArray("tags")) {
                if (!tags.contains(tag)) {
                    tags.add(tag.getAsString().replaceFirst("^#+", ""));
                }
            }
        }
        post.add("tags", tags);
        JsonArray postMedias = new JsonArray();
        // a posted dive log's photos and videos come in its log (fenveTix.medias)
        JsonElement given = body.has("medias") ? body.get("medias")
                : body.has("fenveTix") && body.get("fenveTix").isJsonObject() ? body.getAsJsonObject("fenveTix").get("medias") : null;
        if (given != null && given.isJsonArray()) {
            for (JsonElement each : given.getAsJsonArray()) {
                JsonObject media = each.getAsJsonObject().deepCopy();
                String mediaId = EvtadexBackend.string(media, "_id");
                if (mediaId.isEmpty() || !medias.containsKey(mediaId)) {
                    mediaId = mediaId.isEmpty() ? backend.newId() : mediaId;
                    media.addProperty("_id", mediaId);
                    media.addProperty("postId", EvtadexBackend.string(post, "postId"));
                    media.addProperty("ownerId", EvtadexBackend.string(post, "userId"));
                    media.addProperty("likeCount", 0);
                    media.addProperty("commentCount", 0);
                    media.addProperty("createDTUTC", System.currentTimeMillis() / 1000);
                    medias.put(mediaId, media);
                } else {
                    media = medias.get(mediaId);
                }
                postMedias.add(media);
            }
        }
        post.add("medias", postMedias);
        if (body.has("fenveTix")) {
            JsonObject log = body.getAsJsonObject("fenveTix").deepCopy();
            if (EvtadexBackend.string(log, "id").isEmpty()) {
                log.addProperty("id", backend.newId());
            }
            log.addProperty("ownerId", EvtadexBackend.string(post, "userId"));
            post.add("fenveTix", log);
            post.addProperty("postType", "fenvetix");
        } else if (postMedias.size() > 0) {
            post.addProperty("postType", "video".equalsIgnoreCase(EvtadexBackend.string(postMedias.get(0).getAsJsonObject(), "type")) ? "video" : "photo");
        } else {
            post.addProperty("postType", EvtadexBackend.string(post, "ogUrl").isEmpty() ? "status" : "url");
        }
    }

    /** The text with each mention "[@type;id]" read as "@name". */
    private static String plainText(String text, JsonArray mentions) {
        Matcher matcher = MENTION.matcher(text);
        StringBuilder plain = new StringBuilder();
        while (matcher.find()) {
            String name = matcher.group(2);
            for (JsonElement each : mentions) {
                JsonObject mention = each.getAsJsonObject();
                if (matcher.group(2).equals(EvtadexBackend.string(mention, "targetId"))) {
                    name = EvtadexBackend.string(mention, "targetName");
                }
            }
            matcher.appendReplacement(plain, Matcher.quoteReplacement("@" + name));
        }
        matcher.appendTail(plain);
        return plain.toString();
    }

    private synchronized JsonElement update(EvtadexBackend.Account account, String postId, JsonObject body)
            throws EvtadexBackend.Refusal {
        JsonObject post = ownPost(account, postId);
        fill(post, body);
        return show(account, post);
    }

    private synchronized JsonElement delete(EvtadexBackend.Account account, String postId) throws EvtadexBackend.Refusal {
        JsonObject post = ownPost(account, postId);
        discard(post);
        String groupId = EvtadexBackend.string(post, "groupId");
        if (!groupId.isEmpty()) {
            CommunityRoutes community = backend.community();
            synchronized (community) {
                community.findGroup(groupId).posts.remove(post);
            }
        }
        for (JsonElement media : post.getAsJsonArray("medias")) {
            medias.remove(EvtadexBackend.string(media.getAsJsonObject(), "_id"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("postId", postId);
        return result;
    }

    private JsonObject ownPost(EvtadexBackend.Account account, String postId) throws EvtadexBackend.Refusal {
        JsonObject post = visiblePost(account, postId);
        if (!account.ownerId.equals(EvtadexBackend.string(post, "userId"))) {
            throw new EvtadexBackend.Refusal(403, "not your post");
        }
        return post;
    }

    private synchronized JsonElement like(EvtadexBackend.Account account, JsonObject post, boolean like) {
        String postId = EvtadexBackend.string(post, "postId");
        Set<EvtadexBackend.Account> likers = likes.computeIfAbsent(postId, id -> new LinkedHashSet<>());
        if (like) {
            likers.add(account);
        } else {
            likers.remove(account);
        }
        post.addProperty("likeCount", likers.size());
        JsonObject result = new JsonObject();
        result.addProperty("doILike", like ? 1 : 0);
        result.addProperty("likeCount", likers.size());
        return result;
    }

    private synchronized JsonElement share(JsonObject post) {
        post.addProperty("shareCount", post.get("shareCount").getAsInt() + 1);
        JsonObject result = new JsonObject();
        result.addProperty("postId", EvtadexBackend.string(post, "postId"));
        result.addProperty("shareCount", post.get("shareCount").getAsInt());
        return result;
    }

    /** A page of the comments on a post or a photo or video, newest first, under the name given. */
    private synchronized JsonElement commentPage(String id, Map<String, String> query, String name) {
        List<JsonObject> newestFirst = new ArrayList<>(comments.getOrDefault(id, List.of()));
        java.util.Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        for (JsonObject comment : EvtadexBackend.page(newestFirst, query)) {
            list.add(comment.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add(name, list);
        return result;
    }

    private synchronized JsonElement commentOn(EvtadexBackend.Account account, String id, JsonObject body)
            throws EvtadexBackend.Refusal {
        if (EvtadexBackend.string(body, "comment").trim().isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "an empty comment");
        }
        return comment(account, id, body).deepCopy();
    }

    /** Keeps a comment on a post or a photo or video and counts it there. */
    private JsonObject comment(EvtadexBackend.Account author, String id, JsonObject body) {
        JsonArray mentions = body.has("mentions") && body.get("mentions").isJsonArray()
                ? body.getAsJsonArray("mentions").deepCopy() : new JsonArray();
        String text = EvtadexBackend.string(body, "comment");
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", backend.newId());
        comment.addProperty("postId", id);
        comment.addProperty("comment", plainText(text, mentions));
        comment.addProperty("commentWithMention", text);
        comment.add("mentions", mentions);
        comment.addProperty("userId", author.ownerId);
        comment.addProperty("userName", author.userName);
        comment.addProperty("userImageUrl", "");
        long now = System.currentTimeMillis() / 1000;
        comment.addProperty("createTime", now);
        comment.addProperty("updateTime", now);
        comment.addProperty("publishTime", now);
        comment.addProperty("delFlag", "n");
        List<JsonObject> list = comments.computeIfAbsent(id, key -> new ArrayList<>());
        list.add(comment);
        JsonObject target = medias.containsKey(id) ? medias.get(id) : findPost(id);
        if (target != null) {
            target.addProperty("commentCount", list.size());
            if (target.has("comments")) {
                JsonArray latest = new JsonArray();
                for (JsonObject each : list.subList(Math.max(0, list.size() - 2), list.size())) {
                    latest.add(each.deepCopy());
                }
                target.add("comments", latest);
            }
        }
        return comment;
    }

    /** The post with what the viewer sees of it: whether the viewer likes it and each of its photos. */
    private synchronized JsonObject show(EvtadexBackend.Account viewer, JsonObject post) {
        JsonObject shown = post.deepCopy();
        shown.addProperty("isLiked", likes(viewer, EvtadexBackend.string(post, "postId")) ? 1 : 0);
        JsonObject entity = backend.routes(ProfileRoutes.class).getEntity(EvtadexBackend.string(post, "entityId"));
        if (entity != null) {
            // A business's post shows the business as its author.
            shown.add("entityName", entity.get("name"));
            shown.add("entityImageUrl", entity.get("imageUrl"));
            shown.add("entityType", entity.get("entityType"));
            shown.add("entityIsReseller", entity.get("isReseller"));
        }
        for (JsonElement media : shown.getAsJsonArray("medias")) {
            media.getAsJsonObject().addProperty("isLike", likes(viewer, EvtadexBackend.string(media.getAsJsonObject(), "_id")) ? 1 : 0);
        }
        if (shown.has("fenveTix") && shown.getAsJsonObject("fenveTix").has("diveBuddies")) {
            // A log's buddies (user ids) with the name each shows under.
            JsonArray buddies = new JsonArray();
            for (JsonElement id : shown.getAsJsonObject("fenveTix").getAsJsonArray("diveBuddies")) {
                EvtadexBackend.Account buddy = backend.findAccountById(id.getAsString());
                if (buddy != null) {
                    JsonObject each = new JsonObject();
                    each.addProperty("diveBuddyUserId", buddy.ownerId);
                    each.addProperty("diveBuddyUserName", buddy.userName);
                    buddies.add(each);
                }
            }
            shown.getAsJsonObject("fenveTix").add("diveBuddiesObj", buddies);
        }
        return shown;
    }

    private boolean canSee(EvtadexBackend.Account viewer, JsonObject post) {
        String authorId = EvtadexBackend.string(post, "userId");
        if (viewer != null && viewer.ownerId.equals(authorId)) {
            return true;
        }
        switch (EvtadexBackend.string(post, "privacy")) {
            case "private":
                return false;
            case "buddies":
                return viewer != null && viewer.buddies.contains(backend.findAccountById(authorId));
            default:
                return true;
        }
    }

    private synchronized JsonObject visiblePost(EvtadexBackend.Account viewer, String postId) throws EvtadexBackend.Refusal {
        JsonObject post = postId == null ? null : findPost(postId);
        if (post == null || !canSee(viewer, post)) {
            throw new EvtadexBackend.Refusal(404, "no post " + postId);
        }
        return post;
    }

    private synchronized String postIdOfLog(String logId) {
        for (JsonObject post : posts) {
            if (post.has("fenveTix") && logId.equals(EvtadexBackend.string(post.getAsJsonObject("fenveTix"), "id"))) {
                return EvtadexBackend.string(post, "postId");
            }
        }
        return null;
    }

    private synchronized JsonObject visibleMedia(EvtadexBackend.Account viewer, String mediaId) throws EvtadexBackend.Refusal {
        JsonObject media = medias.get(mediaId);
        if (media == null) {
            throw new EvtadexBackend.Refusal(404, "no media " + mediaId);
        }
        visiblePost(viewer, EvtadexBackend.string(media, "postId"));
        return media;
    }

    private synchronized JsonObject showMedia(EvtadexBackend.Account viewer, JsonObject media) {
        JsonObject shown = media.deepCopy();
        shown.addProperty("isLike", likes(viewer, EvtadexBackend.string(media, "_id")) ? 1 : 0);
        shown.addProperty("privacy", EvtadexBackend.string(findPost(EvtadexBackend.string(media, "postId")), "privacy"));
        return shown;
    }

    private synchronized void likeMedia(EvtadexBackend.Account account, JsonObject media, boolean like) {
        Set<EvtadexBackend.Account> likers = likes.computeIfAbsent(EvtadexBackend.string(media, "_id"), id -> new LinkedHashSet<>());
        if (like) {
            likers.add(account);
        } else {
            likers.remove(account);
        }
        media.addProperty("likeCount", likers.size());
    }

    private synchronized JsonElement slides() {
        JsonArray list = new JsonArray();
        for (JsonObject slide : sliders) {
            list.add(slide.deepCopy());
        }
        return list;
    }

    /** The buddies the signed-in user may mention. */
    private synchronized JsonElement mentionable(EvtadexBackend.Account account) {
        JsonArray list = new JsonArray();
        for (EvtadexBackend.Account buddy : account.buddies) {
            JsonObject mention = new JsonObject();
            mention.addProperty("id", buddy.ownerId);
            mention.addProperty("name", buddy.userName);
            mention.addProperty("avatar", "");
            mention.addProperty("mentionType", "buddy");
            mention.addProperty("diveType", "");
            list.add(mention);
        }
        return list;
    }

    private synchronized JsonElement rate(EvtadexBackend.Account account, String status) throws EvtadexBackend.Refusal {
        if (status.isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "status missing");
        }
        ratings.computeIfAbsent(account, key -> new ArrayList<>()).add(status);
        return new JsonPrimitive(status);
    }

    /** The instructor asked to sign a dive log confirms or rejects it. */
    private synchronized JsonElement confirmSign(EvtadexBackend.Account account, String logId, JsonObject body)
            throws EvtadexBackend.Refusal {
        String postId = postIdOfLog(logId);
        JsonObject log = postId == null ? null : findPost(postId).getAsJsonObject("fenveTix");
        if (log == null || !account.ownerId.equals(EvtadexBackend.string(log, "approveByUserId"))) {
            throw new EvtadexBackend.Refusal(404, "no signature asked of you for log " + logId);
        }
        // the app sends {accepted: true/false} (FenveTixService.ConfirmRequestBody); a signed log is "done"
        if (!body.has("accepted")) {
            throw new EvtadexBackend.Refusal(400, "accepted missing");
        }
        log.addProperty("approveStatus", body.get("accepted").getAsBoolean() ? "done" : "rejected");
        log.addProperty("approveDT", EvtadexBackend.now());
        return new JsonPrimitive("success");
    }

    /** The preview of a link: the og: title, description and image of its page, else its title. */
    private JsonElement openGraph(String url) throws EvtadexBackend.Refusal {
        String html;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new EvtadexBackend.Refusal(400, "cannot read " + url);
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        String title = meta(html, "og:title");
        if (title == null) {
            Matcher matcher = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE).matcher(html);
            title = matcher.find() ? matcher.group(1).trim() : url;
        }
        result.addProperty("title", title);
        String description = meta(html, "og:description");
        result.addProperty("description", description != null ? description : "");
        String image = meta(html, "og:image");
        if (image != null) {
            JsonObject imageObject = new JsonObject();
            imageObject.addProperty("url", image);
            result.add("image", imageObject);
        }
        return result;
    }

    private static String meta(String html, String property) {
        Matcher matcher = Pattern.compile("<meta[^>]+property=\"" + Pattern.quote(property) + "\"[^>]+content=\"([^\"]*)\"",
                Pattern.CASE_INSENSITIVE).matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- the trash bin ----

    /** Takes the post from the posts into its author's trash bin, as deleting it does. */
    public synchronized void discard(JsonObject post) {
        posts.remove(post);
        trash.add(0, post);
    }

    /** The account's deleted posts of the type asked (all when none), last deleted first. */
    private synchronized JsonElement trashcan(EvtadexBackend.Account account, Map<String, String> query) {
        String postType = query.getOrDefault("postType", "");
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject post : trash) {
            if (account.ownerId.equals(EvtadexBackend.string(post, "userId"))
                    && (postType.isEmpty() || postType.equals(EvtadexBackend.string(post, "postType")))) {
                own.add(post);
            }
        }
        return postsResult(account, EvtadexBackend.page(own, query));
    }

    /** Puts the account's deleted posts named back among the posts, in the order of their publishing. */
    private synchronized JsonElement recover(EvtadexBackend.Account account, JsonObject body) {
        JsonArray recovered = new JsonArray();
        for (JsonElement id : body.has("postIds") ? body.getAsJsonArray("postIds") : new JsonArray()) {
            for (JsonObject post : new ArrayList<>(trash)) {
                if (id.getAsString().equals(EvtadexBackend.string(post, "postId"))
                        && account.ownerId.equals(EvtadexBackend.string(post, "userId"))) {
                    trash.remove(post);
                    int at = 0;
                    while (at < posts.size() && posts.get(at).get("publishTime").getAsLong() > post.get("publishTime").getAsLong()) {
                        at++;
                    }
                    posts.add(at, post);
                    for (JsonElement media : post.getAsJsonArray("medias")) {
                        medias.put(EvtadexBackend.string(media.getAsJsonObject(), "_id"), media.getAsJsonObject());
                    }
                    recovered.add(id.getAsString());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("successes", recovered);
        return result;
    }
}
