/*
 * Packs a header and a body into one Base64 string. The constructor keeps references to both
 * parts' raw and decoded arrays and derives two 4-byte little-endian length fields from the
 * header's logLength. concatenate joins eight segments in a fixed order, and encode Base64-encodes
 * that result once and caches the text.
 */
package com.evtadex.library.ble.connect.model;

import android.util.Base64;

import ble.command.BleCommandTranslator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FenveTixEncoder {

    private byte[] decodedHeader;

    private int logLength;

    private byte[] logLengthBytes;

    private byte[] reservedBytes;

    private byte[] decodedBody;

    private byte[] rawHeader;

    private byte[] paddingBytes;

    private int bitLength;

    private byte[] bitLengthBytes;

    private byte[] rawBody;

    private String encodedText;

    private boolean ready = false;

    public FenveTixEncoder(FenveTixHeader _header, FenveTixBody _body) {
        decodedHeader = _header.getDecodedBytes();
        logLength = (int)_header.logLength;
        logLengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(logLength).array();
        reservedBytes = new byte[8];
        decodedBody = _body.getDecodedBytes();
        rawHeader = _header.getRawBytes();
        paddingBytes = new byte[2];
        // The bit count is logLength times 8: a logLength of 300 gives 2400 (0x0960), written as
        // 60 09 00 00, while 300 itself is written as 2C 01 00 00.
        bitLength = ((int)_header.logLength) * 8;
        bitLengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bitLength).array();
        rawBody = _body.getRawBytes();
        ready = true;
    }

    private byte[] concatenate() {
        if (!ready) { return null; }
        // The stream's output replaces this presized array; it is returned only if a write throws,
        // and then it holds only zeros.
        byte[] composite = new byte[decodedHeader.length + logLengthBytes.length + reservedBytes.length + decodedBody.length + rawHeader.length + paddingBytes.length + bitLengthBytes.length + rawBody.length];
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(decodedHeader);
            output.write(logLengthBytes);
            output.write(reservedBytes);
            output.write(decodedBody);
            output.write(rawHeader);
            output.write(paddingBytes);
            output.write(bitLengthBytes);
            output.write(rawBody);
            composite = output.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return composite;
    }

    public String encode() {
        if (!ready) { return null; }
        // The string is built once, but the newline removal and the dump run on every call;
        // Base64.DEFAULT wraps lines, and the replace below strips those breaks.
        if (encodedText == null) {
            encodedText = Base64.encodeToString(concatenate(), Base64.DEFAULT);
        }
        encodedText = encodedText.replace("\n", "");
        BleCommandTranslator.getInstance().dumpBase64(encodedText);
        return encodedText;
    }


}
