/*
 * Drives a firmware upgrade one update line at a time. A 0x73 notification loads the device's
 * current line, splits it into packets and writes the first; writeSecondLine writes the next;
 * onWriteComplete, on seeing that write, moves the device to its next line. The step field links
 * these: startUpdate sets it to 0, continueUpdate writes only at step 0 and moves it to 1, and
 * finishing a line resets it to 0 so the next 0x70 or 0x80 notification writes that line's first
 * packet. A line of five characters or fewer is sent as a 0x74 end command instead.
 */
package sybevex.ble.command;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import ble.command.DebugLog;
import com.evtadex.library.ble.connect.device.BleDevice;

/**
 * Handles firmware upgrade commands.
 * Writes the update lines to the device and waits for its notifications.
 */
public class FirmwareUpgradeHandler extends CommandHandler {

    /**
     * Only indexes 0 and 1 are read, so a line must build at least two packets.
     */
    private byte[][] chunks;

    /**
     * The next packet to write: chunks[0] after prepareUpdate, chunks[1] after advanceChunk; null
     * until the first long line is prepared.
     */
    private byte[] firstLineData = null;
    /**
     * Holds the same array object that writeSecondLine wrote, so onWriteComplete can recognise
     * that write by reference.
     */
    private byte[] secondLineData = null;

    /**
     * 0 means the line's first packet is still to be written, 1 that it has been.
     */
    private int step = 1; // Track current step

    private String upgradeTag = "SybevexFirmwareUpgrade";

    private String updateCommandLine;

    private void logStep() {
        DebugLog.logText(upgradeTag,"parse case " + step);
    }

    // Returns true when the current update line is too short to be split into packets
    private boolean prepareUpdate(BleDevice device) {
        // finishUpdate advances the device before calling this, so each call after the first sees
        // the next line.
        updateCommandLine = device.getCurrentChunk();

        DebugLog.logText(upgradeTag, "finalUpdateCmdLine= " + updateCommandLine);

        // A short line leaves chunks and firstLineData from the previous line as they were.
        if (updateCommandLine.length() <= 5) {
            DebugLog.logText(upgradeTag, "finalUpdateCmdLine.length <= 5");
            return true;
        }

        chunks = BleCommandTranslator.getInstance().buildUpgradePackets(updateCommandLine);

        firstLineData = chunks[0];

        return false;
    }

    /**
     * Sends a FW upgrade-related command to the device.
     */
    @Override
    public int sendCommand(long data, int type, BleDevice device) {
        super.sendCommand(data, type, device);

        postResponse(buildErrorResponse(type));

        return 0;
    }

    public void continueUpdate(BleDevice device, int cmd) {

        // At step 1 the notification is only logged, so repeated 0x70 or 0x80 replies do not
        // resend the first packet.
        switch (step) {

            case 0:
                logStep();
                step++;
                logStep();
                writeUpdateLine(device, cmd);
                break;

            case 1:
                logStep();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onParsedResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, Callback callback) {

        int cmd = BleCommandTranslator.getInstance().parseHexRange(packet.getHeader(), 0, 2);

        switch(cmd) {

            case 0x74:

                cancelTimer();
                callback.onData(cmd, packet.getFooter());

                break;

            default:
                break;
        }
    }

    @Override
    protected void onRawResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, int len) {

    }

    @Override
    protected void onDeviceResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, BleDevice device, Callback callback) {

        int cmd = BleCommandTranslator.getInstance().parseHexRange(packet.getHeader(), 0, 2);

        switch (cmd) {

            case 0x80:

                cancelTimer();
                continueUpdate(device, cmd);

                callback.onData(cmd, packet.getFooter());
                break;

            case 0x73:
                // Begin upgrading
                cancelTimer();
                startUpdate(device, cmd);
                break;

            case 0x70:

                cancelTimer();
                continueUpdate(device, cmd);

                callback.onData(cmd, packet.getFooter());
                break;

            default:

                break;
        }
    }

    // Send the first packet of the current line, or the end command for a short line
    private void writeUpdateLine(BleDevice device, int type) {

        if (updateCommandLine.length() > 5) {

            DebugLog.logText(upgradeTag,"parse start first line in executor");

            device.getWriteCharacteristic().setValue(firstLineData);
            device.getGatt().writeCharacteristic(device.getWriteCharacteristic());

            postResponse(buildErrorResponse(type));

            DebugLog.logText(upgradeTag,"parse end first line in executor");

            advanceChunk();

        } else {

            // The rest of the line after its first character is sent as a hex value with command 0x74
            DebugLog.logText(upgradeTag,"begin parse end line in executor");

            // For a line "E1A2B" the first character is dropped and "1A2B" parsed as hex gives
            // 6699, sent with command 0x74 through this class's sendCommand, which arms the 116
            // timeout. A one-character line leaves an empty string, and parseLong throws.
            sendCommand(Long.parseLong(updateCommandLine.substring(1), 16), 0x74, device);
            logStep();

            DebugLog.logText(upgradeTag,"finish parse end line in executor");
        }
    }

    // Send the second packet of the current line
    public void writeSecondLine(BleDevice device) {

        DebugLog.logText(upgradeTag,"parse start second line in executor");

        cancelTimer();

        // firstLineData is null only before any long line was prepared; then the device is just
        // moved to its next line.
        if (firstLineData != null) {

            DebugLog.logText(upgradeTag,"parse tamp array not null");

            try {
                device.getWriteCharacteristic().setValue(firstLineData);
                secondLineData = firstLineData;

                device.getGatt().writeCharacteristic(device.getWriteCharacteristic());

                postResponse(buildErrorResponse(-1));

            } catch (Exception e) {
                e.printStackTrace();
                postResponse(buildErrorResponse(-1));
            }
        } else {

            finishUpdate(device);
            step = 0;
            logStep();
        }

        DebugLog.logText(upgradeTag,"parse end second line in executor");
    }

    public void startUpdate(BleDevice device, int type) {

        step = 0;
        logStep();

        // A short first line stops here with step 0; the next 0x70 or 0x80 notification then sends
        // it as an end command.
        if(prepareUpdate(device)) {
            return;
        }

        continueUpdate(device, type);
    }

    public void onWriteComplete(BleDevice device, byte[] characteristicWrite) {

        DebugLog.logText(upgradeTag,"start finish write second line in executor");

        // Identity, not content, is compared: this matches only when the caller passes the very
        // array that writeSecondLine gave to setValue.
        if (secondLineData != null && secondLineData == characteristicWrite) {

            finishUpdate(device);

            secondLineData = null;
            step = 0;
            logStep();
        }

        DebugLog.logText(upgradeTag,"end finish write second line in executor");
    }

    private void advanceChunk() {
        firstLineData = chunks[1];
    }

    /**
     * Cases are decimal command codes stored as the length: 112 is 0x70, 115 is 0x73, 116 is 0x74,
     * 128 is 0x80, and -1 marks the second-line write.
     */
    public BleFrameInfo buildErrorResponse(int type) {
        BleFrameInfo notifyError = new BleFrameInfo();
        notifyError.setHex("NOT_GET_NOTIFY");
        notifyError.setLength(type);

        switch (notifyError.getLength()) {

            case -1:
                notifyError.setName("upgrade fw write second line notify not received");
                break;

            case 115:

                notifyError.setName("upgrade fw start notify not received");
                break;

            case 116:

                notifyError.setName("upgrade fw end notify not received");
                break;

            case 128:

                notifyError.setName("upgrade fw time out notify not received");
                break;

            case 112:

                notifyError.setName("upgrade fw success notify not received");
                break;

            default:
                notifyError.setName("upgrade fw un-know error");
                break;
        }

        return notifyError;
    }

    public void finishUpdate(BleDevice device) {
        device.nextChunk();

        if(prepareUpdate(device)) {
            return;
        }
    }

    @Override
    public int expectedLength(int cmd) {

        int len;

        // Only the 0x74 end command expects 4; every other upgrade command expects 2.
        switch(cmd) {

            case 0x74:

                len = 4;
                break;

            default:
                len = 2;
                break;
        }

        return len;
    }
}
