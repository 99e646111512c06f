/*
 * Stand-in for a Sybevex dive computer on Bluetooth LE,
 * a BleComputerStandIn: it offers the UART-style service 6e400001-…, the notify characteristic
 * 6e400003-… first, the write characteristic 6e400002-… second, and answers the app's frames
 * ('#' CMD CK LEN DATA '\n') with notifications ('$' CMD CK LEN DATA '\n', at most 12 data
 * characters a frame). It keeps its firmware version and the dives in its memory: 0x20 (clock),
 * 0x58 (firmware version), 0x40 (how many dives are not synced yet), 0x41 (a dive's 36-byte header,
 * as six 0x42 frames), 0x43 (a dive's samples, as 0x44 frames); a dive counts as synced once its
 * samples have been read. It keeps its settings as the last value each setting command (0x21-0x32)
 * wrote, and reports them to the settings reads (0x5F decimal: altitude/salt, power saving,
 * backlight; 0x5B watch, 0x5C scuba, 0x5D free dive, 0x60 free-dive alarms 4-6, in hex). It takes
 * a firmware upgrade: 0x73 starts it, then each line comes as raw packets (':' LL ADDR(2) TT DATA CC,
 * at most 20 bytes a packet), each whole line is answered with 0x70 and its data kept, and 0x74
 * (the file's last, short line) ends it; it then runs the firmware received, whose data begins with
 * its version byte, and reports that version. Used by the tests only.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class SybevexStandIn extends BleComputerStandIn {

    /** Data characters a notification carries (20-byte notifications). */
    private static final int FRAME_DATA = 12;

    /** A dive the computer recorded: its 36-byte header and its samples (4 bytes each). */
    public static final class Dive {
        final byte[] header;
        final byte[] body;
        boolean synced;

        Dive(byte[] header, byte[] body) {
            this.header = header;
            this.body = body;
        }
    }

    private final List<Dive> dives = new ArrayList<>();
    /** The dives not yet synced when the app last asked (0x40); 0x41 and 0x43 count in it from 1. */
    private List<Dive> unsynced = new ArrayList<>();
    private int firmwareVersion = 0x0F;
    /** The value each setting command last wrote, by command (0x21 safety factor ... 0x32 alarms 5-6). */
    private final Map<Integer, Integer> settings = new HashMap<>();
    /** During an upgrade: the data of the lines received, and the line being received (null between lines). */
    private ByteArrayOutputStream firmware;
    private ByteArrayOutputStream line;
    private int upgradeEnd = -1;

    private SybevexStandIn(String address, String name) {
        super(address, name, UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
    }

    /** A dive computer in reach of the phone, with its Bluetooth address and advertised name. */
    public static SybevexStandIn create(String address, String name) {
        return new SybevexStandIn(address, name);
    }

    /** The version byte 0x58 reports: bits 0-5 the version times ten, bits 6-7 the model. */
    public synchronized void setFirmwareVersion(int versionByte) {
        firmwareVersion = versionByte;
    }

    /**
     * Records a scuba dive: its start, its length in minutes and one depth (m, fresh water) every
     * 20 s, at 25.0 °C, on a surface pressure of 1000.
     */
    public synchronized Dive addDive(int year, int month, int day, int hour, int minute, int minutes, double... depths) {
        int surface = 1000;
        int maxDepth = surface;
        byte[] body = new byte[depths.length * 4];
        for (int i = 0; i < depths.length; i++) {
            int pressure = surface + (int) Math.round(depths[i] * 100);
            maxDepth = Math.max(maxDepth, pressure);
            putShort(body, i * 4, 250);
            putShort(body, i * 4 + 2, pressure);
        }
        byte[] header = new byte[36];
        putShort(header, 0, dives.size() + 1);
        header[2] = 0;                    // scuba
        header[3] = 21;                   // O2 %
        putShort(header, 4, surface);     // air pressure, risk factor 0, metric
        putShort(header, 6, year);
        header[8] = (byte) day;
        header[9] = (byte) month;
        header[10] = (byte) minute;
        header[11] = (byte) hour;
        putShort(header, 12, minutes);
        putShort(header, 22, maxDepth);
        putShort(header, 24, 250);
        putShort(header, 26, 20);
        putShort(header, 28, depths.length);
        Dive dive = new Dive(header, body);
        dives.add(dive);
        return dive;
    }

    /** A setting as its command writes it (0x23 unit, 0x2A screen timeout in s, 0x2E backlight + power saving << 4 ...). */
    public synchronized void setSetting(int command, int value) {
        settings.put(command, value);
    }

    public synchronized int getSetting(int command) {
        return settings.getOrDefault(command, 0);
    }

    /** The data of the firmware lines the last upgrade sent, in order (null before one started). */
    public synchronized byte[] getFirmwareImage() {
        return firmware == null ? null : firmware.toByteArray();
    }

    /** The value the last upgrade ended with (0x74), or -1. */
    public synchronized int getUpgradeEnd() {
        return upgradeEnd;
    }

    /** Answers one frame from the app: '#' CMD(2) CK(2) LEN(2) DATA '\n'. */
    @Override
    protected synchronized void answer(byte[] frame) {
        if (line != null || (firmware != null && upgradeEnd < 0 && frame[0] == ':')) {
            receiveLine(frame);
            return;
        }
        String text = new String(frame, StandardCharsets.US_ASCII).trim();
        if (text.length() < 7 || text.charAt(0) != '#') {
            return;
        }
        int cmd = Integer.parseInt(text.substring(1, 3), 16);
        String data = text.substring(7);
        switch (cmd) {
            case 0x20:
                send(cmd, "00");
                break;
            case 0x58:
                send(cmd, String.format(Locale.US, "%02X", firmwareVersion));
                break;
            case 0x40:
                unsynced = new ArrayList<>();
                for (Dive dive : dives) {
                    if (!dive.synced) {
                        unsynced.add(dive);
                    }
                }
                send(cmd, String.format(Locale.US, "%02X", unsynced.size()));
                break;
            case 0x41:
                sendChunks(0x42, hex(unsynced.get(Integer.parseInt(data, 16) - 1).header));
                break;
            case 0x43:
                Dive dive = unsynced.get(Integer.parseInt(data, 16) - 1);
                sendChunks(0x44, hex(dive.body));
                dive.synced = true;
                break;
            case 0x5F:
                send(cmd, String.format(Locale.US, "00%02d%d%d", getSetting(0x30), getSetting(0x2E) >> 4, getSetting(0x2E) & 0xF));
                break;
            case 0x5B:
                send(cmd, String.format(Locale.US, "%04X%04X%02X%02X", dives.size(), getSetting(0x2A), getSetting(0x24), getSetting(0x23)));
                break;
            case 0x5C:
                send(cmd, String.format(Locale.US, "%04X%04X%02X%02X", getSetting(0x27), getSetting(0x28), getSetting(0x22), getSetting(0x2B)));
                break;
            case 0x5D:
                send(cmd, String.format(Locale.US, "%04X%04X%02X%02X", getSetting(0x25), getSetting(0x26), getSetting(0x21), getSetting(0x2D)));
                break;
            case 0x60:
                send(cmd, String.format(Locale.US, "%04X%04X", getSetting(0x31), getSetting(0x32)));
                break;
            case 0x73:
                firmware = new ByteArrayOutputStream();
                upgradeEnd = -1;
                send(cmd, "00");
                break;
            case 0x74:
                upgradeEnd = Integer.parseInt(data, 16);
                if (firmware != null && firmware.size() > 0) {
                    firmwareVersion = firmware.toByteArray()[0] & 0xFF;
                }
                send(cmd, "00");
                break;
            default:
                if (cmd >= 0x21 && cmd <= 0x32) {
                    settings.put(cmd, Integer.parseInt(data, 16));
                }
                send(cmd, "00");
                break;
        }
    }

    /** One packet of a firmware line; a whole line (LL + 6 bytes) is kept and answered with 0x70. */
    private void receiveLine(byte[] packet) {
        if (line == null) {
            line = new ByteArrayOutputStream();
        }
        line.write(packet, 0, packet.length);
        byte[] record = line.toByteArray();
        int length = (record[1] & 0xFF) + 6;
        if (record.length >= length) {
            firmware.write(record, 5, length - 6);
            line = null;
            send(0x70, "00");
        }
    }

    private void sendChunks(int cmd, String data) {
        for (int i = 0; i < data.length(); i += FRAME_DATA) {
            StringBuilder chunk = new StringBuilder(data.substring(i, Math.min(data.length(), i + FRAME_DATA)));
            while (chunk.length() < FRAME_DATA) {
                chunk.append('0');
            }
            send(cmd, chunk.toString());
        }
    }

    /** One notification: '$' CMD CK LEN DATA '\n', CK = 256 - (CMD + LEN + the data's bytes) mod 256. */
    private void send(int cmd, String data) {
        long sum = cmd + data.length();
        for (int i = 0; i < data.length(); i += 2) {
            sum += Integer.parseInt(data.substring(i, Math.min(data.length(), i + 2)), 16);
        }
        int check = (int) ((256 - sum % 256) % 256);
        String frame = String.format(Locale.US, "$%02X%02X%02X%s\n", cmd, check, data.length(), data);
        notifyApp(frame.getBytes(StandardCharsets.US_ASCII));
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return text.toString();
    }

    private static void putShort(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
    }
}
