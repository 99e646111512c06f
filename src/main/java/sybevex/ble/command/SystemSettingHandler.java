/*
 * Sends setting commands and reports each reply as a status. Every send arms a timeout whose error
 * frame names the setting whose reply did not come. Every parsed reply cancels that timeout and
 * passes the command code and summed text bytes to onStatus, whatever the code. expectedLength
 * maps a command code to its reply length through a fixed table.
 */
package sybevex.ble.command;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import com.evtadex.library.ble.connect.device.BleDevice;

/**
 * Handles system setting device commands.
 * Responsible for setting parameters such as date time, units, dive mode, warnings, etc.
 */
public class SystemSettingHandler extends CommandHandler {


    /**
     * Nineteen reply lengths: index 0 belongs to 0x20, index 15 to 0x2F, and indexes 16 to 18 to
     * 0x30 to 0x32.
     */
    private static int[] responseLengths = {12, 4, 2, 2, 2, 4, 4, 4, 4, 2, 4, 2, 2, 2, 2, 4, 4, 4, 4};

    /**
     * Sends a system setting command to the device.
     */
    @Override
    public int sendCommand(long data, int type, BleDevice device) {
        super.sendCommand(data, type, device);

        postResponse(buildErrorResponse(type));

        return 0;
    }

    /**
     * Cases are decimal codes stored as the length, e.g. 32 is 0x20 and 48 is 0x30; a code without
     * a case, such as 41, gets the generic name.
     */
    public BleFrameInfo buildErrorResponse(int type) {
        BleFrameInfo notifyError = new BleFrameInfo();
        notifyError.setHex("NOT_GET_NOTIFY");
        notifyError.setLength(type);

        switch (notifyError.getLength()) {

            case 32:
                notifyError.setName("set date time response not received");
                break;

            case 33:
                notifyError.setName("set risk factor response not received");
                break;

            case 34:
                notifyError.setName("set oxygen type response not received");
                break;

            case 35:
                notifyError.setName("set unit response not received");
                break;

            case 36:
                notifyError.setName("set date show response not received");
                break;

            case 37:
                notifyError.setName("set max depth free dive response not received");
                break;

            case 38:
                notifyError.setName("set longest time response not received");
                break;

            case 39:
                notifyError.setName("set warn max depth response not received");
                break;

            case 40:
                notifyError.setName("set warn max longest time response not received");
                break;

            case 42:
                notifyError.setName("set suspend time response not received");
                break;

            case 43:
                notifyError.setName("set dive mode response not received");
                break;

            case 45:
                notifyError.setName("set ppo2 pressure limit response not received");
                break;

            case 46:
                notifyError.setName("set back light level (0x2E) response not received");
                break;

            case 48:
                notifyError.setName("set water and high altitude type (0x30) response not received");
                break;

            default:
                notifyError.setName("system setting un-know error");
                break;
        }

        return notifyError;
    }

    // Commands from 0x30 on follow the 16 entries indexed by the low nibble
    @Override
    public int expectedLength(int cmd) {

        // For example 0x21 gives 0x21 & 0x0F = 1, length 4, and 0x30 gives 48 + 15 - 47 = 16,
        // length 4. Below 0x30 only the low nibble counts, so 0x11 also maps to index 1; from 0x30
        // the index is cmd - 32, and only 0x30 to 0x32 fall inside the table.
        int index = (cmd >= 0x30) ? (cmd + 15 - 47) : (cmd & 0x0F);
        return responseLengths[index];
    }

    @Override
    protected void onParsedResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, Callback callback) {
        // The cancel runs before the callback for every reply code.
        cancelTimer();
        int type = BleCommandTranslator.getInstance().parseHexRange(packet.getHeader(), 0, 2);
        long data = BleCommandTranslator.getInstance().sumHexBytes(packet.getText());
        callback.onStatus(type, data);
    }

    @Override
    protected void onRawResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, int len) {

    }

    @Override
    protected void onDeviceResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, BleDevice device, Callback callback) {

    }
}
