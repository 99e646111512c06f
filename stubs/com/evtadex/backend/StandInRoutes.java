/*
 * Stand-ins for the outside services that the app's AWS clients call (common.utility.AwsClients), served by
 * EvtadexBackend beside the REST calls, on this machine, from data kept in memory:
 *   - S3, at ServerConfig's storage URL (evtadex.storage.url, "storage/" under the backend's URL): path-style
 *       PUT  /storage/{bucket}/{key}   stores the object (its bytes and content type; an aws-chunked body is
 *                                      decoded) and answers its MD5 as the ETag, as S3 does
 *       GET  /storage/{bucket}/{key}   serves it back; an object's URL is the storage URL, its bucket and key.
 *                                      A thumbnail's URL has ".-r-{size}-." in place of the key's last dot
 *                                      (common.utility.ImageUrls): the image scaled to fit size x size
 *   - the Cognito identity pool and SNS, at ServerConfig's AWS URL (evtadex.aws.url, "aws/" under it):
 *       POST /aws/  X-Amz-Target AWSCognitoIdentityService.GetId, .GetCredentialsForIdentity: an identity of
 *                   the pool and short-lived credentials for it (nothing is checked against them)
 *       POST /aws/  Action=CreatePlatformEndpoint (PlatformApplicationArn, Token): the push endpoint of a
 *                   device token, the same ARN for the same token
 *   - Facebook, at the Facebook SDK stand-in's URL (evtadex.facebook.url, "facebook/" under the backend's URL), with its
 *     people and their friends (tests add them):
 *       POST /facebook/login {user (an id or email), permissions}   a token for the person, with those permissions
 *       GET  /facebook/me?fields&access_token, /facebook/me/friends?access_token   the person; their friends
 * and the app backend's calls that rest on them:
 *       POST /apis/user/v0/auths/facebook {accessToken, email, deviceId}   signs in the token's person: the account
 *            linked to them, else the account of the email (now linked), else a new one (isNewUser)
 *       POST /apis/user/v0/auths/facebook/buddyIn... {sids}   the accounts linked to those Facebook ids
 *   - push: the app registers its SNS endpoint with the backend, and a notification the backend makes for an account
 *     (NotificationRoutes.notify) is published to its endpoints, that is, queued by GCM for their device tokens:
 *       POST /apis/notification/v0/registerARN, unregisterARN {deviceARN, deviceType}   keeps (drops) the endpoint
 *       POST /gcm/register?token=, GET /gcm/receive?token=   GCM's connection with a device (the gcm stand-in's): a
 *            token the device got; the messages queued for it, waiting a while for one (404 for an unknown token)
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInRoutes implements EvtadexBackend.Routes {

    private static final String STORAGE = "/storage/";
    private static final String AWS = "/aws/";
    private static final String FACEBOOK = "/facebook/";
    private static final String AUTHS_FACEBOOK = "/apis/user/v0/auths/facebook";
    private static final Pattern THUMBNAIL = Pattern.compile("(.*)\\.-r-(\\d+)-\\.([A-Za-z0-9]+)");
    private static final String AMZ_JSON = "application/x-amz-json-1.1";
    /** How long the identity pool's credentials hold, in seconds. */
    private static final long CREDENTIALS_LIFETIME_SECONDS = 60 * 60;

    private final EvtadexBackend backend;
    /** The stored objects by "bucket/key". */
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();
    /** The identities of the pool. */
    private final Set<String> identities = new HashSet<>();
    /** The push endpoints' ARNs by device token, and their tokens by ARN. */
    private final Map<String, String> endpointsByToken = new HashMap<>();
    private final Map<String, String> tokensByEndpoint = new HashMap<>();

    /** Facebook's people by id, their friends' ids, the tokens given (to person ids) and the accounts linked (by person id). */
    private final Map<String, JsonObject> facebookPeople = new LinkedHashMap<>();
    private final Map<String, Set<String>> facebookFriends = new HashMap<>();
    private final Map<String, String> facebookTokens = new HashMap<>();
    private final Map<String, EvtadexBackend.Account> facebookAccounts = new HashMap<>();

    /** Each account's push endpoints (ARNs), and the GCM messages queued by device token (the tokens GCM knows). */
    private final Map<EvtadexBackend.Account, Set<String>> pushEndpoints = new HashMap<>();
    private final Map<String, List<JsonObject>> gcmQueues = new HashMap<>();

    /** An object kept in S3. */
    public static class StoredObject {
        public final byte[] bytes;
        public final String contentType;

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public StandInRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (path.startsWith(STORAGE) && path.indexOf('/', STORAGE.length()) > STORAGE.length()) {
            String name = EvtadexBackend.decode(path.substring(STORAGE.length()));
            if (method.equals("PUT")) {
                return putObject(name, exchange);
            }
            if (method.equals("GET")) {
                return getObject(name);
            }
        } else if (method.equals("POST") && path.startsWith("/apis/notification/v0/") && path.endsWith("registerARN")) {
            return backend.ok(registerArn(backend.session(exchange, true), EvtadexBackend.string(backend.body(exchange), "deviceARN"),
                    path.endsWith("/registerARN")));
        } else if (method.equals("POST") && path.equals("/gcm/register") && query.get("token") != null) {
            synchronized (this) {
                gcmQueues.putIfAbsent(query.get("token"), new ArrayList<>());
            }
            return new EvtadexBackend.Reply(200, "application/json", "{}");
        } else if (method.equals("GET") && path.equals("/gcm/receive")) {
            return gcmReceive(query.get("token"));
        } else if (path.startsWith(FACEBOOK)) {
            return facebook(exchange, method, path.substring(FACEBOOK.length()), query);
        } else if (method.equals("POST") && path.equals(AUTHS_FACEBOOK)) {
            return backend.ok(signInWithFacebook(backend.body(exchange)));
        } else if (method.equals("POST") && path.startsWith(AUTHS_FACEBOOK + "/buddyIn")) {
            return backend.ok(facebookBuddies(backend.session(exchange, true), backend.body(exchange)));
        } else if (path.equals(AWS) && method.equals("POST")) {
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            return target != null ? identityPool(target, exchange) : sns(exchange);
        }
        return null;
    }

    // ---- S3 ----

    /** The object stored under the bucket and key, or null. */
    public synchronized StoredObject object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** The object that the given URL (storage URL, bucket and key) serves, or null. */
    public synchronized StoredObject objectAt(String url) {
        String prefix = backend.getBaseUrl() + STORAGE.substring(1);
        return url != null && url.startsWith(prefix) ? objects.get(url.substring(prefix.length())) : null;
    }

    private EvtadexBackend.Reply putObject(String name, HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) {
            body = unchunk(body);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        synchronized (this) {
            objects.put(name, new StoredObject(body, type != null ? type : "application/octet-stream"));
        }
        EvtadexBackend.Reply reply = new EvtadexBackend.Reply(200, "application/xml", new byte[0]);
        reply.headers.put("ETag", "\"" + md5(body) + "\"");
        return reply;
    }

    private synchronized EvtadexBackend.Reply getObject(String name) throws EvtadexBackend.Refusal {
        StoredObject object = objects.get(name);
        Matcher thumbnail = THUMBNAIL.matcher(name);
        if (object == null && thumbnail.matches() && objects.containsKey(thumbnail.group(1) + "." + thumbnail.group(3))) {
            object = thumbnail(objects.get(thumbnail.group(1) + "." + thumbnail.group(3)), Integer.parseInt(thumbnail.group(2)),
                    thumbnail.group(3));
            objects.put(name, object);
        }
        if (object == null) {
            throw new EvtadexBackend.Refusal(404, "NoSuchKey: " + name);
        }
        EvtadexBackend.Reply reply = new EvtadexBackend.Reply(200, object.contentType, object.bytes);
        reply.headers.put("ETag", "\"" + md5(object.bytes) + "\"");
        return reply;
    }

    /** The image scaled down to fit size x size, in the format of its name's extension (the object itself when not an image). */
    private static StoredObject thumbnail(StoredObject original, int size, String extension) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(original.bytes));
            if (image == null) {
                return original;
            }
            double scale = Math.min(1.0, (double) size / Math.max(image.getWidth(), image.getHeight()));
            int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String format = extension.equalsIgnoreCase("png") ? "png" : "jpg";
            ImageIO.write(scaled, format, out);
            return new StoredObject(out.toByteArray(), "image/" + (format.equals("png") ? "png" : "jpeg"));
        } catch (IOException e) {
            return original;
        }
    }

    /** The payload of an aws-chunked body: chunks "hex-size;chunk-signature=...\r\n" data "\r\n", the last empty. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int semicolon = header.indexOf(';');
            int size = Integer.parseInt((semicolon >= 0 ? header.substring(0, semicolon) : header).trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the Cognito identity pool ----

    private EvtadexBackend.Reply identityPool(String target, HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject result = new JsonObject();
        synchronized (this) {
            if (target.endsWith(".GetId")) {
                String region = EvtadexBackend.string(body, "IdentityPoolId").split(":")[0];
                String identity = region + ":" + UUID.randomUUID();
                identities.add(identity);
                result.addProperty("IdentityId", identity);
            } else if (target.endsWith(".GetCredentialsForIdentity")) {
                String identity = EvtadexBackend.string(body, "IdentityId");
                if (!identities.contains(identity)) {
                    return awsError("ResourceNotFoundException", "Identity '" + identity + "' not found.");
                }
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", "ASIA" + backend.newId().substring(0, 16).toUpperCase());
                credentials.addProperty("SecretKey", backend.newId() + backend.newId());
                credentials.addProperty("SessionToken", backend.newId() + backend.newId() + backend.newId());
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + CREDENTIALS_LIFETIME_SECONDS);
                result.addProperty("IdentityId", identity);
                result.add("Credentials", credentials);
            } else {
                return awsError("UnknownOperationException", target);
            }
        }
        return new EvtadexBackend.Reply(200, AMZ_JSON, backend.gson.toJson(result));
    }

    private EvtadexBackend.Reply awsError(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("__type", type);
        error.addProperty("message", message);
        return new EvtadexBackend.Reply(400, AMZ_JSON, backend.gson.toJson(error));
    }

    // ---- SNS ----

    private EvtadexBackend.Reply sns(HttpExchange exchange) throws IOException, EvtadexBackend.Refusal {
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = EvtadexBackend.query(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String action = form.getOrDefault("Action", "");
        if (!action.equals("CreatePlatformEndpoint")) {
            throw new EvtadexBackend.Refusal(400, "InvalidAction: " + action);
        }
        String application = form.getOrDefault("PlatformApplicationArn", "");
        String token = form.getOrDefault("Token", "");
        if (application.isEmpty() || token.isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "InvalidParameter: PlatformApplicationArn and Token are needed");
        }
        String arn;
        synchronized (this) {
            arn = endpointsByToken.get(token);
            if (arn == null) {
                arn = application.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                endpointsByToken.put(token, arn);
                tokensByEndpoint.put(arn, token);
            }
        }
        String xml = "<CreatePlatformEndpointResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\">"
                + "<CreatePlatformEndpointResult><EndpointArn>" + arn + "</EndpointArn></CreatePlatformEndpointResult>"
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                + "</CreatePlatformEndpointResponse>";
        return new EvtadexBackend.Reply(200, "text/xml", xml);
    }

    /** The device token of a push endpoint, or null. */
    public synchronized String tokenOf(String endpointArn) {
        return tokensByEndpoint.get(endpointArn);
    }

    // ---- Facebook ----

    /** Adds a person to Facebook. */
    public synchronized void addFacebookPerson(String id, String name, String email) {
        JsonObject person = new JsonObject();
        person.addProperty("id", id);
        person.addProperty("name", name);
        person.addProperty("email", email);
        facebookPeople.put(id, person);
        facebookFriends.put(id, new LinkedHashSet<>());
    }

    /** Makes two people of Facebook friends. */
    public synchronized void addFacebookFriends(String one, String other) {
        facebookFriends.get(one).add(other);
        facebookFriends.get(other).add(one);
    }

    /** Links an account to a person of Facebook, as the person's first Facebook sign-in does. */
    public synchronized void linkFacebookAccount(String personId, EvtadexBackend.Account account) {
        facebookAccounts.put(personId, account);
    }

    /** The account linked to a person of Facebook, or null. */
    public synchronized EvtadexBackend.Account facebookAccount(String personId) {
        return facebookAccounts.get(personId);
    }

    private synchronized EvtadexBackend.Reply facebook(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("POST") && path.equals("login")) {
            JsonObject body = backend.body(exchange);
            String user = EvtadexBackend.string(body, "user");
            JsonObject person = facebookPeople.get(user);
            for (JsonObject each : facebookPeople.values()) {
                if (person == null && user.equalsIgnoreCase(EvtadexBackend.string(each, "email"))) {
                    person = each;
                }
            }
            if (person == null) {
                throw new EvtadexBackend.Refusal(404, "no Facebook account " + user);
            }
            String token = "EAA" + backend.newId() + backend.newId();
            facebookTokens.put(token, EvtadexBackend.string(person, "id"));
            JsonObject result = new JsonObject();
            result.addProperty("access_token", token);
            result.addProperty("user_id", EvtadexBackend.string(person, "id"));
            result.addProperty("permissions", EvtadexBackend.string(body, "permissions"));
            return new EvtadexBackend.Reply(200, "application/json", backend.gson.toJson(result));
        }
        JsonObject person = facebookPerson(query.get("access_token"));
        if (method.equals("GET") && path.equals("me")) {
            JsonObject result = new JsonObject();
            for (String field : query.getOrDefault("fields", "id,name").split(",")) {
                if (person.has(field.trim())) {
                    result.add(field.trim(), person.get(field.trim()));
                }
            }
            return new EvtadexBackend.Reply(200, "application/json", backend.gson.toJson(result));
        }
        if (method.equals("GET") && path.equals("me/friends")) {
            JsonArray friends = new JsonArray();
            for (String id : facebookFriends.get(EvtadexBackend.string(person, "id"))) {
                JsonObject friend = new JsonObject();
                friend.addProperty("id", id);
                friend.addProperty("name", EvtadexBackend.string(facebookPeople.get(id), "name"));
                friends.add(friend);
            }
            JsonObject result = new JsonObject();
            result.add("data", friends);
            return new EvtadexBackend.Reply(200, "application/json", backend.gson.toJson(result));
        }
        return null;
    }

    private JsonObject facebookPerson(String token) throws EvtadexBackend.Refusal {
        String id = token != null ? facebookTokens.get(token) : null;
        if (id == null) {
            throw new EvtadexBackend.Refusal(401, "invalid OAuth access token");
        }
        return facebookPeople.get(id);
    }

    private synchronized JsonElement signInWithFacebook(JsonObject body) throws EvtadexBackend.Refusal {
        JsonObject person = facebookPerson(EvtadexBackend.string(body, "accessToken"));
        String personId = EvtadexBackend.string(person, "id");
        EvtadexBackend.Account account = facebookAccounts.get(personId);
        boolean isNew = false;
        if (account == null) {
            String email = EvtadexBackend.string(person, "email");
            account = backend.findAccount(email);
            if (account == null) {
                account = backend.addAccount(email, backend.newId(), EvtadexBackend.string(person, "name"), false);
                isNew = true;
            }
            facebookAccounts.put(personId, account);
        }
        JsonObject result = backend.signIn(account);
        result.addProperty("isNewUser", isNew);
        return result;
    }

    private synchronized JsonElement facebookBuddies(EvtadexBackend.Account caller, JsonObject body) {
        JsonArray users = new JsonArray();
        JsonElement sids = body.get("sids");
        if (sids != null && sids.isJsonArray()) {
            for (JsonElement sid : sids.getAsJsonArray()) {
                EvtadexBackend.Account account = facebookAccounts.get(sid.getAsString());
                if (account != null && account != caller) {
                    boolean buddy = caller.buddies.contains(account);
                    JsonObject user = new JsonObject();
                    user.addProperty("userId", account.ownerId);
                    user.addProperty("ownerId", account.ownerId);
                    user.addProperty("userName", account.userName);
                    user.addProperty("userImageUrl", "");
                    user.addProperty("isMyBuddy", buddy ? "y" : "n");
                    user.addProperty("buddyStatus", buddy ? "buddy" : "normal");
                    users.add(user);
                }
            }
        }
        return users;
    }

    // ---- push ----

    private synchronized JsonElement registerArn(EvtadexBackend.Account account, String arn, boolean register) throws EvtadexBackend.Refusal {
        if (!tokensByEndpoint.containsKey(arn)) {
            throw new EvtadexBackend.Refusal(400, "no such endpoint " + arn);
        }
        Set<String> endpoints = pushEndpoints.computeIfAbsent(account, key -> new LinkedHashSet<>());
        if (register) {
            endpoints.add(arn);
        } else {
            endpoints.remove(arn);
        }
        return new com.google.gson.JsonPrimitive("success");
    }

    /** The push endpoints registered for the account. */
    public synchronized Set<String> pushEndpointsOf(EvtadexBackend.Account account) {
        return new LinkedHashSet<>(pushEndpoints.getOrDefault(account, Set.of()));
    }

    /** Publishes the notification (NotificationModel's fields) to the account's endpoints, from the app's backend. */
    synchronized void push(EvtadexBackend.Account to, JsonObject notification) {
        JsonObject payload = notification.deepCopy();
        payload.addProperty("from", "Evtadex");
        for (String arn : pushEndpoints.getOrDefault(to, Set.of())) {
            JsonObject message = new JsonObject();
            message.addProperty("from", arn.substring(0, arn.indexOf(":endpoint/")));
            JsonObject data = new JsonObject();
            data.addProperty("payload", backend.gson.toJson(payload));
            data.addProperty("message", EvtadexBackend.string(notification, "notification"));
            message.add("data", data);
            gcmQueues.computeIfAbsent(tokensByEndpoint.get(arn), key -> new ArrayList<>()).add(message);
        }
        notifyAll();
    }

    /** The messages queued for the device token, waiting up to ten seconds for one. */
    private synchronized EvtadexBackend.Reply gcmReceive(String token) throws EvtadexBackend.Refusal {
        if (token == null || !gcmQueues.containsKey(token)) {
            throw new EvtadexBackend.Refusal(404, "unknown device token");
        }
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (gcmQueues.getOrDefault(token, List.of()).isEmpty() && System.currentTimeMillis() < end) {
                wait(end - System.currentTimeMillis());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        JsonArray messages = new JsonArray();
        gcmQueues.get(token).forEach(messages::add);
        gcmQueues.get(token).clear();
        return new EvtadexBackend.Reply(200, "application/json", backend.gson.toJson(messages));
    }
}
