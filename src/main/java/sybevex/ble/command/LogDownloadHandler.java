/*
 * Reassembles logs from notifications into logBuffer. 0x42 replies bring a header in six 12-byte
 * chunks, delivered as a FenveTixHeader once all 72 bytes are in. 0x44 replies bring a body of
 * getLogSize() times 8 bytes, delivered as a FenveTixBody once enough 12-byte chunks arrived. Each
 * chunk cancels the pending timeout and, while more are due, arms a new one whose error text
 * carries the chunk count so far.
 */
package sybevex.ble.command;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import com.evtadex.library.ble.connect.device.BleDevice;

/**
 * Handles log download related device commands.
 * Responsible for downloading log headers and bodies from the device.
 */
public class LogDownloadHandler extends CommandHandler {

    /** Number of log header chunks received so far. */
    private int headerChunkIndex = 0;

    /** Number of log body chunks received so far. */
    private int bodyChunkIndex = 0;

    /**
     * Shared by header and body assembly: a header creates it at its first chunk, a body only when
     * it is still null.
     */
    private byte[] logBuffer;

    /**
     * Sends a log download command to the device.
     */
    @Override
    public int sendCommand(long data, int type, BleDevice device) {
        super.sendCommand(data, type, device);

        // -1 means no log length is known here, so the error text leaves it out.
        postResponse(buildErrorResponse(type, -1));

        return 0;
    }

    @Override
    protected void onParsedResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, Callback callback) {
        int cmd = BleCommandTranslator.getInstance().parseHexRange(packet.getHeader(), 0, 2);
        switch(cmd) {

            case 0x40:
                cancelTimer();
                callback.onData(cmd, packet.getFooter());
                break;

            case 0x42:

                cancelTimer();

                if(headerChunkIndex == 0) {
                    // Each header starts a fresh buffer, so no bytes from earlier data remain in
                    // it.
                    logBuffer = new byte[72];
                }

                // Chunk n lands at byte 12n, e.g. the third chunk (index 2) fills bytes 24 to 35.
                copyChunk(packet.getFooter(), headerChunkIndex * 12);

                headerChunkIndex += 1;

                // The counter is reset before delivery so the next header starts at chunk 0.
                if (headerChunkIndex == 6) {

                    headerChunkIndex = 0;

                    callback.onLogHeader(new com.evtadex.library.ble.connect.model.FenveTixHeader(logBuffer));

                } else {
                    // Each unfinished header arms a fresh timeout for its next chunk.
                    postResponse(buildErrorResponse(cmd, 6));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRawResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, int len) {
        int cmd = BleCommandTranslator.getInstance().parseHexRange(packet.getHeader(), 0, 2);
        switch(cmd) {

            case 0x44:

                cancelTimer();

                if(logBuffer == null) {
                    // len counts 8-byte units, e.g. a log size of 4 gives a 32-byte buffer.
                    logBuffer = new byte[len * 8];
                }

                copyChunk(packet.getFooter(), bodyChunkIndex * 12);

                bodyChunkIndex += 1;

                // With len 4 the body needs 32 bytes: two chunks give 24, the third reaches 36, at
                // least 32, and completes it, with copyChunk keeping only its first 8 bytes.
                if (bodyChunkIndex * 12 >= len * 8) {
                    com.evtadex.library.ble.connect.model.FenveTixBody fenveTix = new com.evtadex.library.ble.connect.model.FenveTixBody(len, logBuffer);
                    callback.onLogBody(fenveTix);

                } else {
                    postResponse(buildErrorResponse(cmd, len));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDeviceResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, BleDevice device, Callback callback) {
    }

    // Copies a received chunk into the log buffer, keeping only the part that fits
    private void copyChunk(byte[] chunk, int offset) {
        // A null chunk or an offset outside the buffer is dropped, so surplus chunks never throw.
        if (chunk == null || offset < 0 || offset >= logBuffer.length) {
            return;
        }
        System.arraycopy(chunk, 0, logBuffer, offset, Math.min(chunk.length, logBuffer.length - offset));
    }

    /**
     * type is stored as the length and read back to pick the name; len -1 leaves out the log
     * length, any other value is shown times 8, e.g. 4 prints "log length: 32".
     */
    public BleFrameInfo buildErrorResponse(int type, int len) {
        BleFrameInfo notifyError = new BleFrameInfo();
        notifyError.setHex("NOT_GET_NOTIFY");
        notifyError.setLength(type);

        switch (notifyError.getLength()) {

            case 0x41:

                notifyError.setName("write log header bytes not received: " + headerChunkIndex + "\n");
                break;

            case 0x40:

                notifyError.setName("un-sync bytes not received: ");
                break;

            case 0x42:

                notifyError.setName("download log header bytes not received: " + headerChunkIndex + "\n");
                break;

            case 0x43:

                String writeBodyError = "write log body bytes not received: " + bodyChunkIndex + " ";
                if(len != -1) {
                    writeBodyError += "log length: " + (len * 8);
                }

                notifyError.setName(writeBodyError);
                break;
            case 0x44:
                String downloadBodyError = "download log body bytes not received: " + bodyChunkIndex + " ";
                if(len != -1) {
                    downloadBodyError += "log length: " + (len * 8);
                }

                notifyError.setName(downloadBodyError);
                break;

            default:
                notifyError.setName("download logs un-know error");
                break;
        }

        return notifyError;
    }

    // Every log download command expects a length of 2
    @Override
    public int expectedLength(int cmd) {

        return 2;
    }
}
