/*
 * Stand-in for the chat part of the app's REST backend, served by EvtadexBackend beside the start's
 * calls. The chat itself runs on the NIM stand-in (stubs/com/netease/nimlib); the IM account of a
 * user is the user's owner id and its token the session's access token (the profile's "token").
 * What the chat asks the backend for:
 *   GET  /apis/user/v0/profile/{userId}   a chat partner's profile (the id is the partner's owner id, the IM account), without the partner's token
 * The JSON field names are those of the app's app.model.profile.UserProfile.
 */
package com.evtadex.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class ImRoutes implements EvtadexBackend.Routes {

    private static final String PROFILE = "/apis/user/v0/profile/";

    private final EvtadexBackend backend;

    public ImRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET") && path.startsWith(PROFILE) && path.indexOf('/', PROFILE.length()) < 0) {
            backend.session(exchange, true);
            EvtadexBackend.Account account = backend.findAccountById(EvtadexBackend.decode(path.substring(PROFILE.length())));
            if (account == null) {
                throw new EvtadexBackend.Refusal(404, "no such user");
            }
            JsonObject profile = backend.profileOf(account);
            profile.remove("token");
            return backend.ok(profile);
        }
        return null;
    }
}
