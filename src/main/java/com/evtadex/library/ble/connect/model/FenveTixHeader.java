/*
 * Parses a dive-log header from hex-ASCII bytes into numeric fields. The constructor decodes the
 * bytes and calls parseFields, which reads eighteen 2-byte slices at offsets 0 to 34 of the
 * decoded array. Three of the slices are split further into single bytes: mode and oxygen, day and
 * month, minute and hour. The setting word is unpacked into air pressure, risk factor and unit
 * unless it equals defaultSetting, each value is logged as it is read, and logLength later sizes
 * the encoder's length fields.
 */
package com.evtadex.library.ble.connect.model;

import ble.command.BleCommandTranslator;
import ble.command.DebugLog;

import java.util.Arrays;

public class FenveTixHeader {

    public long logNumber;

    public long dvMode;

    public long oxygenSetting;

    public long dvSetting;

    public long riskFactorSetting;

    public long unitSetting;

    public long airPressure;

    public long dateYear;

    public long dateMonth;

    public long dateDay;

    public long dateHour;

    public long dateMinute;

    public long diveTime;

    public long diveEvent;

    public long notFlightTime;

    public long notDivingTime;

    public long decoTime;

    public long maxDepth;

    public long minTemperature;

    public long logPeriod;

    /**
     * Read from decoded bytes 28-29; FenveTixEncoder writes it as a byte count and, multiplied by
     * 8, as a bit count.
     */
    public long logLength;

    public long logStartSector;

    public long logEndSector;

    public long logCheckSum;

    private byte[] rawBytes;

    private byte[] decodedBytes;

    private String tag = "SybevexLogHeader";

    /**
     * A setting word equal to this value skips the unpacking in parseFields, which leaves
     * airPressure, riskFactorSetting and unitSetting at 0 because parseFields runs once, from the
     * constructor.
     */
    private int defaultSetting = 0x80B4;

    /**
     * Leaves decodedBytes and rawBytes null, so passing such a header to FenveTixEncoder throws.
     */
    public FenveTixHeader() {}

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public byte[] getDecodedBytes() {
        return decodedBytes;
    }

    /**
     * The decoded array must hold at least 34 bytes: a shorter one makes copyOfRange throw
     * ArrayIndexOutOfBoundsException, while 34 or 35 bytes zero-fill the checksum slice.
     */
    public FenveTixHeader(byte[] raw) {
        rawBytes = raw;
        decodedBytes = BleCommandTranslator.getInstance().hexAsciiToBytes(raw);
        parseFields();
    }

    private void parseFields() {
        byte[] temp;
        temp = Arrays.copyOfRange(decodedBytes, 0, 2);
        byte[] dvMode = Arrays.copyOfRange(decodedBytes, 2, 4);
        byte[] dvSetting = Arrays.copyOfRange(decodedBytes, 4, 6);
        byte[] dvdate_year = Arrays.copyOfRange(decodedBytes, 6, 8);
        byte[] dvdate_d_mn = Arrays.copyOfRange(decodedBytes, 8, 10);
        byte[] dvdate_m_h = Arrays.copyOfRange(decodedBytes, 10, 12);
        byte[] dvtime = Arrays.copyOfRange(decodedBytes, 12, 14);
        byte[] dvevent = Arrays.copyOfRange(decodedBytes, 14, 16);
        byte[] notflighttime = Arrays.copyOfRange(decodedBytes, 16, 18);
        byte[] notdivingtime = Arrays.copyOfRange(decodedBytes, 18, 20);
        byte[] decotime = Arrays.copyOfRange(decodedBytes, 20, 22);
        byte[] maxdepth = Arrays.copyOfRange(decodedBytes, 22, 24);
        byte[] mintemperature = Arrays.copyOfRange(decodedBytes, 24, 26);
        byte[] logPeriod = Arrays.copyOfRange(decodedBytes, 26, 28);
        byte[] logLength = Arrays.copyOfRange(decodedBytes, 28, 30);
        byte[] logStartSector = Arrays.copyOfRange(decodedBytes, 30, 32);
        byte[] logEndSector = Arrays.copyOfRange(decodedBytes, 32, 34);
        byte[] logCheckSum = Arrays.copyOfRange(decodedBytes, 34, 36);
        BleCommandTranslator work = BleCommandTranslator.getInstance();
        this.logNumber = work.readUnsignedShort(temp);
        DebugLog.logText(tag, "logNumber: " + this.logNumber);
        // The mode word is split: its first byte gives dvMode and its second gives oxygenSetting,
        // each passed as a one-byte array.
        this.dvMode = work.readUnsignedShort(Arrays.copyOfRange(dvMode, 0, 1));
        DebugLog.logText(tag, "dvmode: " + this.dvMode);
        this.oxygenSetting = work.readUnsignedShort(Arrays.copyOfRange(dvMode, 1, 2));
        DebugLog.logText(tag, "oxygen_setting: " + this.oxygenSetting);
        this.dvSetting = work.readUnsignedShort(dvSetting);
        DebugLog.logText(tag, "dvsetting: " + this.dvSetting);
        // Setting word packs air pressure (bits 0-12), risk factor (bits 13-14) and unit (bit 15)
        if (this.dvSetting != defaultSetting) {
            // For example, 0xE0C8 & 8191 keeps the low 13 bits, 0x00C8 = 200.
            this.airPressure = (this.dvSetting & 8191);
            DebugLog.logText(tag, "dvAirPressure: " + this.airPressure);
            // For 0xE0C8, shifting right 13 gives 7, shifting left 2 gives 28, masking with 15
            // keeps 12, and shifting back right 2 gives a risk factor of 3; the unit is bit 15,
            // here 1.
            long rsf = (this.dvSetting >> 13) << 2 & 15;
            this.riskFactorSetting = (rsf) >> 2;
            DebugLog.logText(tag, "dvRiskFactorSetting: " + this.riskFactorSetting);
            this.unitSetting = this.dvSetting >> 15;
            DebugLog.logText(tag, "dvUnitSetting: " + this.unitSetting);
        }
        this.dateYear = work.readUnsignedShort(dvdate_year);
        DebugLog.logText(tag, "dvdate_year: " + this.dateYear);
        // Day is the first byte of its word and month the second; minute and hour below follow the
        // same order.
        this.dateDay = work.readUnsignedShort(Arrays.copyOfRange(dvdate_d_mn, 0, 1));
        DebugLog.logText(tag, "dvdate_day: " + this.dateDay);
        this.dateMonth = work.readUnsignedShort(Arrays.copyOfRange(dvdate_d_mn, 1, 2));
        DebugLog.logText(tag, "dvdate_month: " + this.dateMonth);
        this.dateMinute = work.readUnsignedShort(Arrays.copyOfRange(dvdate_m_h, 0, 1));
        DebugLog.logText(tag, "dvdate_minute: " + this.dateMinute);
        this.dateHour = work.readUnsignedShort(Arrays.copyOfRange(dvdate_m_h, 1, 2));
        DebugLog.logText(tag, "dvdate_hour: " + this.dateHour);
        // From here each field takes one whole 2-byte slice read as an unsigned short, in the same
        // order as the offsets above.
        this.diveTime = work.readUnsignedShort(dvtime);
        DebugLog.logText(tag, "dvtime: " + this.diveTime);
        this.diveEvent = work.readUnsignedShort(dvevent);
        DebugLog.logText(tag, "dvevent: " + this.diveEvent);
        this.notFlightTime = work.readUnsignedShort(notflighttime);
        DebugLog.logText(tag, "notflighttime: " + this.notFlightTime);
        this.notDivingTime = work.readUnsignedShort(notdivingtime);
        DebugLog.logText(tag, "notdivingtime: " + this.notDivingTime);
        this.decoTime = work.readUnsignedShort(decotime);
        DebugLog.logText(tag, "decotime: " + this.decoTime);
        this.maxDepth = work.readUnsignedShort(maxdepth);
        DebugLog.logText(tag, "maxdepth: " + this.maxDepth);
        this.minTemperature = work.readUnsignedShort(mintemperature);
        DebugLog.logText(tag, "mintemperature: " + this.minTemperature);
        this.logPeriod = work.readUnsignedShort(logPeriod);
        DebugLog.logText(tag, "logPeriod: " + this.logPeriod);
        this.logLength = work.readUnsignedShort(logLength);
        DebugLog.logText(tag, "logLength: " + this.logLength);
        this.logStartSector = work.readUnsignedShort(logStartSector);
        DebugLog.logText(tag, "logStartSector: " + this.logStartSector);
        this.logEndSector = work.readUnsignedShort(logEndSector);
        DebugLog.logText(tag, "logEndSector: " + this.logEndSector);
        this.logCheckSum = work.readUnsignedShort(logCheckSum);
        DebugLog.logText(tag, "logCheckSum: " + this.logCheckSum);
    }
}
