/*
 * The backend stand-in's calls for the dive computer and its logs (part of EvtadexBackend):
 *   GET  /apis/firmware/v0/deviceInfo?limit=&skip=   the catalogue of dive computer models ({"devices": [...]})
 *   POST /apis/firmware/v0/registerWatch            {"machineId"}: a watch registered to the signed-in user
 *   GET  /apis/firmware/v0/checkVersion?mno=        the latest firmware for a model (mno, version, url, releaseNote)
 *   GET  /firmware/MNO-VERSION.hex                  a release's firmware file (its url), as text lines
 *   POST /apis/fenvetix/v0                          a log synced from a dive computer, kept for the signed-in user
 * The catalogue, the firmware releases, the watches and the logs are kept in memory; tests add to
 * the catalogue and the releases through the public methods.
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceRoutes implements EvtadexBackend.Routes {

    private final EvtadexBackend backend;
    private final List<JsonObject> catalogue = new ArrayList<>();
    private final Map<String, JsonObject> releases = new HashMap<>();
    /** The firmware files of the releases, by their path. */
    private final Map<String, String> firmwareFiles = new HashMap<>();
    private final Map<String, String> watchOwners = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();

    DeviceRoutes(EvtadexBackend backend) {
        this.backend = backend;
    }

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET") && path.equals("/apis/firmware/v0/deviceInfo")) {
            return backend.ok(deviceInfo(query));
        }
        if (method.equals("POST") && path.equals("/apis/firmware/v0/registerWatch")) {
            EvtadexBackend.Account account = backend.session(exchange, true);
            String machineId = EvtadexBackend.string(backend.body(exchange), "machineId");
            if (machineId.isEmpty()) {
                throw new EvtadexBackend.Refusal(400, "machineId is needed");
            }
            synchronized (this) {
                watchOwners.put(machineId, account.ownerId);
            }
            return backend.ok(new com.google.gson.JsonPrimitive("success"));
        }
        if (method.equals("GET") && path.equals("/apis/firmware/v0/checkVersion")) {
            synchronized (this) {
                JsonObject release = releases.get(query.get("mno"));
                if (release == null) {
                    throw new EvtadexBackend.Refusal(404, "no firmware for " + query.get("mno"));
                }
                return backend.ok(release.deepCopy());
            }
        }
        if (method.equals("GET") && path.startsWith("/firmware/")) {
            synchronized (this) {
                String file = firmwareFiles.get(path);
                if (file == null) {
                    throw new EvtadexBackend.Refusal(404, "no firmware file " + path);
                }
                return new EvtadexBackend.Reply(200, "text/plain", file);
            }
        }
        if (method.equals("POST") && path.equals("/apis/fenvetix/v0")) {
            EvtadexBackend.Account account = backend.session(exchange, true);
            JsonObject log = backend.body(exchange);
            log.addProperty("_id", backend.newId());
            log.addProperty("ownerId", account.ownerId);
            log.addProperty("createDT", EvtadexBackend.now());
            synchronized (this) {
                logs.add(log);
            }
            return backend.ok(log.deepCopy());
        }
        return null;
    }

    private synchronized JsonObject deviceInfo(Map<String, String> query) {
        JsonArray devices = new JsonArray();
        for (JsonObject device : EvtadexBackend.page(catalogue, query)) {
            devices.add(device.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("devices", devices);
        return result;
    }

    // ---- the data, for tests to set up and read ----

    /** Adds a dive computer model to the catalogue; scanNames are the Bluetooth names it advertises. */
    public synchronized JsonObject addDeviceInfo(String id, String brand, String officialModel, String... scanNames) {
        JsonObject device = new JsonObject();
        device.addProperty("_id", id);
        device.addProperty("androidVersion", "19");
        device.addProperty("brand", brand);
        device.addProperty("createDT", modifyDate());
        device.addProperty("modifyDT", modifyDate());
        device.addProperty("displayIndex", catalogue.size());
        device.addProperty("isNew", false);
        device.addProperty("officialModel", officialModel);
        JsonArray names = new JsonArray();
        for (String name : scanNames) {
            names.add(name);
        }
        device.add("scanName", names);
        device.addProperty("scanImageUrl", "");
        device.addProperty("selectorImageUrl", "");
        device.addProperty("libSettingIndex", 0);
        device.addProperty("support", true);
        device.addProperty("minimumVersion", "1.0.0");
        catalogue.add(device);
        return device;
    }

    /** The catalogue's dates, with their offset ("2026-12-18T09:30:00+0000"). */
    private static String modifyDate() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date());
    }

    /** Publishes a firmware release for a model (the mno the app asks with) and serves its file. */
    public synchronized void addRelease(String mno, String version, String releaseNote, String firmwareFile) {
        String path = "/firmware/" + mno + "-" + version + ".hex";
        firmwareFiles.put(path, firmwareFile);
        JsonObject release = new JsonObject();
        release.addProperty("mno", mno);
        release.addProperty("version", version);
        release.addProperty("url", backend.getBaseUrl() + path.substring(1));
        release.addProperty("releaseNote", releaseNote);
        release.addProperty("createTime", EvtadexBackend.now());
        release.addProperty("updateTime", EvtadexBackend.now());
        releases.put(mno, release);
    }

    /** The owner a watch (machine id) is registered to, or null. */
    public synchronized String getWatchOwner(String machineId) {
        return watchOwners.get(machineId);
    }

    /** The logs uploaded by a user, oldest first. */
    public synchronized List<JsonObject> getLogs(String ownerId) {
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject log : logs) {
            if (ownerId.equals(EvtadexBackend.string(log, "ownerId"))) {
                owned.add(log.deepCopy());
            }
        }
        return owned;
    }
}
