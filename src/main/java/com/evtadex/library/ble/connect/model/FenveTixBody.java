/*
 * Turns a block of hex-ASCII log bytes into per-sample pressure and temperature values. The
 * constructor decodes the raw bytes, then parseSamples cuts the decoded array into 4-byte samples
 * read as unsigned shorts, then buildReadings copies them into a sampleCount-by-2 table.
 * buildReadings must run second because it reads sampleList.
 */
package com.evtadex.library.ble.connect.model;

import ble.command.BleCommandTranslator;
import ble.command.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FenveTixBody {

    /**
     * Row i holds sample i as {pressure, temperature}, the reverse of the byte order inside a
     * sample.
     */
    private int[][] readings;
    class FenveTixSample {
        private int temperature;
        private int pressure;

        /**
         * Both parse methods have empty bodies; the values come from the setters called in
         * parseSamples.
         */
        public void parseTemperature(byte[] bytes) {}

        public void parsePressure(byte[] bytes) {}

        public int getPressure() {
            return pressure;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setPressure(int value) { pressure = value; }

        public void setTemperature(int value) { temperature = value; }
    }

    private List<FenveTixSample> sampleList;

    private int sampleCount;

    private String tag = "SybevexLogBody";

    private byte[] rawBytes;

    public byte[] getRawBytes() {
        return rawBytes;
    }

    private byte[] decodedBytes;

    public byte[] getDecodedBytes() {
        return decodedBytes;
    }

    public FenveTixBody(int count, byte[] raw) {
        sampleCount = count;
        rawBytes = raw;
        decodedBytes = BleCommandTranslator.getInstance().hexAsciiToBytes(raw);
        parseSamples();
        buildReadings();
    }

    private void buildReadings() {
        readings = new int[sampleCount][2];
        for (int i = 0; i < sampleList.size(); i++) {
            readings[i][0] = sampleList.get(i).getPressure();
            readings[i][1] = sampleList.get(i).getTemperature();
        }
    }

    // Each sample is 4 bytes: 2 bytes temperature followed by 2 bytes pressure
    private void parseSamples() {
        sampleList = new ArrayList<FenveTixSample>();
        for (int i = 0; i < sampleCount; i++) {
            FenveTixSample work = new FenveTixSample();
            // Sample i spans bytes 4i to 4i+3, so sample 2 takes bytes 8-9 as temperature and
            // 10-11 as pressure. copyOfRange zero-fills past the end but throws once a start
            // offset exceeds the length: with 10 decoded bytes, a count of 3 gives sample 2 a
            // pressure of 0, and a count of 4 throws.
            byte[] temp = Arrays.copyOfRange(decodedBytes, i * 4, i * 4 + 2);
            byte[] pressure = Arrays.copyOfRange(decodedBytes, i * 4 + 2, i * 4 + 4);
            work.parseTemperature(temp);
            work.parsePressure(pressure);
            work.setTemperature(BleCommandTranslator.getInstance().readUnsignedShort(temp));
            DebugLog.logText(tag, "temp: " + work.getTemperature());
            work.setPressure(BleCommandTranslator.getInstance().readUnsignedShort(pressure));
            DebugLog.logText(tag, "pressure: " + work.getPressure());
            sampleList.add(work);
        }
    }

    public int[][] getReadings() {
        return readings;
    }

}
