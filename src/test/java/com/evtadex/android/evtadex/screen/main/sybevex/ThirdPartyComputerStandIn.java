/*
 * Stand-in for a third-party dive computer (Scubapro, Tusa, Shearwater ...), a BleComputerStandIn
 * speaking the plain protocol of the log parser's stand-in (stubs/.../NativeLogParse.java): service
 * 0000fff0-…, notify characteristic …fff1, write characteristic …fff2; "LOGS\n" is answered with
 * "COUNT <n>\n" and one line a dive ("<y,M,d,H,m,s>;<interval s>;<depth cm>/<temp 0.1 C> ...\n"),
 * in 20-byte notifications. It keeps the dives its test gives it. Used by the tests only.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class ThirdPartyComputerStandIn extends BleComputerStandIn {

    private final List<String> dives = new ArrayList<>();

    private ThirdPartyComputerStandIn(String address, String name) {
        super(address, name, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
    }

    /** A dive computer in reach of the phone, with its Bluetooth address and advertised name. */
    public static ThirdPartyComputerStandIn create(String address, String name) {
        return new ThirdPartyComputerStandIn(address, name);
    }

    /** Records a dive: its start, and one depth (m) every interval seconds, at 24.0 °C. */
    public synchronized void addDive(int year, int month, int day, int hour, int minute, int interval, double... depths) {
        StringBuilder dive = new StringBuilder(String.format(Locale.US, "%d,%d,%d,%d,%d,0;%d;", year, month, day, hour, minute, interval));
        for (double depth : depths) {
            dive.append(String.format(Locale.US, " %d/240", Math.round(depth * 100)));
        }
        dives.add(dive.toString());
    }

    @Override
    protected synchronized void answer(byte[] value) {
        if (!"LOGS\n".equals(new String(value, StandardCharsets.US_ASCII))) {
            return;
        }
        StringBuilder text = new StringBuilder("COUNT " + dives.size() + "\n");
        for (String dive : dives) {
            text.append(dive).append('\n');
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i += 20) {
            notifyApp(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
        }
    }
}
