// Stand-in for the third-party dive computers' native log parser (libnative-logparse.so, a JNI library that no registry
// serves and that is not in the tree): the calls ThirdPartyDiveComputer makes to it. It does not speak any brand's
// protocol; every model it is given speaks one plain protocol of its own, so that the app's third-party path runs:
//   GATT: service 0000fff0-0000-1000-8000-00805f9b34fb, notify characteristic ...fff1, write characteristic ...fff2.
//   startDownload writes "LOGS\n"; the computer answers with text lines, in notifications of any size:
//     "COUNT <n>", then one line a dive: "<year,month,day,hour,minute,second>;<sample interval s>;<depth cm>/<temp 0.1 C> ..."
//   Each dive read reports its progress; after the n-th, the dives go to the app as a JSON array of dive records
//   (pressure on the app's raw scale: 1000 at the surface + depth in cm; source "connect").
package com.evtadex.library.ble.connect.device;

import com.evtadex.library.ble.connect.model.ThirdPartyComputerInfoItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

final class NativeLogParse {

    private static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final int SURFACE = 1000;

    /** What the parser keeps for one computer between calls. */
    private static final class Session {
        String btName;
        ThirdPartyComputerInfoItem model;
        final StringBuilder received = new StringBuilder();
        int count = -1;
        final JsonArray dives = new JsonArray();
    }

    private static final Map<ThirdPartyDiveComputer, Session> sessions = new WeakHashMap<>();

    private NativeLogParse() {
    }

    /** Where the real library is loaded; the stand-in has nothing to load. */
    static void loadLibrary() {
    }

    static synchronized String getModelConnectionInfo(ThirdPartyDiveComputer device) {
        JsonObject info = new JsonObject();
        Session session = sessions.get(device);
        info.addProperty("btDeviceName", session == null ? "Error" : session.btName);
        info.addProperty("serviceUUID", SERVICE);
        info.addProperty("writeUUID", WRITE);
        info.addProperty("notifyUUID", NOTIFY);
        return info.toString();
    }

    static void setCppLibPrt(ThirdPartyDiveComputer device) {
    }

    static synchronized boolean initWithIndexAndName(ThirdPartyDiveComputer device, String btDeviceIndex, ThirdPartyComputerInfoItem item) {
        Session session = new Session();
        session.btName = btDeviceIndex;
        session.model = item;
        sessions.put(device, session);
        return true;
    }

    static synchronized void startDownload(ThirdPartyDiveComputer device) {
        Session session = sessions.get(device);
        session.received.setLength(0);
        session.count = -1;
        while (session.dives.size() > 0) {
            session.dives.remove(0);
        }
        device.writeCmdFromCpp("LOGS\n".getBytes(StandardCharsets.US_ASCII), WRITE);
    }

    static synchronized void didUpdateValue(ThirdPartyDiveComputer device, String characterUUID, byte[] data, int length) {
        Session session = sessions.get(device);
        if (session == null || session.count == 0) {
            return;
        }
        session.received.append(new String(data, 0, length, StandardCharsets.US_ASCII));
        int end;
        while ((end = session.received.indexOf("\n")) >= 0) {
            String line = session.received.substring(0, end).trim();
            session.received.delete(0, end + 1);
            try {
                if (line.startsWith("COUNT ")) {
                    session.count = Integer.parseInt(line.substring(6).trim());
                } else if (!line.isEmpty()) {
                    session.dives.add(parseDive(line, session));
                    device.updateProgressFromCpp(session.dives.size() * 100 / Math.max(1, session.count));
                }
            } catch (RuntimeException e) {
                device.errorPrintFromCpp("bad line from the computer: " + line);
            }
            if (session.count >= 0 && session.dives.size() >= session.count) {
                session.count = 0;
                device.completeLogFromCpp(session.dives.toString());
                return;
            }
        }
    }

    /** One dive line as a dive record. */
    private static JsonObject parseDive(String line, Session session) {
        String[] parts = line.split(";");
        int interval = Integer.parseInt(parts[1].trim());
        String[] samples = parts[2].trim().split("\\s+");
        JsonArray profile = new JsonArray();
        int maxPressure = SURFACE;
        int minTemperature = Integer.MAX_VALUE;
        for (int i = 0; i < samples.length; i++) {
            String[] sample = samples[i].split("/");
            int pressure = SURFACE + Integer.parseInt(sample[0]);
            int temperature = Integer.parseInt(sample[1]);
            maxPressure = Math.max(maxPressure, pressure);
            minTemperature = Math.min(minTemperature, temperature);
            JsonObject point = new JsonObject();
            point.addProperty("id", String.valueOf(i + 1));
            point.addProperty("pressure", pressure);
            point.addProperty("temperature", temperature);
            point.addProperty("time", (i + 1) * interval);
            profile.add(point);
        }
        JsonObject computer = new JsonObject();
        computer.addProperty("_id", session.model.getServerDeviceId());
        computer.addProperty("brand", session.model.getBrand());
        computer.addProperty("officialModel", session.model.getOfficialModel());
        computer.addProperty("btName", session.btName);
        JsonArray computers = new JsonArray();
        computers.add(computer);
        JsonObject gear = new JsonObject();
        gear.add("diveComputer", computers);
        JsonObject condition = new JsonObject();
        condition.addProperty("minWaterTemperature", minTemperature);

        JsonObject dive = new JsonObject();
        dive.addProperty("diveDTRaw", parts[0].trim());
        dive.addProperty("diveDuration", samples.length * interval);
        dive.addProperty("diveSampleInterval", interval);
        dive.addProperty("diveMaxDepth", maxPressure);
        dive.addProperty("airPressure", SURFACE);
        dive.addProperty("waterType", 0);
        dive.addProperty("diveType", "Scuba");
        dive.addProperty("sourceType", "connect");
        dive.add("_DiveGear", gear);
        dive.add("_DiveCondition", condition);
        dive.add("_diveProfile", profile);
        return dive;
    }

    static void didWriteValue(ThirdPartyDiveComputer device, String characterUUID, byte[] data, int length) {
    }

    static void forceDisconnect(ThirdPartyDiveComputer device) {
    }
}
