/*
 * Mutable holder for the parts of one packet: a type byte, a status byte, header, footer, payload
 * and checksum byte arrays, and a text string. All of these are public fields and also reachable
 * through plain getters and setters. The array getters hand back the stored array itself, so a
 * caller that edits it edits the packet.
 */
package com.evtadex.library.ble.connect.model;

public class ComputerPacket {
    public byte type;
    public byte status;
    public byte[] header;
    public byte[] footer;
    public byte[] payload;
    public byte[] checksum;
    public String text;

    public byte[] getPayload() {
        return payload;
    }

    public void setType(byte value) { type = value; }

    public void setChecksum(byte[] value) { checksum = value; }

    public byte getType() {
        return type;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public byte[] getFooter() {
        return footer;
    }

    public String getText() {
        return text;
    }

    public void setPayload(byte[] value) { payload = value; }

    public byte[] getHeader() {
        return header;
    }

    /**
     * The four note methods ignore their argument and change no field.
     */
    public void noteFirst(String text) {}

    public void noteSecond(String text) {}

    public void noteThird(String text) {}

    public void noteFourth(String text){}

    public byte getStatus() {
        return status;
    }

    public void setFooter(byte[] value) { footer = value; }

    public void setText(String value) { text = value; }

    public void setStatus(byte value) { status = value; }

    public void setHeader(byte[] value) { header = value; }
}
