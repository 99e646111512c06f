/*
 * Stand-in for the Wi-Fi SD cards the app imports media from: a DiveLink card and a TOSHIBA
 * FlashAir card, each an HTTP server on the loopback address at a free port, answering the card's
 * own requests from the files it keeps in memory:
 *   DiveLink: GET /cgi-bin/kcard_status.pl (status), /cgi-bin/wifi_filelist?fn=DIR (XML list of
 *             <file name size date type/>, type 1 = directory), /cgi-bin/thumbNail?fn=/www/sd/PATH,
 *             /sd/PATH (the file)
 *   FlashAir: GET /command.cgi?op=100&DIR=DIR (a header line, then "dir,name,size,attr,fatDate,fatTime"
 *             lines, attr 0x10 = directory), /thumbnail.cgi?PATH, /PATH (the file)
 * and a GoPro Hero4 camera, whose one server plays both its ports:
 *   GoPro:    GET /gp/gpMediaList (JSON {"id", "media": [{"d": DIR, "fs": [{"n": NAME, "s": SIZE}]}]}, one
 *             entry a directory), /gp/gpMediaMetadata?p=DIR/NAME[&t=scr] (the file)
 * start() points the app at it through WifiStorageHosts' settings (evtadex.divelink.host,
 * evtadex.flashair.host, or evtadex.gopro.host and evtadex.gopro.list.host = 127.0.0.1:PORT). Used
 * by the tests only.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class WifiCardStandIn {

    public enum Kind { DIVELINK, FLASHAIR, GOPRO }

    /** The card's root as its list requests name it. */
    private final Kind kind;
    private final String root;
    private final String[] hostProperties;
    private final HttpServer server;
    /** The files on the card by path under the root ("DCIM/100/a.jpg"). */
    private final Map<String, byte[]> files = new TreeMap<>();

    private WifiCardStandIn(Kind kind) throws IOException {
        this.kind = kind;
        this.root = kind == Kind.DIVELINK ? "/mnt/sd/" : "/";
        this.hostProperties = kind == Kind.DIVELINK ? new String[] {WifiStorageHosts.PROPERTY_DIVELINK_HOST}
                : kind == Kind.FLASHAIR ? new String[] {WifiStorageHosts.PROPERTY_FLASHAIR_HOST}
                : new String[] {WifiStorageHosts.PROPERTY_GOPRO_HOST, WifiStorageHosts.PROPERTY_GOPRO_LIST_HOST};
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a card and points the app's setting for that card at it. */
    public static WifiCardStandIn start(Kind kind) throws IOException {
        WifiCardStandIn card = new WifiCardStandIn(kind);
        for (String property : card.hostProperties) {
            System.setProperty(property, "127.0.0.1:" + card.server.getAddress().getPort());
        }
        return card;
    }

    public void stop() {
        server.stop(0);
        for (String property : hostProperties) {
            System.clearProperty(property);
        }
    }

    /** Puts a file on the card, at a path under its root ("DCIM/100/a.jpg"). */
    public synchronized void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (kind == Kind.DIVELINK) {
                if (path.equals("/cgi-bin/kcard_status.pl")) {
                    body = "OK".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else if (path.equals("/cgi-bin/wifi_filelist")) {
                    body = diveLinkList(relative(param(query, "fn"))).getBytes(StandardCharsets.UTF_8);
                    type = "text/xml";
                } else if (path.equals("/cgi-bin/thumbNail")) {
                    String fn = param(query, "fn");
                    body = fn != null && fn.startsWith("/www/sd/") ? files.get(fn.substring("/www/sd/".length())) : null;
                } else if (path.startsWith("/sd/")) {
                    body = files.get(path.substring("/sd/".length()));
                }
            } else if (kind == Kind.GOPRO) {
                if (path.equals("/gp/gpMediaList")) {
                    body = goProList().getBytes(StandardCharsets.UTF_8);
                    type = "application/json";
                } else if (path.equals("/gp/gpMediaMetadata")) {
                    body = files.get(relative(param(query, "p")));
                }
            } else {
                if (path.equals("/command.cgi") && "100".equals(param(query, "op"))) {
                    body = flashAirList(relative(param(query, "DIR"))).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else if (path.equals("/thumbnail.cgi") && query != null) {
                    body = files.get(relative(URLDecoder.decode(query, "UTF-8")));
                } else {
                    body = files.get(relative(path));
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A directory or file as a path under the root, without leading or trailing '/'. */
    private String relative(String dir) {
        if (dir == null) {
            return "";
        }
        String rel = dir.startsWith(root) ? dir.substring(root.length()) : dir.replaceFirst("^/+", "");
        return rel.replaceAll("/+$", "");
    }

    /** The names directly in a directory: files with their sizes, sub-directories with -1. */
    private Map<String, Integer> entries(String dir) {
        Map<String, Integer> entries = new TreeMap<>();
        String prefix = dir.isEmpty() ? "" : dir + "/";
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getKey().startsWith(prefix)) {
                String rest = file.getKey().substring(prefix.length());
                int slash = rest.indexOf('/');
                if (slash < 0) {
                    entries.put(rest, file.getValue().length);
                } else {
                    entries.put(rest.substring(0, slash), -1);
                }
            }
        }
        return entries;
    }

    private String diveLinkList(String dir) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<filelist>\n");
        for (Map.Entry<String, Integer> entry : entries(dir).entrySet()) {
            boolean directory = entry.getValue() < 0;
            xml.append("<file name=\"").append(entry.getKey()).append("\" size=\"")
                    .append(directory ? 0 : entry.getValue()).append("\" date=\"2026-12-18 09:30:00\" type=\"")
                    .append(directory ? 1 : 0).append("\"/>\n");
        }
        return xml.append("</filelist>\n").toString();
    }

    private String flashAirList(String dir) {
        // 2026-12-18 09:30:00 in FAT date and time
        int fatDate = ((2026 - 1980) << 9) | (12 << 5) | 18;
        int fatTime = (9 << 11) | (30 << 5);
        String listed = "/" + dir;
        StringBuilder list = new StringBuilder("WLANSD_FILELIST\r\n");
        for (Map.Entry<String, Integer> entry : entries(dir).entrySet()) {
            boolean directory = entry.getValue() < 0;
            list.append(listed).append(',').append(entry.getKey()).append(',')
                    .append(directory ? 0 : entry.getValue()).append(',').append(directory ? 0x10 : 0x20)
                    .append(',').append(fatDate).append(',').append(fatTime).append("\r\n");
        }
        return list.toString();
    }

    private String goProList() {
        StringBuilder json = new StringBuilder("{\"id\":\"1\",\"media\":[");
        String separator = "";
        for (Map.Entry<String, Integer> directory : entries("").entrySet()) {
            json.append(separator).append("{\"d\":\"").append(directory.getKey()).append("\",\"fs\":[");
            String fileSeparator = "";
            for (Map.Entry<String, Integer> file : entries(directory.getKey()).entrySet()) {
                json.append(fileSeparator).append("{\"n\":\"").append(file.getKey()).append("\",\"s\":\"")
                        .append(file.getValue()).append("\"}");
                fileSeparator = ",";
            }
            json.append("]}");
            separator = ",";
        }
        return json.append("]}").toString();
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }
}
