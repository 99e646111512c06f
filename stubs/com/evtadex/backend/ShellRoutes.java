/*
 * Stand-in for the backend's calls behind the app's shell (account, settings, feedback, reports,
 * notifications), served beside EvtadexBackend's start calls, on the data it keeps in memory:
 *   POST /apis/user/v0/activeAccount          verify the signed-in user's email with the code mailed
 *   POST /apis/user/v0/sendVerifyMail         mail a new code (kept here: verificationCode)
 *   POST /apis/user/v0/changeEmail            move the account to a new email (unverified again)
 *   POST /apis/user/v0/changePassword         oldPassword, newPassword; a wrong old one is refused (401)
 *   POST /apis/user/v0/sendResetPasswordMail  a reset mail for an account's email (kept: resetMails)
 *   PUT  /apis/user/v0/profile/unit           the signed-in user's distance and pressure units
 *   POST /apis/notification/v0/unregisterARN  the device stops getting push for the account
 *   POST /apis/feedback/v0/report             a feedback report (kept: feedback)
 *   POST /apis/discover/v0/post/{id}/report, .../post/media/{id}/report, .../post/comment/{id}/report
 *                                             an abuse report (kept: reports)
 */
package com.evtadex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShellRoutes implements EvtadexBackend.Routes {

    private final EvtadexBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<EvtadexBackend.Account, String> codes = new HashMap<>();
    private final Map<EvtadexBackend.Account, Map<String, String>> units = new HashMap<>();
    private final List<String> resetMails = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();

    ShellRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    /** The code last mailed to the account with this email (one is mailed on signing up). */
    public synchronized String verificationCode(String email) {
        return codes.computeIfAbsent(backend.findAccount(email), account -> newCode());
    }

    /** The units the account with this email chose (unit, pressureUnit), none before a change. */
    public synchronized Map<String, String> units(String email) {
        return new HashMap<>(units.getOrDefault(backend.findAccount(email), new HashMap<>()));
    }

    /** The emails a password-reset mail went to, oldest first. */
    public synchronized List<String> resetMails() {
        return new ArrayList<>(resetMails);
    }

    /** The feedback reports sent, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The abuse reports sent, oldest first: kind (post, media, comment), id, and the form's fields. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("POST")) {
            switch (path) {
                case "/apis/user/v0/activeAccount":
                    return backend.ok(activeAccount(backend.session(exchange, true), backend.body(exchange)));
                case "/apis/user/v0/sendVerifyMail":
                    return backend.ok(sendVerifyMail(backend.session(exchange, true)));
                case "/apis/user/v0/changeEmail":
                    return backend.ok(changeEmail(backend.session(exchange, true), backend.body(exchange)));
                case "/apis/user/v0/changePassword":
                    return backend.ok(changePassword(backend.session(exchange, true), backend.body(exchange)));
                case "/apis/user/v0/sendResetPasswordMail":
                    return backend.ok(sendResetPasswordMail(backend.body(exchange)));
                case "/apis/notification/v0/unregisterARN":
                    backend.session(exchange, false);
                    return backend.ok(new JsonPrimitive("success"));
                case "/apis/feedback/v0/report":
                    return backend.ok(addFeedback(backend.session(exchange, false), backend.body(exchange)));
                default:
                    if (path.startsWith("/apis/discover/v0/post/") && path.endsWith("/report")) {
                        return backend.ok(addReport(backend.session(exchange, true), path, formOrJson(exchange)));
                    }
            }
        } else if (method.equals("PUT") && path.equals("/apis/user/v0/profile/unit")) {
            return backend.ok(updateUnit(backend.session(exchange, true), backend.body(exchange)));
        }
        return null;
    }

    private String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    private synchronized JsonElement activeAccount(EvtadexBackend.Account account, JsonObject body) {
        JsonObject result = new JsonObject();
        String code = codes.get(account);
        if (code != null && code.equals(EvtadexBackend.string(body, "code"))) {
            account.emailVerified = "y";
            codes.remove(account);
        }
        result.addProperty("activeStatus", account.emailVerified);
        return result;
    }

    private synchronized JsonElement sendVerifyMail(EvtadexBackend.Account account) {
        codes.put(account, newCode());
        return new JsonPrimitive("success");
    }

    private synchronized JsonElement changeEmail(EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        String email = EvtadexBackend.string(body, "email");
        if (email.isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "email missing");
        }
        if (backend.findAccount(email) != null) {
            throw new EvtadexBackend.Refusal(409, "this email is taken");
        }
        backend.changeEmail(account, email);
        account.emailVerified = "n";
        codes.put(account, newCode());
        return new JsonPrimitive("success");
    }

    private synchronized JsonElement changePassword(EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        if (!account.password.equals(EvtadexBackend.string(body, "oldPassword"))) {
            throw new EvtadexBackend.Refusal(401, "wrong password");
        }
        String password = EvtadexBackend.string(body, "newPassword");
        if (password.isEmpty()) {
            throw new EvtadexBackend.Refusal(400, "newPassword missing");
        }
        account.password = password;
        return new JsonPrimitive("success");
    }

    private synchronized JsonElement sendResetPasswordMail(JsonObject body) throws EvtadexBackend.Refusal {
        EvtadexBackend.Account account = backend.findAccount(EvtadexBackend.string(body, "email"));
        if (account == null) {
            throw new EvtadexBackend.Refusal(404, "no account with this email");
        }
        resetMails.add(account.email);
        return new JsonPrimitive("success");
    }

    private synchronized JsonElement updateUnit(EvtadexBackend.Account account, JsonObject body) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            units.computeIfAbsent(account, each -> new HashMap<>()).put(field.getKey(), field.getValue().getAsString());
            result.add(field.getKey(), field.getValue());
        }
        return result;
    }

    private synchronized JsonElement addFeedback(EvtadexBackend.Account account, JsonObject body) {
        JsonObject kept = body.deepCopy();
        if (account != null) {
            kept.addProperty("ownerId", account.ownerId);
        }
        feedback.add(kept);
        return new JsonPrimitive("success");
    }

    private synchronized JsonElement addReport(EvtadexBackend.Account account, String path, JsonObject fields) {
        String rest = path.substring("/apis/discover/v0/post/".length(), path.length() - "/report".length());
        JsonObject report = fields.deepCopy();
        if (rest.startsWith("media/")) {
            report.addProperty("kind", "media");
            report.addProperty("id", EvtadexBackend.decode(rest.substring("media/".length())));
        } else if (rest.startsWith("comment/")) {
            report.addProperty("kind", "comment");
            report.addProperty("id", EvtadexBackend.decode(rest.substring("comment/".length())));
        } else {
            report.addProperty("kind", "post");
            report.addProperty("id", EvtadexBackend.decode(rest));
        }
        report.addProperty("reporter", account.ownerId);
        reports.add(report);
        return new JsonPrimitive("success");
    }

    /** A call's fields, sent as a form (@FieldMap) or as JSON. */
    private JsonObject formOrJson(HttpExchange exchange) throws IOException, EvtadexBackend.Refusal {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            return backend.body(exchange);
        }
        JsonObject fields = new JsonObject();
        String text = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.addProperty(EvtadexBackend.decode(pair.substring(0, equals)), EvtadexBackend.decode(pair.substring(equals + 1)));
            }
        }
        return fields;
    }
}
