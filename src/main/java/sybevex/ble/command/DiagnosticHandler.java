/*
 * Handles the reads of software version and settings: each send arms a timeout whose error frame
 * names the read that went unanswered, and each parsed reply cancels that timeout and reaches the
 * callback, as raw footer bytes for settings reads and as a summed status value otherwise.
 */
package sybevex.ble.command;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import com.evtadex.library.ble.connect.device.BleDevice;

/**
 * Handles diagnostic related device commands.
 * Responsible for reading the software version and the watch, dive, free dive and reverse settings.
 */
public class DiagnosticHandler extends CommandHandler {


    /**
     * Sends a diagnostic command to the device.
     */
    @Override
    public int sendCommand(long data, int type, BleDevice device) {
        // The timeout is armed even when the base class wrote nothing, provided its handler thread
        // already exists.
        super.sendCommand(data, type, device);

        postResponse(buildErrorResponse(type));

        return 0;
    }

    /**
     * The command type is stored in the frame's length field and read back by the switch; the
     * decimal cases are command codes, e.g. 88 is 0x58 and 95 is 0x5F. Any other type, such as
     * 0x60, gets the generic name.
     */
    public BleFrameInfo buildErrorResponse(int type) {
        BleFrameInfo notifyError = new BleFrameInfo();
        notifyError.setHex("NOT_GET_NOTIFY");
        notifyError.setLength(type);

        switch (notifyError.getLength()) {

            case 91:
                notifyError.setName("read watch settings bytes not received");
                break;

            case 92:
                notifyError.setName("read dive settings bytes not received");
                break;

            case 88:
                notifyError.setName("read software version bytes not received");
                break;

            case 93:
                notifyError.setName("read free dive settings bytes not received");
                break;

            case 95:
                notifyError.setName("read reverse settings bytes not received");
                break;

            default:
                notifyError.setName("diagnostic un-know error");
                break;
        }

        return notifyError;
    }

    // Every diagnostic command expects a length of 2
    @Override
    public int expectedLength(int cmd) {

        return 2;
    }

    // Settings reads deliver raw data, everything else a status value
    @Override
    protected void onParsedResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, Callback callback) {
        // The cancel comes first, so whatever the reply's code, the timeout armed by sendCommand
        // is stopped.
        cancelTimer();
        int type = BleCommandTranslator.getInstance().parseHexRange(packet.getHeader(), 0, 2);
        long data = BleCommandTranslator.getInstance().sumHexBytes(packet.getText());

        switch(type) {

            // This branch and the default do the same thing: the callback gets the summed text
            // bytes as a status.
            case 0x58:

                callback.onStatus(type, data);
                break;
            case 0x5B:
            case 0x5C:
            case 0x5D:
            case 0x5F:
            case 0x60:
                callback.onData(type, packet.getFooter());
                break;
            default:
                callback.onStatus(type, data);
                break;
        }
    }

    @Override
    protected void onRawResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, int len) {

    }

    @Override
    protected void onDeviceResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, BleDevice device, Callback callback) {

    }
}
