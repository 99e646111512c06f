/*
 * Pairs a parsed header with its body and builds their FenveTixEncoder in the constructor, so both
 * parts must already hold raw and decoded bytes when the bundle is created.
 */
package com.evtadex.library.ble.connect.model;

public class FenveTixBundle {

    private FenveTixHeader header;

    private FenveTixBody body;

    private FenveTixEncoder encodedLog;

    public FenveTixBundle(FenveTixHeader header, FenveTixBody body) {
        this.header = header;
        this.body = body;
        encodedLog = new FenveTixEncoder(header, body);
    }

    public FenveTixBody getBody() {
        return body;
    }

    public FenveTixHeader getHeader() {
        return header;
    }

    public FenveTixEncoder getEncodedLog() {
        return encodedLog;
    }

}
